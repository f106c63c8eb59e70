/*
 * This is the last step of registration. It checks the login name and password fields and saves
 * the name and an MD5 hash of the password into the single BaseInfo record in the business
 * database. After a confirmation dialog, RegisterTask builds a multipart request on a background
 * thread from every stored registration record and its image files, and submit uploads it. The
 * shared progressDialog is created in onPreExecute, moved by onProgress and closed by
 * dismissProgressDialog on every outcome. A server response shows a dialog whose button clears the
 * stored registration data and opens the login screen.
 */
package com.jalmezo.service.activity.register;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.model.RegisterFileBean;
import com.jalmezo.service.model.VerifyInfoBean;
import com.jalmezo.service.model.db.BaseInfo;
import com.jalmezo.service.model.db.Brand;
import com.jalmezo.service.model.db.Certificate;
import com.jalmezo.service.model.db.InstallAccreditType;
import com.jalmezo.service.model.db.RepairAccreditType;
import com.jalmezo.service.model.db.Train;
import com.jalmezo.service.utils.CryptoUtils;
import com.jalmezo.service.utils.RegisterUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserNameActivity extends MyTitleActivity {

    private EditText txtLoginName;
    private EditText txtPassWord;
    private EditText txtConfirmPassWord;
    /**
     * Stays null until the first RegisterTask runs, then is reused by later submissions.
     * dismissProgressDialog therefore null-checks it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        txtLoginName = (EditText) findViewById(R.id.txtLoginName);
        txtPassWord = (EditText) findViewById(R.id.txtPassWord);
        txtConfirmPassWord = (EditText) findViewById(R.id.txtConfirmPassWord);

        // The activity itself is the listener, so this button's clicks reach onClick below.
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here runs check() after the superclass handling, whichever view was
        // clicked.
        super.onClick(v);
        check();
    }

    /**
     * The checks run in order and only the first failing one shows its toast. All values are
     * trimmed first, so " abc12 " counts as the 5-character "abc12" and is rejected by the
     * 6-character minimum.
     */
    public void check() {
        if (txtLoginName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入登录账号", Toast.LENGTH_LONG).show();
        } else if (txtPassWord.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入登录密码", Toast.LENGTH_LONG).show();
        } else if (txtPassWord.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "请输入至少6位登录密码", Toast.LENGTH_LONG).show();
        } else if (txtConfirmPassWord.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
        } else if (!txtPassWord.getText().toString().trim().equals(txtConfirmPassWord.getText().toString().trim())) {
            Toast.makeText(this, "登录密码与确认密码不相同", Toast.LENGTH_LONG).show();
        } else {
            // The name and hash are written before the confirmation dialog, so pressing cancel
            // still leaves them stored. getNewParams later reads these saved values from the
            // database, not from the fields.
            BaseInfo baseInfo = BaseInfo.single(getApp().getBusinessDb());
            baseInfo.setLoginName(txtLoginName.getText().toString().trim());
            // Only the MD5 of the trimmed password is kept, never the plain text.
            baseInfo.setPassword(CryptoUtils.md5(txtPassWord.getText().toString().trim()));
            getApp().getBusinessDb().update(baseInfo);

            new MyAlertDialog.Builder(this)
                    .setMessage("您申请提交审核，请再次确定！")
                    .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The task starts immediately, and its onPreExecute shows the progress
                            // dialog on the UI thread.
                            new RegisterTask().execute();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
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

    /**
     * 提交，成功跳转登录
     */
    private void submit(final MyRequestBody requestBody) {
        MyHttpUtils.getInstance().finishRegister(this, requestBody.getBody(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                // Runs for any response the listener delivers. The server message is shown
                // whatever returnCode holds, and only the button below leaves the screen.
                dismissProgressDialog();
                try {
                    new MyAlertDialog.Builder(UserNameActivity.this)
                            .setMessage(message)
                            .setPositiveButton("去登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The stored registration data is cleared first. NEW_TASK with
                                    // CLEAR_TASK then removes this activity and the earlier
                                    // registration screens from the back stack.
                                    RegisterUtil.clear(getApp().getBusinessDb());
                                    Intent intent = new Intent(UserNameActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivityAnimate(intent);
                                }
                            })
                            .setTitle("提示")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .create()
                            .show();
                } catch (Exception e) {
                    // If showing the result dialog throws, the failure path runs instead with code
                    // -1 and no message, so the progress dialog is still closed.
                    onPostFailure(-1, null);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // This guard skips updates when the total size is zero or unknown, which avoids
                // dividing by zero. Double.valueOf forces floating division, so 512 of 2048 bytes
                // gives 25.0, stored as 25 of the dialog's 100.
                if (totalSize > 0) {
                    double percentage = Double.valueOf(bytesWritten) / totalSize * 100;
                    int value = (int) percentage;
                    progressDialog.setProgress(value);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                dismissProgressDialog();
                ToastUtil.showError(UserNameActivity.this, returnCode, errorMessage, "提交审核信息出错");
            }
        });
    }

    /**
     * Runs inside doInBackground. It copies the saved BaseInfo, certificates, install types,
     * repair types with their brands, and training records from the business database into a
     * VerifyInfoBean. The bean is sent as JSON under "bean", and each collected image path is
     * attached as a file part. Any exception goes up to doInBackground, which turns it into null.
     */
    private MyRequestBody getNewParams(){
        List<RegisterFileBean> arrFiles = new ArrayList<>();
        VerifyInfoBean bean = new VerifyInfoBean();

        VerifyInfoBean.BaseInfo baseInfoBean = bean.newBaseInfo();
        // The same single record that check() updated, so its login name and hashed password are
        // included here.
        BaseInfo baseInfo = BaseInfo.single(getApp().getBusinessDb());
        baseInfoBean.setLoginName(baseInfo.getLoginName());
        baseInfoBean.setPassword(baseInfo.getPassword());
        baseInfoBean.setAddress(baseInfo.getAddress());
        baseInfoBean.setBankId(baseInfo.getBankId());
        baseInfoBean.setBankName(baseInfo.getBankName());
        baseInfoBean.setBranchCode(baseInfo.getBranchCode());
        baseInfoBean.setBrith(baseInfo.getBrith());
        baseInfoBean.setCardBehind(baseInfo.getCardBehind());
        baseInfoBean.setCardFront(baseInfo.getCardFront());
        baseInfoBean.setCardName(baseInfo.getCardName());
        baseInfoBean.setCardNumber(baseInfo.getCardNumber());
        baseInfoBean.setEducationId(baseInfo.getEducationId());
        baseInfoBean.setIdCard(baseInfo.getIdCard());
        baseInfoBean.setInductionDate(baseInfo.getInductionDate());
        baseInfoBean.setIndustryId(baseInfo.getIndustryId());
        baseInfoBean.setIsMarried(baseInfo.getIsMarried());
        baseInfoBean.setMobile(baseInfo.getMobile());
        baseInfoBean.setName(baseInfo.getName());
        baseInfoBean.setPhone(baseInfo.getPhone());
        baseInfoBean.setPhotoUrl(baseInfo.getPhotoUrl());
        baseInfoBean.setPosition(baseInfo.getPosition());
        baseInfoBean.setSchool(baseInfo.getSchool());
        baseInfoBean.setSex(baseInfo.getSex());
        baseInfoBean.setSkills(baseInfo.getSkills());
        baseInfoBean.setWorkExperience(baseInfo.getWorkExperience());
        bean.setBaseInfo(baseInfoBean);

        // These three keys are the form field names for the base images. The same paths are also
        // sent inside the JSON.
        RegisterFileBean fileInfo = new RegisterFileBean();
        fileInfo.setKey("CardFront");
        fileInfo.setPath(baseInfo.getCardFront());
        arrFiles.add(fileInfo);

        RegisterFileBean fileInfo2 = new RegisterFileBean();
        fileInfo2.setKey("CardBehind");
        fileInfo2.setPath(baseInfo.getCardBehind());
        arrFiles.add(fileInfo2);

        RegisterFileBean fileInfo3 = new RegisterFileBean();
        fileInfo3.setKey("PhotoUrl");
        fileInfo3.setPath(baseInfo.getPhotoUrl());
        arrFiles.add(fileInfo3);

        List<VerifyInfoBean.Certificate> arrCertificate = new ArrayList<>();
        List<Certificate> listCertificate = Certificate.allCertificate(getApp().getBusinessDb());
        for (Certificate certificate : listCertificate) {
            VerifyInfoBean.Certificate cert = bean.newCertificate();
            cert.setCertType(certificate.getCertType());
            cert.setCertNo(certificate.getCertNo());
            cert.setCertUrl(certificate.getCertUrl());
            arrCertificate.add(cert);

            RegisterFileBean fileInfo4 = new RegisterFileBean();
            // A certificate image is keyed by its certificate type. Two certificates of one type
            // therefore add two file parts under the same key.
            fileInfo4.setKey(certificate.getCertType());
            fileInfo4.setPath(certificate.getCertUrl());
            arrFiles.add(fileInfo4);
        }
        bean.setCertificate(arrCertificate);

        // Install types carry no files and add nothing to arrFiles.
        List<VerifyInfoBean.InstallAccreditType> arrInstallAccreditType = new ArrayList<>();
        List<InstallAccreditType> listInstallAccreditType = InstallAccreditType.allInstallAccreditType(getApp().getBusinessDb());
        for (InstallAccreditType installAccreditType : listInstallAccreditType) {
            VerifyInfoBean.InstallAccreditType type = bean.newInstallAccreditType();
            type.setProductTypeGuid(installAccreditType.getProductTypeGuid());
            type.setProductTypeName(installAccreditType.getProductTypeName());
            arrInstallAccreditType.add(type);
        }
        bean.setInstallAccreditType(arrInstallAccreditType);

        List<VerifyInfoBean.RepairAccreditType> arrRepairAccreditType = new ArrayList<>();
        List<RepairAccreditType> listRepairAccreditType = RepairAccreditType.allRepairAccreditType(getApp().getBusinessDb());
        for (RepairAccreditType repairAccreditType : listRepairAccreditType) {
            VerifyInfoBean.RepairAccreditType type = bean.newRepairAccreditType();
            type.setProductTypeGuid(repairAccreditType.getProductTypeGuid());
            type.setProductTypeName(repairAccreditType.getProductTypeName());
            List<VerifyInfoBean.Brand> arrBrand = new ArrayList<>();
            // Each repair type carries its own brand list, copied into a nested list on the bean.
            List<Brand> listBrand = repairAccreditType.getBrands().getList();
            for(Brand brand:listBrand){
                VerifyInfoBean.Brand br = bean.newBrand();
                br.setBrandGuid(brand.getBrandGuid());
                br.setBrandName(brand.getBrandName());
                arrBrand.add(br);
            }
            type.setBrands(arrBrand);
            arrRepairAccreditType.add(type);
        }
        bean.setRepairAccreditType(arrRepairAccreditType);

        List<VerifyInfoBean.Train> arrTrain = new ArrayList<>();
        List<Train> listTrain = Train.allTrain(getApp().getBusinessDb());
        for (Train train : listTrain) {
            VerifyInfoBean.Train tr = bean.newTrain();
            tr.setTeacher(train.getTeacher());
            tr.setTitle(train.getTitle());
            tr.setTrainOn(train.getTrainOn());
            tr.setUnit(train.getUnit());
            arrTrain.add(tr);
        }
        bean.setTrain(arrTrain);

        Gson gson = new Gson();
        String json = gson.toJson(bean);

        MyRequestBody requestBody = new MyRequestBody();
        // new File throws NullPointerException for a null path. A missing image path therefore
        // ends in the null result and the failure toast, not a partial upload.
        for (RegisterFileBean info : arrFiles) {
            requestBody.addImageFile(info.getKey(), new File(info.getPath()));
        }
        // The JSON part is added after all file parts.
        requestBody.add("bean", json);
        return requestBody;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 后台组装提交参数，完成后提交
     */
    private class RegisterTask extends AsyncTask<String, Integer, MyRequestBody> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built once with a horizontal bar from 0 to 100 so that onProgress can
            // set whole percentages.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(UserNameActivity.this);
                progressDialog.setMessage("正在提交审核...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
            }
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(MyRequestBody requestParams) {
            super.onPostExecute(requestParams);
            // A null body means building failed in doInBackground, so nothing is sent.
            if (requestParams != null) {
                // The dialog may still show progress from an earlier upload, so it is reset before
                // the new one starts.
                progressDialog.setProgress(0);
                submit(requestParams);
            } else {
                ToastUtil.show(UserNameActivity.this, "提交失败");
                dismissProgressDialog();
            }
        }

        @Override
        protected MyRequestBody doInBackground(String... params) {
            MyRequestBody body = null;
            try {
                // Every exception is swallowed here and reported to onPostExecute only as a null
                // body.
                body = getNewParams();
            } catch (Exception e) {

            }
            return body;
        }
    }
}
