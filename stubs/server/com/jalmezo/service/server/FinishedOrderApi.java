// Stand-in handlers for finished orders: their finish info, used parts and parts returned to the
// factory, the service sheet upload and supplementary photos; and delivery orders: the pick-up
// receipt, the delivery photos asked for and the delivery's end.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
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
        api("Part/GetReturnFactoryInfo", r -> {
            JsonObject o = finished(r.q.get("docGuid"));
            if (o == null) return fail(400, "工单不存在");
            JsonObject res = pick(o, "DeliveryInfo", "ReturnFactoryInfo");
            res.add("DemandPartInfos", infos(RepairApi.apply(o).getAsJsonArray("DemandParts"), "DemandQTY"));
            res.add("ReturnFactoryPartInfos", infos(OrderDetailApi.of("OrderParts", o), "QTY"));
            return ok("", res);
        });
        api("OrderFinish/UploadPickUpPhoto", FinishedOrderApi::pickUp);
        api("OrderFinish/GetShipmentPhotoSetting", r -> InstallApi.order(r.q.get("docGuid")) == null ? fail(400, "工单不存在")
                : envelope(200, "", null, data.getAsJsonArray("ShipmentPhotoSettings")));
        api("OrderFinish/FinishShipment", FinishedOrderApi::shipment);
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
            res.add("ConkOutType", RepairApi.faults(o));
            JsonArray causes = new JsonArray();
            all("FaultCauses").filter(c -> s(c, "phenomenonGuid").equals(s(f, "ConkOut"))).forEach(causes::add);
            res.add("ConkOutCause", causes);
        }
        return ok("", res);
    }

    /** Each part as one line: name, number and count. */
    static JsonArray infos(JsonArray parts, String qty) {
        JsonArray a = new JsonArray();
        for (JsonElement e : parts) {
            JsonObject p = e.getAsJsonObject(), i = new JsonObject();
            i.addProperty("PartInfo", s(p, "PartName") + " " + s(p, "PartNum") + " ×" + s(p, qty));
            a.add(i);
        }
        return a;
    }

    /** The photo file joins the order's photos, which the detail and the photo files are served from. */
    static void keep(JsonObject o, JsonObject p, byte[] file) {
        JsonObject photo = pick(p, "MainGuid", "DocNo", "Title", "ImageType", "CreatedOn", "Longitude", "Latitude");
        photo.addProperty("Photo", s(o, "DocNo") + "_" + s(p, "ImageType") + "_" + data.getAsJsonArray("OrderPhotos").size() + ".jpg");
        photo.addProperty("FullPath", "http://sandbox.as.service.example:8000/photo/" + s(photo, "Photo"));
        photo.addProperty("File", Base64.getEncoder().encodeToString(file));
        data.getAsJsonArray("OrderPhotos").add(photo);
    }

    /** The rows sent (one object or an array) take the place of the order's rows in the store. */
    static void store(String key, JsonObject o, JsonElement rows) {
        JsonArray state = data.getAsJsonArray(key), in = rows.isJsonArray() ? rows.getAsJsonArray() : new JsonArray();
        if (rows.isJsonObject()) in.add(rows);
        for (int i = state.size() - 1; i >= 0; i--)
            if (s(state.get(i).getAsJsonObject(), "MainGuid").equals(s(o, "DocGuid"))) state.remove(i);
        for (JsonElement e : in) {
            e.getAsJsonObject().add("MainGuid", o.get("DocGuid"));
            state.add(e);
        }
    }

    /** The photos of the PhotoBean part that came with their files (parts named by image type). */
    static void keep(JsonObject o, Map<String, byte[]> parts) {
        for (JsonElement e : JsonParser.parseString(new String(parts.get("PhotoBean"), UTF_8)).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (parts.containsKey(s(p, "ImageType"))) keep(o, p, parts.get(s(p, "ImageType")));
        }
    }

    /** The photos sent with their files join the order's photos; the order asks for no more. */
    static JsonObject supplement(Req r) {
        JsonObject o = finished(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        keep(o, r.parts());
        o.addProperty("IsSupplementPhoto", false);
        return ok("补图片上传成功", null);
    }

    /** The receipt of the machine taken from the store: kept as a photo of the order, which is now picked up. */
    static JsonObject pickUp(Req r) {
        JsonObject o = InstallApi.order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        byte[] file = r.parts().get("file");
        if (file == null) return fail(400, "请拍摄调拨回执");
        JsonObject p = pick(o, "DocNo");
        p.add("MainGuid", o.get("DocGuid"));
        p.addProperty("Title", "调拨回执");
        p.addProperty("ImageType", 500);
        p.addProperty("CreatedOn", InstallApi.now());
        p.addProperty("Latitude", Double.parseDouble(r.q.get("latitude")));
        p.addProperty("Longitude", Double.parseDouble(r.q.get("longitude")));
        keep(o, p, file);
        o.addProperty("PickUpStatus", 1);
        return ok("调拨回执上传成功", null);
    }

    /** The delivery ends signed (1), refused (2) or returned (3), with the photos that outcome must have. */
    static JsonObject shipment(Req r) {
        JsonObject o = InstallApi.order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        int status = Integer.parseInt(r.q.get("shipmentStatus"));
        Map<String, byte[]> parts = r.parts();
        JsonObject missing = all("ShipmentPhotoSettings").filter(x -> x.get("ShipmentStatus").getAsInt() == status
                && x.get("IsMustUpload").getAsBoolean() && !parts.containsKey(s(x, "ImageType"))).findFirst().orElse(null);
        if (missing != null) return fail(400, "请拍摄" + s(missing, "Title"));
        keep(o, parts);
        o.addProperty("ShipmentStatus", status);
        return ok("配送完成", null);
    }
}
