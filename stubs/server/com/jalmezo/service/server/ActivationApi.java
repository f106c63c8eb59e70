// Stand-in handlers for product activation (VwActivation) and its SMS channel: the registered
// appliances of the data file, their A codes, the B codes given out, activations and bound devices.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ActivationApi {

    static void install() {
        api("VwActivation/VerifyCode", r -> verify(r.json()));
        api("VwActivation/Activate", ActivationApi::activate);
        api("VwActivation/SelfTest", ActivationApi::selfTest);
        api("VwActivation/BindDevice", ActivationApi::bind);
        api("VwActivation/UnBindDevice", ActivationApi::unbind);
    }

    static JsonObject device(String mac) {
        return all("Devices").filter(d -> s(d, "MacCode").equals(mac)).findFirst().orElse(null);
    }

    /** The B code the server gives for a device's A code. */
    static String bCode(JsonObject device) throws Exception {
        return md5(s(device, "ACode") + s(device, "MacCode")).substring(0, 16);
    }

    /** A registered device whose A code matches gets its B code; an order barcode other than the device's is asked about. */
    static JsonObject verify(JsonObject in) throws Exception {
        JsonObject d = device(s(in, "MacCode"));
        if (d == null) return fail(400, "设备未登记");
        if (!s(d, "ACode").equalsIgnoreCase(s(in, "Code"))) return fail(500, "设备码验证失败");
        JsonObject v = new JsonObject();
        v.addProperty("BarCode", s(d, "BarCode"));
        v.addProperty("Bcode", bCode(d));
        boolean other = !s(in, "ServiceBarCode").isEmpty() && !s(in, "ServiceBarCode").equals(s(d, "BarCode"));
        v.addProperty("ActiveBarCodeType", other ? 1 : 0);
        return ok(other ? "工单条码与产品条码不一致，是否继续进行激活？" : "验证成功，请激活设备", v);
    }

    /** Records the activation (or spot-check, server type 3) of a device written with its B code. */
    static JsonObject activate(Req r) throws Exception {
        JsonObject in = r.json(), d = device(s(in, "MacCode"));
        if (d == null) return fail(400, "设备未登记");
        if (!bCode(d).equals(s(in, "BCode"))) return fail(400, "激活码错误");
        boolean check = in.get("ServerType").getAsInt() == 3;
        in.addProperty("UserId", r.uid());
        data.getAsJsonArray("Activations").add(in);
        if (check) return ok("抽检成功", null);
        d.addProperty("Activated", true);
        all("Orders").filter(o -> s(o, "DocNo").equals(s(in, "DocNo"))).forEach(o -> o.addProperty("IsActivation", false));
        return ok("激活成功", null);
    }

    static JsonObject selfTest(Req r) {
        JsonObject d = device(s(r.json(), "MacCode"));
        JsonArray list = new JsonArray();
        list.add(test("设备登记", d != null, "设备未登记"));
        list.add(test("设备绑定", d != null && r.uid().equals(s(d, "BoundBy")), "设备未绑定到当前账号"));
        list.add(test("设备激活", d != null && d.get("Activated").getAsBoolean(), "设备未激活"));
        return envelope(200, "", null, list);
    }

    private static JsonObject test(String name, boolean pass, String error) {
        JsonObject t = new JsonObject();
        t.addProperty("TestName", name);
        t.addProperty("Pass", pass);
        t.addProperty("TestError", pass ? "" : error);
        return t;
    }

    /** Binds the device to the user; his profile then offers unbinding instead of binding. */
    static JsonObject bind(Req r) {
        JsonObject d = device(s(r.json(), "MacCode"));
        if (d == null) return fail(400, "设备未登记");
        if (!s(d, "BoundBy").isEmpty() && !r.uid().equals(s(d, "BoundBy"))) return fail(400, "设备已被其他账号绑定");
        d.addProperty("BoundBy", r.uid());
        menu(r.user, "绑定蓝牙设备", "解绑蓝牙设备");
        return ok("绑定成功", null);
    }

    static JsonObject unbind(Req r) {
        if (all("Devices").noneMatch(d -> r.uid().equals(s(d, "BoundBy")))) return fail(400, "没有绑定的设备");
        all("Devices").filter(d -> r.uid().equals(s(d, "BoundBy"))).forEach(d -> d.addProperty("BoundBy", ""));
        menu(r.user, "解绑蓝牙设备", "绑定蓝牙设备");
        return ok("解绑成功", null);
    }

    private static void menu(JsonObject user, String from, String to) {
        user.getAsJsonArray("MirrorUrls").forEach(m -> {
            if (s(m.getAsJsonObject(), "Title").equals(from)) m.getAsJsonObject().addProperty("Title", to);
        });
    }

    /**
     * The SMS gateway: a text from the user's mobile, "A code|mac|server type|active type|DocNo|order barcode"
     * encrypted with his secret key, is verified as VerifyCode is and answered with a 12-character lead and
     * "B code|valid until|barcode|barcode type" encrypted with the same key.
     */
    public static String sms(String mobile, String text) throws Exception {
        JsonObject user = all("Employees").filter(e -> s(e, "Mobile").equals(mobile) && !s(e, "Secretkey").isEmpty())
                .findFirst().orElse(null);
        if (user == null) return "【佳美服务】未找到短信激活账号";
        String[] f = des(Cipher.DECRYPT_MODE, s(user, "Secretkey"), text).split("\\|", -1);
        JsonObject in = new JsonObject();
        in.addProperty("Code", f[0]);
        in.addProperty("MacCode", f[1]);
        in.addProperty("ServiceBarCode", f[5]);
        JsonObject res = verify(in);
        if (res.get("ReturnCode").getAsInt() != 200) return "【佳美服务】" + s(res, "Message");
        JsonObject v = res.getAsJsonObject("DataItem");
        String until = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 30 * 60000));
        return "【佳美服务】激活验证码：" + des(Cipher.ENCRYPT_MODE, s(user, "Secretkey"),
                s(v, "Bcode") + "|" + until + "|" + s(v, "BarCode") + "|" + v.get("ActiveBarCodeType").getAsInt());
    }

    /** DES/CBC/PKCS5Padding with the key's 8 bytes as IV, Base64 text, as the app's EncryptUtils. */
    private static String des(int mode, String key, String text) throws Exception {
        byte[] k = key.getBytes(UTF_8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k, 0, 8));
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF_8)))
                : new String(c.doFinal(Base64.getMimeDecoder().decode(text)), UTF_8);
    }
}
