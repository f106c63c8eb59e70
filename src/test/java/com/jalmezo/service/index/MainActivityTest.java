/*
 * Robolectric tests of the home screen against the sandbox server. The first test checks the tiles
 * with their count badges and the profile. The second checks the update dialog's 不再提醒 path. That
 * test sets the installed version name before Session.home, so the screen compares 1.7.0 with the
 * server's version.
 */
package com.jalmezo.service.index;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.utils.XMLUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** The tiles the server allows, each base tile with the badge of its count, and the profile. */
    @Test
    public void homeShowsTilesWithServerCountsAndProfile() throws Exception {
        MainActivity home = (MainActivity) Session.home();
        // 10001: two waiting orders, two trainings not finished, one notice not read
        List<String> tiles = List.of("2", "工单管理", "2", "在线学习", "1", "公告", "创建工单", "历史工单", "问题反馈");
        // indexOfSubList needs these texts to appear consecutively in this order. Each count must
        // therefore sit directly before its tile title, and the tiles without a count must follow
        // 公告 with nothing in between.
        assertTrue(StartHost.waitFor(() -> Collections.indexOfSubList(StartHost.texts(home), tiles) >= 0));
        assertTrue(StartHost.texts(home).containsAll(List.of("张伟", "10001", "13800000001", "华东区/城东服务网点", "服务评分与区域相比 +3.20%")));
    }

    /** An older build's update offer: 不再提醒 ticked, its button keeps the update from being offered again and downloads nothing. */
    @Test
    public void dontRemindUpdateSavesChoiceWithoutDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the versionName that Robolectric's package manager reports for the app, so the
        // app sees itself as older than the 1.8.0 the server offers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.7.0";
        Activity home = Session.home();
        // Robolectric does not give windows focus on its own, so the focus callback is fired by
        // hand; the update dialog only appears after it.
        home.getWindow().getCallback().onWindowFocusChanged(true);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(home).contains("当前版本：1.7.0\n新版本号：1.8.0\n更新内容：\n当前版本")));
        StartHost.click(home, "不再提醒");
        // Presses the positive button of the most recent dialog while 不再提醒 is ticked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        StartHost.settle();
        assertTrue(XMLUtils.getBoolean(app, "app_config", "dont_remind_update"));
        // If the latest dialog is not a ProgressDialog, no download was started.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
