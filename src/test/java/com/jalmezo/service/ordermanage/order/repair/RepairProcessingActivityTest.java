/*
 * Finishes a repair order from its finish screen, reached through
 * RepairConfirmActivityTest.processing(). It picks a fault appearance and waits for the dependent
 * cause list to load, adds the first part, photographs the old part, enters an amount of 0 and
 * submits. It then checks the server's copy of the order.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.app.Activity;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.install.ProcessingActivityTest;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.OrderDetailApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.widget.view.other.TakePhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RepairProcessingActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** Fault and its cause, a part with the old part's photo, then the checked submit finishes the order. */
    @Test
    public void submittedOrderIsFinished() throws Exception {
        Activity p = RepairConfirmActivityTest.processing();
        ((Spinner) p.findViewById(R.id.spinFaultAppearance)).setSelection(1);
        Spinner cause = p.findViewById(R.id.spinFaultReason);
        // The cause spinner is filled only after an appearance is picked; a count above 1 means
        // entries beyond the first have arrived.
        assertTrue(StartHost.waitFor(() -> cause.getCount() > 1));
        cause.setSelection(1);
        StartHost.settle();
        StartHost.click(p, "添加配件");
        ProcessingActivityTest.firstPart(p);
        assertTrue(StartHost.texts(p).contains("PJ-2001"));
        // The old part's photo is taken through the TakePhotoView's own take button.
        ProcessingActivityTest.photo(p, ((TakePhotoView) p.findViewById(R.id.tpv_oldPart)).getBtn_take());
        StartHost.type(p, "[实收金额]", "0");
        StartHost.click(p, "提交");

        JsonObject order = InstallApi.order(RepairConfirmActivityTest.ORDER);
        // Polled until the server's list type reaches 3, the finished list the install test also
        // waits for.
        assertTrue(StartHost.waitFor(() -> order.get("OrderListType").getAsInt() == 3));
        assertEquals("风机电机损坏", order.getAsJsonObject("Finish").get("CauseName").getAsString());
        assertEquals("PJ-2001", OrderDetailApi.of("OrderParts", order).get(0).getAsJsonObject().get("PartNum").getAsString());
        // The old part's photo is the order's first photo, with image type "11".
        assertEquals("11", OrderDetailApi.of("OrderPhotos", order).get(0).getAsJsonObject().get("ImageType").getAsString());
    }
}
