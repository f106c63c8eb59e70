/*
 * Robolectric tests of the launcher flow, run without the server. Each test grants all permissions
 * through StartHost, may deny one, launches the package's launch intent and checks the start
 * screen. Paging the guide to page 2 and tapping 立即体验 leads to LoginActivity. A denied phone-state
 * permission with a rationale is named as 读取手机状态 before 下一步 leads to login. A denied location
 * permission shows a GPS dialog that DialogManager.closeAllDialogs removes.
 */
package com.jalmezo.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.server.StartHost;
import com.jalmezo.service.utils.other.DialogManager;
import com.jalmezo.service.widget.view.viewpager.StartViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher shows the guide on a new version, then goes on to the login screen. */
    @Test
    public void launchShowsGuideThenLogin() throws Exception {
        Application app = StartHost.grantAll();
        // Launching the package's launch intent tests whichever activity the manifest marks as the
        // launcher.
        Activity start = StartHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(start instanceof StartActivity);
        // The pager is reached as the first child of the content view's first child, so this
        // depends on the start layout's nesting.
        ViewGroup guide = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        StartViewPager pager = (StartViewPager) guide.getChildAt(0);
        // The adapter is set asynchronously. Waiting keeps setCurrentItem from running on a pager
        // with no pages.
        assertTrue(StartHost.waitFor(() -> pager.getAdapter() != null));
        // Jumps to item 2, the third page, with no animation; 立即体验 is expected there.
        pager.setCurrentItem(2, false);
        StartHost.settle();
        assertTrue(StartHost.texts(start).contains("立即体验"));

        StartHost.click(start, "立即体验");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A denied phone-state permission is named at the start, and 下一步 goes on to the login screen. */
    @Test
    public void deniedPhoneStateIsNamedThenLogin() throws Exception {
        Application app = StartHost.grantAll();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Makes the rationale check return true, so the start screen takes its path that explains
        // the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Activity start = StartHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ViewGroup guide = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        StartViewPager pager = (StartViewPager) guide.getChildAt(0);
        assertTrue(StartHost.waitFor(() -> pager.getAdapter() != null));
        pager.setCurrentItem(2, false);
        StartHost.settle();
        StartHost.click(start, "立即体验");
        // The texts are joined by toString so a substring can be matched inside a longer message.
        assertTrue(StartHost.waitFor(() -> StartHost.texts(start).toString().contains("读取手机状态")));
        StartHost.click(start, "下一步");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** With location denied, the start names it in a dialog, one that closeAllDialogs closes. */
    @Test
    public void locationDialogIsClosedWithTheOthers() throws Exception {
        Application app = StartHost.grantAll();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity start = StartHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(StartHost.texts(start).toString().contains("请打开GPS,提高定位准确性!"));
        // Closing through the singleton manager rather than the dialog itself checks that the
        // dialog was registered with it.
        DialogManager.getInstance().closeAllDialogs();
        assertFalse(StartHost.texts(start).toString().contains("请打开GPS,提高定位准确性!"));
    }
}
