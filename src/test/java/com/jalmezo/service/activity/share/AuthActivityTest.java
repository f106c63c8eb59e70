/*
 * Robolectric test of the real-name check against the sandbox server. It opens the check screen
 * from the home tools list and takes three photos through takePhoto, then fills in the name and ID
 * number and submits. Afterwards it reads the employee record back through ProfileApi. The two
 * ID-card photos must be taken before 下一步 reveals the second step, and the head photo is taken
 * only after that.
 */
package com.jalmezo.service.activity.share;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.ProfileApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** ID card photos, head photo, own name and number: the server checks and keeps them; the head photo becomes the avatar. */
    @Test
    public void realNameCheckSavesPhotos() throws Exception {
        Activity home = Session.home();
        RecyclerView tools = home.findViewById(R.id.recycler_amounts);
        // Tool rows arrive from the server asynchronously, so the test waits for at least one
        // child before scanning labels.
        assertTrue(StartHost.waitFor(() -> tools.getChildCount() > 0));
        // Only rows currently attached to the RecyclerView are scanned, and every row whose label
        // matches gets a click.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if ("实名认证".equals(((TextView) tools.getChildAt(i).findViewById(R.id.txt_amount)).getText().toString())) {
                tools.getChildAt(i).performClick();
            }
        }
        Activity auth = StartHost.launch(shadowOf(home.getApplication()).getNextStartedActivity());

        takePhoto(auth, "点击拍摄身份证国徽面");
        takePhoto(auth, "点击拍摄身份证人像面");
        StartHost.click(auth, "下一步");
        assertTrue(StartHost.waitFor(() -> auth.findViewById(R.id.linear_second).getVisibility() == View.VISIBLE));

        takePhoto(auth, "点击拍摄技师头像");
        StartHost.type(auth, "[姓名]", "张伟");
        StartHost.type(auth, "[身份证号]", "330102199001011234");
        StartHost.click(auth, "提交");
        // A successful submit finishes the activity, so the wait ends only once the server has
        // accepted the data.
        assertTrue(StartHost.waitFor(auth::isFinishing));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        JsonObject me = ProfileApi.employee("10001");
        assertTrue(me.get("Certified").getAsBoolean());
        // FilePath must no longer read "A001", which shows the submitted head photo replaced the
        // stored avatar path.
        assertNotEquals("A001", me.get("FilePath").getAsString());
    }

    /** Taps the photo area; the camera writes a picture to the file the app names and returns. */
    private static void takePhoto(Activity auth, String area) throws Exception {
        // The text found may sit on a child view without a listener, so the loop climbs parents
        // until it reaches the view that handles the tap.
        View v = Session.find(auth.getWindow().getDecorView(), area);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copies a sample JPEG into the app's order-photo directory under the file name that the
        // output URI ends with. Files.copy throws if that file already exists, so each capture
        // must name a new file.
        Files.copy(Paths.get("stubs/server/www/UpLoadFiles/Employee/A001/head.jpg"),
                new File(((App) auth.getApplication()).getOrderPhotoDir(), out.getLastPathSegment()).toPath());
        // After the result is delivered, settle() lets the activity process the picture before the
        // next area is tapped.
        shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StartHost.settle();
    }
}
