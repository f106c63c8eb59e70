/*
 * Shows a pull-to-refresh, auto-loading list of service orders inside an adapter-hosted holder,
 * and opens detail, finished-order or feedback screens when an item is tapped. A pull-down runs
 * MyPtrDefaultHandler.onRefreshBegin, which sets whether auto-load is on and calls
 * getOrderFromNet(true); scrolling to the end calls getOrderFromNet(false) through
 * loadMoreListener. In online mode the server result is appended one page at a time to one of
 * three lists, picked by orderType. Offline, the list is filled from the local business database,
 * and only for the Processing list type. MyAdapter reads the same orderType to pick its list, so
 * orderType and the three lists must change together, followed by a clear or a refresh.
 */
package com.jalmezo.service.ordermanage.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmezo.service.App;
import com.jalmezo.service.Config;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.sendorder.SenderActivity;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.OrderListResult;
import com.jalmezo.service.model.SearchInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.MServiceBean;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.ordermanage.order.OrderFinishDetailActivity;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.holder.BaseViewHolder;
import com.jalmezo.service.widget.view.listview.AutoLoadRecyclerView;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.listview.RefreshListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder state lives across attach and detach: on detach the rows are cleared, and the next attach
 * reloads them.
 */
public class OrderManagerHolder extends BaseViewHolder implements OrderManagerViewHolderImpl
{

	/**
	 * Created once, on first use, by getPtrDefaultHandler, so the refresh view always gets the
	 * same handler instance.
	 */
	private MyPtrDefaultHandler refreshHandler;

	private final MyAdapter myAdapter = new MyAdapter();

	/**
	 * Null until onAdateprViewCreate runs; refreshList and the network callbacks dereference it
	 * without a null check.
	 */
	private RefreshListView refreshView = null;
	/**
	 * Fires when the list scrolls to its end while auto-load is enabled, and fetches the next page
	 * without clearing the current rows.
	 */
	private final AutoLoadRecyclerView.onLoadMoreListener loadMoreListener = new AutoLoadRecyclerView.onLoadMoreListener()
	{
		@Override
		public void onLoadBegin()
		{
			MyLog.i(getHolderActivity(), "onLoadMore Begin---");
			getOrderFromNet(false);
		}
	};

	/**
	 * Picks which of the three lists is filled and shown; Install selects arrIOrders, Repair
	 * arrMOrders, and any other value arrAOrders.
	 */
	private OrderTypeEnum orderType = OrderTypeEnum.Install;
	/**
	 * Sent as the search filter key only when the list type value is 2 and this string is not
	 * empty.
	 */
	private String subOrderType = "";

	/**
	 * Rows for Install, Repair and the remaining order types; MyAdapter reads only the list that
	 * matches the current orderType.
	 */
	private final List<IServiceBean> arrIOrders = new ArrayList<>();
	private final List<MServiceBean> arrMOrders = new ArrayList<>();
	private final List<IServiceBean> arrAOrders = new ArrayList<>();

	/**
	 * Taken from the totals in each successful server response (getICount, getMCount, getACount).
	 * On failure the install and repair counts drop to zero. In offline mode they are counted from
	 * local database rows.
	 */
	private int installOrderCount = 0;
	private int repairOrderCount = 0;
	private int activeOrderCount = 0;

	/**
	 * pageIndex is 1-based; it is reset to 1 on pull-down and moves forward only after a full page
	 * arrives.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	private String searchString = "";

	/**
	 * The view must be inflated before the handler, adapter and load-more listener can be
	 * attached; the root view stays null until this has run.
	 */
	@Override
	public void onAdateprViewCreate(Activity activity, ViewGroup parent)
	{
		super.onAdateprViewCreate(activity, parent);
		refreshView = (RefreshListView) LayoutInflater.from(activity).inflate(R.layout.base_refresh_listview, parent, false);
		refreshView.setPtrHandler(getPtrDefaultHandler(this));
		refreshView.setLinearLayoutManager();
		refreshView.setAdapter(myAdapter);
		refreshView.setOnLoadMoreListener(loadMoreListener);
	}

	@Override
	public View getRootView()
	{
		return refreshView;
	}

