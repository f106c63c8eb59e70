/*
 * Drives the order detail screen under Robolectric against the sandbox server, which each test
 * starts in startServer and stops in stopServer. A test logs in through Session.home() or the
 * login screen, opens the detail with open() for a list type, order type and order GUID, and taps
 * views found by their text. It then checks both the screen and the server's record of the order,
 * read through OrderDetailApi.order(). Started activities are taken with next(), which consumes
 * them, so tests call it in the order the screen starts them. decode is also used by the payment
 * test.
 */
package com.jalmezo.service.ordermanage.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.DesignateMasterActivity;
import com.jalmezo.service.activity.RejectAddressActivity;
import com.jalmezo.service.activity.RejectOrderActivity;
import com.jalmezo.service.activity.share.ListLinkActivity;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.server.OrderDetailApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.train.NewTrainActivity;
import com.jalmezo.service.train.TrainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class OrderDetailActivityTest {

    /**
     * GUIDs of sandbox orders; tests read and change the server record of the one they open, and
     * the constant name matches the list type each test opens it with.
     */
    static final String GRAB_INSTALL = "8D4F1C20-0001-4B6A-8C2D-0000000000A1";
    static final String GRAB_REPAIR = "8D4F1C20-0002-4B6A-8C2D-0000000000A2";
    static final String WAIT_INSTALL = "8D4F1C20-0003-4B6A-8C2D-0000000000A3";
    static final String PROCESSING_INSTALL = "8D4F1C20-0005-4B6A-8C2D-0000000000A5";
    static final String PROCESSING_COMPANY = "8D4F1C20-0010-4B6A-8C2D-0000000000AA";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The detail of a waiting order; call and text the customer, a new virtual number, fee guide, install guide. */
    @Test
    public void detailContactsCustomerAndOpensGuides() throws Exception {
        Session.home();
        Activity d = open(1, 0, WAIT_INSTALL);
        // The loaded detail shows the doc number, customer name, address, current virtual number
        // and the 预约 button.
        assertTrue(StartHost.texts(d).containsAll(List.of("AZ202401040003", "赵先生", "城东区景昙路9号", "17012345678", "预约")));

        // Clicking the mobile number opens a list dialog; item 0 is taken and must start
        // ACTION_CALL with a tel: URI for that number.
        StartHost.click(d, "13900000013");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000013", call.getDataString());
        // The sms button sits in the same row as the number, so tap() climbs from the number's
        // text to the ancestor holding R.id.imb_showSms.
        tap(d, "13900000013", R.id.imb_showSms);
        assertEquals("smsto:13900000013", next().getDataString());

        // The refresh finishes later, so the old number must disappear before the new one is read
        // from the server record and looked for on screen and in the message.
        tap(d, "17012345678", R.id.imb_refresh);
        assertTrue(StartHost.waitFor(() -> !StartHost.texts(d).contains("17012345678")));
        String vPhone = OrderDetailApi.order(WAIT_INSTALL).get("vPhone").getAsString();
        assertNotEquals("17012345678", vPhone);
        assertTrue(StartHost.texts(d).containsAll(List.of("虚拟号已刷新：" + vPhone, vPhone)));
        StartHost.click(d, "确定");

        // The fee guide starts its activity only after a wait, so the test peeks without
        // consuming, then next() takes the intent and launches it to check its list.
        find(d.getWindow().getDecorView(), "收费指引").performClick();
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity fees = StartHost.launch(next());
        assertTrue(fees instanceof ListLinkActivity);
        assertTrue(StartHost.texts(fees).contains("热水器安装收费标准"));

        // The install guide intent is only inspected, for its target class and its title extra,
        // not launched.
        find(d.getWindow().getDecorView(), "安装指引").performClick();
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent guide = next();
        assertEquals(NewTrainActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("燃气热水器安装指引", guide.getStringExtra("title"));
    }

    /** With no evaluation page, 微信评价 shows the account's QR code, fetched once and kept on the phone. */
    @Test
    public void wechatButtonShowsAccountCode() throws Exception {
        Session.home();
        Activity d = open(2, 0, PROCESSING_INSTALL);
        StartHost.click(d, "微信评价");
        // The code is stored in the app's files dir as wechat_qr_code0.png, and decoding its bytes
        // proves it is a QR code of the account's address.
        File code = new File(d.getFilesDir(), "wechat_qr_code0.png");
        assertTrue(StartHost.waitFor(code::exists));
        assertEquals("https://mp.service.example/qr/jalmezo-service", decode(Files.readAllBytes(code.toPath())));
    }

    /** The customer's name, address and mobile are changed, and a second number added, on the server. */
    @Test
    public void editsCustomerContactData() throws Exception {
        Session.home();
        Activity d = open(1, 0, WAIT_INSTALL);
        // Each edit goes through the row's own button; the fourth call finds the phone row by the
        // number set in the third, so these calls must stay in this order.
        edit(d, "赵先生", R.id.imb_editContent, "赵小明");
        edit(d, "城东区景昙路9号", R.id.imb_editContent, "城东区景昙路11号");
        edit(d, "13900000013", R.id.imb_editContent, "13900000099");
        edit(d, "13900000099", R.id.imb_addPhone, "13900000100");

        // A second detail of the same order loads from the server, so its texts show the changes
        // were saved there and not only drawn on the first screen.
        Activity again = open(1, 0, WAIT_INSTALL);
        assertTrue(StartHost.texts(again).containsAll(List.of("赵小明", "城东区景昙路11号", "13900000099", "其它电话", "13900000100")));
    }

    /** A grabbed order moves to the engineer's waiting list, and the detail reopens there for booking. */
    @Test
    public void grabMovesOrderToWaitingList() throws Exception {
        Session.home();
        Activity d = open(0, 1, GRAB_REPAIR);
        StartHost.click(d, "我要抢单");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("是否进行预约？")));
        // The server already lists the order as waiting (type 1) while the booking question is
        // shown, before 是 is tapped.
        assertEquals(1, OrderDetailApi.order(GRAB_REPAIR).get("OrderListType").getAsInt());
        StartHost.click(d, "是");
        // 是 starts a new detail intent for list type 1; launching it shows the 预约 button of the
        // waiting list.
        Intent wait = next();
        assertEquals(1, wait.getIntExtra(OrderDetailActivity.P_ORDER_LIST_TYPE, -1));
        Activity w = StartHost.launch(wait);
        // The result of this wait is not asserted; the next line checks the same text.
        StartHost.waitFor(() -> StartHost.texts(w).contains("预约"));
        assertTrue(StartHost.texts(w).contains("预约"));
    }

    /** A product type whose training the engineer has not finished answers 8000: the training dialog leads to the trainings. */
    @Test
    public void grabNeedsTrainingFirst() throws Exception {
        Session.home();
        Activity d = open(0, 0, GRAB_INSTALL);
        StartHost.click(d, "我要抢单");
        // After 去培训 the next activity is the training list, and the server record keeps an empty
        // UserId, so the order was not given to the engineer.
        StartHost.click(d, "去培训");
        assertEquals(TrainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(OrderDetailApi.order(GRAB_INSTALL).get("UserId").getAsString().isEmpty());
    }

    /** A company order in processing is accepted; the detail closes and reopens for the visit. */
    @Test
    public void acceptsCompanyOrder() throws Exception {
        Session.home();
        Activity d = open(2, 1, PROCESSING_COMPANY);
        // 受理 finishes the detail; opening the order again shows 上门确认, the visit step.
        StartHost.click(d, "受理");
        assertTrue(StartHost.waitFor(d::isFinishing));
        Activity again = open(2, 1, PROCESSING_COMPANY);
        assertTrue(StartHost.texts(again).contains("上门确认"));
    }

    /** The center's manager designates a pool order to a branch. */
    @Test
    public void centerDesignatesOrderToBranch() throws Exception {
        // Logs in through the login screen instead of Session.home(), with the account and
        // password typed into the fields found by their hints.
        StartHost.grantAll();
        Activity login = StartHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        StartHost.type(login, "[登录账号]", "30001");
        StartHost.type(login, "[密码]", "123456");
        // The user type dialog's third item (index 2) is picked before 登录.
        login.findViewById(R.id.editUserType).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        StartHost.click(login, "登录");
        // Login starts the next screen only after a wait; that intent is consumed with next() so
        // the following next() returns the 指派 screen.
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        next();
        Activity d = open(0, 0, GRAB_INSTALL);
        StartHost.click(d, "指派");
        Activity m = StartHost.launch(next());
        assertTrue(m instanceof DesignateMasterActivity);
        m.findViewById(R.id.txt_branch).performClick();
        // The branch list comes from the server, so the test waits for its dialog before picking
        // the first branch.
        StartHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        m.findViewById(R.id.txt_artisan).performClick();
        // Artisans load for the chosen branch; the test waits until the dialog's list holds both
        // entries, then picks index 1.
        StartHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(StartHost.texts(m).containsAll(List.of("城东服务网点", "王芳", "13800000003")));
        // Menu item 1 submits the designation; the toast and the server's OrgId confirm it.
        shadowOf(m).clickMenuItem(1);
        assertTrue(StartHost.waitFor(() -> "指派成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("HZ0571", OrderDetailApi.order(GRAB_INSTALL).get("OrgId").getAsString());
    }

    /** Booking a waiting order moves it to processing with the visit time; a processing order is rebooked. */
    @Test
    public void booksAndRebooksTheVisit() throws Exception {
        Session.home();
        // Calendar queries are answered by Rows, one row for calendars and none for events, so the
        // visit is inserted as a new event that getInsertStatements records.
        ShadowContentResolver calendar = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        calendar.setCursor(Uri.parse("content://com.android.calendar/calendars"), new Rows(1));
        calendar.setCursor(Uri.parse("content://com.android.calendar/events"), new Rows(0));
        Activity d = open(1, 0, WAIT_INSTALL);
        StartHost.click(d, "预约");
        // Hour 10 with minute step 3 gives tomorrow at 10:30, labelled 周末上门.
        pick(10, 3, "周末上门");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("预约成功")));
        String day = tomorrow();
        // Booking moves the order to list type 2 and stores bespeakOn with seconds, as day plus
        // 10:30:00.
        assertEquals(2, OrderDetailApi.order(WAIT_INSTALL).get("OrderListType").getAsInt());
        assertEquals(day + " 10:30:00", OrderDetailApi.order(WAIT_INSTALL).get("bespeakOn").getAsString());
        assertTrue(StartHost.texts(d).containsAll(List.of(day + " 10:30", "周末上门")));
        Calendar visit = Calendar.getInstance();
        visit.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 10:30"));
        // dtstart is cut to whole minutes (ms / 60000 * 60000) before it is compared with 10:30
        // parsed in the default time zone; for example 10:30:00.450 becomes 10:30:00.000.
        assertEquals(visit.getTimeInMillis(), calendar.getInsertStatements().get(0).getContentValues().getAsLong("dtstart") / 60000 * 60000);

        // The processing order is rebooked through 改约 to 15:00 tomorrow with an empty label.
        Activity p = open(2, 0, PROCESSING_INSTALL);
        StartHost.click(p, "改约");
        pick(15, 0, "");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(p).contains("另约成功")));
        assertEquals(day + " 15:00:00", OrderDetailApi.order(PROCESSING_INSTALL).get("bespeakOn").getAsString());
    }

    /** An order is returned to the branch with a reason, and one with a wrong address with the right area. */
    @Test
    public void returnsOrderToBranch() throws Exception {
        Session.home();
        Activity d = open(1, 0, WAIT_INSTALL);
        StartHost.click(d, "退单");
        // 退单 opens a list of reasons, and 其它（退回网点） leads to RejectOrderActivity.
        StartHost.click(d, "其它（退回网点）");
        Activity r = StartHost.launch(next());
        assertTrue(r instanceof RejectOrderActivity);
        ((TextView) r.findViewById(R.id.editRemark)).setText("客户已搬家到外地");
        // Menu item 1 submits; the server then holds an empty UserId and the typed RejectRemark.
        shadowOf(r).clickMenuItem(1);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(r).contains("退单成功")));
        assertEquals("", OrderDetailApi.order(WAIT_INSTALL).get("UserId").getAsString());
        assertEquals("客户已搬家到外地", OrderDetailApi.order(WAIT_INSTALL).get("RejectRemark").getAsString());
    }

    /** The area spinners start on the order's own area; the street chosen goes to the server. */
    @Test
    public void returnsOrderWithRightArea() throws Exception {
        Session.home();
        Activity d = open(1, 0, WAIT_INSTALL);
        StartHost.click(d, "退单");
        StartHost.click(d, "工单地址错误");
        Activity r = StartHost.launch(next());
        assertTrue(r instanceof RejectAddressActivity);
        // The spinners fill from the server, so the test waits for the district before checking
        // province, city and district.
        StartHost.waitFor(() -> StartHost.texts(r).contains("上城区"));
        assertTrue(StartHost.texts(r).containsAll(List.of("浙江省", "杭州市", "上城区")));
        ((android.widget.Spinner) r.findViewById(R.id.spinRegion)).setSelection(2);
        // Position 2 of the region spinner is 湖滨街道, which the server record must name after menu
        // item 1 submits.
        shadowOf(r).clickMenuItem(1);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(r).contains("退单成功")));
        assertEquals("湖滨街道", OrderDetailApi.order(WAIT_INSTALL).get("RegionName").getAsString());
    }

    /** The service is cancelled with a reason; the order closes on the server. */
    @Test
    public void cancelsService() throws Exception {
        Session.home();
        Activity d = open(1, 0, WAIT_INSTALL);
        // Cancelling takes three choices and 确定; the server then lists the order as type 3 with
        // ClosedCause 未上门.
        StartHost.click(d, "取消服务");
        StartHost.click(d, "未上门");
        StartHost.click(d, "客户暂不需要服务");
        StartHost.click(d, "确定");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(d).contains("取消服务成功")));
        assertEquals(3, OrderDetailApi.order(WAIT_INSTALL).get("OrderListType").getAsInt());
        assertEquals("未上门", OrderDetailApi.order(WAIT_INSTALL).get("ClosedCause").getAsString());
    }

    /** The detail screen as the order list row opens it. */
    static Activity open(int listType, int orderType, String docGuid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("OrderListType", listType);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderID", docGuid);
        Activity a = StartHost.launch(intent);
        // Returns once the operation bar R.id.linearOperate is visible, so that callers can click
        // its buttons; the wait's result is not checked.
        StartHost.waitFor(() -> a.findViewById(R.id.linearOperate).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Takes the oldest intent the application's shadow has recorded; each call removes it, and it
     * returns null once none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the button of the detail row that shows the text. */
    static void tap(Activity a, String rowText, int id) {
        // find() returns the first shown TextView with this exact text; the loop then climbs
        // parents until one contains the id, so rows that reuse imb_editContent each reach their
        // own button.
        View row = find(a.getWindow().getDecorView(), rowText);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
        StartHost.settle();
    }

    /** Taps the row's button, types the value into the dialog it opens and confirms. */
    static void edit(Activity a, String rowText, int id, String value) {
        // The row button opens a dialog whose R.id.txtKey field takes the new value.
        tap(a, rowText, id);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtKey)).setText(value);
        // button1 is the dialog's positive button; the screen must then show the value before 确定
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(a).contains(value)));
        StartHost.click(a, "确定");
    }

    /** Picks tomorrow at the hour and the minute step (of 10) in the date-time dialog, with a label, and confirms. */
    static void pick(int hour, int minuteStep, String label) {
        // The latest dialog is the date-time picker opened by 预约 or 改约.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // The date is set to tomorrow; setMinute gets the step index, so hour 10 with step 3 ends
        // up as 10:30, as booksAndRebooksTheVisit checks.
        c.add(Calendar.DATE, 1);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setMinute(minuteStep);
        ((TextView) dialog.findViewById(R.id.ed_label)).setText(label);
        dialog.findViewById(R.id.btn_positive).performClick();
        StartHost.settle();
    }

    static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        // Calendar.MONTH counts from 0, hence +1, and %02d pads, so month index 0 and day 5 print
        // as 01 and 05, matching bespeakOn's yyyy-MM-dd part.
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    /** The phone's calendar as the app queries it: one calendar, no events yet. */
    static class Rows extends BaseCursor {
        final int count;
        int position = -1;

        Rows(int count) {
            this.count = count;
        }

        @Override public int getCount() { return count; }
        /**
         * moveToFirst puts the position at 0 and reports whether any row exists, and moveToNext
         * advances; every column maps to index 0 and getLong gives 1. With Rows(1) the first
         * moveToNext gives 1 < 1, false, so one row with id 1 is seen; with Rows(0) moveToFirst is
         * already false.
         */
        @Override public boolean moveToFirst() { position = 0; return count > 0; }
        @Override public boolean moveToNext() { return ++position < count; }
        @Override public int getColumnIndex(String column) { return 0; }
        @Override public long getLong(int column) { return 1; }
        @Override public void close() { }
    }

    /** What a phone's camera reads from the QR image. */
    static String decode(byte[] png) throws Exception {
        // Copies the PNG's ARGB pixels row by row (scan width equal to image width), binarizes
        // them and decodes a QR code with ZXing, whose reader throws if none is found.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels)))).getText();
    }

    /**
     * Depth-first search through ViewGroup children in order; a match is a shown TextView whose
     * text equals the string exactly, contentEquals working on any CharSequence, and null comes
     * back when nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
