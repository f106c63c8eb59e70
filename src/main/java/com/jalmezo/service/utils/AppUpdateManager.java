/*
 * Runs the app's update flow: it fetches update details through MyHttpUtils, shows one of three
 * dialogs (a manual check, a startup reminder or a forced update), and then either downloads the
 * APK and opens the system installer or opens the update URL in a browser. A manual check runs in
 * a fixed order: the caller shows the dialog from getManualProgressDialog, showing it starts the
 * request, and the response listener dismisses it. One shared instance holds two progress dialogs,
 * one for checking and one for downloading, plus a flag that stops the force-update screen from
 * being launched twice. Preferences in "app_config" record whether the startup reminder is turned
 * off.
 */
package com.jalmezo.service.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.model.UpdateMessage;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseFileListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.widget.activity.ExceptionActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.io.File;
import java.io.InputStream;

public class AppUpdateManager {
    /**
     * Preference key that is only read here; when its stored value equals the server's version
     * name, showNormalUpdateDialog returns without showing anything.
     */
    private static final String KEY_UPDATE_VERSION = "update_version";
    /**
     * Preference key written by the startup dialog's checkbox; while it is true,
     * checkUpdateWhenAppStarted shows no dialog.
     */
    private static final String KEY_DONT_REMIND_UPDATE = "dont_remind_update";
    /**
     * Created on the first getInstance call and reused after that; getInstance does no locking.
     */
    private static AppUpdateManager updateManager = null;
    /**
     * The "checking for update" dialog. Each getManualProgressDialog call replaces it, so
     * dismissProgressDialog only reaches the most recent one.
     */
    private ProgressDialog progressDialog = null;
    /**
     * The download progress dialog, created and reused through getProgressDialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set when the force-update screen is launched and cleared by the force dialog's close button,
     * so the screen is started at most once between resets.
     */
    private boolean isForceUpdateNoticed = false;// 是否已经显示强制更新

    public static AppUpdateManager getInstance() {
        if (updateManager == null) {
            updateManager = new AppUpdateManager();
        }
        return updateManager;
    }

    public boolean isForceUpdateNoticed() {
        return isForceUpdateNoticed;
    }

    public void setIsForceUpdateNoticed(boolean isForceUpdateNoticed) {
        this.isForceUpdateNoticed = isForceUpdateNoticed;
    }

    /**
     * synchronized so that two callers cannot both pass the flag check and launch the screen
     * twice. It returns early when the screen was already launched or the message lacks a URL or
     * update text. Otherwise it sets the flag before starting the activity.
     */
    public synchronized void openExcetionActivity(Context context, UpdateMessage updateMessag) {
        if (isForceUpdateNoticed() || context == null || updateMessag == null || TextUtils.isEmpty(updateMessag.getAppUrl()) || TextUtils.isEmpty(updateMessag.getUpdateInfo())) {
            return;
        }
        setIsForceUpdateNoticed(true);
        Intent intent = new Intent(context, ExceptionActivity.class);
        intent.putExtra(context.getString(R.string.INTENT_KEY_EXCEPTION_NEED_TO_UPGRADE_MESSAGE), updateMessag);
        intent.putExtra(context.getString(R.string.INTENT_KEY_EXCEPTION_TYPE), 2);
        context.startActivity(intent);
    }

    /**
     * 封装显示的更新信息
     *
     * @param context
     * @param updateMessage
     * @return
     */
    private String getUpdateMessage(Context context, UpdateMessage updateMessage) {
        // Builds three labelled parts: current version, new version, then the update text on its
        // own line. Every "@" in the whole result becomes a newline, so info "fix A@fix B" shows
        // as two lines. An "@" inside a version name would be split as well.
        StringBuilder sb = new StringBuilder();
        sb.append("当前版本：");
        sb.append(AppUtil.getAppVersionName(context));
        sb.append("\n");
        sb.append("新版本号：");
        sb.append(updateMessage.getVersionName());
        sb.append("\n");
        sb.append("更新内容：");
        sb.append("\n");
        sb.append(updateMessage.getUpdateInfo());
        return sb.toString().replaceAll("@", "\n");
    }

    /**
     * 初始化进度条
     *
     * @param context
     */
    private void initProgressDialog(Activity context) {
        // Not cancelable, so the user cannot dismiss it while the request is pending; only the
        // manual-update listener dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在检查版本更新..");
        progressDialog.setCancelable(false);
    }

