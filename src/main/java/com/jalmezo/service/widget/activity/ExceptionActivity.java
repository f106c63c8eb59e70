/*
 * Shows one modal dialog picked by an integer type extra in the launching intent: a crash notice,
 * a kicked-off-by-another-device notice, a forced upgrade, or a must-log-out message; a missing or
 * unknown type finishes the activity at once. Both onCreate and onNewIntent go through showDialog,
 * which ignores a new intent while any of the three showing flags is set. The crash branch also
 * loads the crash records stored in the app's business database and uploads them one at a time,
 * deleting each record once its request succeeds. Dismissing a dialog that has this activity as
 * its dismiss listener finishes the activity, and onDestroy cancels this activity's HTTP requests
 * and dismisses the generic dialog.
 */
package com.jalmezo.service.widget.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.jalmezo.service.App;
import com.jalmezo.service.OldStartActivity;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.model.CrashInfo2;
import com.jalmezo.service.model.UpdateMessage;
import com.jalmezo.service.model.db.CrashInfo;
import com.jalmezo.service.utils.AppUpdateManager;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.TagAliasOperatorHelper;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.util.List;

public class ExceptionActivity extends Activity implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener {

    /**
     * Type codes read from the intent extra; -1 and any value not listed here reach the default
     * branch of showDialog and finish the activity.
     */
    private static final int INTENT_VALUE_EXCEPTION_TYPE_DEFAULT = -1;
    private static final int INTENT_VALUE_EXCEPTION_TYPE_CRASH = 0;
    private static final int INTENT_VALUE_EXCEPTION_TYPE_LOGIN_FROM_OTHER_DEVICE = 1;
    private static final int INTENT_VALUE_EXCEPTION_TYPE_NEED_TO_UPGRADE = 2;
    private static final int INTENT_VALUE_EXCEPTION_TYPE_NEED_TO_LOGOUT = 3;

