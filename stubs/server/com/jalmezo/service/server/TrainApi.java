// Stand-in for the backend's training calls (Train/*) and the questionnaire gate (Order/GetSurvey),
// on the trainings and surveys of the server state.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import static com.jalmezo.service.server.SandboxServer.*;

class TrainApi {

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
        api("Train/GetTrainUrl", r -> ok("", data.getAsJsonObject("Edu")));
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
