// Stand-in for the backend's order-detail calls: the detail, the customer's contact data, grab,
// accept, designate, book, reject and cancel, each changing the order in the in-memory state.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;
import java.util.stream.Stream;

import static com.jalmezo.service.server.SandboxServer.Req;
import static com.jalmezo.service.server.SandboxServer.all;
import static com.jalmezo.service.server.SandboxServer.api;
import static com.jalmezo.service.server.SandboxServer.data;
import static com.jalmezo.service.server.SandboxServer.envelope;
import static com.jalmezo.service.server.SandboxServer.fail;
import static com.jalmezo.service.server.SandboxServer.has;
import static com.jalmezo.service.server.SandboxServer.ok;
import static com.jalmezo.service.server.SandboxServer.s;

public class OrderDetailApi {

    static void install() {
        api("OrderFinish/GetOrderDetail", r -> change(r, "docGuid", OrderDetailApi::detail));
        api("Order/RefreshVPhone", r -> change(r, "orderGuid", (o, in) -> {
            o.addProperty("vPhone", String.format("170%08d", new Random().nextInt(100000000)));
            return ok("虚拟号已刷新：" + s(o, "vPhone"), o.get("vPhone"));
        }));
        api("OrderFinish/GetFeeGuides", r -> change(r, "docGuid", (o, in) ->
                list(all("FeeGuides").filter(g -> s(g, "ProductBigType").equals(s(o, "ProductBigType"))))));
        api("Train/GetSource", r -> ok("", all("TrainFiles").filter(f -> s(f, "FileId").equals(r.q.get("fileId"))).findFirst().orElse(null)));
        api("Brand/GetWechatLogo", OrderDetailApi::wechatLogo);

        api("User/AddPhone", r -> change(r, "orderID", (o, in) -> {
            JsonObject res = new JsonObject();
            if (in.q.get("phoneType").equals("0") && s(o, "ConsumerMobile").isEmpty()) {
                o.addProperty("ConsumerMobile", in.q.get("phone"));
                res.addProperty("ConsumerMobileType", 1);
            } else {
                o.addProperty("ConsumerMobile2", (s(o, "ConsumerMobile2").isEmpty() ? "" : s(o, "ConsumerMobile2") + ",") + in.q.get("phone"));
                res.addProperty("ConsumerMobileType", 0);
            }
            res.add("AddPhone", o.get(res.get("ConsumerMobileType").getAsInt() == 1 ? "ConsumerMobile" : "ConsumerMobile2"));
            return ok("添加联系电话成功", res);
        }));
        api("OrderFinish/ChangeAddress", r -> set(r, "docGuid", "Address", r.json().get("NewAddress"), "修改地址成功"));
        api("Order/ChangeConsumerName", r -> set(r, "docGuid", "ConsumerName", new JsonPrimitive(r.q.get("consumerName")), "修改客户姓名成功"));
        api("Order/UpdateConsumerMobile", r -> set(r, "orderGuid", "ConsumerMobile", new JsonPrimitive(r.q.get("phone")), "修改客户手机成功"));

        api("Order/GrabOrder2", r -> change(r, "docGuid", OrderDetailApi::grab));
        api("Order/TechnicalAccept", r -> set(r, "orderGuid", "IsDefaultTechnical", new JsonPrimitive(0), "受理成功"));
        api("Order/GetDesignateOrgs", r -> list(all("Organizations").map(g -> {
            JsonObject b = new JsonObject();
            b.add("Name", g.get("GroupName"));
            b.add("Code", g.get("Code"));
            b.add("Phone", all("Employees").filter(e -> s(e, "GroupId").equals(s(g, "GroupId")) && e.get("UserType").getAsInt() == 1)
                    .findFirst().map(e -> e.get("Mobile")).orElse(null));
            return b;
        })));
        api("Organization/GetTechniciansByOrg", r -> {
            JsonObject g = all("Organizations").filter(o -> s(o, "Code").equals(r.q.get("orgGuid"))).findFirst().orElse(null);
            if (g == null) return fail(400, "网点不存在");
            return list(all("Employees").filter(e -> e.get("UserType").getAsInt() == 0 && s(e, "OrganizationId").equals(s(g, "OrganizationId"))).map(e -> {
                JsonObject b = new JsonObject();
                b.add("Name", e.get("UserName"));
                b.add("Code", e.get("UserId"));
                return b;
            }));
        });
        api("Order/DesignateOrder", r -> change(r, "orderId", (o, in) -> {
            if (all("Organizations").noneMatch(g -> s(g, "Code").equals(in.q.get("orgId")))) return fail(400, "网点不存在");
            o.addProperty("OrgId", in.q.get("orgId"));
            o.addProperty("IsAssign", 0);
            return ok("指派成功", null);
        }));

        api("Order/AcceptOrder2", r -> change(r, "docGuid", (o, in) -> {
            if (o.get("OrderListType").getAsInt() != 1) return fail(400, "该工单不是待预约工单");
            o.addProperty("OrderListType", 2);
            return book(o, in.json(), "预约成功");
        }));
        api("Order/ChangeReservation2", r -> change(r, "docGuid", (o, in) -> book(o, in.json(), "另约成功")));

        api("Area/GetProvince", r -> list(all("Areas").filter(a -> s(a, "Parent").isEmpty())));
        api("Area/GetCityByProvince", r -> list(all("Areas").filter(a -> s(a, "Parent").equals(r.q.get("provinceCode")))));
        api("Area/GetAreaByCity", r -> list(all("Areas").filter(a -> s(a, "Parent").equals(r.q.get("cityCode")))));
        api("Area/GetRegion", r -> list(all("Areas").filter(a -> s(a, "Parent").equals(r.q.get("areaCode")))));
        api("Order/RejectOrder", r -> change(r, "docGuid", (o, in) -> reject(o, in.json())));
        api("Order/RejectAddressOrder", r -> change(r, "docGuid", (o, in) -> {
            JsonObject a = in.json();
            for (String k : new String[]{"ProvinceCode", "ProvinceName", "CityCode", "CityName", "AreaCode", "AreaName", "RegionCode", "RegionName"})
                o.add(k, a.get(k));
            return reject(o, a);
        }));
        api("Order/CancelService2", r -> change(r, "orderID", (o, in) -> {
            JsonObject c = in.json();
            o.addProperty("OrderListType", 3);
            o.addProperty("delType", 2);
            o.add("ClosedCause", c.get("ClosedCause"));
            o.addProperty("ExitRemark", s(c, "Reason") + (s(c, "Remark").isEmpty() ? "" : "：" + s(c, "Remark")));
            return ok("取消服务成功", null);
        }));
    }

