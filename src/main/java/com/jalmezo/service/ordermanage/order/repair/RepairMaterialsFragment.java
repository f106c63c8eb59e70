/*
 * Shows the spare parts used on one order in a pull-to-refresh list, fetched from the server's
 * Order/GetPartUsed2 action, with cost totals beneath the list. The order ID, order type and
 * sysType come from the fragment arguments in onCreateView. onViewCreated sets up the list and
 * starts an automatic refresh, whose handler calls loadData. The response callback appends each
 * part to the shared parts list that MyAdapter reads, sums the line totals into the materials
 * figure, fills the cost labels, and ends the refresh spinner whether or not reading the response
 * succeeded.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.jalmezo.service.model.orderfinish.MUsedPartInfo;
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

/**
 * 维修配件使用情况界面
 */

public class RepairMaterialsFragment extends BaseFragment {
    /**
     * Argument keys the caller must use when putting the order ID and order type into this
     * fragment's Bundle.
     */
    public static final  String P_ORDER_ID   = "OrderID";
    public static final  String P_ORDER_TYPE = "OrderType";
    OrderTypeEnum orderType;
    String        orderID;
    /**
     * Backing list for the adapter; it is created lazily in getAdapter, then cleared and refilled
     * on each refresh.
     */
    List<MUsedPartInfo> parts;
    /**
     * Sent unchanged as the sysType request parameter; getInt gives 0 when the argument is absent.
     */
    private int                     sysType     = 0;
    private RefreshListView         refreshView = null;
    private MyAdapter adapter     = null;
    TextView txtMaterialsPrice, txtRemotePrice, txtServeCost, txtTotal, txtRealCost, txtBasicPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View   view = inflater.inflate(R.layout.fragment_repair_materials, container, false );
        Bundle b    = getArguments();
        // The order type arrives as its int value; a missing argument falls back to Install's
        // value before valueOf maps it back to the enum.
        this.orderType = OrderTypeEnum.valueOf( b.getInt( P_ORDER_TYPE, OrderTypeEnum.Install.getValue() ) );
        this.orderID = b.getString( P_ORDER_ID );
        sysType = b.getInt("sysType");


