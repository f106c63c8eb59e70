/*
 * Robolectric tests of the create-order screen against SandboxServer, reached from the home screen
 * through the 创建工单 tile. One test sets a position with gps(), waits for province, city and street,
 * picks area and region, and enters a customer. It checks the empty-product message, finds a
 * product by brand and barcode, submits, and reads the stored order back through HistoryApi. The
 * other skips the position and types the address by hand. pick and position select spinner entries
 * by their shown text.
 */
package com.jalmezo.service.activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.HistoryApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.gps;
import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The address comes from the position, a brand and a barcode find the product, and the order is created. */
    @Test
    public void newOrderReachesTheServer() throws Exception {
        Activity home = Session.home();
        // gps() runs before the screen opens, so the screen's address lookup runs after it.
        // addressTypedWithoutPosition leaves this call out.
        gps();
        tile(home, "创建工单");
        Activity create = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> StartHost.texts(create).containsAll(List.of("四川省", "成都市", "桂溪街道"))));
        // the host fires a spinner's selection twice (at setSelection and at layout), so the area is picked by hand
        pick(create, R.id.spinArea, "武侯区");
        pick(create, R.id.spinRegion, "桂溪街道");

        StartHost.type(create, "[用户姓名]", "黄先生");
        StartHost.type(create, "[用户电话]", "13900000099");
        ((EditText) create.findViewById(R.id.edit_address)).append("天府大道中段1号");
        // Menu.FIRST triggers the submit. Before a product is chosen, the screen refuses with this
        // toast.
        shadowOf(create).clickMenuItem(Menu.FIRST);
        assertEquals("产品信息不能为空", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.txt_brand).performClick();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(create).contains("佳美")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        StartHost.type(create, "[请扫条码或输入条码]", "6900000000011B0031");
        create.findViewById(R.id.btn_searchBarCode).performClick();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(create).contains("JSQ25-13")));

        shadowOf(create).clickMenuItem(Menu.FIRST);
        // The screen finishing is taken as the sign that the create call returned.
        assertTrue(StartHost.waitFor(create::isFinishing));
        assertEquals("创建工单成功", ShadowToast.getTextOfLatestToast());
        // The order is looked up by the customer's phone number with an empty first argument, and
        // the first match is taken.
        JsonObject order = HistoryApi.history("", "13900000099").findFirst().get();
        assertEquals("黄先生", order.get("ConsumerName").getAsString());
        assertEquals("6900000000011B0031", order.get("BarCode").getAsString());
        assertEquals("桂溪街道", order.get("RegionName").getAsString());
        // The stored address is the region name followed by the typed street text.
        assertEquals("桂溪街道天府大道中段1号", order.get("Address").getAsString());
    }

    /** Without a position no address is found, and the address is typed by hand. */
    @Test
    public void addressTypedWithoutPosition() throws Exception {
        Activity home = Session.home();
        tile(home, "创建工单");
        Activity create = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Without gps(), the screen's lookup ends with this toast instead of filling the address.
        assertTrue(StartHost.waitFor(() -> "无法获取当前位置的地址".equals(ShadowToast.getTextOfLatestToast())));
        EditText address = create.findViewById(R.id.edit_address);
        address.append("天府大道中段1号");
        assertEquals("天府大道中段1号", address.getText().toString());
    }

    /** Selects the entry of the spinner once its list is loaded (the progress dialog gone) and holds it. */
    static void pick(Activity a, int id, String name) {
        Spinner spinner = a.findViewById(id);
        // Waits until the progress dialog is gone and the name is found in the spinner's loaded
        // list.
        assertTrue(StartHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && position(spinner, name) > 0));
        spinner.setSelection(position(spinner, name));
        // Lets the selection callbacks run before the next step uses the spinner.
        StartHost.settle();
    }

    private static int position(Spinner spinner, String name) {
        // Items are compared by String.valueOf, so any item whose text equals the name matches.
        // The result is -1 when there is no adapter or no match.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            if (name.equals(String.valueOf(spinner.getAdapter().getItem(i)))) return i;
        return -1;
    }
}
