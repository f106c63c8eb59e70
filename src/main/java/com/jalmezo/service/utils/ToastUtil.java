/*
 * Shows long toasts and turns a request error code into a user-facing reaction. A forced sign-out
 * for a logged-in user clears the stored password and the login flag, saves the user, refreshes
 * the app's copy, then opens ExceptionActivity with logOutContent and exception type 3. Error and
 * network codes toast logOutContent, while catch and WeChat union-id codes toast errorMsg. Any
 * other code does nothing.
 */
package com.jalmezo.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.utils.http.BaseHttpUtils;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.widget.activity.ExceptionActivity;

/**
 * Toast封装
 */
public class ToastUtil {
    /**
     * Every message uses Toast.LENGTH_LONG, including those shown by showError.
     */
    public static void show(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    public static void showError(@NonNull Activity context, int errCode, String logOutContent, String errorMsg) {
        if (context != null) {
            if (ReturnCodeEnum.ForceSignOut.getValue() == errCode) {
                App app = (App) context.getApplicationContext();
                // A forced sign-out is handled only while the app's user reports being logged in;
                // otherwise the code is ignored and nothing is shown.
                if (app.getUserInfo().isLogin()) {
                    UserInfo tempUser = app.getUserInfo();
                    tempUser.setPwd("");
                    tempUser.setHasLogin(false);
                    UserChangeManger.saveUser(tempUser);
                    app.refreshUserInfo();
                    Intent intent = new Intent(context, ExceptionActivity.class);
                    intent.putExtra(context.getString(R.string.INTENT_KEY_EXCEPTION_NEED_TO_LOGOUT_MESSAGE), logOutContent);
                    intent.putExtra(context.getString(R.string.INTENT_KEY_EXCEPTION_TYPE), 3);
                    context.startActivity(intent);
                }
            } else if (ReturnCodeEnum.Error.getValue() == errCode || BaseHttpUtils.EXCEPTION_NETWORK == errCode) {
                // For these two codes the text shown is logOutContent, not errorMsg.
                ToastUtil.show(context, logOutContent);
            } else if (BaseHttpUtils.EXCEPTION_CATCH == errCode) {
                ToastUtil.show(context, errorMsg);
            } else if (ReturnCodeEnum.WeChatUnionIdError.getValue() == errCode) {//unionid错误
                ToastUtil.show(context, errorMsg);
            }
        }
    }
}
