/*
 * Robolectric tests of the must-read notice screen that opens at start for engineer 10002, run
 * against the sandbox server. openNotice logs in, launches home, gives it window focus, and
 * launches the OutterNoticeActivity intent that home starts. The tests fire the WebView client's
 * callbacks by hand and advance the main looper's clock to test the wait before 已读. The notice's
 * ReadBy on the server shows whether it was marked read.
 */
package com.jalmezo.service.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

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
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutterNoticeActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** An engineer who has not read the must-read notice gets it on start; 已读 enables after the reading time and marks it read. */
    @Test
    public void mustReadNoticeIsMarkedRead() throws Exception {
        Activity notice = openNotice();
        WebView web = notice.findViewById(R.id.myWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(new Scanner(new URL(url).openStream(), UTF_8).useDelimiter("\\A").next().contains("春节期间服务安排通知"));
        // The shadow WebView does not load pages, so the test reports the finished load itself;
        // the clock advances below happen after this.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Button read = notice.findViewById(R.id.btnHasRead);
        // After 5 seconds the button is still disabled; after 6 more (11 in total) the click goes
        // through, so the required wait lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(read.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StartHost.click(notice, "已读");
        assertTrue(StartHost.waitFor(notice::isFinishing));
        // ReadBy holds the engineer's id value, not the login number 10002.
        assertTrue(NoticeApi.notice("2A7C9E30-0001-4F5B-9D3E-0000000000N1").getAsJsonArray("ReadBy").toString()
                .contains("5B2E7A10-0002-4C3D-9E1F-00000000A002"));
    }

    /** A notice whose page fails to load can't be read: back leaves it, and it stays unread. */
    @Test
    public void noticeThatFailsToLoadCanBeLeft() throws Exception {
        Activity notice = openNotice();
        WebView web = notice.findViewById(R.id.myWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        // A connection error reported before the page finishes is how a failed load arrives;
        // together they leave the notice unreadable.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Back must finish the screen even though the notice was never marked read.
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
        assertFalse(NoticeApi.notice("2A7C9E30-0001-4F5B-9D3E-0000000000N1").getAsJsonArray("ReadBy").toString()
                .contains("5B2E7A10-0002-4C3D-9E1F-00000000A002"));
    }

    /** Logs in as the engineer who has not read the must-read notice; the home screen opens it. */
    private static Activity openNotice() throws Exception {
        Session.login("10002", "888888", "服务人员");
        // The login reply is asynchronous, so the test waits for the home intent before popping
        // it.
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity home = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The must-read check only runs after window focus, which Robolectric does not give on its
        // own.
        home.getWindow().getCallback().onWindowFocusChanged(true);
        assertTrue(StartHost.waitFor(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(OutterNoticeActivity.class.getName(), next.getComponent().getClassName());
        return StartHost.launch(next);
    }
}
