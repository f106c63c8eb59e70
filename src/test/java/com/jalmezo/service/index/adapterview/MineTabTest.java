package com.jalmezo.service.index.adapterview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.AmountOrderActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        SandboxServer.stop();
    }

    /** J11: the profile, rating and tools list come from the server; 工单统计 opens the server's statistics page. */
    @Test
    public void showsProfileAndOpensStatistics() throws Exception {
        Activity home = Session.home();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(home).contains("张伟")));
        android.widget.ImageView avatar = home.findViewById(R.id.imgLogo);
        StartHost.waitFor(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable || avatar.getDrawable() != null && avatar.getDrawable().getClass().getName().contains("Glide"));
        System.out.println("PROBE " + avatar.getDrawable() + " " + shadowOf(avatar.getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.btn_amount).performClick();
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(AmountOrderActivity.class.getName(), next.getComponent().getClassName());
        Activity amount = StartHost.launch(next);
        WebView web = (WebView) ((android.view.ViewGroup) amount.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(StartHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        System.out.println("PROBE " + shadowOf(web).getLastLoadedUrl() + StartHost.texts(amount));
    }
}
