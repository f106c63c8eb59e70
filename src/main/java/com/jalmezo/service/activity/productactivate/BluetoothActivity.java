/*
 * Drives a Bluetooth LE activation workflow for a service device. It scans for devices whose
 * advertised name contains a fixed prefix and lists them. A tap on a row does one of three things:
 * runs a server self-test, binds the device's MAC on the server, or connects over GATT. After a
 * GATT connection it reads a device code (aCode), verifies it with the server (or through an
 * encrypted SMS reply when the network path fails), writes the returned code (bCode) back to the
 * device, then submits the activation record. The field activateStatus, advanced by callbacks,
 * decides what the single operation button does next, so these steps must run in that order.
 */
package com.jalmezo.service.activity.productactivate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.model.productactivate.ActivateOperationType;
import com.jalmezo.service.model.producthotspot.ActivateStatus;
import com.jalmezo.service.model.productactivate.ActiveInfoBean;
import com.jalmezo.service.model.productactivate.BluetoothOperationType;
import com.jalmezo.service.model.productactivate.SelfTestBean;
import com.jalmezo.service.model.productactivate.SelfTestResultBean;
import com.jalmezo.service.model.productactivate.VerifyCodeBean;
import com.jalmezo.service.model.productactivate.VerifyCodeResultBean;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.EncryptUtils;
import com.jalmezo.service.utils.IDUtils;
import com.jalmezo.service.utils.NetworkStatusUtils;
import com.jalmezo.service.utils.PhoneUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * All workflow state lives in fields shared by the Bluetooth callbacks, HTTP callbacks and dialog
 * listeners. The intent extras read in onCreate choose among get-code, self-test, bind, check and
 * normal activation behaviour.
 */
public class BluetoothActivity extends MyTitleActivity {

    /**
     * Intent extra keys callers must use. The operation type and order type are read as int extras
     * that default to 0 and are converted with valueOf.
     */
    public final static String KeyActivateOperationType = "ActivateOperationType";
    public final static String KeyDocNo = "DocNo";
    public final static String KeyBarCode = "BarCode";
    public final static String KeyOrderType = "OrderType";
    private String docNo;
    private String orderBarCode;
    private OrderTypeEnum orderType;
    private String barCode;
    /**
     * Sent unchanged as the active type in the verify request, the SMS content and the activation
     * submit.
     */
    private static final int ACTIVE_TYPE = 1;
    private BluetoothClient bluetoothClient;
    /**
     * Devices found by the current scan, without repeats. BluetoothBaseAdapter reads this list
     * directly, so a row position in lstDevices is also an index into it.
     */
    private ArrayList<SearchResult> arrDevices;
    /**
     * Set only in connectBLE. writeBLE does nothing while it is null, whereas netWorkVerify,
     * sendSms and submitActiveInfo read its address without a check.
     */
    private SearchResult connectDevice;

    private BluetoothBaseAdapter bluetoothAdapter;
    private SeftTestBaseAdapter selfTestAdapter;
    private JsOperation jsOperation;
    private EditText txtSms;
    private RelativeLayout activeView;
    private RelativeLayout selftTestView;
    /**
     * Comes either from the server verify response or from the decrypted SMS reply, and is written
     * to the device by writeBcode.
     */
    private String bCode;
    /**
     * Taken from characters 12 to 27 of the hex reply to the read command; netWorkVerify refuses
     * to run while it is null.
     */
    private String aCode;
    /**
     * Moves GetInfo, then NetWorkVerify, optionally SmsVerify, then Activate; activeDevice
     * switches on it to pick the button's action.
     */
    private ActivateStatus activateStatus;
    /**
     * Becomes true once bCode is written or the write is skipped for activeBarCodeType 2, so a
     * later Activate press submits instead of writing again.
     */
    private Boolean isWritedBcode = false;

