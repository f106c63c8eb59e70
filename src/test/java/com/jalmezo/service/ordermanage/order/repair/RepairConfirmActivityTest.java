package com.jalmezo.service.ordermanage.order.repair;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.model.orderfinish.MAppBean;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairConfirmActivityTest {

    static final String ORDER = "8D4F1C20-0010-4B6A-8C2D-0000000000AA";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The repair confirm screen, started with the extras the order detail hands it, after the barcode lookup. */
    static Activity confirm() throws Exception {
        Session.home();
        MServiceBean s = new Gson().fromJson(InstallApi.order(ORDER), MServiceBean.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JalmezoRepairConfirmActivity.class);
        i.putExtra("INTENT_KEY_isNetwordOk", true);
        i.putExtra("INTENT_KEY_ServiceBean", s);
        i.putExtra("INTENT_KEY_AppBean", new MAppBean());
        i.putExtra("INTENT_KEY_Part", new ArrayList<>());
        i.putExtra("INTENT_KEY_Photo", new ArrayList<>());
        i.putExtra("INTENT_KEY_PhotoSettingBean", new ArrayList<>());
        i.putExtra("ConkOutType", new ArrayList<>());
        i.putExtra("ConkOutCause", new ArrayList<>());
        i.putExtra("Appraise", new ArrayList<>());
        i.putExtra("IsDisplayPartApply", true);
        Activity a = StartHost.launch(i);
        ((TextView) a.findViewById(R.id.ed_barCode)).setText("69000000000280001");
        a.findViewById(R.id.btn_searchBarCode).performClick();
        StartHost.settle();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return a;
    }

    /** J30 up to the finish screen. */
    static Activity processing() throws Exception {
        Activity a = confirm();
        StartHost.type(a, "[yyyy-MM-dd]", "2026-06-01");
        StartHost.click(a, "无购机凭证");
        StartHost.click(a, "开始维修");
        assertTrue(StartHost.waitFor(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return StartHost.launch(next);
    }

    /** J30: product by barcode, buy date, then the confirmed visit opens the finish screen with the server's faults. */
    @Test
    public void confirmedVisitOpensFinishScreen() throws Exception {
        Activity p = processing();
        assertTrue(p instanceof JalmezoRepairProcessingActivity);
        JsonObject order = InstallApi.order(ORDER);
        assertEquals("69000000000280001", order.get("BarCode").getAsString());
        assertEquals("2026-06-01", order.get("BuyDate").getAsString());
        assertTrue(order.has("ConfirmOn"));
        ((android.widget.Spinner) p.findViewById(R.id.spinFaultAppearance)).setSelection(1);
        StartHost.settle();
        assertTrue(StartHost.texts(p).contains("不吸烟"));
    }
}
