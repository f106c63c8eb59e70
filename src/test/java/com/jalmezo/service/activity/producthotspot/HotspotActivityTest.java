/*
 * Runs the hotspot activation flow twice against the sandbox server and a simulated appliance:
 * once from a finished order's menu and once as a spot-check from the home tile. Each test taps
 * 开启服务 before starting the appliance. It then steps through device info, network verification and
 * activation, waiting for each label to appear before tapping it. The activity's own server is
 * stopped in a finally block, so a failed step does not leave it running for the next test.
 */
package com.jalmezo.service.activity.producthotspot;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.OrderFinishDetailActivityTest;
import com.jalmezo.service.server.HotspotAppliance;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotspotActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /**
     * Returns true once the activity shows the text; callers wrap it in assertTrue so that a
     * timeout fails the step.
     */
    static boolean shows(Activity activity, String text) {
        return StartHost.waitFor(() -> StartHost.texts(activity).contains(text));
    }

    /** Activate: from the finished order's menu; the appliance's barcode is not the order's, and the user goes on. */
    @Test
    public void activatesTheOrdersProductWithAnotherBarcode() throws Exception {
        Session.home();
        Activity detail = OrderFinishDetailActivityTest.open();
        OrderFinishDetailActivityTest.menu(detail, "激活产品");
        // Index 1 picks the second entry in the dialog's list of activation methods, which leads
        // to the hotspot screen.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Activity hotspot = StartHost.launch(shadowOf(detail).getNextStartedActivity());
        try {
            StartHost.click(hotspot, "开启服务");
            HotspotAppliance.start();
            assertTrue(shows(hotspot, "获取设备信息"));
            StartHost.click(hotspot, "获取设备信息");
            assertTrue(shows(hotspot, "网络激活验证"));
            StartHost.click(hotspot, "网络激活验证");
            // The simulated appliance reports a barcode that differs from the order's, so the
            // mismatch question appears, and answering 是 carries on with activation.
            assertTrue(shows(hotspot, "工单条码与产品条码不一致，是否继续进行激活？"));
            StartHost.click(hotspot, "是");
            StartHost.click(hotspot, "激活设备");
            assertTrue(shows(hotspot, "激活成功"));
        } finally {
            ((HotspotActivity) hotspot).stopServer();
        }
    }

    /** Spot-check: the appliance joins the app's server, gives its code, takes the B code, the check is recorded. */
    @Test
    public void spotCheckOverTheHotspot() throws Exception {
        Activity home = Session.home();
        // The spot-check starts from the home tile rather than from an order, so no barcode
        // question is expected before 验证成功.
        assertTrue(shows(home, "激活抽检(热点)"));
        StartHost.click(home, "激活抽检(热点)");
        Activity hotspot = StartHost.launch(shadowOf(home.getApplication()).getNextStartedActivity());
        try {
            StartHost.click(hotspot, "开启服务");
            HotspotAppliance.start();
            assertTrue(shows(hotspot, "获取设备信息"));
            StartHost.click(hotspot, "获取设备信息");
            assertTrue(shows(hotspot, "网络激活验证"));
            StartHost.click(hotspot, "网络激活验证");
            assertTrue(shows(hotspot, "验证成功，请激活设备"));
            StartHost.click(hotspot, "确定");
            StartHost.click(hotspot, "激活设备");
            assertTrue(shows(hotspot, "抽检成功"));
        } finally {
            ((HotspotActivity) hotspot).stopServer();
        }
    }
}
