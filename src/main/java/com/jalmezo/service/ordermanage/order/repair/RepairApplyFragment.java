/*
 * Shows the parts request and return-to-factory details of one order. When the view is created, it
 * reads the order id and a return-to-factory flag from the arguments, shows or hides the return
 * block, and asks the server for the return-factory info. The response fills the delivery and
 * receiver text views and two part lists. Only then are the copy buttons enabled, for fields that
 * have text, and given this fragment as their listener. A click puts the matching field's text on
 * the system clipboard.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.fragment.BaseFragment;
import com.jalmezo.service.model.orderfinish.MPartInfoStr;
import com.jalmezo.service.model.orderfinish.ReturnFactoryInfo;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;

import java.util.ArrayList;
import java.util.List;

public class RepairApplyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for the order id; unlike the same key in the finish fragment this is an
     * instance field, so it is read through an instance.
     */
    public String P_ORDER_ID = "OrderID"; //工单ID
    private RecyclerView recyclerSendParts;
    private RecyclerView recyclerBackParts;
    private String orderId;
    /**
     * Decides whether the return-to-factory block is visible; Bundle.getBoolean gives false when
     * the "factoryBack" key is absent.
     */
    private boolean factoryBack;

    private TextView txtSendState, txtDeliveryCompany, txtDeliveryNo, txtReceiver, txtReceiverPhone, txtReceiverAddress;
    private Button btnCopyDelivery, btnCopyName, btnCopyPhone, btnCopyAddr;
    private LinearLayout linearBackFactory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_apply, container, false);
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle, since the bundle is dereferenced
        // without a check.
        orderId = bundle.getString(P_ORDER_ID);
        factoryBack = bundle.getBoolean("factoryBack");

        txtSendState = view.findViewById(R.id.txtSendState);
        txtDeliveryCompany = view.findViewById(R.id.txtDeliveryCompany);
        txtDeliveryNo = view.findViewById(R.id.txtDeliveryNo);
        recyclerSendParts = view.findViewById(R.id.recyclerSendParts);
        txtReceiver = view.findViewById(R.id.txtReceiver);
        txtReceiverPhone = view.findViewById(R.id.txtReceiverPhone);
        txtReceiverAddress = view.findViewById(R.id.txtReceiverAddress);
        recyclerBackParts = view.findViewById(R.id.recyclerBackParts);
        btnCopyDelivery = view.findViewById(R.id.btnCopyDelivery);
        btnCopyName = view.findViewById(R.id.btnCopyName);
        btnCopyPhone = view.findViewById(R.id.btnCopyPhone);
        btnCopyAddr = view.findViewById(R.id.btnCopyAddr);
        linearBackFactory = view.findViewById(R.id.linearBackFactory);
        //厂商返还
        linearBackFactory.setVisibility(factoryBack ? View.VISIBLE : View.GONE);
        // The request starts only after every view is found, because its callback writes into
        // these fields.
        loadData();
        return view;
    }

    private void loadData() {
        // The info is fetched by order id, and the result arrives later through the listener
        // rather than as a return value.
        MyHttpUtils.getInstance().getReturnFactoryInfo(getActivity(), orderId, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                try {
                    // A model of another type throws here and ends in the catch below; a null
                    // model skips all binding, leaving the views empty and the copy buttons with
                    // no listeners.
                    ReturnFactoryInfo factoryInfo = (ReturnFactoryInfo) model;
                    if (factoryInfo != null) {
                        // A null delivery or return-factory object throws partway through; views
                        // already set keep their new text and the catch shows a load error.
                        txtSendState.setText(factoryInfo.getDeliveryInfo().getStatus());
                        txtDeliveryCompany.setText(factoryInfo.getDeliveryInfo().getTransportCompany());
                        txtDeliveryNo.setText(factoryInfo.getDeliveryInfo().getSendNumber());
                        txtReceiver.setText(factoryInfo.getReturnFactoryInfo().getSupervisor());
                        txtReceiverPhone.setText(factoryInfo.getReturnFactoryInfo().getSupervisorPhone());
                        txtReceiverAddress.setText(factoryInfo.getReturnFactoryInfo().getFactoryAddress());
                        recyclerSendParts.setHasFixedSize(true);
                        // Requested parts and returned parts each get their own adapter built from
                        // the matching list in the response.
                        recyclerSendParts.setAdapter(new MyPartAdapter(factoryInfo.getDemandPartInfos()));
                        recyclerSendParts.addItemDecoration(new ItemDeviderDecoration(getActivity(), 10, 10, true, false));
                        recyclerSendParts.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerBackParts.setHasFixedSize(true);
                        recyclerBackParts.setAdapter(new MyPartAdapter(factoryInfo.getReturnFactoryPartInfos()));
                        recyclerBackParts.addItemDecoration(new ItemDeviderDecoration(getActivity(), 10, 10, true, false));
                        recyclerBackParts.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Must follow the setText calls, because the enabled state of each button
                        // is read from the text just written.
                        initCopyBtns();
                    }
                } catch (Exception e) {
                    showMsg("加载配件申请出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.showError(getActivity(), returnCode, errorMessage, "加载配件信息出错");
            }
        });
    }

    //初始化复制按钮
    private void initCopyBtns() {
        // Each copy button is enabled only when its source field is non-empty; for example, an
        // empty send number leaves the delivery copy button disabled.
        btnCopyDelivery.setEnabled(!isTxtNull(txtDeliveryNo));
        btnCopyName.setEnabled(!isTxtNull(txtReceiver));
        btnCopyPhone.setEnabled(!isTxtNull(txtReceiverPhone));
        btnCopyAddr.setEnabled(!isTxtNull(txtReceiverAddress));
        btnCopyDelivery.setOnClickListener(this);
        btnCopyName.setOnClickListener(this);
        btnCopyPhone.setOnClickListener(this);
        btnCopyAddr.setOnClickListener(this);
    }

    //判断文本框文本是否为空
    private boolean isTxtNull(TextView txtView) {
        // True for a missing view, null text or zero length; text made only of spaces counts as
        // non-empty.
        return txtView == null || txtView.getText() == null || txtView.getText().length() == 0;
    }

    @Override
    public void onClick(View v) {
        // Stays empty for any id not in the switch, in which case an empty string is copied.
        String copyContent = "";
        switch (v.getId()) {
            case R.id.btnCopyAddr:
                copyContent = txtReceiverAddress.getText().toString();
                break;
            case R.id.btnCopyDelivery:
                copyContent = txtDeliveryNo.getText().toString();
                break;
            case R.id.btnCopyName:
                copyContent = txtReceiver.getText().toString();
                break;
            case R.id.btnCopyPhone:
                copyContent = txtReceiverPhone.getText().toString();
                break;
        }
        saveTxtInClipBoard(copyContent);
    }

    //保存文本到剪贴板
    private void saveTxtInClipBoard(String txt) {
        // If the clipboard service is unavailable, nothing is copied and no success toast is
        // shown.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text, and "text" is only its label.
        ClipData clipData = ClipData.newPlainText("text", txt);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
            ToastUtil.show(getContext(), "复制成功");
        }
    }

    /**
     * 配件列表适配器
     */
    public static class MyPartAdapter extends RecyclerView.Adapter<MyPartAdapter.MyViewHolder> {
        /**
         * The adapter keeps its own list; the constructor copies the entries in, so later changes
         * to the caller's list do not change the rows, and a null list throws from addAll.
         */
        private List<MPartInfoStr> parts = new ArrayList<MPartInfoStr>();

        public MyPartAdapter(List<MPartInfoStr> parts) {
            this.parts.clear();
            this.parts.addAll(parts);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtItem;

            public MyViewHolder(View view) {
                super(view);
                txtItem = view.findViewById(R.id.txtItem);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 新建ViewHolder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple, parent, false);
            MyViewHolder vh = new MyViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Each row shows only the part info string of the part at that position.
            MPartInfoStr itemPart = parts.get(position);
            holder.txtItem.setText(itemPart.getPartInfo());
        }

        @Override
        public int getItemCount() {
            // An empty part list gives a list with no rows.
            return parts.size();
        }

        public interface OnItemClickListener {

            void onItemClick(int position);
        }


    }


}
