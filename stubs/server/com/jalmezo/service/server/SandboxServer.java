// Stand-in for the app's backend on the sandbox host: JDK HttpServer on port 8000, state in memory
// seeded from stubs/server/data.json and changed by the app's calls.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Holds the whole backend state in the static data object, which start reloads from data.json,
 * plus a map from session ids to user ids. Handlers are registered by name in the static block and
 * by each area's install method; those added with open skip the session check. start runs two
 * loopback HttpServers: the API port serves /api/, files under stubs/server/www and any paths in
 * files, while the web port serves files only. handleApi checks, in order, that the name is known,
 * the md5 sign with app id and key, the minimum app version (426 with Version), and the session
 * (600) before calling the handler. Any exception becomes 400, and every API reply goes out as
 * HTTP 200 carrying the ReturnCode/Message/DataItem/DataList envelope. Req keeps the query in a
 * key-sorted TreeMap, which signed relies on for parameter order, resolves the sid cookie to an
 * employee, and splits multipart bodies through ISO-8859-1 so their bytes survive unchanged.
 */
public class SandboxServer {

    public static final int PORT = 8000;
    /** The web host of the sandbox (Config: notice, training and file pages for kDevelopType 3). */
    public static final int WEB_PORT = 8188;
    static final String DIR = "stubs/server/";

    interface Api {
        JsonObject call(Req r) throws Exception;
    }

    /** The whole state: the data file's tree, changed in place by the calls. */
    static JsonObject data;
    static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Api> apis = new HashMap<>();
    private static final Set<String> open = new HashSet<>();
    /** Paths outside /api/ that an area serves from its own state (e.g. files it makes). */
    static final Map<String, HttpHandler> files = new HashMap<>();
    private static HttpServer server, web;

    static {
        open("Login/employee", SandboxServer::login);
        open("Push/UnSetTag", SandboxServer::unSetTag);
        open("Version/CheckNewVersion", SandboxServer::checkNewVersion);
        open("Crash/SaveCrash", r -> {
            data.getAsJsonArray("Crashes").add(r.json());
            return ok("保存成功", null);
        });
        api("Push/SetTag2", r -> {
            JsonObject in = r.json();
            r.user.addProperty("RegistrationID", s(in, "RegistrationID"));
            r.user.addProperty("Tag", s(in, "Tag"));
            return ok("设置成功", null);
        });
        api("Order/GetHomePageInfo", SandboxServer::homePageInfo);
        api("Employee/GetEmployeeDetail", SandboxServer::employeeDetail);
        api("Notice/GetAnnounce", r -> {
            JsonObject n = all("Notices").filter(o -> o.get("MustRead").getAsBoolean() && !has(o, "ReadBy", r.uid()))
                    .findFirst().orElse(null);
            if (n == null) return ok("", null);
            JsonObject info = new JsonObject();
            info.addProperty("NoticeGuid", s(n, "DocGuid"));
            info.add("ReadTime", n.get("ReadTime"));
            return ok("", info);
        });
        api("Gps/UploadLocation", r -> {
            JsonObject in = r.json();
            r.user.add("Latitude", in.get("Latitude"));
            r.user.add("Longitude", in.get("Longitude"));
            return ok("上传成功", null);
        });
        RegisterApi.install();
        SyncApi.install();
        OrderListApi.install();
        TrainApi.install();
        InstallApi.install();
        RepairApi.install();
        AccountApi.install();
        ActivationApi.install();
        OrderDetailApi.install();
        PayApi.install();
        NoticeApi.install();
        ProfileApi.install();
        FinishedOrderApi.install();
        CreateOrderApi.install();
        HistoryApi.install();
        ProjectApi.install();
    }

    static void api(String name, Api api) {
        apis.put(name, api);
    }

    /** An api that needs no session. */
    static void open(String name, Api api) {
        apis.put(name, api);
        open.add(name);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("server stand-in listening on port " + PORT);
    }

