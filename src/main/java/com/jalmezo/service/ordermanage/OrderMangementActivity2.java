/*
 * Shows service orders in four pages (grab, waiting, processing and finished), each held by its
 * own holder whose root view is swapped into one content layout. A top tab bar picks the page, a
 * bottom bar sets the order type (install, repair, active) on all holders, and a second-level bar
 * shows server-supplied filter options only on the processing page. Holder index, top tab position
 * and the GRAB..FINISHED constants must stay in the same order, because tab positions are used
 * directly as list indexes. lastTab records the page currently attached; changeTabPage and
 * refreshTabPage move it, and the day-bar listener reads it. Search results come back through
 * onOK, and holders report count changes through onViewChanged.
 */
package com.jalmezo.service.ordermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.fragment.SearchFragment;
import com.jalmezo.service.listener.ISearchResult;
import com.jalmezo.service.model.NameValue;
import com.jalmezo.service.model.OrderCount;
import com.jalmezo.service.ordermanage.view.FinishedOrderHolder;
import com.jalmezo.service.ordermanage.view.GradOrderHolder;
import com.jalmezo.service.ordermanage.view.OrderManagerViewHolderImpl;
import com.jalmezo.service.ordermanage.view.ProcessingOrderHolder;
import com.jalmezo.service.ordermanage.view.WaittingOrderHolder;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivityImpl;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.tabhost.MyTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理，默认显示待预约界面
 * 
 */
public class OrderMangementActivity2 extends MyTitleActivity implements BaseActivityImpl, ISearchResult {

	/**
	 * 管理订单界面集合
	 */
	private final List<OrderManagerViewHolderImpl> holderList = new ArrayList<OrderManagerViewHolderImpl>();

	/**
	 * 顶部工具条
	 */
	private MyTabHost topTab = null;

	/**
	 * 底部工具条
	 */
	private MyTabHost bottomTab = null;

	/**
	 * 用于显示订单管理中扣信息内容的布局
	 */
	private FrameLayout fLayout_content = null;

	/**
	 * 主要用于工具条第二级时间
	 */
	private MyTabHost topTabDay = null;

	/**
	 * 订单管理中二级列表显示
	 */
	private String[] subNames = null;
	/**
	 * Filter values paired by index with subNames; the chosen one is passed to the processing
	 * holder through setSubOrderType.
	 */
	private String[] subValues = null;

	/**
	 * 常量：第一级化条显示文字
	 */
	private final String TEXT_GRAB = "抢单";
	/**
	 * setTopTabText uses these labels and appends a count in parentheses when the count is
	 * positive.
	 */
	private final String TEXT_WAIT = "待预约";
	private final String TEXT_PROCESS = "处理中";
	private final String TEXT_FINISHED = "已完成";

	/**
	 * 抢单
	 */
	private final int GRAB = 0;
	/**
	 * 待预约
	 */
	private final int WAIT = 1;
	/**
	 * 处理中
	 */
	private final int PROCESS = 2;
	/**
	 * 完成
	 */
	private final int FINISHED = 3;

	/**
	 * 最后一个被选中的工具条
	 */
	private int lastTab = GRAB;

	/**
	 * 第一级工具条点击事件<br>
	 * 改变页面显示
	 * 
	 */
	private final MyTabHost.onTabChangedListener onTabChangedListener = new MyTabHost.onTabChangedListener() {

		// changeTabPage ignores a click on the page already shown, because it compares the
		// position with lastTab.
		@Override
		public void onTabChecked(int tabPosition) {
			// 显示选中的工具条
			changeTabPage(tabPosition);
		}
	};

	/**
	 * 第2级工具条显示：安装名称
	 */
	private final int INSTALL = 0;
	/**
	 * 第2级工具条显示：维修名称
	 */
	private final int REPAIR = 1;
	/**
	 * 第2级工具条显示：激活名称
	 */
	private final int ACTIVE = 2;
	private final String TEXT_INSTALL = "安装";
	private final String TEXT_REPAIR = "维修";
	private final String TEXT_ACTIVE = "激活";
	/**
	 * The array order must match INSTALL, REPAIR and ACTIVE, since the bottom bar's positions are
	 * used as those indexes.
	 */
	private final String[] tab_name = { TEXT_INSTALL, TEXT_REPAIR, TEXT_ACTIVE, };

