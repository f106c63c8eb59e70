/*
 * Drives the change-password screen against the sandbox server. submit walks from the home screen
 * through 设置 and 修改密码, types the three fields and taps 提交. One test follows a successful change
 * through signing out and signing in again with the new password. The other checks that a
 * mismatched confirmation is caught on the device, and that the server refuses a wrong old
 * password while the user stays logged in.
 */
package com.jalmezo.service.setting;

import android.app.Activity;

import com.jalmezo.service.App;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.share.LoginActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Cast to App so the tests can read the login state through getUserInfo.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Paired with stopServer, which stops the sandbox server after every test.
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** Opens 设置 → 修改密码 of 10001, fills the three fields and taps 提交. */
    private Activity submit(String old, String pwd, String confirm) throws Exception {
        StartHost.click(Session.home(), "设置");
        // getNextStartedActivity consumes the intent queued by the click, so each click must be
        // followed by exactly one pop in this order.
        Activity setting = StartHost.launch(shadowOf(app).getNextStartedActivity());
        StartHost.click(setting, "修改密码");
        Activity change = StartHost.launch(shadowOf(app).getNextStartedActivity());
        StartHost.type(change, "[原密码]", old);
        StartHost.type(change, "[新密码]", pwd);
        StartHost.type(change, "[确认新密码]", confirm);
        StartHost.click(change, "提交");
        return change;
    }

    /** The new password is saved, the user signs in again, and the new password is the one that logs in. */
    @Test
    public void newPasswordLogsInNext() throws Exception {
        Activity change = submit("123456", "654321", "654321");
        // The confirmation appears only after the server has answered, so the test polls for the
        // text instead of checking at once.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(change).contains("密码修改成功，请重新登录")));
        StartHost.click(change, "重新登录");
        // peek leaves the intent in the queue, so the next line's getNextStartedActivity still
        // receives the login screen's intent.
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.getUserInfo().isLogin());

        // Landing on MainActivity shows that 654321 was accepted, which it could only be if the
        // change reached the server.
        Session.login("10001", "654321", "服务人员");
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchIsCaughtAndWrongOldPasswordRefused() throws Exception {
        Activity change = submit("123456", "654321", "654320");
        // The mismatch is asserted without waiting, so the toast must be shown synchronously by
        // the click, before any request.
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());

        // The new-password field still holds 654321 from the first attempt, so only the old
        // password and the confirmation are retyped.
        StartHost.type(change, "[原密码]", "111111");
        StartHost.type(change, "[确认新密码]", "654321");
        StartHost.click(change, "提交");
        assertTrue(StartHost.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused change must not end the login, unlike the successful one above.
        assertTrue(app.getUserInfo().isLogin());
    }
}
