package com.jalmezo.service.ordermanage.order;

import android.app.Activity;
import android.content.Intent;

import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class OrderDetailActivityTest {

    static final String WAIT_INSTALL = "8D4F1C20-0003-4B6A-8C2D-0000000000A3";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    @Test
    public void explore() throws Exception {
        Session.home();
        Activity d = open(1, 0, WAIT_INSTALL);
        System.out.println("TEXTS " + StartHost.texts(d));
    }

    /** The detail screen as the order list row opens it. */
    static Activity open(int listType, int orderType, String docGuid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("OrderListType", listType);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderID", docGuid);
        Activity a = StartHost.launch(intent);
        StartHost.waitFor(() -> false);
        return a;
    }
}
