/*
 * Shows a finished installation order's details in read-only form. onCreateView reads the order ID
 * and sysType from the arguments, looks up the text views and starts loadData. loadData posts a
 * request with the order, list type, order type, user and sysType, and the response listener
 * stores the result and calls bindControl to fill the views. The stored result is the only state
 * shared between the callback and bindControl, and bindControl does nothing until it is set.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.fragment.BaseFragment;
import com.jalmezo.service.model.InstallFinishOrderDetail;
import com.jalmezo.service.model.InstallFinishOrderDetailApp;
import com.jalmezo.service.model.InstallFinishOrderDetailResult;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;

/**
 * 完工详单
 */

public class InstallFinishFragment extends BaseFragment {

    /**
     * Argument key under which the caller must pass the order ID; InstallMaterialsFragment uses
     * the same key string.
     */
    public static final String P_ORDER_ID = "OrderID";

    String orderID;
    private int sysType = 0;

    TextView txtCofirm;           // 确认日期
    TextView txtOrderID;
    EditText edit_finish_type;
    EditText editBuyDate;          // 购机日期
    EditText editPrice;            // 购机价格
    EditText editBarCode;          //条码
    EditText editProductName;   //产品
    EditText editRemark02;
    EditText editFeedback;         //用户情况



    /**
     * Set only by the load callback and null until a response arrives, which makes bindControl a
     * no-op before then.
     */
    InstallFinishOrderDetailResult installFinishOrderDetailResult = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_finish, container, false);

        //取得订单ID
        Bundle b = this.getArguments();
        // getArguments() must not be null here; a missing "sysType" reads as 0 and a missing order
        // ID as null, which is then sent as is.
        orderID = b.getString(P_ORDER_ID);
        sysType = b.getInt("sysType");
        txtCofirm = (TextView) view.findViewById(R.id.txtCofirm);
        txtOrderID = (TextView) view.findViewById(R.id.txtOrderID);
        edit_finish_type = (EditText) view.findViewById(R.id.edit_finish_type);
        editRemark02 = (EditText) view.findViewById(R.id.editRemark02);
        editBuyDate = (EditText) view.findViewById(R.id.editBuyDate);
        editPrice = (EditText) view.findViewById(R.id.editPrice);
        editBarCode = (EditText) view.findViewById(R.id.ed_barCode);
        editProductName = (EditText) view.findViewById(R.id.editProductName);
        editFeedback = (EditText) view.findViewById(R.id.editFeedback);

        // Runs after every findViewById above, so the views exist when the response binds them.
        loadData();

        return view;
    }

    private void bindControl(){
        if (installFinishOrderDetailResult == null) return;

        // A null part of the result, such as a missing install detail, throws here and is caught
        // by the listener, which shows the load error message.
        InstallFinishOrderDetail order = installFinishOrderDetailResult.getInstallDetail();

        txtOrderID.setText(order.getDocNo() == null ? "" : order.getDocNo());
        // When the server type is null the field keeps whatever text the layout gave it instead of
        // being cleared.
        if(order.getServerType() != null){
            edit_finish_type.setText(order.getServerType());
        }
        editRemark02.setText(order.getRemark2() == null ? "" : order.getRemark2());

        editBuyDate.setText(StringUtil.formatDate(order.getBuyDate(), "yyyy-MM-dd"));                   // 购机日期
        String strConfirm = StringUtil.formatDate(order.getConfirmOn(), "yyyy-MM-dd HH:mm");          // 确认时间
        // An empty formatted confirm time means no on-site confirmation yet, so a warning is shown
        // in red; otherwise the time is shown in the normal item color.
        if (!strConfirm.equals("")) {
            txtCofirm.setText(strConfirm);
            txtCofirm.setTextColor(getResources().getColor(R.color.order_list_item_right_text_color));
        } else {
            txtCofirm.setText("您还没进行上门确认!");
            txtCofirm.setTextColor(getResources().getColor(R.color.red));
        }
        // A price of 0 is shown as an empty field rather than "0".
        editPrice.setText(order.getBuyPrice() == 0 ? "" : String.valueOf(order.getBuyPrice()));        // 购机价格
        editBarCode.setText(order.getBarCode() == null ? "" : order.getBarCode());                      // 条码
        editProductName.setText(order.getProduct() == null ? "" : order.getProduct());                  // 产品

        InstallFinishOrderDetailApp orderApp = installFinishOrderDetailResult.getInstallDetailApp();
        editFeedback.setText(orderApp.getFeekBack());      // 用户情况
    }

    private void loadData() {
        RequestUrl ru = new RequestUrl(getActivity());
        ru.setHttps(true);
        ru.setControlName("Order");
        ru.setActionName("GetFinishInfo2");
        ru.setApiVersion("1.0");
        ru.put("orderListType", OrderListTypeEnum.Finsh.getValue());
        ru.put("orderType", OrderTypeEnum.Install.getValue());
        ru.put("orderID", orderID);
        ru.put("employeeID", getApp().getUserInfo().getUserId());
        ru.put("sysType", sysType);
        MyHttpUtils.getInstance().getInstallOrderFinishedInfo(getActivity(), ru, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object models, String msg, boolean isBackgroundSucceed) {
                // Skips binding once the fragment is detached, since bindControl calls
                // getResources(), which needs an attached fragment.
                if (getActivity() != null) {
                    try {
                        // A result of another type fails the cast and lands in the catch, as does
                        // any exception thrown from bindControl.
                        installFinishOrderDetailResult = (InstallFinishOrderDetailResult) models;
                        bindControl();
                    } catch (Exception ex) {
                        showMsg("加载完工信息出错");
                    }
                }
            }

            @Override
            public void onPostFailure(int errorCode, String msg) {
                // Passes the error code and server message, along with a fallback text, to the
                // shared error toast.
                ToastUtil.showError(getActivity(), errorCode, msg, "加载完工信息出错");
            }
        });
    }
}
