/*
 * Adapts the order confirmation screen to one product variant. It hides the location text and wire
 * group, shows the bar-code and not-met groups, and reports the tear-down section as visible only
 * when teardown is 1. Its photo check requires the tear-down picture when teardown is 1 and the
 * product-side picture in every case before moving on to VanwardProcessingActivity.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.utils.ToastUtil;

public class VanwardConfirmActivity extends ConfirmActivity
{
    @BindView(R.id.linear_groupWire)
    LinearLayout linear_groupWire;
    @BindView(R.id.lienar_barCode)
    LinearLayout lienar_barCode;
    @BindView(R.id.txt_location)
    TextView txt_location;
    @BindView(R.id.linear_notMeet)
    LinearLayout linear_notMeet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected boolean needShowExampleButton()
    {
        return false;
    }

    @Override
    protected void setLocationVisible()
    {
        txt_location.setVisibility(View.GONE);
    }

    @Override
    protected void setAtHomeVisible()
    {
        linear_notMeet.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getTearDownVisibility(int teardown)
    {
        // For example, 1 yields VISIBLE and 0 or any other value yields GONE.
        return teardown == 1 ? View.VISIBLE : View.GONE;
    }

    @Override
    protected void setNeedPhotos()
    {
        linear_groupWire.setVisibility(View.GONE);
        lienar_barCode.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMeetPhoto(boolean show)
    {
        // The group is shown whatever the argument says.
        linear_notMeet.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean needCheckNotMeet()
    {
        return true;
    }

    /**
     * Checks run in order and only the first missing picture is reported; when teardown is 0, only
     * the product-side file is required.
     */
    @Override protected boolean passCheckDiffPhoto()
    {
        boolean pass = false;
        if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_TEARDOWN).checkFileExists() && serviceBean.isTeardown() == 1) {
            ToastUtil.show(this, "请拍拆机前图片");
        } else if (!getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).checkFileExists()) {
            ToastUtil.show(this, "请拍产品条码");
        } else {
            pass = true;
        }
        return pass;
    }

    @Override protected Class<?> getNextClass()
    {
        return VanwardProcessingActivity.class;
    }
}
