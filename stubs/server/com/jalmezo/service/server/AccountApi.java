// Stand-in handlers for accounts: password change and the order counts of the accounts kept on the phone.
package com.jalmezo.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.jalmezo.service.server.SandboxServer.*;
import static java.nio.charset.StandardCharsets.UTF_8;

class AccountApi {

    static void install() {
        api("Login/ChangePassword", AccountApi::changePassword);
        api("Order/GetProcessOrderCount", AccountApi::processOrderCount);
    }

    /** The old password is checked as login checks it; the new one logs in from now on. */
    static JsonObject changePassword(Req r) {
        JsonObject in = r.json(), e = employee(s(in, "EmployeeId"));
        if (e == null) return fail(400, "用户不存在");
        String old = s(in, "OldPassword");
        if (!(e.get("UserType").getAsInt() == 0 ? old.equalsIgnoreCase(s(e, "Password")) : old.equals(s(e, "Password"))))
            return fail(400, "旧密码错误");
        e.addProperty("Password", s(in, "NewPassword"));
        return ok("密码修改成功，请重新登录", null);
    }

    /** Per account asked for: its orders in processing. */
    static JsonObject processOrderCount(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement el : JsonParser.parseString(new String(r.body, UTF_8)).getAsJsonArray()) {
            String id = s(el.getAsJsonObject(), "UserId");
            JsonObject c = new JsonObject();
            c.addProperty("UserId", id);
            c.addProperty("OrderCount", all("Orders").filter(o -> id.equals(s(o, "UserId")) && o.get("OrderListType").getAsInt() == 2).count());
            list.add(c);
        }
        return envelope(200, "", null, list);
    }
}
