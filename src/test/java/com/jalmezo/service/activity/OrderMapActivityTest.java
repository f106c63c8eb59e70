/*
 * Checks that the profile tab's position button opens a map whose own-position marker shows the
 * coordinates the location service reports. The location is fed in through a system property that
 * is set before the server starts and cleared after it stops.
 */
package com.jalmezo.service.activity;

import android.app.Activity;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.service.GpsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderMapActivityTest {

    @Before
    public void startServer() throws Exception {
        // The property holds latitude first and then longitude; the map text asserted at the end
        // lists them the other way round, with 经度 120.1551 before 纬度 30.2741.
        System.setProperty("stub.location", "30.2741,120.1551");
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
        // The property is cleared after the server stops so the stub location does not carry over
        // into later tests in the same JVM.
        System.clearProperty("stub.location");
    }

    /** 当前位置 on the profile tab shows where the location service finds the engineer. */
    @Test
    public void showsMyPosition() throws Exception {
        Activity home = Session.home();
        StartHost.startService(GpsService.class);
        home.findViewById(R.id.btn_location).performClick();
        Activity map = StartHost.launch(shadowOf(home.getApplication()).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> StartHost.texts(map).contains("我的位置")));
        StartHost.click(map, "我的位置");
        assertTrue(StartHost.texts(map).toString(), StartHost.texts(map).contains("经度：120.1551\n纬度：30.2741"));
    }
}
