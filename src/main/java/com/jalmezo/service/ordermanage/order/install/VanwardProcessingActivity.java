/*
 * Checks the photos a processing step needs for one brand and adjusts which photo sections appear.
 * getCheckPhotoResult tests requirements in a fixed order and stops at the first failure, showing
 * a toast that names the missing photo; only when all pass does it return true. Photos from the
 * confirmation screen are looked up by image type and count only if their file exists in the order
 * photo directory, while this screen's own photos are checked through their photo views.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.ToastUtil;

public class VanwardProcessingActivity extends ProcessingActivity {

    @BindView(R.id.linear_uploadPhoto)
    LinearLayout linearUploadPhoto;
    @BindView(R.id.linear_photo_process)
    LinearLayout linearPhotoProcess;

    @Override
    protected void loadUploadPhotoModel() {
        linearUploadPhoto.setVisibility(View.GONE);
    }

    @Override
    protected void loadProcessPhotoModel() {
        linearPhotoProcess.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean getCheckPhotoResult(){
        // Stays false on every failing path, including the early returns.
        boolean result = false;
        IPhotoInfo oldMachinePhotoBean = findPhotoByImageType(InstallPhotoEnum.IMAGE_TYPE_TEARDOWN.getCode());
        // A teardown flag of 1 requires a teardown photo whose file exists; this check comes
        // first, so no other gap is reported until it passes.
        if(serviceBean.isTeardown() == 1 &&
                (oldMachinePhotoBean == null  || !FileUtil.isFileExists(getApp().getOrderPhotoDir(),oldMachinePhotoBean.getPhoto()))){
            ToastUtil.show(this, "请回到上门确认界面请拍拆机前图片");
        }else {
            // A package marked damaged requires the before-open photo; a product marked damaged
            // requires the after-open photo. Example: damaged package, intact product and a stored
            // product-side photo means only the before-open photo is demanded of the two.
            if(appBean.getPackingCheck().equals(getString(R.string.package_damaged))) {
                IPhotoInfo packagePhotoBean = findPhotoByImageType(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX.getCode());
                if(packagePhotoBean == null || !FileUtil.isFileExists(getApp().getOrderPhotoDir(),packagePhotoBean.getPhoto())){
                    ToastUtil.show(this, "请回到上门确认界面拍包装外观");
                    return result;
                }
            }

            if(appBean.getInspection().equals(getString(R.string.product_damaged))) {
                IPhotoInfo productPhotoBean = findPhotoByImageType(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX.getCode());
                if(productPhotoBean == null || !FileUtil.isFileExists(getApp().getOrderPhotoDir(),productPhotoBean.getPhoto())){
                    ToastUtil.show(this, "请回到上门确认界面拍机器正面外观");
                    return result;
                }
            }
            IPhotoInfo codePhotoBean = findPhotoByImageType(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE.getCode());
            // The product-side photo is required in every case; only with it present are this
            // screen's four photos checked: overview, purchase proof, form 1, then form 2.
            if(codePhotoBean != null && FileUtil.isFileExists(getApp().getOrderPhotoDir(),codePhotoBean.getPhoto())){
                if(!getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).checkFileExists()) {
                    ToastUtil.show(this,"请拍安装全景");
                } else if(!getTpv(InstallPhotoEnum.IMAGE_TYPE_IDENTIFY_BUY).checkFileExists()){
                       ToastUtil.show(this,"请拍购机凭证");
                }else if(!getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_PROFILE).checkFileExists()) {
                   ToastUtil.show(this, "请拍安装单据1");
                } else if(!getTpv(InstallPhotoEnum.IMAGE_TYPE_INSTALL_TRACK).checkFileExists()) {
                   ToastUtil.show(this,"请拍安装单据2");
                }
                else {
                    result = true;
                }
            } else {
                ToastUtil.show(this, "请回到上门确认界面拍产品条码");
            }
        }
        return result;
    }
}
