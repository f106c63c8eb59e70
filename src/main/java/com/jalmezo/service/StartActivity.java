package com.jalmezo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
        FrameLayout root = new FrameLayout(this);
        StartViewPager viewPager = new StartViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearGuide = new LinearLayout(this);
        int[] dotIds = {R.id.img_guide_first, R.id.img_guide_sec, R.id.img_guide_third};
        for (int dotId : dotIds) {
            ImageView dot = new ImageView(this);
            dot.setId(dotId);
            dot.setPadding(10, 10, 10, 10);
            linearGuide.addView(dot);
        }
        root.addView(linearGuide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        TextView tvSkip = new TextView(this);
        tvSkip.setText("立即体验");
        tvSkip.setTextColor(Color.WHITE);
        tvSkip.setBackgroundColor(0x80000000);
        tvSkip.setPadding(30, 15, 30, 15);
        tvSkip.setVisibility(View.GONE);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XMLUtils.markCurrentAppVersion(StartActivity.this);
                checkPermissions();
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        skipParams.setMargins(0, 0, 40, 80);
        root.addView(tvSkip, skipParams);

        setContentView(root);
        viewPager.setTv_skipToNext(tvSkip);
        viewPager.setBottomeLinear(linearGuide);
    }

    /**
     * Permissions the user grants from the system dialog come back to BaseActivity, which starts
     * this screen again; then they are all granted and the app goes on.
     */
    private void checkPermissions() {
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
        unregisterReceiver(finishReceiver);
    }
}
