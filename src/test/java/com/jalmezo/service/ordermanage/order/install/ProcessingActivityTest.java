package com.jalmezo.service.ordermanage.order.install;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.notice.NoticeActivityTest;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.OrderDetailApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessingActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** Taps the take button and answers the camera it starts with a photo in the file the camera was told to write. */
    public static void photo(Activity a, View take) throws Exception {
        forgetFileProviderRoots();
        take.performClick();
        photo(a);
    }

    /** FileProvider keeps its roots in a static cache, which would still hold the directories of an earlier test of the same run. */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Answers the camera the activity started with a photo in the file the camera was told to write. */
    public static void photo(Activity a) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = new File(((App) a.getApplication()).getOrderPhotoDir(), out.getLastPathSegment());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StartHost.settle();
    }

    /** The screen the activity started for a result. */
    public static Activity open(Activity a) throws Exception {
        return StartHost.launch(shadowOf(a).peekNextStartedActivityForResult().intent);
    }

    /** Hands the result of the finished child screen back to the activity that started it. */
    public static void back(Activity a, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        StartHost.settle();
    }

    /** Ticks the first part of the parts screen and confirms it. */
    public static void firstPart(Activity a) throws Exception {
        Activity m = open(a);
        ListView list = m.findViewById(R.id.lsMaterials);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.chkSelected)).performClick();
        StartHost.click(m, "确定");
        back(a, m);
    }

    /** Photo, part, buy date and amount, then the checked submit moves the order to the finished list. */
    @Test
    public void submittedOrderIsFinished() throws Exception {
        Activity p = ConfirmActivityTest.processing();
        StartHost.click(p, "上传照片");
        Activity upload = open(p);
        photo(upload, upload.findViewById(R.id.btn_take));
        upload.onBackPressed();
        back(p, upload);
        StartHost.click(p, "添加配件");
        firstPart(p);
        StartHost.type(p, "[购买日期]", "2024-01-02");
        StartHost.type(p, "[购买价格]", "2999");
        ((Spinner) p.findViewById(R.id.spinInstallPlace)).setSelection(1);
        StartHost.settle();
        assertTrue(StartHost.texts(p).contains("60.00"));
        StartHost.type(p, "[实收金额]", "60");
        StartHost.click(p, "提交");

        JsonObject order = InstallApi.order(ConfirmActivityTest.ORDER);
        assertTrue(StartHost.waitFor(() -> order.get("OrderListType").getAsInt() == 3));
        JsonArray photos = OrderDetailApi.of("OrderPhotos", order);
        assertEquals("21", photos.get(photos.size() - 1).getAsJsonObject().get("ImageType").getAsString());
        assertEquals("PJ-1002", OrderDetailApi.of("OrderParts", order).get(0).getAsJsonObject().get("PartNum").getAsString());
        assertEquals("厨房", order.getAsJsonObject("Finish").get("InstallationSite").getAsString());
        assertFalse(p.findViewById(R.id.btnSubmit).isEnabled());
    }

    /** The order's value-added services stay when the services screen can't load them and is confirmed. */
    @Test
    @Config(shadows = NoticeActivityTest.ParcelingInstrumentation.class)
    public void addedServicesOutliveAFailedLoad() throws Exception {
        Activity p = ConfirmActivityTest.processing();
        assertTrue(StartHost.texts(p).containsAll(List.of("延长排烟管", "清洗保养")));

        SandboxServer.stop();
        StartHost.click(p, "添加增值服务");
        Activity services = open(p);
        shadowOf(services).clickMenuItem(1);
        back(p, services);
        assertTrue(StartHost.texts(p).containsAll(List.of("延长排烟管", "清洗保养")));
    }

    /** The room type picked on the finish screen is saved with the order. */
    @Test
    public void savedRoomTypeIsStored() throws Exception {
        Activity p = ConfirmActivityTest.processing();
        ((Spinner) p.findViewById(R.id.spinRoomType)).setSelection(2);
        StartHost.settle();
        StartHost.click(p, "保存");

        JsonObject order = InstallApi.order(ConfirmActivityTest.ORDER);
        assertTrue(StartHost.waitFor(() -> OrderDetailApi.of("OrderApps", order).size() > 0));
        assertEquals("二手房", OrderDetailApi.of("OrderApps", order).get(0).getAsJsonObject().get("HousesType").getAsString());
    }
}
