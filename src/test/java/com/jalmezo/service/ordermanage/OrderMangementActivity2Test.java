/*
 * Robolectric tests of the engineer's order list against the sandbox server. They check the state
 * tabs and type tabs with their counts, the filtering by type, paging and search. The static
 * helpers openOrders, gps, tile and find are shared: gps and tile are also imported by the
 * feedback test. Texts are read through StartHost.texts, and find only matches shown views.
 */
package com.jalmezo.service.ordermanage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.widget.view.listview.AutoLoadRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderMangementActivity2Test {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The order tile, through the account manager, opens the engineer's waiting orders by type with their counts. */
    @Test
    public void listShowsOrdersByStateAndType() throws Exception {
        Activity orders = openOrders();
        List<String> texts = StartHost.texts(orders);
        // Orders of other engineers must not appear; AZ202401050007 belongs to one.
        assertTrue(texts.toString(), texts.containsAll(List.of("工单管理", "待预约(2)", "处理中(3)", "已完成(14)", "安装(1)", "维修(1)", "AZ202401040003", "赵先生")));
        assertFalse(texts.contains("AZ202401050007")); // another engineer's

        StartHost.click(orders, "维修(1)");
        // The result of this wait is not asserted; the next line asserts with the full text list
        // as the message.
        StartHost.waitFor(() -> StartHost.texts(orders).contains("WX202401040004"));
        assertTrue(StartHost.texts(orders).toString(), StartHost.texts(orders).contains("WX202401040004"));
        assertFalse(StartHost.texts(orders).contains("AZ202401040003"));
    }

    @Test
    public void pagingLoadsTheNextPage() throws Exception {
        Activity orders = openOrders();
        StartHost.click(orders, "已完成(14)");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(orders).containsAll(List.of("安装(11)", "维修(2)", "激活(1)", "AZ202312280012"))));
        RecyclerView list = find(orders.getWindow().getDecorView(), AutoLoadRecyclerView.class);
        // The first page holds 10 of the 14 completed orders; the rest need the next page.
        assertTrue(list.getAdapter().getItemCount() == 10);

        // Scrolls to the last row, settles, and then reports the idle scroll state directly, which
        // makes the list request the next page.
        list.scrollToPosition(9);
        StartHost.settle();
        ((AutoLoadRecyclerView) list).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // Rows appended later are laid out only if they are scrolled to, so each poll scrolls to
        // the new last row before reading texts.
        assertTrue(StartHost.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return StartHost.texts(orders).contains("AZ202312180022");
        }));
        assertTrue(StartHost.texts(orders).contains("已取消服务"));
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        Activity orders = openOrders();
        StartHost.click(orders, "已完成(14)");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(orders).contains("AZ202312280012")));

        // Menu item 1 opens the search dialog with the txtKey field.
        shadowOf(orders).clickMenuItem(1);
        StartHost.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtKey)).setText("何先生");
        StartHost.click(orders, "确定");
        // A search recounts the type tabs: one install order and no repairs for 何先生, and the
        // earlier first row drops out.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(orders).contains("安装(1)")));
        List<String> texts = StartHost.texts(orders);
        assertTrue(texts.toString(), texts.containsAll(List.of("何先生", "维修(0)")));
        assertFalse(texts.contains("AZ202312280012"));
    }

    /** Home, the order tile, the account manager (one account: straight on), the order list. */
    static Activity openOrders() throws Exception {
        Activity home = Session.home();
        gps();
        tile(home, "工单管理");
        // The first intent is the account manager; with a single account it starts the order list
        // at once, which queues the second intent.
        StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity orders = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(orders instanceof OrderMangementActivity2);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(orders).containsAll(List.of("待预约(2)", "安装(1)", "AZ202401040003"))));
        return orders;
    }

    /** Runs the location service that the home screen started, as Android would; it stores the position. */
    public static void gps() {
        // Pops the service intent that home started, then creates the service and calls
        // onStartCommand with flags 0 and startId 1; settle runs the work queued on the main
        // looper.
        Robolectric.buildService(GpsService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        StartHost.settle();
    }

    /** Taps the home screen tile that shows the text. */
    public static void tile(Activity home, String text) {
        // The label's parent row holds the itemIcon view, which is the view that takes the tap.
        TextView label = find(home.getWindow().getDecorView(), TextView.class, text);
        ((View) label.getParent()).findViewById(R.id.itemIcon).performClick();
        StartHost.settle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Searches depth-first in pre-order and returns the first shown match. A non-null text
        // casts the view to TextView, so callers pass a TextView type together with a text.
        if (type.isInstance(view) && view.isShown() && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }
}
