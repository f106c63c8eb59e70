// Stand-in handlers for finished orders: their finish info and used parts, the service sheet upload
// and supplementary photos.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

class FinishedOrderApi {

    static void install() {
        api("Order/GetFinishInfo2", FinishedOrderApi::finishInfo);
        api("Order/GetPartUsed2", r -> {
            JsonObject o = finished(r.q.get("orderID"));
            if (o == null) return fail(400, "工单不存在");
            JsonObject f = form(o), u = new JsonObject();
            u.add("UsedParts", OrderDetailApi.of("OrderParts", o));
            u.add("ServeCost", f.get("serveCost"));
            u.add("Basic_Price", f.get("Basic_Price"));
            u.add("RealCost", f.get("realCost"));
            u.add("Costs_T", f.get("Costs_T"));
            u.add("Costs_User", f.get("Costs_User"));
            return ok("", u);
        });
        api("OrderFinish/VwServiceFinish", r -> {
            JsonObject o = finished(r.q.get("docGuid"));
            if (o == null || !o.has("IsVwServiceFinish") || !o.get("IsVwServiceFinish").getAsBoolean()) return fail(400, "该工单无需上传服务单");
            o.addProperty("IsVwServiceFinish", false);
            return ok("服务单上传成功", null);
        });
        api("OrderFinish/SupplementPhoto", FinishedOrderApi::supplement);
    }

    /** An order of the finished list. */
    static JsonObject finished(String docGuid) {
        return all("Orders").filter(o -> s(o, "DocGuid").equalsIgnoreCase(docGuid) && o.get("OrderListType").getAsInt() == 3)
                .findFirst().orElse(null);
    }

    /** The finish form the engineer submitted, or the order itself for one finished before. */
    static JsonObject form(JsonObject o) {
        return o.has("Finish") ? o.getAsJsonObject("Finish") : o;
    }

    static JsonObject finishInfo(Req r) {
        JsonObject o = finished(r.q.get("orderID"));
        if (o == null) return fail(400, "工单不存在");
        JsonObject f = form(o), res = new JsonObject();
        if ("0".equals(r.q.get("orderType"))) {
            JsonObject d = pick(f, "BarCode", "BuyDate", "BuyPrice", "Product", "Remark2");
            d.add("DocNo", o.get("DocNo"));
            d.add("ConfirmOn", o.get("ConfirmOn"));
            d.add("ServerType", o.get("ServiceTypeName"));
            res.add("InstallDetail", d);
            res.add("InstallDetailApp", all("OrderApps").filter(a -> s(a, "MainGuid").equals(s(o, "DocGuid"))).findFirst().orElse(new JsonObject()));
        } else {
            JsonObject d = pick(f, "BarCode", "BuyDate", "ConkOut", "ConkOutCause", "IsPeriod", "Product", "Remark2", "ServiceItem");
            d.add("DocNo", o.get("DocNo"));
            d.add("ConfirmOn", o.get("ConfirmOn"));
            res.add("RepairDetail", d);
            res.add("ConkOutType", new JsonArray());
            res.add("ConkOutCause", new JsonArray());
        }
        return ok("", res);
    }

    /** The photos sent with their files join the order's photos; the order asks for no more. */
    static JsonObject supplement(Req r) {
        JsonObject o = finished(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        Map<String, byte[]> parts = r.parts();
        for (JsonElement e : JsonParser.parseString(new String(parts.get("PhotoBean"), UTF_8)).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (!parts.containsKey(s(p, "ImageType"))) continue;
            JsonObject photo = pick(p, "MainGuid", "DocNo", "Title", "ImageType", "CreatedOn", "Longitude", "Latitude");
            photo.addProperty("Photo", s(o, "DocNo") + "_" + s(p, "ImageType") + ".jpg");
            photo.addProperty("FullPath", "http://sandbox.as.service.example:8000/photo/" + s(photo, "Photo"));
            data.getAsJsonArray("OrderPhotos").add(photo);
        }
        o.addProperty("IsSupplementPhoto", false);
        return ok("补图片上传成功", null);
    }
}