        // The cost labels are found here so that the response callback can fill them later.
        txtMaterialsPrice = view.findViewById( R.id.txtMaterialsPrice );
        txtRemotePrice = view.findViewById( R.id.txtRemotePrice );
        txtServeCost = view.findViewById( R.id.txtServeCost );
        txtTotal = view.findViewById( R.id.txtTotal );
        txtRealCost = view.findViewById( R.id.txtRealCost );
        txtBasicPrice = view.findViewById( R.id.txtBasicPrice );


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );

        // initListView runs here and not in onCreateView because it finds the list through
        // getView(), which is set only after onCreateView returns.
        initListView();
        getListView().autoRefreshDelayed();
    }

    private void initListView() {
        this.refreshView = (RefreshListView) getView().findViewById( R.id.refreshView );
        refreshView.setPtrHandler( new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MyLog.i( getContext(), "onRefreshBegin---" );
                // Any empty view left from an earlier load is hidden before reloading, so it does
                // not sit over the new rows.
                getListView().hideEmptyView();
                loadData();
            }
        } );

        ItemDeviderDecoration itemDeviderDecoration = new ItemDeviderDecoration( getContext(), 4f, 4f, true, false );
        itemDeviderDecoration.setDividerColor( getResources().getColor( R.color.gray ) );

        refreshView.setLinearLayoutManager();
        refreshView.addItemDecoration( itemDeviderDecoration );
        // getAdapter also creates the parts list, so the list exists before the first refresh
        // reaches loadData.
        refreshView.setAdapter( getAdapter() );
    }

    /**
     * Builds the list lazily on first access, which needs the fragment's view to exist already.
     */
    public RefreshListView getListView() {
        if (null == this.refreshView) initListView();
        return this.refreshView;
    }

    //region 列表显示
    private MyAdapter getAdapter() {
        if (null == this.parts) {
            this.parts = new ArrayList<MUsedPartInfo>();
        }
        if (null == this.adapter) {
            this.adapter = new MyAdapter();
        }
        return this.adapter;
    }
    //endregion

    //region 加载数据
    private void loadData() {
        // 清空
        this.parts.clear();
        // The adapter is notified at once so that no stale rows show while the request is pending.
        getAdapter().notifyDataSetChanged();

        RequestUrl requestUrl = new RequestUrl( getActivity() );
        requestUrl.setHttps( false );
        requestUrl.setControlName( "Order");
        requestUrl.setActionName( "GetPartUsed2");
        requestUrl.setApiVersion( "1.0" );
        requestUrl.put( "orderType", orderType.getValue() );
        requestUrl.put( "orderID", orderID );
        requestUrl.put( "sysType", sysType );

        // 请求数据

        MyHttpUtils.getInstance().getRepairMaterialInfo( getActivity(), requestUrl, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String action, boolean state) {
                try {
                    // Starts from the current row count, which is 0 after the clear in loadData,
                    // and counts up for each accepted part.
                    int     iItemIndex = getAdapter().getItemCount();
                    GetUsedPartInfo<MUsedPartInfo> usedPart = (GetUsedPartInfo<MUsedPartInfo>) model;
                    List<MUsedPartInfo> usedParts = usedPart.getUsedParts();
                    // A null parts list from the server is treated like an empty one.
                    int     objectCount   = null == usedParts ? 0 : usedParts.size();
                    if (objectCount > 0) {
                        for (int i = 0; i < objectCount; i++) {
                            Object obj = usedParts.get( i );
                            // Items that are not MUsedPartInfo are skipped and are not counted.
                            if (obj instanceof MUsedPartInfo) {
                                MUsedPartInfo part = (MUsedPartInfo) obj;
                                parts.add( part );
                                iItemIndex++;// 注意：此时iItemIndex代表了itemCount。
                                getAdapter().notifyItemInserted( iItemIndex );
                            }
                        }
                    }
                    // When no part was added, the empty view is shown, but the cost labels below
                    // are still filled.
                    if (iItemIndex == 0) {
                        getListView().showEmptyView();
                    }

                    // The materials figure is summed locally from each part's total, so totals of
                    // 12.5 and 30 give 42.50; the other figures come straight from the response.
                    float realParts = 0;
                    for (int i = 0; i < parts.size(); i++) {
                        MUsedPartInfo p = parts.get(i);
                        realParts += p.getTotalMoney();
                    }

                    // Every amount uses two decimals in the device locale, so the decimal
                    // separator may be a comma.
                    txtServeCost.setText(String.format(Locale.getDefault(),"%.2f", usedPart.getServeCost() ));
                    txtMaterialsPrice.setText(String.format(Locale.getDefault(),"%.2f", realParts ));
                    txtBasicPrice.setText( String.format(Locale.getDefault(),"%.2f",usedPart.getBasic_Price() ) );
                    txtRemotePrice.setText(String.format(Locale.getDefault(),"%.2f",usedPart.getCosts_T() ));
                    //用户服务费合计
                    txtTotal.setText( String.format(Locale.getDefault(),"%.2f",usedPart.getCosts_User() ) );
                    txtRealCost.setText( String.format(Locale.getDefault(),"%.2f",usedPart.getRealCost() ) );

                } catch (Exception e) {
                    showMsg( "加载配件信息出错" );
                }
                // Stops the refresh indicator on both the success path and the caught-error path.
                getListView().refreshComplete();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                // On a request failure the refresh is ended first, then ToastUtil is given the
                // code, the server message and a fallback text.
                getListView().refreshComplete();
                ToastUtil.showError( getActivity(), returnCode, errorMessage, "加载配件信息出错" );
            }
        } );
    }
    //endregion

    //region 定义Adapter

    private class MyAdapter extends MyRecyclerViewAdapter {
        /**
         * Takes the row count from parts and treats a list not yet created as empty.
         */
        @Override
        public int getListSize() {
            return null == parts ? 0 : parts.size();

        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_repair_materials, parent, false ) );
        }

        //绑定列表数据
        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            // Only item rows are bound here; any other holder type is left untouched.
            if (viewHolder instanceof ItemViewHolder) {
                try {
                    final MUsedPartInfo part = parts.get( i );
                    final ItemViewHolder h = (ItemViewHolder) viewHolder;
                    h.txtName.setText( part.getPartName() );//填充数据
                    h.txtPrices.setText( String.valueOf(part.getPrice()) );

                    h.txtID.setText( part.getPartNum() );
                    h.txtNum.setText( String.valueOf(part.getQTY()) );
                    // The row layout's arrow icon is hidden for this read-only list.
                    h.imgArrow.setVisibility( View.GONE );
                    // The line total is shown with two decimals, while the unit price and quantity
                    // use plain String.valueOf.
                    h.txtRealPrices.setText( String.format( Locale.getDefault(),"%.2f", part.getTotalMoney() ) );
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Holds one row's views, looked up once when the row is inflated, so that binding does not
         * search again.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView  txtName, txtPrices, txtID, txtNum, txtRealPrices;
            public ImageView imgArrow;

            public ItemViewHolder(View itemView) {
                super( itemView );
                this.txtName = (TextView) itemView.findViewById( R.id.tv_materialName );
                this.txtPrices = (TextView) itemView.findViewById( R.id.txtPrices );
                this.txtID = (TextView) itemView.findViewById( R.id.txtID );
                this.txtNum = (TextView) itemView.findViewById( R.id.tv_materialCount );
                this.imgArrow = (ImageView) itemView.findViewById( R.id.imv_go );
                this.txtRealPrices = (TextView) itemView.findViewById( R.id.txtRealPrices );
            }
        }
    }
    //endregion
}