    /**
     * The crash dialog is kept apart from dialog because showDialog's final show step only touches
     * dialog, so createCrashExceptionDialog shows this one itself.
     */
    private AlertDialog crashDialog = null;
    private Dialog dialog = null;
    /**
     * Last type resolved by setExceptionType; onStop reads it to decide whether the crash dialog
     * must be dismissed.
     */
    private int EXCEPTION_TYPE = -1;
    /**
     * While any of these flags is true, showDialog returns early, so an intent arriving through
     * onNewIntent does not replace the dialog already on screen.
     */
    private boolean isCrashExceptionDialogShowing = false;
    private boolean isLoginExceptionDialogShowing = false;
    private boolean isOtherExceptionDialogShowing = false;
    /**
     * Crash records loaded from the business database; uploadIndex is the position of the next
     * record to send and advances only after that record was deleted.
     */
    private List<CrashInfo> arrCrash;
    private int uploadIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog(getIntent());
    }

    /**
     * A null intent and an intent without the type extra both resolve to -1.
     */
    private void setExceptionType(final Intent intent) {
        if (intent == null) {
            EXCEPTION_TYPE = INTENT_VALUE_EXCEPTION_TYPE_DEFAULT;
        } else {
            // A missing extra takes the default branch and finishes.
            EXCEPTION_TYPE = intent.getIntExtra(getString(R.string.INTENT_KEY_EXCEPTION_TYPE), INTENT_VALUE_EXCEPTION_TYPE_DEFAULT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.e(this, "new intent");
        // setIntent is needed because createNeedUpgradeExceptionDialog and
        // createDialogForPositiveButton read their extras through getIntent(), which would
        // otherwise still return the first intent.
        setIntent(intent);
        showDialog(intent);
    }

    private void showDialog(final Intent intent) {
        try {

            if (isCrashExceptionDialogShowing() || isLoginExceptionDialogShowing() || isOtherExceptionDialogShowing()) {
                return;
            }
            setExceptionType(intent);
            switch (EXCEPTION_TYPE) {
                case INTENT_VALUE_EXCEPTION_TYPE_CRASH:
                    createCrashExceptionDialog();
                    break;
                case INTENT_VALUE_EXCEPTION_TYPE_LOGIN_FROM_OTHER_DEVICE:
                    createLoginExceptionDialog();
                    break;
                case INTENT_VALUE_EXCEPTION_TYPE_NEED_TO_UPGRADE:
                    createNeedUpgradeExceptionDialog();
                    break;
                case INTENT_VALUE_EXCEPTION_TYPE_NEED_TO_LOGOUT:
                    createNeedLogoutExceptionDialog();
                    break;
                default:
                    finish();
                    break;
            }
            // Only the generic dialog is shown here; createDialogForPositiveButton may finish and
            // leave it null, and the crash branch has already shown crashDialog.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            // Any exception while building or showing a dialog, for example a failed cast of the
            // upgrade extra, ends the activity instead of leaving an empty screen.
            finish();
        }
    }

    /**
     * The reference is cleared only when the dialog was actually showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void dismissCrashDialog() {
        if (crashDialog != null && crashDialog.isShowing()) {
            crashDialog.dismiss();
            crashDialog = null;
        }
    }

    public boolean isCrashExceptionDialogShowing() {
        return isCrashExceptionDialogShowing;
    }

    public void setCrashExceptionDialogShowing(boolean crashExceptionDialogShowing) {
        isCrashExceptionDialogShowing = crashExceptionDialogShowing;
    }

    /**
     * The close button has no listener and only closes the dialog, which reaches onDismiss and
     * finishes the activity; the restart button opens OldStartActivity in a new, cleared task.
     */
    private void createCrashExceptionDialog() {
        crashDialog = new MyAlertDialog.Builder(this).setTitle("异常提示").setMessage("很抱歉，程序出现异常，\n请尝试重启或关闭应用。")
                .setPositiveButton("重启应用", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ExceptionActivity.this, OldStartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton("关闭", null).setOnKeyListener(this).setOnDismissListener(this).create();
        crashDialog.show();
        setCrashExceptionDialogShowing(true);
        // 上传App保存的异常信息
        arrCrash = CrashInfo.all(((App) getApplicationContext()).getBusinessDb());
        uploadCrash();
    }

    public boolean isLoginExceptionDialogShowing() {
        return isLoginExceptionDialogShowing;
    }

    public void setLoginExceptionDialogShowing(boolean loginExceptionDialogShowing) {
        isLoginExceptionDialogShowing = loginExceptionDialogShowing;
    }

    private void createLoginExceptionDialog() {
        // The server-side logout runs before the dialog is even built. The dialog is not
        // cancelable and has no key or dismiss listener from this activity. The close button
        // relaunches this activity without a type extra, so that launch resolves to -1 and
        // finishes.
        MyHttpUtils.getInstance().logout(ExceptionActivity.this, null);
        dialog = new MyAlertDialog.Builder(this).setTitle("登录异常").setMessage("已在其它设备登录，当前用户被踢下线")
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ExceptionActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ExceptionActivity.this.startActivity(intent);
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ExceptionActivity.this, ExceptionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ExceptionActivity.this.startActivity(intent);
                    }
                }).setCancelable(false).create();
        setLoginExceptionDialogShowing(true);
    }

    private void createNeedUpgradeExceptionDialog() {
        // The dialog content comes from a serialized UpdateMessage extra; what happens when it
        // closes is decided by AppUpdateManager.
        UpdateMessage updateMessage = (UpdateMessage) getIntent().getSerializableExtra(getString(R.string.INTENT_KEY_EXCEPTION_NEED_TO_UPGRADE_MESSAGE));
        dialog = AppUpdateManager.getInstance().getForceUpdateDialog(this, updateMessage);
        setOtherExceptionDialogShowing(true);
    }

    private void createNeedLogoutExceptionDialog() {
        // The message text comes from an intent extra, and the confirm button performs the full
        // local sign-out in logout().
        createDialogForPositiveButton(R.string.INTENT_KEY_EXCEPTION_NEED_TO_LOGOUT_MESSAGE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
    }

    public boolean isOtherExceptionDialogShowing() {
        return isOtherExceptionDialogShowing;
    }

    public void setOtherExceptionDialogShowing(boolean otherExceptionDialogShowing) {
        isOtherExceptionDialogShowing = otherExceptionDialogShowing;
    }

    /**
     * messageKey names a string resource whose text is used as the extra key, not as the shown
     * text. A null or empty message finishes the activity and leaves dialog null and the flag
     * unset.
     */
    private void createDialogForPositiveButton(int messageKey, String btnText, DialogInterface.OnClickListener onClickListener) {
        String message = getIntent().getStringExtra(getResources().getString(messageKey));
        if (StringUtil.isNullOrEmpty(message)) {
            finish();
        } else {
            dialog = new MyAlertDialog.Builder(this).setMessage(message).setPositiveButton(btnText, onClickListener).setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info).setOnKeyListener(this).setOnDismissListener(this).create();
            setOtherExceptionDialogShowing(true);
        }
    }

    /**
     * The server logout, cleared default preferences, cleared push alias and app.signOut all run
     * before LoginActivity starts in a cleared task, so no earlier screen stays on the back stack.
     */
    private void logout() {
        MyHttpUtils.getInstance().logout(ExceptionActivity.this, null);
        XMLUtils.clearDefaultPreferences(ExceptionActivity.this);
        // 清空标签和别名
        TagAliasOperatorHelper.getInstance().cleanAlias(this);
        App app = (App) getApplicationContext();
        app.signOut();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Sends the record at uploadIndex; the background step deletes it, and a successful delete
     * increments the index and recurses. Example: with 3 records all succeeding, indexes 0, 1 and
     * 2 are sent, then index 3 fails the guard and the chain stops. A failed request stops the
     * chain, and the remaining rows stay in the database for a later crash dialog.
     */
    private void uploadCrash() {
        if (arrCrash != null && arrCrash.size() > 0 && uploadIndex < arrCrash.size()) {
            CrashInfo crash = arrCrash.get(uploadIndex);
            RequestUrl request = new RequestUrl(this);
            request.setApiVersion("1.0");
            request.setControlName("Crash");
            request.setActionName("SaveCrash");
            CrashInfo2 crashInfo2 = new CrashInfo2();
            crashInfo2.setAppId(crash.getAppId());
            crashInfo2.setAppVersion(crash.getAppVersion());
            crashInfo2.setCrash(crash.getCrash());
            crashInfo2.setCrashOn(crash.getCrashOn());
            crashInfo2.setRemark(crash.getRemark());
            MyHttpUtils.getInstance().saveCrashInfo(this, request, crashInfo2, new ResponseMessageListener() {
                @Override
                public boolean doInBackground(Object model) {
                    boolean succeeded = false;
                    try {
                        // The record is read again by uploadIndex, which cannot change before
                        // onPostResponse runs.
                        CrashInfo crash = arrCrash.get(uploadIndex);
                        App app = (App) getApplicationContext();
                        app.getBusinessDb().delete(crash);
                        succeeded = true;
                    } catch (Exception e) {

                    }
                    return succeeded;
                }

                @Override
                public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                    if (isBackgroundSucceed) {
                        uploadIndex++;
                        uploadCrash();
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {

                }
            });
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // From API 21, finishAndRemoveTask also removes the task from recents; older releases can
        // only finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the crash screen goes to the background without finishing, its dialog is dismissed,
        // which in turn finishes the activity through onDismiss.
        switch (EXCEPTION_TYPE) {
            case INTENT_VALUE_EXCEPTION_TYPE_CRASH:
                if (!isFinishing()) {
                    dismissCrashDialog();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Requests tied to this activity are cancelled before the crash list is released, and the
        // generic dialog is dismissed last.
        MyHttpUtils.getInstance().cancelHttpRequest(this);
        if (arrCrash != null) {
            arrCrash.clear();
            arrCrash = null;
        }
        super.onDestroy();
        dismissDialog();
    }
}
