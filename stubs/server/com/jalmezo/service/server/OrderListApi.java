// Stand-in for the backend's order list calls (Order/GetOrders, the counts, the filter options),
// filtering, counting and paging the orders of the server state.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.jalmezo.service.server.SandboxServer.*;

class OrderListApi {

    /** The day filter of the processing list: name and value, the last one is the whole list. */
    private static final String[][] FILTERS = {{"当天", "Today"}, {"3天内", "ThreeDays"}, {"一周后", "AfterWeek"},
            {"过期未上门", "Overdue"}, {"全部", "All"}};

    /** The fields the list rows and the tap read. */
    private static final String[] ROW = {"DocGuid", "DocNo", "ConsumerName", "ConsumerMobile", "ConsumerPhone", "RegionName",
            "ProvinceName", "CityName", "AreaName", "Address", "Path", "Source", "ServiceTypeName", "bespeakOn", "bespeakRemark",
            "reminder", "ProductBigType", "delType", "CreatedOn", "OperationType", "AbnormalState", "Status", "SysType",
            "IsApplyCancel", "ApplyCancelMsg", "IsReturnFactory", "IsPartApply"};

    static void install() {
        api("Order/GetOrderFilterOptions", r -> {
            JsonArray list = new JsonArray();
            for (String[] f : FILTERS) {
                JsonObject o = new JsonObject();
                o.addProperty("Name", f[0]);
                o.addProperty("Value", f[1]);
                list.add(o);
            }
            return envelope(200, "", null, list);
        });
        api("Order/GetOrderCount", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("GrabCount", orders(r.uid(), 0).count());
            c.addProperty("WaitCount", orders(r.uid(), 1).count());
            c.addProperty("ProcessingCount", orders(r.uid(), 2).count());
            c.addProperty("FinshCount", orders(r.uid(), 3).count());
            return ok("", c);
        });
        api("Order/GetGrabOrderCount", r -> {
            int type = Integer.parseInt(r.q.get("orderType"));
            JsonObject c = new JsonObject();
            c.addProperty("GrapCount", orders(r.uid(), 0).filter(search(s(r.json(), "SearchKey")))
                    .filter(o -> !active(o) && o.get("OrderType").getAsInt() == type).count());
            return ok("", c);
        });
        api("Order/GetOrders", OrderListApi::orders);
    }

    /** One page of the list type (4: the finished activation orders, ActiveOrder in the state) and order type, with the counts of its three kinds. */
    static JsonObject orders(Req r) {
        JsonObject in = r.json();
        int listType = Integer.parseInt(r.q.get("orderListType")), type = Integer.parseInt(r.q.get("orderType"));
        int page = Integer.parseInt(r.q.get("pageIndex")), size = Integer.parseInt(r.q.get("pageSize"));
        String filter = s(in, "FilterKey").isEmpty() ? r.q.getOrDefault("FilterKey", "") : s(in, "FilterKey");
        List<JsonObject> all = orders(r.uid(), listType == 4 ? 3 : listType).filter(search(s(in, "SearchKey")))
                .filter(day(filter)).sorted(listType == 2 ? Comparator.comparing((JsonObject o) -> s(o, "bespeakOn"))
                        : Comparator.comparing((JsonObject o) -> s(o, "CreatedOn")).reversed()).collect(Collectors.toList());
        JsonObject result = new JsonObject();
        result.addProperty("ICount", all.stream().filter(o -> !active(o) && o.get("OrderType").getAsInt() == 0).count());
        result.addProperty("MCount", all.stream().filter(o -> o.get("OrderType").getAsInt() == 1).count());
        result.addProperty("ACount", all.stream().filter(OrderListApi::active).count());
        JsonArray item = new JsonArray();
        all.stream().filter(o -> listType == 4 ? active(o) : !active(o) && o.get("OrderType").getAsInt() == type)
                .skip(size > 0 ? (long) (page - 1) * size : 0).limit(size > 0 ? size : Long.MAX_VALUE)
                .forEach(o -> item.add(pick(o, ROW)));
        result.add("Item", item);
        return ok("", result);
    }

    /** The orders of the list type that the employee sees: open grab orders, else the employee's own. */
    static Stream<JsonObject> orders(String userId, int listType) {
        return all("Orders").filter(o -> o.get("OrderListType").getAsInt() == listType
                && (listType == 0 ? s(o, "UserId").isEmpty() : userId.equals(s(o, "UserId"))));
    }

    private static boolean active(JsonObject o) {
        return o.has("ActiveOrder") && o.get("ActiveOrder").getAsBoolean();
    }

    private static Predicate<JsonObject> search(String key) {
        return o -> key.isEmpty() || s(o, "DocNo").contains(key) || s(o, "ConsumerName").contains(key)
                || s(o, "ConsumerMobile").contains(key) || s(o, "ConsumerPhone").contains(key);
    }

    /** The day filter on the visit date: today, the next three days, a week on and later, past and not visited. */
    private static Predicate<JsonObject> day(String filter) {
        LocalDate today = LocalDate.now();
        return o -> {
            if (filter.isEmpty() || filter.equals("All")) return true;
            String on = s(o, "bespeakOn");
            if (on.length() < 10) return false;
            LocalDate d = LocalDate.parse(on.substring(0, 10));
            switch (filter) {
                case "Today": return d.equals(today);
                case "ThreeDays": return !d.isBefore(today) && d.isBefore(today.plusDays(3));
                case "AfterWeek": return !d.isBefore(today.plusDays(7));
                default: return d.isBefore(today);
            }
        };
    }
}
