/*
 * Lists historical work orders for a barcode and phone taken from the launching intent, in a
 * pull-to-refresh recycler. A pull or a refreshList call triggers
 * MyPtrDefaultHandler.onRefreshBegin, which calls getOrderFromNet. That method clears the shared
 * order list, asks MyHttpUtils for the history, appends the results and ends the refresh in both
 * callbacks. The orders list is lazily seeded from a JSON "orders" extra, and the adapter, the
 * fetch and the click handler all use it as their backing store. Tapping a row opens
 * HistroyOrderDetailActivity with that order's DocNo.
 */
package com.jalmezo.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.model.histroy.IHistoryServiceBean;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.AutoLoadRecyclerView;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.listview.RefreshListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class HistroyOrderActivity extends MyTitleActivity{
	/**
	 * Injected by ButterKnife.bind in onCreate; initRefreshView must run after that bind, or this
	 * field is still null.
	 */
	@BindView(R.id.refreshView)
	RefreshListView refreshView;
	
	/**
	 * Created with the activity so the refresh view can be given the adapter before any data
	 * arrives; it reads getOrders on every call.
	 */
	private final MyAdapter myAdapter = new MyAdapter();
	private PtrDefaultHandler refreshHandler;
	/**
	 * Backing list for the adapter; getOrders fills it lazily, and getOrderFromNet mutates it in
	 * place rather than replacing it.
	 */
	private List<IHistoryServiceBean> orders;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_histroy_order);
		ButterKnife.bind(this);
		
		initRefreshView();
	}
	
	private void initRefreshView() {
        // Installs the cached refresh handler; pulling down then calls onRefreshBegin, which
        // starts the fetch.
        refreshView.setPtrHandler(getPtrDefaultHandler(this));
        refreshView.setLinearLayoutManager();

        refreshView.setAdapter(myAdapter);
        // Reaching the end of the list calls loadMoreListener, which reruns the same full fetch
        // rather than requesting a further page.
        refreshView.setOnLoadMoreListener(loadMoreListener);
    }
	
	public void refreshList(){
		try {
	        // If a refresh is already running, its HTTP requests for this activity are cancelled
	        // and the header is reset, so autoRefresh starts one request instead of overlapping
	        // two.
	        if (refreshView.isRefreshing()) {
	            MyHttpUtils.getInstance().cancelHttpRequest(this);
	            refreshView.reset();
	        }
	        refreshView.autoRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so it holds only the activity reference passed in; the null check in onRefreshBegin
	 * guards that reference.
	 */
	private static final class MyPtrDefaultHandler extends PtrDefaultHandler{

        private HistroyOrderActivity activity;

        public MyPtrDefaultHandler(HistroyOrderActivity holder) {
            activity = holder;
        }


        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (activity != null) {
                try {
                    MyLog.i(activity, "onRefreshBegin---");
                    // Switches off auto-load before fetching, so the load-more path is not
                    // triggered while this refresh runs.
                    activity.refreshView.setAutoLoadEnabled(false);
                    activity.getOrderFromNet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	private PtrDefaultHandler getPtrDefaultHandler(HistroyOrderActivity activity) {
        // Creates the handler once and returns the same instance on later calls.
        if (refreshHandler == null) {
            refreshHandler = new MyPtrDefaultHandler(activity);
        }
        return refreshHandler;
    }
	
	private List<IHistoryServiceBean> getOrders(){
		if(orders == null){
			Gson gson = new Gson();
			// The extra is a JSON array; Gson uses the TypeToken to build a List of
			// IHistoryServiceBean rather than a list of generic maps.
			String jsonOrders = getIntent().getStringExtra("orders");
			orders = gson.fromJson(jsonOrders, new TypeToken<List<IHistoryServiceBean>>(){}.getType());
		}
		
		return orders;
	}
	
	/**
     * 从网络获取工单
     */
    private void getOrderFromNet() {
    	// Clears the current rows and redraws at once, so the list is empty while the request is
    	// in flight.
    	getOrders().clear();
    	myAdapter.notifyDataSetChanged();

		String barcode = getIntent().getStringExtra("barcode");
		String phone = getIntent().getStringExtra("phone");
    	
		// Both callbacks end the pull and load states; without that, the refresh header would stay
		// in its refreshing state.
		MyHttpUtils.getInstance().getHistroyOrder( this, barcode, phone, new ResponseListListener() {
            @SuppressWarnings("unchecked")
			@Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                try {
 
                    // The cast is unchecked because of erasure; element types are only checked
                    // when the adapter reads them.
                    List<IHistoryServiceBean> items = (List<IHistoryServiceBean>)list;
                    try {
                    	// A null or empty result appends nothing and shows a no-orders toast; an
                    	// exception while appending shows a fetch-failed toast instead.
                    	if(items != null && items.size() > 0){
                    		getOrders().addAll(items);
                    	}else{
                    		ToastUtil.show(HistroyOrderActivity.this, "没有工单");
                    	}
                	} catch (Exception ex) {
                		ToastUtil.show(HistroyOrderActivity.this, "获取工单失败");
                	}
                } finally {
                    // Sits in finally, so the refresh and load states end and the list redraws
                    // even when appending throws.
                    refreshView.refreshComplete();
                    refreshView.loadCompleted();
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
            	ToastUtil.show(HistroyOrderActivity.this, errorMessage);
                myAdapter.notifyDataSetChanged();
                refreshView.refreshComplete();
                refreshView.loadCompleted();
            }
        });
    }
    
    private final AutoLoadRecyclerView.onLoadMoreListener loadMoreListener = new AutoLoadRecyclerView.onLoadMoreListener() {


        @Override
        public void onLoadBegin() {
            MyLog.i(HistroyOrderActivity.this, "onLoadMore Begin---");

            getOrderFromNet();
        }
    };
	
	/**
	 * Adapter over getOrders(); it also serves as the click listener for every row's table,
	 * finding the order through the position stored in that view's tag.
	 */
	private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener{

		@Override
		public int getListSize() {
			return getOrders().size();
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
			// Each row inflates item_order without attaching it to the parent, because
			// RecyclerView attaches it itself.
			return new MyAdapter.ItemViewHolder (LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
		}

		@Override
		protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// Only item holders are filled; other holder kinds are left untouched.
			if(viewHolder instanceof MyAdapter.ItemViewHolder ){
				MyAdapter.ItemViewHolder holder = (MyAdapter.ItemViewHolder) viewHolder;
				IHistoryServiceBean order = getOrders().get(position);

				// onClick reads this stored position back to find the tapped order.
				holder.tLayout_orderContent.setTag(position);
				
				// Only Install and Repair set a type label; other order types leave the label
				// unchanged.
				switch(order.getOrderType()){
					case Install:
						holder.txtOrderType.setText("安装单");
						break;
					case Repair:
						holder.txtOrderType.setText("维修单");
						break;
				}

                int abnormalState = order.getAbnormalState();

                String docNo = order.getDocNo();
                String consumerName = order.getConsumerName();
                String consumerMobile = order.getConsumerMobile();
                String consumerPhone = order.getConsumerPhone();
                String RegionName = order.getRegionName();
                String ProvinceName = order.getProvinceName();
                String CityName = order.getCityName();
                String AreaName = order.getAreaName();
                String Address = order.getAddress();
                String Path = order.getPath();
                String Source = order.getSource();
                String BespeakOn = order.getBespeakOn();
                String BespeakRemark = order.getBespeakRemark();
                int Reminder = order.getReminder();
                String ProductBigType = order.getProductBigType();
                int DelType = order.getDelType();
                String CreatedOn = order.getCreatedOn();
                String OperationType = order.getOperationType();

                 // The status icon is hidden for abnormal states 0 and 3 and shown for every other
                 // value.
                 if(abnormalState == 0 || abnormalState ==3){

                	 holder.imageOrdertype.setVisibility(View.GONE);
                 }
                 else{

                	 holder.imageOrdertype.setVisibility(View.VISIBLE);
                }

				// Holders are recycled, so the time label and every row's visibility are reset
				// here before the list-type rules below hide rows; otherwise a row hidden for an
				// earlier order would stay hidden.
				holder.txtTime.setVisibility(View.GONE);
				holder.txtTime.setText("");

				//默认显示各行，隐藏产品类型行
				holder.row_source.setVisibility(View.VISIBLE);
				holder.row_flow.setVisibility(View.VISIBLE);
				holder.row_phone.setVisibility(View.VISIBLE);
				holder.row_bespeakOn.setVisibility(View.VISIBLE);
				holder.row_reminder.setVisibility(View.VISIBLE);
				holder.row_bespeakOnDesc.setVisibility(View.VISIBLE);
				holder.row_productType.setVisibility(View.GONE);

				holder.txtOrderID.setText(docNo);
				holder.txtCustomerName.setText(consumerName);

				// The mobile number is preferred; a null or whitespace-only mobile falls back to
				// the landline number.
				if(consumerMobile == null || consumerMobile.toString().trim().length() == 0)
					holder.txtPhone.setText(consumerPhone);
				else
					holder.txtPhone.setText(consumerMobile);

				String prefixAddress;
				// Builds province,city,area and appends ,region only when a region is present; for
				// example, P, C, A and R give P,C,A,R.
				if(RegionName == null)
					prefixAddress = ProvinceName + "," + CityName + "," + AreaName;
				else
	                prefixAddress = ProvinceName + "," + CityName + "," + AreaName + "," + RegionName;

                holder.txtPrefixAddress.setText(prefixAddress);
				holder.txtAddress.setText(Address);
				holder.txtFlow.setText(Path);
				holder.txtSource.setText(Source);
				// Both dates are reformatted by StringUtil.formatDate into year-month-day
				// hour:minute form.
				holder.txtBespeakOn.setText(StringUtil.formatDate(BespeakOn, "yyyy年MM月dd日 HH:mm"));
				holder.txtBespeakOnDesc.setText(BespeakRemark);
				holder.txtReminder.setText(String.valueOf(Reminder));
				holder.txtProductType.setText(ProductBigType);

				// Grab orders show the product-type row and hide the reminder, flow, phone and
				// both appointment rows. Wait orders hide both appointment rows, and the reminder
				// row when its count is 0. All other orders hide the reminder row at 0 and any
				// appointment row whose text came out empty.
				if(order.getOrderListType() == OrderListTypeEnum.Grab){//抢单
					holder.row_reminder.setVisibility(View.GONE);
					holder.row_flow.setVisibility(View.GONE);
					holder.row_phone.setVisibility(View.GONE);
					holder.row_bespeakOn.setVisibility(View.GONE);
					holder.row_productType.setVisibility(View.VISIBLE);
					holder.row_bespeakOnDesc.setVisibility(View.GONE);
				}else if(order.getOrderListType() == OrderListTypeEnum.Wait){//待办
					//不显示提醒标签
					if(Reminder == 0)
						holder.row_reminder.setVisibility(View.GONE);

					holder.row_bespeakOn.setVisibility(View.GONE);
					holder.row_bespeakOnDesc.setVisibility(View.GONE);
				}else{
					if(Reminder == 0)
						holder.row_reminder.setVisibility(View.GONE);
					if(holder.txtBespeakOn.getText().length() == 0)
						holder.row_bespeakOn.setVisibility(View.GONE);
					if(holder.txtBespeakOnDesc.getText().length() == 0)
						holder.row_bespeakOnDesc.setVisibility(View.GONE);

				}

				// Finished orders with DelType 2 show the cancelled-service text in the time view
				// that was hidden above.
				if(order.getOrderListType() == OrderListTypeEnum.Finsh){
					//工单取消 已完成
					if(DelType == 2){
						holder.txtTime.setVisibility(View.VISIBLE);
						holder.txtTime.setText("已取消服务");
					}
				}

				holder.txtCreatedOn.setText(StringUtil.formatDate(CreatedOn, "yyyy年MM月dd日 HH:mm"));

				// The operation-type label is set only when not in online mode, and it is then
				// hidden if the value is null or empty.
				if(!XMLUtils.isOnlineMode(HistroyOrderActivity.this)){
                    holder.txtOperationType.setVisibility(StringUtil.isNullOrEmpty(OperationType) ? View.GONE : View.VISIBLE);
                    holder.txtOperationType.setText(OperationType);
                }

				// Overrides the item layout's titles so the source row reads as order status and
				// the created-on row as service time.
				holder.txtSourceTitle.setText("工单状态：");
				holder.txtCreatedOn_title.setText("服务时间：");
			}
		}
		
		/**
		 * Looks up every row view once in the constructor, so binding only has to set text and
		 * visibility.
		 */
		private class ItemViewHolder extends RecyclerView.ViewHolder{
			public TableLayout tLayout_orderContent = null;

			public TextView txtOrderType;

			public TableRow row_source;	//来源行
			public TextView txtOrderID;
			public TextView txtTime;
			public TextView txtSource;

			public TextView txtCustomerName;
			public TextView txtPhone;

			public TextView txtAddress;
			public TableRow row_phone;
			public TextView txtFlow;
			public TableRow row_flow;
			public TableRow row_bespeakOn;
			public TextView txtBespeakOn;//预约时间
			public TableRow row_bespeakOnDesc;
			public TextView txtBespeakOnDesc;//预约说明

			public TableRow row_reminder;
			public TextView txtReminder;//提醒

			public TableRow row_productType;
			public TextView txtProductType;//产品类型

			public ImageView imageOrdertype;
            public TextView txtCreatedOn;
			public TextView txtCreatedOn_title;
			public TextView txtPrefixAddress;

			public TextView txtOperationType;

			public TextView txtSourceTitle;

			public ItemViewHolder(View itemView) {
				super(itemView);
				
				tLayout_orderContent = (TableLayout)itemView.findViewById(R.id.tLayout_orderContent);
				tLayout_orderContent.setOnClickListener(MyAdapter.this);
								
				txtOrderType = (TextView)itemView.findViewById(R.id.txtOrderType);

				row_source = (TableRow) itemView.findViewById(R.id.row_source);
				txtOrderID = (TextView) itemView.findViewById(R.id.txtOrderID);
				txtTime = (TextView) itemView.findViewById(R.id.txtTime);
				txtSource = (TextView) itemView.findViewById(R.id.txtSource);

                txtCustomerName = (TextView) itemView.findViewById(R.id.txtCustomerName);
                txtPhone = (TextView) itemView.findViewById(R.id.txtPhone);

                txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
                txtFlow = (TextView) itemView.findViewById(R.id.txtFlow);
				row_phone = (TableRow) itemView.findViewById(R.id.row_phone);
				row_flow = (TableRow) itemView.findViewById(R.id.row_flow);
				row_bespeakOn = (TableRow) itemView.findViewById(R.id.row_bespeakOn);
                txtBespeakOn = (TextView) itemView.findViewById(R.id.txtBespeakOn);

                row_bespeakOnDesc = (TableRow) itemView.findViewById(R.id.row_bespeakOnDesc);
                txtBespeakOnDesc = (TextView) itemView.findViewById(R.id.txtBespeakOnDesc);

				row_reminder = (TableRow) itemView.findViewById(R.id.row_reminder);
				txtReminder = (TextView) itemView.findViewById(R.id.txtReminder);

 				row_productType = (TableRow) itemView.findViewById(R.id.row_productType);
				txtProductType = (TextView) itemView.findViewById(R.id.txtProductType);

				imageOrdertype = (ImageView) itemView.findViewById(R.id.imageOrdertype);
				txtCreatedOn = (TextView) itemView.findViewById(R.id.txtCreatedOn);
				txtCreatedOn_title = (TextView) itemView.findViewById(R.id.txtCreatedOn_title);
                txtPrefixAddress = (TextView) itemView.findViewById(R.id.txtPrefixAddress);

				txtOperationType = (TextView) itemView.findViewById(R.id.txtOperationType);

				txtSourceTitle = (TextView) itemView.findViewById(R.id.txt_source_title);

			}
		}

		@Override
		public void onClick(View v) {
			try{
				// Reads the position stored in onBindItemViewHolder; a missing tag or a bad index
				// throws, and the catch only prints it.
				int position = (Integer)v.getTag();
				IHistoryServiceBean order = orders.get(position);

				order.getOrderType();
				String orderID = order.getDocNo();
				order.getDocGuid();
				order.getDelType();
                order.getStatus();
                order.getSysType();

				Intent intent = new Intent(HistroyOrderActivity.this, HistroyOrderDetailActivity.class);
				intent.putExtra("DocNo", orderID);
				// Only DocNo is passed; the detail screen fetches everything else by it. Request
				// code 1 is used for the result.
				startActivityForResult(intent, 1);
			} catch (Exception ex) {
			    ex.printStackTrace();
            }
		}
		
	}
}
