package com.jalmezo.service.ordermanage.order.install;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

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

    /** Takes the camera intent the screen started and answers it with a photo where the camera would put it. */
    static void photo(Activity a) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = new File(((App) a.getApplication()).getOrderPhotoDir(), out.getLastPathSegment());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StartHost.settle();
    }

    /** Opens the screen the activity started for a result, lets the test act on it, and hands its result back. */
    static Activity open(Activity a) throws Exception {
        return StartHost.launch(shadowOf(a).peekNextStartedActivityForResult().intent);
    }

    static void back(Activity a, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        StartHost.settle();
    }

    @Test
    public void explore() throws Exception {
        Activity p = ConfirmActivityTest.processing();
        StartHost.click(p, "上传照片");
        Activity up = open(p);
        System.out.println("UP " + StartHost.texts(up));
        StartHost.click(up, "拍照");
        photo(up);
        up.onBackPressed();
        back(p, up);
        StartHost.click(p, "添加配件");
        Activity m = open(p);
        System.out.println("MAT " + StartHost.texts(m));
        ListView list = m.findViewById(R.id.lsMaterials);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.chkSelected)).performClick();
        System.out.println("MAT " + StartHost.texts(m));
        StartHost.click(m, "确定");
        back(p, m);
        StartHost.type(p, "[购买日期]", "2024-01-02");
        StartHost.type(p, "[购买价格]", "2999");
        System.out.println("P " + StartHost.texts(p));
        ((android.widget.Spinner) p.findViewById(R.id.spinInstallPlace)).setSelection(1);
        StartHost.settle();
        StartHost.type(p, "[实收金额]", "60");
        StartHost.click(p, "提交");
        StartHost.settle(); StartHost.settle();
        System.out.println("P " + StartHost.texts(p) + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("ORDER " + InstallApi.order(ConfirmActivityTest.ORDER));
    }
}
