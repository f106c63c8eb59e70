// Stand-in for the backend's training calls (Train/*), the course pages and the study page of the web
// host, and the questionnaire gate (Order/GetSurvey), on the trainings and surveys of the server state.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class TrainApi {

    static void install() {
        api("Order/GetSurvey", r -> {
            JsonObject survey = all("Surveys").filter(o -> !has(o, "FilledBy", r.uid())).findFirst().orElse(null);
            JsonObject q = new JsonObject();
            q.addProperty("NeedFillQuestionaire", survey != null);
            if (survey != null) {
                q.addProperty("SurveyUrl", s(survey, "Url") + "?employeeId=" + r.uid());
                q.addProperty("SurveyTitle", s(survey, "Title"));
                q.add("NeedLimitGetOrder", survey.get("LimitGetOrder"));
            }
            return ok("", q);
        });
        // the survey page: the form posts its answers back to the page's own address
        files.put("/html/survey.html", ex -> {
            if (ex.getRequestMethod().equals("POST")) {
                String me = ex.getRequestURI().getQuery().replace("employeeId=", "");
                all("Surveys").filter(o -> s(o, "Url").endsWith(ex.getRequestURI().getPath()) && !has(o, "FilledBy", me))
                        .forEach(o -> o.getAsJsonArray("FilledBy").add(me));
            }
            send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(Paths.get(DIR + "www/html/survey.html")));
        });
        api("Train/GetTrainUrl", r -> ok("", edu()));
        files.put("/Basic/B_notify/TrainDetail.aspx", TrainApi::course);
        // the study page (Edu.EduUrl): every course, each linked to its page
        files.put("/html/edu.html", ex -> page(ex, "在线学习", all("Trainings").map(t -> "<p><a href=\"/Basic/B_notify/TrainDetail.aspx?DocGuid="
                + s(t, "DocGuid") + "\">" + s(t, "Title") + "</a></p>").collect(Collectors.joining())));
        api("Train/GetTrains", r -> r.q.get("type").equals("1") ? ok("", necessary(r.uid())) : envelope(200, "", null,
                all("Trainings").filter(t -> !t.get("Necessary").getAsBoolean())
                        .map(t -> { JsonObject o = pick(t, "DocGuid"); o.add("Name", t.get("Title")); return o; })
                        .collect(JsonArray::new, JsonArray::add, JsonArray::addAll)));
        api("Train/GetTrainsByProductTypeGuid", r -> envelope(200, "", null,
                all("Trainings").filter(t -> t.get("Necessary").getAsBoolean() && s(t, "ProductTypeGuid").equals(r.q.get("procutTypeGuid")))
                        .map(t -> {
                            JsonObject o = pick(t, "DocGuid", "Title", "PublishedOn", "StudyTime");
                            o.addProperty("TrainCount", has(t, "FinishedBy", r.uid()) ? 1 : 0);
                            return o;
                        }).collect(JsonArray::new, JsonArray::add, JsonArray::addAll)));
        api("Train/FinishTrain", r -> {
            JsonObject t = all("Trainings").filter(o -> s(o, "DocGuid").equals(r.q.get("trainItemGuid"))).findFirst().orElse(null);
            if (t == null) return fail(400, "培训不存在");
            if (!has(t, "FinishedBy", r.uid())) t.getAsJsonArray("FinishedBy").add(r.uid());
            long left = all("Trainings").filter(o -> o.get("Necessary").getAsBoolean() && !has(o, "FinishedBy", r.uid())).count();
            return ok(left > 0 ? "已完成本次培训，还有" + left + "项必修培训未完成" : "已完成全部必修培训", new JsonPrimitive(String.valueOf(left)));
        });
    }

    /** TrainDetail.aspx?DocGuid=: the course's title, kind, product type, date and study time. */
    private static void course(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String guid = query == null || !query.startsWith("DocGuid=") ? "" : URLDecoder.decode(query.substring(8), UTF_8);
        JsonObject t = all("Trainings").filter(o -> s(o, "DocGuid").equals(guid)).findFirst().orElse(null);
        if (t == null) {
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
            return;
        }
        String type = all("ProductTypes").filter(p -> s(p, "DocGuid").equals(s(t, "ProductTypeGuid")))
                .map(p -> "，" + s(p, "ProductTypeName")).findFirst().orElse("");
        page(ex, s(t, "Title"), "<p>" + (t.get("Necessary").getAsBoolean() ? "必修课程" : "其它课程") + type + "</p><p>发布日期："
                + s(t, "PublishedOn") + "</p><p>培训时间：" + s(t, "StudyTime") + "秒</p>");
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    /** The study platform as the server keeps it (Train/GetTrainUrl). */
    public static JsonObject edu() {
        return data.getAsJsonObject("Edu");
    }

    /** The product types with necessary trainings under their big types; Train: those not all finished by the employee. */
    private static JsonObject necessary(String me) {
        JsonArray bigTypes = new JsonArray(), types = new JsonArray(), open = new JsonArray();
        Set<String> bigGuids = new HashSet<>();
        all("ProductTypes").filter(p -> all("Trainings").anyMatch(t -> t.get("Necessary").getAsBoolean() && s(t, "ProductTypeGuid").equals(s(p, "DocGuid"))))
                .forEach(p -> {
                    JsonObject type = pick(p, "DocGuid", "ProductBigTypeGuid", "ProductTypeName");
                    types.add(type);
                    bigGuids.add(s(p, "ProductBigTypeGuid"));
                    if (all("Trainings").anyMatch(t -> t.get("Necessary").getAsBoolean() && s(t, "ProductTypeGuid").equals(s(p, "DocGuid")) && !has(t, "FinishedBy", me)))
                        open.add(type);
                });
        all("ProductBigTypes").filter(b -> bigGuids.contains(s(b, "DocGuid")))
                .forEach(b -> {
                    JsonObject o = new JsonObject();
                    o.add("ProductBigTypeGuid", b.get("DocGuid"));
                    o.add("ProductBigTypeName", b.get("Name"));
                    bigTypes.add(o);
                });
        JsonObject info = new JsonObject();
        info.add("ProductBigType", bigTypes);
        info.add("ProductType", types);
        info.add("Train", open);
        return info;
    }
}
