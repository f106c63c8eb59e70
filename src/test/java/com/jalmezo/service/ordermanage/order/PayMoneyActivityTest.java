/*
 * Tests online payment of a finished order. showQrCode() goes from the finished detail's 支付 prompt
 * to the payment screen, picks 微信支付, confirms, and waits for the QR image in the newest window.
 * The first test fetches the same QR image from the sandbox, decodes it, then marks the order paid
 * on the server and expects the screen to report it. The second closes the QR and leaves the
 * screen before marking the order paid and expects no report.
 */
package com.jalmezo.service.ordermanage.order;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.OrderDetailApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayMoneyActivityTest {

    static final String FINISHED_ONLINE_PAY = "8D4F1C20-0012-4B6A-8C2D-0000000000AC";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** An unpaid online-pay order offers payment; the QR asks the order's amount, and the screen reports paid once the server holds the order paid. */
    @Test
    public void customerPaysByQrCode() throws Exception {
        Activity pay = showQrCode();
        String scanned = OrderDetailActivityTest.decode(read("http://sandbox.as.service.example:8000/made/pay/" + FINISHED_ONLINE_PAY + ".png"));
        // The decoded text must end with the order GUID, pay type 1 and the 120.00 the payment
        // screen shows.
        assertTrue(scanned, scanned.endsWith("docGuid=" + FINISHED_ONLINE_PAY + "&payType=1&money=120.00"));
        StartHost.settle();
        assertTrue(!StartHost.texts(pay).contains("支付成功"));

        // IsPaySuccess on the server record is the only change between the two checks, so 支付成功
        // appearing shows the screen asked the server again.
        OrderDetailApi.order(FINISHED_ONLINE_PAY).addProperty("IsPaySuccess", true);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(pay).contains("支付成功")));
        StartHost.click(pay, "确定");
        // 确定 sets paySuccess true in the result for the caller.
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("paySuccess", false));
    }

    /** Once the QR code is closed and the screen left, the app stops asking whether the order is paid. */
    @Test
    public void closedPaymentStopsAsking() throws Exception {
        Activity pay = showQrCode();
        StartHost.settle();
        // The QR dialog has its own window, found by last(); its close button is clicked before
        // back leaves the screen.
        WindowManagerGlobal.getInstance().getRootView(last()).findViewById(R.id.btnClose).performClick();
        pay.onBackPressed();
        OrderDetailApi.order(FINISHED_ONLINE_PAY).addProperty("IsPaySuccess", true);
        // The 3 s sleep gives any pending check time to run before the screen is asserted not to
        // show 支付成功.
        Thread.sleep(3000);
        assertFalse(StartHost.waitFor(() -> StartHost.texts(pay).contains("支付成功")));
    }

    /** The finished online-pay order's 支付, 微信支付 and 确认支付: the QR code shows. */
    private static Activity showQrCode() throws Exception {
        Session.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFinishDetailActivity.class);
        intent.putExtra(OrderFinishDetailActivity.P_ORDER_LIST_TYPE, 3);
        intent.putExtra(OrderFinishDetailActivity.P_ORDER_TYPE, 0);
        intent.putExtra(OrderFinishDetailActivity.P_ORDER_ID, FINISHED_ONLINE_PAY);
        Activity finished = StartHost.launch(intent);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(finished).contains("是否立即进行在线支付？")));
        StartHost.click(finished, "支付");
        Activity pay = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(StartHost.texts(pay).contains("¥ 120.00"));

        StartHost.click(pay, "微信支付");
        StartHost.click(pay, "确认支付");
        ImageView code = (ImageView) WindowManagerGlobal.getInstance().getRootView(last()).findViewById(R.id.imv_code);
        assertTrue(StartHost.waitFor(() -> code.getDrawable() != null));
        return pay;
    }

    /**
     * The last of the window root names is taken as the newest window.
     */
    static String last() {
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        return roots[roots.length - 1];
    }

    static byte[] read(String url) throws Exception {
        // try-with-resources closes the stream after all bytes are read.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
