/*
 * Checks that a pending questionnaire blocks the order-management tile until it is submitted. Each
 * tap of the tile starts either the questionnaire or the order list. Robolectric does not deliver
 * activity results by itself, so the test hands each finished questionnaire's result back to the
 * home screen by hand. It then settles before reading the next started intent.
 */
package com.jalmezo.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.model.JavaInterface;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.gps;
import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.tile;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionaireActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** A pending questionnaire that limits order taking comes back until it is filled; then the orders open. */
    @Test
    public void pendingQuestionnaireGatesTheOrderList() throws Exception {
        Session.login("10002", "888888", "服务人员");
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity home = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        gps();
        tile(home, "工单管理");
        Intent open = next();
        assertEquals(QuestionaireActivity.class.getName(), open.getComponent().getClassName());
        // Because the default is true, this passes only when the intent explicitly carries
        // closable set to false.
        assertFalse(open.getBooleanExtra("closable", true));
        Activity survey = StartHost.launch(open);
        assertTrue(StartHost.texts(survey).contains("服务规范问卷"));

        // not closable: the check is asked again and the questionnaire opens again
        StartHost.click(survey, "完成");
        // Tapping 完成 with no answers still finishes the screen, and the result handed to home
        // below leads to a second questionnaire intent.
        assertTrue(StartHost.waitFor(survey::isFinishing));
        shadowOf(home).receiveResult(open, shadowOf(survey).getResultCode(), shadowOf(survey).getResultIntent());
        StartHost.settle();
        open = next();
        assertEquals(QuestionaireActivity.class.getName(), open.getComponent().getClassName());
        survey = StartHost.launch(open);

        // the page posts its answers and tells the app it is done
        WebView page = survey.findViewById(R.id.myWebview);
        // Here the test stands in for the web page: it posts the answers straight to the URL the
        // WebView last loaded and expects HTTP 200.
        HttpURLConnection post = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("q1=是&q2=是".getBytes(UTF_8));
        assertEquals(200, post.getResponseCode());
        ((JavaInterface) shadowOf(page).getJavascriptInterface("android")).finishSubmit();
        // Before this, the JavaScript bridge registered as android is called the way the page
        // would call it after submitting; only then is the result handed back.
        shadowOf(home).receiveResult(open, shadowOf(survey).getResultCode(), shadowOf(survey).getResultIntent());
        StartHost.settle();
        // After a submitted questionnaire, the same result path starts the order list instead of
        // another questionnaire.
        assertEquals(MangerUserActivity.class.getName(), next().getComponent().getClassName());

        // filled: the order tile goes straight on
        tile(home, "工单管理");
        // The second tap needs a wait, since the list is only expected after the app has started a
        // new activity.
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(MangerUserActivity.class.getName(), next().getComponent().getClassName());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