	/**
	 * A holder that is already initialised refreshes right away (cancelling any load in progress);
	 * otherwise a delayed auto-refresh is started so the first load begins after layout. The super
	 * call comes after the refresh request.
	 */
	@Override
	public void onRootViewAttachedToAdapterView(Activity activity, ViewGroup parent)
	{
		try
		{
			if (isInited())
			{
				refreshList();
			} else
			{
				if (refreshView != null)
					refreshView.autoRefreshDelayed();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onRootViewAttachedToAdapterView(activity, parent);
	}

	/**
	 * Drops all rows when the view leaves the adapter, so a stale list is never shown when the
	 * view is attached again.
	 */
	@Override
	public void onRootViewDetachedToAdapterView(Activity activity, ViewGroup parent)
	{
		try
		{
			clearList();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The handler keeps a reference to this holder, so it is built lazily and reused instead of
	 * being allocated on every call.
	 */
	private PtrDefaultHandler getPtrDefaultHandler(OrderManagerHolder holder)
	{
		if (refreshHandler == null)
		{
			refreshHandler = new MyPtrDefaultHandler(holder);
		}
		return refreshHandler;
	}

	/**
	 * In this class the list type is always Grab, which decides the request parameters, the
	 * visible rows and the click targets below.
	 */
	@Override
	public OrderListTypeEnum getOrderListType()
	{
		return OrderListTypeEnum.Grab;
	}

	@Override
	public OrderTypeEnum getOrderType()
	{
		return orderType;
	}

	@Override
	public void setOrderType(OrderTypeEnum orderType)
	{
		this.orderType = orderType;
	}

	@Override
	public void setSubOrderType(String filterType)
	{
		this.subOrderType = filterType;
	}

	@Override
	public String getSearchKey()
	{
		return searchString;
	}

	@Override
	public void setSearchKey(String searchKey)
	{
		this.searchString = searchKey;
	}

	@Override
	public int getInstallOrderCount()
	{
		return installOrderCount;
	}

	public void setInstallOrderCount(int installOrderCount)
	{
		this.installOrderCount = installOrderCount;
	}

	@Override
	public int getRepairOrderCount()
	{
		return repairOrderCount;
	}

	@Override
	public int getActiveOrderCount()
	{
		return activeOrderCount;
	}

	public void setRepairOrderCount(int repairOrderCount)
	{
		this.repairOrderCount = repairOrderCount;
	}

	/**
	 * Empties all three lists, not just the visible one, and then redraws the whole adapter.
	 */
	private void clearList()
	{
		if (arrIOrders != null)
			arrIOrders.clear();
		if (arrMOrders != null)
			arrMOrders.clear();
		if (arrAOrders != null)
			arrAOrders.clear();

		if (myAdapter != null)
		{
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Exceptions are caught and only printed, so a refresh requested before the view exists does
	 * nothing visible.
	 */
	@Override
	public void refreshList()
	{
		try
		{
			// A load already in progress is cancelled and the view reset before a new
			// auto-refresh; the failure callback below recognises the cancelled request and
			// suppresses its error toast.
			if (refreshView.isRefreshing())
			{
				MyHttpUtils.getInstance().cancelHttpRequest(getHolderActivity());

				refreshView.reset();
			}
			refreshView.autoRefresh();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads one page of orders for the current orderType, from the server in online mode or from
	 * the local database otherwise. With pullDownToRefresh true the page index goes back to 1 and
	 * the lists are cleared first.
	 */
	private void getOrderFromNet(boolean pullDownToRefresh)
	{
		if (pullDownToRefresh)
		{
			pageIndex = 1;
			clearList();
		}
		// The application object supplies the current user id for the request, and the business
		// database in offline mode.
		App app = (App) getHolderActivity().getApplication();

		if (XMLUtils.isOnlineMode(getHolderActivity()))
		{
			RequestUrl request = new RequestUrl(getHolderActivity());
			request.setHttps(false);
			request.setControlName("Order");
			request.setActionName("GetOrders");
			request.setApiVersion("1.0");

			request.put("pageIndex", pageIndex);
			request.put("pageSize", pageSize);
			// Active orders are requested with list type 4 and order type 0; every other order
			// type sends the holder's list type value and its own type value.
			request.put("orderListType", (orderType == OrderTypeEnum.Active) ? 4 : getOrderListType().getValue());
			request.put("orderType", (orderType == OrderTypeEnum.Active) ? 0 : orderType.getValue());
			request.put("employeeID", app.getUserInfo().getUserId());

			// For Grab and Wait lists a second pageSize entry of 0 is put after the 10 already set
			// above; Finsh and Processing keep the first value.
			switch (getOrderListType())
			{
				case Grab:
				case Wait:
					request.put("pageSize", 0);
					break;
				case Finsh:
				case Processing:
					break;
			}

			SearchInfo searchInfo = new SearchInfo();
			searchInfo.setSearchKey(searchString);
			if (getOrderListType().getValue() == 2 && subOrderType.length() > 0)
				searchInfo.setFilterKey(subOrderType);

			// The callback runs after the request finishes and shares pageIndex, the lists and the
			// counts with any later load-more or refresh.
			MyHttpUtils.getInstance().getOrders(getHolderActivity(), request, searchInfo, orderType, new ResponseModelListener()
			{

				@SuppressWarnings("unchecked")
				@Override
				public void onPostResponse(Object model, String message, boolean isBackgroundSucceed)
				{
					try
					{
						int listLenght = 0;
						// Clears again on the first page, so rows added by a load that finished in
						// between are not left in front of the fresh result.
						if (pageIndex == 1)
							clearList();

						// Running count used to notify the adapter once for each row added; it
						// starts at the current item count so new rows follow the ones already
						// shown.
						int adapterItemCount = myAdapter.getItemCount();
						// The model is cast to the result type that matches orderType; any item
						// that is not of the expected bean class is skipped.
						if (orderType == OrderTypeEnum.Install)
						{
							OrderListResult<IServiceBean> listResult = (OrderListResult<IServiceBean>) model;
							List<IServiceBean> list = listResult.getItem();
							listLenght = (list != null) ? list.size() : 0;
							if (listLenght > 0)
							{
								for (int i = 0; i < listLenght; i++)
								{
									Object object = listResult.getItem().get(i);
									if (object instanceof IServiceBean)
									{
										arrIOrders.add((IServiceBean) object);
										adapterItemCount++;
										myAdapter.notifyItemInserted(adapterItemCount);
									}
								}
							}

							installOrderCount = listResult.getICount();
							repairOrderCount = listResult.getMCount();
							activeOrderCount = listResult.getACount();

							// A short page ends paging. With pageSize 10, a reply of 10 items
							// moves pageIndex from 1 to 2, while a reply of 7 turns auto-load off
							// and leaves pageIndex unchanged.
							if (listLenght < pageSize)
							{
								refreshView.setAutoLoadEnabled(false);
							} else
							{
								pageIndex++;
							}

						} else if (orderType == OrderTypeEnum.Repair)
						{
							OrderListResult<MServiceBean> listResult = (OrderListResult<MServiceBean>) model;
							List<MServiceBean> list = listResult.getItem();
							listLenght = (list != null) ? list.size() : 0;
							if (listLenght > 0)
							{
								for (int i = 0; i < listLenght; i++)
								{
									Object object = listResult.getItem().get(i);
									if (object instanceof MServiceBean)
									{
										arrMOrders.add((MServiceBean) object);
										adapterItemCount++;
										myAdapter.notifyItemInserted(adapterItemCount);
									}
								}
							}
							installOrderCount = listResult.getICount();
							repairOrderCount = listResult.getMCount();
							activeOrderCount = listResult.getACount();

							if (listLenght < pageSize)
							{
								refreshView.setAutoLoadEnabled(false);
							} else
							{
								pageIndex++;
							}
						} else
						{
							OrderListResult<IServiceBean> listResult = (OrderListResult<IServiceBean>) model;
							List<IServiceBean> list = listResult.getItem();
							listLenght = (list != null) ? list.size() : 0;
							if (listLenght > 0)
							{
								for (int i = 0; i < listLenght; i++)
								{
									Object object = listResult.getItem().get(i);
									if (object instanceof IServiceBean)
									{
										arrAOrders.add((IServiceBean) object);
										adapterItemCount++;
										myAdapter.notifyItemInserted(adapterItemCount);
									}
								}
							}

							installOrderCount = listResult.getICount();
							repairOrderCount = listResult.getMCount();
							activeOrderCount = listResult.getACount();

							if (listLenght < pageSize)
							{
								refreshView.setAutoLoadEnabled(false);
							} else
							{
								pageIndex++;
							}
						}
						// Runs only when the whole parse succeeded; a parse exception shows a
						// load-error toast instead.
						onLoadOrderListSucceed();
					} catch (Exception e)
					{
						ToastUtil.show(getHolderActivity(), "加载出错");
					}
					// Placed outside the try so the refresh spinner and the load-more footer
					// always stop, even after a parse error.
					refreshView.refreshComplete();
					refreshView.loadCompleted();
				}

				@Override
				public void onPostFailure(int returnCode, String errorMessage)
				{
					try
					{
						refreshView.refreshComplete();
						refreshView.loadFailed();

						// Only the install and repair totals are cleared here; the failure hook
						// then tells the activity to redraw its counts.
						installOrderCount = 0;
						repairOrderCount = 0;

						onLoadOrderListFailure();

						// A cancelled request (EXCEPTION_CALL_IS_CANCELED with the cancel message) gets no
						// error toast. refreshList cancels running requests, so without this check
						// every manual refresh during a load would show an error.
						if (returnCode != MyHttpUtils.EXCEPTION_CALL_IS_CANCELED || !errorMessage.equals("请求已经取消"))
							ToastUtil.showError(getHolderActivity(), returnCode, errorMessage, "获取工单出错");
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		} else
		{
			// Offline data is read all at once, so auto-load is turned off and this path never
			// pages.
			refreshView.setAutoLoadEnabled(false);
			int listLenght = 0;
			// Only the Processing list type has local data; for other list types this branch only
			// stops the refresh spinner.
			if (getOrderListType() == OrderListTypeEnum.Processing)
			{
				int adapterItemCount = myAdapter.getItemCount();
				if (orderType == OrderTypeEnum.Install)
				{
					// Install orders are limited to the current user's rows and ordered by
					// BespeakOn ascending.
					final List<IServiceBean> lstOrder = app.getBusinessDb().findAllByWhere(IServiceBean.class,
							"UserId='" + app.getUserInfo().getUserId() + "'", "BespeakOn asc");
					listLenght = (lstOrder != null) ? lstOrder.size() : 0;
					if (listLenght > 0)
					{
						for (int i = 0; i < listLenght; i++)
						{
							arrIOrders.add(lstOrder.get(i));
							adapterItemCount++;
							myAdapter.notifyItemInserted(adapterItemCount);
						}
					}
					installOrderCount = listLenght;
					repairOrderCount = 0;
				} else
				{
					// Any order type other than Install loads every repair row into arrMOrders.
					// The install query still runs here, but only so installOrderCount can report
					// its size.
					final List<IServiceBean> lstOrder = app.getBusinessDb().findAllByWhere(IServiceBean.class,
							"UserId='" + app.getUserInfo().getUserId() + "'", "BespeakOn asc");
					final List<MServiceBean> lstOrder2 = app.getBusinessDb().findAll(MServiceBean.class, "BespeakOn asc");
					listLenght = (lstOrder2 != null) ? lstOrder2.size() : 0;
					if (listLenght > 0)
					{
						for (int i = 0; i < listLenght; i++)
						{
							arrMOrders.add(lstOrder2.get(i));
							adapterItemCount++;
							myAdapter.notifyItemInserted(adapterItemCount);
						}
					}
					installOrderCount = (lstOrder != null) ? lstOrder.size() : 0;
					repairOrderCount = listLenght;
				}
				// Notifies the activity so it can redraw counts that depend on the totals set
				// above.
				if (getActivityImpl() != null)
					getActivityImpl().onViewChanged();

			}
			refreshView.refreshComplete();
		}
	}

	/**
	 * Empty hook for subclasses, called after a successful parse and before the spinner stops.
	 */
	protected void onLoadOrderListSucceed()
	{

	}

	/**
	 * Failure hook; by default it tells the activity to redraw, since the counts were just reset.
	 */
	protected void onLoadOrderListFailure()
	{
		notifyDataSetChanged();
	}

	protected void notifyDataSetChanged()
	{
		if (getActivityImpl() != null)
			getActivityImpl().onViewChanged();
	}

	/**
	 * Binds the rows of whichever list orderType selects. It also handles clicks on the row body
	 * and on the feedback label; which view was tapped is told apart by its id.
	 */
	private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener
	{

		/**
		 * Must follow the same orderType rule as getOrderFromNet and onClick, or positions would
		 * index the wrong list.
		 */
		@Override
		public int getListSize()
		{
			return orderType == OrderTypeEnum.Install ? arrIOrders.size()
					: (orderType == OrderTypeEnum.Repair ? arrMOrders.size() : arrAOrders.size());
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent)
		{

			return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
		}

		/**
		 * Reads every field from the bean that matches orderType into locals, then sets text and
		 * row visibility from the list type. Only repair beans supply the return-to-factory flag;
		 * for other types it stays 0.
		 */
		@Override
		protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			if (viewHolder instanceof ItemViewHolder)
			{
				ItemViewHolder holder = (ItemViewHolder) viewHolder;

				int abnormalState = 0;
				String docNo = "";
				String consumerName = "";
				String consumerMobile = "";
				String consumerPhone = "";
				String RegionName = "";
				String ProvinceName = "";
				String CityName = "";
				String AreaName = "";
				String Address = "";
				String Path = "";
				String Source = "";
				String ServiceTypeName = "";
				String BespeakOn = "";
				String BespeakRemark = "";
				int Reminder = 0;
				String ProductBigType = "";
				int DelType = 0;
				String CreatedOn = "";
				int backFactory = 0;
				String OperationType = "";

				// The position is stored in the row's tag, and onClick reads it back to find the
				// bean.
				holder.tLayout_orderContent.setTag(position);

				// Active orders carry the same type label as install orders.
				switch (orderType)
				{
					case Install:
						holder.txtOrderType.setText("安装单");
						break;
					case Repair:
						holder.txtOrderType.setText("维修单");
						break;
					case Active:
						holder.txtOrderType.setText("安装单");
						break;
					default:
						break;
				}

				//服务中心在抢单页面时，标题显示为 单据类型
				if (getApp().getUserInfo().getUserType() == UserTypeEnum.Center && getOrderListType() == OrderListTypeEnum.Grab)
				{
					holder.txtSourceTitle.setText("单据类型：");
				}

				//判断用户类型 来显示问题反馈  抢单 等待处理 正在处理 显示
				if (getOrderListType() == OrderListTypeEnum.Grab || getOrderListType() == OrderListTypeEnum.Wait || getOrderListType() == OrderListTypeEnum.Processing)
				{
					// In Grab, Wait and Processing lists the feedback label is shown only when the
					// user's employee flag is false; in other list types it is hidden.
					if (getApp().getUserInfo().isVanwardEmployee() == false)
					{
						holder.txtQuestionReponse.setVisibility(View.VISIBLE);
						holder.txtQuestionReponse.setTag(position);
					}
				} else
				{
					holder.txtQuestionReponse.setVisibility(View.GONE);
					holder.txtQuestionReponse.setTag(position);
				}
				// Set on every bind; the content row's listener is set once, in the ItemViewHolder
				// constructor.
				holder.txtQuestionReponse.setOnClickListener(this);

				if (orderType == OrderTypeEnum.Install)
				{
					IServiceBean item = arrIOrders.get(position);
					abnormalState = item.getAbnormalState();
					docNo = item.getDocNo();
					consumerName = item.getConsumerName();
					consumerMobile = item.getConsumerMobile();
					consumerPhone = item.getConsumerPhone();
					RegionName = item.getRegionName();
					ProvinceName = item.getProvinceName();
					CityName = item.getCityName();
					AreaName = item.getAreaName();
					Address = item.getAddress();
					Path = item.getPath();
					Source = item.getSource();
					ServiceTypeName = item.getServiceTypeName();
					BespeakOn = item.getBespeakOn();
					BespeakRemark = item.getBespeakRemark();
					Reminder = item.getReminder();
					ProductBigType = item.getProductBigType();
					DelType = item.getDelType();
					CreatedOn = item.getCreatedOn();
					OperationType = item.getOperationType();
				} else if (orderType == OrderTypeEnum.Repair)
				{

					MServiceBean item = arrMOrders.get(position);

					abnormalState = item.getAbnormalState();
					docNo = item.getDocNo();
					consumerName = item.getConsumerName();
					consumerMobile = item.getConsumerMobile();
					consumerPhone = item.getConsumerPhone();
					RegionName = item.getRegionName();
					ProvinceName = item.getProvinceName();
					CityName = item.getCityName();
					AreaName = item.getAreaName();
					Address = item.getAddress();
					Path = item.getPath();
					Source = item.getSource();
					ServiceTypeName = item.getServiceTypeName();
					BespeakOn = item.getBespeakOn();
					BespeakRemark = item.getBespeakRemark();
					Reminder = item.getReminder();
					ProductBigType = item.getProductBigType();
					DelType = item.getDelType();
					CreatedOn = item.getCreatedOn();
					OperationType = item.getOperationType();

					backFactory = item.getIsReturnFactory();
				} else
				{
					IServiceBean item = arrAOrders.get(position);

					abnormalState = item.getAbnormalState();
					docNo = item.getDocNo();
					consumerName = item.getConsumerName();
					consumerMobile = item.getConsumerMobile();
					consumerPhone = item.getConsumerPhone();
					RegionName = item.getRegionName();
					ProvinceName = item.getProvinceName();
					CityName = item.getCityName();
					AreaName = item.getAreaName();
					Address = item.getAddress();
					Path = item.getPath();
					Source = item.getSource();
					ServiceTypeName = item.getServiceTypeName();
					BespeakOn = item.getBespeakOn();
					BespeakRemark = item.getBespeakRemark();
					Reminder = item.getReminder();
					ProductBigType = item.getProductBigType();
					DelType = item.getDelType();
					CreatedOn = item.getCreatedOn();
					OperationType = item.getOperationType();
				}

				// The abnormal-state marker stays hidden for state 0 or 3 and is shown for any
				// other value.
				if (abnormalState == 0 || abnormalState == 3)
					holder.imageOrdertype.setVisibility(View.GONE);
				else
					holder.imageOrdertype.setVisibility(View.VISIBLE);

				// Rows are recycled, so each visibility and the status text are reset to defaults
				// before the list-type rules below hide some of them.
				holder.txtTime.setVisibility(View.GONE);
				holder.txtTime.setText("");
				holder.row_source.setVisibility(View.VISIBLE);
				holder.row_flow.setVisibility(View.VISIBLE);
				holder.row_phone.setVisibility(View.VISIBLE);
				holder.row_bespeakOn.setVisibility(View.VISIBLE);
				holder.row_reminder.setVisibility(View.VISIBLE);
				holder.row_bespeakOnDesc.setVisibility(View.VISIBLE);
				holder.row_productType.setVisibility(View.GONE);

				holder.txtOrderID.setText(docNo);
				holder.txtCustomerName.setText(consumerName);
				// The mobile number is preferred; the other phone number is used only when the
				// mobile is null or blank.
				if (consumerMobile == null || consumerMobile.toString().trim().length() == 0)
					holder.txtPhone.setText(consumerPhone);
				else
					holder.txtPhone.setText(consumerMobile);

				// The region is appended only when it is not null; for example province P, city C,
				// area A gives "P,C,A", and with region R gives "P,C,A,R".
				String prefixAddress = "";
				if (RegionName == null)
					prefixAddress = ProvinceName + "," + CityName + "," + AreaName;
				else
					prefixAddress = ProvinceName + "," + CityName + "," + AreaName + "," + RegionName;

				holder.txtPrefixAddress.setText(prefixAddress);
				holder.txtAddress.setText(Address);
				holder.txtFlow.setText(Path);
				holder.txtSource.setText(Source);
				holder.txtService.setText(ServiceTypeName);
				holder.txtBespeakOn.setText(StringUtil.formatDate(BespeakOn, "yyyy年MM月dd日 HH:mm"));
				holder.txtBespeakOnDesc.setText(BespeakRemark);
				holder.txtReminder.setText(String.valueOf(Reminder));
				holder.txtProductType.setText(ProductBigType);

				// Grab rows hide reminder, flow, phone and both appointment rows and show the
				// product type; Wait hides a zero reminder and both appointment rows.
				if (getOrderListType() == OrderListTypeEnum.Grab)
				{
					holder.row_reminder.setVisibility(View.GONE);
					holder.row_flow.setVisibility(View.GONE);
					holder.row_phone.setVisibility(View.GONE);

					holder.row_bespeakOn.setVisibility(View.GONE);
					holder.row_productType.setVisibility(View.VISIBLE);

					holder.row_bespeakOnDesc.setVisibility(View.GONE);
				} else if (getOrderListType() == OrderListTypeEnum.Wait)
				{
					if (Reminder == 0)
						holder.row_reminder.setVisibility(View.GONE);

					holder.row_bespeakOn.setVisibility(View.GONE);
					holder.row_bespeakOnDesc.setVisibility(View.GONE);
				} else
				{
					if (Reminder == 0)
						holder.row_reminder.setVisibility(View.GONE);

					// Other list types hide an appointment row only when its text is empty,
					// checked after formatting.
					if (holder.txtBespeakOn.getText().length() == 0)
						holder.row_bespeakOn.setVisibility(View.GONE);

					if (holder.txtBespeakOnDesc.getText().length() == 0)
					{
						holder.row_bespeakOnDesc.setVisibility(View.GONE);
					}
				}

				//如果属于返厂维修工单 那么要把标识显示
				if (getOrderListType() == OrderListTypeEnum.Finsh)
				{
					// For finished orders the status text shows the return-to-factory label, or
					// the cancelled label when DelType is 2; the cancelled check runs second, so
					// it wins when both hold.
					if (orderType == OrderTypeEnum.Repair && backFactory == 1)
					{
						holder.txtTime.setVisibility(View.VISIBLE);
						holder.txtTime.setText("旧件返厂");
					}

					if (DelType == 2)
					{
						holder.txtTime.setVisibility(View.VISIBLE);
						holder.txtTime.setText("已取消服务");
					}
				}

				holder.txtCreatedOn.setText(StringUtil.formatDate(CreatedOn, "yyyy年MM月dd日 HH:mm"));
				// The operation type is shown only offline, and only when it is not null or empty.
				if (!XMLUtils.isOnlineMode(getHolderActivity()))
				{
					holder.txtOperationType.setVisibility(StringUtil.isNullOrEmpty(OperationType) ? View.GONE : View.VISIBLE);
					holder.txtOperationType.setText(OperationType);
				}
			}
		}

		/**
		 * Both cases recover the bean from the position stored in the tapped view's tag, using the
		 * current orderType; if the lists were cleared since binding, the lookup can fail.
		 */
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.tLayout_orderContent:
					try
					{
						int position = (int) v.getTag();
						String docNo = "";
						String docGuid = "";
						int delType = 0;
						int status = 0;
						int sysType = 0;
						boolean partApply = false;
						boolean factoryBack = false;
						//服务中心是否申请取消
						boolean isApplyCancel = false;
						String applyCancelMsg = "";

						if (orderType == OrderTypeEnum.Install)
						{
							IServiceBean listItem = arrIOrders.get(position);
							docNo = listItem.getDocNo();
							docGuid = listItem.getDocGuid();
							delType = listItem.getDelType();
							status = listItem.getStatus();
							sysType = listItem.getSysType();
							isApplyCancel = listItem.isApplyCancel();
							applyCancelMsg = listItem.getApplyCancelMsg();
						} else if (orderType == OrderTypeEnum.Repair)
						{
							MServiceBean listItem = arrMOrders.get(position);
							docNo = listItem.getDocNo();
							docGuid = listItem.getDocGuid();
							delType = listItem.getDelType();
							status = listItem.getStatus();
							sysType = listItem.getSysType();
							partApply = listItem.getIsPartApply();
							factoryBack = (listItem.getIsReturnFactory() == 1) ? true : false;
							isApplyCancel = listItem.isApplyCancel();
							applyCancelMsg = listItem.getApplyCancelMsg();
						} else
						{
							IServiceBean listItem = arrAOrders.get(position);
							docNo = listItem.getDocNo();
							docGuid = listItem.getDocGuid();
							delType = listItem.getDelType();
							status = listItem.getStatus();
							sysType = listItem.getSysType();
							isApplyCancel = listItem.isApplyCancel();
							applyCancelMsg = listItem.getApplyCancelMsg();
						}

						// Finished orders always open the finished-order screen with request code
						// 1. Active orders are passed as list type 3 and order type 0, and the
						// part-apply and factory-return flags are set only for repair orders.
						if (getOrderListType() == OrderListTypeEnum.Finsh)
						{
							Intent intent = new Intent(getHolderActivity(), OrderFinishDetailActivity.class);
							intent.putExtra("OrderListType", (orderType == OrderTypeEnum.Active) ? 3 : getOrderListType().getValue());
							intent.putExtra("OrderType", (orderType == OrderTypeEnum.Active) ? 0 : orderType.getValue());
							intent.putExtra("OrderID", docGuid);
							intent.putExtra("DocNo", docNo);
							intent.putExtra("sysType", sysType);
							intent.putExtra("partApply", partApply);
							intent.putExtra("factoryBack", factoryBack);
							getHolderActivity().startActivityForResult(intent, 1);
						} else
						{
							// Rows with DelType 2 or status 5 open nothing.
							if (delType != 2 && status != 5)
							{
								// When the service centre has applied to cancel, its message is
								// shown in a dialog and the detail screen is not opened; this
								// break leaves the switch.
								if (isApplyCancel == true)
								{
									new MyAlertDialog.Builder(getHolderActivity()).setTitle("提示").setMessage(applyCancelMsg).setPositiveButton("确定", null).create()
											.show();

									break;
								}

								// Opens the order detail with request code 1, so the hosting
								// activity receives the result.
								Intent intent = new Intent(getHolderActivity(), OrderDetailActivity.class);
								intent.putExtra("OrderListType", getOrderListType().getValue());
								intent.putExtra("OrderType", orderType.getValue());
								intent.putExtra("OrderID", docGuid);
								getHolderActivity().startActivityForResult(intent, 1);
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				//问题反馈
				case R.id.txtQuestionReponse:
					String docNo = "";
					String docGuid = "";

					// The tag was set to the bind position when this label was bound.
					int position = (int) v.getTag();

					if (orderType == OrderTypeEnum.Install)
					{
						IServiceBean listItem = arrIOrders.get(position);
						docNo = listItem.getDocNo();
						docGuid = listItem.getDocGuid();
					} else if (orderType == OrderTypeEnum.Repair)
					{
						MServiceBean listItem = arrMOrders.get(position);
						docNo = listItem.getDocNo();
						docGuid = listItem.getDocGuid();
					} else
					{
						IServiceBean listItem = arrAOrders.get(position);
						docNo = listItem.getDocNo();
						docGuid = listItem.getDocGuid();
					}

					// The feedback screen gets a URL built from the app's develop type, the user,
					// the order's numbers and orderType, plus a fixed title.
					Intent senderIntent = new Intent(getHolderActivity(), SenderActivity.class);
					senderIntent.putExtra("url", Config.getFeedbackOrderUrl(getApp().getkDevelopType(), getApp().getUserInfo(), docNo, docGuid, orderType));
					senderIntent.putExtra("title", "问题反馈");
					getHolderActivity().startActivity(senderIntent);

					break;
				default:
					break;
			}
		}

		/**
		 * Caches the item views once per inflated row, so binding does no lookups.
		 */
		private class ItemViewHolder extends RecyclerView.ViewHolder
		{
			public TableLayout tLayout_orderContent = null;
			public TextView txtOrderType;
			public TableRow row_source;
			public TextView txtOrderID;
			public TextView txtTime;
			public TextView txtSource;
			public TextView txtCustomerName;
			public TextView txtPhone;
			public TextView txtAddress;
			public TextView txtFlow;
			public TableRow row_phone;
			public TableRow row_flow;
			public TableRow row_bespeakOn;
			public TextView txtBespeakOn;
			public TableRow row_bespeakOnDesc;
			public TextView txtBespeakOnDesc;
			public TableRow row_reminder;
			public TextView txtReminder;
			public TableRow row_productType;
			public TextView txtProductType;
			public ImageView imageOrdertype;
			public TextView txtCreatedOn;
			public TextView txtPrefixAddress;
			public TextView txtOperationType;
			//来源标题：服务中心在抢单页面时拿来显示单据类型
			public TextView txtSourceTitle;
			public TextView txtService;
			public TextView txtQuestionReponse;

			public ItemViewHolder(View itemView)
			{
				super(itemView);
				this.tLayout_orderContent = itemView.findViewById(R.id.tLayout_orderContent);
				// The content row's click goes to the enclosing adapter, which reads the position
				// from the row's tag.
				this.tLayout_orderContent.setOnClickListener(MyAdapter.this);
				this.txtOrderType = itemView.findViewById(R.id.txtOrderType);
				this.row_source = itemView.findViewById(R.id.row_source);
				this.txtOrderID = itemView.findViewById(R.id.txtOrderID);
				this.txtTime = itemView.findViewById(R.id.txtTime);
				this.txtSource = itemView.findViewById(R.id.txtSource);
				this.txtCustomerName = itemView.findViewById(R.id.txtCustomerName);
				this.txtPhone = itemView.findViewById(R.id.txtPhone);
				this.txtAddress = itemView.findViewById(R.id.txtAddress);
				this.txtFlow = itemView.findViewById(R.id.txtFlow);
				this.row_phone = itemView.findViewById(R.id.row_phone);
				this.row_flow = itemView.findViewById(R.id.row_flow);
				this.row_bespeakOn = itemView.findViewById(R.id.row_bespeakOn);
				this.txtBespeakOn = itemView.findViewById(R.id.txtBespeakOn);
				this.row_bespeakOnDesc = itemView.findViewById(R.id.row_bespeakOnDesc);
				this.txtBespeakOnDesc = itemView.findViewById(R.id.txtBespeakOnDesc);
				this.row_reminder = itemView.findViewById(R.id.row_reminder);
				this.txtReminder = itemView.findViewById(R.id.txtReminder);
				this.row_productType = itemView.findViewById(R.id.row_productType);
				this.txtProductType = itemView.findViewById(R.id.txtProductType);
				this.imageOrdertype = itemView.findViewById(R.id.imageOrdertype);
				this.txtCreatedOn = itemView.findViewById(R.id.txtCreatedOn);
				this.txtPrefixAddress = itemView.findViewById(R.id.txtPrefixAddress);
				this.txtOperationType = itemView.findViewById(R.id.txtOperationType);
				this.txtSourceTitle = itemView.findViewById(R.id.txt_source_title);
				this.txtService = itemView.findViewById(R.id.txtService);
				this.txtQuestionReponse = itemView.findViewById(R.id.txtQuestionReponse);
			}
		}
	}

	/**
	 * Static, so it holds the holder only through the field below, not as an implicit outer
	 * reference.
	 */
	private static final class MyPtrDefaultHandler extends PtrDefaultHandler
	{
		private OrderManagerHolder holder;

		public MyPtrDefaultHandler(OrderManagerHolder holder)
		{
			this.holder = holder;
		}

		/**
		 * Sets auto-load by list type before loading: off for Grab and Wait, equal to online mode
		 * for Processing, and on for Finsh. It then starts a first-page load that clears the
		 * lists.
		 */
		@Override
		public void onRefreshBegin(PtrFrameLayout frame)
		{
			// 下拉刷新开始后加载数据
			if (holder != null)
			{
				try
				{
					MyLog.i(holder.getHolderActivity(), "onRefreshBegin---");
					switch (holder.getOrderListType())
					{
						case Grab:
							holder.refreshView.setAutoLoadEnabled(false);
							break;
						case Wait:
							holder.refreshView.setAutoLoadEnabled(false);
							break;
						case Processing:
							holder.refreshView.setAutoLoadEnabled(XMLUtils.isOnlineMode(holder.getHolderActivity()));
							break;
						case Finsh:
							holder.refreshView.setAutoLoadEnabled(true);
							break;
						default:
							break;
					}

					// Passing true resets pageIndex to 1 and clears all lists before the request
					// goes out.
					holder.getOrderFromNet(true);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
