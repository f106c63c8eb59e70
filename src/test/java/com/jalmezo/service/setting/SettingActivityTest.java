/*
 * Exercises the settings screen: logging out, the version label, clearing the cache, and the
 * update check. settings opens 设置 from the logged-in home screen. The update tests lower the app's
 * version name in the package manager shadow, so the sandbox server's 1.8.0 becomes a newer
 * version. The downloaded package is then compared byte for byte with the file the server serves.
 */
package com.jalmezo.service.setting;

import android.app.Activity;
import android.content.Intent;

import com.jalmezo.service.App;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /**
     * Opens the settings screen by consuming the intent started by the 设置 click on the home
     * screen.
     */
    private Activity settings() throws Exception {
        StartHost.click(Session.home(), "设置");
        return StartHost.launch(shadowOf(app).getNextStartedActivity());
    }

    /** 退出登录 unsets the push tag, ends the login and goes back to the login screen. */
    @Test
    public void logoutReturnsToLogin() throws Exception {
        Activity setting = settings();
        StartHost.click(setting, "退出登录");
        // 是 confirms the logout dialog; without it nothing is started.
        StartHost.click(setting, "是");
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.getUserInfo().isLogin());
    }

    /** The version label, 清除缓存, and 检查更新 on the current build. */
    @Test
    public void versionLabelClearCacheAndNoUpdate() throws Exception {
        Activity setting = settings();
        // The label joins the environment name and the package's version name.
        assertTrue(StartHost.texts(setting).contains("沙箱环境，版本号：1.8.0"));
        StartHost.click(setting, "清除缓存");
        // Asserted without waiting, so the cache is cleared and the toast shown synchronously on
        // the click.
        assertEquals("成功清除缓存!", ShadowToast.getTextOfLatestToast());
        StartHost.click(setting, "检查更新");
        // The update check waits for the server; with the current version 1.8.0, the answer is
        // 没有更新.
        assertTrue(StartHost.waitFor(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** An older build is offered the server's version, downloads its package and hands it to the installer. */
    @Test
    public void olderBuildDownloadsAndInstallsUpdate() throws Exception {
        Activity setting = settings();
        // Changed after the screen is open; the expected dialog text shows the version is read
        // when 检查更新 is tapped, giving 1.7.0 against the server's 1.8.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.7.0";
        StartHost.click(setting, "检查更新");
        // The dialog text joins the current version, the new version and the update notes with
        // line breaks.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(setting).contains("当前版本：1.7.0\n新版本号：1.8.0\n更新内容：\n当前版本")));
        StartHost.click(setting, "立即更新");
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer is reached through a view intent carrying the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must equal the served file byte for byte, so a truncated or altered
        // download fails.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/www/download/app.apk")),
                Files.readAllBytes(new File(app.getApkDir(), "jalmezoService.apk").toPath()));
    }
}
