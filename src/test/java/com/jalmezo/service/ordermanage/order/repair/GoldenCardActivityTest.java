/*
 * Binds a card to a product without one, starting from the repair confirm screen. It opens the
 * card screen, fills in the card number and phone, activates, and hands the result back. It then
 * checks the confirm screen's warranty text and the server's card record for the barcode.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.app.Activity;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.install.ProcessingActivityTest;
import com.jalmezo.service.server.RepairApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoldenCardActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** A product without a card gets the customer's card bound at the visit. */
    @Test
    public void cardIsBoundToTheProduct() throws Exception {
        // confirm() has already looked up the barcode, so the screen shows whether the product has
        // a card.
        Activity a = RepairConfirmActivityTest.confirm();
        assertTrue(StartHost.texts(a).contains("该产品未激活金卡"));
        StartHost.click(a, "激活金卡");
        Activity card = ProcessingActivityTest.open(a);
        // The card screen arrives with the barcode from the confirm screen already filled in.
        assertEquals("69000000000280001", ((TextView) card.findViewById(R.id.ed_bindBarCode)).getText().toString());
        ((TextView) card.findViewById(R.id.ed_cardNo)).setText("JK20230001");
        ((TextView) card.findViewById(R.id.ed_phoneNo)).setText("13900000020");
        StartHost.click(card, "激活");
        // Activation ends by finishing the card screen, and waiting for that means its result is
        // set before back() reads it.
        assertTrue(StartHost.waitFor(card::isFinishing));
        ProcessingActivityTest.back(a, card);
        // The confirm screen shows the card's warranty once it has received the result.
        assertTrue(StartHost.texts(a).contains("金卡保修年限： 10年"));
        assertEquals("JK20230001", RepairApi.card("69000000000280001").get("VipCardNo").getAsString());
    }
}
