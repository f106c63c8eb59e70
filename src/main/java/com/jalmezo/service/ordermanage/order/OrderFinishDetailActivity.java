/*
 * Shows a finished install or repair order as a set of swipeable tabs and offers follow-up actions
 * on it from an action-bar menu. onCreate reads the order identity and flags from the launching
 * Intent. setTabHost then builds the tab strip from getTabName and the pages from getFragmentList,
 * so the two must stay in the same order and count. The menu's action dialog only opens once
 * OrderDetailFragment has loaded the order detail, and every action reads that detail. Results
 * from screens started here update the same detail object: added pictures clear its
 * supplementary-photo flag, and a returned payment flag sets its paid state.
 */
package com.jalmezo.service.ordermanage.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.productactivate.BluetoothActivity;
import com.jalmezo.service.activity.producthotspot.HotspotActivity;
import com.jalmezo.service.activity.share.LargeImageActivity;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.fragment.OrderDetailFragment;
import com.jalmezo.service.model.orderfinish.IOrderDetailBean;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.productactivate.ActivateOperationType;
import com.jalmezo.service.ordermanage.order.install.InstallFinishFragment;
import com.jalmezo.service.ordermanage.order.install.InstallMaterialsFragment;
import com.jalmezo.service.ordermanage.order.repair.RepairApplyFragment;
import com.jalmezo.service.ordermanage.order.repair.RepairFinishFragment;
import com.jalmezo.service.ordermanage.order.repair.RepairMaterialsFragment;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.OrderFinishDialog;
import com.jalmezo.service.widget.view.tabhost.MyTabHost;
import com.jalmezo.service.widget.view.tabhost.TabAdapter;

import java.util.ArrayList;

public class OrderFinishDetailActivity extends MyTitleActivity {
	/**
	 * Intent extra keys read in onCreate; several of them are reused as argument keys in the
	 * Bundles handed to the tab fragments.
	 */
	public static final String P_DOCNO = "DocNo";
	public static final String P_ORDER_ID = "OrderID";
	public static final String P_ORDER_TYPE = "OrderType";
	public static final String P_ORDER_LIST_TYPE = "OrderListType";
	public static final String P_SYSTYPE = "sysType";
	public static final String P_PART_APPLY = "partApply";
	public static final String P_FACTORY_BACK = "factoryBack";

	private String DocNo = "";
	OrderListTypeEnum orderListType;
	OrderTypeEnum orderType;
	String orderID;

	private int sysType = 0;

	private TabAdapter tabAdapter = null;
	OrderDetailFragment orderDetailFragment;
	InstallFinishFragment installFinishFragment;
	RepairFinishFragment repairFinishFragment;
	InstallMaterialsFragment installMaterialsFragment;
	RepairMaterialsFragment repairMaterialsFragment;

