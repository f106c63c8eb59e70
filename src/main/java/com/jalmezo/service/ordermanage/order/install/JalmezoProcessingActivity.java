/*
 * Install-order processing screen built on the shared processing flow: it shows one
 * upload-all-photos button instead of the per-step photo section, and checks the photos before the
 * order can go further. Photos are edited in UploadPhotoActivity, and its result replaces the
 * service and photo data held by the base class. A per-order flag records whether the user was
 * already told to re-pick the remote option after the photos changed. The flag survives recreation
 * through the saved state, and later visits through shared preferences, which onPause writes as
 * the document guid and the flag joined by an underscore.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.ShareUtils;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

public class JalmezoProcessingActivity extends ProcessingActivity {
    @BindView(R.id.linear_uploadPhoto)
    LinearLayout linearUploadPhoto;
    @BindView(R.id.linear_photo_process)
    LinearLayout linearPhotoProcess;
    @BindView(R.id.btnUploadAllPhoto)
    Button btnUploadAllPhoto;

    /**
     * True once the re-pick-remote alert has been shown for the current order, so
     * onActivityResulted shows it at most once while the flag stays set.
     */
    boolean hasAlertRemote=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three view fields declared above from the activity's window; they are null
        // until this runs.
        ButterKnife.bind(this);
        // After recreation the saved bundle supplies the flag; on a fresh start it is read from
        // shared preferences.
        if (savedInstanceState!=null){
            hasAlertRemote=savedInstanceState.getBoolean(getString(R.string.INTENT_KEY_HasRemoteAlert),false);
        }
        else{
            String  str=ShareUtils.getInstance().resetShare().getString(getString(R.string.INTENT_KEY_HasRemoteAlert));
            // The stored value has the form guid_flag; a value left by another order is
            // overwritten with "false" and the flag stays false. Example: stored "A_true" while
            // the current guid is "B" gets reset.
            if (str!=null&&!str.startsWith(serviceBean.getDocGuid())){
                ShareUtils.getInstance().resetShare().set(getString(R.string.INTENT_KEY_HasRemoteAlert),"false").commit();
            }else{
                // For the current order the part after the underscore is taken: "A_true" splits to
                // ["A","true"], giving true. With nothing stored the text is empty and the flag
                // stays false.
                String hasRemoteAlert=str==null?"":str.split("_")[1];
                hasAlertRemote= hasRemoteAlert==null?false: hasRemoteAlert.equals("true")?true:false;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the alert flag across recreation; onCreate reads it back under the same key.
        outState.putBoolean(getString(R.string.INTENT_KEY_HasRemoteAlert),hasAlertRemote);
    }

    @Override
    protected void loadUploadPhotoModel() {
        // Shows the upload section and wires its button to open the upload screen with the current
        // service, photo settings and photos, tagged as an install order; the edited data comes
        // back under REQUESTCODE_ALL_PHOTO.
        linearUploadPhoto.setVisibility(View.VISIBLE);
        btnUploadAllPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JalmezoProcessingActivity.this, UploadPhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(getString(R.string.INTENT_KEY_ServiceBean), serviceBean);
                bundle.putSerializable(getString(R.string.INTENT_KEY_PhotoSettingBean), photoSettingBean);
                bundle.putParcelableArrayList(getString(R.string.INTENT_KEY_Photo), photo);
                bundle.putInt("orderType", OrderTypeEnum.Install.getValue());
                intent.putExtras(bundle);
                startActivityAnimate(intent, REQUESTCODE_ALL_PHOTO);
            }
        });
    }

    @Override
    protected void loadProcessPhotoModel() {
        // Hides the per-step photo section; on this screen photos are handled only through the
        // upload button.
        linearPhotoProcess.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Only successful returns are handled; a cancelled upload screen keeps the current service
        // and photo data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_ALL_PHOTO://返回上传图片
                    if (data == null) {
                        return;
                    }
                    // The returned service and photo list replace the ones passed out in
                    // loadUploadPhotoModel, so later checks see the photos taken there.
                    serviceBean = (IServiceBean) data.getSerializableExtra(getString(R.string.INTENT_KEY_ServiceBean));
                    photo = data.getParcelableArrayListExtra(getString(R.string.INTENT_KEY_Photo));
                    boolean changedPhoto=data.getBooleanExtra(getString(R.string.INTENT_KEY_ChangedPhoto),false);
                    // The alert appears only when remote is already selected, the photos changed
                    // and no alert was shown yet for this order; setting the flag afterwards stops
                    // repeats.
                    if (!hasAlertRemote&&isRadioRemote1Checked()&&changedPhoto){
                        new MyAlertDialog.Builder(this)
                                .setMessage("图片信息已变更，请重新点选远程")
                                .setPositiveButton("确定", null)
                                .setTitle("提示")
                                .create().show();
                        hasAlertRemote=true;
                    }
                    break;
            }
        }
    }

    /**
     * Returns true only when every check passes; the first failure shows a toast naming what is
     * missing and returns false.
     */
    @Override
    protected boolean getCheckPhotoResult() {
        boolean result = false;
        for (PhotoSettingBean p : photoSettingBean) {
            String titleName = "";
            IPhotoInfo pb = findPhotoByImageType(p.getImageType());
            if (pb != null && pb.getTitle() != null) {
                titleName = pb.getTitle();
            }
            // A required photo counts as missing when there is no photo of its type or its file is
            // absent from the order photo directory.
            if (p.isMustUpload() && (pb == null || !FileUtil.isFileExists(getApp().getOrderPhotoDir(), pb.getPhoto()))) {
                ToastUtil.show(JalmezoProcessingActivity.this, "请在上传图片页面拍" + p.getTitle());
                return result;
            }
            // Photos whose setting asks for a watermark must carry coordinates, as tested by
            // hasLocation.
            if (p.isAddWaterMark() && pb != null && !hasLocation(pb.getLatitude(), pb.getLongitude())) {
                ToastUtil.show(JalmezoProcessingActivity.this, "您拍摄的图片" + titleName + "没有坐标，请在上传图片页面拍摄");
                return result;
            }
        }

        // When the packing check recorded damage, a before-opening photo must exist on disk;
        // likewise the inspection damage below needs an after-opening photo.
        if (appBean.getPackingCheck().equals(getString(R.string.package_damaged))) {
            IPhotoInfo packagePhotoBean = findPhotoByImageType(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX.getCode());
            //包装外观
            if (packagePhotoBean == null ||
                    !FileUtil.isFileExists(getApp().getOrderPhotoDir(), packagePhotoBean.getPhoto())) {
                ToastUtil.show(this, "请回到上门确认界面拍包装外观");
                return result;
            }
        }

        if (appBean.getInspection().equals(getString(R.string.product_damaged))) {
            IPhotoInfo productPhotoBean = findPhotoByImageType(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX.getCode());
            //机器外观
            if (productPhotoBean == null ||
                    !FileUtil.isFileExists(getApp().getOrderPhotoDir(), productPhotoBean.getPhoto())) {
                ToastUtil.show(this, "请回到上门确认界面拍机器正面外观");
                return result;
            }
        }
        result = true;
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores guid_flag, for example "A_false", so the next onCreate for the same order
        // restores the flag and any other order resets it.
        ShareUtils.getInstance().resetShare().set(getString(R.string.INTENT_KEY_HasRemoteAlert), serviceBean.getDocGuid()+"_"+hasAlertRemote).commit();

    }

    /**
     * Treats Double.MIN_VALUE as 0, because that value is positive and would otherwise pass the
     * check; both coordinates must then be strictly above zero. Example: 31.2 and 121.5 give true;
     * 0, or a negative longitude such as -73.9, gives false.
     */
    private boolean hasLocation(double latitude, double longitude) {
        if (latitude == Double.MIN_VALUE) {
            latitude = 0;
        }
        if (longitude == Double.MIN_VALUE) {
            longitude = 0;
        }
        if (latitude > 0 && longitude > 0) {
            return true;
        }
        return false;
    }
}
