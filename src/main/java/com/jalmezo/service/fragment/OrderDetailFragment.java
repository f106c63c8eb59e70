/*
 * Shows one service order's details, fetched from the server, and lets the user call or text the
 * customer's numbers. onCreateView reads the order identity from the arguments, binds the views
 * and click handlers, then calls loadData. When the response arrives, the order is stored in
 * orderDetail and fillControl copies it into the views, building one row per extra customer number
 * through displayOtherTel. Afterwards, if the order is paid online, is unpaid and has a positive
 * amount, showPayDialog offers to start payment. Until that response arrives, getOrderDetail
 * returns null.
 */
package com.jalmezo.service.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.orderfinish.IOrderDetailBean;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.ordermanage.order.OrderFinishDetailActivity;
import com.jalmezo.service.ordermanage.order.PayMoneyActivity;
import com.jalmezo.service.utils.PhoneUtils;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

public class OrderDetailFragment extends BaseFragment {
    /**
     * Argument keys read in onCreateView. A missing list type defaults to Grab and a missing order
     * type to Install, while a missing order ID leaves orderID null.
     */
    public static final String P_ORDER_TYPE = "OrderType";
    public static final String P_ORDER_ID = "OrderID";
    public static final String P_ORDER_LIST_TYPE = "OrderListType";

    int source;
    OrderListTypeEnum orderListType;
    OrderTypeEnum orderType;
    String orderID;
    /**
     * Set only in loadData's success callback; it stays null until the request completes.
     */
    IOrderDetailBean orderDetail;

    TextView txtSource, txtTime, txtOrderType;
    TextView txtOrderId, txtPhone, txtHomeTel, txtHotPhone;
    TextView txtCustomerName;
    TextView txtAddress;
    TextView txtPrefixAddress;
    TextView txtTalkOn, txtTalkOnDesc;
    TextView txtDemand;
    TextView txtProductName;
    TextView txtProductType;
    TextView txtDispaching;

    LinearLayout rowTalkOnDesc;
    LinearLayout row_otherTel;
    LinearLayout linearOtherTel;
    LinearLayout rowHotPhone;

    /**
     * 系统参数
     */
    private int sysType = 0;

