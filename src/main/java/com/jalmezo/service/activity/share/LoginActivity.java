/*
 * Shows the login screen, fills in the account, password and user type of the last stored user,
 * and sends the login request. The login button first asks the WeChat platform for a uid and
 * passes it to login. login checks the three fields, builds an EmployeeLoginInfo and sends it
 * through MyHttpUtils. The chosen user type is kept as an extra on this activity's own Intent:
 * setUserType writes it, and getUserType and getUserTypeBySelected read it. On success the
 * returned UserInfo is stored with an AES-encrypted password, and checkVersionName then starts
 * MainActivity. The nested listener reacts to database upload events: after an upload it logs out
 * the old user and restarts this screen.
 */
package com.jalmezo.service.activity.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.register.BaseInfoActivity;
import com.jalmezo.service.activity.register.RegisterActivity;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.model.EmployeeLoginInfo;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.model.db.BaseInfo;
import com.jalmezo.service.utils.AES;
import com.jalmezo.service.utils.AppUtil;
import com.jalmezo.service.utils.CryptoUtils;
import com.jalmezo.service.utils.DbUpdateUtil;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.TagAliasOperatorHelper;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.utils.share.AuthPlatformUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.lang.ref.WeakReference;

/**
 * <p/>
 * 函数功能：登录页LoginActivity
 */
public class LoginActivity extends MyTitleActivity {


    /**
     * Intent extra keys. login reads D_BIND, D_BEFORE_ID and D_BEFORE_TYPE to turn the request
     * into a bind to a previous user; when D_BIND is absent the request is a plain login.
     */
    public static final String D_BIND = "bind";
    public static final String D_TMP_ID = "tmpId";
    public static final String D_TMP_TYPE = "tmpType";
    public static final String D_BEFORE_ID = "beforeId";
    public static final String D_BEFORE_TYPE = "beforeType";
    protected EditText editWorkerNo;
    protected EditText editPassword;
    protected EditText editUserType;
    /**
     * Each index here is the user-type value passed to setUserType. getUserTypeBySelected maps 0,
     * 1 and 2 to Service, Branch and Center.
     */
    protected String[] userTypes = {"服务人员", "网点管理员", "中心管理员"};

    /**
     * Created and registered in checkVersionName. onDestroy unregisters it only when it is
     * non-null.
     */
    protected BroadcastReceiver messageReceiver = null;
    private MyBusinDbUpdateListener mMyBusinDbUpdateListener = new MyBusinDbUpdateListener(this);
    /**
     * Time of the last back press that showed the exit hint, in milliseconds. onKeyDown compares
     * it against waitTime.
     */
    private long exitTime = 0;
    private long waitTime = 2000;

    /**
     * When this returns true, onCreate leaves the account, password and user type empty instead of
     * filling them from the stored user.
     */
    protected boolean isAddUser() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // 登陆完成才更新服务商
        XMLUtils.setString(this, "service_provider_logo_update_date", "");
        // Both update dates are emptied every time this screen is created, before any login has
        // taken place.
        XMLUtils.setString(this, "service_provider_wechat_update_date", "");

        MyLog.i(this, "login page has onCreated");

        editWorkerNo = (EditText) findViewById(R.id.editWorkerNo);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editUserType = (EditText) findViewById(R.id.editUserType);

