/*
 * Covers switching between online and offline mode on the settings screen. goOffline opens 设置,
 * taps 切换到离线模式, confirms with 是 and waits until XMLUtils reports the app as offline. The tests
 * then check several things: that the local business and base tables and the photo folder are
 * filled from the server's orders, and that the order list works offline even with the server
 * stopped. They also check that switching back online clears only this engineer's local data, and
 * that an order edited offline is uploaded on the way back.
 */
package com.jalmezo.service.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.model.orderfinish.BPMS_Items;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.ordermanage.OrderMangementActivity2;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.utils.XMLUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest {

    /**
     * Order id looked up in the local tables; the sandbox data is expected to give it consumer 周先生
     * and one photo.
     */
    private static final String ORDER = "8D4F1C20-0005-4B6A-8C2D-0000000000A5";

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** Logs in, opens 设置 and switches to offline mode there. */
    private Activity goOffline() throws Exception {
        StartHost.click(Session.home(), "设置");
        Activity setting = StartHost.launch(shadowOf(app).getNextStartedActivity());
        StartHost.click(setting, "切换到离线模式");
        StartHost.click(setting, "是");
        // Callers read the local tables right after this returns, so it waits until the mode flag
        // has flipped.
        assertTrue(StartHost.waitFor(() -> !XMLUtils.isOnlineMode(app)));
        return setting;
    }

    @Test
    public void switchingToOfflineFillsLocalTablesFromServerOrders() throws Exception {
        Activity setting = goOffline();

        // Local rows are keyed by order id and user id, so look-ups use the logged-in user's id.
        String me = app.getUserInfo().getUserId();
        assertEquals("周先生", IServiceBean.single(app.getBusinessDb(), ORDER, me).getConsumerName());
        List<IPhotoInfo> photos = IPhotoInfo.allByMainGuid(app.getBusinessDb(), ORDER, me);
        assertEquals(1, photos.size());
        // The photo row names a file inside the order photo folder, and that file must have been
        // downloaded with content.
        assertTrue(new File(app.getOrderPhotoDir(), photos.get(0).getPhoto()).length() > 0);
        // The install no-visit reasons go to the base database rather than the business one; the
        // sandbox is expected to provide two.
        assertEquals(2, BPMS_Items.allInstallNoVisitReason(app.getBaseDb()).size());
        // Lets pending main-thread work run, so the button label has changed before it is read.
        StartHost.settle();
        assertTrue(StartHost.texts(setting).contains("切换到在线模式"));
    }

    /** Offline, the order list says so in its title, and its processing tab lists the local orders as soon as it is tapped. */
    @Test
    public void processingTabListsLocalOrders() throws Exception {
        goOffline();
        Activity orders = StartHost.launch(new Intent(app, OrderMangementActivity2.class));
        assertTrue(StartHost.texts(orders).contains("离线工单管理"));
        StartHost.click(orders, "处理中");
        // The message argument dumps every text on screen if the name never shows up.
        assertTrue(StartHost.texts(orders).toString(), StartHost.waitFor(() -> StartHost.texts(orders).contains("周先生")));
    }

    /** Offline with no network the filter options can't come: the processing list still opens, unfiltered, from the local orders. */
    @Test
    public void processingListOpensWithoutFilterOptions() throws Exception {
        goOffline();
        // Stopping the server after going offline means the list's filter options cannot be
        // fetched, yet the local orders must still be listed.
        SandboxServer.stop();
        Activity orders = StartHost.launch(new Intent(app, OrderMangementActivity2.class));
        assertTrue(StartHost.texts(orders).toString(), StartHost.waitFor(() -> StartHost.texts(orders).contains("周先生")));
    }

    /** Switching back online clears the local photos of this engineer, not the unsent ones of another engineer of the device. */
    @Test
    public void switchingBackKeepsOtherEngineersPhotos() throws Exception {
        Activity setting = goOffline();
        // A file and row belonging to a different user id; switching back must clear the logged-in
        // engineer's photos but leave this file.
        File other = new File(app.getOrderPhotoDir(), "other.jpg");
        assertTrue(other.createNewFile());
        IPhotoInfo photo = new IPhotoInfo();
        photo.setUserId("5B2E7A10-0002-4C3D-9E1F-00000000A002");
        photo.setPhoto(other.getName());
        app.getBusinessDb().save(photo);

        StartHost.click(setting, "切换到在线模式");
        StartHost.click(setting, "是");
        assertTrue(StartHost.waitFor(() -> XMLUtils.isOnlineMode(app)));
        assertTrue(other.exists());
    }

    @Test
    public void orderChangedOfflineReachesServerOnSwitchingBack() throws Exception {
        Activity setting = goOffline();
        // the processing list opens the order's detail, which reads the local tables
        Activity detail = StartHost.launch(new Intent(app, OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.P_ORDER_LIST_TYPE, 2).putExtra(OrderDetailActivity.P_ORDER_TYPE, 0)
                .putExtra(OrderDetailActivity.P_ORDER_ID, ORDER));
        assertTrue(StartHost.waitFor(() -> StartHost.texts(detail).contains("周先生")));
        // The name's parent row holds the edit button for that field.
        View name = Session.find(detail.getWindow().getDecorView(), "周先生");
        ((View) name.getParent()).findViewById(R.id.imb_editContent).performClick();
        // Lets the edit dialog open before its text field is looked up.
        StartHost.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtKey)).setText("周建国");
        StartHost.click(detail, "确定");
        // The detail is closed so the edit is stored locally before the mode switch.
        detail.finish();

        StartHost.click(setting, "切换到在线模式");
        StartHost.click(setting, "是");
        assertTrue(StartHost.waitFor(() -> XMLUtils.isOnlineMode(app)));
        String me = app.getUserInfo().getUserId();
        // Once back online, no local orders remain for this user.
        assertFalse(IServiceBean.hasData(app.getBusinessDb(), me));

        // the server hands the changed order out again
        StartHost.click(setting, "切换到离线模式");
        StartHost.click(setting, "是");
        assertTrue(StartHost.waitFor(() -> !XMLUtils.isOnlineMode(app)));
        // Going offline again fetches the orders afresh, so the new name proves the offline edit
        // was uploaded to the server.
        assertEquals("周建国", IServiceBean.single(app.getBusinessDb(), ORDER, me).getConsumerName());
    }
}
