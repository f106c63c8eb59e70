package com.jalmezo.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in and a user logged in through the login screen. */
public class Session {

    /** Starts the server stand-in on its seed state; stop it with SandboxServer.stop(). */
    public static void server() throws Exception {
        SandboxServer.stop();
        SandboxServer.start();
    }

    /** Fills the login screen and taps 登录; returns the login screen. */
    public static Activity login(String code, String password, String userType) throws Exception {
        StartHost.grantAll();
        Activity login = StartHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        StartHost.type(login, "[登录账号]", code);
        StartHost.type(login, "[密码]", password);
        StartHost.type(login, "[用户类型]", userType);
        StartHost.click(login, "登录");
        return login;
    }

    /** Logs in as the service engineer 10001 of the data file and opens the screen the login goes on to. */
    public static Activity home() throws Exception {
        login("10001", "123456", "服务人员");
        assertTrue(StartHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return StartHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The view under the given one that shows the text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
