/*
 * Lists the parts used on an install order in a pull-to-refresh list and shows the cost totals
 * below it. onViewCreated reads the arguments and views, builds the list through initListView and
 * asks for an automatic refresh. Each refresh runs loadData, which empties the parts list,
 * requests the parts and costs, appends the returned parts one by one with insert notifications,
 * and writes the totals. The parts list is shared by loadData, getTotalPrice and the adapter, and
 * getAdapter creates it lazily; initListView calls getAdapter before any load.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.fragment.BaseFragment;
import com.jalmezo.service.model.GetUsedPartInfo;
import com.jalmezo.service.model.orderfinish.IUsedPartInfo;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.listview.RefreshListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstallMaterialsFragment extends BaseFragment {
    /**
     * Argument keys; the order type is passed as its int value and defaults to Install's value
     * when absent.
     */
    public static final String P_ORDER_TYPE = "OrderType";
    public static final String P_ORDER_ID = "OrderID";


    String             orderID;
    OrderTypeEnum orderType;
    TextView           txtMaterialsPrice;
    TextView           txtRemoteCost;
    TextView           txtTotalPrice;
    TextView           txtRealCost;
    TextView           tv_serviceCost;
    TextView           tv_servicePrice;
    /**
     * Backing list for the adapter; it is null until getAdapter first runs, then reused and
     * cleared on each load.
     */
    List<IUsedPartInfo> parts;
    private int sysType = 0;
    private RefreshListView refreshView = null;
    private MyAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_materials, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = this.getArguments();
        orderType = OrderTypeEnum.valueOf(b.getInt(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
        orderID = b.getString(P_ORDER_ID);
        sysType = b.getInt("sysType");

        tv_serviceCost = (TextView) view.findViewById(R.id.tv_serviceCost);
        txtMaterialsPrice = (TextView) view.findViewById(R.id.txtMaterialsPrice);
        txtRemoteCost = (TextView) view.findViewById(R.id.txtRemoteCost);
        txtTotalPrice = (TextView) view.findViewById(R.id.txtTotalPrice);
        txtRealCost = (TextView) view.findViewById(R.id.txtRealCost);
        tv_servicePrice = (TextView) view.findViewById(R.id.tv_servicePrice);

        initListView();
        // Runs only after initListView, so the handler and adapter that a refresh relies on are
        // already set.
        getListView().autoRefreshDelayed();
    }
    private void initListView() {
        // 加载列表

        refreshView = (RefreshListView) getView().findViewById(R.id.refreshView);
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MyLog.i(getContext(), "onRefreshBegin---");
                // Hides any empty view left by a previous load; loadData shows it again if no
                // parts come back.
                getListView().hideEmptyView();
                loadData();
            }
        });

        ItemDeviderDecoration divider = new ItemDeviderDecoration(getContext(), 4, 4, true, false);
        divider.setDividerColor(getResources().getColor(R.color.gray));
        refreshView.setLinearLayoutManager();
        refreshView.addItemDecoration(divider);
        // getAdapter also creates the parts list, which loadData needs to be non-null.
        refreshView.setAdapter(getAdapter());
    }

    /**
     * Initialises the list lazily if it is asked for before initListView has run.
     */
    public RefreshListView getListView() {
        if (refreshView == null)
            initListView();
        return refreshView;
    }
    private MyAdapter getAdapter() {
        if (parts == null) {
            parts = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new MyAdapter();
        }
        return adapter;
    }
    private void loadData() {
        // Clears the old rows before the request so that a refresh never appends to stale data;
        // this needs parts to exist, which initListView ensures.
        parts.clear();
        getAdapter().notifyDataSetChanged();

        RequestUrl ru = new RequestUrl(getActivity());
        ru.setHttps(true);
        ru.setControlName("Order");
        ru.setActionName("GetPartUsed2");
        ru.setApiVersion("1.0");
        ru.put("orderType", orderType.getValue());
        ru.put("orderID", orderID);
        ru.put("sysType", sysType);

        MyHttpUtils.getInstance().getInstallMaterialInfo(getActivity(), ru, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object models, String msg, boolean isBackgroundSucceed) {
                try {
                    // ct starts at the adapter's current count and moves forward once per inserted
                    // part, so each insert is announced at the next position; with three parts and
                    // a starting count of 0, the inserts go to 0, 1 and 2 and ct ends at 3.
                    int ct = getAdapter().getItemCount();
                    @SuppressWarnings("unchecked")
                    GetUsedPartInfo<IUsedPartInfo> info = (GetUsedPartInfo<IUsedPartInfo>) models;

                    List<IUsedPartInfo> items = info.getUsedParts();
                    // A null parts list is handled like an empty one.
                    int size = items == null ? 0 : items.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            Object obj = items.get(i);
                            // Null entries fail instanceof and are skipped, so they neither enter
                            // parts nor move ct.
                            if (obj instanceof IUsedPartInfo) {
                                parts.add((IUsedPartInfo) obj);
                                getAdapter().notifyItemInserted(ct++);

                            }
                        }
                    }
                    // Shows the empty view only when the list is still empty after the insert
                    // loop.
                    if (ct == 0)
                        getListView().showEmptyView();

                    // The totals are written even when no parts were returned, and in that case
                    // the materials price shows zero.
                    getTotalPrice(info);
                    // Formats with the device locale, so the decimal separator can be a comma; two
                    // decimals are always shown.
                    tv_serviceCost.setText(String.format(Locale.getDefault(), "%.2f", info.getServeCost()));
                    tv_servicePrice.setText(String.format(Locale.getDefault(), "%.2f", info.getBasic_Price()));
                    txtRealCost.setText(String.format(Locale.getDefault(), "%.2f", info.getRealCost()));
                } catch (final Exception ex) {
                    showMsg("加载配件信息出错");
                }
                // Sits outside the try so the refresh indicator stops whether or not the response
                // could be used; the failure path does the same.
                getListView().refreshComplete();
            }

            @Override
            public void onPostFailure(int errorCode, String msg) {
                getListView().refreshComplete();
                ToastUtil.showError(getActivity(), errorCode, msg, "加载配件信息出错");
            }
        });
    }

    /**
     * The materials price is summed locally as price times quantity over every part in the list,
     * so a part at 12.5 with quantity 2 plus one at 3 with quantity 1 gives 28.00. The remote cost
     * and the total price are taken as given from the response.
     */
    private void getTotalPrice(GetUsedPartInfo<IUsedPartInfo> usedPartInfos) {
        float f = 0;
        if (parts != null) {
            IUsedPartInfo info;
            for (int i = 0; i < parts.size(); i++) {
                info = parts.get(i);
                f += info.getPrice() * info.getQTY();
            }
        }
        if (txtMaterialsPrice != null) {
            txtMaterialsPrice.setText(String.format(Locale.getDefault(), "%.2f", f));
        }
        txtRemoteCost.setText(String.format(Locale.getDefault(), "%.2f", usedPartInfos.getCosts_T()));
        txtTotalPrice.setText(String.format(Locale.getDefault(), "%.2f", usedPartInfos.getCosts_User()));
    }

    private class MyAdapter extends MyRecyclerViewAdapter {

        /**
         * Reads the shared parts list, so the item count follows loadData's adds and clears.
         */
        @Override
        public int getListSize() {
            return parts == null ? 0 : parts.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new MyAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_install_materials, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Any exception while binding a row is swallowed, which leaves that row's views as
            // they were.
            try {
                if (holder instanceof MyAdapter.ItemViewHolder) {
                    IUsedPartInfo info = parts.get(position);
                    MyAdapter.ItemViewHolder myItemViewHolder = (MyAdapter.ItemViewHolder) holder;
                    myItemViewHolder.txtName.setText(info.getPartName());
                    myItemViewHolder.txtPrices.setText(String.valueOf(info.getPrice()));
                    myItemViewHolder.txtNum.setText(String.valueOf(info.getQTY()));
                    // The arrow from the item layout is always hidden in this list.
                    myItemViewHolder.imgArrow.setVisibility(View.GONE);
                    myItemViewHolder.tv_materialCode.setText(info.getPartNum());

                }
            } catch (Exception ignored) {

            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView txtName;
            public TextView txtPrices;
            public TextView txtNum;
            public TextView tv_materialCode;
            public ImageView imgArrow;

            public ItemViewHolder(View itemView) {
                super(itemView);
                txtName = (TextView) itemView.findViewById(R.id.tv_materialName);
                txtPrices = (TextView) itemView.findViewById(R.id.txtPrices);
                txtNum = (TextView) itemView.findViewById(R.id.tv_materialCount);
                tv_materialCode = (TextView) itemView.findViewById(R.id.tv_materialCode);
                imgArrow = (ImageView) itemView.findViewById(R.id.imv_go);
            }
        }

    }


}
