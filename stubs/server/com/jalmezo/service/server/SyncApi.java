package com.jalmezo.service.server;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Offline mode: the base database file, the processing orders to take along, and their upload. */
class SyncApi {

    static void install() {
        api("Sync/CheckDbVersion", SyncApi::checkDbVersion);
        api("Sync/GetProcessOrder", SyncApi::processOrders);
        api("Sync/SyncProcessOrder2", SyncApi::upload);
        files.put("/offlinedb/", SyncApi::baseDbFile);
        files.put("/photo/", SyncApi::photo);
    }

    static JsonObject checkDbVersion(Req r) throws Exception {
        JsonObject v = version();
        JsonObject o = new JsonObject();
        o.addProperty("DbName", dbName());
        o.addProperty("Update", !(s(v, "DbDate").equals(r.q.get("dbDate")) && baseMd5().equals(r.q.get("md5"))));
        return ok("", o);
    }

    /** The user's processing orders of the type, with their app data, photos and parts. */
    static JsonObject processOrders(Req r) {
        String me = r.uid(), type = r.q.get("orderType");
        JsonArray service = new JsonArray(), app = new JsonArray(), photo = new JsonArray(), part = new JsonArray();
        all("Orders").filter(o -> me.equals(s(o, "UserId")) && o.get("OrderListType").getAsInt() == 2 && s(o, "OrderType").equals(type))
                .forEach(o -> {
                    String guid = s(o, "DocGuid");
                    service.add(o);
                    all("OrderApps").filter(a -> guid.equals(s(a, "MainGuid"))).forEach(app::add);
                    all("OrderParts").filter(p -> guid.equals(s(p, "MainGuid"))).forEach(part::add);
                    all("OrderPhotos").filter(p -> guid.equals(s(p, "MainGuid"))).forEach(p -> {
                        JsonObject c = p.deepCopy();
                        c.remove("File");
                        c.addProperty("FullPath", "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/photo/" + s(p, "Photo"));
                        photo.add(c);
                    });
                });
        JsonObject o = new JsonObject();
        o.add("Service", service);
        o.add("App", app);
        o.add("Photo", photo);
        o.add("Part", part);
        return ok("", o);
    }

    /** Takes what changed offline into the orders of the user; photo files come as parts named "type,order". */
    static JsonObject upload(Req r) {
        Map<String, byte[]> parts = r.parts();
        for (JsonElement e : array(parts, "ServiceBean")) {
            JsonObject in = local(e), order = all("Orders").filter(o -> s(o, "DocGuid").equals(s(in, "DocGuid"))
                    && r.uid().equals(s(o, "UserId"))).findFirst().orElse(null);
            if (order != null) in.entrySet().forEach(f -> order.add(f.getKey(), f.getValue()));
        }
        replace("OrderApps", array(parts, "AppBean"), "MainGuid");
        replace("OrderParts", array(parts, "UsedParts"), "MainGuid", "PartGuid");
        JsonArray photos = array(parts, "PhotoBean");
        for (JsonElement e : photos) {
            JsonObject p = e.getAsJsonObject();
            byte[] file = parts.get(s(p, "ImageType") + "," + s(p, "MainGuid"));
            if (file != null) p.addProperty("File", Base64.getEncoder().encodeToString(file));
        }
        replace("OrderPhotos", photos, "MainGuid", "ImageType");
        replace("OrderBespeaks", array(parts, "BespeakBean"), "MainGuid", "Bespeaktype");
        return ok("同步成功", null);
    }

    private static JsonArray array(Map<String, byte[]> parts, String name) {
        byte[] json = parts.get(name);
        return json == null ? new JsonArray() : JsonParser.parseString(new String(json, UTF_8)).getAsJsonArray();
    }

    /** A row as the server keeps it: without the app's local key and change flag. */
    private static JsonObject local(JsonElement e) {
        JsonObject o = e.getAsJsonObject().deepCopy();
        o.remove("SystemID");
        o.remove("IsModify");
        o.remove("Dirty");
        return o;
    }

    /** Puts each row into the list in place of the one with the same key values. */
    private static void replace(String list, JsonArray rows, String... keys) {
        JsonArray state = data.getAsJsonArray(list);
        for (JsonElement e : rows) {
            JsonObject row = local(e);
            for (int i = state.size() - 1; i >= 0; i--) {
                JsonObject old = state.get(i).getAsJsonObject();
                boolean same = true;
                for (String k : keys) same &= s(old, k).equals(s(row, k));
                if (same) state.remove(i);
            }
            state.add(row);
        }
    }

    // ---- the base database

    private static JsonObject version() {
        return data.getAsJsonObject("BaseDb").getAsJsonArray("Version").get(0).getAsJsonObject();
    }

    private static String dbName() {
        return "base" + s(version(), "DbVersion") + ".db";
    }

    private static String baseMd5() throws Exception {
        return md5(data.get("BaseDb").toString());
    }

    /** A SQLite file made from BaseDb: a table per member, a column per key of its rows; Version also gets the MD5. */
    static void baseDbFile(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/offlinedb/" + dbName())) {
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
            return;
        }
        File file = File.createTempFile("base", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            for (Map.Entry<String, JsonElement> table : data.getAsJsonObject("BaseDb").entrySet()) {
                JsonArray rows = table.getValue().getAsJsonArray();
                boolean isVersion = table.getKey().equals("Version");
                db.execSQL("CREATE TABLE " + table.getKey() + " (" + String.join(", ", rows.get(0).getAsJsonObject().keySet())
                        + (isVersion ? ", MD5" : "") + ")");
                for (JsonElement row : rows) {
                    ContentValues cv = new ContentValues();
                    for (Map.Entry<String, JsonElement> f : row.getAsJsonObject().entrySet()) {
                        JsonPrimitive v = f.getValue().getAsJsonPrimitive();
                        if (v.isBoolean()) cv.put(f.getKey(), v.getAsBoolean() ? 1 : 0);
                        else if (v.isNumber() && v.getAsDouble() % 1 == 0) cv.put(f.getKey(), v.getAsLong());
                        else if (v.isNumber()) cv.put(f.getKey(), v.getAsDouble());
                        else cv.put(f.getKey(), v.getAsString());
                    }
                    if (isVersion) cv.put("MD5", baseMd5());
                    db.insertOrThrow(table.getKey(), null, cv);
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            db.close();
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        file.delete();
    }

    /** A photo of an order: the file the app uploaded with it, else a file of the seed under www/photo. */
    static void photo(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/photo/".length());
        Path seed = Paths.get(DIR + "www/photo", name);
        String up = all("OrderPhotos").filter(p -> name.equals(s(p, "Photo")) && p.has("File")).map(p -> s(p, "File")).findFirst().orElse(null);
        byte[] file = up != null ? Base64.getDecoder().decode(up) : Files.isRegularFile(seed) ? Files.readAllBytes(seed) : null;
        if (file == null) send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
        else send(ex, 200, "image/jpeg", file);
    }
}
