/*
 * Drives the training screens reached from the home tile 在线学习. One test walks the product types
 * list, a type's trainings and a training page with its study countdown, then feeds each screen's
 * result back so the lists reload. With AccessEdu turned on in TrainApi, the tile instead opens
 * the WebView study page; the remaining tests follow a course link there and call the page's
 * JavaScript interfaces from a non-main thread. The helpers fetch page bodies, pop started intents
 * and search the view tree for rows and lists.
 */
package com.jalmezo.service.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.server.TrainApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.tile;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** A necessary training is studied for its time, finished, and the list shows it as finished. */
    @Test
    public void finishedTrainingShowsAsFinished() throws Exception {
        Activity home = Session.home();
        tile(home, "在线学习");
        // The tile starts the next screen only after the server answers, so the test waits for the
        // queued intent.
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity train = StartHost.launch(next());
        assertTrue(train instanceof TrainActivity);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(train).contains("燃气热水器")));
        // The message argument prints every text on screen when a type is missing.
        assertTrue(StartHost.texts(train).toString(), StartHost.texts(train).containsAll(java.util.List.of("热水器", "烟机", "吸油烟机")));
        // leftImage is the not-finished mark: visible for a necessary training not yet done,
        // invisible otherwise.
        assertEquals(View.VISIBLE, mark(train, "燃气热水器"));   // not yet finished
        assertEquals(View.INVISIBLE, mark(train, "吸油烟机"));

        ListView types = find(train.getWindow().getDecorView(), ListView.class);
        View row = row(train, "燃气热水器");
        // Clicks the row as the list would, with its position taken from the view and an id of 0.
        types.performItemClick(row, types.getPositionForView(row), 0);
        // Kept so the detail's result can be delivered back to the list with this intent later.
        Intent openDetail = next();
        Activity detail = StartHost.launch(openDetail);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(detail).contains("燃气热水器安装要点")));
        StartHost.click(detail, "燃气热水器安装要点");
        Intent openView = next();
        Activity view = StartHost.launch(openView);
        TextView finish = view.findViewById(R.id.btnFinish);
        assertEquals("需要培训时间：60秒", finish.getText().toString());
        // The finish button shows the required time and starts disabled.
        assertFalse(finish.isEnabled());

        // the page has loaded: the study time counts down, then the training can be finished
        WebView page = view.findViewById(R.id.myWebview);
        // The page is served by the sandbox server, so read fetches the loaded URL to check its
        // content.
        assertTrue(read(shadowOf(page).getLastLoadedUrl()).contains("<h3>燃气热水器安装要点</h3>"));
        // Robolectric does not load pages, so the test reports the page as finished itself, which
        // starts the countdown.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(finish.isEnabled());
        // 30 seconds in, the button is still off; another 31 seconds makes 61, past the 60
        // required, so it turns on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(finish.isEnabled());
        StartHost.click(view, "完成培训");
        assertTrue(StartHost.waitFor(() -> view.findViewById(R.id.viewFinishTrain).getVisibility() == View.VISIBLE));

        // back in the list of the product type and in the list of types, both reloaded
        shadowOf(detail).receiveResult(openView, shadowOf(view).getResultCode(), null);
        // The view is checked for null first because it may not exist until the detail list has
        // reloaded.
        assertTrue(StartHost.waitFor(() -> detail.findViewById(R.id.imgHasTrain) != null && detail.findViewById(R.id.imgHasTrain).getVisibility() == View.VISIBLE));
        shadowOf(train).receiveResult(openDetail, shadowOf(detail).getResultCode(), null);
        assertTrue(StartHost.waitFor(() -> mark(train, "燃气热水器") == View.INVISIBLE));
    }

    /** With online study open, the tile opens the study page, and a course's link there opens that course's page. */
    @Test
    public void studyPageOpensCourse() throws Exception {
        Activity edu = openStudy();
        // With AccessEdu on, the tile opens NewTrainActivity instead of TrainActivity.
        assertTrue(edu instanceof NewTrainActivity);
        WebView web = edu.findViewById(R.id.myWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Captures the href of the link whose text is 客户沟通礼仪 from the served page.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">客户沟通礼仪<").matcher(read(url));
        assertTrue(link.find());
        // The link may be relative, so it is resolved against the page URL and given to the client
        // as a tapped link would be.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URI.create(url).resolve(link.group(1)).toString());
        assertTrue(read(shadowOf(web).getLastLoadedUrl()).contains("<h3>客户沟通礼仪</h3>"));
    }

    /** The study page calls the screen on the WebView's own thread: its full-screen and playing calls hide the toolbar and fill the screen. */
    @Test
    public void pageCallsChangeTheScreenFromTheirThread() throws Exception {
        Activity edu = openStudy();
        WebView web = edu.findViewById(R.id.myWebview);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The bridge thread plays the WebView's own thread; anything thrown there would not fail
        // the test, so it is stored in failure.
        Thread bridge = new Thread(() -> {
            try {
                call(shadowOf(web).getJavascriptInterface("mobileCallBack"), "fullScreenChanged");
                call(shadowOf(web).getJavascriptInterface("local_obj"), "playing");
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        bridge.start();
        // join before settle, so work the calls post to the main looper is queued before settle
        // runs it.
        bridge.join();
        StartHost.settle();
        // null means both interface calls returned without throwing.
        assertNull(failure.get());
        assertEquals(View.GONE, edu.findViewById(R.id.toolbar_web).getVisibility());
        assertTrue((edu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /** With online study open, the tile opens the study page. */
    private static Activity openStudy() throws Exception {
        // Switches on AccessEdu in TrainApi's edu answer before the tile is tapped.
        TrainApi.edu().addProperty("AccessEdu", true);
        tile(Session.home(), "在线学习");
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return StartHost.launch(next());
    }

    /** Calls the page-facing method of a JavaScript interface, as the WebView does. */
    private static void call(Object bridge, String method) throws Throwable {
        // getMethod finds only public methods, here ones taking no arguments.
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        try {
            m.invoke(bridge);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the interface's own exception reaches the caller.
            throw e.getCause();
        }
    }

    private static String read(String url) throws Exception {
        // Reads the whole body at the URL and decodes it as UTF-8.
        return new String(URI.create(url).toURL().openStream().readAllBytes(), UTF_8);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The not-finished mark of the product type's row. */
    private static int mark(Activity train, String type) {
        return row(train, type).findViewById(R.id.leftImage).getVisibility();
    }

    private static View row(Activity train, String text) {
        ListView list = find(train.getWindow().getDecorView(), ListView.class);
        // getChildAt covers only the rows currently laid out, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.tv_title);
            // contentEquals compares against the CharSequence that getText returns, whatever its
            // class.
            if (title != null && text.contentEquals(title.getText())) return child;
        }
        throw new AssertionError("no row " + text);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth first, the view itself before its children; returns the first match, or null if
        // none is found.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