    private ActivateOperationType activateOperationType;
    /**
     * Tells the shared notification handler in writeBLE whether a finished reply goes to
     * readAcodeResult or writeBcodeResult; it must be set before writeBLE is called.
     */
    private BluetoothOperationType bluetoothOperationType;
    private Button btnOperation;
    private ListView lstDevices;
    private ArrayList<SelfTestResultBean> arrTest;
    private ListView lstCheck;
    /**
     * Filled by connectBLE from the discovered GATT profile; both characteristic UUIDs must be
     * non-null before readAcode is started.
     */
    private UUID service_UUID;
    private UUID character_write_UUID;
    private UUID character_read_UUID;
    /**
     * Set when a reply has been handled so that further notifications for the same operation are
     * ignored.
     */
    private boolean isProcessAcode = false;
    /**
     * isProcessBcode is cleared again when resolveCode rejects a write reply, letting a retry be
     * processed.
     */
    private boolean isProcessBcode = false;
    /**
     * Counts network verify failures whose return code is not the generic Error value. At 3, the
     * user is offered SMS verification, and declining resets it to 0.
     */
    private int verifyCodeCount;
    /**
     * Comes from the server or the SMS reply: 1 asks the user to confirm before continuing, and 2
     * skips writing bCode to the device.
     */
    private int activeBarCodeType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetooth);
        // A missing extra gives 0, so valueOf(0) decides the default mode.
        activateOperationType = ActivateOperationType.valueOf(getIntent().getIntExtra(KeyActivateOperationType, 0));
        docNo = getIntent().getStringExtra(KeyDocNo);
        // In Check mode the document number from the intent is replaced by a random UUID, and that
        // value is what verify, SMS and submit carry.
        if (activateOperationType == ActivateOperationType.Check) {
            docNo = IDUtils.getRandomUUID();
        }
        orderBarCode = getIntent().getStringExtra(KeyBarCode);
        orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(KeyOrderType, 0));

        if (activateOperationType == ActivateOperationType.SelfTest) {
            setTitleBarTitleText(R.string.title_activity_selftest);
        } else if (activateOperationType == ActivateOperationType.BindDevice) {
            setTitleBarTitleText(R.string.title_activity_binddevice);
        } else {
            setTitleBarTitleText(R.string.title_activity_connectbluetooth);
        }

        // Reset so that the first button press reads aCode, and so the notification handler routes
        // the first reply to readAcodeResult.
        bluetoothOperationType = BluetoothOperationType.ReadACode;
        activateStatus = ActivateStatus.GetInfo;
        isWritedBcode = false;

        bluetoothClient = new BluetoothClient(this);

        // When BLE is unsupported or Bluetooth is off, only a toast is shown. No views are bound,
        // no listeners or adapters are set and no scan starts, so the screen stays inert.
        if (!bluetoothClient.isBleSupported()) {
            Toast.makeText(this, "此Android版本不支持BLE蓝牙", Toast.LENGTH_LONG).show();
        } else {
            if (!bluetoothClient.isBluetoothOpened()) {
                Toast.makeText(this, "请在手机设置中开启蓝牙", Toast.LENGTH_LONG).show();
            } else {
                activeView = (RelativeLayout) this.findViewById(R.id.activeView);
                txtSms = (EditText) this.findViewById(R.id.txtSms);

                final Button btnRefresh = (Button) this.findViewById(R.id.btnRefresh);
                // Stops any running scan before starting a new one; onSearchStarted then empties
                // the list.
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bluetoothClient.stopSearch();
                        searchBLE();
                    }
                });

                btnOperation = (Button) this.findViewById(R.id.btnOperation);
                btnOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activeDevice();
                    }
                });

                arrDevices = new ArrayList<SearchResult>();
                lstDevices = (ListView) this.findViewById(R.id.lstDevices);
                bluetoothAdapter = new BluetoothBaseAdapter(this);
                lstDevices.setAdapter(bluetoothAdapter);
                // A tap stops scanning and disables refresh. Only a failed connectBLE re-enables
                // it; the other paths end in a dialog or by finishing.
                lstDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        bluetoothClient.stopSearch();
                        btnRefresh.setEnabled(false);
                        if (activateOperationType == ActivateOperationType.SelfTest) {
                            selfTest(position);
                        } else {
                            if (activateOperationType == ActivateOperationType.BindDevice) {
                                bindDevice(position);
                            } else {
                                connectBLE(position);
                            }
                        }

                    }
                });

                selftTestView = (RelativeLayout) this.findViewById(R.id.selftTestView);
                arrTest = new ArrayList<SelfTestResultBean>();
                lstCheck = (ListView) this.findViewById(R.id.lstCheck);
                selfTestAdapter = new SeftTestBaseAdapter(this);
                lstCheck.setAdapter(selfTestAdapter);

                // Supplies the byte commands for reading aCode and writing bCode, and judges the
                // write reply through resolveCode.
                jsOperation = new JsOperation(this);

                // Started last because the search callbacks notify bluetoothAdapter, which must
                // exist by then.
                searchBLE();
            }

        }
    }

    public void searchBLE() {
        // Scans for LE devices in 3000 ms rounds, repeated twice by the library, before
        // onSearchStopped fires.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(3000, 2).build();
        bluetoothClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // Each new search starts from an empty list, so stale devices disappear from the
                // rows.
                arrDevices.clear();
                bluetoothAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Keeps only named devices whose name contains the fixed prefix, and skips any
                // already in the list, so repeated advertisements add one row.
                if ((device.getName() != null) && device.getName().contains("Vanward-") && !arrDevices.contains(device)) {
                    arrDevices.add(device);
                    bluetoothAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchStopped() {
                // The "no devices found" toast appears only when nothing matched during the whole
                // search.
                if (arrDevices.size() == 0) {
                    Toast.makeText(BluetoothActivity.this, "搜索不到设备", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    private void connectBLE(int position) {
        showProgressDialog("连接中...");

        // Cleared so that the failure check after discovery judges this attempt, not UUIDs left
        // over from an earlier connection.
        character_write_UUID = null;
        character_read_UUID = null;

        // One retry and a 10-second timeout for both connecting and service discovery.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(1)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(10000)
                .build();
        // Assigned before the connection completes, so the later writes and server requests use
        // this device's address.
        connectDevice = arrDevices.get(position);

        String mac = connectDevice.getAddress();
        bluetoothClient.connect(mac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == 0) {
                    for (BleGattService serve : data.getServices()) {
                        for (BleGattCharacter ch : data.getService(serve.getUUID()).getCharacters()) {
                            ch.getUuid();
                        }
                    }

                    // Looks for the first service whose UUID text contains a fixed fragment, and
                    // within it for write and read characteristics by their own fragments. The
                    // break at the end of the service branch stops the search at that first
                    // matching service, even if it lacks a characteristic.
                    int servicesLen = data.getServices().size();
                    for (int i = 0; i < servicesLen; i++) {
                        if (data.getServices().get(i).getUUID().toString().contains("ff12")) {
                            service_UUID = data.getServices().get(i).getUUID();

                            int charactersLen = data.getServices().get(i).getCharacters().size();
                            for (int j = 0; j < charactersLen; j++) {
                                String uuid = data.getServices().get(i).getCharacters().get(j).getUuid().toString();
                                if (uuid.contains("ff01")) {
                                    character_write_UUID = data.getServices().get(i).getCharacters().get(j).getUuid();
                                }

                                if (uuid.contains("ff02")) {
                                    character_read_UUID = data.getServices().get(i).getCharacters().get(j).getUuid();
                                }
                                // read the device code only once both characteristics are known
                                if ((character_write_UUID != null) && (character_read_UUID != null)) {
                                    readAcode();
                                    // Leaves the characteristic loop once both are known, so
                                    // readAcode is started exactly once per connection.
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                // Covers a nonzero connect code as well as a profile missing either
                // characteristic. It re-enables refresh so the user can pick another device.
                if ((character_write_UUID == null) || (character_read_UUID == null)) {
                    hideProgressDialog();
                    findViewById(R.id.btnRefresh).setEnabled(true);
                    showAlert("连接失败");
                }

            }
        });

        // The status listener removes itself when the disconnect status arrives.
        bluetoothClient.registerConnectStatusListener(mac, mBleConnectStatusListener);
    }

    /**
     * Sends one command and collects its reply. It unsubscribes from the read characteristic,
     * subscribes again, and writes data only after the subscribe succeeds, so the listener exists
     * before the device answers. result and resultByte are created per call, so each command
     * gathers its own reply.
     */
    public void writeBLE(final byte[] data) {
        final StringBuffer result = new StringBuffer();
        final byte[] resultByte = new byte[32];
        if (connectDevice != null) {
            bluetoothClient.unnotify(connectDevice.getAddress(), service_UUID, character_read_UUID, new BleUnnotifyResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        bluetoothClient.notify(connectDevice.getAddress(), service_UUID, character_read_UUID, new BleNotifyResponse() {
                            @Override
                            public void onNotify(UUID service, UUID character, byte[] value) {

                                // Once the reply for the current operation has been handled, later
                                // packets are dropped.
                                if (bluetoothOperationType == BluetoothOperationType.ReadACode) {
                                    if (isProcessAcode == true) {
                                        return;
                                    }
                                } else {
                                    if (bluetoothOperationType == BluetoothOperationType.WriteBCode) {
                                        if (isProcessBcode == true) {
                                            return;
                                        }
                                    }
                                }

                                // A 20-byte packet counts as the first part and is kept only when
                                // both leading bytes are 0xAA; toHexString gives lowercase text,
                                // hence the "aa aa" comparison. A packet of any other length
                                // counts as the last part and completes the reply. For example, 20
                                // + 4 bytes give a 48-character hex string.
                                if (value.length == 20) {

                                    String resultCode = Integer.toHexString(value[0] & 0xFF);
                                    String resultCode2 = Integer.toHexString(value[1] & 0xFF);
                                    resultCode = resultCode.concat(" ").concat(resultCode2);
                                    if (resultCode.equals("aa aa")) {
                                        result.append(byte2hex(value));
                                        System.arraycopy(value, 0, resultByte, 0, value.length);
                                    }

                                    // The first part alone never triggers processing; the handler
                                    // waits for a packet of another length.
                                    return;
                                } else {
                                    // If the 20-byte packet lacked the header it was not stored,
                                    // so result then holds only this final packet's hex.
                                    result.append(byte2hex(value));
                                    System.arraycopy(value, 0, resultByte, 20, value.length);

                                    // Routes the finished hex reply using the operation type set
                                    // by readAcode or writeBcode.
                                    if (bluetoothOperationType == BluetoothOperationType.ReadACode) {
                                        readAcodeResult(result.toString());
                                    } else {
                                        if (bluetoothOperationType == BluetoothOperationType.WriteBCode) {
                                            writeBcodeResult(result.toString());
                                        }
                                    }


                                }

                            }

                            @Override
                            public void onResponse(int code) {

                                // The command is written only after notifications are enabled.
                                // Failures at any of the three stages show a toast with the
                                // library's code text.
                                if (code == 0) {

                                    bluetoothClient.write(connectDevice.getAddress(), service_UUID,
                                            character_write_UUID, data, new BleWriteResponse() {
                                                @Override
                                                public void onResponse(int code) {
                                                    if (code != 0) {
                                                        ToastUtil.show(BluetoothActivity.this, "write返回:" + Code.toString(code));
                                                    }
                                                }
                                            });
                                } else {
                                    ToastUtil.show(BluetoothActivity.this, "notify返回:" + Code.toString(code));
                                }
                            }
                        });
                    } else {
                        ToastUtil.show(BluetoothActivity.this, "unnotify返回:" + Code.toString(code));
                    }
                }
            });
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Scanning stops whenever the screen is hidden and is not restarted by onResume; the user
        // must press refresh.
        bluetoothClient.stopSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the GATT connection on destroy, but only if a device was chosen for connection.
        if (connectDevice != null) {
            bluetoothClient.disconnect(connectDevice.getAddress());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 32: device disconnected
            if (status == 32) {
                bluetoothClient.unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };

    /**
     * Turns each byte into two lowercase hex digits, padding single digits with a leading 0. For
     * example, {0x0A, 0xFF} gives "0aff", and an empty array gives "".
     */
    private static String byte2hex(byte[] buffer) {
        String h = "";
        int len = buffer.length;

        for (int i = 0; i < len; i++) {
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            // Builds the result by string concatenation, one byte pair per loop step.
            h = h + temp;
        }

        return h;

    }

    /**
     * Disables the device list so no other device can be picked mid-flow, and shows the activation
     * panel. It sets ReadACode before writing so the reply reaches readAcodeResult.
     */
    private void readAcode() {
        lstDevices.setEnabled(false);
        activeView.setVisibility(View.VISIBLE);
        showProgressDialog("正在获取设备信息...");
        bluetoothOperationType = BluetoothOperationType.ReadACode;
        writeBLE(jsOperation.readACode());
    }

    private void readAcodeResult(String result) {

        // A reply shorter than 28 hex characters cannot hold the code slice, so it fails without
        // marking the read as processed. This lets a button press retry.
        if (result.length() < 28) {
            hideProgressDialog();
            showAlert("获取设备信息失败");
            return;
        }

        isProcessAcode = true;

        hideProgressDialog();
        // Characters 12 to 27 are bytes 6 to 13 of the reply, as 16 hex digits. For a 48-character
        // reply, that is substring(12, 28).
        aCode = result.toString().substring(12, 28);
        // In GetAcode mode the code goes back to the caller as the "Code" extra with RESULT_OK,
        // and the activity finishes.
        if (activateOperationType == ActivateOperationType.GetAcode) {
            Intent intent = new Intent();
            intent.putExtra("Code", aCode);
            setResult(RESULT_OK, intent);
            this.finish();
        }
        btnOperation.setText("网络激活验证");
        // The next button press runs the network verification.
        activateStatus = ActivateStatus.NetWorkVerify;
    }

    private void writeBcode() {
        // For activeBarCodeType 2 the device write is skipped and the flow is treated as written.
        if (activeBarCodeType == 2) {
            isWritedBcode = true;
            // A hidden SMS field means the network path was used, so the record is submitted to
            // the server. A visible field means the SMS path, which shows a success dialog and
            // finishes without a submit.
            if (txtSms.getVisibility() != View.VISIBLE) {
                submitActiveInfo();
            } else {
                new MyAlertDialog.Builder(this)
                        .setMessage("激活成功")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false).create().show();
            }
        } else {
            showProgressDialog("正在激活设备..");
            // Tagging the operation as WriteBCode makes the notification handler send the reply to
            // writeBcodeResult.
            bluetoothOperationType = BluetoothOperationType.WriteBCode;
            writeBLE(jsOperation.writeBcode(bCode));
        }
    }

    private void writeBcodeResult(String result) {
        isProcessBcode = true;
        hideProgressDialog();
        // resolveCode decides from the hex reply whether the device accepted bCode. Success
        // follows the same hidden or visible SMS field split as writeBcode.
        if (jsOperation.resolveCode(result) == true) {

            isWritedBcode = true;

            if (txtSms.getVisibility() != View.VISIBLE) {
                submitActiveInfo();
            } else {
                new MyAlertDialog.Builder(this)
                        .setMessage("激活成功")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false).create().show();
            }
        } else {
            isProcessBcode = false;
            showAlert("激活失败");
        }
    }

    /**
     * Dispatches the single operation button according to activateStatus, so each press performs
     * the next step of the workflow.
     */
    private void activeDevice() {
        switch (activateStatus) {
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
                // Once bCode is written, a press only resubmits on the network path. On the SMS
                // path, where the field is visible, it does nothing.
                if (isWritedBcode) {
                    if (txtSms.getVisibility() != View.VISIBLE) {
                        submitActiveInfo();
                    }
                } else {
                    writeBcode();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Confirming switches to SmsVerify, shows the SMS field, relabels the button and opens the
     * carrier picker. Cancelling resets verifyCodeCount, allowing three more network attempts.
     */
    private void showSmsVerify(String message) {
        new MyAlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activateStatus = ActivateStatus.SmsVerify;
                        txtSms.setVisibility(View.VISIBLE);
                        btnOperation.setText("短信激活验证");
                        chooseSmsProvider();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        verifyCodeCount = 0;
                    }
                }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false).create().show();
    }

    private void netWorkVerify() {
        if (aCode == null) {
            showMsg("设备码不能为空");
        } else {
            // With no network connection, the user is offered SMS verification straight away, and
            // no request is made.
            if (!NetworkStatusUtils.isConnected(this)) {
                showSmsVerify("移动网络不可用,是否使用短信激活验证?");
            } else {

                // After three counted failures, SMS verification is offered instead of another
                // request.
                if (verifyCodeCount >= 3) {
                    showSmsVerify("网络验证失败,是否使用短信激活验证?");
                } else {
                    showProgressDialog("正在验证设备...");
                    VerifyCodeBean verifyCodeBean = new VerifyCodeBean();
                    verifyCodeBean.setCode(aCode);
                    verifyCodeBean.setLatitude(GpsService.getLatitude());
                    verifyCodeBean.setLongitude(GpsService.getLongitude());
                    verifyCodeBean.setDocNo(docNo);
                    // The MAC is normalized by removing colons and lowercasing, for example
                    // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". The same form is used by
                    // sendSms, submitActiveInfo, bindDevice and selfTest.
                    verifyCodeBean.setMacCode(connectDevice.getAddress().replace(":", "").toLowerCase());
                    verifyCodeBean.setActiveType(ACTIVE_TYPE);
                    // Server type is the order type value plus one, for example order value 0
                    // gives 1. Check mode forces 3, and the same rule repeats in sendSms and
                    // submitActiveInfo.
                    int serverType = orderType.getValue() + 1;
                    if (activateOperationType == ActivateOperationType.Check) {
                        serverType = 3;
                    }
                    verifyCodeBean.setServerType(serverType);
                    App app = (App) getApplicationContext();
                    verifyCodeBean.setUserCode(app.getUserInfo().getUserCode());
                    verifyCodeBean.setPhoneMacCode(PhoneUtils.macAddress());
                    verifyCodeBean.setServiceBarCode(orderBarCode);

                    MyHttpUtils.getInstance().verifyCode(this, verifyCodeBean, new ResponseModelListener() {
                        @Override
                        public void onPostFailure(int returnCode, String errorMessage) {
                            // Failures carrying the generic Error return code do not count toward
                            // the three-attempt limit.
                            if (returnCode != ReturnCodeEnum.Error.getValue()) {
                                verifyCodeCount++;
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
                            activeBarCodeType = resultBean.getActiveBarCodeType();
                            // For type 1 the "yes" button only dismisses the dialog, and "no"
                            // finishes the activity without activating.
                            if (activeBarCodeType == 1) {
                                new MyAlertDialog.Builder(BluetoothActivity.this)
                                        .setMessage(message)
                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                                        .setCancelable(false).create().show();
                            } else {
                                showAlert(message);
                            }


                        }
                    });
                }
            }
        }
    }

    private void smsVerify() {
        // An empty field means no reply has been received yet, so the carrier picker is opened to
        // send the request SMS.
        if (txtSms.length() == 0) {
            chooseSmsProvider();
        } else {
            smsVerifyCode();
        }
    }

    /**
     * Parses the pasted SMS reply. Text after the first 12 characters is DES-decrypted with the
     * user's secret key and split on '|' into code, time, bar code and activeBarCodeType.
     */
    private void smsVerifyCode() {
        try {
            String smsContent = txtSms.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(smsContent)) {
                showAlert("短信内容验证失败1");
                return;
            }
            // More than 12 characters are needed so that the substring still leaves text to
            // decrypt.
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

            // The reply's time field is compared with the current time in the same yyyyMMddHHmmss
            // pattern, and a negative result rejects the reply.
            int comparisonResult = DateUtils.compare(times, dtNow, "yyyyMMddHHmmss");

            if (comparisonResult < 0) {
                showAlert("短信内容验证失败5");
                return;
            }

            barCode = arrData[2];
            // Missing fields or a non-numeric type throw, and the catch below turns that into a
            // generic failure alert.
            activeBarCodeType = Integer.parseInt(arrData[3]);
            // Locks the accepted reply so it cannot be edited afterwards.
            txtSms.setEnabled(false);

            bCode = code;
            activateStatus = ActivateStatus.Activate;
            btnOperation.setText("激活设备");
            // Unlike the network path, this calls activeDevice directly. With status Activate, it
            // writes bCode at once, or submits when the write is skipped.
            if (activeBarCodeType == 1) {
                new MyAlertDialog.Builder(this)
                        .setMessage("工单条码不一致，是否继续进行激活？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activeDevice();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false).create().show();
            } else {
                activeDevice();
            }

        } catch (Exception e) {
            showAlert("短信内容验证失败ex");
        }


    }

    /**
     * Offers three carrier choices, each mapped to a fixed destination number passed to sendSms.
     * The picker cannot be cancelled by touching outside it.
     */
    private void chooseSmsProvider() {
        final String[] items = new String[]{"移动", "联通", "电信"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("选择手机通讯运营商");
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        sendSms("10690000000001");
                        break;
                    case 1:
                        sendSms("10690000000002");
                        break;
                    case 2:
                        sendSms("10690000000003");
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });
        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        AlertDialog alertDialog = alertBuilder.setCancelable(false).create();
        alertDialog.show();


    }

    private void sendSms(String smsProviderNum) {
        int serverType = orderType.getValue() + 1;
        if (activateOperationType == ActivateOperationType.Check) {
            serverType = 3;
        }
        // Fields are pipe-separated: aCode, normalized MAC, server type, ACTIVE_TYPE, docNo and
        // orderBarCode. This is the request the SMS reply later answers.
        String content = aCode + "|"
                + connectDevice.getAddress().replace(":", "").toLowerCase()
                + "|"
                + serverType
                + "|"
                + ACTIVE_TYPE
                + "|"
                + docNo
                + "|"
                + orderBarCode;

        App app = (App) getApplicationContext();
        // The content is DES-encrypted with the user's secret key, and newlines are stripped from
        // the result so the message is one line.
        content = EncryptUtils.desEncrypt(content, app.getUserInfo().getSecretkey());
        content = content.replace("\n", "");
        PhoneUtils.sms(this, smsProviderNum, content);
    }

    /**
     * Submits the full activation record. On a success return code, the dialog finishes the
     * activity. Any other code only shows the message, leaving state at Activate, so another press
     * on the network path submits again.
     */
    private void submitActiveInfo() {

        showProgressDialog("正在提交...");
        ActiveInfoBean activeInfoBean = new ActiveInfoBean();
        activeInfoBean.setDocNo(this.docNo);
        activeInfoBean.setOrderType(orderType.getValue());
        activeInfoBean.setLatitude(GpsService.getLatitude());
        activeInfoBean.setLongitude(GpsService.getLongitude());
        activeInfoBean.setMacCode(connectDevice.getAddress().replace(":", "").toLowerCase());
        activeInfoBean.setACode(aCode);
        activeInfoBean.setBCode(bCode);
        activeInfoBean.setBarCode(barCode);
        activeInfoBean.setServiceBarCode(orderBarCode);
        activeInfoBean.setActiveType(ACTIVE_TYPE);
        activeInfoBean.setPhoneMacCode(PhoneUtils.macAddress());
        int serverType = orderType.getValue() + 1;
        if (activateOperationType == ActivateOperationType.Check) {
            serverType = 3;
        }
        activeInfoBean.setServerType(serverType);

        MyHttpUtils.getInstance().activateProduct(this, activeInfoBean, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                if (returnCode == ReturnCodeEnum.Sucess.getValue()) {
                    new MyAlertDialog.Builder(BluetoothActivity.this)
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                            .setCancelable(false).create().show();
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
     * Binds the device by its normalized MAC on the server without a Bluetooth connection.
     * onPostResponse returns RESULT_OK whatever the return code, and a failure finishes without a
     * result.
     */
    private void bindDevice(int position) {
        SearchResult device = arrDevices.get(position);
        final String mac = device.getAddress().replace(":", "").toLowerCase();
        showProgressDialog("正在绑定...");
        SelfTestBean selfTestBean = new SelfTestBean();
        selfTestBean.setMacCode(mac);

        MyHttpUtils.getInstance().bindDevice(this, selfTestBean, new ResponseMessageListener() {

            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                new MyAlertDialog.Builder(BluetoothActivity.this)
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false).create().show();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                new MyAlertDialog.Builder(BluetoothActivity.this)
                        .setMessage(errorMessage)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false).create().show();
            }
        });

    }

    /**
     * Shows the self-test panel and asks the server for test results for the device's normalized
     * MAC.
     */
    private void selfTest(int position) {
        selftTestView.setVisibility(View.VISIBLE);
        SearchResult device = arrDevices.get(position);
        final String mac = device.getAddress().replace(":", "").toLowerCase();
        showProgressDialog("正在检查...");
        SelfTestBean selfTestBean = new SelfTestBean();
        selfTestBean.setMacCode(mac);
        MyHttpUtils.getInstance().selfTest(this, selfTestBean, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {

                hideProgressDialog();
                if (returnCode == ReturnCodeEnum.Sucess.getValue()) {
                    // A success replaces the earlier results with the returned list, cast to
                    // SelfTestResultBean; other return codes only show the message.
                    arrTest.clear();
                    for (int i = 0; i < list.size(); i++) {
                        arrTest.add((SelfTestResultBean) list.get(i));
                    }

                    selfTestAdapter.notifyDataSetChanged();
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
     * Shows arrTest rows. getItem and getItemId return placeholders, since rows are read by
     * position.
     */
    private class SeftTestBaseAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public SeftTestBaseAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return arrTest.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            SeftTestViewHolder seftTestViewHolder = null;
            // A new row view is inflated only when none is recycled; its holder is kept in the
            // view's tag for reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_self_test_result, null);
                seftTestViewHolder = new SeftTestViewHolder();
                seftTestViewHolder.txtTestName = (TextView) convertView.findViewById(R.id.txtTestName);
                seftTestViewHolder.txtTestError = (TextView) convertView.findViewById(R.id.txtTestError);
                seftTestViewHolder.imgIndicate = (ImageView) convertView
                        .findViewById(R.id.imgIndicate);
                seftTestViewHolder.relativeTestError = (RelativeLayout) convertView.findViewById(R.id.relativeTestError);
                convertView.setTag(seftTestViewHolder);
            } else {
                seftTestViewHolder = (SeftTestViewHolder) convertView.getTag();
            }


            SelfTestResultBean selfTestResultBean = arrTest.get(i);
            seftTestViewHolder.txtTestName.setText(selfTestResultBean.getTestName());
            seftTestViewHolder.txtTestError.setText(arrTest.get(i).getTestError());
            // A passed test hides the error area and shows one indicator drawable. A failed test
            // shows the error text and the other drawable.
            if (selfTestResultBean.getPass()) {
                seftTestViewHolder.relativeTestError.setVisibility(View.GONE);
                seftTestViewHolder.imgIndicate.setImageResource(R.drawable.adx88);
            } else {
                seftTestViewHolder.relativeTestError.setVisibility(View.VISIBLE);
                seftTestViewHolder.imgIndicate.setImageResource(R.drawable.adu88);
            }

            return convertView;
        }
    }


    /**
     * Shows the found devices' names. Because it reads arrDevices directly, the position passed to
     * onItemClick indexes the same device.
     */
    private class BluetoothBaseAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public BluetoothBaseAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return arrDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            BluetoothViewHolder bluetoothViewHolder = null;
            // Recycled rows reuse the holder stored in the view's tag, so only new rows look up
            // txtName.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bluetooth_device, null);
                bluetoothViewHolder = new BluetoothViewHolder();
                bluetoothViewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                convertView.setTag(bluetoothViewHolder);
            } else {
                bluetoothViewHolder = (BluetoothViewHolder) convertView.getTag();
            }


            bluetoothViewHolder.txtName.setText(arrDevices.get(i).getName());

            return convertView;
        }
    }

}