        showTitleBarBackBtn(false, 0);


        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback passes only uid on to login, which adds it to the request as the
                // union id when it is non-empty.
                AuthPlatformUtil.bindPlatform(LoginActivity.this, SHARE_MEDIA.WEIXIN, (operateSuccess, uid, status, msg) -> login(uid));
            }
        });

        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });

        editUserType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("选择用户类型");
                // Selecting an item shows its label and stores its index as the user type. For
                // example, picking the third entry stores 2, which later maps to Center.
                builder.setItems(userTypes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        editUserType.setText(userTypes[item]);
                        setUserType(item);
                    }
                });
                builder.show();
            }
        });


        String appVersionName = AppUtil.getAppVersionName(this);
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        // Values 0 to 5 each choose a labelled environment prefix, and 2 shows the bare version.
        // Any other value falls through to the pre-release label.
        if (getApp().getkDevelopType() == 0) {
            txtVersion.setText("开发环境，" + "版本号：" + appVersionName);
        } else if (getApp().getkDevelopType() == 1) {
            txtVersion.setText("测试环境，" + "版本号：" + appVersionName);
        } else if (getApp().getkDevelopType() == 2) {
            txtVersion.setText("版本号：" + appVersionName);
        } else if (getApp().getkDevelopType() == 3) {
            txtVersion.setText("沙箱环境，" + "版本号：" + appVersionName);
        }else if (getApp().getkDevelopType() == 4) {
            txtVersion.setText("演示环境，" + "版本号：" + appVersionName);
        }else if (getApp().getkDevelopType() == 5) {
            txtVersion.setText("培训环境，" + "版本号：" + appVersionName);
        }else {
            txtVersion.setText("预发布环境(备机)，" + "版本号：" + appVersionName);
        }


        //登录用户信息获取
        UserInfo user = getApp().getLoginUserInfo();
        // Each prefill needs a stored user and isAddUser() returning false. The account field is
        // filled only when the last code is non-empty.
        if (null != user && !user.getLastCode().isEmpty() && !isAddUser()) {
            editWorkerNo.setText(user.getLastCode());
        }
        if (null != user && !user.getPwd().isEmpty() && !isAddUser()) {
            String pwd = null;
            try {
                // The password was encrypted with the user id as key, the same key login uses in
                // doInBackground. If decryption fails, the stack trace is printed and the field
                // stays empty.
                pwd = AES.decrypt(user.getUserId(), user.getPwd());
                editPassword.setText(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (null != user && !user.getPwd().isEmpty() && !isAddUser()) {
            // A stored type of -1 shows the first label. setUserType below still stores -1, and
            // getUserTypeBySelected's default case maps that value to Service.
            if (user.getUserType().getValue() == -1) {
                editUserType.setText(userTypes[0]);
            } else {
                editUserType.setText(userTypes[user.getUserType().getValue()]);
            }

            setUserType(user.getUserType().getValue());
        }


        // 没有可用的照片存储目录时提示
        if(getApp().getOrderPhotoDir()==null){
            // Only an informational dialog is shown; the login controls stay usable without a
            // photo directory.
            new MyAlertDialog.Builder(this)
                    .setMessage("“用心服务”需要外置的存储卡才能正常工作")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .create()
                    .show();
        }
    }

    private void setUserType(int userType) {
        // The type lives in this activity's Intent under "loginUserType" rather than in a field.
        // getUserType reads it back with 0 as the default, so with no selection the first type
        // applies.
        getIntent().putExtra("loginUserType", userType);
    }

    private int getUserType() {
        return getIntent().getIntExtra("loginUserType", 0);
    }

    private void register() {
        //跳转到注册页
        BaseInfo baseInfo = BaseInfo.single(getApp().getBusinessDb());
        // With no BaseInfo row, or one whose mobile is null or empty, RegisterActivity opens. Only
        // a non-empty mobile leads to BaseInfoActivity.
        if (null == baseInfo) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityAnimate(intent);
        } else if (null != baseInfo.getMobile() && baseInfo.getMobile().length() > 0) {
            Intent intent = new Intent(this, BaseInfoActivity.class);
            startActivityAnimate(intent);
        } else {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityAnimate(intent);
        }
    }

    protected void login(String uid) {

        // Each empty trimmed field shows its own toast and returns without a request, checked in
        // the order account, password, type. Example: account "  " with a filled password stops at
        // the first check.
        if (editWorkerNo.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入登录账号!", Toast.LENGTH_LONG).show();
        } else if (editPassword.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入密码!", Toast.LENGTH_LONG).show();
        } else if (editUserType.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请选择用户类型!", Toast.LENGTH_LONG).show();
        } else {
            showProgressDialog("登录中，请稍后...");
            final EmployeeLoginInfo loginInfo = new EmployeeLoginInfo();
            loginInfo.setCode(editWorkerNo.getText().toString());

            // Branch and Center users send the password as typed. Every other type sends its MD5
            // hash from CryptoUtils.
            if (getUserType() == UserTypeEnum.Branch.getValue() ||
                    getUserType() == UserTypeEnum.Center.getValue()) {
                loginInfo.setPassword(editPassword.getText().toString());
            } else {
                loginInfo.setPassword(CryptoUtils.md5(editPassword.getText().toString()));
            }

            loginInfo.setUserType(getUserType());

            if (getIntent().getBooleanExtra(D_BIND, false)) {
                loginInfo.setBind(true);
                loginInfo.setBindUserId(getIntent().getStringExtra(D_BEFORE_ID));
                loginInfo.setBindUserType(getIntent().getIntExtra(D_BEFORE_TYPE, 0));
            } else {
                loginInfo.setBind(false);
            }
            //加入微信的unionId

            if (uid != null && uid.length() > 0) {
                loginInfo.setUnionId(uid);
            }

            MyHttpUtils.getInstance().login(this, loginInfo,
                    new ResponseMessageListener() {
                        // 如果返回true，那么是成功
                        @Override
                        public boolean doInBackground(Object model) {
                            // The returned boolean becomes isBackgroundSucceed in onPostResponse.
                            // A null or non-UserInfo model still yields true. Any exception while
                            // storing the user yields false, which shows "登录出错" instead of
                            // continuing.
                            boolean result = true;
                            try {
                                if (model != null) {
                                    if (model instanceof UserInfo) {
                                        UserInfo userInfo = (UserInfo) model;
                                        // The typed password is stored encrypted with the user id
                                        // as key, which is what lets onCreate decrypt it on the
                                        // next visit.
                                        userInfo.setPwd(AES.encryptBase64(userInfo.getUserId(), editPassword.getText().toString()));
                                        userInfo.setLastCode(loginInfo.getCode());
                                        // The stored type comes from the selection on this screen,
                                        // not from the server's model.
                                        userInfo.setUserType(getUserTypeBySelected());
                                        userInfo.setHasLogin(true);
                                        getApp().setUserInfo(userInfo);
                                        UserChangeManger.saveUser(userInfo);
                                        UserChangeManger.setAllLoginState();
                                        UserChangeManger.saveSelectedId(userInfo.getUserId());
                                    }
                                }
                            } catch (Exception e) {
                                result = false;
                            }
                            return result;
                        }

                        // 其中，isBackgroundSucceed表示doInBackground是否执行成功
                        @Override
                        public void onPostResponse(int returnCode, String message,
                                                   boolean isBackgroundSucceed) {
                            hideProgressDialog();

                            if (isBackgroundSucceed) {
                                Toast.makeText(LoginActivity.this,
                                        message, Toast.LENGTH_LONG).show();

                                // checkVersionName finishes this activity, so nothing may follow
                                // it on the success path.
                                checkVersionName();
                            } else {
                                ToastUtil.show(LoginActivity.this, "登录出错");
                            }
                        }

                        @Override
                        public void onPostFailure(int returnCode,
                                                  String errorMessage) {
                            hideProgressDialog();
                            // On a WeChat union id error the message is shown and the WeChat
                            // binding is removed. The next tap on the login button then asks the
                            // platform again.
                            if(returnCode == ReturnCodeEnum.WeChatUnionIdError.getValue()){
                                ToastUtil.show(LoginActivity.this, errorMessage);
                                unbindWechat();
                            }else{
                                ToastUtil.showError(LoginActivity.this, returnCode, errorMessage, "登录出错");
                            }
                        }
                    }
            );
        }
    }

    private void unbindWechat(){
        Button button = (Button) findViewById(R.id.btnLogin);
        // Only a failed unbind is reported to the user; a successful one is silent.
        AuthPlatformUtil.unbindPlatfrom(this, SHARE_MEDIA.WEIXIN, new AuthPlatformUtil.AuthResultListener() {
            @Override
            public void callback(boolean operateSuccess, String uid, int status, String msg) {
                if(!operateSuccess){
                    ToastUtil.show(LoginActivity.this, msg);
                }
            }
        });
    }

    //根据界面上选中的用户类型 得到枚举值
    private UserTypeEnum getUserTypeBySelected() {
        // Example: a stored 2 gives Center, while -1 or any value outside 0 to 2 gives Service.
        UserTypeEnum ute;
        switch (getUserType()) {
            case 0:
                ute = UserTypeEnum.Service;
                break;
            case 1:
                ute = UserTypeEnum.Branch;
                break;
            case 2:
                ute = UserTypeEnum.Center;
                break;
            default:
                ute = UserTypeEnum.Service;
                break;
        }

        return ute;
    }

    protected void checkVersionName() {
        //如果“当前已登录版本”与“最新版本名”不同且有登录用户，那么标记
        boolean isCurrentVersion = XMLUtils.isCurrentAppVersion(this);
        UserInfo user = getApp().getLoginUserInfo();
        if (!isCurrentVersion && user != null) {
            // 这里标记当前版本名为"最新版本名"
            XMLUtils.markCurrentAppVersion(this);
        }
        // Any "StartActivity" broadcast finishes this screen while the receiver is still
        // registered.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyLog.e(context, "finish");
                finish();
            }
        };
        // The receiver is registered before finish(), so onDestroy must unregister it.
        registerReceiver(messageReceiver, new IntentFilter("StartActivity"));
        Intent i_main = new Intent(LoginActivity.this,
                MainActivity.class);
        startActivity(i_main);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // exitTime starts at 0, so the first back press always shows the hint. Example: a hint at
        // 10000 ms and a press at 11500 ms (gap 1500 < 2000) exit the process; a press at 12500 ms
        // shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - exitTime) >= waitTime) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = currentTime;
            } else {
                finishAnimate();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK closes this screen; every other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered, so failures are caught
        // and only printed.
        try {
            if (messageReceiver != null) {
                unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity through a WeakReference. Callbacks arriving after the activity is gone
     * skip the work that needs it, except onUploadFialed, which uses only dbUpdateUtil.
     */
    private static final class MyBusinDbUpdateListener implements DbUpdateUtil.BusinDbUpdateListener {
        private WeakReference<LoginActivity> weakActivity;

        public MyBusinDbUpdateListener(LoginActivity mActivity) {

            weakActivity = new WeakReference<LoginActivity>(mActivity);
        }

        @Override
        public void onUploadProgress(DbUpdateUtil dbUpdateUtil, long bytesWritten, long totalSize) {
            if (getActivity() != null && dbUpdateUtil != null) {
                dbUpdateUtil.setProgressDialogProgress(bytesWritten, totalSize);
            }
        }

        private LoginActivity getActivity() {
            return weakActivity.get();
        }

        @Override
        public void onUploadFinished(DbUpdateUtil dbUpdateUtil) {
            if (getActivity() != null) {
                if (dbUpdateUtil != null) {
                    dbUpdateUtil.dismissProgressDialog();
                }
                ToastUtil.show(getActivity(), "上传数据完成!");

                // 注销旧的用户
                MyHttpUtils.getInstance().logout(getActivity(), new ResponseMessageListener() {
                    @Override
                    public void onPostResponse(int returnCode, String message,
                                               boolean isBackgroundSucceed) {
                        if (weakActivity != null && weakActivity.get() != null) {

                            // 清空所有偏好内容
                            XMLUtils.clearDefaultPreferences(getActivity());

                            // 清除旧的用户的状态
                            LoginActivity activity = weakActivity.get();
                            UserInfo userInfo = App.getSuperContext().getLoginUserInfo();
                            userInfo.setHasLogin(false);
                            UserChangeManger.saveUser(userInfo);
                            UserChangeManger.saveSelectedId(userInfo.getUserId());
                            App.getSuperContext().refreshUserInfo();

                            // 清除旧用户的别名
                            TagAliasOperatorHelper.getInstance().cleanAlias(getActivity());

                            // 将记录的当前版本名恢复为1.8.0
                            XMLUtils.setString(getActivity(),
                                    "LastUserPreferences",
                                    "app_current_version_name", "1.8.0");

                            //重启LoginActivity
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the existing task, so the
                            // new LoginActivity becomes the only screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(intent);

                            // 提示重新登录，进行更新数据
                            ToastUtil.show(getActivity(), "应用配置已更新，请重新登录");
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        onPostResponse(returnCode, errorMessage, false);
                    }
                });
            }
        }

        @Override
        public void onUploadFialed(DbUpdateUtil dbUpdateUtil, String errorMessage) {
            // Switches the progress dialog to an error state: shows the message, hides the
            // progress bar and shows the dialog button.
            if (dbUpdateUtil != null) {
                dbUpdateUtil.setProgressBarErrorMessage(errorMessage);
                dbUpdateUtil.showProgressDialogProgress(false);
                dbUpdateUtil.showProgressDialogBtn(true);
            }
        }

        @Override
        public void onStartUpload(DbUpdateUtil dbUpdateUtil) {
            // The dialog is shown over the activity, so it opens only while the activity is still
            // reachable.
            if (getActivity() != null && dbUpdateUtil != null) {
                dbUpdateUtil.showProgressDialog(getActivity());
                dbUpdateUtil.setProgressDialogMessage("正在同步\"安装单\"...");
            }
        }
    }

}
