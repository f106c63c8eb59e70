/*
 * Base activity for the app's screens: it builds a shared progress dialog whose cancel also
 * cancels this activity's HTTP requests, and it checks location permission when created. On resume
 * it starts GpsService if the user is logged in and GPS is not already running, registering a
 * weak-referencing foreground listener on App first. It keeps an "isAppForeground" flag in shared
 * preferences: onStop writes false when App reports the app is in the background, and the next
 * onResume sees false and refreshes the foreground state. onActivityResult is final and forwards
 * to onActivityResulted, and permission dialogs loop back into PermissionManager until the user
 * grants the permissions, opens settings or closes the app.
 */
package com.jalmezo.service.widget.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.StartActivity;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.listener.OnAppForegroundListener;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.GpsUtil;
import com.jalmezo.service.utils.ShareUtils;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.other.DialogManager;
import com.jalmezo.service.utils.other.LoginManager;
import com.jalmezo.service.utils.other.PermissionManager;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so a subclass that uses it before calling super.onCreate finds it null.
     */
    protected ProgressDialog progressDialog;
    private App app;

    /**
     * Set only by startGpsService, so stopGpsService stops the service only from the instance that
     * started it.
     */
    private Intent gpsIntent = null;//GPS服务的Intent
    /**
     * Created lazily and reused, so every registration with App from this activity hands over the
     * same listener.
     */
    private MyOnAppForegroundListener onAppForegroundListener = null;

    /**
     * 请求finish this Activity
     */
    protected final int REQUESTCODE_FINISH_ACTIVITY = 1;
    /**
     * Passed to PermissionManager by checkAllPermission and matched in onRequestPermissionsResult;
     * other request codes are ignored there.
     */
    protected final int REQUESTCODE_CHECK_ALL_PERMISSIONS = 2;


    /**
     * App options are initialized once, the first time any activity gets window focus, guarded by
     * isOptionInited.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        App app = (App) this.getApplicationContext();
        if (hasFocus && !app.isOptionInited()) {
            app.initOption();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中，请稍后...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Back can cancel the dialog but a tap outside cannot, so a cancel always comes through
        // the listener below.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                // Subclasses clean up through cancelOperation before the pending HTTP requests
                // tagged with this activity are cancelled.
                cancelOperation();
                MyHttpUtils.getInstance().cancelHttpRequest(BaseActivity.this);
            }
        });

        // 校验GPS权限
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 there are no runtime permissions, so only the GPS switch is checked.
            boolean isGpsOpen = GpsUtil.isOPen(this.getApplicationContext());
            if (!isGpsOpen) {
                Toast.makeText(BaseActivity.this, "请打开GPS,提高定位准确性!", Toast.LENGTH_SHORT).show();
            }
        } else {
            int result1 = this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int result2 = this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int result3 = 0;
            // result3 stays 0, which equals PERMISSION_GRANTED, below API 29, so on API 28 with
            // fine and coarse both granted (0, 0, 0) no dialog is shown.
            if (Build.VERSION.SDK_INT >= 29) {
                result3 = this.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
            if (result1 != 0 || result2 != 0 || result3 != 0) {
                showPermissionDeniedDialog("请打开GPS,提高定位准确性!");
            }
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Notifies the listener registered on App by startGpsService, then stores the new state.
     */
    private void refreshAppForegroundState(boolean isForeground) {
        OnAppForegroundListener appForegroundListener = App.getSuperContext().getOnAppForegroundListener();
        if (appForegroundListener != null) {
            appForegroundListener.refreshAppForegroundState();
        }
        setAppStateForground(isForeground);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving between activities of the app keeps App in the foreground, so the flag is written
        // false only when the whole app leaves.
        if (!App.isAppOnForeground()) {
            setAppStateForground(false);
        }
    }

    /**
     * Writes the key that onResume reads back.
     */
    private void setAppStateForground(boolean isForeground) {
        ShareUtils.getInstance()
                .resetShare()
                .set("isAppForeground", isForeground)
                .commit();
    }

    /**
     * Caches the application object on first use.
     */
    public App getApp() {
        if (app == null) {
            app = (App) this.getApplicationContext();
        }
        return app;
    }

    /**
     * 取消操作
     */
    public void cancelOperation() {

    }

    /**
     * The slide transition is set right after finish so it applies to this closing activity.
     */
    public void finishAnimate() {
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The message is set even when the dialog is already showing or not shown, so a later show
     * uses it; no dialog is shown while the activity is finishing.
     */
    public void showProgressDialog(String msg) {
        progressDialog.setMessage(msg);
        if (progressDialog != null && !progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Skipped while finishing; onDestroy dismisses the dialog in that case.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts the activity with no custom transition; the overload below goes through this class's
     * startActivityForResult.
     */
    public void startActivityAnimate(Intent intent) {
        startActivity(intent);
    }

    public void startActivityAnimate(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Cancels this activity's pending HTTP requests and dismisses a visible dialog so neither
     * outlives the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyHttpUtils.getInstance().cancelHttpRequest(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void stopGpsService() {
        try {
            // Exceptions from stopService are only logged.
            if (gpsIntent != null) {
                stopService(gpsIntent);
                gpsIntent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task started in onPause is stopped here, so it is stopped whenever any BaseActivity
        // resumes.
        MainActivity.stopTaskWhichPauseBaiduLocation();
        startGpsService();

        // 返回到app，标识app处于前景状态
        boolean isAppForegroundBefore = ShareUtils.getInstance()
                .resetShare()
                .getBoolean("isAppForeground", true);
        // The default of true means a first launch, with nothing stored, triggers no refresh;
        // after onStop wrote false, this resume calls refreshAppForegroundState(true), which
        // writes true again.
        if (!isAppForegroundBefore) {
            refreshAppForegroundState(true);
        }
    }

    private void startGpsService() {
        try {
            // Runs only when logged in and App.GpsRunning is false; the listener is registered on
            // App before the service starts, and the Intent is kept so stopGpsService can stop it.
            if (LoginManager.getInstance().isLogin(BaseActivity.this) &&
                    !getApp().GpsRunning) {
                App.getSuperContext().setOnAppForegroundListener(this.getOnAppForegroundListener());
                gpsIntent = new Intent(BaseActivity.this, GpsService.class);
                startService(gpsIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener per activity instance, reused on every resume.
     */
    private MyOnAppForegroundListener getOnAppForegroundListener() {
        if (onAppForegroundListener == null) {
            onAppForegroundListener = new MyOnAppForegroundListener(this);
        }
        return onAppForegroundListener;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the stop call in onResume.
        MainActivity.startTaskWhichPauseBaiduLocation();
    }


    public void showMsg(String msg) {
        ToastUtil.show(BaseActivity.this, msg);
    }

    public void showAlert(String msg) {
        new MyAlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    /**
     * 获取startActivity启动Activity的最大允许值
     */
    public int getMaxStartActivityRequestCode() {
        // Equals REQUESTCODE_CHECK_ALL_PERMISSIONS, the largest request code defined here.
        return 2;
    }

    /**
     * startActivity启动Activity时的请求值
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Final so subclasses handle results in onActivityResulted instead; its default still passes
     * them to AppCompatActivity's own handling.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResulted(requestCode, resultCode, data);
    }

    /**
     * {@link #startActivityForResult(Intent, int)}的之后的resultCode以及Intent data处理，替代{@link #onActivityResult(int, int, Intent)}
     */
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限请求完系统权限框后的状态
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 每个权限是否授权的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // PermissionManager reports the outcome through the listener and returns false when
            // the check did not pass, which shows a Toast.
            case REQUESTCODE_CHECK_ALL_PERMISSIONS: {
                // 根据前面的请求码，判断是哪一种请求的回调

                //用true/false来表示用户是否同意了该权限
                boolean checkSucceed = PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, getOnCheckPermissionListener());

                if (!checkSucceed) {
                    ToastUtil.show(BaseActivity.this, "获取权限失败");
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * 校验全部权限
     */
    private void checkAllPermission() {
        // Reached from the "next" button of the permission dialog, so a denial leads back here
        // until it is resolved.
        PermissionManager.getInstance().checkAllPermission(this, REQUESTCODE_CHECK_ALL_PERMISSIONS, getOnCheckPermissionListener());
    }

    /**
     * Builds a new listener on each call; none of them holds state.
     */
    private PermissionManager.OnCheckPermissionListener getOnCheckPermissionListener() {
        PermissionManager.OnCheckPermissionListener onCheckPermissionListener = new PermissionManager.OnCheckPermissionListener() {
            @Override
            public void allPermissionsAlreadyRequested() {
                Intent i_restart = new Intent(BaseActivity.this, StartActivity.class);
                // Clearing the task restarts the app from StartActivity once permissions are in
                // place.
                i_restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i_restart);
            }

            /**
             * 执行该方法时，用户选择打开了权限，运行Activity
             */
            @Override
            public void allPermissionsRequestedManually() {
                // Permissions granted by hand in settings take the same restart path.
                allPermissionsAlreadyRequested();
            }

            @Override
            public void shouldShowRequestPermissionRationale(String permissions) {
                // The dialog text is PermissionManager's message for the denied permissions.
                String positive = PermissionManager.getInstance().getDeniedMessage(permissions);
                showPermissionDeniedDialog(positive);
            }

            @Override
            public void requestedPermissionError() {
                showPermissionDeniedDialog(PermissionManager.getInstance().getErrorMessage());
            }
        };
        return onCheckPermissionListener;
    }

    /**
     * Not cancelable, so the user must choose one of three buttons: open this package's settings
     * page, close the app through ExceptionActivity on a cleared task, or dismiss the dialog and
     * run the permission check again.
     */
    private void showPermissionDeniedDialog(String dialogMessage) {
        DialogManager.getInstance()
                .getWarningDialog(this, dialogMessage)
                .setMessageGravity(Gravity.START)
                .setPositiveButton("获取权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i_appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i_appDetail.setData(Uri.parse("package:" + BaseActivity.this.getPackageName()));
                        startActivity(i_appDetail);
                    }
                })
                .setNegativeButton("关闭应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i_close = new Intent(BaseActivity.this, ExceptionActivity.class);
                        i_close.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i_close);
                    }
                })
                .setNeutralButton("下一步", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        checkAllPermission();
                    }
                })
                .setAlwaysShowing(true)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Static and holding only a WeakReference, so being registered on App does not keep the
     * activity alive.
     */
    private static class MyOnAppForegroundListener implements OnAppForegroundListener {
        private WeakReference<BaseActivity> weakMainActivity;

        public MyOnAppForegroundListener(BaseActivity mainActivity) {
            this.weakMainActivity = new WeakReference<>(mainActivity);
        }

        @Override
        public void refreshAppForegroundState() {
            // Once the app returns and location permission is held, the map SDK is initialized
            // with the application context; nothing happens if the activity is gone.
            if (weakMainActivity != null && weakMainActivity.get() != null) {
                boolean isGpsPermissionPassed = recheckGpsPermissionPassed();
                if (isGpsPermissionPassed) {
                    // App允许Gps权限
                    SDKInitializer.initialize(weakMainActivity.get().getApplicationContext());
                }
            }
        }

        /**
         * Delegates to App rather than checking permissions on the activity, which may already be
         * collected.
         */
        private boolean recheckGpsPermissionPassed() {
            return App.hasGetLocationPermission();
        }
    }
}
