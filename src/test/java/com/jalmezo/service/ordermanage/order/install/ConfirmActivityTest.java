package com.jalmezo.service.ordermanage.order.install;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.model.orderfinish.IAppBean;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.InstallSite;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest {

    static final String ORDER = "8D4F1C20-0005-4B6A-8C2D-0000000000A5";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The confirm screen of the install order, started with the extras the order detail hands it. */
    static Activity confirm() throws Exception {
        Session.home();
        IServiceBean s = new Gson().fromJson(InstallApi.order(ORDER), IServiceBean.class);
        PhotoSettingBean setting = new PhotoSettingBean();
        setting.setTitle("安装完工照");
        setting.setImageType(21);
        setting.setMustUpload(true);
        InstallSite site = new InstallSite();
        site.setItemName("厨房");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JalmezoConfirmActivity.class);
        i.putExtra("INTENT_KEY_isNetwordOk", true);
        i.putExtra("INTENT_KEY_ServiceBean", s);
        i.putExtra("INTENT_KEY_AppBean", new IAppBean());
        i.putExtra("INTENT_KEY_Part", new ArrayList<>());
        i.putExtra("INTENT_KEY_Photo", new ArrayList<>());
        i.putExtra("INTENT_KEY_PhotoSettingBean", new ArrayList<>(List.of(setting)));
        i.putExtra("INTENT_KEY_InstallSite", new ArrayList<>(List.of(site)));
        i.putExtra("INTENT_KEY_OrderID", s.getDocGuid());
        return StartHost.launch(i);
    }

    /** J28 up to the finish screen: the barcode is looked up, then the visit is confirmed. */
    static Activity processing() throws Exception {
        Activity a = confirm();
        StartHost.type(a, "[请扫条码或输入条码]", "69000000000110001");
        a.findViewById(R.id.btn_searchBarCode).performClick();
        StartHost.settle();
        StartHost.click(a, "开始安装");
        assertTrue(StartHost.waitFor(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        return StartHost.launch(next);
    }

    /** J28: the barcode found names the product, and the confirmed visit opens the finish screen. */
    @Test
    public void confirmedVisitOpensFinishScreen() throws Exception {
        Activity p = processing();
        assertTrue(p instanceof JalmezoProcessingActivity);
        JsonObject order = InstallApi.order(ORDER);
        assertEquals("69000000000110001", order.get("BarCode").getAsString());
        assertTrue(order.has("ConfirmOn"));
        assertTrue(StartHost.texts(p).contains("保内"));
    }

    @Test
    public void visitIsNotConfirmedWithoutBarcode() throws Exception {
        Activity a = confirm();
        StartHost.click(a, "开始安装");
        assertEquals("请扫条码或输入条码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a.getApplication()).getNextStartedActivity());
        assertFalse(InstallApi.order(ORDER).has("ConfirmOn"));
    }
}
