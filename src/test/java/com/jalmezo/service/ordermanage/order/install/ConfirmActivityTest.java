/*
 * Tests the install visit-confirm screen. confirm() logs in, sets GPS, books the install order for
 * today on the server, and reaches the confirm screen through the processing list and the order
 * detail. processing() goes on to enter a barcode, look it up and start the install, ending on the
 * finish screen. Online tests check the server record (BarCode, ConfirmOn) through
 * InstallApi.order, while the offline test checks the phone's business database.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.ordermanage.OrderMangementActivity2;
import com.jalmezo.service.ordermanage.OrderMangementActivity2Test;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.utils.XMLUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest {

    static final String ORDER = "8D4F1C20-0005-4B6A-8C2D-0000000000A5";
    static final String OFFLINE = "8D4F1C20-0009-4B6A-8C2D-0000000000A9";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The confirm screen of the install order booked for today, reached from the processing list and the order's detail. */
    static Activity confirm() throws Exception {
        Session.home();
        OrderMangementActivity2Test.gps();
        // The booking is moved to today at 10:00:00 on the server before the list loads the order.
        InstallApi.order(ORDER).addProperty("bespeakOn", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 10:00:00");
        Activity list = StartHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderMangementActivity2.class));
        // The tab label includes the count of processing orders, 3 in the sandbox data.
        StartHost.click(list, "处理中(3)");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(list).contains("周先生")));
        StartHost.click(list, "周先生");
        Activity d = StartHost.launch(shadowOf(list.getApplication()).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("上门确认")));
        StartHost.click(d, "上门确认");
        return StartHost.launch(shadowOf(d.getApplication()).getNextStartedActivity());
    }

    /** Up to the finish screen: the barcode is looked up, then the visit is confirmed. */
    static Activity processing() throws Exception {
        Activity a = confirm();
        StartHost.type(a, "[请扫条码或输入条码]", "69000000000110001");
        // The barcode must be looked up before 开始安装, which without it only shows a toast.
        a.findViewById(R.id.btn_searchBarCode).performClick();
        StartHost.settle();
        StartHost.click(a, "开始安装");
        assertTrue(StartHost.waitFor(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null));
        // The finish-screen intent is taken first, then the intents started for a result are
        // drained until null before it is launched.
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return StartHost.launch(next);
    }

    /** The barcode found names the product, and the confirmed visit opens the finish screen. */
    @Test
    public void confirmedVisitOpensFinishScreen() throws Exception {
        Activity p = processing();
        assertTrue(p instanceof JalmezoProcessingActivity);
        JsonObject order = InstallApi.order(ORDER);
        assertEquals("69000000000110001", order.get("BarCode").getAsString());
        assertTrue(order.has("ConfirmOn"));
        // 保内 is shown for the product the barcode found.
        assertTrue(StartHost.texts(p).contains("保内"));
    }

    /**
     * Pressing 开始安装 with no barcode shows the 请扫条码或输入条码 toast, starts nothing and leaves ConfirmOn
     * unset on the server.
     */
    @Test
    public void visitIsNotConfirmedWithoutBarcode() throws Exception {
        Activity a = confirm();
        StartHost.click(a, "开始安装");
        assertEquals("请扫条码或输入条码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a.getApplication()).getNextStartedActivity());
        assertFalse(InstallApi.order(ORDER).has("ConfirmOn"));
    }

    /** Offline: the order taken along keeps its brand, so 品牌型号查询 lists the brand's products of the base database and the visit is confirmed on the phone. */
    @Test
    public void offlineVisitIsConfirmedWithBrandProducts() throws Exception {
        // Offline mode is switched on from the settings screen opened by the home screen's 设置, and
        // the test waits until XMLUtils reports it.
        StartHost.click(Session.home(), "设置");
        OrderMangementActivity2Test.gps();
        App app = (App) RuntimeEnvironment.getApplication();
        Activity setting = StartHost.launch(shadowOf(app).getNextStartedActivity());
        StartHost.click(setting, "切换到离线模式");
        StartHost.click(setting, "是");
        assertTrue(StartHost.waitFor(() -> !XMLUtils.isOnlineMode(app)));
        // The OFFLINE order is opened directly as a processing (type 2) install order.
        Activity d = StartHost.launch(new Intent(app, OrderDetailActivity.class).putExtra(OrderDetailActivity.P_ORDER_LIST_TYPE, 2)
                .putExtra(OrderDetailActivity.P_ORDER_TYPE, 0).putExtra(OrderDetailActivity.P_ORDER_ID, OFFLINE));
        StartHost.click(d, "上门确认");
        Activity c = StartHost.launch(shadowOf(app).getNextStartedActivity());
        StartHost.click(c, "品牌型号查询");
        Activity types = ProcessingActivityTest.open(c);
        StartHost.click(types, "燃气热水器");
        Activity products = ProcessingActivityTest.open(types);
        // The product screen is given window focus before its list is awaited.
        products.getWindow().getCallback().onWindowFocusChanged(true);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(products).contains("燃气热水器 JSQ25-13")));

        while (shadowOf(c).getNextStartedActivityForResult() != null) ;
        // The for-result queue is drained so the photo steps start from it empty; the not-met and
        // side photos are taken before 开始安装.
        ProcessingActivityTest.photo(c, c.findViewById(R.id.tpv_notMeet).findViewById(R.id.btn_take));
        ProcessingActivityTest.photo(c, c.findViewById(R.id.tpv_side).findViewById(R.id.btn_take));
        StartHost.click(c, "开始安装");
        // ConfirmOn is read from the local business database for this order and user, not from the
        // server.
        assertNotNull(IServiceBean.single(app.getBusinessDb(), OFFLINE, app.getUserInfo().getUserId()).getConfirmOn());
    }
}
