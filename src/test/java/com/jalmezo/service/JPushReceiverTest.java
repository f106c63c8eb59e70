/*
 * Robolectric test of the push-notification path. SandboxServer starts before each test and stops
 * after it. The test logs in, then broadcasts a notification-opened intent with the order's fields
 * in its EXTRA JSON. It checks that MainActivity starts, that the home screen shows the alert
 * text, and that tapping 查看工单 starts OrderDetailActivity with the order's type and id.
 */
package com.jalmezo.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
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
public class JPushReceiverTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** An opened order notification brings up the home screen with the message; 查看工单 opens the order in its list. */
    @Test
    public void openedOrderNotificationOpensOrder() throws Exception {
        // Session.home logs in through the login screen; its application is used both to send the
        // broadcast and to observe started activities.
        Application app = Session.home().getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Category and package are set to the app's own, so the broadcast goes only to this app's
        // receivers.
        opened.addCategory(app.getPackageName());
        opened.setPackage(app.getPackageName());
        opened.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "工单提醒");
        opened.putExtra("cn.jpush.android.ALERT", "您有一张新的安装工单，请及时处理");
        opened.putExtra("cn.jpush.android.EXTRA", "{\"OperationType\":2,\"EmployeeId\":\"5B2E7A10-0001-4C3D-9E1F-00000000A001\","
                + "\"OrderType\":0,\"OrderGuid\":\"8D4F1C20-0003-4B6A-8C2D-0000000000A3\"}");
        app.sendBroadcast(opened);
        // Lets posted work from the receiver run before started activities are checked.
        StartHost.settle();

        // getNextStartedActivity consumes the intent, so the later peek only sees activities
        // started after this point.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity home = StartHost.launch(main);
        assertTrue(StartHost.texts(home).contains("您有一张新的安装工单，请及时处理"));
        StartHost.click(home, "查看工单");
        // The detail screen starts asynchronously after the click, hence the wait.
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("OrderListType", -1));
        // The expected type and id are the OrderType and OrderGuid values given in the EXTRA JSON
        // above.
        assertEquals(0, detail.getIntExtra("OrderType", -1));
        assertEquals("8D4F1C20-0003-4B6A-8C2D-0000000000A3", detail.getStringExtra("OrderID"));
    }
}
