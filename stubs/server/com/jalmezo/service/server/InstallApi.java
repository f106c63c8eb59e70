// Stand-in for the backend's calls of the install-order visit and finish: position address, product
// search and pickers, visit outcomes (re-book, cancel, end), confirm, warranty and fees, parts,
// added services and the checked finish that moves the order to the finished list.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.jalmezo.service.server.SandboxServer.all;
import static com.jalmezo.service.server.SandboxServer.api;
import static com.jalmezo.service.server.SandboxServer.envelope;
import static com.jalmezo.service.server.SandboxServer.fail;
import static com.jalmezo.service.server.SandboxServer.ok;
import static com.jalmezo.service.server.SandboxServer.pick;
import static com.jalmezo.service.server.SandboxServer.s;
import static java.nio.charset.StandardCharsets.UTF_8;

public class InstallApi {

    static void install() {
        api("Gps/GetAddressByGps", InstallApi::addressByGps);
        api("OrderFinish/GetProductByBarCode", InstallApi::productByBarCode);
        api("Product/getProductBigTypeByBrandID", r -> list(all("ProductBigTypes")
                .filter(b -> products(r.q.get("brandGuid")).anyMatch(p -> s(type(p), "ProductBigTypeGuid").equals(s(b, "DocGuid"))))));
        api("Product/getProductTypeByBrandGuid", r -> list(all("ProductTypes")
                .filter(t -> s(t, "ProductBigTypeGuid").equals(r.q.get("bigType")))
                .filter(t -> products(r.q.get("brandGuid")).anyMatch(p -> s(p, "ProductTypeGuid").equals(s(t, "DocGuid"))))));
        api("OrderFinish/SearchProduct2", InstallApi::searchProduct);
        api("OrderFinish/GetWarrantyDayTypeByProduct2", r -> ok("", product(r.q.get("productGuid")).get("WarrantyDayType")));
        api("OrderFinish/Reserve", InstallApi::reserve);
        api("OrderFinish/CancelService", r -> close(r, "CancelBean", "已取消服务"));
        api("OrderFinish/EndOrder", r -> close(r, "ServiceCut", "已终止服务"));
        api("OrderFinish/ConfirmInstallOrder", InstallApi::confirm);
        api("OrderFinish/ChangeInstallProtect", r -> ok("", prices(order(r.q.get("docGuid")), Integer.parseInt(r.q.get("protect")))));
        api("OrderFinish/GetCallPrice", r -> {
            JsonObject site = new JsonObject();
            site.add("CallPrice", product(s(order(r.q.get("docGuid")), "ProductGuid")).get("CallPrice"));
            return ok("", site);
        });
        api("OrderFinish/GetRemotePrice", InstallApi::remotePrice);
        api("OrderFinish/GetPart", InstallApi::parts);
        api("OrderFinish/GetAddService", r -> list(all("AddServices").filter(a -> s(a, "ProductGuid").equals(r.q.get("productGuid")))));
        api("OrderFinish/FinishInstallOrder2", InstallApi::finish);
    }

    /** The order of the data file with the guid, as the server holds it. */
    public static JsonObject order(String docGuid) {
        return all("Orders").filter(o -> s(o, "DocGuid").equalsIgnoreCase(docGuid)).findFirst().orElse(null);
    }

    static JsonObject product(String guid) {
        return all("Products").filter(p -> s(p, "DocGuid").equalsIgnoreCase(guid)).findFirst().orElse(new JsonObject());
    }

    static JsonObject type(JsonObject product) {
        return all("ProductTypes").filter(t -> s(t, "DocGuid").equals(s(product, "ProductTypeGuid"))).findFirst().orElse(null);
    }

    static java.util.stream.Stream<JsonObject> products(String brandGuid) {
        return all("Products").filter(p -> s(p, "BrandGuid").equalsIgnoreCase(brandGuid));
    }

