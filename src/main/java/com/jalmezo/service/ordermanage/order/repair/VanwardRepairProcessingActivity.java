/*
 * Adapts the repair processing screen of RepairProcessingActivity. It adds a machine-code section:
 * when the order needs activation, its button opens a Bluetooth or hotspot retrieval screen chosen
 * by activation type, and the returned code is kept in a hidden text view until setMachineCode
 * copies it to serviceBean. That hidden view is the state shared by showMachineCode,
 * onActivityResulted and setMachineCode. getCheckPhotoResult demands the required photos in a
 * fixed order, and showCollectBtn and disapearCollectionBtn drive the recycle radio group together
 * with the isRecycled value on serviceBean.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.inuker.bluetooth.library.utils.StringUtils;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.productactivate.BluetoothActivity;
import com.jalmezo.service.activity.producthotspot.HotspotActivity;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.RepairPhotoEnum;
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.model.productactivate.ActivateOperationType;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.ToastUtil;

public class VanwardRepairProcessingActivity extends RepairProcessingActivity {


    @BindView(R.id.linear_uploadPhoto)
    LinearLayout linearUploadPhoto;

    @BindView(R.id.linear_repair_photo)
    LinearLayout linearRepairPhoto;

    @BindView(R.id.linear_machineCode)
    LinearLayout linearMachineCode;

    @BindView(R.id.btnMachineCode)
    Button btnMachineCode;

    @BindView(R.id.hideMachineCode)
    TextView hideMachineCode;
    @Override
    protected void showMachineCode() {
        linearMachineCode.setVisibility(View.VISIBLE);
        // A code already on serviceBean counts as obtained and is copied into the hidden view, so
        // setMachineCode writes it back unchanged when the screen is reopened.
        boolean isGetCode = !StringUtils.isBlank(serviceBean.getCodeA());
        btnMachineCode.setText(isGetCode ? "已获取" : "未获取");
        if (isGetCode){
            hideMachineCode.setText(serviceBean.getCodeA());
        }
        // When activation is not needed, the label is overwritten and the button is disabled,
        // whether or not a code exists.
        if (!serviceBean.isActivation()){
            btnMachineCode.setText("不需要获取");
        }
        btnMachineCode.setEnabled(serviceBean.isActivation());
        btnMachineCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceBean.isActivation()){
                    // Type 3 lets the user choose, types 1 and 2 go straight to Bluetooth or
                    // hotspot, and any other type makes the click do nothing.
                    if (serviceBean.getActivationType() == 3){
                        String[] items = {"通过蓝牙获取","通过热点获取"};
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(VanwardRepairProcessingActivity.this);
                        alertBuilder.setTitle("请选择获取方式");
                        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Indexes 0 and 1 follow the order of the items array; the dialog
                                // is dismissed after either choice.
                                switch (i){
                                    case 0:
                                        showBluetoothActivate();
                                        break;
                                    case 1:
                                        showHotSpotActivate();
                                        break;
                                }
                                dialogInterface.dismiss();
                            }
                        });
                        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finishAnimate();
                            }
                        });
                        AlertDialog alertDialog = alertBuilder.create();
                        alertDialog.show();
                    }
                    else if (serviceBean.getActivationType() == 1){
                        showBluetoothActivate();
                    }
                    else if (serviceBean.getActivationType() == 2){
                        showHotSpotActivate();
                    }
                }
            }
        });

    }

    private void showBluetoothActivate(){
        Intent intent = new Intent(VanwardRepairProcessingActivity.this, BluetoothActivity.class);
        intent.putExtra("ActivateOperationType", ActivateOperationType.GetAcode.getValue());
        intent.putExtra("DocNo", "");
        intent.putExtra("BarCode", "");
        intent.putExtra("OrderType", OrderTypeEnum.Repair.getValue());//业务类型
        // Both retrieval screens use REQUESTCODE_MACHINE_CODE, so onActivityResulted handles
        // either result the same way. DocNo and BarCode are sent empty.
        startActivityForResult(intent, REQUESTCODE_MACHINE_CODE);
    }
    /**
     * Sends the same extras as showBluetoothActivate; only the target screen differs.
     */
    private void showHotSpotActivate(){
        Intent intent = new Intent(VanwardRepairProcessingActivity.this, HotspotActivity.class);
        intent.putExtra("ActivateOperationType", ActivateOperationType.GetAcode.getValue());
        intent.putExtra("DocNo", "");
        intent.putExtra("BarCode", "");
        intent.putExtra("OrderType", OrderTypeEnum.Repair.getValue());//业务类型
        startActivityForResult(intent, REQUESTCODE_MACHINE_CODE);
    }

    @Override
    protected void setMachineCode() {
        // Copies the hidden view's text, which was set by showMachineCode or onActivityResulted;
        // if neither set it, the layout's initial text is what gets stored.
        serviceBean.setCodeA(hideMachineCode.getText().toString());
    }

    @Override
    protected void loadUploadPhotoModel() {
        linearUploadPhoto.setVisibility(View.GONE);
    }

    @Override
    protected void loadProcessPhotoModel() {
        linearRepairPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean getCheckPhotoResult() {
        boolean result = false;
        // The wall-environment photo is required only when the service item is "上门"; equals is
        // called on getServiceItem, so that value must be non-null.
        if (serviceBean.getServiceItem().equals("上门")){
            MPhotoInfo tmp = findPhotoByImageType(RepairPhotoEnum.IMAGE_TYPE_NOT_MEET.getCode());
            if (tmp == null || !FileUtil.isFileExists(getApp().getOrderPhotoDir(), tmp.getPhoto())){
                ToastUtil.show(this, "请回到上门确认界面拍安装环境(墙面)");
                return result;
            }
        }
        // The product barcode photo is required for every service item.
        MPhotoInfo codePhoto = findPhotoByImageType(RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode());
        if (codePhoto == null || !FileUtil.isFileExists(getApp().getOrderPhotoDir(), codePhoto.getPhoto())){
            ToastUtil.show(this, "请回到上门确认界面拍产品条码");
            return result;
        }
        // A certificate photo is checked only for non-history orders that have a certificate.
        // Warranty day types 1, 2 and 3 map to image types 5, 9 and 10; for example, type 2 looks
        // up image type 9. Any other type leaves 0, and the type > 0 guard then skips the check.
        if (appBean.isIsHistory() != true && appBean.isHasCert()) {
            int type = 0;
            switch (appBean.getWarrantyDayType()){
                case 1:type=5;break;
                case 2:type=9;break;
                case 3:type=10;break;
            }
            MPhotoInfo cert = findPhotoByImageType(type);
            if (type > 0 && (cert == null || !FileUtil.isFileExists(getApp().getOrderPhotoDir(), cert.getPhoto()))){
                ToastUtil.show(this, "请回到上门确认界面拍凭证");
                return result;
            }
        }
        // The old-part photo is needed only when materials are listed; an empty materials list
        // passes without it.
        if (getlLayout_materials().isMaterialEmpty() || getTpv(RepairPhotoEnum.IMAGE_TYPE_OLD_PART).checkFileExists()) {
            result = true;
        }
        else{
            ToastUtil.show(this,"请拍旧件集合");
        }
        // Each failing branch shows a toast and returns false, so only the first missing photo is
        // reported per call.
        return result;
    }

    @Override
    protected void disapearCollectionBtn() {
        radioGroupCollect.setVisibility(View.GONE);
        radioGroupCollect.clearCheck();
        // Value 2 is stored whenever the group is hidden, while showCollectBtn stores 1 or 0 when
        // it shows the group.
        serviceBean.setIsRecycled(2);
    }

    @Override
    protected boolean getVanward() {
        return true;
    }

    @Override
    protected void showCollectBtn(boolean isPeriod) {
        // The recycle choice is offered only while the materials total-cost layout is visible;
        // otherwise nothing changes, including isRecycled.
        if (findViewById(R.id.lLayout_materialsTotalCost).getVisibility() == View.VISIBLE) {
            radioGroupCollect.setVisibility(View.VISIBLE);
            // In the period case the first option is forced, both buttons are locked and
            // isRecycled is 1. Otherwise the choice is open, isRecycled starts at 0, and this
            // activity listens for changes.
            if (isPeriod){
                radioGroupCollect.clearCheck();
                rb_sysCollect1.setChecked(true);
                serviceBean.setIsRecycled(1);
                rb_sysCollect1.setEnabled(false);
                rb_sysCollect2.setEnabled(false);
            }
            else{
                serviceBean.setIsRecycled(0);
                rb_sysCollect1.setEnabled(true);
                rb_sysCollect2.setEnabled(true);
                radioGroupCollect.clearCheck();
                radioGroupCollect.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        // Only machine-code results are handled here, and other request codes go to the parent. A
        // result other than RESULT_OK leaves the label and the hidden code as they were.
        if (requestCode == REQUESTCODE_MACHINE_CODE){
            if (resultCode == RESULT_OK){
                String codeA = data.getStringExtra("Code");
                // A blank returned code only switches the label to not obtained; any earlier code
                // in the hidden view is kept and is still what setMachineCode stores.
                boolean isGetCode = !StringUtils.isBlank(codeA);
                btnMachineCode.setText(isGetCode ? "已获取" : "未获取");
                if (isGetCode){
                    hideMachineCode.setText(codeA);
                }
            }
        }
        else
            super.onActivityResulted(requestCode, resultCode, data);
    }
}
