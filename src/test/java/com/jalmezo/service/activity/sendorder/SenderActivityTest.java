/*
 * Robolectric test of the feedback page's JavaScript bridge, run against the sandbox server, which
 * is started before and stopped after each test. It logs in, runs the location service, opens the
 * feedback tile, and then calls the object the WebView exposes as "android" the way page script
 * would. After each call it checks the intent or page load that follows. next() pops one intent
 * from the application's queue of started activities, so the checks depend on the order of the
 * calls.
 */
package com.jalmezo.service.activity.sendorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.gps;
import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SenderActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The feedback page calls the app's bridge: dial, open an order, take a photo and read it, the position. */
    @Test
    public void pageCallsTheBridge() throws Exception {
        Activity home = Session.home();
        // The location service must run before the page asks for the position, because getLocation
        // at the end returns the position that this service stored.
        gps();
        tile(home, "问题反馈");
        Activity sender = StartHost.launch(next());
        assertTrue(StartHost.texts(sender).contains("问题反馈"));
        WebView page = sender.findViewById(R.id.myWebView);
        // The registered bridge is the activity itself, so the test calls its methods directly
        // rather than through script.
        SenderActivity bridge = (SenderActivity) shadowOf(page).getJavascriptInterface("android");

        bridge.telPhone("13900000013");
        assertEquals(Uri.parse("tel:13900000013"), next().getData());

        bridge.startDetailOrder("8D4F1C20-0003-4B6A-8C2D-0000000000A3");
        // The detail screen is started asynchronously, so the test waits for an intent to be
        // queued before popping it.
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent detail = next();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("OrderListType", -1));
        assertEquals("8D4F1C20-0003-4B6A-8C2D-0000000000A3", detail.getStringExtra("OrderID"));

        bridge.takePhoto();
        StartHost.settle();
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 64 x 48 JPEG to the URI the app passed as EXTRA_OUTPUT, doing the camera's part
        // so the app has a real file to read.
        try (OutputStream out = sender.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // On RESULT_OK the activity reads the file and loads javascript:afterRead() into the page,
        // which the next wait detects.
        shadowOf(sender).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(StartHost.waitFor(() -> "javascript:afterRead()".equals(shadowOf(page).getLastLoadedUrl())));
        assertTrue(bridge.getPhotoBase64().length() > 0);

        assertEquals("104.0668,30.5728", bridge.getLocation());
    }

    /**
     * Removes the intent from the queue, so each call returns the next started activity; it
     * returns null when nothing is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
