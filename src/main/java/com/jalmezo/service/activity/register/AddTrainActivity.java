/*
 * Screen for creating or editing one training record (title, unit, teacher, training date), stored
 * through the app's business database. onCreate reads the record id and the edit flag from the
 * intent. In edit mode it loads the record and fills the four text fields from it. The date field
 * is filled by a date picker opened from onClick. The save menu item checks all four fields, then
 * inserts a new Train or updates the loaded one; saving or deleting sets RESULT_OK and closes the
 * screen.
 */
package com.jalmezo.service.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalmezo.service.R;
import com.jalmezo.service.model.db.Train;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.DateTimePickerDialog;

public class AddTrainActivity extends MyTitleActivity {
    /**
     * Intent extra keys: the caller passes the record id and whether the screen opens in edit
     * mode.
     */
    public static final String P_ID = "ID";
    public static final String P_ISEDIT = "IsEdit";

    /**
     * Record id from the intent; it is -1 when the extra is absent.
     */
    private int Id;
    private boolean isEdit;

    EditText txtTitle;
    EditText txtUnit;
    EditText txtTeacher;
    EditText txtTrainOn;

    /**
     * The record loaded in edit mode. It stays null when adding or when no record matches Id, and
     * a null here makes a save insert instead of update.
     */
    Train train;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_train);
        Id = getIntent().getIntExtra(P_ID, -1);
        isEdit = getIntent().getBooleanExtra(P_ISEDIT, false);


        txtTitle = (EditText)findViewById(R.id.tv_title);
        txtUnit = (EditText)findViewById(R.id.txtUnit);
        txtTeacher = (EditText)findViewById(R.id.txtTeacher);
        txtTrainOn = (EditText)findViewById(R.id.txtTrainOn);
        Button btnDelete = (Button)findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        findViewById(R.id.btnTrainOn).setOnClickListener(this);


        // Only edit mode shows the delete button and fills the fields; in add mode the fields
        // start as the layout defines them.
        if(isEdit){
            setTitleBarTitleText("编辑培训记录");
            btnDelete.setVisibility(View.VISIBLE);

            train = Train.single(getApp().getBusinessDb(), Id);
            if(train != null){
                txtTitle.setText(train.getTitle());
                txtUnit.setText(train.getUnit());
                txtTeacher.setText(train.getTeacher());
                txtTrainOn.setText(train.getTrainOn());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnDelete:
                // The delete is skipped when nothing was loaded, but RESULT_OK is still returned
                // and the screen still closes.
                if(train != null){
                    getApp().getBusinessDb().delete(train);
                }
                setResult(Activity.RESULT_OK);
                finishAnimate();
                break;
            case R.id.btnTrainOn: {

                new DateTimePickerDialog.Builder(this).setTitle("选择购买日期")
                        .addDate().addCallBack(new DateTimePickerDialog.SelectedCallBack() {
                    @Override
                    public void onResult(int requestCode, com.jalmezo.service.model.dialog.CalendarResult result, String label, String code) {
                        if(result == null){
                            ToastUtil.show(AddTrainActivity.this, "设置日期异常");
                        }else {
                            // Zero-pads month and day, so month 3 and day 7 give a string ending
                            // in -03-07; the month is used exactly as the dialog reports it.
                            String date = String.format("%d-%02d-%02d", result.getYear(), result.getMonth(), result.getDay());
                            MyLog.i(AddTrainActivity.this, "SelectedCallBack onResult date:" + date);

                            txtTrainOn.setText(date);
                        }
                    }
                }).create().show();
            }
            break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the save action that onOptionsItemSelected matches in its case 1.
        MenuItem menuItem = menu.add(0, 1, 0, "保存").setTitle("保存");
        MenuItemCompat.setShowAsAction(menuItem,
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case 1:
                // Each empty check shows a message and breaks out of the switch, so the method
                // returns true and the screen stays open unsaved. Fields are checked in order and
                // only the first empty one is reported. Text is not trimmed, so a field holding
                // only spaces passes.
                if(txtTitle.getText().toString().length() == 0){
                    showMsg("标题不能为空");
                    break;
                }

                if(txtUnit.getText().toString().length() == 0){
                    showMsg("授课单位不能为空");
                    break;
                }

                if(txtTeacher.getText().toString().length() == 0){
                    showMsg("授课人不能为空");
                    break;
                }

                if(txtTrainOn.getText().toString().length() == 0){
                    showMsg("授课时间不能为空");
                    break;
                }
                // A null train means nothing was loaded, so a new object is created and saved;
                // otherwise the loaded row is updated in place.
                boolean isInsert = false;
                if(train == null){
                    isInsert = true;
                    train = new Train();
                }

                train.setTitle(txtTitle.getText().toString());
                train.setUnit(txtUnit.getText().toString());
                train.setTeacher(txtTeacher.getText().toString());
                train.setTrainOn(txtTrainOn.getText().toString());
                if(isInsert){
                    getApp().getBusinessDb().save(train);
                }else{
                    getApp().getBusinessDb().update(train);
                }

                // The result is set before finishing so the calling screen receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finishAnimate();


                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
