/*
 * Assigns a work order, named by the "orderType" and "orderId" extras, to a service branch, with
 * an optional technician pick for that branch. Tapping the branch field loads branches from the
 * server and shows them in a list dialog; choosing one fills the field, remembers its position and
 * reveals the branch phone with an SMS checkbox. The technician field works the same way but needs
 * a branch first, and its dialog stays cached until the next branch load. Loaded lists and chosen
 * positions are kept as extras on the activity's own Intent. The submit menu item posts the branch
 * code and the SMS choice and closes with RESULT_OK.
 */
package com.jalmezo.service.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.point.DesignateBean;
import com.jalmezo.service.model.point.DesignateOrderBean;
import com.jalmezo.service.utils.CheckFormUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 总部指派
 */
public class DesignateMasterActivity extends MyTitleActivity implements View.OnClickListener {
    /**
     * Tapping it loads branches; its text being non-empty is what marks that a branch was chosen.
     */
    @BindView(R.id.txt_branch)
    TextView txtBranch;
    /**
     * Shows the chosen technician; tapping it loads technicians for the selected branch.
     */
    @BindView(R.id.txt_artisan)
    TextView txtArtisan;
    /**
     * Both dialogs are built once and then only re-shown. After each branch load, artisanItems is
     * set to null so the technicians are fetched again for the new branch. branchItems is cleared
     * before each newly loaded branch list is shown.
     */
    private AlertDialog artisanItems;
    private AlertDialog branchItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designate_master);
        // Binding must follow setContentView, because the fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        addListener();
    }

    private void addListener() {
        txtBranch.setOnClickListener(this);
        txtArtisan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.txt_branch:// 获取网点
            getBranch();
            break;
        case R.id.txt_artisan:// 获取技工
            // The branch text is only set by picking from the branch dialog, so a non-empty field
            // means the saved branches list and the branchPos extra are in place for the lookup
            // below.
            if (txtBranch.getText().length() == 0) {
                ToastUtil.show(this, "请选择受理网点");
                return;
            }
            getArtisan(getBranches().get(getSelectedBranchPos()).getCode());
            break;
        default:
            break;
        }
    }

    private void getArtisan(String code) {
        // A cached dialog is re-shown as it is and code goes unused; the cache is dropped only
        // when a new branch list loads.
        if (artisanItems != null) {
            artisanItems.show();
            return;
        }
        showProgressDialog("正在加载技术人员...");
        MyHttpUtils.getInstance().getArtisan(this, code, new ResponseListListener() {

            @Override
            public void onPostResponse(int returnCode, List<?> list, String returnMessage, boolean isBackgroundSucceed) {
                try {
                    // Unchecked casts: a list that is not an ArrayList throws ClassCastException,
                    // which the catch below logs.
                    List<DesignateBean> artisans = (List<DesignateBean>) list;
                    // Saved before the empty check, so an empty or null result replaces any
                    // earlier technician list.
                    saveArtisan((ArrayList<DesignateBean>) artisans);
                    if (artisans == null || artisans.size() == 0) {
                        ToastUtil.show(DesignateMasterActivity.this, "没有可选择的技术人员");
                        return;
                    }

                    showArtisanDialog(artisans);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Runs on every path, including the early return for an empty list, so the
                    // progress dialog is hidden each time.
                    hideProgressDialog();
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(DesignateMasterActivity.this, errorMessage);
                hideProgressDialog();
            }
        });
    }

    private void showArtisanDialog(List<DesignateBean> artisans) {
        String[] items = tranListToArray(artisans);
        showArtisanDialog(items);
    }

    public void showArtisanDialog(final String[] items) {
        // Items are captured when the dialog is first built; later calls with other items re-show
        // the old list until artisanItems is reset.
        if (artisanItems == null) {
            artisanItems = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the row index; because tranListToArray keeps list order, it is also
                    // the technician's position in the saved list.
                    setSelectedArtisanPos(which);
                    txtArtisan.setText(items[which]);
                }
            }).create();
        }
        artisanItems.show();
    }

    private void setSelectedArtisanPos(int pos) {
        // Stored on the activity's own Intent, which getIntent returns each time, so the extra
        // acts as a field of this screen.
        getIntent().putExtra("artisanSelect", pos);
    }

    private int getSelectedArtisanPos() {
        return getIntent().getIntExtra("artisanSelect", 0);
    }

    private void saveArtisan(ArrayList<DesignateBean> artisans) {
        getIntent().putExtra("artisans", artisans);
    }

    /**
     * 获取现在的维修人员数据
     * 
     * @return
     */
    private ArrayList<DesignateBean> getArtisan() {
        return (ArrayList<DesignateBean>) getIntent().getSerializableExtra("artisans");
    }

    private void getBranch() {
        showProgressDialog("正在加载受理网点...");
        // 类型
        OrderTypeEnum orderTypeEnum = (OrderTypeEnum) getIntent().getSerializableExtra("orderType");
        // 工单id
        String orderId = getIntent().getStringExtra("orderId");
        // orderType must be present: calling getValue on a missing extra throws
        // NullPointerException.
        MyHttpUtils.getInstance().getBranches(this, orderTypeEnum.getValue(), orderId, new ResponseListListener() {

            @Override
            public void onPostResponse(int returnCode, List<?> list, String returnMessage, boolean isBackgroundSucceed) {
                try {
                    List<DesignateBean> branches = (List<DesignateBean>) list;
                    // As with technicians, the list is saved even when it is empty.
                    saveBranches((ArrayList<DesignateBean>) branches);
                    if (branches == null || branches.size() == 0) {
                        ToastUtil.show(DesignateMasterActivity.this, "没有可选择的网点");
                    } else {
                        // Dropping the old dialog makes showBranchDialog build one from the new
                        // names.
                        branchItems = null;
                        showBranchesDialog(branches);
                    }
                    // Runs on any successful response, empty or not, so the next technician tap
                    // fetches again.
                    artisanItems = null;// 清空维修人信息，以重新获取
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    hideProgressDialog();
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(DesignateMasterActivity.this, errorMessage);
                hideProgressDialog();
            }
        });
    }

    private void saveBranches(ArrayList<DesignateBean> branches) {
        getIntent().putExtra("branches", branches);
    }

    private ArrayList<DesignateBean> getBranches() {
        return (ArrayList<DesignateBean>) getIntent().getSerializableExtra("branches");
    }

    private void showBranchesDialog(List<DesignateBean> branches) {
        String[] items = tranListToArray(branches);
        showBranchDialog(items);
    }

    private void setSelectedBranchPos(int pos) {
        getIntent().putExtra("branchPos", pos);
    }

    private int getSelectedBranchPos() {
        return getIntent().getIntExtra("branchPos", 0);
    }

    /**
     * 网点选择
     * 
     * @param items
     */
    public void showBranchDialog(final String[] items) {
        // Built anew for each branch load, which clears branchItems first.
        if (branchItems == null) {
            branchItems = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setSelectedBranchPos(which);
                    txtBranch.setText(items[which]);
                    // which indexes the same list the dialog's names came from, since
                    // tranListToArray keeps order; picking the third row, for example, reads
                    // branches.get(2).
                    String phone = getBranches().get(which).getPhone();
                    showPhonePanel(phone);
                }
            }).create();
        }
        branchItems.show();
    }

    private void showPhonePanel(String phone) {
        findViewById(R.id.linear_phone_items).setVisibility(View.VISIBLE);
        TextView txtPhone = (TextView) findViewById(R.id.txt_phone);
        txtPhone.setText(phone);
        CheckBox checkSendSms = (CheckBox) findViewById(R.id.check_send_sms);
        // Each new branch choice resets SMS sending to off.
        checkSendSms.setChecked(false);// 默认不选择
    }

    private String[] tranListToArray(List<DesignateBean> branches) {
        // The name at index i becomes dialog row i; this one-to-one order is what lets row
        // positions serve as list indices elsewhere.
        String[] items = new String[branches.size()];
        for (int i = 0; i < branches.size(); i++) {
            items[i] = branches.get(i).getName();
        }
        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item 1 (submit) is added only in online mode, so offline there is no submit action.
        if (XMLUtils.isOnlineMode(this))
            MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, "提交"), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:// 提交指派
            CheckFormUtil util = new CheckFormUtil();
            // Only the branch is required; an empty branch text fails the check with the given
            // message.
            util.addFormElement(txtBranch.getText().toString(), "受理网点不能为空");

            if (!util.isPassCheck()) {
                ToastUtil.show(this, util.getErrMessage());
                // Breaks to the return true below, so a failed check consumes the click without
                // calling the parent.
                break;
            }

            designateOrder();
            break;

        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void designateOrder() {
        DesignateOrderBean submitBean = getSubmitBean();
        showProgressDialog("正在指派...");

        MyHttpUtils.getInstance().postDesignateOrder(this, submitBean, new ResponseMessageListener() {

            @Override
            public void onPostResponse(int returnCode, String returnMessage, boolean isBackgroundSucceed) {
                // isBackgroundSucceed is not read: every response reaching here shows the server
                // message and closes with RESULT_OK, while onPostFailure keeps the screen open.
                ToastUtil.show(DesignateMasterActivity.this, returnMessage);
                hideProgressDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(DesignateMasterActivity.this, errorMessage);
                hideProgressDialog();
            }
        });
    }

    /**
     * 获取要提交的bean
     * 
     * @return
     */
    private DesignateOrderBean getSubmitBean() {
        // 订单类型
        OrderTypeEnum orderType = (OrderTypeEnum) getIntent().getSerializableExtra("orderType");
        // 工单id
        String orderId = getIntent().getStringExtra("orderId");
        // Same lookup as the technician request: the saved branches list at the stored position;
        // the submit check guarantees the branch field is filled.
        String branchCode = getBranches().get(getSelectedBranchPos()).getCode();

        // The checkbox lives in the phone panel shown on branch choice and starts unchecked after
        // each choice.
        boolean checkSms = ((CheckBox) findViewById(R.id.check_send_sms)).isChecked();

        DesignateOrderBean submitBean = new DesignateOrderBean();
        submitBean.setOrderId(orderId);
        submitBean.setOrderType(orderType.getValue());
        submitBean.setOrgId(branchCode);
        submitBean.setSendSms(checkSms);

        return submitBean;
    }

}
