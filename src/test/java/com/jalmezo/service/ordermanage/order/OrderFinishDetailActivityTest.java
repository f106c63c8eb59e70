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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFinishDetailActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    @Test
    public void probe() throws Exception {
        Session.home();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderFinishDetailActivity.class);
        i.putExtra("OrderListType", 3);
        i.putExtra("OrderType", 0);
        i.putExtra("OrderID", "8D4F1C20-0013-4B6A-8C2D-0000000000AD");
        i.putExtra("DocNo", "AZ202312270013");
        Activity a = StartHost.launch(i);
        StartHost.settle();
        System.out.println("PROBE " + StartHost.texts(a));
        shadowOf(a).clickMenuItem(1);
        StartHost.settle();
        StartHost.click(a, "上传服务单");
        System.out.println("PROBE " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(1);
        StartHost.settle();
        StartHost.click(a, "补图片");
        System.out.println("PROBE " + shadowOf(a).peekNextStartedActivityForResult().intent);
    }
}
