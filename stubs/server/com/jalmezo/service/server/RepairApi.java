// Stand-in for the backend's calls of the repair-order visit and finish: confirm with the warranty
// prices and fault lists, fault causes, warranty change, part warranty, the checked finish, part
// applications and golden (VIP) cards.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Map;

import static com.jalmezo.service.server.InstallApi.list;
import static com.jalmezo.service.server.InstallApi.now;
import static com.jalmezo.service.server.InstallApi.order;
import static com.jalmezo.service.server.InstallApi.part;
import static com.jalmezo.service.server.InstallApi.product;
import static com.jalmezo.service.server.SandboxServer.all;
import static com.jalmezo.service.server.SandboxServer.api;
import static com.jalmezo.service.server.SandboxServer.envelope;
import static com.jalmezo.service.server.SandboxServer.fail;
import static com.jalmezo.service.server.SandboxServer.ok;
import static com.jalmezo.service.server.SandboxServer.pick;
import static com.jalmezo.service.server.SandboxServer.s;
import static java.nio.charset.StandardCharsets.UTF_8;

public class RepairApi {

    static void install() {
        api("OrderFinish/ConfirmRepairOrder", RepairApi::confirm);
        api("Order/GetOutCause2", r -> list(all("FaultCauses").filter(c -> s(c, "phenomenonGuid").equals(r.q.get("phenomenonGuid")))));
        api("OrderFinish/ChangeRepairProtect", r -> {
            JsonObject o = order(r.q.get("docGuid"));
            int protect = r.json().get("Protect").getAsInt();
            return ok("", protect(o, protect == 0 ? period(o) : protect));
        });
        api("OrderFinish/CheckMPartWarranty2", RepairApi::partWarranty);
        api("OrderFinish/FinishRepairOrder2", RepairApi::finish);
        api("Part/GetPartsApply", r -> ok("", apply(order(r.q.get("docGuid")))));
        api("Part/SavePartsApply", RepairApi::saveApply);
        api("Part/DeletePartsApply", RepairApi::deleteApply);
        api("OrderFinish/GetVipCard", RepairApi::vipCard);
        api("OrderFinish/BindVipCard", RepairApi::bindVipCard);
    }

    /** 1 in warranty, 2 out: the buy date (or the golden card's) plus the warranty years is still ahead. */
    static int period(JsonObject o) {
        return period(s(o, "BarCode"), s(o, "BuyDate"));
    }

    static int period(String barCode, String buyDate) {
        JsonObject card = card(barCode);
        String buy = card != null ? s(card, "VipCardBuyDate") : buyDate;
        int years = card != null ? card.get("VipCardGuarantee").getAsInt() : 1;
        return buy.length() >= 10 && LocalDate.parse(buy.substring(0, 10)).plusYears(years).isAfter(LocalDate.now()) ? 1 : 2;
    }

    static JsonObject protect(JsonObject o, int period) {
        JsonObject p = pick(product(s(o, "ProductGuid")), "CallPrice", "SsjmPrice", "CheckPrice", "SmallPrice", "MiddlePrice", "BigPrice", "InsurancePrice");
        p.addProperty("SysIsPeriod", period(o));
        p.addProperty("ServiceTypeGuid", (period == 1 ? "IN-" : "OUT-") + s(product(s(o, "ProductGuid")), "ProductTypeGuid"));
        p.addProperty("ServeCost2", p.get("CallPrice").getAsFloat());
        p.add("Part", new JsonArray());
        return p;
    }

    static JsonArray faults(JsonObject o) {
        JsonArray list = new JsonArray();
        all("Faults").filter(f -> s(f, "ProductTypeGuid").equals(s(product(s(o, "ProductGuid")), "ProductTypeGuid"))).forEach(list::add);
        return list;
    }