	RepairApplyFragment repairApplyFragment;
	boolean partApply;
	boolean factoryBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_finish_detail);
		// Missing extras fall back to the Grab list type and the Install order type, so an Intent
		// without them opens an install order.
		orderListType = OrderListTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_LIST_TYPE, OrderListTypeEnum.Grab.getValue()));
		orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
		orderID = getIntent().getStringExtra(P_ORDER_ID);
		DocNo = getIntent().getStringExtra(P_DOCNO);
		// sysType defaults to 0, and both partApply and factoryBack default to false, which gives
		// the three-tab layout.
		sysType = getIntent().getIntExtra(P_SYSTYPE, 0);
		partApply = getIntent().getBooleanExtra(P_PART_APPLY, false);
		factoryBack = getIntent().getBooleanExtra(P_FACTORY_BACK, false);

		switch (orderType) {
			case Install:
				setTitleBarTitleText("安装单详情");
				break;
			case Repair:
				setTitleBarTitleText("维修单详情");
				break;
		}
		// Must run after the extras are read, because the tab names and fragments are chosen from
		// orderType and partApply.
		setTabHost();
	}

	private int getTabTextBackground() {
		return R.drawable.tab_order_finished_detial_background_selector;
	}

	/**
	 * Only a repair order with partApply gets the fourth tab, matching the fourth fragment that
	 * getFragmentList adds under the same condition; an install order ignores partApply and always
	 * has three tabs.
	 */
	private String[] getTabName() {
		String[] installName;
		if (orderType == OrderTypeEnum.Repair && partApply)
			installName = new String[]{"工单信息", "完工信息", "物料信息", "配件申请"};
		else
			installName = new String[]{"工单信息", "完工信息", "物料信息"};
		return installName;
	}

	private int getTabNameColor() {
		return R.drawable.tab_order_name_selector;
	}

	/**
	 * Builds one page per tab name, in the same order: detail, finish, materials and, for a repair
	 * order with partApply, the part-application page. Each fragment gets an arguments Bundle with
	 * the order id and sysType; the detail fragment also gets the list type and order type, and
	 * the materials pages get the order type.
	 */
	private Fragment[] getFragmentList() {
		Fragment[] fragment;
		Bundle fragmentData = new Bundle();
		fragmentData.putInt(P_ORDER_LIST_TYPE, orderListType.getValue());
		fragmentData.putInt(P_ORDER_TYPE, orderType.getValue());
		fragmentData.putString(P_ORDER_ID, orderID);
		fragmentData.putInt(P_SYSTYPE, sysType);

		// Kept in a field because the menu, picture and result handlers all read the loaded order
		// detail from this instance.
		orderDetailFragment = new OrderDetailFragment();
		orderDetailFragment.setArguments(fragmentData);

		if (orderType == OrderTypeEnum.Install) {
			Bundle data = new Bundle();
			data.putString(P_ORDER_ID, orderID);
			data.putInt(P_SYSTYPE, sysType);
			installFinishFragment = new InstallFinishFragment();
			installFinishFragment.setArguments(data);

			Bundle args = new Bundle();
			args.putInt(P_ORDER_TYPE, orderType.getValue());
			args.putString(P_ORDER_ID, orderID);
			args.putInt(P_SYSTYPE, sysType);
			installMaterialsFragment = new InstallMaterialsFragment();
			installMaterialsFragment.setArguments(args);

			fragment = new Fragment[]{orderDetailFragment, installFinishFragment, installMaterialsFragment};
		} else {
			Bundle data = new Bundle();
			data.putString(P_ORDER_ID, orderID);
			data.putInt(P_SYSTYPE, sysType);
			repairFinishFragment = new RepairFinishFragment();
			repairFinishFragment.setArguments(data);

			Bundle args = new Bundle();
			args.putInt(P_ORDER_TYPE, orderType.getValue());
			args.putInt(P_SYSTYPE, sysType);
			args.putString(P_ORDER_ID, orderID);
			repairMaterialsFragment = new RepairMaterialsFragment();
			repairMaterialsFragment.setArguments(args);
			// factoryBack is added to the arguments only when the part-application page is
			// created.
			if (partApply) {
				repairApplyFragment = new RepairApplyFragment();
				args.putBoolean(P_FACTORY_BACK, factoryBack);
				repairApplyFragment.setArguments(args);

				fragment = new Fragment[]{orderDetailFragment, repairFinishFragment, repairMaterialsFragment, repairApplyFragment};
			} else {
				fragment = new Fragment[]{orderDetailFragment, repairFinishFragment, repairMaterialsFragment};
			}
		}
		return fragment;
	}


	private ViewPager getViewPager() {
		return (ViewPager) findViewById(R.id.viewPager);
	}

	/**
	 * The child count comes from getTabName, so the tab strip has the same length as the fragment
	 * array: 4 for a repair order with partApply, otherwise 3.
	 */
	private MyTabHost getMyTabHost() {
		MyTabHost tab = (MyTabHost) findViewById(R.id.topTabhost);
		tab.setChildCount(getTabName().length);
		tab.setTabIcon(null);
		tab.setTabText(getTabName(), getTabNameColor(), getTabTextBackground());
		return tab;
	}

	private void setTabHost() {
		// The adapter ties the fragment manager, pager, tab strip and pages together; tabAdapter
		// is read again later to save and restore the current tab.
		tabAdapter = new TabAdapter(getSupportFragmentManager(), null, getViewPager(), getMyTabHost(), getFragmentList()) {
			@Override
			public void onTabChecked(int tabPosition) {
				super.onTabChecked(tabPosition);
			}

		};
	}

	/**
	 * Restores the tab saved under "tabPosition"; getInt gives 0, the first tab, if the key is
	 * absent.
	 */
	private void setCurrentTab(Bundle savedInstanceState) {
		tabAdapter.setCurrentTab(savedInstanceState.getInt("tabPosition"));
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "tabPosition" key that setCurrentTab reads back.
		outState.putInt("tabPosition", getCurrentTab());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onRestoreInstanceState runs after onCreate has called setTabHost, so tabAdapter already
		// exists when the saved tab is applied.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
			setCurrentTab(savedInstanceState);
	}

	private int getCurrentTab() {
		return tabAdapter.getCurrentTab();
	}

	private Menu menu = null;// 当前活动的menu


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Stored so showGalleyMenu can reveal item 1 later; that call depends on this method
		// having run first.
		this.menu = menu;
		getMenuInflater();
		// Item id 1 is the only item added here; it starts hidden and is handled under case 1 in
		// onOptionsItemSelected.
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, "图册").setIcon(R.drawable.ic_menu_more_data).setVisible(false), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		if (!StringUtil.isNullOrEmpty(getApp().getUserInfo().getOpenIMAppKey()) &&
				!StringUtil.isNullOrEmpty(getApp().getUserInfo().getEServiceKey())) {

		} else {

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				// Until the detail fragment has loaded the order, a tap on item 1 is consumed and
				// does nothing.
				if (orderDetailFragment.getOrderDetail() != null) {
					OrderFinishDialog dialog = new OrderFinishDialog(this);
					// The dialog receives four flags: whether getPhotoArray found any photos, plus
					// the service record's isVwServiceFinish, isIssupplyphoto and isActivation
					// values.
					dialog.init(this,
							getPhotoArray().size() > 0, orderDetailFragment.getOrderDetail().getService().isVwServiceFinish(),
							orderDetailFragment.getOrderDetail().getService().isIssupplyphoto(),
							orderDetailFragment.getOrderDetail().getService().isActivation());
					dialog.setOnItemClickListener(new OrderFinishDialog.OnOrderFinishMenuSelectListener() {
						public void lookPicture() {
							lookPictureNow();
						}

						public void uploadOrder() {
							uploadOrderNow();
						}

						@Override
						public void addPicture() {
							IOrderDetailBean detailBean = orderDetailFragment.getOrderDetail();
							Intent intent = new Intent(OrderFinishDetailActivity.this, AddPictureActivity.class);
							intent.putExtra(AddPictureActivity.P_GUID, orderID);
							intent.putExtra(AddPictureActivity.P_ORDER_TYPE, orderType);
							intent.putExtra(AddPictureActivity.P_SERVICE, detailBean.getService());
							intent.putExtra(AddPictureActivity.P_PIC_NUM, detailBean.getService().getSupplementPhotoCount());
							// Request code 1 is handled in onActivityResulted, which clears the
							// supplementary-photo flag when this screen returns RESULT_OK.
							OrderFinishDetailActivity.this.startActivityForResult(intent, 1);
						}

						@Override
						public void activeProduct() {
							IOrderDetailBean detailBean = orderDetailFragment.getOrderDetail();
							// Activation type 3 lets the user choose between the Bluetooth and
							// hotspot screens, 1 goes straight to Bluetooth and 2 to hotspot; any
							// other value does nothing.
							if (detailBean.getService().getActivationType() == 3) {
								String[] items = {"蓝牙激活", "热点激活"};
								AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OrderFinishDetailActivity.this);
								alertBuilder.setTitle("请选择激活方式");
								alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface, int i) {
										switch (i) {
											case 0:
												showBluetoothActivate();
												break;
											case 1:
												showHotSpotActivate();
												break;
										}
										dialogInterface.dismiss();
									}
								});
								alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
									}
								});
								AlertDialog alertDialog = alertBuilder.create();
								alertDialog.show();
							} else if (detailBean.getService().getActivationType() == 1)
								showBluetoothActivate();
							else if (detailBean.getService().getActivationType() == 2)
								showHotSpotActivate();
						}
					});
					// Above SDK 18 the four-argument showAsDropDown is used, otherwise the
					// three-argument form; both anchor the dialog to the action bar's custom view.
					if (Build.VERSION.SDK_INT > 18)
						dialog.showAsDropDown(getSupportActionBar().getCustomView(), 0, 0, 5);
					else
						dialog.showAsDropDown(getSupportActionBar().getCustomView(), 0, 0);
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Starts the Bluetooth screen in activate mode with the service's DocNo and BarCode; OrderType
	 * is always sent as Install, whatever this order's type is.
	 */
	private void showBluetoothActivate() {
		IOrderDetailBean detailBean = orderDetailFragment.getOrderDetail();
		Intent intent = new Intent(this, BluetoothActivity.class);
		intent.putExtra("ActivateOperationType", ActivateOperationType.Activate.getValue());
		intent.putExtra("DocNo", detailBean.getService().getDocNo());
		intent.putExtra("BarCode", detailBean.getService().getBarCode());
		intent.putExtra("OrderType", OrderTypeEnum.Install.getValue());
		startActivity(intent);
	}


	/**
	 * Sends the same extras as showBluetoothActivate, but to the hotspot screen.
	 */
	private void showHotSpotActivate() {
		IOrderDetailBean detailBean = orderDetailFragment.getOrderDetail();
		Intent intent = new Intent(this, HotspotActivity.class);
		intent.putExtra("ActivateOperationType", ActivateOperationType.Activate.getValue());
		intent.putExtra("DocNo", detailBean.getService().getDocNo());
		intent.putExtra("BarCode", detailBean.getService().getBarCode());
		intent.putExtra("OrderType", OrderTypeEnum.Install.getValue());
		startActivity(intent);
	}

	/**
	 * Sends the order's DocGuid with 0 for an install order and 1 for any other type; the success
	 * message and the failure message are both shown as a toast.
	 */
	private void uploadOrderNow() {
		MyHttpUtils.getInstance().uploadOrder(
				this,
				orderDetailFragment.getOrderDetail().getService().getDocGuid(),
				orderType == OrderTypeEnum.Install ? 0 : 1, new ResponseMessageListener() {
					@Override
					public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
						ToastUtil.show(OrderFinishDetailActivity.this, message);
					}

					@Override
					public void onPostFailure(int returnCode, String errorMessage) {
						ToastUtil.show(OrderFinishDetailActivity.this, errorMessage);
					}
				});
	}

	/**
	 * Opens the large-image viewer with the photo copies and the order type; if the detail is not
	 * loaded, nothing is started.
	 */
	private void lookPictureNow() {
		Intent intent = new Intent(this, LargeImageActivity.class);
		IOrderDetailBean orderDetailInfo = orderDetailFragment.getOrderDetail();
		if (orderDetailInfo != null) {
			intent.putParcelableArrayListExtra("photos", getPhotoArray());
			intent.putExtra("OrderType", orderType.getValue());
			startActivityAnimate(intent);
		}
	}

	/**
	 * Returns an empty list when the detail or its photo list is null, which the menu dialog
	 * treats as having no photos. Each entry is a new IPhotoInfo that carries only the full path
	 * and title of its source entry.
	 */
	private ArrayList<IPhotoInfo> getPhotoArray() {
		IOrderDetailBean orderDetailInfo = orderDetailFragment.getOrderDetail();
		ArrayList<IPhotoInfo> arr = new ArrayList<>();
		if (orderDetailInfo != null && orderDetailInfo.getPhoto() != null) {
			for (IPhotoInfo bean : orderDetailInfo.getPhoto()) {
				String url = bean.getFullPath();
				IPhotoInfo newBean = new IPhotoInfo();
				newBean.setFullPath(url);
				newBean.setTitle(bean.getTitle());
				arr.add(newBean);
			}
		}
		return arr;
	}

	/**
	 * Item 1 is added hidden in onCreateOptionsMenu; this makes it visible, so it needs that
	 * method to have run and stored menu.
	 */
	public void showGalleyMenu() {
		menu.findItem(1).setVisible(true);
	}


	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Acts only on RESULT_OK and updates the detail object in place, so a result has an effect
	 * only if the order detail is already loaded.
	 */
	@Override
	protected void onActivityResulted(int requestCode, int resultCode,
                                      Intent data) {
		super.onActivityResulted(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (orderDetailFragment.getOrderDetail() != null)
						orderDetailFragment.getOrderDetail().getService().setIssupplyphoto(false);
					break;
				case 2:
					if (data != null && orderDetailFragment.getOrderDetail() != null) {

						// Reads the same "paySuccess" key that PayMoneyActivity puts into its
						// result Intent, and treats a missing key as false.
						boolean paySuccess = data.getBooleanExtra("paySuccess",false);
						orderDetailFragment.getOrderDetail().getService().setPaySuccess(paySuccess);
					}
					break;
			}
		}
	}
}
