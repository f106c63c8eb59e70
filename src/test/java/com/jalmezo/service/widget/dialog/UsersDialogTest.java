/*
 * Tests the account switcher opened from the home screen's users button, and the 账号管理 screen. One
 * test adds 10003 through AddUserActivity, checks the home screen shows 10003's service point, and
 * then switches back to 10001 from the same dialog. The other logs 10003 in so the device knows
 * both accounts. It then checks each account's pending order count in MangerUserActivity and
 * deletes 10003 with a long press.
 */
package com.jalmezo.service.widget.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.AddUserActivity;
import com.jalmezo.service.activity.MangerUserActivity;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.utils.other.UserChangeManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersDialogTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** 10001 adds his second account 10003 from the users button, then switches back to 10001 there. */
    @Test
    public void addAccountThenSwitchBack() throws Exception {
        Activity home = Session.home();
        home.findViewById(R.id.imv_users).performClick();
        // Lets the users dialog open before its entries are clicked by text.
        StartHost.settle();
        StartHost.click(home, "添加账户");
        Activity add = StartHost.launch(shadowOf(app).getNextStartedActivity());
        assertTrue(add instanceof AddUserActivity);
        StartHost.type(add, "[登录账号]", "10003");
        StartHost.type(add, "[密码]", "123456");
        // The user type is typed by its text into the form's user-type field.
        StartHost.type(add, "[用户类型]", "服务人员");
        StartHost.click(add, "登录");
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity home2 = StartHost.launch(shadowOf(app).getNextStartedActivity());
        assertTrue(home2 instanceof MainActivity);
        assertEquals("10003", app.getUserInfo().getCode());
        // Each account's service point appears on the home screen, so the area text shows which
        // account is active.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(home2).contains("华东区/城西服务网点")));

        home2.findViewById(R.id.imv_users).performClick();
        StartHost.settle();
        StartHost.click(home2, "10001");
        // Switching reaches the server, so both the user code and the home text are polled for.
        assertTrue(StartHost.waitFor(() -> "10001".equals(app.getUserInfo().getCode())));
        assertTrue(StartHost.waitFor(() -> StartHost.texts(home2).contains("华东区/城东服务网点")));
    }

    /** 账号管理 lists the accounts with their orders in processing; a long press deletes another one. */
    @Test
    public void managerListsCountsAndDeletesAccount() throws Exception {
        // Logs 10003 in once so the device knows both accounts; the manager list marks 10001 as
        // the current one.
        Session.login("10003", "123456", "服务人员");
        // getNextStartedActivity consumes the intent started by that login, so the later pops get
        // the settings and manager screens.
        assertTrue(StartHost.waitFor(() -> shadowOf(app).getNextStartedActivity() != null));
        StartHost.click(Session.home(), "设置");
        Activity setting = StartHost.launch(shadowOf(app).getNextStartedActivity());
        StartHost.click(setting, "账号管理");
        Activity manager = StartHost.launch(shadowOf(app).getNextStartedActivity());
        assertTrue(manager instanceof MangerUserActivity);
        assertTrue(StartHost.waitFor(() -> StartHost.texts(manager).containsAll(List.of(
                "张伟（10001） 当前账号", "张伟（10003）", "城西服务网点  待处理工单：0"))));
        // 10001 has orders in processing in the data file
        assertFalse(StartHost.texts(manager).contains("城东服务网点  待处理工单：0"));

        // The manager's list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) manager.findViewById(android.R.id.content)).getChildAt(0);
        // Long-presses the second row, position 1, which is the non-current account 10003.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        StartHost.click(manager, "删除");
        assertFalse(StartHost.texts(manager).contains("张伟（10003）"));
        // After the delete, only one account remains on the device.
        assertEquals(1, UserChangeManger.getUsers().size());
    }
}
