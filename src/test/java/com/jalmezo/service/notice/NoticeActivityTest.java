/*
 * Robolectric test of the notice list, notice detail and PDF attachment against the sandbox
 * server. It runs with ParcelingInstrumentation, so every started intent goes through a parcel
 * round trip. The path is home, notice tile, list, detail, then the PDF reader. Server state is
 * checked through NoticeApi. badge() reads the home tile's count from the order of shown texts,
 * and pages() counts rendered PDF pages by bitmap shape.
 */
package com.jalmezo.service.notice;

import android.app.Activity;
import android.content.Intent;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.NoticeApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.net.URI;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoticeActivityTest.ParcelingInstrumentation.class)
public class NoticeActivityTest {

    /**
     * Id of the notice opened from the list; its ReadBy array on the server shows whether it was
     * marked read.
     */
    private static final String N2 = "2A7C9E30-0002-4F5B-9D3E-0000000000N2";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The unread notice opens on the web host, is marked read, its attachment shows its pages, and the home tile stops counting it. */
    @Test
    public void readNoticeAndAttachment() throws Exception {
        Activity home = Session.home();
        // A badge of "1" before the notice tile means one unread notice.
        assertTrue(StartHost.waitFor(() -> badge(home).equals("1")));
        ((View) Session.find(home.getWindow().getDecorView(), "公告").getParent()).findViewById(R.id.itemIcon).performClick();
        Activity notices = StartHost.launch(shadowOf(home.getApplication()).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> StartHost.texts(notices).contains("服务费结算说明")));
        tap(notices, "热水器安装规范更新");

        Activity detail = StartHost.launch(shadowOf(home.getApplication()).getNextStartedActivity());
        // Marking the notice read happens asynchronously, so the test waits until ReadBy on the
        // server has exactly one entry.
        assertTrue(StartHost.waitFor(() -> NoticeApi.notice(N2).getAsJsonArray("ReadBy").size() == 1));
        WebView web = detail.findViewById(R.id.myWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        String page = new Scanner(new URI(url).toURL().openStream(), UTF_8).useDelimiter("\\A").next();
        assertTrue(page, page.contains("热水器安装规范更新"));
        // Takes the first href in the notice HTML that ends in .pdf; the next line resolves it
        // against the page URL, so relative links work.
        Matcher link = Pattern.compile("href=\"([^\"]+\\.pdf)\"").matcher(page);
        assertTrue(link.find());
        // Calls the client's shouldOverrideUrlLoading directly, as a tapped link would, and the
        // app answers by starting the reader activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URI.create(url).resolve(link.group(1)).toString());
        Activity reader = StartHost.launch(shadowOf(home.getApplication()).getNextStartedActivity());
        assertTrue(reader instanceof PdfActivity);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(reader).contains("install-spec.pdf（共1页）")));
        // Exactly one image with the page's 2:1 shape must be showing, matching the one page named
        // in the title.
        assertEquals(1, pages(reader.getWindow().getDecorView()));

        ((PtrFrameLayout) home.findViewById(R.id.refreshView)).autoRefresh();
        // With no count left, the text before 公告 is the previous tile's title. For example, the
        // texts "2, 在线学习, 1, 公告" become "2, 在线学习, 公告", so badge returns 在线学习.
        assertTrue(StartHost.waitFor(() -> badge(home).equals("在线学习")));
    }

    /** Starts activities with a copy of the intent made through a parcel, as a device does, not with the sender's objects. */
    @Implements(Instrumentation.class)
    public static class ParcelingInstrumentation extends ShadowInstrumentation {
        /**
         * Intercepts every activity start made during these tests.
         */
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                                                   Intent intent, int requestCode, Bundle options) {
            // Writes the intent, rewinds to position 0 so the read starts at the beginning, builds
            // a new Intent from the bytes, and then recycles the parcel.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // The copy, not the caller's object, is what the standard shadow records, so the
            // queued intent carries only what survived parceling.
            return super.execStartActivity(who, contextThread, token, target, copy, requestCode, options);
        }
    }

    /** What shows just before the notice tile's title: its count, or the tile before when there is none. */
    private static String badge(Activity home) {
        // For example, texts ending "1, 公告" give "1"; if 公告 is missing (-1) or first (0), the
        // result is "".
        List<String> texts = StartHost.texts(home);
        int i = texts.indexOf("公告");
        return i > 0 ? texts.get(i - 1) : "";
    }

    /** The shown images shaped as the file's page (200 x 100 points): the rendered pages. */
    private static int pages(View view) {
        // An image whose bitmap is twice as wide as it is tall counts as one page, for example 200
        // x 100; any other image counts as 0.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap page = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            return page.getWidth() == 2 * page.getHeight() ? 1 : 0;
        }
        int n = 0;
        // Sums over all descendants depth-first; for a view that is not a ViewGroup the loop ends
        // at once and the result is 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += pages(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** Taps the list row that shows the text. */
    private static void tap(Activity activity, String text) {
        // Climbs from the matched text to the nearest ancestor with a click listener, then settles
        // so the resulting start is queued.
        View v = Session.find(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        StartHost.settle();
    }
}
