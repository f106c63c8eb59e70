/*
 * Tests the finished-order detail against the sandbox server. open() launches it as the finished
 * list does, with list type 3, order type, order GUID and doc number, and menu() opens its menu
 * and taps an item by text. The install test walks the menu through viewing photos, uploading the
 * service sheet and adding a photo, then reopens the order to see the photo count grow. The repair
 * test checks its tabs and the copy of the tracking number to the clipboard.
 */
package com.jalmezo.service.ordermanage.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFinishDetailActivityTest {

    static final String ORDER = "8D4F1C20-0013-4B6A-8C2D-0000000000AD";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The finished install order as the finished list opens it. */
    public static Activity open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderFinishDetailActivity.class);
        i.putExtra("OrderListType", 3);
        i.putExtra("OrderType", 0);
        i.putExtra("OrderID", ORDER);
        i.putExtra("DocNo", "AZ202312270013");
        return StartHost.launch(i);
    }

    /** Opens the order's menu and taps the item. */
    public static void menu(Activity detail, String item) {
        // Menu item 1 opens the order's menu, and the item is then clicked by its text.
        shadowOf(detail).clickMenuItem(1);
        StartHost.settle();
        StartHost.click(detail, item);
    }

    /** The tabs show the order, its finish info and materials; the menu uploads the service sheet and adds photos. */
    @Test
    public void finishedOrderTabsAndMenu() throws Exception {
        Session.home();
        Activity detail = open();
        assertTrue(StartHost.texts(detail).containsAll(List.of("沈女士", "6900000000011A0012", "用户满意", "排烟管", "115.00")));

        menu(detail, "查看图片");
        // 查看图片 starts the photo viewer, whose title reads 1/1 for the single finish photo.
        Activity photos = StartHost.launch(shadowOf(detail).getNextStartedActivity());
        assertTrue(StartHost.texts(photos).contains("安装完工照(1/1)"));

        menu(detail, "上传服务单");
        assertTrue(StartHost.waitFor(() -> "服务单上传成功".equals(ShadowToast.getTextOfLatestToast())));

        menu(detail, "补图片");
        // 补图片 is started for a result, so its IntentForResult is kept to hand the result back to
        // the detail later.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        Activity add = StartHost.launch(started.intent);
        StartHost.click(add, "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is faked: a 64x48 JPEG is written into the app's order photo dir under the
        // last path segment of the EXTRA_OUTPUT URI, then RESULT_OK is delivered.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((App) add.getApplication()).getOrderPhotoDir(), out.getLastPathSegment()));
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StartHost.settle();
        // Menu item 1 uploads after 确定; once the success text shows, a second 确定 is clicked.
        shadowOf(add).clickMenuItem(1);
        StartHost.click(add, "确定");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(add).contains("补图片上传成功")));
        StartHost.click(add, "确定");
        // The add screen's result code goes back to the detail as its activity result.
        shadowOf(detail).receiveResult(started.intent, shadowOf(add).getResultCode(), null);

        // A fresh detail reads the server again, where the upload makes the viewer title 1/2.
        Activity again = open();
        menu(again, "查看图片");
        assertTrue(StartHost.texts(StartHost.launch(shadowOf(again).getNextStartedActivity())).contains("安装完工照(1/2)"));
    }

    /** A finished repair order shows its fault and used parts, and the parts request whose tracking number copies. */
    @Test
    public void finishedRepairOrderTabs() throws Exception {
        Session.home();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderFinishDetailActivity.class);
        i.putExtra("OrderListType", 3);
        i.putExtra("OrderType", 1);
        i.putExtra("OrderID", "8D4F1C20-0011-4B6A-8C2D-0000000000AB");
        i.putExtra("DocNo", "WX202312300011");
        // Both flags are set for this order, whose expected texts include the parts request's
        // courier, tracking number and return address.
        i.putExtra("partApply", true);
        i.putExtra("factoryBack", true);
        Activity detail = StartHost.launch(i);
        // The parts data shows up later, so the test waits for the tracking number; the text list
        // is the failure message of the next assertion.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(detail).contains("SF1234567890")));
        assertTrue(StartHost.texts(detail).toString(), StartHost.texts(detail).containsAll(List.of("蒋先生", "更换电机", "不吸烟", "风机电机损坏",
                "保修期内", "风机电机", "180.0", "顺丰速运", "风机电机 PJ-2001 ×1", "杭州市余杭区工厂路1号返件中心")));

        detail.findViewById(R.id.btnCopyDelivery).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
