// Stand-in for the backend's registration calls (SMS code, option lists, branch check, product
// types and brands, the multipart registration that adds the new engineer).
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.jalmezo.service.server.SandboxServer.all;
import static com.jalmezo.service.server.SandboxServer.api;
import static com.jalmezo.service.server.SandboxServer.data;
import static com.jalmezo.service.server.SandboxServer.fail;
import static com.jalmezo.service.server.SandboxServer.ok;
import static com.jalmezo.service.server.SandboxServer.open;
import static com.jalmezo.service.server.SandboxServer.s;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Sets up the unauthenticated registration calls against the shared sandbox state, since every
 * handler is added with open. sendCode stores a random six-digit code with the phone in the Sms
 * array and also returns it; sms later reads back the last code stored for a phone. organization
 * and register both find the branch by code through branch. register parses the multipart bean
 * part and records it in Registrations with the byte size of each other part. It then appends a
 * new employee built from the branch and the BaseInfo fields, so that login name can sign in
 * afterwards.
 */
public class RegisterApi {

    static void install() {
        open("Sms/getVerificationCode", RegisterApi::sendCode);
        open("Register/getBaseInfo", r -> ok("", data.get("RegisterBaseInfo")));
        open("Organization/IsExist2", RegisterApi::organization);
        open("Product/getProductBigType", r -> SandboxServer.envelope(200, "", null, data.getAsJsonArray("ProductBigTypes")));
        open("Product/getProductTypeByBigType", r -> list("ProductTypes", "ProductBigTypeGuid", r.q.get("bigType")));
        open("Product/getBrandByProductType", RegisterApi::brands);
        open("Register/sendVerifyInfo", RegisterApi::register);
    }

    /** The SMS the phone receives: the code is kept with the number, and handed back for the app's own comparison. */
    static JsonObject sendCode(SandboxServer.Req r) {
        JsonObject in = r.json();
        JsonObject sms = new JsonObject();
        sms.addProperty("Phone", s(in, "Phone"));
        sms.addProperty("Code", String.format("%06d", new Random().nextInt(1000000)));
        data.getAsJsonArray("Sms").add(sms);
        return ok("验证码已发送", sms.get("Code"));
    }

    /** The last code sent to the phone, as its owner reads it. */
    public static String sms(String phone) {
        return all("Sms").filter(o -> phone.equals(s(o, "Phone"))).reduce((a, b) -> b).map(o -> s(o, "Code")).orElse(null);
    }

    /** The registration the server received from the phone number. */
    public static JsonObject registration(String mobile) {
        return all("Registrations").filter(o -> mobile.equals(s(o.getAsJsonObject("BaseInfo"), "Mobile"))).findFirst().orElse(null);
    }

    static JsonObject organization(SandboxServer.Req r) {
        JsonObject org = branch(r.q.get("code"));
        if (org == null) return fail(400, "网点编码不存在");
        String mobile = r.q.getOrDefault("mobile", "");
        if (all("Employees").anyMatch(e -> mobile.equals(s(e, "Mobile")))) return fail(400, "该手机号码已注册");
        return ok("网点：" + s(org, "GroupName"), null);
    }

    static JsonObject list(String key, String field, String value) {
        JsonArray list = new JsonArray();
        all(key).filter(o -> s(o, field).equals(value)).forEach(list::add);
        return SandboxServer.envelope(200, "", null, list);
    }

    /** The brands that have products of the type. */
    static JsonObject brands(SandboxServer.Req r) {
        JsonArray list = new JsonArray();
        all("Products").filter(p -> s(p, "ProductTypeGuid").equals(r.q.get("productType"))).forEach(p -> {
            JsonObject b = SandboxServer.pick(p, "BrandGuid", "BrandName");
            if (!list.contains(b)) list.add(b);
        });
        return SandboxServer.envelope(200, "", null, list);
    }

    /** Keeps the registration with the names and sizes of its photos, and adds the engineer it describes. */
    static JsonObject register(SandboxServer.Req r) {
        Map<String, byte[]> parts = r.parts();
        JsonObject bean = JsonParser.parseString(new String(parts.remove("bean"), UTF_8)).getAsJsonObject();
        JsonObject base = bean.getAsJsonObject("BaseInfo");
        JsonObject org = branch(s(base, "BranchCode"));
        if (org == null) return fail(400, "网点编码不存在");
        if (all("Employees").anyMatch(e -> s(e, "Code").equals(s(base, "LoginName")))) return fail(400, "登录账号已存在");
        JsonObject files = new JsonObject();
        parts.forEach((name, bytes) -> files.addProperty(name, bytes.length));
        bean.add("Files", files);
        data.getAsJsonArray("Registrations").add(bean);

        JsonObject e = SandboxServer.pick(org, "GroupId", "GroupName", "CompanyId", "CompanyName", "OrganizationId", "FullName");
        e.addProperty("UserId", UUID.randomUUID().toString().toUpperCase());
        e.addProperty("Code", s(base, "LoginName"));
        e.addProperty("UserCode", s(base, "LoginName"));
        e.addProperty("Password", s(base, "Password"));
        e.addProperty("UserType", 0);
        e.addProperty("UserName", s(base, "Name"));
        e.addProperty("Mobile", s(base, "Mobile"));
        e.addProperty("IdCard", s(base, "IdCard"));
        for (String k : new String[]{"UnionId", "FullPath", "FilePath", "FileName", "EServiceKey", "OpenIMAppKey", "Secretkey"})
            e.addProperty(k, "");
        for (String k : new String[]{"IsVanwardEmployee", "IsCreateOrder", "IsHistorySearch", "IsShowProject", "IsShowPickUp", "IsFeedBack"})
            e.addProperty(k, false);
        e.addProperty("Rate", 0);
        e.addProperty("Compare", 0);
        e.add("MirrorUrls", new JsonArray());
        data.getAsJsonArray("Employees").add(e);
        return ok("注册信息已提交，请使用登录账号登录", null);
    }

    static JsonObject branch(String code) {
        return all("Organizations").filter(o -> s(o, "Code").equals(code)).findFirst().orElse(null);
    }
}
