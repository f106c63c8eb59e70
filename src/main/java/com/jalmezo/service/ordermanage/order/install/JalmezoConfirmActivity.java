/*
 * Adapts the shared on-site confirmation screen for one brand: it hides or shows photo sections
 * and turns the example-photo buttons on when any photo setting has examples. It also adds an
 * action-bar item that, after a confirm dialog, deletes every stored photo of the current order.
 * That removal loads the order's photo records, deletes each image file and then its database row,
 * and finally empties the inherited in-memory photo collection. The other overrides are hooks of
 * the parent class that return fixed values or toggle the four views bound in onCreate; the next
 * screen is JalmezoProcessingActivity.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.InstallPhotoEnum;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.io.File;
import java.util.List;

public class JalmezoConfirmActivity extends ConfirmActivity {

    @BindView(R.id.linear_groupWire)
    LinearLayout linear_groupWire;
    @BindView(R.id.lienar_barCode)
    LinearLayout lienar_barCode;
    @BindView(R.id.linear_notMeet)
    LinearLayout linear_notMeet;

    @BindView(R.id.txt_location)
    TextView txt_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the four @BindView fields from this activity's content view; the visibility hooks
        // below read them.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected matches; SHOW_AS_ACTION_ALWAYS keeps the
        // clear-photos action in the action bar instead of the overflow menu.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, "清空拍照").setTitle("清空拍照"), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the clear-photos item counts as handled; any other id takes the parent's
        // answer.
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                // Clearing only runs from the positive button; the negative button has a null
                // listener and just closes the dialog.
                new MyAlertDialog.Builder(this)
                        .setMessage("确认要清空拍照吗？")
                        .setMessageGravity(Gravity.LEFT)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearPhotos();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void clearPhotos(){
        try {
            // Loads this user's photo records for the current order document; an exception here or
            // inside the loop jumps to the failure toast, and whatever was deleted before it stays
            // deleted.
            List<IPhotoInfo> dbLstPhoto = IPhotoInfo.allByMainGuid(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
            // Walks the list from the end; for each record the image file in the order photo
            // directory is removed first, then the database row.
            for (int i = dbLstPhoto.size() - 1; i >= 0; i--) {
                IPhotoInfo photoInfo = dbLstPhoto.get(i);
                File path = new File(getApp().getOrderPhotoDir(), photoInfo.getPhoto());
                path.delete();
                getApp().getBusinessDb().delete(photoInfo);
            }
            // Also empties the inherited photo collection so the screen no longer holds the
            // removed entries.
            photo.clear();
            ToastUtil.show(this, "清空成功！");
        }catch (Exception e){
            ToastUtil.show(this, "清空失败！");
        }
    }

    @Override
    protected boolean needShowExampleButton() {
        // Answers false for every order; showExampleButton below lists the seven photo slots it
        // marks when called.
        return false;
    }

    @Override
    protected void showExampleButton() {
        // Marks the same seven slots whose buttons enableExampleBtns enables.
        getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).setShowExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).setShowExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX).setShowExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX).setShowExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).setShowExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_TEARDOWN).setShowExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_GROUND_WIRE).setShowExampleButton(true);
    }

    @Override
    protected boolean needEnableExampleButton() {
        // True as soon as any setting has at least one example; a null or empty list gives false.
        // Example: settings with 0, 0 and 2 examples return true at the third entry.
        if(photoSettingBean != null && photoSettingBean.size() > 0){
            for(PhotoSettingBean bean : photoSettingBean){
                if(bean.getPhotoExamples().size() > 0){
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    protected void enableExampleBtns() {
        getTpv(InstallPhotoEnum.OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT).setEnableExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_NOT_MEET).setEnableExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_BEFORE_OPEN_BOX).setEnableExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_AFTER_OPEN_BOX).setEnableExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_PRODUCT_SIDE).setEnableExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_TEARDOWN).setEnableExampleButton(true);
        getTpv(InstallPhotoEnum.IMAGE_TYPE_GROUND_WIRE).setEnableExampleButton(true);
    }

    @Override
    protected void setAtHomeVisible() {
        // Hides the not-met section; showMeetPhoto can show it again, and needCheckNotMeet follows
        // its current visibility.
        linear_notMeet.setVisibility(View.GONE);
    }

    @Override
    protected void setNeedPhotos() {
        // Hides the ground-wire and barcode sections for this brand.
        linear_groupWire.setVisibility(View.GONE);
        lienar_barCode.setVisibility(View.GONE);
    }

    @Override
    protected void setLocationVisible() {
        txt_location.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMeetPhoto(boolean show) {
        linear_notMeet.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean needCheckNotMeet() {
        // The not-met check applies only while that section is visible, so it follows
        // setAtHomeVisible and showMeetPhoto.
        return linear_notMeet.getVisibility() == View.VISIBLE;
    }

    @Override
    protected boolean passCheckDiffPhoto(){
        // Passes for every order.
        return true;
    }

    @Override
    protected Class<?> getNextClass() {
        return JalmezoProcessingActivity.class;
    }

    @Override
    protected int getTearDownVisibility(int teardown) {
        // Ignores the teardown argument and hides the teardown section for every order.
        return View.GONE;
    }
}