    /** Starts on a fresh copy of the data file's state. */
    public static void start() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), UTF_8)).getAsJsonObject();
        sessions.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/", SandboxServer::handleApi);
        server.createContext("/", SandboxServer::handleFile);
        files.forEach(server::createContext);
        server.start();
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), WEB_PORT), 0);
        web.createContext("/", SandboxServer::handleFile);
        files.forEach(web::createContext);
        web.start();
    }

    public static void stop() {
        if (server != null) server.stop(0);
        if (web != null) web.stop(0);
        server = web = null;
    }

    private static void handleApi(HttpExchange ex) throws IOException {
        JsonObject res;
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Req r = new Req(ex);
            Api api = apis.get(name);
            if (api == null) res = fail(400, "接口不存在：" + name);
            else if (!r.signed()) res = fail(400, "签名错误");
            else if (older(r.q.get("appversion"), s(data.getAsJsonObject("Version"), "MinVersionName")))
                res = envelope(426, "当前版本过低，请更新后使用", data.get("Version"), null);
            else if (r.user == null && !open.contains(name)) res = fail(600, "登录已失效，请重新登录");
            else res = api.call(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = fail(400, "服务器错误：" + e);
        }
        send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(UTF_8));
    }

    private static void handleFile(HttpExchange ex) throws IOException {
        Path p = Paths.get(DIR + "www", ex.getRequestURI().getPath());
        if (Files.isRegularFile(p))
            send(ex, 200, p.toString().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", Files.readAllBytes(p));
        else send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** One call: query parameters, body and the employee of the session cookie. */
    static class Req {
        final HttpExchange ex;
        final TreeMap<String, String> q = new TreeMap<>();
        final byte[] body;
        JsonObject user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null)
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
                }
            body = ex.getRequestBody().readAllBytes();
            for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
                for (String c : cookies.split(";"))
                    if (c.trim().startsWith("sid=")) user = employee(sessions.get(c.trim().substring(4)));
        }

        /** The sign of RequestUrl.build(): md5 of key+value of every parameter but sign, in key order, lower-cased. */
        boolean signed() throws Exception {
            StringBuilder sb = new StringBuilder();
            q.forEach((k, v) -> sb.append(k.equals("sign") ? "" : k + v));
            JsonObject app = data.getAsJsonObject("App");
            return s(app, "AppId").equals(q.get("appid")) && s(app, "AppKey").equals(q.get("appkey"))
                    && md5(sb.toString().toLowerCase(Locale.CHINA)).equals(q.get("sign"));
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
        }

        String uid() {
            return s(user, "UserId");
        }

        /** The parts of a multipart/form-data body by name, each its raw bytes. */
        Map<String, byte[]> parts() {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String all = new String(body, ISO_8859_1);
            Map<String, byte[]> parts = new LinkedHashMap<>();
            for (String p : all.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int h = p.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : p.substring(0, h));
                if (m.find()) parts.put(m.group(1), p.substring(h + 4, p.length() - 2).getBytes(ISO_8859_1));
            }
            return parts;
        }
    }

    // ---- handlers

    static JsonObject login(Req r) {
        JsonObject in = r.json();
        String code = s(in, "Code"), pwd = s(in, "Password"), unionId = s(in, "UnionId");
        int type = in.get("UserType").getAsInt();
        JsonObject e = all("Employees").filter(o -> code.equals(s(o, "Code")) && o.get("UserType").getAsInt() == type
                // service users send the md5 of the password, branch and center users the password itself
                && (type == 0 ? pwd.equalsIgnoreCase(s(o, "Password")) : pwd.equals(s(o, "Password")))).findFirst().orElse(null);
        if (e == null) return fail(400, "账号或密码错误");
        if (!unionId.isEmpty() && !s(e, "UnionId").isEmpty() && !unionId.equals(s(e, "UnionId")))
            return fail(8003, "该微信未绑定此账号");
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, s(e, "UserId"));
        r.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        return ok("登录成功", pick(e, "UserId", "Code", "UserCode", "UserName", "IdCard", "GroupId", "GroupName", "CompanyId",
                "CompanyName", "IsVanwardEmployee", "EServiceKey", "OpenIMAppKey", "Secretkey"));
    }

    static JsonObject unSetTag(Req r) {
        JsonObject e = employee(s(r.json(), "Key"));
        if (e == null) return fail(400, "用户不存在");
        e.remove("Tag");
        return ok("注销成功", null);
    }

    static JsonObject checkNewVersion(Req r) {
        JsonObject v = data.getAsJsonObject("Version");
        return older(r.q.get("appversion"), s(v, "VersionName")) ? ok("发现新版本", v) : fail(400, "已是最新版本");
    }

    /** True when the dotted version a is below b. */
    static boolean older(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d < 0;
        }
        return false;
    }

    static JsonObject homePageInfo(Req r) {
        String me = r.uid();
        JsonObject c = pick(r.user, "IsShowPickUp", "IsFeedBack", "IsShowProject", "IsHistorySearch", "IsCreateOrder");
        c.addProperty("WaitCount", all("Orders").filter(o -> me.equals(s(o, "UserId")) && o.get("OrderListType").getAsInt() == 1).count());
        c.addProperty("NoticeCount", all("Notices").filter(o -> !has(o, "ReadBy", me)).count());
        c.addProperty("TrainCount", all("Trainings").filter(o -> !has(o, "FinishedBy", me)).count());
        return ok("", c);
    }

    static JsonObject employeeDetail(Req r) {
        JsonObject d = pick(r.user, "Code", "Mobile", "Rate", "Compare", "OrganizationId", "FullName", "FullPath", "FilePath",
                "FileName", "MirrorUrls");
        d.addProperty("EmployeeId", r.uid());
        d.addProperty("RealName", s(r.user, "UserName"));
        return ok("", d);
    }

    // ---- helpers

    static JsonObject ok(String message, JsonElement item) {
        return envelope(200, message, item, null);
    }

    static JsonObject fail(int code, String message) {
        return envelope(code, message, null, null);
    }

    static JsonObject envelope(int code, String message, JsonElement item, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("ReturnCode", code);
        o.addProperty("Message", message);
        o.add("DataItem", item);
        o.add("DataList", list);
        return o;
    }

    static Stream<JsonObject> all(String key) {
        return StreamSupport.stream(data.getAsJsonArray(key).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static JsonObject employee(String userId) {
        return userId == null ? null : all("Employees").filter(o -> userId.equals(s(o, "UserId"))).findFirst().orElse(null);
    }

    /** A new object with the given members of o. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) p.add(k, o.get(k));
        return p;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        return o.getAsJsonArray(arrayKey).contains(new JsonPrimitive(value));
    }

    private static int num(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }
}
