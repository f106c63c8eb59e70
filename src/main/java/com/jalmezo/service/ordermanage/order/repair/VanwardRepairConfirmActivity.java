/*
 * Repair confirmation screen that changes RepairConfirmActivity's hooks: it hides the location
 * text, shows the not-met and bar-code sections, requires a product-side photo to pass the check,
 * and continues to VanwardRepairProcessingActivity.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.RepairPhotoEnum;
import com.jalmezo.service.utils.ToastUtil;

public class VanwardRepairConfirmActivity extends RepairConfirmActivity {
    @BindView(R.id.txt_location)
    TextView txt_location;
    @BindView(R.id.linear_notMeet)
    LinearLayout linear_notMeet;

    @BindView(R.id.linear_barCode)
    LinearLayout linear_barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void setLocationVisible() {
        txt_location.setVisibility(View.GONE);
    }

    @Override
    protected void setAtHomeVisible() {
        linear_notMeet.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setNeedPhotos() {
        linear_barCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMeetPhoto(boolean needShow) {
        // Shows the not-met section whatever value needShow has.
        linear_notMeet.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean passCheckDiffPhoto() {
        // Fails with a toast when the product-side photo has no file; otherwise the check passes.
        if(!getTpv(RepairPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).checkFileExists()){
            ToastUtil.show(this, "请拍产品条码");
            return false;
        }

        return true;
    }

    @Override
    protected boolean needCheckNotMeet() {
        // Always true, so the not-met check is always requested.
        return true;
    }

    @Override
    protected Class<?> getNextClass() {
        return VanwardRepairProcessingActivity.class;
    }
}
