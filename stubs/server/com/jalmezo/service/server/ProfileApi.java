// Stand-in for the backend's profile calls: the statistics page address, WeChat binding, the real-name
// check (ID card photos, head photo, saved data), and the statistics page and head photos of the web host.
package com.jalmezo.service.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ProfileApi {

    private static final String[] PHOTOS = {"身份证国徽面照片", "身份证人像面照片", "技师头像"};
    private static final String[] LISTS = {"待服务", "服务中", "已完成"};
    /** Head photos saved by the real-name check, by FilePath/FileName. */
    static final Map<String, byte[]> photos = new HashMap<>();

    static void install() {
        api("Employee/GetOrderAnalysisUrl", ProfileApi::analysisUrl);
        api("Employee/BindWeChat", r -> {
            r.user.addProperty("UnionId", r.q.getOrDefault("unionId", ""));
            return ok("绑定成功", null);
        });
        api("Employee/UnBindWeChat", r -> {
            r.user.addProperty("UnionId", "");
            return ok("解绑成功", null);
        });
        api("Upload/BaiduCheckIdcard", ProfileApi::checkIdCard);
        api("Upload/BaiduCheckFaceId", r -> {
            String refused = check(r, 2);
            return refused == null ? ok("人脸比对通过", null) : fail(400, refused);
        });
        api("Employee/SaveAuthenticationData", ProfileApi::saveAuthentication);
        files.put("/Analysis/orders.html", ProfileApi::analysis);
        files.put("/UpLoadFiles/Employee/", ProfileApi::photo);
    }

    static JsonObject analysisUrl(Req r) {
        JsonObject d = new JsonObject();
        String host = r.ex.getRequestHeaders().getFirst("Host").split(":")[0];
        d.addProperty("Url", "http://" + host + ":" + WEB_PORT + "/Analysis/orders.html?employeeID=" + r.uid());
        return ok("", d);
    }

    /** orders.html?employeeID=: the employee's orders counted by list. */
    static void analysis(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String id = query == null ? "" : query.replace("employeeID=", "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>工单统计</title></head><body><h3>工单统计</h3>");
        for (int i = 0; i < LISTS.length; i++) {
            int list = i + 1;
            html.append("<p>").append(LISTS[i]).append("：").append(all("Orders")
                    .filter(o -> id.equals(s(o, "UserId")) && o.get("OrderListType").getAsInt() == list).count()).append("</p>");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(UTF_8));
    }

    /** The stand-in reads no text from the card, so the name and number are left for the engineer to fill in. */
    static JsonObject checkIdCard(Req r) {
        if (r.parts().values().stream().noneMatch(b -> b.length > 0)) return fail(400, "请上传身份证照片");
        JsonObject d = new JsonObject();
        d.addProperty("Name", "");
        d.addProperty("IdCard", "");
        d.addProperty("Risk_type", "正常身份证");
        d.addProperty("HasEdit", "false");
        return ok("识别成功", d);
    }

    /** The photos are kept, the head photo becomes the employee's avatar. */
    static JsonObject saveAuthentication(Req r) {
        String refused = check(r, 0, 1, 2);
        if (refused != null) return fail(400, refused);
        String path = UUID.randomUUID().toString();
        photos.put(path + "/2.jpg", r.parts().get("2"));
        r.user.addProperty("FilePath", path);
        r.user.addProperty("FileName", "2.jpg");
        r.user.addProperty("Certified", true);
        return ok("实名认证成功", null);
    }

    /** The refusal, or null when the photos came and the name and ID number are the employee's own. */
    private static String check(Req r, int... types) {
        Map<String, byte[]> parts = r.parts();
        for (int t : types)
            if (!parts.containsKey("" + t) || parts.get("" + t).length == 0) return "请上传" + PHOTOS[t];
        if (!s(r.user, "UserName").equals(r.q.get("name")) || !s(r.user, "IdCard").equalsIgnoreCase(r.q.get("idCard")))
            return "姓名或身份证号与登记信息不符";
        return null;
    }

    /** The employee's record as the server keeps it, by login code. */
    public static JsonObject employee(String code) {
        return all("Employees").filter(e -> code.equals(s(e, "Code"))).findFirst().orElse(null);
    }

    /** A head photo: saved by the real-name check, else a file of the seed under www. */
    static void photo(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/UpLoadFiles/Employee/".length());
        Path seed = Paths.get(DIR + "www/UpLoadFiles/Employee", name);
        byte[] file = photos.containsKey(name) ? photos.get(name) : Files.isRegularFile(seed) ? Files.readAllBytes(seed) : null;
        if (file == null) send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
        else send(ex, 200, "image/jpeg", file);
    }
}