    /** The visit is confirmed: product, barcode and dates are kept; the warranty prices and fault lists come back. */
    static JsonObject confirm(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        Map<String, byte[]> parts = r.parts();
        JsonObject service = part(parts, "ServiceBean");
        for (String k : new String[]{"BrandGuid", "BrandName", "ProductGuid", "Product", "BarCode", "BuyDate", "ServiceItem"}) o.add(k, service.get(k));
        FinishedOrderApi.store("OrderApps", o, part(parts, "AppBean"));
        o.addProperty("ConfirmOn", now());
        JsonObject c = new JsonObject();
        c.add("Protect", protect(o, period(o)));
        c.add("ConkOutType", faults(o));
        c.add("ConkOutCause", new JsonArray());
        c.add("Files", new JsonArray());
        return ok("", c);
    }

    static JsonObject partWarranty(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        JsonObject res = protect(o, period(o));
        JsonArray parts = res.getAsJsonArray("Part");
        for (JsonElement id : r.json().getAsJsonArray("PartIds")) {
            JsonObject w = new JsonObject();
            w.add("DocGuid", id);
            w.addProperty("Overdue", period(o) != 1);
            w.addProperty("Fees", period(o) == 1 ? 0 : 1);
            w.addProperty("SysIsRepeat", 0);
            parts.add(w);
        }
        return ok("", res);
    }

