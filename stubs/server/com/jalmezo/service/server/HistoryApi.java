// Stand-in for the backend's order history lookup: the orders of a product barcode or a customer's
// phone, and the detail of one with the parts it used.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.stream.Stream;

import static com.jalmezo.service.server.SandboxServer.*;

public class HistoryApi {

    /** The state of each order list type, as the history rows show it. */
    private static final String[] STATES = {"待抢单", "待预约", "处理中", "已完成"};

    static void install() {
        api("Order/GetHistoryOrder", r -> {
            JsonArray list = new JsonArray();
            history(r.q.get("barCode"), r.q.get("userPhone")).forEach(o -> {
                JsonObject h = pick(o, "DocGuid", "DocNo", "ConsumerName", "ConsumerMobile", "ConsumerPhone", "ProvinceName",
                        "CityName", "AreaName", "RegionName", "Address", "ProductBigType", "CreatedOn", "bespeakOn", "delType");
                h.add("_orderType", o.get("OrderType"));
                h.add("_orderListType", o.get("OrderListType"));
                h.addProperty("Source", STATES[o.get("OrderListType").getAsInt()]);
                list.add(h);
            });
            return envelope(200, "", null, list);
        });
        api("Order/GetHistoryDetail", r -> {
            JsonObject o = all("Orders").filter(x -> s(x, "DocNo").equals(r.q.get("docNo"))).findFirst().orElse(null);
            if (o == null) return fail(400, "工单不存在");
            JsonObject d = pick(o, "DocNo", "ConsumerName", "Address", "BuyDate", "BarCode");
            d.addProperty("DocType", o.get("OrderType").getAsInt() == 0 ? "安装" : "维修");
            d.addProperty("AcceptName", s(employee(s(o, "UserId")), "UserName"));
            d.add("ServerDate", o.get("bespeakOn"));
            d.add("Phone", o.get("ConsumerMobile"));
            d.add("Tel", o.get("ConsumerPhone"));
            d.add("Province", o.get("ProvinceName"));
            d.add("City", o.get("CityName"));
            d.add("Area", o.get("AreaName"));
            d.add("ProductName", o.get("Product"));
            d.add("ProductType", o.get("ProductBigType"));
            JsonArray parts = new JsonArray();
            all("OrderParts").filter(p -> s(p, "MainGuid").equals(s(o, "DocGuid"))).forEach(p -> {
                JsonObject part = pick(p, "QTY");
                part.add("NewPartNum", p.get("PartNum"));
                part.add("NewPartName", p.get("PartName"));
                parts.add(part);
            });
            d.add("Parts", parts);
            return ok("", d);
        });
    }

    /** The orders of the product barcode and the customer's phone (either may be empty), newest first. */
    public static Stream<JsonObject> history(String barCode, String phone) {
        return all("Orders").filter(o -> barCode == null || barCode.isEmpty() || barCode.equals(s(o, "BarCode")))
                .filter(o -> phone == null || phone.isEmpty() || phone.equals(s(o, "ConsumerMobile")) || phone.equals(s(o, "ConsumerPhone")))
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "CreatedOn")).reversed());
    }
}
