/*
 * Repair-processing screen variant that shows the upload-photo and repair-photo panels. It opens
 * the upload-photo activity with the service bean, photo list and photo settings, and takes the
 * updated bean and photos back in onActivityResulted. The hasAlertRemote flag makes the "reselect
 * remote" warning appear once per document. It survives recreation through the Bundle and later
 * sessions through shared preferences. onPause writes it as "docGuid_flag" and onCreate reads it
 * back. getCheckPhotoResult gates finishing on the old-part photo and on each photo setting's
 * required and watermark rules.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.RepairPhotoEnum;
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.ShareUtils;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

public class JalmezoRepairProcessingActivity extends RepairProcessingActivity {


    @BindView(R.id.linear_uploadPhoto)
    LinearLayout linearUploadPhoto;

    @BindView(R.id.linear_repair_photo)
    LinearLayout linearRepairPhoto;

    @BindView(R.id.btnUploadAllPhoto)
    Button btnUploadAllPhoto;
    /**
     * 是否已经提示过重新点选远程
     */
    boolean hasAlertRemote = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // A restored Bundle takes priority over the shared-preference value.
            hasAlertRemote = savedInstanceState.getBoolean(getString(R.string.INTENT_KEY_HasRemoteAlert), false);
        } else {
            // 保存格式：单据Guid_是否已提示
            String hasRemote= ShareUtils.getInstance().resetShare().getString(getString(R.string.INTENT_KEY_HasRemoteAlert));
            // Only a stored value for this same document is trusted: "abc_true" with document guid
            // "abc" splits to ["abc","true"] and sets the flag to true. A null value yields "" and
            // false. A value from another document resets the stored value to "false" and leaves
            // the flag false.
            if (hasRemote == null || hasRemote.startsWith(serviceBean.getDocGuid())) {
                String key = (hasRemote == null ? "" : hasRemote.split("_")[1]);
                hasAlertRemote = key != null && key.equals("true");
            } else {
                ShareUtils.getInstance().resetShare().set(getString(R.string.INTENT_KEY_HasRemoteAlert), "false").commit();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(getString(R.string.INTENT_KEY_HasRemoteAlert), hasAlertRemote);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored as guid, underscore, flag (for example "abc_false"), the format onCreate checks
        // with startsWith and split.
        ShareUtils.getInstance().resetShare().set(getString(R.string.INTENT_KEY_HasRemoteAlert), serviceBean.getDocGuid() + "_" + hasAlertRemote).commit();
    }

    @Override
    protected void loadUploadPhotoModel() {
        linearUploadPhoto.setVisibility(View.VISIBLE);
        // The bundle carries the current bean, photos and settings. The result returns with
        // REQUESTCODE_ALL_PHOTO and is handled in onActivityResulted.
        btnUploadAllPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JalmezoRepairProcessingActivity.this, UploadRepairPhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
                intent.putExtras(bundle);
                startActivityAnimate(intent, REQUESTCODE_ALL_PHOTO);
            }
        });
    }




    @Override
    protected void loadProcessPhotoModel() {
        linearRepairPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_ALL_PHOTO) {
                if (data != null) {
                    // Both the bean and the photo list are replaced by what the upload page
                    // returned, so later checks see its changes.
                    serviceBean = (MServiceBean) data.getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
                    photo = data.getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
                    boolean hasChangedPhoto = data.getBooleanExtra(getString(R.string.INTENT_KEY_ChangedPhoto), false);
                    // The warning needs all three conditions: not yet shown, the first remote
                    // option checked, and the returned changed-photo flag true. Setting
                    // hasAlertRemote afterwards stops it from showing again for this document.
                    if (!hasAlertRemote && isRadioRemote1Checked() && hasChangedPhoto) {
                        new MyAlertDialog.Builder(this).setMessage("图片信息已变更，请重新点选远程").setPositiveButton("确定", null).setTitle("提示").create().show();
                        hasAlertRemote = true;
                    }
                }
            }
        }
    }

    @Override
    protected boolean getCheckPhotoResult() {
        //关联了旧件集合，必须有旧件拍照
        if (getlLayout_materials().isMaterialEmpty() || getTpv(RepairPhotoEnum.IMAGE_TYPE_OLD_PART).checkFileExists()) {

            // Settings are checked in list order, and the first failing one shows its toast and
            // returns false. A required photo fails if it has no record or its file is missing
            // from the order photo directory. A watermarked photo that exists fails without
            // coordinates.
            for (PhotoSettingBean bean : photoSettingBean) {
                MPhotoInfo photoInfo = findPhotoByImageType(bean.getImageType());
                String photoName = photoInfo != null && photoInfo.getTitle() != null ? photoInfo.getTitle() : "";
                if (bean.isMustUpload() && (photoInfo == null ||
                        !FileUtil.isFileExists(getApp().getOrderPhotoDir(), photoInfo.getPhoto()))) {
                    ToastUtil.show(this, "请在上传图片页面拍" + bean.getTitle());
                    return false;
                } else if (bean.isAddWaterMark() && photoInfo != null && !hasLocation(photoInfo.getLatitude(), photoInfo.getLongitude())) {
                    ToastUtil.show(this, "您拍摄的图片" + photoName + "没有坐标，请在上传图片页面拍摄");
                    return false;
                }
            }
            return true;
        } else {
            ToastUtil.show(this, "请拍旧件集合");
            return false;
        }
    }

    /**
     * Double.MIN_VALUE is treated as 0, and both values must be strictly positive. For example,
     * (31.2, 121.5) passes while (31.2, 0) or any negative value returns false.
     */
    private boolean hasLocation(double latitude, double longitude) {
        double lat = latitude == Double.MIN_VALUE ? 0 : latitude;
        double log = longitude == Double.MIN_VALUE ? 0 : longitude;
        return lat > 0 && log > 0;
    }
}
