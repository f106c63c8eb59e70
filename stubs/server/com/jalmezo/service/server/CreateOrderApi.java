// Stand-in for the backend's calls of the create-order screen: the area codes of a position, the brands
// an order can be created for, the product of a barcode, and the new order added to the orders.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.stream.Collectors;

import static com.jalmezo.service.server.SandboxServer.*;

class CreateOrderApi {

    static void install() {
        api("Area/GetAddressByLocation", CreateOrderApi::addressByLocation);
        api("Order/GetCreateOrderBrands", r -> {
            JsonArray list = new JsonArray();
            all("Products").collect(Collectors.toMap(p -> s(p, "BrandGuid"), p -> s(p, "BrandName"), (a, b) -> a))
                    .forEach((guid, name) -> {
                        JsonObject b = new JsonObject();
                        b.addProperty("DocGuid", guid);
                        b.addProperty("Name", name);
                        list.add(b);
                    });
            return envelope(200, "", null, list);
        });
        api("Product/GetProductByBarCode", r -> {
            JsonObject p = product(r.q.get("brandGuid"), r.q.get("barCode"));
            if (p == null) return fail(400, "未找到该条码的产品");
            JsonObject info = pick(p, "BrandGuid", "DocGuid", "Name");
            info.add("Spec", p.get("SPECS"));
            info.add("ProductType", p.get("ProductTypeName"));
            info.addProperty("BarCode", r.q.get("barCode"));
            return ok("", info);
        });
        api("Order/CreateOrder", CreateOrderApi::create);
    }

    /** The street area nearest the position (within 50 km) and the areas above it. */
    static JsonObject addressByLocation(Req r) {
        double lat = Double.parseDouble(r.q.get("latitude")), lng = Double.parseDouble(r.q.get("longitude"));
        JsonObject street = all("Areas").filter(a -> a.has("Latitude") && InstallApi.km(a, lat, lng) < 50)
                .min((a, b) -> Double.compare(InstallApi.km(a, lat, lng), InstallApi.km(b, lat, lng))).orElse(null);
        if (street == null) return fail(400, "无法获取当前位置的地址");
        JsonObject area = area(s(street, "Parent")), city = area(s(area, "Parent"));
        JsonObject a = new JsonObject();
        a.add("ProvinceCode", city.get("Parent"));
        a.add("CityCode", city.get("Code"));
        a.add("AreaCode", area.get("Code"));
        a.add("RegionCode", street.get("Code"));
        a.add("Address", street.get("Name"));
        return ok("", a);
    }

    static JsonObject create(Req r) {
        JsonObject in = r.json(), client = in.getAsJsonObject("ClientBean"), address = in.getAsJsonObject("AddressBean");
        JsonObject product = in.has("ProductBean") ? product(s(in.getAsJsonObject("ProductBean"), "BrandGuid"),
                s(in.getAsJsonObject("ProductBean"), "BarCode")) : null;
        if (product == null) return fail(400, "产品信息不能为空");
        JsonObject o = new JsonObject();
        o.addProperty("DocGuid", UUID.randomUUID().toString().toUpperCase());
        o.addProperty("DocNo", "AZ" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", data.getAsJsonArray("Orders").size() + 1));
        o.addProperty("OrderType", 0);
        o.addProperty("OrderListType", 1);
        o.addProperty("UserId", r.uid());
        o.add("ConsumerName", client.get("Name"));
        o.add("ConsumerMobile", client.get("Phone"));
        o.add("Remark", client.get("Remark"));
        for (String level : new String[]{"Province", "City", "Area", "Region"}) {
            o.add(level + "Code", address.get(level + "Code"));
            o.addProperty(level + "Name", s(area(s(address, level + "Code")), "Name"));
        }
        o.add("Address", address.get("Address"));
        o.add("ProductGuid", product.get("DocGuid"));
        o.add("Product", product.get("Name"));
        o.add("ProductBigType", product.get("GroupName"));
        o.add("BrandGuid", product.get("BrandGuid"));
        o.add("BrandName", product.get("BrandName"));
        o.add("BarCode", in.getAsJsonObject("ProductBean").get("BarCode"));
        o.addProperty("ServiceTypeName", "安装");
        o.addProperty("Source", "服务人员建单");
        o.addProperty("CreatedOn", InstallApi.now());
        o.addProperty("bespeakOn", "");
        data.getAsJsonArray("Orders").add(o);
        return ok("创建工单成功", null);
    }

    /** The product of the brand whose barcode the code starts with. */
    static JsonObject product(String brandGuid, String barCode) {
        return all("Products").filter(p -> s(p, "BrandGuid").equalsIgnoreCase(brandGuid) && barCode != null
                && !s(p, "BarCode").isEmpty() && barCode.startsWith(s(p, "BarCode"))).findFirst().orElse(null);
    }

    static JsonObject area(String code) {
        return all("Areas").filter(a -> s(a, "Code").equals(code)).findFirst().orElse(new JsonObject());
    }
}