    /**
     * 获取ProgressDialog
     *
     * @param context
     * @return
     */
    public ProgressDialog getManualProgressDialog(Activity context) {
        initProgressDialog(context);
        // The request starts only when the dialog is actually shown, so the caller must call
        // show() on the returned dialog. Both listener callbacks dismiss it.
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getUdapteMessage(context, getManualUpdateListener(context));
            }
        });
        return progressDialog;
    }

    /**
     * 取消progressDialog
     */
    public void dismissProgressDialog() {
        // Does nothing when no checking dialog was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 获取强制更新的dialog
     *
     * @param context
     * @param updateMessage
     * @return
     */
    public AlertDialog getForceUpdateDialog(final Activity context, final UpdateMessage updateMessage) {
        // Returns null when the context or the message is null, so callers must check the result
        // before showing it.
        AlertDialog dialog = null;
        if (context != null && updateMessage != null) {
            String sdialogMessage = getUpdateMessage(context, updateMessage);
            MyAlertDialog.Builder dialogBuilder = new MyAlertDialog.Builder(context);
            dialogBuilder.setTitle("更新提示").setMessage(sdialogMessage).setMessageGravity(Gravity.START).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateApk(context, updateMessage);
                }
            }).setNegativeButton("关闭应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the flag so that openExcetionActivity can launch the force-update
                    // screen again later.
                    setIsForceUpdateNoticed(false);// 允许再次显示强制更新
                    dialog.dismiss();
                    if (context != null) {
                        Intent intent = new Intent(context, ExceptionActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the current task's activities
                        // and starts ExceptionActivity in a new task, with no extras attached.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                }
            }).setAlwaysShowing(true).setCancelable(false);// 不能取消
            dialog = dialogBuilder.create();
        }
        return dialog;
    }

    /**
     * 获取最新的更新消息
     *
     * @param context         上下文
     * @param responseListener 需要监听
     */
    private void getUdapteMessage(Activity context, ResponseModelListener responseListener) {
        MyLog.i(context, "begin check new version");
        // The result arrives only through the listener's onPostResponse or onPostFailure
        // callbacks.
        MyHttpUtils.getInstance().getUpdateMessage(context, responseListener);
    }

    /**
     * 获取通用的手动更新
     *
     * @param context 上下文
     */
    public ResponseModelListener getManualUpdateListener(final Activity context) {
        // On a response it dismisses the checking dialog and shows the update details with an
        // update button. On failure it dismisses the dialog and shows a toast. If the model is not
        // an UpdateMessage, the cast throws, the exception is printed and no dialog appears.
        ResponseModelListener listener = new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String errorMessage, boolean isBackgroundSucceed) {
                try {
                    dismissProgressDialog();
                    final UpdateMessage updateMessage = (UpdateMessage) model;
                    String sdialogMessage = getUpdateMessage(context, updateMessage);
                    // 显示最新版本的情况
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context).setTitle("更新提示").setMessage(sdialogMessage)
                            .setMessageGravity(Gravity.LEFT).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateApk(context, updateMessage);
                                }
                            }).setNegativeButton("我知道了", null);
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                dismissProgressDialog();
                ToastUtil.show(context, "没有更新");
            }
        };
        return listener;
    }

    private void updateApk(Activity context, UpdateMessage updateMessage) {
        // isApk true means an in-app download followed by the installer; otherwise the same URL is
        // handed to a browser.
        if (updateMessage.isApk()) {// 表示安装包
            downloadApk(context, updateMessage.getAppUrl());
        } else {
            openBrownser(context, updateMessage.getAppUrl());
        }
    }

    /**
     * App启动时检查更新
     *
     * @param context 上下文
     */
    public void checkUpdateWhenAppStarted(final Activity context) {
        // Failures are ignored silently here, so a startup check that fails shows nothing to the
        // user.
        getUdapteMessage(context, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String errorMessage, boolean isBackgroundSucceed) {
                try {
                    // Read on every response. Once true, the startup dialog is skipped, including
                    // the dialog whose buttons could write it back to false.
                    boolean dontRemindUpdate = XMLUtils.getBoolean(context, "app_config", KEY_DONT_REMIND_UPDATE);
                    if (!dontRemindUpdate) {
                        showNormalUpdateDialog(context, (UpdateMessage) model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 打开浏览器进行更新
     *
     * @param context 上下文
     * @param url     下载地址
     */
    private void openBrownser(Context context, String url) {
        try {
            // The action string equals Intent.ACTION_VIEW, so the system picks a handler for the
            // URL. An exception, such as having no handler, is caught and printed.
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示普通提醒
     *
     * @param context       上下文
     * @param updateMessage 更新内容
     */
    private void showNormalUpdateDialog(final Context context, final UpdateMessage updateMessage) {
        String oldUpdateVersion = XMLUtils.getString(context, "app_config", KEY_UPDATE_VERSION);
        // Compares the server version name with the stored one; when they are equal, no dialog is
        // shown.
        if (updateMessage.getVersionName().equals(oldUpdateVersion))
            return;
        String sdialogMessage = getUpdateMessage(context, updateMessage);
        // The inflated layout adds the "don't remind" checkbox and a hint text below the message.
        final View container = LayoutInflater.from(context).inflate(R.layout.yx_view_update_dialog_container, null);
        final CheckBox cb_remind = (CheckBox) container.findViewById(R.id.cb_dontRemind);
        final TextView tv_remindMessage = (TextView) container.findViewById(R.id.tv_remindMessage);
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context).setTitle("更新提示").setMessage(sdialogMessage)
                .setMessageGravity(Gravity.LEFT).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // What the positive button does depends on the checkbox. If it is checked,
                        // the button only saves the don't-remind flag and no update starts. If it
                        // is unchecked, the update starts. The cast requires that an Activity was
                        // passed in, which checkUpdateWhenAppStarted does.
                        if (cb_remind.isChecked()) {
                            try {
                                XMLUtils.setBoolean(context, "app_config", KEY_DONT_REMIND_UPDATE, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            updateApk((Activity) context, updateMessage);
                        }
                    }
                }).setNegativeButton("稍后提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Saves the checkbox state, so ticking it and then choosing "later"
                            // also turns off future startup prompts.
                            XMLUtils.setBoolean(context, "app_config", KEY_DONT_REMIND_UPDATE, cb_remind.isChecked());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setCustomView(container);
        builder.create();
        builder.show();
        // Attached after the dialog is shown. It swaps the positive label and the hint's
        // visibility so the button text matches what a click will do.
        cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    builder.setBtnPositiveText(isChecked ? "不再提醒" : "立即更新");
                    tv_remindMessage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 下载Apk
     *
     * @param context Activity
     * @param appUrl  下载的url
     */
    private void downloadApk(final Context context, final String appUrl) {
        // Shows the download dialog at zero before the request starts. Both calls return the same
        // instance because the owner does not change between them.
        getProgressDialog(context).show();
        getProgressDialog(context).setProgress(0);

        // A selected id from UserChangeManger is required; when it is null or empty, the download
        // is never requested.
        if (UserChangeManger.getSelectedId() == null || UserChangeManger.getSelectedId().length() == 0) {
            MyLog.e(App.getSuperContext(), "users-error:update-no_id");
            return;
        }

        MyHttpUtils.getInstance().downloadApk((Activity) context, appUrl, new ResponseFileListener() {

            @Override
            public boolean doInBackground(InputStream result, boolean success) {
                // Writes the stream to a fixed file name in the app's APK directory. The returned
                // flag reports whether saving succeeded; any exception makes it false.
                boolean isSuccess = false;
                try {
                    File file = new File(App.getSuperContext().getApkDir(), "jalmezoService.apk");
                    // Removes the earlier download first, so the fixed path never holds an old APK
                    // alongside the new data.
                    deleteBeforeFile(file);
                    boolean saveFile = FileUtil.saveFile(result, file);
                    if (saveFile) {
                        // Records the saved path under a key equal to the download URL.
                        XMLUtils.setString(context, appUrl, file.getPath());
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return isSuccess;
            }

            @Override
            public void onPostFailure(int errorCode, String errorMessage) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onPostResponse(boolean isBackgroundSucceed) {
                // On success the dialog is closed and the installer is opened. Otherwise the call
                // goes to onPostFailure with code 1, which only closes the dialog; the message is
                // not shown.
                if (isBackgroundSucceed) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    openApkFile(context);
                } else {
                    onPostFailure(1, "下载失败，请稍后再试！");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The percentage only decides whether to update the dialog; the dialog itself
                // counts in KB, so int values hold large files. For example, 512000 of 2048000
                // bytes is 25%, giving max 2000 and progress 500. When totalSize is 0, the
                // division gives NaN (cast to 0) or infinity (cast to Integer.MAX_VALUE), and both
                // are rejected by the bounds below. A negative size is rejected too.
                double percentage = (double) bytesWritten / (double) totalSize * 100;
                int value = (int) percentage;
                if (value <= 0) {
                    return;
                }
                if (value > 100) {
                    return;
                }
                // While the owning activity is finishing, the dialog is dismissed instead of being
                // shown again.
                if (!((Activity) context).isFinishing()) {
                    mProgressDialog.show();
                    mProgressDialog.setMax((int) (totalSize / 1024));
                    mProgressDialog.setProgress((int) (bytesWritten / 1024));
                } else {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void deleteBeforeFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 下载完成后开启安装包页面
     *
     * @param context 上下文
     */
    private void openApkFile(Context context) {
        // The same fixed path that doInBackground writes to.
        File file = new File(App.getSuperContext().getApkDir(), "jalmezoService.apk");
        Intent intent = new Intent();
        // NEW_TASK is needed because the parameter is only a Context, which may not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {//判断是否大于等于Android 7.0
            Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.jalmezo.service.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        System.out.println();
    }

    private ProgressDialog getProgressDialog(Context context) {
        // Recreated when the owner activity differs from the given context, so a dialog is never
        // reused across activities. The cast requires an Activity.
        if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != context) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setOwnerActivity((Activity) context);
            mProgressDialog.setMessage("正在下载...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Shows progress and max as plain numbers; onProgress sets both in KB.
            mProgressDialog.setProgressNumberFormat("%1d kb/%2d kb");
        }
        return mProgressDialog;
    }

}
