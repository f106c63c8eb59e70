/*
 * Registration step that asks for a phone number, requests an SMS verification code from the
 * server and compares the typed code with the one returned, then stores the number in the single
 * BaseInfo record and opens BaseInfoActivity. The next button follows the terms checkbox, and
 * another button opens the terms page in WebViewActivity. After a code arrives the code button is
 * disabled while a Handler counts 120 seconds down on it. Usage analytics are resumed and paused
 * with the activity.
 */
package com.jalmezo.service.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.Config;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.WebViewActivity;
import com.jalmezo.service.model.SmsInfo;
import com.jalmezo.service.model.db.BaseInfo;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

public class RegisterActivity extends MyTitleActivity {
    private EditText txtTel;
    private EditText txtCode;
    private Button btnCode;
    /**
     * Number the last code was sent to; btnNextStep saves this, not the current field text.
     */
    private String tel;
    /**
     * Code returned by the server; null until a request succeeds, and then no typed code can
     * match.
     */
    private String code;
    /**
     * Seconds left before the code button is enabled again; mHandler decrements it.
     */
    private int seconds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // 电话
        txtTel = (EditText) findViewById(R.id.txtTel);
        // 验证码
        txtCode = (EditText) findViewById(R.id.tv_materialNum);
        btnCode = (Button) findViewById(R.id.btnCode);
        btnCode.setOnClickListener(this);

        final Button btnNext = (Button) findViewById(R.id.btnNext);

        final CheckBox checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                btnNext.setEnabled(isChecked);
            }
        });

        findViewById(R.id.btnRead).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnCode:
                getCode();
                break;
            case R.id.btnNext:
                btnNextStep();
                break;
            case R.id.btnRead:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url",
                        Config.getTermsUrl(getApp().getkDevelopType()));
                intent.putExtra("title", "免责声明");
                startActivityAnimate(intent);

                break;
        }

    }

    /**
     * Checks that the trimmed number has 11 characters and the typed code matches, then inserts a
     * BaseInfo when none exists or updates the existing one. Setting seconds to 0 makes the next
     * handler tick restore the code button.
     */
    public void btnNextStep() {
        if (txtTel.getText().toString().trim().length() == 0) {

            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (txtTel.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (txtCode.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }

        if (!txtCode.getText().toString().trim().equals(code)) {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_LONG).show();
            return;
        }

        boolean isInsert = false;
        BaseInfo baseInfo = BaseInfo.single(this.getApp().getBusinessDb());
        if (baseInfo == null) {
            isInsert = true;
            baseInfo = new BaseInfo();

        }
        baseInfo.setMobile(tel);

        if (isInsert) {
            this.getApp().getBusinessDb().save(baseInfo);
        } else {
            this.getApp().getBusinessDb().update(baseInfo);
        }
        seconds = 0;
        Intent intent = new Intent(this, BaseInfoActivity.class);
        startActivityAnimate(intent);

    }

    private void getCode() {

        if (txtTel.getText().toString().trim().length() == 0) {

            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        if (txtTel.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }

        this.showProgressDialog("获取验证码，请稍后...");

        SmsInfo smsInfo = new SmsInfo();
        smsInfo.setPhone(txtTel.getText().toString().trim());
        smsInfo.setOrigin("android_engineer");
        // 获取验证码
        MyHttpUtils.getInstance().getVerifyCode(this, smsInfo,

                new ResponseModelListener() {

                    @Override
                    public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                        hideProgressDialog();
                        try {
                            // A model that is not a String makes the cast throw; the catch then
                            // clears code and shows an error without starting the countdown.
                            code = (String) model;
                            btnCode.setEnabled(false);
                            tel = txtTel.getText().toString().trim();
                            // Example: from 120 the button shows 120, 119 and so on down to 1, a
                            // second apart, and at 0 it is enabled again with its plain label.
                            seconds = 120;
                            mHandler.sendEmptyMessage(0);
                            showMsg(message);
                        } catch (Exception e) {
                            code = "";
                            showMsg("获取验证码出错");
                        }
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        hideProgressDialog();
                        showMsg(errorMessage);
                    }
                });

    }

    // counts the resend button down once per second
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (seconds > 0) {
                btnCode.setText("获取验证码(" + String.valueOf(seconds) + ")");
                seconds--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                btnCode.setEnabled(true);
                btnCode.setText("获取验证码");
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