	/**
	 * 2级工具条改变时调用
	 */
	private final MyTabHost.onTabChangedListener bottomTabhostListener = new MyTabHost.onTabChangedListener() {

		@Override
		public void onTabChecked(final int tabPosition) {
			// The type is set on every holder, so a later page switch keeps the chosen type. Only
			// the visible page reloads now.
			try {
				int listSize = holderList.size();

				OrderManagerViewHolderImpl currentHolderImpl;
				for (int i = 0; i < listSize; i++) {
					currentHolderImpl = holderList.get(i);
					currentHolderImpl.setOrderType(OrderTypeEnum.valueOf(tabPosition));
					// This index test works only because holderList is in the same order as the
					// top tab positions.
					if (i == topTab.getCurrentTab()) {
						currentHolderImpl.refreshList();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 当处理中订单被点击时执行
	 */
	private final MyTabHost.onTabChangedListener topTabDayListener = new MyTabHost.onTabChangedListener() {

		@Override
		public void onTabChecked(int tabPosition) {
			try {
				// Uses lastTab, the page actually attached, rather than asking the top bar. Only
				// the processing page takes a filter value; any other page has its filter cleared.
				OrderManagerViewHolderImpl currentHolderImpl = holderList.get(lastTab);
				OrderListTypeEnum orderListType = currentHolderImpl.getOrderListType();
				if (OrderListTypeEnum.Processing.equals(orderListType))
					currentHolderImpl.setSubOrderType(subValues[tabPosition]);
				else
					currentHolderImpl.setSubOrderType("");
				// The list reloads only when the reported position matches the day bar's current
				// tab.
				if (tabPosition == topTabDay.getCurrentTab()) {
					currentHolderImpl.refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_order_manager);
		// The caller receives RESULT_OK however this screen is left.
		setResult(RESULT_OK);
		// In offline mode the title gets an offline prefix.
		if (!XMLUtils.isOnlineMode(this)) {
			setTitleBarTitleText("离线" + getTitle());
		}
		// 用于显示内容界面的布局
		fLayout_content = (FrameLayout) findViewById(R.id.fLayout_content);

		// 添加界面
		// 抢单
		holderList.add(new GradOrderHolder());
		// 待预约
		holderList.add(new WaittingOrderHolder());
		// Added in the order GRAB, WAIT, PROCESS, FINISHED so that holderList.get(tabIndex)
		// returns the matching page.
		holderList.add(new ProcessingOrderHolder());
		holderList.add(new FinishedOrderHolder());

		// Every holder gets this activity as its callback target and builds its view against
		// fLayout_content before any tab bar exists.
		for (OrderManagerViewHolderImpl holderImpl : holderList) {
			holderImpl.setActivityImpl(this);
			holderImpl.onAdateprViewCreate(this, fLayout_content);
		}

		// The bottom bar is set up first so bottomTab exists before the top bar's delayed
		// selection or count loading can call setBottomTabText.
		initBottomTabhost();

		initTitleName();

		// 先初始化顶部工具条
		initTopTabhost();

		// 后初始化第二级工具条
		initTopDayTabhost();
	}

	/**
	 * 初始化子线工具条名称及数量
	 */
	private void initTopDayTabhost() {

		// 首先获得工具条中名称及对应值
		MyHttpUtils.getInstance().getOrderFilterOptions(this, new ResponseListListener() {

			@Override
			public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
				// A null list is treated like an empty one and goes to the failure path.
				int listLenght = 0;
				if (list != null)
					listLenght = list.size();
				if (listLenght > 0) {
					// Unchecked cast. The elements are assumed to be NameValue.
					List<NameValue> items = (List<NameValue>) list;

					// subNames and subValues are filled from the same NameValue at each index, so
					// day tab i filters by subValues[i]. If the list is null or empty, both arrays
					// stay null and the day bar is never set up; the lists then open unfiltered.
					subNames = new String[items.size()];
					subValues = new String[items.size()];
					for (int i = 0; i < items.size(); i++) {
						subNames[i] = items.get(i).getName();
						subValues[i] = items.get(i).getValue();
					}

					/**
					 * 显示：第2级工具条
					 */
					topTabDay = (MyTabHost) findViewById(R.id.topTabhostDay);

					// One day tab per filter option, using the same indexes as subNames and
					// subValues.
					topTabDay.setChildCount(subNames.length);

					topTabDay.setTabIcon(null);

					topTabDay.setTabText(subNames, R.drawable.tab_order_name_selector,
							R.drawable.tab_order_finished_detial_background_selector, 12);

					// The bar stays hidden until changeTabPage opens the processing page.
					topTabDay.setVisibility(View.GONE);

					topTabDay.setOnTabChangedListener(topTabDayListener);

					// changeTabPage uses topTabDay on every switch, so the default page (WAIT
					// online, PROCESS offline) is opened only after this callback has assigned it.
					// If lastTab already equals it, nothing changes.
					changeTabPage(XMLUtils.isOnlineMode(OrderMangementActivity2.this) ? WAIT : PROCESS);
				} else {
					// An empty option list is handled as a failure so that the default page still
					// opens.
					onPostFailure(returnCode, message);
				}
			}

			// A cancelled call leaves the page unchanged.
			@Override
			public void onPostFailure(int returnCode, String message) {
				// Without filter options the lists open unfiltered, with no day bar.
				if (returnCode != MyHttpUtils.EXCEPTION_CALL_IS_CANCELED) {
					changeTabPage(XMLUtils.isOnlineMode(OrderMangementActivity2.this) ? WAIT : PROCESS);
				}
			}
		});

	}

	/**
	 * Shows the group name from the logged-in user's info held by App.
	 */
	private void initTitleName() {

		final TextView txt_company_name = (TextView) findViewById(R.id.txt_company_name);
		txt_company_name.setText(App.getSuperContext().getUserInfo().getGroupName());
	}

	/**
	 * Gives the holders access to this Activity through BaseActivityImpl.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onViewChanged() {
		// The labels are updated at once if a top tab is selected. Otherwise one retry is posted
		// 600 ms later, for example while the top bar's delayed default selection is still
		// pending.
		if (topTab != null && topTab.getCurrentTab() >= 0) {
			updateText();
		} else {
			topTab.postDelayed(new Runnable() {

				@Override
				public void run() {
					updateText();
				}
			}, 600L);
		}
	}

	/**
	 * Builds the top and bottom labels from the visible holder's counts. On the finished page all
	 * three counts are summed and the active tab is shown: install 3, repair 2, active 1 gives the
	 * finished label a count of 6. Other pages sum only install and repair, so 3 and 2 give 5, and
	 * the active tab is hidden.
	 */
	private void updateText() {
		try {
			OrderManagerViewHolderImpl currentHolderImpl = holderList.get(topTab.getCurrentTab());
			if (currentHolderImpl.getOrderListType() == OrderListTypeEnum.Finsh) {
				// Only the finished page counts active orders.
				int sumCount = currentHolderImpl.getInstallOrderCount() + currentHolderImpl.getRepairOrderCount() + currentHolderImpl.getActiveOrderCount();
				setTopTabText(currentHolderImpl.getOrderListType(), sumCount);
				setBottomTabText(currentHolderImpl.getInstallOrderCount(), currentHolderImpl.getRepairOrderCount(), currentHolderImpl.getActiveOrderCount());
			} else {
				setTopTabText(currentHolderImpl.getOrderListType(), currentHolderImpl.getInstallOrderCount() + currentHolderImpl.getRepairOrderCount());
				setBottomTabText(currentHolderImpl.getInstallOrderCount(), currentHolderImpl.getRepairOrderCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The search item, id 1, is added only in online mode, so offline there is no search.
		if (XMLUtils.isOnlineMode(this))
			MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, "搜索").setIcon(R.drawable.search), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean intercept;
		switch (item.getItemId()) {
		// 搜索
		case 1:
			try {
				// The search dialog gets the visible page's list type and its current key, so it
				// opens prefilled. This activity receives the result through onOK or onCancel.
				OrderManagerViewHolderImpl currentHolderImpl = holderList.get(topTab.getCurrentTab());
				Bundle bundle = new Bundle();
				bundle.putInt("ListType", currentHolderImpl.getOrderListType().getValue());
				SearchFragment searchFragment = new SearchFragment();
				searchFragment.setSearchResult(this);
				searchFragment.setArguments(bundle);
				searchFragment.setKeyString(currentHolderImpl.getSearchKey());
				searchFragment.show(getSupportFragmentManager(), "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Item 1 is always reported as handled, even if opening the dialog threw.
			intercept = true;
			break;

		default:
			intercept = super.onOptionsItemSelected(item);
			break;
		}
		return intercept;
	}

	@Override
	protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
		super.onActivityResulted(requestCode, resultCode, data);
		try {
			// Only request code 1 with RESULT_OK is handled.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 1:
					// A Type extra of 2 moves the top bar to index 3 (FINISHED) before reloading.
					// Any other result reloads the visible page.
					if (data != null && data.getIntExtra("Type", -1) == 2) {
						topTab.setCurrentTab(3);
						OrderManagerViewHolderImpl currentHolderImpl = holderList.get(topTab.getCurrentTab());
						currentHolderImpl.refreshList();
					} else {
						OrderManagerViewHolderImpl currentHolderImpl = holderList.get(topTab.getCurrentTab());
						currentHolderImpl.refreshList();
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each holder is told the activity is being destroyed, and null entries are skipped.
		if (holderList != null) {
			for (OrderManagerViewHolderImpl holderImpl : holderList) {
				if (holderImpl != null) {
					holderImpl.onActivityDestroy(this);
				}
			}
		}
	}

	@Override
	public void onOK(String key) {
		try {
			OrderManagerViewHolderImpl currentHolderImpl = holderList.get(topTab.getCurrentTab());
			// On the processing tab with its day bar, a search goes through refreshTabPage and
			// selects the last day option. Otherwise it only stores the key and reloads.
			if (topTab.getCurrentTab() == PROCESS && topTabDay != null) {
				// getChildCount() - 1 is the last day option: with three options, index 2 is used.
				refreshTabPage(topTabDay.getChildCount() - 1, key);
			} else {
				currentHolderImpl.setSearchKey(key);
				currentHolderImpl.refreshList();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cancelling changes nothing; the page keeps its previous search key.
	 */
	@Override
	public void onCancel() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking must be paired with onPause.
		MobclickAgent.onResume(this);    
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/************************************************** 工具条设置 *********************************************************************/

	/**
	 * 初始化工具条显示
	 */
	private void initTopTabhost() {

		// The order matches GRAB, WAIT, PROCESS and FINISHED, and so the holderList indexes.
		final String[] tab_name = { TEXT_GRAB, TEXT_WAIT, TEXT_PROCESS, TEXT_FINISHED };
		topTab = (MyTabHost) findViewById(R.id.topTabhost);
		// 首先设置子容器个数
		topTab.setChildCount(tab_name.length);
		// 设置显示图标
		topTab.setTabIcon(null);
		// 显示文字
		topTab.setTabText(tab_name, R.drawable.tab_order_name_selector, R.drawable.tab_order_finished_detial_background_selector);
		// 设置事件
		topTab.setOnTabChangedListener(onTabChangedListener);
		// Online, WAIT is selected after 500 ms and the per-status counts are fetched. Offline,
		// every page except PROCESS is greyed out and disabled, and PROCESS is selected after the
		// same delay.
		if (XMLUtils.isOnlineMode(this)) {
			// 默认选中待预约
			topTab.postDelayed(new Runnable() {

				@Override
				public void run() {
					topTab.setCurrentTab(WAIT);
				}
			}, 500L);

			loadCount();
		} else {
			topTab.setTabEnabled(GRAB, R.color.lightgray, false);
			topTab.setTabEnabled(WAIT, R.color.lightgray, false);
			topTab.setTabEnabled(FINISHED, R.color.lightgray, false);
			topTab.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					topTab.setCurrentTab(PROCESS);
				}
			}, 500L);
			
		}

	}

	/**
	 * 设置工具条显示标题及
	 * 
	 * @param orderListTypeEnum
	 *            显示的工具条项目
	 * @param count
	 *            工具条文字后面括号里的显示数量
	 */
	public void setTopTabText(OrderListTypeEnum orderListTypeEnum, int count) {
		// A count of 0 or less shows the bare label, so 0 waiting orders gives the plain waiting
		// label and 4 gives it with "(4)". Grab is never given a count by loadCount.
		switch (orderListTypeEnum) {
		case Grab:
			topTab.setTabText(count <= 0 ? TEXT_GRAB : TEXT_GRAB + "(" + String.valueOf(count) + ")", GRAB);
			break;
		case Wait:
			topTab.setTabText(count <= 0 ? TEXT_WAIT : TEXT_WAIT + "(" + String.valueOf(count) + ")", WAIT);
			break;
		case Processing:
			topTab.setTabText(count <= 0 ? TEXT_PROCESS : TEXT_PROCESS + "(" + String.valueOf(count) + ")", PROCESS);
			break;
		case Finsh:
			topTab.setTabText(count <= 0 ? TEXT_FINISHED : TEXT_FINISHED + "(" + String.valueOf(count) + ")", FINISHED);
			break;
		}
	}

	/**
	 * 展示某一工具条内容.
	 * 
	 * @param currentTab
	 *            要显示的工具条
	 */
	private void changeTabPage(int currentTab) {
		try {
			// Clicking the tab already shown does nothing. A switch needs fLayout_content. With the
			// day bar, the processing tab also needs subValues[0]; without it, no filter is set.
			if (lastTab != currentTab && fLayout_content != null && holderList != null) {
				// The outgoing holder is read before lastTab is overwritten, so it can be detached
				// below.
				OrderManagerViewHolderImpl lastHolderImpl = holderList.get(lastTab);
				// 将工具条更新为现在显示最新的工具条
				lastTab = currentTab;

				OrderManagerViewHolderImpl currentHolderImpl = holderList.get(currentTab);
				// 判断显示的工具条是不是第二级
				if (currentTab == PROCESS && topTabDay != null) {
					// 设置二级工具条显示
					topTabDay.setVisibility(View.VISIBLE);
					currentHolderImpl.setSubOrderType(subValues[0]);
					topTabDay.setCurrentTab(0);
				} else {

                    // 隐藏二级工具条
                    if (topTabDay != null) topTabDay.setVisibility(View.GONE);
                    currentHolderImpl.setSubOrderType("");
				}
				// Swap order: clear the container, detach the old holder, add the new root, clear
				// the search key, then attach. Because the key is cleared before attach, a new
				// page never reuses a search from its previous visit.
				fLayout_content.removeAllViews();
				lastHolderImpl.onRootViewDetachedToAdapterView(this, fLayout_content);
				fLayout_content.addView(currentHolderImpl.getRootView());
				currentHolderImpl.setSearchKey("");
				currentHolderImpl.onRootViewAttachedToAdapterView(this, fLayout_content);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将界面刷新到指定的二级线中
	 * 
	 * @param dayTab
	 *            第二级工具条位置，0为第一个，以此类推
	 */
	private  void refreshTabPage(int dayTab, String searchKey) {
		// Unlike changeTabPage, this always runs, keeps the given search key and reloads the list.
		// It needs topTabDay and subValues to be set, which onOK checks through topTabDay.
		try {
			if (fLayout_content != null && holderList != null) {
				// 将工具条更新为现在显示最新的工具条
				lastTab = PROCESS;

				// lastTab is set first, so both lookups return the processing holder, which is
				// then detached and reattached in place.
				OrderManagerViewHolderImpl lastHolderImpl = holderList.get(lastTab);
				OrderManagerViewHolderImpl currentHolderImpl = holderList.get(lastTab);
				currentHolderImpl.setSearchKey(searchKey);
				// If this selection reaches onTabChangedListener, changeTabPage finds lastTab
				// already at PROCESS and does nothing, so the key set above is kept.
				topTab.setCurrentTab(lastTab);
				// 设置二级工具条显示
				topTabDay.setVisibility(View.VISIBLE);

				// dayTab must be a valid index into subValues.
				currentHolderImpl.setSubOrderType(subValues[dayTab]);
				topTabDay.setCurrentTab(dayTab);

				fLayout_content.removeAllViews();
				lastHolderImpl.onRootViewDetachedToAdapterView(this, fLayout_content);
				fLayout_content.addView(currentHolderImpl.getRootView());
				currentHolderImpl.onRootViewAttachedToAdapterView(this, fLayout_content);
				currentHolderImpl.refreshList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化底部工具条
	 */
	private void initBottomTabhost() {
		// INSTALL is selected before the listener is attached, so that first selection cannot
		// reach bottomTabhostListener. The active tab stays hidden until the finished page shows
		// it.
		bottomTab = (MyTabHost) findViewById(R.id.tabhostBottom);
		// 首先设置子容器个数
		bottomTab.setChildCount(tab_name.length);
		// 设置显示图标
		bottomTab.setTabIcon(null);
		// 显示文字
		bottomTab.setTabText(tab_name, R.drawable.tab_order_bottom_name_selector);

		// 设置工具按钮背景
		bottomTab.setTabBackground(R.drawable.tab_order_bottom_background_selector);

		bottomTab.setCurrentTab(INSTALL);
		// 设置监听
		bottomTab.setOnTabChangedListener(bottomTabhostListener);

		bottomTab.hideTabPosition(ACTIVE);
	}

	/**
	 * 设置底部2个工具条值
	 * 
	 * @param installCount
	 *            安装工具条中数量
	 * @param repairCount
	 *            维修工具条中数量
	 */
	private void setBottomTabText(int installCount, int repairCount) {
		// Unlike the top labels, zero counts are still shown, for example "(0)".
		if (bottomTab != null) {
			bottomTab.hideTabPosition(ACTIVE);
			bottomTab.setTabText(TEXT_INSTALL + "(" + installCount + ")", INSTALL);
			bottomTab.setTabText(TEXT_REPAIR + "(" + repairCount + ")", REPAIR);
		}
	}

	/**
	 * 设置底部3个工具条值
	 * 
	 * @param installCount
	 *            安装工具条中数量
	 * @param repairCount
	 *            维修工具条中数量
	 * @param activeCount
	 *            激活工具条中数量
	 */
	private void setBottomTabText(int installCount, int repairCount, int activeCount) {
		if (bottomTab != null) {
			bottomTab.showTabPosition(ACTIVE);
			bottomTab.setTabText(TEXT_INSTALL + "(" + installCount + ")", INSTALL);
			bottomTab.setTabText(TEXT_REPAIR + "(" + repairCount + ")", REPAIR);
			bottomTab.setTabText(TEXT_ACTIVE + "(" + activeCount + ")", ACTIVE);
		}
	}

	/**
	 * 获得详细订单数量
	 */
	private void loadCount() {
		// Fills the waiting, processing and finished labels from the server counts. A bad model or
		// a failed call leaves the labels plain, and updateText later overwrites them with the
		// visible holder's own counts.
		MyHttpUtils.getInstance().getOrderCount(this, new ResponseModelListener() {

			@Override
			public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
				try {
					OrderCount orderCount = (OrderCount) model;
					setTopTabText(OrderListTypeEnum.Wait, orderCount.getWaitCount());
					setTopTabText(OrderListTypeEnum.Processing, orderCount.getProcessingCount());
					setTopTabText(OrderListTypeEnum.Finsh, orderCount.getFinshCount());
				} catch (Exception e) {
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
			}
		});
	}

}
