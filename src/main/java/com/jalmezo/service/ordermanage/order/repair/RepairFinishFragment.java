/*
 * Loads and shows the finish information of a repair order. When the view is created, it reads the
 * order id and a system type from the arguments and fills the warranty spinner with three fixed
 * entries. It then sends a finish-info request with the list type, order type, order id, current
 * user id and system type, and shows a progress dialog that either callback hides. On success it
 * builds the fault-phenomenon and fault-cause spinners from the returned lists, then calls
 * bindControl. bindControl fills the text fields and selects spinner entries by matching ids, so
 * it needs those adapters to be in place first.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.fragment.BaseFragment;
import com.jalmezo.service.model.ConkOutCauseInfo;
import com.jalmezo.service.model.PhenomenonInfo;
import com.jalmezo.service.model.RepairFinishOrderDetail;
import com.jalmezo.service.model.RepairFinishOrderDetailResult;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;

import java.util.ArrayList;

public class RepairFinishFragment extends BaseFragment {

    /**
     * 工单id的传参标识
     */
    public static final String P_ORDER_ID = "OrderID"; //工单ID

    TextView txtOrderID;

    TextView txtCofirm;

    /**
     * 保外
     */
    TableRow row_protect;

    /**
     * 保外Spinner选择
     */
    Spinner spin_protect;

    /**
     * 机身条码
     */
    TableRow row_machine_barcode;

    /**
     * 产品名称
     */
    TableRow row_product_name;

    /**
     * 故障现象
     */
    TableRow row_fault_appearance;

    /**
     * 故障原因
     */
    TableRow row_fault_reason;

    /**
     * 故障现象Spinner选择
     */
    Spinner spin_fault_appearance;

    /**
     * 故障原因Spinner选择
     */
    Spinner spin_fault_reason;

    String orderID;

    /**
     * 请求工单完工数据结果
     */
    RepairFinishOrderDetailResult repairFinishOrderDetailResult;

    /**
     * 购买时间
     */
    EditText edt_buy_time;

    /**
     * 产品名称
     */
    EditText editProductName;

    /**
     * 完工类型
     */
    EditText edit_finish_type;

    /**
     * 机身编码
     */
    EditText editBarCode;

    private EditText editRemark02=null;

    /**
     * Read from the "sysType" argument (0 when absent) and passed on unchanged in the request.
     */
    private int sysType=0;

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_finish, container, false);
        Bundle bundle = getArguments();
        orderID = bundle.getString(P_ORDER_ID); //工单ID
        sysType=bundle.getInt("sysType");
        txtCofirm=(TextView) view.findViewById(R.id.txtCofirm);
        edt_buy_time=(EditText)view.findViewById(R.id.edt_buy_time);
        row_protect=(TableRow)view.findViewById(R.id.row_protect);
        spin_protect=(Spinner)view.findViewById(R.id.spin_protect);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
        // Positions matter: 0 is the placeholder, and 1 and 2 are the entries bindControl selects
        // for an isPeriod of 1 and 2.
        adapter.add("请选择...");
        adapter.add("保修期内");
        adapter.add("已过保修期");
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_protect.setAdapter(adapter);
        row_machine_barcode=(TableRow)view.findViewById(R.id.row_machine_barcode);
        row_product_name=(TableRow)view.findViewById(R.id.row_product_name);
        row_fault_appearance=(TableRow)view.findViewById(R.id.row_fault_appearance);
        row_fault_reason=(TableRow)view.findViewById(R.id.row_fault_reason);

        txtOrderID=(TextView)view.findViewById(R.id.txtOrderID);
        edit_finish_type=(EditText)view.findViewById(R.id.edit_finish_type);
        editBarCode=(EditText)view.findViewById(R.id.ed_barCode);
        editProductName=(EditText)view.findViewById(R.id.editProductName);
        spin_fault_appearance=(Spinner)view.findViewById(R.id.spin_fault_appearance);
        spin_fault_reason=(Spinner)view.findViewById(R.id.spin_fault_reason);
        editRemark02 = (EditText)view.findViewById(R.id.editRemark02);
        // Called after all views are found, because the response callback writes into them.
        loadData();
        return view;
    }

    /**
     * 绑定控件
     */

    private void bindControl(boolean updateAfterSave){
        if (repairFinishOrderDetailResult!=null){
            RepairFinishOrderDetail repairFinishOrderDetail = repairFinishOrderDetailResult.getRepairDetail();
            // A null document number is shown as empty text rather than "null".
            txtOrderID.setText(repairFinishOrderDetail.getDocNo()==null ? "": repairFinishOrderDetail.getDocNo());

            // A null service item leaves the field's existing text in place instead of clearing
            // it.
            if(repairFinishOrderDetail.getServiceItem()!=null)
            {
                edit_finish_type.setText(repairFinishOrderDetail.getServiceItem());
            }

            editRemark02.setText(repairFinishOrderDetail.getRemark2()==null?"":repairFinishOrderDetail.getRemark2());

            // Any isPeriod other than 1 or 2 leaves the warranty spinner as it was, which on first
            // load is the placeholder.
            if(repairFinishOrderDetail.getIsPeriod()==1)
            {spin_protect.setSelection(1);}
            else if(repairFinishOrderDetail.getIsPeriod()==2)
            {spin_protect.setSelection(2);}

            String strConfirmOn="";
            // An empty formatted confirm time is treated as no on-site confirmation yet, shown as
            // a prompt in red; otherwise the time, down to minutes, is shown in the normal list
            // color.
            strConfirmOn = StringUtil.formatDate(repairFinishOrderDetail.getConfirmOn(),"yyyy-MM-dd HH:mm");
            if(!strConfirmOn.equals(""))
            {
                txtCofirm.setText(strConfirmOn);
                txtCofirm.setTextColor(getResources().getColor(R.color.order_list_item_right_text_color));
            }
            else
            {
                txtCofirm.setText("您还没进行上门确认!");
                txtCofirm.setTextColor(getResources().getColor(R.color.red));
            }


            String buyDate = "";
            // The purchase date is shown to the day only.
            buyDate = StringUtil.formatDate(repairFinishOrderDetail.getBuyDate(),"yyyy-MM-dd");
            edt_buy_time.setText(buyDate);
            editBarCode.setText(repairFinishOrderDetail.getBarCode()==null? "" : repairFinishOrderDetail.getBarCode());
            editProductName.setText(repairFinishOrderDetail.getProduct()==null? "" : repairFinishOrderDetail.getProduct());

            //Spinner故障类型
            if (repairFinishOrderDetail.getConkOut()!=null&&repairFinishOrderDetail.getConkOut().length()>0){
                // This cast relies on loadData having already set an ArrayAdapter of
                // PhenomenonInfo on this spinner.
                ArrayAdapter<PhenomenonInfo> adapter = (ArrayAdapter<PhenomenonInfo>)spin_fault_appearance.getAdapter();
                for (int i=0;i<adapter.getCount();i++){
                    // The stored fault id is compared with each entry's DocGuid, ignoring case;
                    // the first match is selected, and no match leaves the selection unchanged.
                    if (adapter.getItem(i).getDocGuid().equalsIgnoreCase(repairFinishOrderDetail.getConkOut())){
                        spin_fault_appearance.setSelection(i);
                        break;
                    }
                }
            }

            //Spinner故障原因
            if (repairFinishOrderDetail.getConkOutCause()!=null&&repairFinishOrderDetail.getConkOutCause().length()>0){
                // Same lookup as above, for the cause spinner against the stored cause id.
                ArrayAdapter<ConkOutCauseInfo> adapter = (ArrayAdapter<ConkOutCauseInfo>)spin_fault_reason.getAdapter();
                for (int i=0;i<adapter.getCount();i++){
                    if (adapter.getItem(i).getDocGuid().equalsIgnoreCase(repairFinishOrderDetail.getConkOutCause())){
                        spin_fault_reason.setSelection(i);
                        break;
                    }
                }
            }
        }
    }


    private void loadData() {
        // The dialog is hidden in both the success and failure callbacks.
        showProgressDialog("加载完工信息...");
        RequestUrl request = new RequestUrl(getActivity());
        request.setHttps(false);
        request.setControlName("Order");
        request.setActionName("GetFinishInfo2");
        request.setApiVersion("1.0");
        // The request carries the finish list type and repair order type values along with the
        // order id.
        request.put("orderListType", OrderListTypeEnum.Finsh.getValue());
        request.put("orderType", OrderTypeEnum.Repair.getValue());
        request.put("orderID", orderID);
        // Requires a logged-in user, since the user info is dereferenced directly.
        request.put("employeeID", getApp().getUserInfo().getUserId());
        request.put("sysType",sysType);
        MyHttpUtils.getInstance().getRepairOrderFinishedInfo(getActivity(), request,new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                try {
                    repairFinishOrderDetailResult = (RepairFinishOrderDetailResult) model;
                    //Spinner故障类型
                    ArrayAdapter<PhenomenonInfo> adapter = new ArrayAdapter<PhenomenonInfo>(getActivity(), android.R.layout.simple_spinner_item);
                    ArrayList<PhenomenonInfo> conkOutType = repairFinishOrderDetailResult.getConkOutType();
                    if (conkOutType.size()>0){
                        PhenomenonInfo dic = new PhenomenonInfo();
                        dic.setPhenomenon("请选择...");
                        adapter.add(dic);
                        for (int i=0;i<conkOutType.size();i++){
                            adapter.add(conkOutType.get(i));
                        }
                    }
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // ArrayAdapter shows each item's toString, so the spinner text depends on how
                    // PhenomenonInfo renders itself.
                    spin_fault_appearance.setAdapter(adapter);
                    //Spinner故障原因
                    ArrayAdapter<ConkOutCauseInfo> causeAdapter = new ArrayAdapter<ConkOutCauseInfo>(getActivity(), android.R.layout.simple_spinner_item);
                    ArrayList<ConkOutCauseInfo> conkOutCause = repairFinishOrderDetailResult.getConkOutCause();
                    if (conkOutCause.size()>0){
                        ConkOutCauseInfo dicCauseInfo = new ConkOutCauseInfo();
                        dicCauseInfo.setCauseName("请选择...");
                        causeAdapter.add(dicCauseInfo);
                        for (int i=0;i<conkOutCause.size();i++){
                            causeAdapter.add(conkOutCause.get(i));
                        }

                    }
                    causeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin_fault_reason.setAdapter(causeAdapter);
                    // The adapters hold their own copies of the references, so clearing the
                    // response lists empties only the lists in repairFinishOrderDetailResult, not
                    // the spinners.
                    conkOutType.clear();
                    conkOutCause.clear();
                    // Runs last because bindControl selects entries in the adapters just set.
                    bindControl(false);
                } catch (Exception e) {
                    // Any exception, such as a wrong model type or a missing list, shows a load
                    // error; adapters set before the failure stay in place.
                    showMsg("加载完工信息出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                // The host activity must be a BaseActivity, or this cast throws.
                ToastUtil.showError((BaseActivity) getActivity(), returnCode, errorMessage, "加载完工信息出错");
            }
        });
    }
}
