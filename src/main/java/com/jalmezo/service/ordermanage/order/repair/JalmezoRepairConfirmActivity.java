/*
 * Customizes the repair home-visit confirmation screen built on RepairConfirmActivity by binding
 * three extra views and answering the parent's overridable methods. A menu action opens a
 * confirmation dialog and then deletes every stored photo for the current order and user. The
 * visibility of the not-meet section is state shared by several methods: showMeetPhoto and
 * setAtHomeVisible set it, and needCheckNotMeet reads it back. getNextClass sends the flow on to
 * JalmezoRepairProcessingActivity.
 */
package com.jalmezo.service.ordermanage.order.repair;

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
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.io.File;
import java.util.List;

/**
 * 维修上门确认
 */
public class JalmezoRepairConfirmActivity extends RepairConfirmActivity {

    @BindView(R.id.txt_location)
    TextView txt_location;

    @BindView(R.id.linear_barCode)
    LinearLayout linear_barCode;

    @BindView(R.id.linear_notMeet)
    LinearLayout linear_notMeet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the three bound views must already be in the window's
        // content at this point, or the required-view lookup fails.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value onOptionsItemSelected matches, and the item is always shown in
        // the action bar rather than the overflow menu.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, "清空拍照").setTitle("清空拍照"), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Deleting photos cannot be undone, so it runs only from the positive button; the
                // cancel button is given no listener.
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage("确认要清空拍照吗？");
                builder.setMessageGravity(Gravity.LEFT);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearPhotos();
                        dialog.dismiss();
                    }
                })
                        .setNegativeButton("取消", null);
                builder.create().show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks item 1 as handled here, so only other ids reach the parent.
        return true;
    }

    private void clearPhotos() {
        try {
            // Loads photo rows by the order's doc guid and the logged-in user's id; each row names
            // a file inside the order photo directory.
            List<MPhotoInfo> dbLstPhoto = MPhotoInfo.allByMainGuid(getApp().getBusinessDb(), serviceBean.getDocGuid(), getApp().getUserInfo().getUserId());
            // Walks the list from the end, deleting each file before its database row; the result
            // of File.delete is ignored, so a file that is already missing does not stop the loop.
            for (int x = dbLstPhoto.size() - 1; x >= 0; x--) {
                MPhotoInfo db = dbLstPhoto.get(x);
                File dbFile = new File(getApp().getOrderPhotoDir(), db.getPhoto());
                dbFile.delete();
                getApp().getBusinessDb().delete(db);
            }
            // The in-memory photo collection is cleared only after every row is gone; an exception
            // skips this and the success toast, and rows deleted before the failure stay deleted.
            photo.clear();
        } catch (Exception ex) {
            ToastUtil.show(this, "清空失败！");
            return;
        }
        ToastUtil.show(this, "清空成功！");
    }

    @Override
    protected void showMeetPhoto(boolean show) {
        linear_notMeet.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setLocationVisible() {
        txt_location.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true unconditionally reports this check as passed on this screen.
     */
    @Override
    protected boolean passCheckDiffPhoto() {
        return true;
    }

    @Override
    protected boolean needCheckNotMeet() {
        // The not-meet check is needed only while that section is visible, so calling
        // setAtHomeVisible also turns the check off.
        return linear_notMeet.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void setAtHomeVisible() {
        linear_notMeet.setVisibility(View.GONE);
    }

    @Override
    protected void setNeedPhotos() {
        linear_barCode.setVisibility(View.GONE);
    }

    @Override
    protected Class<?> getNextClass() {
        return JalmezoRepairProcessingActivity.class;
    }
}
