/*
 * Robolectric tests of the home screen's profile area and tools list against the sandbox server.
 * They check texts, each tool row's stored action, and the avatar loaded by Glide. They also check
 * the statistics page and WeChat binding, confirming server state through ProfileApi. The WeChat
 * uid comes from the system property stub.wechat.uid, which stopServer clears so it cannot carry
 * over into later tests in the same JVM.
 */
package com.jalmezo.service.index.adapterview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.AmountOrderActivity;
import com.jalmezo.service.server.ProfileApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        System.clearProperty("stub.wechat.uid");
        SandboxServer.stop();
    }

    /** Profile, rating, tools (each row holding its action) and the avatar (loaded from the web host) from the server; 工单统计 opens the server's statistics page. */
    @Test
    public void showsProfileAndOpensStatistics() throws Exception {
        Activity home = Session.home();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(home).contains("张伟")));
        assertTrue(StartHost.texts(home).containsAll(List.of("10001", "13800000001", "华东区/城东服务网点",
                "服务评分与区域相比 +3.20%", "实名认证", "服务统计")));
        // Each tools row keeps its action name in txt_action next to its title; if the row is not
        // laid out, item() returns null and this line throws.
        assertEquals("GetOrderAnalysisUrl", ((TextView) item(home, "服务统计").findViewById(R.id.txt_action)).getText().toString());
        ImageView avatar = home.findViewById(R.id.imgLogo);
        // faded in from the placeholder, or straight from Glide's memory cache
        assertTrue(StartHost.waitFor(() -> avatar.getDrawable() instanceof GlideDrawable || avatar.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) avatar.getDrawable()).getDrawable(1) instanceof GlideDrawable));

        // btn_amount is the statistics entry; its intent must name AmountOrderActivity.
        home.findViewById(R.id.btn_amount).performClick();
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(AmountOrderActivity.class.getName(), next.getComponent().getClassName());
        Activity amount = StartHost.launch(next);
        // The WebView is the first child of the content frame, meaning the activity uses it as its
        // content view.
        WebView web = (WebView) ((ViewGroup) amount.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(StartHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        // Fetches the loaded URL over HTTP from the sandbox host; the "\\A" delimiter makes
        // Scanner return the whole body as one token.
        String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), UTF_8).useDelimiter("\\A").next();
        // The page text is passed as the assertion message, so a failure shows what the server
        // returned.
        assertTrue(page, page.contains("待服务：2"));
    }

    /** Signed in to WeChat, 绑定微信 stores its uid as the employee's UnionId on the server, and 解绑微信 clears it. */
    @Test
    public void bindsAndUnbindsWechat() throws Exception {
        System.setProperty("stub.wechat.uid", "oWx10001");
        Activity home = Session.home();
        assertTrue(StartHost.waitFor(() -> item(home, "绑定微信") != null));
        item(home, "绑定微信").performClick();
        // Binding is sent asynchronously, so the test polls the server record until UnionId
        // matches the property set above.
        assertTrue(StartHost.waitFor(() -> "oWx10001".equals(ProfileApi.employee("10001").get("UnionId").getAsString())));
        item(home, "解绑微信").performClick();
        // Unbinding asks for confirmation first; 是 confirms it.
        StartHost.click(home, "是");
        // After unbinding, UnionId is an empty string; getAsString would throw if the field were
        // absent or null.
        assertTrue(StartHost.waitFor(() -> ProfileApi.employee("10001").get("UnionId").getAsString().isEmpty()));
    }

    /** The row of the tools list that shows the title. */
    private static View item(Activity home, String title) {
        // Only attached rows are checked, and null is returned when none shows the title; the wait
        // in bindsAndUnbindsWechat relies on that null.
        RecyclerView list = home.findViewById(R.id.recycler_amounts);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.txt_amount)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
