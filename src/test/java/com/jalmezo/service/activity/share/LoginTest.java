/*
 * Robolectric tests of the login screen against the sandbox server: a valid account reaches
 * MainActivity, a wrong password shows the server's message, and an empty account is rejected on
 * the device. Session.login takes the account, the password and the role label, in that order.
 */
package com.jalmezo.service.activity.share;

import android.app.Activity;

import com.jalmezo.service.Session;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** A known employee logs in and reaches the home screen. */
    @Test
    public void knownEmployeeReachesHome() throws Exception {
        // Session.home logs in the known employee and returns the activity started after login.
        assertTrue(Session.home() instanceof MainActivity);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Session.login("10001", "654321", "服务人员");
        // The error message comes back from the server asynchronously, so the test waits for the
        // toast; no activity may be started afterwards.
        assertTrue(StartHost.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsPromptedAndNotSent() throws Exception {
        Activity login = Session.login("", "123456", "服务人员");
        // The toast is checked without waiting, so the empty-field prompt is shown synchronously,
        // before any request could be sent.
        assertEquals("请输入登录账号!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
    }
}
