/*
 * Walks a device through activation over a phone hotspot, one button press per step, with
 * activateStatus deciding what the single operation button does next. activeDevice starts a local
 * TcpServer on port 7799, sends device commands built by JsHotSpotOperation, and handles the
 * replies in the public result methods getMacResult, readACodeResult and writeBCodeResult, each of
 * which moves the state forward. The A code is verified online to obtain a B code and product bar
 * code. When the network is down or after three counted failures, an encrypted SMS exchange can be
 * used instead. The B code is then written to the device, or the write is skipped for bar-code
 * type 2, and the collected data is submitted. mac, aCode, bCode, barCode and activeBarCodeType
 * are filled in step by step and read by later steps, so the steps must run in this order.
 */
package com.jalmezo.service.activity.producthotspot;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.model.productactivate.ActiveInfoBean;
import com.jalmezo.service.model.productactivate.VerifyCodeBean;
import com.jalmezo.service.model.productactivate.VerifyCodeResultBean;
import com.jalmezo.service.model.producthotspot.ActivateStatus;
import com.jalmezo.service.model.productactivate.ActivateOperationType;
import com.jalmezo.service.model.producthotspot.HotspotOperationType;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.EncryptUtils;
import com.jalmezo.service.utils.IDUtils;
import com.jalmezo.service.utils.NetworkStatusUtils;
import com.jalmezo.service.utils.PhoneUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HotspotActivity extends MyTitleActivity {

    /**
     * Intent extra keys read in onCreate: DocNo and BarCode as strings, OrderType and
     * ActivateOperationType as ints that are turned into enums through valueOf, with 0 as the
     * default.
     */
    public static final String KeyDocNo = "DocNo";// 工单号
    public static final String KeyBarCode = "BarCode";// 工单条码
    public static final String KeyOrderType = "OrderType";//工单类型
    public static final String KeyActivateOperationType = "ActivateOperationType";//操作类型，服务单，获取Acode，抽检


    /**
     * Static, so it is shared by every instance of this activity; startServer replaces it with a
     * new pool each time, and stopServer shuts it down.
     */
    public static ExecutorService _threadPool;

    /**
     * Set when the device confirms the B code write, or straight away for bar-code type 2; once
     * set, activeDevice no longer calls writeBcode.
     */
    private Boolean isWritedBcode = false;
    private OrderTypeEnum orderType;  //工单类型
    private String docNo; //工单号
    private String orderBarCode;  //工单条码
    private String mac; //获取到的设备Mac地址
    private String aCode; //获取到的Acode
    private String bCode; //验证成功后获取到的Bcode
    private String barCode; //验证成功后获取到的产品条码
    /**
     * Filled from the network verify result or from the fourth field of the decrypted SMS; 1 makes
     * the user confirm before continuing, and 2 skips writing the B code to the device.
     */
    private int activeBarCodeType;  //产品条码类型
    private JsHotSpotOperation mJsHotSpotOperation;
    private ActivateOperationType activateOperationType; //热点激活操作类型

    /**
     * Public record of the device operation expected next, moved forward alongside activateStatus
     * in each step.
     */
    public HotspotOperationType mhotspotOperationType;

    private TcpServer tcpServer;

    /**
     * Selects what activeDevice does on the next button press; onCreate sets it to OpenService.
     */
    public ActivateStatus activateStatus;

    /**
     * Stores the MAC reported by the device and moves to GetInfo, so the next press reads the A
     * code. Requests and the SMS use the MAC with colons removed and in lower case. A JSON error
     * is only printed, which leaves the state unchanged.
     */
    public void getMacResult(JSONObject resultJSONObject) {
        try {
            hideProgressDialog();
            this.mac = resultJSONObject.getString("Mac");
            btnOperation.setText("获取设备信息");
            activateStatus = ActivateStatus.GetInfo;
            mhotspotOperationType = HotspotOperationType.ReadACode;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the submission or the success dialog happens only once, even if both
     * writeBCodeResult and writeBcode reach that branch.
     */
    private boolean isSubmitingActiveInfo = false;

    /**
     * 小度读取A码结果
     *
     * @param resultJSONObject
     */
    public void readACodeResult(JSONObject resultJSONObject) {
        // On Code 0, stores the A code, relabels the button and sets the state to NetWorkVerify.
        // In GetAcode mode it also returns the code to the calling activity as extra "Code" with
        // RESULT_OK and finishes. Any other Code shows the reply's errMsg and leaves the state at
        // GetInfo, so pressing the button again retries the read.
        try {
            hideProgressDialog();
            int code = resultJSONObject.getInt("Code");
            if (code == 0) {
                this.aCode = resultJSONObject.getString("ACode");
                if(activateOperationType == ActivateOperationType.GetAcode){
                    Intent intent = new Intent();
                    intent.putExtra("Code",aCode);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                btnOperation.setText("网络激活验证");
                activateStatus = ActivateStatus.NetWorkVerify;
                mhotspotOperationType = HotspotOperationType.WriteBCode;
            } else {
                String errMsg = resultJSONObject.getString("errMsg");
                showAlert(errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 小度写入B码返回结果
     *
     * @param resultJSONObject
     */
    public void writeBCodeResult(JSONObject resultJSONObject) {
        // On Code 0, the B code counts as written. On the network path, the activation info is
        // then submitted to the server. On the SMS path, only a success dialog is shown, and
        // closing it finishes the activity.
        try {
            hideProgressDialog();
            int code = resultJSONObject.getInt("Code");
            if (code == 0) {
                isWritedBcode = true;
                if (!isSubmitingActiveInfo) {
                    isSubmitingActiveInfo = true;
                    // txtSms is made visible in this class only when the user accepts SMS
                    // verification, so its visibility records which path was taken.
                    if (txtSms.getVisibility() != View.VISIBLE) {  //未使用短信验证时，直接提交激活信息
                        submitActiveInfo();
                    } else {
                        new MyAlertDialog.Builder(HotspotActivity.this).setMessage("激活成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).create().show();
                    }
                }
            } else {
                String errMsg = resultJSONObject.getString("errMsg");
                showAlert(errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信验证提示
     */
    private void showSmsVerify(String message) {
        // Confirming switches to SMS mode: it sets the SmsVerify state, shows the text field,
        // relabels the button and opens the carrier picker right away to send the request.
        new MyAlertDialog.Builder(HotspotActivity.this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activateStatus = ActivateStatus.SmsVerify;
                        txtSms.setVisibility(View.VISIBLE);
                        btnOperation.setText("短信激活验证");
                        chooseSmsProvider();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        verifyCodeCount = 0;   //取消验证，再重新计算3次网络验证机会
                    }
                })
                .setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).create().show();
    }

    /**
     * Counts network verify failures. At 3 or more, netWorkVerify offers SMS instead of calling
     * the server, and cancelling that offer resets the count to zero.
     */
    private int verifyCodeCount;  //网络验证次数

    /**
     * 网络激活验证
     */
    private void netWorkVerify() {
        if (this.aCode == null) {
            showMsg("设备码不能为空");
            return;
        }
        if (!NetworkStatusUtils.isConnected(HotspotActivity.this)) {  //没有网络，选择短信验证
            showSmsVerify("移动网络不可用,是否使用短信激活验证?");
            return;
        }
        if (verifyCodeCount >= 3) { //失败超过3次，推荐用短信验证
            showSmsVerify("网络验证失败,是否使用短信激活验证?");
            return;
        }
        showProgressDialog("正在验证设备...");
        VerifyCodeBean verifyCodeBean = new VerifyCodeBean();
        verifyCodeBean.setCode(aCode);
        verifyCodeBean.setLatitude(GpsService.getLatitude());
        verifyCodeBean.setLongitude(GpsService.getLongitude());
        verifyCodeBean.setDocNo(docNo);
        // Normalises the MAC the same way as submitActiveInfo and sendSms, e.g.
        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        verifyCodeBean.setMacCode(mac.replace(":", "").toLowerCase());
        // The same active type value 2 is sent here, in submitActiveInfo and in the SMS content.
        verifyCodeBean.setActiveType(2);
        // Server type is the order type value plus one, e.g. an order type of value 0 sends 1.
        // Check mode overrides it with 3. The same rule is repeated in submitActiveInfo and
        // sendSms.
        int serverType = orderType.getValue() + 1;
        if (this.activateOperationType == ActivateOperationType.Check) {
            serverType = 3;
        }
        verifyCodeBean.setServerType(serverType);
        App app = (App) getApplicationContext();
        verifyCodeBean.setUserCode(app.getUserInfo().getUserCode());
        verifyCodeBean.setPhoneMacCode(PhoneUtils.macAddress());
        verifyCodeBean.setServiceBarCode(orderBarCode);
        MyHttpUtils.getInstance().verifyCode(HotspotActivity.this, verifyCodeBean, new ResponseModelListener() {
            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                // Failures that carry the Error return code are not counted toward the
                // three-failure limit; all others are.
                if (returnCode != ReturnCodeEnum.Error.getValue()) {
                    verifyCodeCount++;  //记录验证错误次数
                }
                hideProgressDialog();
                showAlert(errorMessage);
            }

            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                VerifyCodeResultBean resultBean = (VerifyCodeResultBean) model;
                barCode = resultBean.getBarCode();
                bCode = resultBean.getBcode();
                btnOperation.setText("激活设备");
                activateStatus = ActivateStatus.Activate;
                mhotspotOperationType = HotspotOperationType.WriteBCode;


                activeBarCodeType = resultBean.getActiveBarCodeType();
                if (activeBarCodeType == 1) {  //询问是否继续激活
                    new MyAlertDialog.Builder(HotspotActivity.this).setMessage(message).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).create().show();
                } else {
                    showAlert(message);
                }
            }
        });
    }

    /**
     * 小度写Bcode
     */
    private void writeBcode() {
        // Type 2 skips the device write and goes straight to the same branch as a successful
        // writeBCodeResult. Any other type sends the B code to the device over the TCP connection
        // and shows progress until a result method hides it.
        if (activeBarCodeType == 2) {
            isWritedBcode = true;
            if (!isSubmitingActiveInfo) {
                isSubmitingActiveInfo = true;
                if (txtSms.getVisibility() != View.VISIBLE) {  //未使用短信验证时，直接提交激活信息
                    submitActiveInfo();
                } else {
                    new MyAlertDialog.Builder(HotspotActivity.this).setMessage("激活成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).create().show();
                }
            }
        } else {
            showProgressDialog("正在激活设备..");
            sendMessage(mJsHotSpotOperation.writeBcode(bCode));
        }
    }


    /**
     * 提交激活信息
     */
    private void submitActiveInfo() {
        // Sends everything gathered in the earlier steps, so mac, aCode, bCode and barCode must
        // already be set. On the Sucess return code, the server message is shown and its button
        // finishes the activity. Any other outcome only shows an alert. Pressing the button again
        // retries, because activeDevice calls submitActiveInfo again once isWritedBcode is set and
        // SMS was not used.
        showProgressDialog("正在提交...");
        ActiveInfoBean activeInfoBean = new ActiveInfoBean();
        activeInfoBean.setDocNo(docNo);
        activeInfoBean.setOrderType(orderType.getValue());
        activeInfoBean.setLatitude(GpsService.getLatitude());
        activeInfoBean.setLongitude(GpsService.getLongitude());
        activeInfoBean.setMacCode(mac.replace(":", "").toLowerCase());
        activeInfoBean.setACode(aCode);
        activeInfoBean.setBCode(bCode);
        activeInfoBean.setBarCode(barCode);
        activeInfoBean.setServiceBarCode(orderBarCode);
        activeInfoBean.setActiveType(2);
        activeInfoBean.setPhoneMacCode(PhoneUtils.macAddress());
        int serverType = orderType.getValue() + 1;
        if (this.activateOperationType == ActivateOperationType.Check)
            serverType = 3;
        activeInfoBean.setServerType(serverType);
        MyHttpUtils.getInstance().activateProduct(HotspotActivity.this, activeInfoBean, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                if (returnCode == ReturnCodeEnum.Sucess.getValue()) {
                    new MyAlertDialog.Builder(HotspotActivity.this).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).create().show();
                } else {
                    showAlert(message);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                showAlert(errorMessage);
            }
        });
    }


    /**
     * txtSms receives the SMS reply text; btnOperation is the single button whose label names the
     * next step.
     */
    private EditText txtSms;
    Button btnOperation;

    /**
     * 短信验证码
     */
    private void smsVerifyCode() {
        // Parses the SMS reply. The first 12 characters are dropped, the rest is decrypted with
        // the user's secret key, and the result is split on "|" into B code, time, product bar
        // code and bar-code type. Each check that fails shows its own numbered message. Any
        // exception, such as fewer than four fields or a non-numeric type, falls to the catch and
        // shows the "ex" message.
        try {
            String smsContent = txtSms.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(smsContent)) {
                showAlert("短信内容验证失败1");
                return;
            }
            if (smsContent.length() <= 12) {
                showAlert("短信内容验证失败2");
                return;
            }
            String encryptCode = smsContent.substring(12, smsContent.length());
            App app = (App) getApplicationContext();
            String data = EncryptUtils.desDecrypt(encryptCode, app.getUserInfo().getSecretkey());
            if (StringUtil.isNullOrEmpty(data)) {
                showAlert("短信内容验证失败3");
                return;
            }
            String[] arrData = data.split("\\|");
            String code = arrData[0];
            if (StringUtil.isNullOrEmpty(code)) {
                showAlert("短信内容验证失败4");
                return;
            }
            String times = arrData[1];
            String dtNow = DateUtils.getCurrentDateString("yyyyMMddHHmmss");
            // The embedded time is compared with the current time in the same yyyyMMddHHmmss
            // format; a negative comparison rejects the reply.
            int comparisonResult = DateUtils.compare(times, dtNow, "yyyyMMddHHmmss");
            if (comparisonResult < 0) {
                showAlert("短信内容验证失败5");
                return;
            }
            barCode = arrData[2];
            activeBarCodeType = Integer.parseInt(arrData[3]);
            // Locks the field, takes the decrypted code as the B code and sets the state to
            // Activate. activeDevice is then called directly, after confirmation for type 1, so no
            // extra button press is needed to start writing.
            txtSms.setEnabled(false);
            bCode = code;
            activateStatus = ActivateStatus.Activate;
            btnOperation.setText("激活设备");
            mhotspotOperationType = HotspotOperationType.WriteBCode;


            if (this.activeBarCodeType == 1) {  //工单条码不一致，询问是否继续激活
                new MyAlertDialog.Builder(HotspotActivity.this)
                        .setMessage("工单条码不一致，是否继续进行激活？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                activeDevice();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).create().show();
            } else {
                activeDevice();
            }
        } catch (Exception ex) {
            showAlert("短信内容验证失败ex");
        }
    }

    /**
     * 短信验证
     */
    private void smsVerify() {
        // If the field is empty, the carrier picker opens again to resend the request SMS;
        // otherwise the pasted content is verified.
        if (this.txtSms.length() == 0) {
            chooseSmsProvider();
        }else {
            smsVerifyCode();
        }
    }

    /**
     * 选择运营商
     */
    private void chooseSmsProvider() {
        // Each carrier choice sends the request to that carrier's own service number; cancel only
        // dismisses the picker.
        String[] items = {"移动", "联通", "电信"};
        //dialog参数设置
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setTitle("选择手机通讯运营商"); //设置标题

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) //which指的是你选择文字的位置，从0开始数
                {
                    case 0:
                        sendSms("106900000000001");
                        break;
                    case 1:
                        sendSms("106900000000002");
                        break;
                    case 2:
                        sendSms("10690000000003");
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.setCancelable(false).create(); //生成dialog并显示
        dialog.show();
    }

    private void sendSms(String smsProviderNum) {
        // Builds "aCode|mac|serverType|2|docNo|orderBarCode", encrypts it with the user's secret
        // key and removes newline characters from the encrypted text before handing it to
        // PhoneUtils.sms. For example, Check mode puts 3 in the third field.
        int serverType = orderType.getValue() + 1;
        if (this.activateOperationType == ActivateOperationType.Check) {
            serverType = 3;
        }
        String content = this.aCode + "|" + this.mac.replace(":", "").toLowerCase() + "|" + serverType + "|2|" + this.docNo + "|" + this.orderBarCode;
        App app = (App) getApplicationContext();
        String msgContent = EncryptUtils.desEncrypt(content, app.getUserInfo().getSecretkey()).replace("\n","");
        PhoneUtils.sms(HotspotActivity.this, smsProviderNum,msgContent);
    }

    /**
     * 读取A码
     */
    private void readAcode() {
        // Asks the device for its A code using the stored MAC; the progress dialog stays open
        // until a result method hides it.
        showProgressDialog("正在获取设备信息...");
        sendMessage(mJsHotSpotOperation.readACode(this.mac));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is handled in onOptionsItemSelected and is always shown in the action bar.
        MenuItem menuItemSettings = menu.add(0, 1, 0, "开启热点").setTitle("开启热点");
        MenuItemCompat.setShowAsAction(menuItemSettings, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                // Shows the hotspot setup steps. Confirming opens the system tethering settings
                // screen through an explicit component in the com.android.settings package.
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(HotspotActivity.this)
                        .setTitle("设置热点并开启步骤")
                        .setMessage("1、设置热点名称：EXAMPLE_SMART\r\n2、设置热点密码：1234567a\r\n3、启用热点")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent i_AccountSetting = new Intent("/");
                                ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                                i_AccountSetting.setComponent(cm);
                                i_AccountSetting.setAction("android.intent.action.VIEW");
                                startActivity(i_AccountSetting);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info);
                // Left-aligns the multi-line step list.
                builder.getTv_message().setGravity(Gravity.LEFT);
                builder.setCancelable(false).create().show();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);
        // The operation type extra picks the mode, and the mode sets the title; a missing extra is
        // read as 0.
        this.activateOperationType = ActivateOperationType.valueOf(getIntent().getIntExtra(KeyActivateOperationType, 0));
        if(this.activateOperationType == ActivateOperationType.Check){
            setTitleBarTitleText("激活抽检");
        }
        else if(this.activateOperationType == ActivateOperationType.GetAcode){  //获取Acode
            setTitleBarTitleText("获取信息");
        }else {
            setTitleBarTitleText("热点激活");
        }
        this.docNo = getIntent().getStringExtra(KeyDocNo);
        if (this.activateOperationType == ActivateOperationType.Check) {//抽检
            // In Check mode, the passed DocNo is replaced by a random UUID, which is then sent as
            // docNo in every request and in the SMS.
            docNo = IDUtils.getRandomUUID();
        }
        this.orderBarCode = getIntent().getStringExtra(KeyBarCode);
        this.orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(KeyOrderType, 0));
        this.mJsHotSpotOperation = new JsHotSpotOperation(HotspotActivity.this);
        // Every run starts at OpenService, so the first button press starts the TCP server.
        this.mhotspotOperationType = HotspotOperationType.GetMacCode;
        this.activateStatus = ActivateStatus.OpenService;

        txtSms = (EditText) findViewById(R.id.txtSms);
        this.btnOperation = (Button) findViewById(R.id.btnOperation);
        this.btnOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDevice();
            }
        });
    }

    /**
     * Central dispatcher for the button, and also called directly after SMS parsing. In Activate,
     * once the B code is written, a press resubmits only on the network path; on the SMS path, it
     * does nothing.
     */
    private void activeDevice() {
        switch (this.activateStatus) {
            case OpenService:
                startServer();
                break;
            case GetInfo:
                readAcode();
                break;
            case NetWorkVerify:
                netWorkVerify();
                break;
            case SmsVerify:
                smsVerify();
                break;
            case Activate:
                if (isWritedBcode) {
                    if (txtSms.getVisibility() != View.VISIBLE) {
                        submitActiveInfo();
                    }
                } else {
                    writeBcode();
                }
                break;
        }
    }

    /**
     * Stops any previous server first, then runs a new TcpServer on port 7799 in a fresh cached
     * pool. The progress dialog stays until a result method hides it, e.g. getMacResult once the
     * MAC arrives.
     */
    public void startServer() {
        stopServer();
        showProgressDialog("正在开启服务...");
        _threadPool = Executors.newCachedThreadPool();
        //设定服务端端口号
        tcpServer = new TcpServer(this, 7799);
        //执行
        _threadPool.execute(tcpServer);
    }

    /**
     * The null checks let this run before any server has been started, which is what happens on
     * the first startServer or on an early onDestroy.
     */
    public void stopServer() {
        if (tcpServer != null) {
            tcpServer.stopServer();
        }
        if (_threadPool != null) {
            _threadPool.shutdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Shuts the server and its pool down together with the activity.
        stopServer();
    }


    /**
     * Runs the write on a new thread because Android does not allow network I/O on the main
     * thread. tcpServer must already exist, so startServer has to run first.
     */
    private void sendMessage(final byte[] bytes) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                tcpServer.sendMessage(bytes);
            }
        }).start();
    }

}
