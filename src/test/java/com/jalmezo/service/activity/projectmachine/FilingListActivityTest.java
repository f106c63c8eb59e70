/*
 * Checks the project-order finish flow for a branch-manager account. The account logs in with the
 * second user type, opens 工程机 and a project order, then finishes one product. One test submits
 * through the photo page and sees the order's finished count rise. The other builds the finish
 * screen through a controller so it can recreate it partway through entry, then checks that the
 * chosen site and photo still count for the submit. The page-opening, photo and result helpers are
 * shared from the install processing test.
 */
package com.jalmezo.service.activity.projectmachine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.gps;
import static com.jalmezo.service.ordermanage.OrderMangementActivity2Test.tile;
import static com.jalmezo.service.ordermanage.order.install.ProcessingActivityTest.back;
import static com.jalmezo.service.ordermanage.order.install.ProcessingActivityTest.open;
import static com.jalmezo.service.ordermanage.order.install.ProcessingActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilingListActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** A branch manager finishes one product of a project order with its photo; the order's count goes up. */
    @Test
    public void finishCountsTheProduct() throws Exception {
        Activity filing = filingOrderTapped();
        Activity finish = open(filing);
        // The finish screen starts with the order's address, the product, a total of 20 and 5
        // already finished; after the submit below, the count is expected to read 6.
        assertTrue(StartHost.texts(finish).toString(), StartHost.texts(finish).containsAll(List.of("浙江省杭州市上城区钱江新城万象公寓", "燃气热水器 JSQ25-13", "20", "5")));

        StartHost.type(finish, "[请扫条码或输入条码]", "6900000000011C0001");
        StartHost.type(finish, "[详细地址]", "3幢1单元101");
        ((Spinner) finish.findViewById(R.id.spinInstallPlace)).setSelection(1);
        StartHost.type(finish, "[安装日期]", "2024-01-10");
        StartHost.click(finish, "提交");
        // A submit before any photo is refused on the spot with a prompt to photograph the body
        // barcode, so the toast is read without waiting.
        assertEquals("请在上传图片页面拍机身条码", ShadowToast.getTextOfLatestToast());

        // Menu item 1 starts the upload page, which open then brings up.
        shadowOf(finish).clickMenuItem(1);
        Activity upload = open(finish);
        assertTrue(StartHost.texts(upload).containsAll(List.of("机身条码", "安装效果")));
        // Only the first photo row gets a picture, and the test expects that to be enough for the
        // second submit to succeed.
        photo(upload, ((RecyclerView) upload.findViewById(R.id.recycler_photos)).getChildAt(0).findViewById(R.id.btn_take));
        // Pressing back closes the upload page before its result is passed to the finish screen.
        upload.onBackPressed();
        back(finish, upload);

        StartHost.click(finish, "提交");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(finish).contains("完工成功")));
        assertTrue(StartHost.texts(finish).toString(), StartHost.texts(finish).contains("6"));
    }

    /** The site and photo chosen before the finish screen is recreated still count for the submit. */
    @Test
    public void finishKeepsSiteAndPhotosWhenRecreated() throws Exception {
        Activity filing = filingOrderTapped();
        // peekNextStartedActivityForResult reads the intent that the order tap started for a
        // result without removing it. The controller built from that intent is what makes recreate
        // possible later.
        ActivityController<ProjectFinishActivity> controller = Robolectric.buildActivity(ProjectFinishActivity.class,
                shadowOf(filing).peekNextStartedActivityForResult().intent).setup();
        Activity finish = controller.get();
        ((Spinner) finish.findViewById(R.id.spinInstallPlace)).setSelection(1);
        // Settling after the site choice lets the selection take effect before the photo page is
        // opened.
        StartHost.settle();
        shadowOf(finish).clickMenuItem(1);
        Activity upload = open(finish);
        photo(upload, ((RecyclerView) upload.findViewById(R.id.recycler_photos)).getChildAt(0).findViewById(R.id.btn_take));
        upload.onBackPressed();
        back(finish, upload);

        // recreate destroys and rebuilds the activity the way a configuration change would, so the
        // site and photo chosen above must be restored for the submit to succeed.
        Activity again = controller.recreate().get();
        StartHost.settle();
        StartHost.type(again, "[请扫条码或输入条码]", "6900000000011C0001");
        StartHost.type(again, "[详细地址]", "3幢1单元101");
        StartHost.type(again, "[安装日期]", "2024-01-10");
        StartHost.click(again, "提交");
        // The latest toast is used as the failure message, so a refused submit shows its reason.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), StartHost.waitFor(() -> StartHost.texts(again).contains("完工成功")));
    }

    /** A branch manager logs in, opens 工程机 and taps the project order XM202401080001. */
    private static Activity filingOrderTapped() throws Exception {
        StartHost.grantAll();
        Activity login = StartHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        StartHost.type(login, "[登录账号]", "20001");
        StartHost.type(login, "[密码]", "123456");
        // Tapping the user-type field opens a dialog, and row 1 of its list selects the second
        // account type for this login.
        login.findViewById(R.id.editUserType).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        StartHost.click(login, "登录");
        // Login goes to the server, so the test waits until an activity has been started before
        // taking it.
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity home = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        gps();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(home).contains("工程机")));
        tile(home, "工程机");
        Activity filing = StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(StartHost.waitFor(() -> StartHost.texts(filing).contains("XM202401080001")));
        StartHost.click(filing, "XM202401080001");
        return filing;
    }
}