    interface Change {
        JsonObject on(JsonObject order, Req r) throws Exception;
    }

    /** Runs the change on the order named by the query parameter. */
    static JsonObject change(Req r, String key, Change c) throws Exception {
        JsonObject o = order(r.q.get(key));
        return o == null ? fail(400, "工单不存在") : c.on(o, r);
    }

    static JsonObject set(Req r, String key, String field, JsonElement value, String message) throws Exception {
        return change(r, key, (o, in) -> {
            o.add(field, value);
            return ok(message, null);
        });
    }

    /** The order in the server's state, as the tests read what the app changed. */
    public static JsonObject order(String docGuid) {
        return all("Orders").filter(o -> s(o, "DocGuid").equalsIgnoreCase(docGuid)).findFirst().orElse(null);
    }

    static JsonObject list(Stream<JsonObject> items) {
        return envelope(200, "", null, array(items));
    }

    static JsonArray array(Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject detail(JsonObject o, Req r) {
        JsonObject d = new JsonObject();
        d.add("Service", o);
        d.add("CancelReason", data.get("CancelReasons"));
        JsonObject app = new JsonObject();
        app.add("MainGuid", o.get("DocGuid"));
        d.add("App", all("OrderApps").filter(a -> s(a, "MainGuid").equals(s(o, "DocGuid"))).findFirst().orElse(app));
        d.add("Part", of("OrderParts", o));
        d.add("Photo", of("OrderPhotos", o));
        d.add("PhotoSetting", array(all("PhotoSettings").filter(p -> s(p, "OrderType").equals(s(o, "OrderType")))));
        if (o.get("OrderType").getAsInt() == 0) {
            d.add("InstallSite", data.get("InstallSites"));
            d.add("HousesType", data.get("HousesTypes"));
            d.add("OldMachineBrand", data.get("OldMachineBrands"));
            d.add("SakuraProductUsage", data.get("SakuraProductUsages"));
            d.add("AddService", array(all("AddServices").filter(a -> s(a, "ProductGuid").equals(s(o, "ProductGuid")))));
        } else {
            d.add("Protect", RepairApi.protect(o, RepairApi.period(o)));
            d.add("ConkOutType", RepairApi.faults(o));
            d.add("ConkOutCause", array(all("FaultCauses").filter(c -> s(c, "phenomenonGuid").equals(s(o, "ConkOut")))));
            d.add("AppraiseOptions", data.get("AppraiseOptions"));
        }
        return ok("", d);
    }

    /** The rows of the store that belong to the order, as the tests read what the app sent. */
    public static JsonArray of(String key, JsonObject order) {
        JsonArray a = new JsonArray();
        all(key).filter(x -> s(x, "MainGuid").equals(s(order, "DocGuid"))).forEach(a::add);
        return a;
    }

    /** Only an order still in the pool is grabbed; a product type with a required training not yet finished answers 8000. */
    static JsonObject grab(JsonObject o, Req r) {
        if (o.get("OrderListType").getAsInt() != 0 || !s(o, "UserId").isEmpty()) return fail(400, "该工单已被抢");
        String type = all("Products").filter(p -> s(p, "DocGuid").equals(s(o, "ProductGuid"))).findFirst()
                .map(p -> s(p, "ProductTypeGuid")).orElse("");
        if (all("Trainings").anyMatch(t -> t.get("Necessary").getAsBoolean() && s(t, "ProductTypeGuid").equals(type) && !has(t, "FinishedBy", r.uid())))
            return fail(8000, "请先完成该产品的培训");
        o.addProperty("UserId", r.uid());
        o.addProperty("OrderListType", 1);
        return ok("抢单成功", null);
    }

    static JsonObject book(JsonObject o, JsonObject b, String message) {
        o.add("bespeakOn", b.get("BespeakOn"));
        o.add("bespeakRemark", b.get("Remark"));
        return ok(message, null);
    }

    /** A returned order goes back to the branch's pool with the reason. */
    static JsonObject reject(JsonObject o, JsonObject remark) {
        o.addProperty("UserId", "");
        o.addProperty("OrderListType", 0);
        o.add("RejectRemark", remark.get("Remark"));
        return ok("退单成功", null);
    }

    /** The account QR of the logo type, made anew when its date is newer than the one the app holds. */
    static JsonObject wechatLogo(Req r) throws Exception {
        JsonObject l = all("WechatLogos").filter(o -> s(o, "LogoType").equals(r.q.get("logoType"))).findFirst().orElse(null);
        if (l == null) return fail(400, "无公众号二维码");
        JsonObject res = new JsonObject();
        res.add("LogoType", l.get("LogoType"));
        res.addProperty("IsUpdateWechatLogo", s(l, "CreateDate").compareTo(r.q.getOrDefault("wechatLogoCreateDate", "")) > 0);
        res.add("WechatLogoCreateDate", l.get("CreateDate"));
        res.addProperty("WechatLogoUrl", PayApi.image("wechat/" + s(l, "LogoType") + ".png", s(l, "Url")));
        return ok("", res);
    }
}
