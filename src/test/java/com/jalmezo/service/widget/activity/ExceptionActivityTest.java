/*
 * Covers what the crash screen, ExceptionActivity, does after a crash, and the server answers that
 * force an upgrade or a sign-out. The crash tests call the default uncaught-exception handler
 * directly, then check the saved crash row, its upload, the restart, and the process kill. The
 * other tests cause a 426 through a lowered version name and a 600 through a second Session.server
 * call. next waits for a started intent and launches it.
 */
package com.jalmezo.service.widget.activity;

import android.app.Activity;
import android.os.Process;

import com.jalmezo.service.App;
import com.jalmezo.service.OldStartActivity;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.model.db.CrashInfo;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExceptionActivityTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    private Activity next() throws Exception {
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        // Consumes the queued intent, so each call launches the next screen started.
        return StartHost.launch(shadowOf(app).getNextStartedActivity());
    }

    /** A crash is saved by App's handler, uploaded by the crash screen, and 重启应用 starts the app again. */
    @Test
    public void crashIsUploadedAndAppRestarts() throws Exception {
        // Calls the installed handler directly, as an uncaught throw would, so the crash row is
        // saved without the test thread dying.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The row count is checked without waiting, so the handler saves the crash synchronously.
        assertEquals(1, CrashInfo.all(app.getBusinessDb()).size());
        Activity crash = next();
        assertTrue(crash instanceof ExceptionActivity);
        // The crash screen uploads the saved crash, and the table empties once the upload is done.
        assertTrue(StartHost.waitFor(() -> CrashInfo.all(app.getBusinessDb()).isEmpty()));
        StartHost.click(crash, "重启应用");
        // 重启应用 starts OldStartActivity.
        assertEquals(OldStartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A crash ends the app's process, so the crash screen starts in a new one. */
    @Test
    public void crashEndsTheProcess() throws Exception {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // ShadowProcess records the kill rather than ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A build below the server's minimum gets 426, and the forced upgrade screen offers the new version. */
    @Test
    public void upgradeRequiredShowsForcedUpdate() throws Exception {
        // 1.4.0 is below the server's minimum, so the login request is answered with 426.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.4.0";
        Session.login("10001", "123456", "服务人员");
        Activity upgrade = next();
        assertTrue(upgrade instanceof ExceptionActivity);
        assertTrue(StartHost.texts(upgrade).containsAll(List.of("当前版本：1.4.0\n新版本号：1.8.0\n更新内容：\n当前版本", "立即更新", "关闭应用")));
    }

    /** A 600 answer (the server lost the session) signs the user out and leads back to the login screen. */
    @Test
    public void forcedSignOutOn600() throws Exception {
        StartHost.click(Session.home(), "设置");
        Activity setting = StartHost.launch(shadowOf(app).getNextStartedActivity());
        // Called again after login; the 600 asserted below follows from the server no longer
        // holding the session.
        Session.server();
        StartHost.click(setting, "修改密码");
        Activity change = StartHost.launch(shadowOf(app).getNextStartedActivity());
        StartHost.type(change, "[原密码]", "123456");
        StartHost.type(change, "[新密码]", "654321");
        StartHost.type(change, "[确认新密码]", "654321");
        StartHost.click(change, "提交");
        Activity signOut = next();
        // The sign-out screen shows its message after the login has already been cleared.
        assertTrue(StartHost.texts(signOut).contains("登录已失效，请重新登录"));
        assertFalse(app.getUserInfo().isLogin());
        StartHost.click(signOut, "确定");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
