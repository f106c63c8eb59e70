/*
 * Drives the history-order search against the sandbox server that each test starts and stops,
 * going from the home tile through the order list to one order's detail. The search is tried with
 * three inputs in turn: both fields empty, a phone number with no orders, and a barcode that has
 * one. Each outcome is read either from the latest toast or from the next activity that was
 * started.
 */
package com.jalmezo.service.activity;

import android.app.Activity;

import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindHistoryActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** A product's barcode finds its orders, and an order's detail shows who served it and the parts used. */
    @Test
    public void barcodeFindsOrderAndDetail() throws Exception {
        Activity home = Session.home();
        tile(home, "历史工单");
        Activity find = StartHost.launch(next());
        // With both fields empty, the search item is refused on the spot, so the toast is checked
        // at once without waiting.
        shadowOf(find).clickMenuItem(1);
        assertEquals("产品条码或用户电话不能为空", ShadowToast.getTextOfLatestToast());

        StartHost.type(find, "[请输入用户电话]", "13900000000");
        shadowOf(find).clickMenuItem(1);
        // The phone search goes to the server, so the test polls for the toast instead of reading
        // it straight away.
        assertTrue(StartHost.waitFor(() -> "没有工单".equals(ShadowToast.getTextOfLatestToast())));

        // The phone field is cleared so that the next search runs on the barcode alone.
        StartHost.type(find, "[请输入用户电话]", "");
        StartHost.type(find, "[请扫条码或输入条码]", "6900000000011A0012");
        shadowOf(find).clickMenuItem(1);
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity list = StartHost.launch(next());
        assertTrue(StartHost.texts(list).toString(), StartHost.texts(list).containsAll(List.of("安装单", "AZ202312270013", "沈女士", "已完成")));

        StartHost.click(list, "AZ202312270013");
        Activity detail = StartHost.launch(next());
        assertTrue(StartHost.waitFor(() -> StartHost.texts(detail).contains("排烟管")));
        assertTrue(StartHost.texts(detail).toString(), StartHost.texts(detail).containsAll(
                List.of("安装单详情", "张伟", "浙江省,杭州市,上城区", "燃气热水器 JSQ25-13", "PJ-1002")));
    }

    /**
     * Unlike peek, getNextStartedActivity removes the intent from the queue, so each call returns
     * the screen started after the previous one.
     */
    private static android.content.Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
