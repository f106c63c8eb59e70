/*
 * Decides where the app goes on launch. For a new app version it first shows the guide pager and
 * records the version when the skip view is tapped; otherwise it goes straight to the permission
 * check. Every outcome of that check ends in startNext, which opens MainActivity when logged in
 * and LoginActivity otherwise. On the logged-in path this activity stays alive until the
 * "StartActivity" broadcast arrives, and finishes then; the receiver lives from onCreate to
 * onDestroy.
 */
package com.jalmezo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.other.LoginManager;
import com.jalmezo.service.utils.other.PermissionManager;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.viewpager.StartViewPager;

/**
 * 启动页：新版本先显示引导页，再校验权限，然后进入首页或登录页
 */
public class StartActivity extends BaseActivity {

    /**
     * MainActivity sends this broadcast once its window is attached.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before either branch runs, so a broadcast sent while the guide or the
        // permission dialogs are showing is still received; the action string must match the one
        // the sender uses.
        registerReceiver(finishReceiver, new IntentFilter("StartActivity"));
        if (XMLUtils.isCurrentAppVersion(this)) {
            checkPermissions();
        } else {
            showGuide();
        }
    }

    /**
     * 新版本引导页，最后一页的“立即体验”进入下一步
     */
    private void showGuide() {
        setContentView(R.layout.activity_start);
        StartViewPager viewPager = (StartViewPager) findViewById(R.id.viewPager);
        TextView tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared on the first tap, so repeated taps cannot record the
                // version again or start a second permission check and a second next screen.
                v.setOnClickListener(null);
                XMLUtils.markCurrentAppVersion(StartActivity.this);
                checkPermissions();
            }
        });
        viewPager.setTv_skipToNext(tvSkip);
        viewPager.setBottomeLinear((LinearLayout) findViewById(R.id.linear_guide));
    }

    /**
     * Permissions the user grants from the system dialog come back to BaseActivity, which starts
     * this screen again; then they are all granted and the app goes on.
     */
    private void checkPermissions() {
        // All four callbacks lead to startNext, so a denied or failed permission request never
        // blocks entry into the app.
        PermissionManager.getInstance().checkAllPermission(this, REQUESTCODE_CHECK_ALL_PERMISSIONS, new PermissionManager.OnCheckPermissionListener() {
            @Override
            public void allPermissionsAlreadyRequested() {
                startNext();
            }

            @Override
            public void allPermissionsRequestedManually() {
                startNext();
            }

            @Override
            public void shouldShowRequestPermissionRationale(String permissionNames) {
                // The dialog cannot be cancelled and has only the one button, so the user
                // continues only by pressing it, which calls startNext.
                new MyAlertDialog.Builder(StartActivity.this)
                        .setTitle("提示")
                        .setMessage(PermissionManager.getInstance().getDeniedMessage(permissionNames))
                        .setMessageGravity(Gravity.START)
                        .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startNext();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }

            @Override
            public void requestedPermissionError() {
                startNext();
            }
        });
    }

    /**
     * 已登录进入首页，否则进入登录页
     */
    private void startNext() {
        // The MainActivity branch does not finish here; the screen stays underneath until the
        // broadcast arrives. The login branch finishes at once.
        if (LoginManager.getInstance().isLogin(this)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(finishReceiver);
    }
}