    /**
     * The finish of a repair order. The check (isCheck=1) answers 8002 when the engineer's warranty is the
     * server's, else 8001 with the server's prices and fault lists; a submit keeps the photos and moves the
     * order to the finished list, answering the files kept.
     */
    static JsonObject finish(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        Map<String, byte[]> parts = r.parts();
        JsonObject service = part(parts, "ServiceBean");
        if ("1".equals(r.q.get("isCheck"))) {
            if (service.get("SysIsPeriod").getAsInt() == period(o)) return envelope(8002, "", null, null);
            JsonObject c = new JsonObject();
            c.add("Protect", protect(o, period(o)));
            c.add("ConkOutType", faults(o));
            c.add("ConkOutCause", new JsonArray());
            return envelope(8001, "系统保修状态已变更为" + (period(o) == 1 ? "保内" : "保外") + "，请重新选择故障并核对金额", c, null);
        }
        o.add("Finish", service);
        FinishedOrderApi.store("OrderApps", o, part(parts, "AppBean"));
        FinishedOrderApi.store("OrderParts", o, JsonParser.parseString(new String(parts.get("UsedParts"), UTF_8)));
        if (!"1".equals(r.q.get("isSubmit"))) return envelope(200, "保存成功", null, new JsonArray());
        JsonArray files = new JsonArray();
        for (Map.Entry<String, byte[]> e : parts.entrySet())
            if (e.getKey().matches("\\d+")) {
                String name = s(o, "DocNo") + "_" + e.getKey() + ".jpg";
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
        return envelope(200, "提交成功", null, files);
    }

    /** The part application of the order, empty until the first save. */
    static JsonObject apply(JsonObject o) {
        if (!o.has("PartsApply")) {
            JsonObject a = new JsonObject();
            a.addProperty("Photo", "");
            a.addProperty("ProductPhoto", "");
            a.add("DemandParts", new JsonArray());
            a.addProperty("MaxPartApplyCreatedOn", "");
            o.add("PartsApply", a);
        }
        return o.getAsJsonObject("PartsApply");
    }

    static String url(JsonObject o, String name) {
        return "http://sandbox.as.service.example:8000/PartApply/" + s(o, "DocNo") + "/" + name + ".jpg";
    }

    /** Saves the applied parts as waiting for audit (0), with the photos sent for them, the nameplate and the whole machine. */
    static JsonObject saveApply(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        if (o == null) return fail(400, "工单不存在");
        Map<String, byte[]> parts = r.parts();
        JsonObject a = apply(o);
        JsonArray saved = new JsonArray();
        for (JsonElement e : JsonParser.parseString(new String(parts.get("bean"), UTF_8)).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String id = s(p, "ItemDetailsId");
            if (parts.containsKey(id)) p.addProperty("Photo", url(o, id));
            if (p.get("AuditStatus").getAsInt() == -1) {
                p.addProperty("AuditStatus", 0);
                p.addProperty("AuditStatusDesc", "待审核");
            }
            p.add("MainGuid", o.get("DocGuid"));
            saved.add(p);
        }
        String docGuid = r.q.get("docGuid");
        if (parts.containsKey(docGuid)) a.addProperty("Photo", url(o, "mp"));
        if (parts.containsKey("zjtp")) a.addProperty("ProductPhoto", url(o, "zjtp"));
        a.add("DemandParts", saved);
        a.addProperty("MaxPartApplyCreatedOn", now());
        return ok("保存成功", a);
    }

    static JsonObject deleteApply(SandboxServer.Req r) {
        JsonObject o = order(r.q.get("docGuid"));
        JsonObject bean = r.json();
        JsonArray list = apply(o).getAsJsonArray("DemandParts");
        for (JsonElement e : list)
            if (s(e.getAsJsonObject(), "ItemDetailsId").equals(s(bean, "ItemDetailsId"))) {
                if (e.getAsJsonObject().get("AuditStatus").getAsInt() != 0) return fail(400, "当前配件的审核状态不允许删除操作");
                list.remove(e);
                return ok("删除成功", e);
            }
        return fail(400, "配件申请不存在");
    }

    /** The golden card bound to the barcode, if any. */
    public static JsonObject card(String barCode) {
        return barCode.isEmpty() ? null : all("VipCards").filter(c -> barCode.equals(s(c, "BarCode"))).findFirst().orElse(null);
    }

    /** The card state of a barcode as the confirm screen reads it: 100 bound, 101 none bound yet. */
    static JsonObject barCodeCard(String barCode) {
        JsonObject card = card(barCode);
        JsonObject v = card == null ? new JsonObject() : cardInfo(card, 100, "金卡有效");
        if (card == null) {
            v.addProperty("VipCardState", 101);
            v.addProperty("VipCardMessage", "该产品未激活金卡");
        }
        return v;
    }

    static JsonObject cardInfo(JsonObject card, int state, String message) {
        JsonObject v = pick(card, "VipCardNo", "VipCardGuarantee", "VipCardBuyDate", "VipCardEndDate");
        v.addProperty("VipCardState", state);
        v.addProperty("VipCardMessage", message);
        return v;
    }

    static JsonObject findCard(SandboxServer.Req r) {
        String no = r.q.getOrDefault("cardNo", ""), phone = r.q.getOrDefault("phone", "");
        return all("VipCards").filter(c -> !no.isEmpty() ? no.equals(s(c, "VipCardNo")) : phone.equals(s(c, "Phone"))).findFirst().orElse(null);
    }

    static JsonObject vipCard(SandboxServer.Req r) {
        JsonObject card = findCard(r);
        if (card == null) return ok("", reject(-50, "金卡不存在"));
        if (!r.q.get("barCode").equals(s(card, "BarCode"))) return ok("", reject(-51, "该金卡未绑定此产品"));
        return ok("", cardInfo(card, 100, "金卡有效"));
    }

    /** Binds a free card to the product's barcode. */
    static JsonObject bindVipCard(SandboxServer.Req r) {
        JsonObject card = findCard(r);
        if (card == null || !r.q.get("phone").equals(s(card, "Phone"))) return ok("", reject(-50, "金卡卡号与会员手机不符"));
        if (!s(card, "BarCode").isEmpty() && !r.q.get("barcode").equals(s(card, "BarCode"))) return ok("", reject(-51, "该金卡已绑定其它产品"));
        card.addProperty("BarCode", r.q.get("barcode"));
        return ok("激活成功", cardInfo(card, 100, "金卡激活成功"));
    }

    static JsonObject reject(int state, String message) {
        JsonObject v = new JsonObject();
        v.addProperty("VipCardState", state);
        v.addProperty("VipCardMessage", message);
        return v;
    }
}
