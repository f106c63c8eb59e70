// Stand-in for the backend's project-machine (bulk filing) calls: the orders of the user's group with the
// photo and install-site settings, the finish info, and the finish post (multipart, to the FinishUrl it
// gives) that counts one installed product of the order.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

class ProjectApi {

    static final String FINISH = "/VwProject/ProjectFinish";

    static void install() {
        api("VwProject/GetProjectOrders", r -> {
            JsonObject d = new JsonObject();
            JsonArray orders = new JsonArray();
            all("ProjectOrders").filter(o -> s(o, "GroupId").equals(s(r.user, "GroupId"))).forEach(orders::add);
            d.add("OrderItems", orders);
            d.add("ImageSettings", data.get("ProjectImageSettings"));
            d.add("InstallSites", data.get("ProjectInstallSites"));
            return ok("", d);
        });
        api("VwProject/GetProjectFinishInfo", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("FinishUrl", "http://sandbox.as.service.example:" + PORT + FINISH);
            d.add("InstallationPerson", r.user.get("UserName"));
            d.add("InstallationUnitGuid", r.user.get("GroupId"));
            return ok("", d);
        });
        files.put(FINISH, ex -> {
            JsonObject res = finish(new Req(ex).parts());
            send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(UTF_8));
        });
    }

    /** Checks the finish of one product and counts it; the answer is a ProjectFinishResponse. */
    static JsonObject finish(Map<String, byte[]> parts) {
        JsonObject in = JsonParser.parseString(new String(parts.get("api_ProjectServiceParam"), UTF_8)).getAsJsonObject();
        String code = s(in, "Barcode");
        JsonObject order = all("ProjectOrders").filter(o -> s(o, "DocGuid").equals(s(in, "DocGuid"))).findFirst().orElse(null);
        JsonObject product = all("Products").filter(p -> !s(p, "BarCode").isEmpty() && code.startsWith(s(p, "BarCode"))).findFirst().orElse(null);
        JsonObject row = null;
        for (JsonElement e : order == null ? new JsonArray() : order.getAsJsonArray("Products"))
            if (product != null && s(e.getAsJsonObject(), "DocGuid").equals(s(product, "DocGuid"))) row = e.getAsJsonObject();
        String error = order == null ? "项目单不存在" : row == null ? "条码不是本项目的产品"
                : all("ProjectInstalls").anyMatch(i -> s(i, "Barcode").equals(code)) ? "该条码已完工"
                : row.get("InstallQtys").getAsInt() >= row.get("Qtys").getAsInt() ? "该产品已全部安装" : "";
        for (JsonObject set : all("ProjectImageSettings").toArray(JsonObject[]::new))
            if (error.isEmpty() && set.get("IsMustUpload").getAsBoolean() && !parts.containsKey(s(set, "ImageType")))
                error = "请上传" + s(set, "Title");
        JsonObject res = new JsonObject();
        res.addProperty("IsSuccess", error.isEmpty());
        res.addProperty("ReturnCode", error.isEmpty() ? 200 : 400);
        res.addProperty("ErrorMsg", error);
        if (!error.isEmpty()) return res;
        row.addProperty("InstallQtys", row.get("InstallQtys").getAsInt() + 1);
        JsonObject done = pick(in, "DocGuid", "Barcode", "Address", "InstallationTypeGuid", "InstallationDay", "InstallationPerson", "InstallationUnitGuid");
        JsonArray photos = new JsonArray();
        parts.keySet().stream().filter(k -> !k.equals("api_ProjectServiceParam")).forEach(photos::add);
        done.add("Photos", photos);
        data.getAsJsonArray("ProjectInstalls").add(done);
        JsonArray rows = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("Products")) {
            JsonObject p = pick(e.getAsJsonObject(), "Name", "Qtys", "InstallQtys");
            p.add("DocNo", e.getAsJsonObject().get("DocGuid"));
            rows.add(p);
        }
        JsonObject outer = new JsonObject();
        outer.add("rows", rows);
        res.addProperty("ProJson", outer.toString());
        return res;
    }
}
