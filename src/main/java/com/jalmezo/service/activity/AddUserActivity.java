/*
 * Reuses the inherited login screen to add another account: the login button binds a WeChat
 * account through the platform helper and feeds the returned uid into the parent's login. Optional
 * extras prefill the screen: "title" replaces the title bar text, while "tmpId" fills the worker
 * number and "tmpType" picks the user type label. After login, checkVersionName decides where to
 * go: back to the caller with RESULT_OK when "isBack" is set, otherwise to MainActivity.
 */
package com.jalmezo.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.share.AuthPlatformUtil;

/**
 * 登录页面
 */
public class AddUserActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        // Runs after super.onCreate so the inherited btnLogin is already in the layout and can
        // take the new click handler in place of the parent's.
        resetLogin();
        if (getIntent().getStringExtra("title") != null) {
            setTitleBarTitleText(getIntent().getStringExtra("title"));
        }

        if (getIntent().getStringExtra("tmpId") != null) {
            editWorkerNo.setText(getIntent().getStringExtra("tmpId"));
            // tmpType indexes the inherited userTypes array and defaults to 0 when absent; it is
            // read only when tmpId is present.
            editUserType.setText(userTypes[getIntent().getIntExtra("tmpType", 0)]);
        }
    }

    @Override
    protected boolean isAddUser() {
        return true;
    }

    private void resetLogin() {
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uid from the bind callback goes straight to the inherited login.
                AuthPlatformUtil.bindPlatform(AddUserActivity.this, SHARE_MEDIA.WEIXIN, (operateSuccess, uid, status, msg) -> {
                    login(uid);
                });
            }
        });
    }

    @Override
    protected void checkVersionName() {
        boolean isCurrentVersion = XMLUtils.isCurrentAppVersion(this);
        if (!isCurrentVersion) {
            XMLUtils.markCurrentAppVersion(this);
        }
        // Any broadcast with the action "StartActivity" closes this screen.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyLog.e(context, "finish");
                finish();
            }
        };
        registerReceiver(messageReceiver, new IntentFilter("StartActivity"));

        // Both branches finish this activity; only the non-back path opens MainActivity,
        // forwarding the "type" extra unchanged.
        if (getIntent().getBooleanExtra("isBack", false)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(i);
            finish();
        }
    }

    private void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns true, so the parent's key handling never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
