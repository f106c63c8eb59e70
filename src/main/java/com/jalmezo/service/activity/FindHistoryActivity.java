/*
 * Searches past work orders by product barcode, user phone or both, and opens HistroyOrderActivity
 * with the results. The barcode field can be filled by launching the scanner activity from
 * ScanCodeManager and reading its "BarCode" result. The search runs from menu item 1, which is
 * added only in online mode. The result list is passed on as a JSON string, together with the
 * barcode and phone that were queried.
 */
package com.jalmezo.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalmezo.service.R;
import com.jalmezo.service.model.histroy.IHistoryServiceBean;
import com.jalmezo.service.utils.CheckFormUtil;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.List;

/**
 * 查询历史工单页面
 */
public class FindHistoryActivity extends MyTitleActivity implements View.OnClickListener {
    @BindView(R.id.imb_takeBarCode)
    ImageButton imbTakeBarCode;
    @BindView(R.id.edit_product_code)
    EditText editProductCode;
    @BindView(R.id.edit_user_phone)
    EditText editUserPhone;

    /**
     * Request code for the scanner, matched again in onActivityResulted.
     */
    private static final int SCAN_BAR_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_history);
        ButterKnife.bind(this);
        addListener();
    }

    private void initTestData() {
        editProductCode.setText("150500283010112080381013");
        editUserPhone.setText("");
    }

    private void addListener() {
        // Only the scan button is wired here; the search itself is started from the options menu.
        imbTakeBarCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.imb_takeBarCode:
            Intent intent = new Intent(this, ScanCodeManager.getScanCodeClazz());// 扫描条码
            // startActivityAnimate comes from the parent and passes the request code, so the scan
            // result comes back to onActivityResulted.
            startActivityAnimate(intent, SCAN_BAR_CODE);
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (XMLUtils.isOnlineMode(this))
            MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, "查询"), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:// 查询历史工单
            findHistoryOrder();
            break;
        default:
            break;
        }
        // The parent's handler also runs for item 1, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    private void findHistoryOrder() {
        CheckFormUtil util = new CheckFormUtil();
        // A non-empty return is treated below as a failed check.
        String pass1 = util.isPassCheck(editProductCode.getText().toString(), "产品条码或用户电话不能为空");
        String pass2 = util.isPassCheck(editUserPhone.getText().toString(), "产品条码或用户电话不能为空");
        // Stops only when both fields fail, so either one alone is enough: an empty barcode with a
        // filled phone gives a non-empty pass1 and an empty pass2, and the search goes ahead.
        if (pass1.length() > 0 && pass2.length() > 0) {
            ToastUtil.show(this, pass1);
            return;
        }

        getHistroyOrderBaseData();

    }

    private void getHistroyOrderBaseData() {
        // Captured before the request, so the next screen gets exactly the values that were
        // queried, even if the fields change while it runs.
        final String barcode = editProductCode.getText().toString();
        final String phone = editUserPhone.getText().toString();
        showProgressDialog("正在获取工单...");
        MyHttpUtils.getInstance().getHistroyOrder(this, barcode, phone, new ResponseListListener() {

            @Override
            public void onPostResponse(int returnCode, List<?> list, String returnMessage, boolean isBackgroundSucceed) {
                try {
                    List<IHistoryServiceBean> histroyOrders = (List<IHistoryServiceBean>) list;
                    try {
                        if (histroyOrders != null && histroyOrders.size() > 0) {
                            // 打开历史订单查询页面
                            Intent intent = new Intent(FindHistoryActivity.this, HistroyOrderActivity.class);
                            // The list goes across as a Gson JSON string, which the receiving
                            // activity has to parse back.
                            intent.putExtra("orders", new Gson().toJson(histroyOrders));
                            intent.putExtra("barcode", barcode);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(FindHistoryActivity.this, "没有工单");
                        }
                    } catch (Exception e) {
                        // Any exception while building or starting the intent shows a generic
                        // failure message; the outer finally still hides the progress dialog.
                        ToastUtil.show(FindHistoryActivity.this, "获取工单失败");
                        return;
                    }

                } finally {
                    hideProgressDialog();
                }

            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(FindHistoryActivity.this, errorMessage);
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Only a successful scan is handled; other result codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case SCAN_BAR_CODE: {
                // A successful result with no data reopens the scanner instead of filling the
                // field.
                if (data == null) {
                    Intent intent = new Intent(this, ScanCodeManager.getScanCodeClazz());// 扫描条码
                    startActivityAnimate(intent, SCAN_BAR_CODE);
                    return;
                }
                Bundle bundle = data.getExtras();
                // The scanner returns the code under the "BarCode" key.
                editProductCode.setText(bundle.getString("BarCode"));
            }
                break;
            default:
                break;
            }
        }
    }
}
