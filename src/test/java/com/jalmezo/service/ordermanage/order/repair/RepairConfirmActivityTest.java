/*
 * Builds the repair flow that the other repair tests share. confirm() books the server's order for
 * today, accepts it from its detail, reopens the detail, starts the visit confirmation and looks
 * up a barcode. processing() then enters a buy date, takes the no-receipt option and starts the
 * repair to reach the finish screen. Each step waits on the screen or the server before the next,
 * since the screens talk to the sandbox asynchronously.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairConfirmActivityTest {

    /**
     * The repair order that every repair test opens and reads back from the server.
     */
    static final String ORDER = "8D4F1C20-0010-4B6A-8C2D-0000000000AA";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The detail of the processing order, with its buttons shown. */
    static Activity detail() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        i.putExtra("OrderListType", 2);
        i.putExtra("OrderType", 1);
        i.putExtra("OrderID", ORDER);
        Activity d = StartHost.launch(i);
        // Waits until the operate bar becomes visible, which happens once the order has loaded.
        StartHost.waitFor(() -> d.findViewById(R.id.linearOperate).getVisibility() == View.VISIBLE);
        return d;
    }

    /** The repair confirm screen, opened from the detail of the company order once accepted and booked for today, after the barcode lookup. */
    static Activity confirm() throws Exception {
        Session.home();
        // Sets the server record's booking to 15:00 on the current day before the detail loads it,
        // formatted as the date pattern followed by the time.
        InstallApi.order(ORDER).addProperty("bespeakOn", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 15:00:00");
        Activity accepted = detail();
        StartHost.click(accepted, "受理");
        // Accepting closes the detail, so a fresh detail is launched to show the accepted order's
        // buttons.
        assertTrue(StartHost.waitFor(accepted::isFinishing));
        Activity d = detail();
        StartHost.click(d, "上门确认");
        // The confirm screen is started with a plain startActivity, so its intent comes from the
        // application's queue.
        Activity a = StartHost.launch(shadowOf(d.getApplication()).getNextStartedActivity());
        ((TextView) a.findViewById(R.id.ed_barCode)).setText("69000000000280001");
        a.findViewById(R.id.btn_searchBarCode).performClick();
        // Lets the barcode lookup finish before the queued result requests are drained.
        StartHost.settle();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return a;
    }

    /** Up to the finish screen. */
    static Activity processing() throws Exception {
        Activity a = confirm();
        // The buy date goes into the field whose hint is the date pattern.
        StartHost.type(a, "[yyyy-MM-dd]", "2026-06-01");
        StartHost.click(a, "无购机凭证");
        StartHost.click(a, "开始维修");
        // Starting the repair launches the finish screen asynchronously, so this waits until the
        // application has recorded it.
        assertTrue(StartHost.waitFor(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return StartHost.launch(next);
    }

    /** Product by barcode, buy date, then the confirmed visit opens the finish screen with the server's faults. */
    @Test
    public void confirmedVisitOpensFinishScreen() throws Exception {
        Activity p = processing();
        assertTrue(p instanceof JalmezoRepairProcessingActivity);
        JsonObject order = InstallApi.order(ORDER);
        assertEquals("69000000000280001", order.get("BarCode").getAsString());
        assertEquals("2026-06-01", order.get("BuyDate").getAsString());
        // The visit confirmation stored the barcode, the buy date and a confirm time on the server
        // record.
        assertTrue(order.has("ConfirmOn"));
        ((android.widget.Spinner) p.findViewById(R.id.spinFaultAppearance)).setSelection(1);
        StartHost.settle();
        // Picking the first fault appearance fills in the fault text from the server.
        assertTrue(StartHost.texts(p).contains("不吸烟"));
    }
}