    static JsonObject list(java.util.stream.Stream<JsonObject> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        return envelope(200, "", null, list);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject part(Map<String, byte[]> parts, String name) {
        return JsonParser.parseString(new String(parts.get(name), UTF_8)).getAsJsonObject();
    }

    /** The address of the known place nearest to the position. */
    static JsonObject addressByGps(SandboxServer.Req r) {
        double lat = Double.parseDouble(r.q.get("latitude")), lng = Double.parseDouble(r.q.get("longitude"));
        JsonObject near = all("Orders").filter(o -> o.has("Latitude"))
                .min((a, b) -> Double.compare(km(a, lat, lng), km(b, lat, lng))).orElse(null);
        if (near == null || lat == 0 && lng == 0) return fail(400, "无法获取地址");
        return ok("", new JsonPrimitive(s(near, "ProvinceName") + s(near, "CityName") + s(near, "AreaName") + s(near, "Address")));
    }

    static double km(JsonObject o, double lat, double lng) {
        double la1 = Math.toRadians(o.get("Latitude").getAsDouble()), la2 = Math.toRadians(lat);
        double d = Math.sin((la2 - la1) / 2) * Math.sin((la2 - la1) / 2) + Math.cos(la1) * Math.cos(la2)
                * Math.pow(Math.sin(Math.toRadians(lng - o.get("Longitude").getAsDouble()) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(d));
    }

    static JsonObject productByBarCode(SandboxServer.Req r) {
        JsonObject in = r.json();
        String code = s(in, "BarCode");
        JsonObject p = all("Products").filter(o -> code.startsWith(s(o, "BarCode"))).findFirst().orElse(null);
        if (p == null) return fail(400, "条码不存在");
        JsonObject o = order(s(in, "DocGuid"));
        JsonObject b = pick(p, "BrandGuid", "BrandName", "ProductTypeGuid", "IsMacCode");
        b.addProperty("BarCode", code);
        b.add("ProductGuid", p.get("DocGuid"));
        b.add("ProductName", p.get("Name"));
        b.add("ProductType", p.get("ProductTypeName"));
        b.add("WarrantyDayType", p.get("WarrantyDayType"));
        for (String k : new String[]{"IsOnlinePay", "IsPaySuccess", "IsPartRequire", "PurchaseBillDesc", "BuyDate"})
            if (o.has(k)) b.add(k, o.get(k));
        RepairApi.barCodeCard(code).entrySet().forEach(e -> b.add(e.getKey(), e.getValue()));
        b.addProperty("Overdue", RepairApi.period(code, s(o, "BuyDate")) != 1);
        return ok("", b);
    }

    static JsonObject searchProduct(SandboxServer.Req r) {
        JsonObject in = r.json();
        int size = Integer.parseInt(r.q.get("pageSize")), index = Integer.parseInt(r.q.get("pageIndex"));
        return list(products(s(in, "BrandGuid")).filter(p -> s(p, "ProductTypeGuid").equals(s(in, "ProductTypeGuid")))
                .filter(p -> s(p, "Name").contains(s(in, "SearchKey")) || s(p, "SPECS").contains(s(in, "SearchKey")))
                .skip((long) (index - 1) * size).limit(size));
    }

    /** Another visit time: the order keeps its place with the new time. */
    static JsonObject reserve(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        JsonObject bean = part(r.parts(), "bean");
        o.add("bespeakOn", bean.get("BespeakOn"));
        o.add("bespeakRemark", bean.get("Remark"));
        return ok("另约成功", null);
    }

    /** A cancelled or ended service closes the order: it leaves the processing list for the finished one. */
    static JsonObject close(SandboxServer.Req r, String kind, String message) {
        JsonObject o = order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        Map<String, byte[]> parts = r.parts();
        if (!parts.containsKey("file")) return fail(400, "请上传安装环境照片");
        JsonObject bean = part(parts, "bean");
        bean.addProperty("Kind", kind);
        o.add("Closed", bean);
        o.addProperty("ServerDate", now());
        o.addProperty("OrderListType", 3);
        return ok(message, null);
    }

    /** The visit is confirmed: product and answers are kept, and the prices of the order's warranty come back. */
    static JsonObject confirm(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        Map<String, byte[]> parts = r.parts();
        JsonObject service = part(parts, "ServiceBean");
        for (String k : new String[]{"BrandGuid", "BrandName", "ProductGuid", "Product", "BarCode"}) o.add(k, service.get(k));
        FinishedOrderApi.store("OrderApps", o, part(parts, "AppBean"));
        o.addProperty("ConfirmOn", now());
        return ok("", prices(o, s(o, "IsPeriod").isEmpty() ? 0 : o.get("IsPeriod").getAsInt()));
    }

    /** Warranty and service prices of the order's product; protect 0 follows the system's warranty. */
    static JsonObject prices(JsonObject o, int protect) {
        JsonObject p = product(s(o, "ProductGuid"));
        int sys = o.has("SysIsPeriod") ? o.get("SysIsPeriod").getAsInt() : 1;
        int period = protect == 0 ? sys : protect;
        JsonObject c = new JsonObject();
        c.addProperty("SysIsPeriod", sys);
        c.addProperty("IsPeriod", period);
        c.addProperty("ServiceTypeGuid", (period == 1 ? "IN-" : "OUT-") + s(p, "ProductTypeGuid"));
        c.addProperty("ServiceTypeName", (period == 1 ? "保内" : "保外") + s(o, "ServiceTypeName"));
        c.add("serveCost", p.get("ServeCost"));
        c.add("Basic_Price", p.get("Basic_Price"));
        c.add("ServeCost2", p.get("CallPrice"));
        c.add("InsurancePrice", p.get("InsurancePrice"));
        return c;
    }

    /** The remote fee: the kilometres from the branch to the position beyond the free ones, at the price per kilometre. */
    static JsonObject remotePrice(SandboxServer.Req r) {
        JsonObject rule = SandboxServer.data.getAsJsonObject("RemoteRule");
        double miles = Math.round(km(rule, Double.parseDouble(r.q.get("Latitude")), Double.parseDouble(r.q.get("Longitude"))) * 10) / 10.0;
        double over = Math.max(0, miles - rule.get("FreeMiles").getAsDouble());
        JsonObject b = new JsonObject();
        b.addProperty("RemoteMiles", miles);
        b.addProperty("RemotePrice", Math.round(over * rule.get("PricePerMile").getAsDouble()));
        b.add("AppBRemoteMiles", rule.get("FreeMiles"));
        b.addProperty("RemoteBase", s(rule, "PricePerMile"));
        return ok(over > 0 ? "远程" + miles + "公里，远程费" + b.get("RemotePrice") + "元" : "距离" + miles + "公里，没有远程费", b);
    }

    /** Parts of the product; install orders get them by tab (0 all, 1 professional, 2 common). */
    static JsonObject parts(SandboxServer.Req r) {
        java.util.stream.Stream<JsonObject> parts = all("Parts").filter(p -> s(p, "ProductGuid").equalsIgnoreCase(r.q.get("productGuid")));
        if (!"0".equals(r.q.get("orderType"))) return list(parts);
        int tab = Integer.parseInt(r.q.getOrDefault("partType", "0"));
        JsonArray list = new JsonArray();
        parts.filter(p -> tab == 0 || p.get("PartPriceType").getAsInt() == tab - 1).forEach(list::add);
        JsonObject t = new JsonObject();
        t.add("Parts", list);
        t.addProperty("IsPreferential", false);
        return ok("", t);
    }

    /**
     * The finish of an install order. The check (isCheck=1) answers 8002 when the engineer's warranty and
     * prices are the server's, else 8001 with the server's; a submit keeps the photos and moves the order
     * to the finished list; a save keeps the form only.
     */
    static JsonObject finish(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        Map<String, byte[]> parts = r.parts();
        JsonObject service = part(parts, "ServiceBean");
        if ("1".equals(r.q.get("isCheck"))) {
            JsonObject c = prices(o, service.get("IsPeriod").getAsInt());
            c.add("ProductGuid", o.get("ProductGuid"));
            c.add("Product", o.get("Product"));
            boolean same = c.get("IsPeriod").getAsInt() == service.get("IsPeriod").getAsInt()
                    && c.get("serveCost").getAsFloat() == service.get("serveCost").getAsFloat()
                    && c.get("Basic_Price").getAsFloat() == service.get("Basic_Price").getAsFloat();
            return same ? envelope(8002, "", c, null)
                    : envelope(8001, "服务费已按" + s(c, "ServiceTypeName") + "重新计算，请核对实收金额后再提交", c, null);
        }
        o.add("Finish", service);
        FinishedOrderApi.store("OrderApps", o, part(parts, "AppBean"));
        FinishedOrderApi.store("OrderParts", o, JsonParser.parseString(new String(parts.get("UsedParts"), UTF_8)));
        o.add("AddService", JsonParser.parseString(new String(parts.get("AddService"), UTF_8)));
        if (!"1".equals(r.q.get("isSubmit"))) return ok("保存成功", null);
        JsonArray files = new JsonArray();
        for (Map.Entry<String, byte[]> e : parts.entrySet())
            if (e.getKey().matches("\\d+")) {
                String name = o.get("DocNo").getAsString() + "_" + e.getKey() + ".jpg";
                JsonObject f = new JsonObject();
                f.addProperty("Key", e.getKey());
                f.addProperty("FolderName", "Photo\\" + s(o, "DocNo"));
                f.addProperty("FileName", name);
                f.addProperty("FullPath", "http://sandbox.as.service.example:8000/Photo/" + s(o, "DocNo") + "/" + name);
                f.addProperty("Size", e.getValue().length);
                files.add(f);
            }
        FinishedOrderApi.keep(o, parts);
        o.addProperty("ServerDate", now());
        o.addProperty("OrderListType", 3);
        JsonObject res = new JsonObject();
        res.addProperty("IsActivation", o.has("IsActivation") && o.get("IsActivation").getAsBoolean());
        res.addProperty("ActivationType", o.has("ActivationType") ? o.get("ActivationType").getAsInt() : 0);
        res.add("ListFilePath", files);
        return ok("提交成功", res);
    }
}
