package com.jalmezo.service.activity.productactivate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.OrderFinishDetailActivityTest;
import com.jalmezo.service.server.ActivationApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** Taps an item of the profile tab and opens the screen it starts. */
    static Activity mine(Activity home, String item) throws Exception {
        assertTrue(StartHost.waitFor(() -> StartHost.texts(home).contains(item)));
        StartHost.click(home, item);
        return StartHost.launch(shadowOf(home.getApplication()).peekNextStartedActivity());
    }

    /** Taps the appliance in the list of devices found. */
    static void pick(Activity bluetooth) {
        ListView devices = bluetooth.findViewById(R.id.lstDevices);
        assertTrue(StartHost.waitFor(() -> devices.getCount() > 0));
        shadowOf(devices).performItemClick(0);
        StartHost.settle();
    }

    static boolean shows(Activity activity, String text) {
        return StartHost.waitFor(() -> StartHost.texts(activity).contains(text));
    }

    /** Activate: from the finished order's menu, the order's product is activated and the order no longer asks for it. */
    @Test
    public void activatesTheFinishedOrdersProduct() throws Exception {
        Session.home();
        Activity detail = OrderFinishDetailActivityTest.open();
        OrderFinishDetailActivityTest.menu(detail, "激活产品");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Activity bt = StartHost.launch(shadowOf(detail).getNextStartedActivity());
        pick(bt);
        StartHost.click(bt, "网络激活验证");
        StartHost.click(bt, "确定");
        StartHost.click(bt, "激活设备");
        assertTrue(shows(bt, "激活成功"));
        Activity again = OrderFinishDetailActivityTest.open();
        shadowOf(again).clickMenuItem(1);
        StartHost.settle();
        assertThrows(AssertionError.class, () -> StartHost.click(again, "激活产品"));
    }

    /** Spot-check: read the appliance's code, verify it, write the B code and record the check. */
    @Test
    public void spotCheckReadsVerifiesWritesAndRecords() throws Exception {
        Activity bt = mine(Session.home(), "激活抽检(蓝牙)");
        pick(bt);
        StartHost.click(bt, "网络激活验证");
        assertTrue(shows(bt, "验证成功，请激活设备"));
        StartHost.click(bt, "确定");
        StartHost.click(bt, "激活设备");
        assertTrue(shows(bt, "抽检成功"));
    }

    /** Self-test: the server's checks of the appliance, failed ones with their reason. */
    @Test
    public void selfTestListsTheServersChecks() throws Exception {
        Activity bt = mine(Session.home(), "激活自检(蓝牙)");
        pick(bt);
        List<String> texts = StartHost.texts(bt);
        assertTrue(texts.toString(), texts.containsAll(List.of("设备登记", "设备绑定", "设备未绑定到当前账号", "设备未激活")));
    }

    /** Bind: the bound appliance is offered for unbinding on the profile, and unbinding offers binding again. */
    @Test
    public void bindThenUnbindFromTheProfile() throws Exception {
        Activity home = Session.home();
        Activity bt = mine(home, "绑定蓝牙设备");
        Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
        pick(bt);
        assertTrue(shows(bt, "绑定成功"));
        StartHost.click(bt, "确定");
        assertTrue(bt.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(bt).getResultCode(), null);
        assertTrue(shows(home, "解绑蓝牙设备"));
        StartHost.click(home, "解绑蓝牙设备");
        StartHost.click(home, "解除绑定");
        assertTrue(shows(home, "解绑成功"));
        StartHost.click(home, "确定");
        assertTrue(shows(home, "绑定蓝牙设备"));
    }

    /** Without a network: the code goes out by SMS and the answer's B code is written to the appliance. */
    @Test
    public void withoutNetworkTheSmsAnswerActivates() throws Exception {
        Activity bt = mine(Session.home(), "激活抽检(蓝牙)");
        pick(bt);
        shadowOf((ConnectivityManager) bt.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartHost.click(bt, "网络激活验证");
        StartHost.click(bt, "确定");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent sms = shadowOf(bt).getNextStartedActivity();
        assertEquals("smsto:10690000000001", sms.getDataString());
        StartHost.type(bt, "[短信验证码]", ActivationApi.sms("13800000001", sms.getStringExtra("sms_body")));
        StartHost.click(bt, "短信激活验证");
        assertTrue(shows(bt, "激活成功"));
    }
}