    public IOrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    /**
     * 重载onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle.
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        Bundle bundle = getArguments();
        orderListType = OrderListTypeEnum.valueOf(bundle.getInt(P_ORDER_LIST_TYPE, OrderListTypeEnum.Grab.getValue()));
        orderType = OrderTypeEnum.valueOf(bundle.getInt(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
        orderID = bundle.getString(P_ORDER_ID);
        // Read with a literal key; Bundle.getInt returns 0 when the key is absent, matching the
        // field's initial value.
        sysType = bundle.getInt("sysType");
        txtSource = (TextView) view.findViewById(R.id.txtSource);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        txtOrderType = (TextView) view.findViewById(R.id.txtOrderType);
        txtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
        txtCustomerName = (TextView) view.findViewById(R.id.txtCustomerName);
        txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        txtHomeTel = (TextView) view.findViewById(R.id.txtHomeTel);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        txtPrefixAddress = (TextView) view.findViewById(R.id.txtPrefixAddress);
        txtDemand = (TextView) view.findViewById(R.id.txtDemand);
        txtProductName = (TextView) view.findViewById(R.id.tv_productName);
        txtTalkOn = (TextView) view.findViewById(R.id.txtTalkOn);
        txtProductType = (TextView) view.findViewById(R.id.txtProductType);
        txtDispaching = (TextView)view.findViewById(R.id.txtDispaching);
        txtTalkOnDesc = (TextView) view.findViewById(R.id.txtTalkOnDesc);
        rowTalkOnDesc = (LinearLayout) view.findViewById(R.id.rowTalkOnDesc);
        txtHotPhone = (TextView)view.findViewById(R.id.txtHotPhone);
        row_otherTel = (LinearLayout) view.findViewById(R.id.row_otherTel);
        linearOtherTel = (LinearLayout) view.findViewById(R.id.linearOtherTel);
        rowHotPhone = (LinearLayout)view.findViewById(R.id.rowHotPhone);

        ImageButton btnPhone = (ImageButton) view.findViewById(R.id.btnPhone);
        // Dials whatever text fillControl put in txtPhone; phone() ignores an empty value, so
        // nothing happens before the data loads.
        btnPhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phoneString = txtPhone.getText().toString();
                phone(phoneString);
            }
        });
        ImageButton btnSms = (ImageButton) view.findViewById(R.id.btnSms);
        btnSms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phoneString = txtPhone.getText().toString();
                // An empty number is skipped here. Otherwise ACTION_SENDTO with an smsto URI opens
                // a messaging app addressed to the number, with an empty body.
                if (phoneString.length() != 0) {
                    Uri smsToUri = Uri.parse("smsto:" + phoneString);
                    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                }
            }
        });
        ImageButton btnHomeTel = (ImageButton) view.findViewById(R.id.btnHomeTel);
        btnHomeTel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phoneString = txtHomeTel.getText().toString();
                phone(phoneString);
            }
        });

        //呼叫客服电话
        ImageButton btnHotPhone = (ImageButton) view.findViewById(R.id.btnHotPhone);
        btnHotPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneString = txtHotPhone.getText().toString();
                phone(phoneString);
            }
        });

        txtHotPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneString = txtHotPhone.getText().toString();
                phone(phoneString);
            }
        });

        // Tapping the mobile number opens a two-item chooser. Index 0 dials, and any other index
        // opens the same SMS intent as btnSms.
        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneString = txtPhone.getText().toString();
                if (phoneString.length() == 0)
                    return;
                final String items[] = {"拨打电话", "发送短信"};
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int index) {
                        if (index == 0) {
                            phone(phoneString);
                        } else {
                            Uri smsToUri = Uri.parse("smsto:" + phoneString);
                            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", "");
                            startActivity(intent);
                        }
                    }
                });
                AlertDialog alertDialog1 = alertBuilder.create();
                alertDialog1.show();
            }
        });

        txtHomeTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneString = txtHomeTel.getText().toString();
                phone(phoneString);
            }
        });


        // The request is made each time the view is created, so a recreated view loads the order
        // again.
        loadData();
        return view;
    }

    //拨打电话
    private void phone(String phoneString) {
        // Every tap handler except the extra-number rows in displayOtherTel goes through this
        // guard, so a null or empty number never reaches PhoneUtils.
        if (phoneString == null)
            return;

        if (phoneString.length() == 0)
            return;

        PhoneUtils.phone(getActivity(), phoneString);
    }

    /**
     * 加载详情数据
     */
    public void loadData() {
        // Both the response and failure callbacks hide this progress dialog.
        showProgressDialog("加载服务单详情...");

        RequestUrl request = new RequestUrl(getActivity());
        request.setHttps(false);
        request.setControlName("OrderFinish");
        request.setActionName("GetOrderDetail");
        request.setApiVersion("1.0");
        request.put("orderListType", orderListType.getValue());
        request.put("orderType", orderType.getValue());
        request.put("docGuid", orderID);
        request.put("sysType", sysType);
        // The request parameters carry this fragment's list type, order type, order ID and
        // sysType, while the call passes OrderTypeEnum.Install as its fixed third argument.
        MyHttpUtils.getInstance().getOrderDetail(getActivity(), request, OrderTypeEnum.Install,
                new ResponseModelListener() {
            /**
             * 订单详情加载后更新界面，并在需要时提示在线支付
             */
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                // Any exception while casting the model, filling the views or checking payment,
                // such as a wrong model type or a null service, is reported with a single toast
                // instead of crashing.
                try {
                    orderDetail = (IOrderDetailBean) model;
                    fillControl();
                    IServiceBean serviceBean = orderDetail.getService();
                    //当服务单在线支付且未付款时，给出提示
                    if(serviceBean.isOnlinePay() & !serviceBean.isPaySuccess() & (serviceBean.getRealCost() > 0)){
                        showPayDialog(serviceBean.getDocGuid(),serviceBean.getRealCost());
                    }

                } catch (Exception ex) {
                    ToastUtil.show(getContext(), "加载服务单详情出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                // On failure orderDetail keeps its previous value, and the error shown comes from
                // returnCode and errorMessage, with the fixed text as fallback.
                hideProgressDialog();
                ToastUtil.showError((BaseActivity) getActivity(), returnCode, errorMessage, "加载服务单详情出错");
            }
        });
    }
    /**
     * 展示在线支付提示框
     */
    private void showPayDialog(final String docGuid,final float realCost) {
        // Choosing pay opens PayMoneyActivity with the order GUID, amount and order type. It is
        // started through the host activity with request code 2, so the result goes to the
        // activity's onActivityResult, not to this fragment's.
        new MyAlertDialog.Builder(getContext()).setMessage("是否立即进行在线支付？")
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //进行在线支付
                        Intent intent = new Intent(getContext(), PayMoneyActivity.class);
                        intent.putExtra("docGuid", docGuid);
                        intent.putExtra("payMoney",realCost);
                        intent.putExtra("orderType", orderType);
                        getActivity().startActivityForResult(intent, 2);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 填充内容
     */
    private void fillControl() {
        // Every field below comes from getService(), so a null service throws, and loadData's
        // catch turns that into its error toast.
        if (orderDetail == null)
            return;
        txtSource.setText(orderDetail.getService().getSource());
        // Only a delType of 2 writes to txtTime; for any other value this method leaves txtTime
        // unchanged.
        if (orderDetail.getService().getDelType() == 2){
            txtTime.setText("已取消服务");
        }
        txtOrderId.setText(orderDetail.getService().getDocNo());
        txtCustomerName.setText(orderDetail.getService().getConsumerName());
        txtPhone.setText(orderDetail.getService().getConsumerMobile());
        txtHomeTel.setText(orderDetail.getService().getConsumerPhone());
        txtAddress.setText(orderDetail.getService().getAddress());
        String prefixAddress;
        // Parts are joined with commas. With a null region the text reads "province,city,area";
        // otherwise the region is appended as a fourth part, "province,city,area,region".
        if (orderDetail.getService().getRegionName() == null)
            prefixAddress = orderDetail.getService().getProvinceName() + "," + orderDetail.getService().getCityName()
                    + "," + orderDetail.getService().getAreaName();
        else
            prefixAddress = orderDetail.getService().getProvinceName() + "," + orderDetail.getService().getCityName()
                    + "," + orderDetail.getService().getAreaName() + "," + orderDetail.getService().getRegionName();
        txtPrefixAddress.setText(prefixAddress);
        txtDemand.setText(orderDetail.getService().getRemark1());
        txtProductName.setText(orderDetail.getService().getProduct());
        //产品大类
        txtProductType.setText(orderDetail.getService().getProductBigType());
        //派工状态
        txtDispaching.setText(orderDetail.getService().getDispaching());
        // The hotline row is shown only when the service carries a non-empty number; a null or
        // empty value hides the whole row.
        if (StringUtil.isNullOrEmpty(orderDetail.getService().getJalmezoCustomerPhone())){
            rowHotPhone.setVisibility(View.GONE);
        }else{
            rowHotPhone.setVisibility(View.VISIBLE);
            txtHotPhone.setText(orderDetail.getService().getJalmezoCustomerPhone());
        }
        txtTalkOn.setText(StringUtil.formatDate(orderDetail.getService().getBespeakOn(), "yyyy-MM-dd HH:mm"));
        txtOrderType.setText(orderDetail.getService().getOrderTypeName());
        // When photos exist or the service is finished, the host must be
        // OrderFinishDetailActivity; any other host makes the cast throw. A null activity returns
        // early, which also skips the booking-remark and extra-number steps below.
        if (orderDetail.getPhoto().size() > 0 || orderDetail.getService().isVwServiceFinish()) {
            OrderFinishDetailActivity orderFinishDetailActivity = (OrderFinishDetailActivity) getActivity();
            if (orderFinishDetailActivity == null)
                return;
            orderFinishDetailActivity.showGalleyMenu();
        }
        // The remark row is only ever made visible here, never hidden, so its hidden state must
        // come from the layout.
        if (!StringUtil.isNullOrEmpty(orderDetail.getService().getBespeakRemark())) {
            txtTalkOnDesc.setText(orderDetail.getService().getBespeakRemark());
            rowTalkOnDesc.setVisibility(View.VISIBLE);
        }

        displayOtherTel(orderDetail.getService().getConsumerMobile2());
    }

    /**
     * Builds one row per comma-separated extra number, each with a tappable number and a call
     * button. Clearing linearOtherTel first keeps repeated calls from duplicating rows, and null
     * or empty input hides the section.
     */
    private void displayOtherTel(String otherTel) {
        if (otherTel == null || otherTel.length() <= 0) {
            row_otherTel.setVisibility(View.GONE);
            return;
        }
        row_otherTel.setVisibility(View.VISIBLE);
        linearOtherTel.removeAllViews();

        String[] arrConsumerMobile2 = otherTel.split(",");
        // split drops trailing empty strings, so an input made only of commas, such as ",,",
        // produces an empty array and no rows, although the section has already been made visible.
        if (arrConsumerMobile2 == null || arrConsumerMobile2.length <= 0)
            return;
        //倒序显示其他电话
       for(int i = arrConsumerMobile2.length - 1 ; i>=0 ; i--){
            LinearLayout linearLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            TextView txtTel = new TextView(getActivity());
            LinearLayout.LayoutParams txtTelLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txtTelLayout.weight = 1;
            txtTelLayout.gravity = Gravity.CENTER_VERTICAL;
            txtTel.setLayoutParams(txtTelLayout);
            txtTel.setText(arrConsumerMobile2[i]);
            txtTel.setTextSize(16);
            txtTel.setGravity(Gravity.CENTER_VERTICAL);
            txtTel.setTextColor(Color.rgb(13, 106, 225));

            // Tapping the number dials the label's own text through PhoneUtils directly, without
            // the empty check in phone(); an empty entry, as in "a,,b", is passed on as it is.
            txtTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phoneString = ((TextView) view).getText().toString();
                    PhoneUtils.phone(getActivity(), phoneString);
                }
            });
            linearLayout.addView(txtTel);

            ImageButton btnTel = new ImageButton(getActivity());
            // The number is kept as the button's tag, because the click handler receives only the
            // view and reads the number from it.
            btnTel.setTag(arrConsumerMobile2[i]);
            btnTel.setBackgroundResource(R.drawable.icon_phone_pressed);
            btnTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phoneString = ((ImageButton) view).getTag().toString();
                    PhoneUtils.phone(getActivity(), phoneString);
                }
            });
            linearLayout.addView(btnTel);

            linearOtherTel.addView(linearLayout);
        }
    }

}
