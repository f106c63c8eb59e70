// Stand-in for the backend's notice calls (paged list, read marks), the notice pages of the web host,
// and the order lookup that an opened push notification makes.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Comparator;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class NoticeApi {

    static void install() {
        api("Notice/GetNotices", NoticeApi::notices);
        api("Notice/SetReaded", NoticeApi::setRead);
        api("Order/GetOrderListType", NoticeApi::orderListType);
        files.put("/Basic/B_notify/notify.html", NoticeApi::page);
    }

    /** The newest notices first, a page at a time; ReadCount tells whether the employee has read it. */
    static JsonObject notices(Req r) {
        int index = Integer.parseInt(r.q.get("pageIndex")), size = Integer.parseInt(r.q.get("pageSize"));
        JsonArray list = new JsonArray();
        all("Notices").sorted(Comparator.comparing((JsonObject n) -> s(n, "CreateDate")).reversed())
                .skip((index - 1L) * size).limit(size).forEach(n -> {
                    JsonObject o = pick(n, "DocGuid", "Title", "CreateDate");
                    o.addProperty("ReadCount", has(n, "ReadBy", r.uid()) ? 1 : 0);
                    list.add(o);
                });
        return envelope(200, "", null, list);
    }

    static JsonObject setRead(Req r) {
        JsonObject n = notice(r.q.get("docGuid"));
        if (n == null) return fail(400, "公告不存在");
        if (!has(n, "ReadBy", r.uid())) n.getAsJsonArray("ReadBy").add(r.uid());
        return ok("已读", null);
    }

    /** The list an order is in for the employee: open grab orders and his own; -1 when he has no such order. */
    static JsonObject orderListType(Req r) {
        String guid = r.q.get("orderGuid");
        int type = Integer.parseInt(r.q.get("orderType"));
        JsonObject order = all("Orders").filter(o -> guid.equals(s(o, "DocGuid")) && o.get("OrderType").getAsInt() == type
                && (s(o, "UserId").isEmpty() ? o.get("OrderListType").getAsInt() == 0 : r.uid().equals(s(o, "UserId"))))
                .findFirst().orElse(null);
        JsonObject d = new JsonObject();
        d.addProperty("OrderListType", order == null ? -1 : order.get("OrderListType").getAsInt());
        d.addProperty("OrderType", type);
        d.addProperty("OrderGuid", guid);
        return ok("", d);
    }

    /** notify.html?pk=: the notice's title, date, text and links to its attachments. */
    static void page(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        JsonObject n = query == null || !query.startsWith("pk=") ? null : notice(URLDecoder.decode(query.substring(3), UTF_8));
        if (n == null) {
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(s(n, "Title"))
                .append("</title></head><body><h3>").append(s(n, "Title")).append("</h3><p>").append(s(n, "CreateDate"))
                .append("</p><p>").append(s(n, "Content")).append("</p>");
        if (n.has("Files"))
            for (JsonElement f : n.getAsJsonArray("Files")) {
                String path = f.getAsString();
                html.append("<p><a href=\"").append(path).append("\">").append(path.substring(path.lastIndexOf('/') + 1)).append("</a></p>");
            }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(UTF_8));
    }

    /** The notice as the server keeps it. */
    public static JsonObject notice(String guid) {
        return all("Notices").filter(n -> s(n, "DocGuid").equals(guid)).findFirst().orElse(null);
    }
}
