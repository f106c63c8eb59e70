/*
 * Singleton for logging out and checking login state. logoutAll runs LogoutTask: its background
 * step clears the push alias, the default preferences and the cookies, and then, on the main
 * thread, it calls MyHttpUtils.logout and notifies the listener. The login and chat checks
 * delegate to UserInfoManager and XMLUtils and return false on any exception. checkCurrentDbData
 * runs a task whose boolean result either shows an upload prompt with callbacks or calls onNoData.
 */
package com.jalmezo.service.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalmezo.service.utils.TagAliasOperatorHelper;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.db.UserInfoManager;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

/**
 * 功能描述: 登录管理员
 */

public class LoginManager {

    private static LoginManager loginManager = null;

    /**
     * 注销
     */
    public interface OnLogoutListener {
        /**
         * Called after the logout clean-up ran and the server logout call was made.
         */
        void onFinished();
    }

    /**
     * 检查是否还有未上传的数据
     */
    public interface OnCheckCurrentDbDataListener {
        /**
         * Called when nothing needs uploading; the other two are called from the prompt's buttons.
         */
        void onNoData();

        //取消上传
        void onUploadCancel();

        //开始上传
        void onUploadBegin();
    }

    /**
     * <p>
     * 功能描述: 注销的异步任务
     */
    private class LogoutTask extends AsyncTask<String, Integer, Boolean> {

        private OnLogoutListener onLogoutListener = null;

        private Context context = null;

        public LogoutTask(Context context, OnLogoutListener onLogoutListener) {
            this.onLogoutListener = onLogoutListener;
            this.context = context;
        }

        @Override
        protected void onPostExecute(Boolean isFinished) {
            // Runs on the main thread after doInBackground; the context must be an Activity, or
            // else the ClassCastException is printed and the flow continues.
            super.onPostExecute(isFinished);
            try {
                MyHttpUtils.getInstance().logout((Activity) context, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isFinished is false only when the context was null, and then the listener is never
            // called.
            if (isFinished && onLogoutListener != null)
                onLogoutListener.onFinished();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean isFinished = false;
            // A null context skips every clean-up step.
            if (context == null)
                return isFinished;
            //清除推送的别名
            TagAliasOperatorHelper.getInstance().cleanAlias(context);
            //清除sp数据
            XMLUtils.clearDefaultPreferences(context);
            //清除cookie数据
            MyHttpUtils.getInstance().clearCookie(context);
            // Reached only after the alias, preferences and cookies have all been cleared in that
            // order.
            isFinished = true;
            return isFinished;
        }
    }

    /**
     * 检查是否还有未上传的数据 类
     */
    private class CheckCurrentDbData extends AsyncTask<String, Integer, Boolean> {

        private OnCheckCurrentDbDataListener onCheckCurrentDbDataListener = null;

        private Activity activity = null;

        public CheckCurrentDbData(Activity context, OnCheckCurrentDbDataListener onCheckCurrentDbDataListener) {
            this.onCheckCurrentDbDataListener = onCheckCurrentDbDataListener;
            this.activity = context;
        }

        @Override
        protected void onPostExecute(Boolean isNeedUpload) {
            super.onPostExecute(isNeedUpload);
            if (isNeedUpload) {
                // Built directly rather than through DialogManager, so closeAllDialogs does not
                // track it; because it is not cancelable, the user has to press one of the
                // buttons.
                new MyAlertDialog.Builder(activity)
                        .setTitle("更新提示")
                        .setMessage("应用版本已更新，检测到您有离线数据还没上传，为保障您的数据，请选择上传。")
                        .setPositiveButton("上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onCheckCurrentDbDataListener != null)
                                    onCheckCurrentDbDataListener.onUploadBegin();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onCheckCurrentDbDataListener != null)
                                    onCheckCurrentDbDataListener.onUploadCancel();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                if (onCheckCurrentDbDataListener != null)
                    onCheckCurrentDbDataListener.onNoData();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Returning false sends onPostExecute straight to onNoData, with no dialog.
            return false;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    /*--------------------------------
     * 登陆状态相关
    --------------------------------*/

    /**
     * 当前是否登陆
     *
     * @return true 已登录   false 未登录
     */
    public boolean isLogin(Context context) {
        boolean isLogin = false;
        try {
            // True only when a user exists and that user's isLogin is true.
            isLogin = UserInfoManager.getInstance().getUserType(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogin;
    }

    /**
     * 获取IM聊天模块 是否可用
     */
    public boolean isChatEnabled(Context context) {
        boolean isEnabled = false;
        try {
            if (context != null) {
                // An empty app key returns false without checking the IM flag, and a null context
                // returns false too.
                String appkey = "";
                //判断appkey
                appkey = UserInfoManager.getInstance().getOpenIMAppKey(context);
                if (!TextUtils.isEmpty(appkey)) {
                    //判断是否登录成功
                    isEnabled = isOpenImInited(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * 是否登录openim成功
     */
    public boolean isOpenImInited(Context context) {
        return XMLUtils.isOpenImInited(context);
    }

    /**
     * 注销
     */
    public void logoutAll(Context context, OnLogoutListener onLogoutListener) {
        try {
            // AsyncTask requires execute to be called on the main thread; the listener fires
            // later, from onPostExecute.
            new LogoutTask(context, onLogoutListener).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否还有未上传的数据 如果有数据会弹出Dialog 用户点击了上传的效果是 执行自身逻辑
     */
    public void checkCurrentDbData(Activity activity, OnCheckCurrentDbDataListener onCheckCurrentDbDataListener) {
        // Unlike logoutAll this has no try, so an exception from execute reaches the caller.
        new CheckCurrentDbData(activity, onCheckCurrentDbDataListener).execute();
    }
}
