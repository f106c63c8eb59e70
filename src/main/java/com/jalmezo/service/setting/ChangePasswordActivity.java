/*
 * Lets the signed-in user change the password: the submit button checks three fields, builds an
 * HTTPS Login/ChangePassword request and sends a PasswordInfo through MyHttpUtils.saveNewPassword.
 * Any server response is shown in a dialog that cannot be cancelled, and its only button logs out
 * on the server and then locally. Local logout clears default preferences, blanks the stored
 * password, marks the user logged out, removes the push alias and restarts at LoginActivity in a
 * fresh task. A failure at either network step hides the progress dialog and shows a toast.
 */
package com.jalmezo.service.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.PasswordInfo;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.utils.CryptoUtils;
import com.jalmezo.service.utils.TagAliasOperatorHelper;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends MyTitleActivity {
    
    /**
     * These are assigned in onCreate right after setContentView; the click handler reads them, so
     * they must be looked up before any tap can happen.
     */
    EditText editOldPwd, editNewPwd, editConfirmPwd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示内容
        setContentView(R.layout.activity_change_password);
        // 初始化
        editOldPwd = (EditText) findViewById(R.id.editOldPwd);
        editNewPwd = (EditText) findViewById(R.id.editNewPwd);
        editConfirmPwd = (EditText) findViewById(R.id.editConfirmPwd);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The empty checks use trimmed text, the confirmation compares the exact text, and
                // the checks run in order: old password, new password, then
                // confirmation. Only the first failure is shown.
                if (editOldPwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入旧密码", Toast.LENGTH_LONG).show();
                } else if (editNewPwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入新密码", Toast.LENGTH_LONG).show();
                } else if (!editNewPwd.getText().toString().equals(editConfirmPwd.getText().toString())) {
                    Toast.makeText(ChangePasswordActivity.this, "新密码与确认密码不一致", Toast.LENGTH_LONG).show();
                } else {
                    // The progress dialog opened here is hidden in both callbacks of
                    // saveNewPassword, whether the request succeeds or fails.
                    showProgressDialog("提交中，请稍后...");
                    RequestUrl request = new RequestUrl(ChangePasswordActivity.this);
                    request.setHttps(true);
                    request.setControlName("Login");
                    request.setActionName("ChangePassword");
                    request.setApiVersion("1.0");
                    PasswordInfo info = new PasswordInfo();
                    // The employee id and the code come from the app's current user info, so a
                    // user must be signed in before this screen is used.
                    info.setEmployeeId(getApp().getUserInfo().getUserId()); 
                    UserTypeEnum userTypeEnum = App.getSuperContext().getUserInfo().getUserType();
                    // The values sent are read again without trimming, as the confirmation
                    // compared them.
                    String oldPassword = editOldPwd.getText().toString();
                    String newPassword = editNewPwd.getText().toString();
                    // Only Service users send CryptoUtils.md5 of the typed old and new passwords;
                    // every other user type sends the typed text unchanged.
                    switch (userTypeEnum) {
                        case Service:
                            oldPassword = CryptoUtils.md5(editOldPwd.getText().toString());
                            newPassword = CryptoUtils.md5(editNewPwd.getText().toString());
                            break;

                        default:
                            break;
                    }
                    info.setOldPassword(oldPassword);
                    info.setNewPassword(newPassword);
                    info.setCode(getApp().getUserInfo().getCode());
                    // The user type is sent as its numeric value from getValue, not as the enum
                    // name.
                    info.setUserType(App.getSuperContext().getUserInfo().getUserType().getValue());
                    MyHttpUtils.getInstance().saveNewPassword(ChangePasswordActivity.this, request, info, new ResponseMessageListener() {
                        
                        @Override
                        public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                            hideProgressDialog();
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ChangePasswordActivity.this);
                            // The dialog cannot be cancelled and has only this button, so after a
                            // response the user can only leave through re-login.
                            builder.setMessage(message).setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressDialog("正在注销...");
                                    // The progress dialog is not hidden on the success path; the
                                    // LoginActivity launch with CLEAR_TASK ends the activities of
                                    // the current task instead.
                                    MyHttpUtils.getInstance().logout(ChangePasswordActivity.this, new ResponseMessageListener() {
                                        
                                        @Override
                                        public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                                            // 删除默认值
                                            XMLUtils.clearDefaultPreferences(ChangePasswordActivity.this);
                                            // 登出，清空用户信息中的密码字段
                                            UserInfo user = getApp().getUserInfo();
                                            // The password is blanked and hasLogin cleared before
                                            // saveUser, and refreshUserInfo runs after the save,
                                            // so the refresh sees the logged-out user.
                                            user.setPwd("");
                                            user.setHasLogin(false);
                                            UserChangeManger.saveUser(user);
                                            getApp().refreshUserInfo();
                                            // 取消推送标签
                                            TagAliasOperatorHelper.getInstance().cleanAlias(ChangePasswordActivity.this);
                                            // 跳转
                                            Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                            // NEW_TASK together with CLEAR_TASK removes this
                                            // screen and the others in the task, so Back from
                                            // LoginActivity cannot return here.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                        
                                        @Override
                                        public void onPostFailure(int returnCode, String errorMessage) {
                                            // On failure no local state is cleared; the user stays
                                            // logged in locally, stays on this screen and sees the
                                            // error text.
                                            hideProgressDialog();
                                            ToastUtil.show(ChangePasswordActivity.this, errorMessage);
                                        }
                                    });
                                }
                            })
                            .setTitle("提示").setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_info).create().show();
                        }
                        
                        @Override
                        public void onPostFailure(int returnCode, String errorMessage) {
                            hideProgressDialog();
                            // showError gets the return code, the server text and a fallback
                            // message for this operation.
                            ToastUtil.showError(ChangePasswordActivity.this, returnCode, errorMessage, "修改密码出错");
                        }
                    });
                }
            }
        });
    }
    
    @Override
    public void onResume() {
        // MobclickAgent.onResume here and onPause below come as a pair, so the analytics session
        // starts and stops with the screen.
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPause(this);
    }
}
