/*
 * Drives a shipment order under Robolectric against the sandbox server: log in, open the order's
 * detail, upload the pick-up receipt photo, open the finish-shipment screen, photograph and
 * submit, then read the server's record of the order. The second test walks the same path but
 * recreates each screen while its photo is pending, so the pending camera file has to come back
 * through the saved state. The button helper searches the view tree depth-first. detailAfterLogin
 * needs the server started by the @Before method, since it logs in against it.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FinishShipmentActivityTest {

    /**
     * The order both tests open and later read back through InstallApi.order.
     */
    static final String ORDER = "8D4F1C20-0024-4B6A-8C2D-0000000000B8";

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so the login and every screen below reach a running sandbox.
        Session.server();
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        SandboxServer.stop();
    }

    /** The pick-up receipt marks the machine taken; the delivery then ends signed, with the photo the server asks for. */
    @Test
    public void pickUpThenFinishDelivery() throws Exception {
        Intent i = detailAfterLogin();
        Activity d = StartHost.launch(i);
        // The order has loaded only once the shipment number, the warehouse text and the pick-up
        // button all appear together.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).containsAll(List.of("DB202401050024", "九堡仓库3号库", "取调拨机"))));

        while (shadowOf(d).getNextStartedActivityForResult() != null) ; // the screens started before, still queued
        // button() is used instead of StartHost.click because the detail also keeps hidden titles
        // with the same text, and only a shown Button matches.
        button(d.getWindow().getDecorView(), "取调拨机").performClick();
        // Answers the camera the click started with a JPEG written to the requested output file,
        // then lets the upload run.
        ProcessingActivityTest.photo(d);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("调拨回执上传成功")));
        StartHost.click(d, "确定");
        // Confirming the receipt dialog leads the detail to show the next step's button.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("待发货")));

        button(d.getWindow().getDecorView(), "待发货").performClick();
        // open() launches the intent the detail started for a result, so ship is its own activity
        // whose result has to be handed back with back().
        Activity ship = ProcessingActivityTest.open(d);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(ship).containsAll(List.of("签收单", "拒收凭证", "退货单"))));
        StartHost.click(ship, "拍照");
        ProcessingActivityTest.photo(ship);
        // Menu item 1 submits, and the dialog that follows must be confirmed before the delivery
        // is sent.
        shadowOf(ship).clickMenuItem(1);
        StartHost.click(ship, "确定");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(ship).contains("配送完成")));
        StartHost.click(ship, "确定");
        // Passes ship's result code and intent to the detail, as the system would when ship
        // finishes, so the detail reloads.
        ProcessingActivityTest.back(d, ship);

        JsonObject order = InstallApi.order(ORDER);
        // Both the pick-up and the shipment status read 1 on the server once the two steps have
        // gone through.
        assertEquals(1, order.get("PickUpStatus").getAsInt());
        assertEquals(1, order.get("ShipmentStatus").getAsInt());
        // Polled, because the detail reloads asynchronously after the result, and the ship button
        // ends disabled.
        assertTrue(StartHost.waitFor(() -> !button(d.getWindow().getDecorView(), "确认发货").isEnabled()));
    }

    /** The pick-up receipt and the delivery photo outlive their screens being recreated (rotation) while they are taken. */
    @Test
    public void pickUpAndDeliveryOutliveRecreation() throws Exception {
        // Clears FileProvider's static root cache so roots from an earlier test in the same run
        // can't point at old directories.
        ProcessingActivityTest.forgetFileProviderRoots();
        Intent i = detailAfterLogin();
        // setup() runs create, start and resume, and the controller is kept so that recreate() can
        // be called.
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, i).setup();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(detail.get()).contains("取调拨机")));
        while (shadowOf(detail.get()).getNextStartedActivityForResult() != null) ;
        button(detail.get().getWindow().getDecorView(), "取调拨机").performClick();
        // Recreated after the camera was started but before it answered, so the pending photo
        // target must survive the saved state; d is the new instance.
        Activity d = detail.recreate().get();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("取调拨机")));
        // The camera request is still queued on the shadow, and photo() answers it on the new
        // instance.
        ProcessingActivityTest.photo(d);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("调拨回执上传成功")));
        StartHost.click(d, "确定");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("待发货")));

        button(d.getWindow().getDecorView(), "待发货").performClick();
        // Built through a controller instead of open() so this screen can be recreated too.
        ActivityController<FinishShipmentActivity> ship = Robolectric.buildActivity(FinishShipmentActivity.class, shadowOf(d).peekNextStartedActivityForResult().intent).setup();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(ship.get()).contains("签收单")));
        StartHost.click(ship.get(), "拍照");
        ProcessingActivityTest.photo(ship.get());
        // Recreated after the photo was answered and before submitting, so the submit must still
        // find that photo.
        Activity s = ship.recreate().get();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(s).contains("签收单")));
        shadowOf(s).clickMenuItem(1);
        StartHost.click(s, "确定");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(s).contains("配送完成")));
        assertEquals(1, InstallApi.order(ORDER).get("ShipmentStatus").getAsInt());
        // Cleared again so later tests don't see this test's roots.
        ProcessingActivityTest.forgetFileProviderRoots();
    }

    /** The shown button with the text (the detail's rows keep their hidden titles). */
    static View button(View v, String text) {
        // Matches only a Button whose text equals the string and which isShown() reports visible,
        // meaning it and all its ancestors are visible.
        if (v instanceof Button && text.contentEquals(((Button) v).getText()) && v.isShown()) return v;
        // Loops only for a ViewGroup, so a non-matching leaf runs zero iterations; the first match
        // in child order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        // null when no shown button carries the text; a caller's performClick would then throw.
        return null;
    }

    /** Logs in the engineer of the shipment order and returns the intent that opens its detail. */
    private static Intent detailAfterLogin() throws Exception {
        // Logs in as the engineer with that role label, then launches the screen the login started
        // so the session is in place before the detail opens.
        Session.login("10002", "888888", "服务人员");
        // Login finishes asynchronously, so this waits until the application has recorded a
        // started activity.
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the intent off the queue and launches it.
        StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        // List type 2 with order type 0 and the id; RepairConfirmActivityTest opens its detail
        // with list type 2 and order type 1.
        i.putExtra("OrderListType", 2);
        i.putExtra("OrderType", 0);
        i.putExtra("OrderID", ORDER);
        return i;
    }
}
