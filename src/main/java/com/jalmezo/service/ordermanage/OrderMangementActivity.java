/*
 * Shows a technician's work orders in a pull-to-refresh list. A top tab picks the list stage
 * (grab, wait, processing, finished) and a bottom tab picks the order type (install, repair,
 * active). Each tab callback calls refreshList, which stores orderListType and subType and starts
 * the list's auto refresh. The refresh handler then calls loadData(true), which either requests a
 * page from the server or, offline, reads processing orders from the local business database. Both
 * paths append to arrIOrders or arrMOrders, which MyAdapter chooses between by orderType, and then
 * write counts into the tab labels.
 */
package com.jalmezo.service.ordermanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.fragment.SearchFragment;
import com.jalmezo.service.listener.ISearchResult;
import com.jalmezo.service.model.GrabOrderCount;
import com.jalmezo.service.model.NameValue;
import com.jalmezo.service.model.OrderCount;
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
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.AutoLoadRecyclerView;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.listview.RefreshListView;
import com.jalmezo.service.widget.view.tabhost.MyTabHost;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the search dialog's ISearchResult, so onOK can store a new search key and restart
 * loading with it.
 */
public class OrderMangementActivity extends MyTitleActivity implements ISearchResult {

    // region 私有变量
    private ArrayList<IServiceBean> arrIOrders = null; // 工单数据源
    /**
     * Rows for every non-install type, while arrIOrders above holds install rows; both are created
     * lazily in getAdapter and emptied in place by clearList.
     */
    private ArrayList<MServiceBean> arrMOrders = null; // 工单数据源

    /**
     * Current bottom-tab type; it decides which list the adapter reads, which result type loadData
     * casts to, and the orderType request parameter.
     */
    private OrderTypeEnum orderType = OrderTypeEnum.Install; // 工单类型

    // 名称
    String[] names = null;
    // 值
    String[] values = null;

    // 工单状态
    private final String TEXT_GRAB = "抢单";
    private final String TEXT_WAIT = "待预约";
    private final String TEXT_PROCESS = "处理中";
    private final String TEXT_FINISHED = "已完成";
    // 筛选状态
    private final String TEXT_DAY = "当天";
    private final String TEXT_THREE = "3天内";
    private final String TEXT_WEEK = "一周后";
    private final String TEXT_OVER = "过期未上门";
    private final String TEXT_ALL = "全部";

    /**
     * Positions of the top tabs, in the same order as the label array built in setTopTabHost; the
     * tab switch and setTopTabText rely on this match.
     */
    private final int GRAB = 0;
    private final int WAIT = 1;
    private final int PROCESS = 2;
    private final int FINISHED = 3;

    /**
     * topTabDay is only looked up once loadOrderSubOptions receives filter options, so it stays
     * null until then and refreshList checks for that.
     */
    private MyTabHost topTab = null; // 顶部选项卡
    private MyTabHost topTabDay = null; // 顶部筛选选项卡

    /**
     * Positions of the bottom tabs, matching the label array in setBottomTabHost.
     */
    private final int INSTALL = 0;
    private final int REPAIR = 1;
    private final int ACTIVE = 2;

    private final String TEXT_INSTALL = "安装";
    private final String TEXT_REPAIR = "维修";
    private final String TEXT_ACTIVE = "激活";


    private MyTabHost bottomTab = null; // 底部选项卡

    /**
     * Set in initListView; getListView re-runs initListView if it is still null.
     */
    private RefreshListView refreshView = null;
    private MyAdapter adapter = null;

    /**
     * Stage last chosen through refreshList; read by the refresh handler, loadData, the adapter's
     * binding and the click handler.
     */
    private OrderListTypeEnum orderListType = OrderListTypeEnum.Grab; // 工单数据类别：抢单，待预约，处理中，已完成
    /**
     * Filter value for the processing stage; when empty, no FilterKey is sent and the filter tab
     * row is hidden.
     */
    private String subType = ""; // 工单筛选类别
    /**
     * Per-type counts from the last server list result, used for the bottom tab labels and the
     * summed top tab count.
     */
    private int installOrderCount = 0; // 安装工单数量
    private int repairOrderCount = 0; // 维修工单数量
    private int activeOrderCount = 0; // 激活工单数量

    /**
     * Next page to request; reset to 1 on pull-down and incremented only after a full page comes
     * back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Search key from the search dialog; sent with every list and grab-count request, and handed
     * back to the dialog as its start text.
     */
    private String searchString = "";
    // endregion 私有变量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is set up before the tabs so refreshView exists when tab callbacks start
        // refreshing. The bottom tab's selection is made before setBottomTabListener attaches its
        // listener, so that first selection does not trigger a reload.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);

        // Offline, the offline label is prefixed to the title.
        if (!XMLUtils.isOnlineMode(this)) {
            setTitleBarTitleText("离线" + getTitle());
        }
        initListView();
        setBottomTabHost(2);
        setTopTabHost();
        setBottomTabListener();

    }

    /**
     * Fetches the filter options for the processing stage and turns them into a second tab row,
     * whose first value becomes subType. With no options, or on a failure that is not a cancel, it
     * loads the processing stage unfiltered.
     */
    private void loadOrderSubOptions() {
        MyHttpUtils.getInstance().getOrderFilterOptions(this, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                // A null list is treated as empty.
                int listLenght = list != null ? list.size() : 0;
                if (listLenght > 0) {
                    // Names label the tabs and values at the same index are sent as the filter, so
                    // both arrays keep the order of the returned list.
                    List<NameValue> items = (List<NameValue>) list;
                    names = new String[items.size()];
                    values = new String[items.size()];
                    for (int j = 0; j < items.size(); j++) {
                        names[j] = items.get(j).getName();
                        values[j] = items.get(j).getValue();
                    }
                    topTabDay = (MyTabHost) findViewById(R.id.topTabhostDay);
                    topTabDay.setChildCount(names.length);
                    topTabDay.setTabIcon(null);
                    topTabDay.setTabText(names, R.drawable.tab_order_name_selector, R.drawable.tab_order_finished_detial_background_selector);
                    topTabDay.setVisibility(View.VISIBLE);
                    topTabDay.setOnTabChangedListener(new MyTabHost.onTabChangedListener() {
                        @Override
                        public void onTabChecked(int checkedTabPosition) {
                            // Each filter tab reloads the processing stage with the value at its
                            // position.
                            refreshList(OrderListTypeEnum.Processing, values[checkedTabPosition]);
                        }
                    });
                    // Selects the first filter tab and loads with its value; for example, options
                    // (A,a) and (B,b) give tabs A and B with subType a.
                    topTabDay.setCurrentTab(0);
                    refreshList(OrderListTypeEnum.Processing, values[0]);
                } else {
                    refreshList(OrderListTypeEnum.Processing, "");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                // A cancelled call does not fall back to the unfiltered load; refreshList cancels
                // this activity's requests itself before it starts a new refresh.
                if (returnCode != MyHttpUtils.EXCEPTION_CALL_IS_CANCELED) {
                    refreshList(OrderListTypeEnum.Processing, "");
                }
            }
        });
    }

    /**
     * Builds the stage tab row and picks the first stage. Online, it selects the wait tab and
     * requests the stage counts; offline, only the processing tab stays enabled and it is
     * selected.
     */
    private void setTopTabHost() {
        String[] tab_name = {TEXT_GRAB, TEXT_WAIT, TEXT_PROCESS, TEXT_FINISHED};
        topTab = (MyTabHost) findViewById(R.id.topTabhost);
        topTab.setChildCount(tab_name.length);
        topTab.setTabIcon(null);
        topTab.setTabText(tab_name, R.drawable.tab_order_name_selector, R.drawable.tab_order_finished_detial_background_selector);
        topTab.setOnTabChangedListener(new MyTabHost.onTabChangedListener() {

            @Override
            public void onTabChecked(int checkedTabPosition) {
                // The processing tab first loads its filter options and that callback does the
                // refresh; the other stages refresh at once with no filter.
                switch (checkedTabPosition) {
                    case PROCESS:
                        loadOrderSubOptions();
                        break;
                    case FINISHED:
                        refreshList(OrderListTypeEnum.Finsh, "");
                        break;
                    case WAIT:
                        refreshList(OrderListTypeEnum.Wait, "");
                        break;
                    case GRAB:
                        refreshList(OrderListTypeEnum.Grab, "");
                        break;
                }
            }
        });

        if (XMLUtils.isOnlineMode(this)) { // 如果是在线模式
            // The first stage is selected after a 200 ms delay posted on the tab view, not inside
            // this call.
            topTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topTab.setCurrentTab(WAIT);
                }
            }, 200);

            // Stage counts are requested only online, since getOrderCount goes to the server.
            loadCount();
        } else {
            // Offline, loadData has local rows only for the processing stage, so the other three
            // tabs are greyed out and disabled.
            topTab.setTabEnabled(GRAB, R.color.lightgray, false);
            topTab.setTabEnabled(WAIT, R.color.lightgray, false);
            topTab.setTabEnabled(FINISHED, R.color.lightgray, false);
            topTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topTab.setCurrentTab(PROCESS);
                }
            }, 200);
        }
    }

    /**
     * Sets the three type labels without counts, applies the bottom selectors and selects the
     * install tab.
     */
    private void setBottomTabHost(int bottomLen) { // 设置底部选项卡
        String[] tab_name = {TEXT_INSTALL, TEXT_REPAIR, TEXT_ACTIVE};
        MyTabHost bottomTab = getBottomTab();
        bottomTab.setChildCount(tab_name.length);
        bottomTab.setTabIcon(null);
        bottomTab.setTabText(tab_name, R.drawable.tab_order_bottom_name_selector);
        bottomTab.setTabBackground(R.drawable.tab_order_bottom_background_selector);
        bottomTab.setCurrentTab(INSTALL);
    }

    /**
     * Looks up the bottom tab view once and caches it in the field; setBottomTabHost and both
     * label setters go through it.
     */
    private MyTabHost getBottomTab() {
        if (this.bottomTab == null) { // 如果底部选项卡为空
            this.bottomTab = (MyTabHost) findViewById(R.id.tabhostBottom); // 获取选项卡
        }
        return this.bottomTab;
    }

    /**
     * Switching type keeps the current stage and filter and reloads the list.
     */
    private void setBottomTabListener() {
        getBottomTab().setOnTabChangedListener(new MyTabHost.onTabChangedListener() {
            @Override
            public void onTabChecked(int checkedTabPosition) { // 选项卡选中时的回调
                // Only positions INSTALL and REPAIR change orderType; for ACTIVE the previous type
                // stays and the list still reloads.
                switch (checkedTabPosition) {
                    case INSTALL:
                        orderType = OrderTypeEnum.Install;
                        break;
                    case REPAIR://维修
                        orderType = OrderTypeEnum.Repair;
                        break;
                }
                refreshList(orderListType, subType); // 刷新列表
            }

        });
    }

    /**
     * Writes the install and repair counts into the bottom labels; for example, counts 3 and 5
     * append (3) and (5). It does nothing if bottomTab has not been looked up yet, and rebuilds
     * the row first if it does not have three children.
     */
    private void setBottomTabText(String installCount, String repairCount) { // 设置底部选项卡文字，安装和维修
        if (bottomTab != null) { // 如果底部选项卡不为空
            int count = getBottomTab().getChildCount();
            if (count != 3) {
                setBottomTabHost(2);
            }
            bottomTab.setTabText(TEXT_INSTALL + "(" + installCount + ")", INSTALL); // 安装底部选项卡文字
            bottomTab.setTabText(TEXT_REPAIR + "(" + repairCount + ")", REPAIR); // 维修底部选项卡文字
        }
    }

    /**
     * Same as the two-count version but also fills the third label with the active count; loadData
     * uses it for the finished stage.
     */
    private void setBottomTabText(String installCount, String repairCount, String activeCount) { // 设置底部选项卡文字，安装、维修和激活
        if (bottomTab != null) { // 如果底部选项卡不为空
            int count = getBottomTab().getChildCount();
            if (count != 3) {
                setBottomTabHost(3);
            }
            bottomTab.setTabText(TEXT_INSTALL + "(" + installCount + ")", INSTALL); // 安装底部选项卡文字
            bottomTab.setTabText(TEXT_REPAIR + "(" + repairCount + ")", REPAIR); // 维修底部选项卡文字
            bottomTab.setTabText(TEXT_ACTIVE + "(" + activeCount + ")", ACTIVE); // 激活底部选项卡文字
        }
    }

    /**
     * On pull-down, decides whether load-more is allowed for the current stage and then reloads
     * from page one. Reaching the bottom of the list loads the next page.
     */
    private void initListView() {
        refreshView = (RefreshListView) findViewById(R.id.refreshView);
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                MyLog.i(OrderMangementActivity.this, "onRefreshBegin---");
                // Grab and wait get their whole list in one request, because loadData sends
                // pageSize 0, so load-more is off. Processing pages only online, since offline
                // reads all local rows at once, and finished always pages.
                switch (orderListType) {
                    case Grab:
                        getListView().setAutoLoadEnabled(false); // 抢单列表，不自动加载
                        break;
                    case Wait:
                        getListView().setAutoLoadEnabled(false); // 待预约列表，不自动加载
                        break;
                    case Processing:
                        getListView().setAutoLoadEnabled(XMLUtils.isOnlineMode(OrderMangementActivity.this)); // 在线时自动加载，离线不自动加载
                        break;
                    case Finsh:
                        getListView().setAutoLoadEnabled(true); // 完成列表，自动加载
                        break;
                }
                // true makes loadData restart at page one and clear both lists before fetching.
                loadData(true);
            }
        });
        refreshView.setLinearLayoutManager(); // 设置布局管理器

        // getAdapter also creates both backing lists, so they exist before any row is bound.
        refreshView.setAdapter(getAdapter());
        //设置自动加载更多监听
        refreshView.setOnLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadBegin() {
                MyLog.i(OrderMangementActivity.this, "onLoadMore Begin---");
                // false keeps the current pageIndex and appends the next page.
                loadData(false);
            }
        });
    }

    /**
     * Falls back to initListView when it is called before the view was set up.
     */
    private RefreshListView getListView() {
        if (refreshView == null) {
            initListView();
        }
        return refreshView;
    }

    /**
     * Creates each list only if it is null and the adapter only once, so callers share the same
     * instances for the life of the activity.
     */
    private MyAdapter getAdapter() {
        if (arrIOrders == null) {
            arrIOrders = new ArrayList<>();
        }
        if (arrMOrders == null) {
            arrMOrders = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new MyAdapter();
        }

        return adapter;
    }

    /**
     * Empties both lists in place; the adapter is not notified here, so callers must do that.
     */
    private void clearList() { // 清除数据源
        if (arrIOrders != null) {
            arrIOrders.clear();
        }
        if (arrMOrders != null) {
            arrMOrders.clear();
        }
    }

    // ***** 搜索，进入 *****//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Offline there is no search item, since loadData uses the search key only in server
        // requests.
        if (XMLUtils.isOnlineMode(this)) { // 在线状态显示搜索按钮
            // Item id 1 is the id onOptionsItemSelected checks.
            MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "搜索");
            item.setIcon(R.drawable.search);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case 1: // 打开搜索框
                Bundle bundle = new Bundle();
                // Passes the current stage to the dialog and pre-fills it with the last key; the
                // result comes back through onOK or onCancel.
                bundle.putInt("ListType", orderListType.getValue());
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setSearchResult(this);
                searchFragment.setArguments(bundle);
                searchFragment.setKeyString(searchString);
                searchFragment.show(getSupportFragmentManager(), "1");
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    // ***** 搜索，结束 *****//

    /**
     * 重新返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        数据
     */
    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) { // 页面返回
        // Request code 1 is the code the click handler uses to open both detail screens, so
        // RESULT_OK from either screen reloads the current list.
        super.onActivityResulted(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { // 如果已保存
            switch (requestCode) {
                case 1:
                    getListView().autoRefresh();
                    break;
            }
        }
    }

    // region 私有方法
    @Override
    protected void onDestroy() { // 清空缓冲数据
        super.onDestroy();
        // Resets paging and empties the lists when the activity is destroyed.
        pageIndex = 1;
        pageSize = 10;
        clearList();
    }

    /**
     * Every tab change goes through here. It stores the stage and filter, hides the filter tabs
     * when the filter is empty, and cancels a load in progress. It then starts a refresh, whose
     * handler calls loadData(true).
     */
    private void refreshList(OrderListTypeEnum listType, String subType) { // 刷新列表
        this.orderListType = listType; // 列表类别
        this.subType = subType; // 筛选条件
        // topTabDay is null until the processing filters have been loaded once.
        if (this.topTabDay != null) {
            this.topTabDay.setVisibility(subType.length() == 0 ? View.GONE : View.VISIBLE);
        }
        try {
            if (refreshView != null) {
                // If a refresh is already running, this activity's HTTP requests are cancelled and
                // the list state is reset so the new refresh can start.
                boolean isRefresh = refreshView.isRefreshing();
                if (isRefresh) {
                    MyHttpUtils.getInstance().cancelHttpRequest(this);
                    getListView().reset();
                }
            }
            getListView().autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a stage tab label, adding the count in brackets, or the plain label when the count is
     * 0; for example, Wait with 5 gives the wait label followed by (5). It relies on topTab having
     * been set by setTopTabHost.
     */
    public void setTopTabText(OrderListTypeEnum orderListTypeEnum, int count) {
        switch (orderListTypeEnum) {
            case Grab:
                topTab.setTabText(count == 0 ? TEXT_GRAB : (TEXT_GRAB + "(" + String.valueOf(count) + ")"), GRAB);
                break;
            case Wait:
                topTab.setTabText(count == 0 ? TEXT_WAIT : (TEXT_WAIT + "(" + String.valueOf(count) + ")"), WAIT);
                break;
            case Processing:
                topTab.setTabText(count == 0 ? TEXT_PROCESS : (TEXT_PROCESS + "(" + String.valueOf(count) + ")"), PROCESS);
                break;
            case Finsh:
                topTab.setTabText(count == 0 ? TEXT_FINISHED : (TEXT_FINISHED + "(" + String.valueOf(count) + ")"), FINISHED);
                break;
        }
    }

    /**
     * Requests the counts for wait, processing and finished and writes them into the top tabs; the
     * grab count comes from getGradOrderCount instead. A failure or an unexpected result leaves
     * the labels unchanged.
     */
    private void loadCount() { // 加载工单数量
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
            public void onPostFailure(int returnCode, String message) {

            }
        });
    }

    /**
     * Asks the server for the grab-order count of the type that is not selected, then combines it
     * with the selected type's count from the last list load. For example, with Repair selected
     * and repairOrderCount 6, a returned count of 4 shows install (4), repair (6) and grab (10).
     */
    private void getGradOrderCount() {
        RequestUrl requestUrl = new RequestUrl(this);
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetGrabOrderCount");
        requestUrl.setApiVersion("1.0");
        // Install selected sends the repair type value; any other selection sends the install
        // value.
        requestUrl.put("orderType", orderType == OrderTypeEnum.Install ? OrderTypeEnum.Repair.getValue() : OrderTypeEnum.Install.getValue());
        requestUrl.put("employeeID", getApp().getUserInfo().getUserId()); // 员工ID
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.setSearchKey(searchString);
        MyHttpUtils.getInstance().getGrabOrderCount(this, requestUrl, searchInfo, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                try {
                    GrabOrderCount orderCount = (GrabOrderCount) model;
                    // The answer is dropped if the user has left the grab stage in the meantime.
                    if (orderListType == OrderListTypeEnum.Grab) {
                        int gradOrderTotalCount = 0;
                        if (orderType == OrderTypeEnum.Repair) {
                            setBottomTabText(String.valueOf(orderCount.getGrapCount()), String.valueOf(repairOrderCount));
                            gradOrderTotalCount = orderCount.getGrapCount() + repairOrderCount;
                        } else {
                            setBottomTabText(String.valueOf(installOrderCount), String.valueOf(orderCount.getGrapCount()));
                            gradOrderTotalCount = orderCount.getGrapCount() + installOrderCount;
                        }
                        setTopTabText(orderListType, gradOrderTotalCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostFailure(int returnCode, String message) {

            }
        });
    }


    /**
     * 加载数据
     *
     * @param pullDownToRefresh 是否是下拉刷新
     */
    private void loadData(boolean pullDownToRefresh) {
        // A pull-down clears both lists and notifies the adapter before anything is fetched, so a
        // later result appends to an empty list.
        if (pullDownToRefresh) { // 如果是下拉刷新
            pageIndex = 1; // 第1页
            clearList(); // 清除列表
            getAdapter().notifyDataSetChanged(); // 刷新列表
        }
        // Online, each page is one GetOrders request; offline, rows come from the local database
        // and only for the processing stage.
        if (XMLUtils.isOnlineMode(this)) { // 如果是在线状态
            RequestUrl requestUrl = new RequestUrl(this);
            requestUrl.setHttps(false);
            requestUrl.setControlName("Order");
            requestUrl.setActionName("GetOrders");
            requestUrl.setApiVersion("1.0");
            requestUrl.put("pageIndex", pageIndex); // 请求页码
            requestUrl.put("pageSize", pageSize); // 请求数量
            requestUrl.put("orderListType", orderListType.getValue()); // 工单类别：抢单，待预约，处理中，已完成
            // FilterKey is sent only when a processing filter is set.
            if (subType.length() > 0) {
                requestUrl.put("FilterKey", subType); // 处理中的筛选条件
            }
            requestUrl.put("orderType", orderType.getValue()); // 工单类型：安装，维修
            requestUrl.put("employeeID", getApp().getUserInfo().getUserId()); // 员工ID
            // Grab and wait override the request's pageSize with 0 so the server returns the whole
            // list; the field pageSize stays 10 and is still used in the end-of-list check below.
            switch (orderListType) {
                case Grab:
                case Wait:
                    requestUrl.put("pageSize", 0); // 抢单，待预约，不用分页
                    break;
            }
            SearchInfo searchInfo = new SearchInfo();
            searchInfo.setSearchKey(searchString);
            // The item type of the result depends on orderType, so the branches below cast to
            // OrderListResult of IServiceBean or MServiceBean to match.
            MyHttpUtils.getInstance().getOrders(this, requestUrl, searchInfo, orderType, new ResponseModelListener() {
                @Override
                public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                    try {
                        // Insert notifications count on from the current item count, so a new page
                        // is appended after the rows already shown.
                        int adapterItemCount = getAdapter().getItemCount();
                        if (orderType == OrderTypeEnum.Install) {
                            OrderListResult<IServiceBean> orderListResult = (OrderListResult<IServiceBean>) model;
                            List<IServiceBean> list = orderListResult.getItem();
                            int listLenght = list != null ? list.size() : 0;
                            if (listLenght > 0) {
                                for (int i = 0; i < listLenght; i++) { // 遍历工单数组集合
                                    Object obj = orderListResult.getItem().get(i);
                                    if (obj instanceof IServiceBean) {
                                        IServiceBean order = (IServiceBean) obj;
                                        arrIOrders.add(order);
                                        adapterItemCount++;
                                        getAdapter().notifyItemInserted(adapterItemCount);
                                    }
                                }
                            }
                            // The three type counts are taken from every response and kept for the
                            // tab labels below.
                            installOrderCount = orderListResult.getICount(); // 安装工单，待处理工单
                            repairOrderCount = orderListResult.getMCount(); // 维修和移机工单：待处理工单
                            activeOrderCount = orderListResult.getACount(); // 激活工单：待处理工单
                            // A short page marks the end of the list. With pageSize 10, a page of
                            // 10 rows moves pageIndex from 1 to 2 and keeps load-more on, while 7
                            // rows turn load-more off and leave pageIndex at 1.
                            if (listLenght < pageSize) { // 如果返回数量少于请求数量，则为到底。即不自动加载
                                getListView().setAutoLoadEnabled(false); // 不自动加载列表
                            } else { // 页数+1
                                pageIndex++;
                            }
                        } else if (orderType == OrderTypeEnum.Repair) {
                            OrderListResult<MServiceBean> orderListResult = (OrderListResult<MServiceBean>) model;
                            List<MServiceBean> list = orderListResult.getItem();
                            int listLenght = list != null ? list.size() : 0;
                            if (listLenght > 0) {
                                for (int i = 0; i < listLenght; i++) { // 遍历工单数组集合
                                    Object obj = orderListResult.getItem().get(i);
                                    if (obj instanceof MServiceBean) {
                                        MServiceBean order = (MServiceBean) obj;
                                        arrMOrders.add(order);
                                        adapterItemCount++;
                                        getAdapter().notifyItemInserted(adapterItemCount);
                                    }
                                }
                            }
                            installOrderCount = orderListResult.getICount(); // 安装工单，待处理工单
                            repairOrderCount = orderListResult.getMCount(); // 维修和移机工单：待处理工单
                            activeOrderCount = orderListResult.getACount(); // 激活工单：待处理工单
                            if (listLenght < pageSize) { // 如果返回数量少于请求数量，则为到底。即不自动加载
                                getListView().setAutoLoadEnabled(false); // 不自动加载列表
                            } else { // 页数+1
                                pageIndex++;
                            }
                        } else {
                            // Any other type, such as Active, is read as IServiceBean rows into
                            // arrIOrders.
                            OrderListResult<IServiceBean> orderListResult = (OrderListResult<IServiceBean>) model;
                            List<IServiceBean> list = orderListResult.getItem();
                            int listLenght = list != null ? list.size() : 0;
                            if (listLenght > 0) {
                                for (int i = 0; i < listLenght; i++) { // 遍历工单数组集合
                                    Object obj = orderListResult.getItem().get(i);
                                    if (obj instanceof IServiceBean) {
                                        IServiceBean order = (IServiceBean) obj;
                                        arrIOrders.add(order);
                                        adapterItemCount++;
                                        getAdapter().notifyItemInserted(adapterItemCount);
                                    }
                                }
                            }
                            installOrderCount = orderListResult.getICount(); // 安装工单，待处理工单
                            repairOrderCount = orderListResult.getMCount(); // 维修和移机工单：待处理工单
                            activeOrderCount = orderListResult.getACount(); // 激活工单：待处理工单
                            if (listLenght < pageSize) { // 如果返回数量少于请求数量，则为到底。即不自动加载
                                getListView().setAutoLoadEnabled(false); // 不自动加载列表
                            } else { // 页数+1
                                pageIndex++;
                            }

                        }
                        // For grab, a second count is requested, and only online. For finished,
                        // all three type counts are summed on the top tab. Other stages show
                        // install plus repair, so 3 and 5 give 8.
                        if (orderListType == OrderListTypeEnum.Grab && XMLUtils.isOnlineMode(OrderMangementActivity.this)) { // 抢单
                            getGradOrderCount(); // 获取抢单数量
                        } else if (orderListType == OrderListTypeEnum.Finsh) { // 修改底部选项卡数量
                            // 如果是已完成底部安装、维修和激活数量
                            setBottomTabText(String.valueOf(installOrderCount), String.valueOf(repairOrderCount), String.valueOf(activeOrderCount));
                            setTopTabText(orderListType, installOrderCount + repairOrderCount + activeOrderCount);
                        } else {
                            setBottomTabText(String.valueOf(installOrderCount), String.valueOf(repairOrderCount));
                            setTopTabText(orderListType, installOrderCount + repairOrderCount);
                        }
                    } catch (Exception e) {
                        // A cast or data error shows a toast; the refresh and load-more states are
                        // still closed below.
                        ToastUtil.show(OrderMangementActivity.this, "加载出错");
                    }
                    // Both completion calls run after the try block whether or not it failed, so
                    // neither the pull header nor the load-more footer stays busy.
                    getListView().refreshComplete();
                    getListView().loadCompleted();
                }

                @Override
                public void onPostFailure(int returnCode, String message) {
                    // On failure the refresh ends, the footer shows a failed load, and the install
                    // and repair labels fall back to 0.
                    getListView().refreshComplete();
                    getListView().loadFailed();
                    setBottomTabText("0", "0"); // 加载失败，安装和维修都显示0
                    ToastUtil.showError(OrderMangementActivity.this, returnCode, message, "获取工单出错");
                }
            });
        } else {
            // Offline there is no paging, so load-more is turned off and everything is read in one
            // pass.
            getListView().setAutoLoadEnabled(false);
            // Only the processing stage has local rows; any other stage just ends the refresh with
            // an empty list.
            if (orderListType == OrderListTypeEnum.Processing) {
                int adapterItemCount = getAdapter().getItemCount();
                if (orderType == OrderTypeEnum.Install) {
                    // Install rows are filtered by the logged-in user's id and sorted by
                    // BespeakOn, oldest first.
                    List<IServiceBean> lstOrder = getApp().getBusinessDb().findAllByWhere(IServiceBean.class, "UserId='" + getApp().getUserInfo().getUserId() + "'", "BespeakOn asc");
                    int listLenght = lstOrder != null ? lstOrder.size() : 0;
                    if (listLenght > 0) {
                        for (int i = 0; i < listLenght; i++) { // 遍历工单数组集合
                            arrIOrders.add(lstOrder.get(i));
                            adapterItemCount++;
                            getAdapter().notifyItemInserted(adapterItemCount);
                        }
                    }
                    setBottomTabText(String.valueOf(listLenght), String.valueOf(0));
                    setTopTabText(orderListType, listLenght + 0);
                } else {
                    // For other types the user's install rows are still read, but only to count
                    // them for the labels. Repair rows are read without a user filter and sorted
                    // by BespeakOn.
                    List<IServiceBean> lstOrder = getApp().getBusinessDb().findAllByWhere(IServiceBean.class, "UserId='" + getApp().getUserInfo().getUserId() + "'", "BespeakOn asc");
                    List<MServiceBean> lstOrder2 = getApp().getBusinessDb().findAll(MServiceBean.class, "BespeakOn asc");
                    int listLenght = lstOrder2 != null ? lstOrder2.size() : 0;
                    if (listLenght > 0) {
                        for (int i = 0; i < listLenght; i++) { // 遍历工单数组集合
                            arrMOrders.add(lstOrder2.get(i));
                            adapterItemCount++;
                            getAdapter().notifyItemInserted(adapterItemCount);
                        }
                    }
                    // The labels use the sizes of both local lists; for example, 2 install and 3
                    // repair rows give a processing count of 5.
                    setBottomTabText(String.valueOf(lstOrder.size()), String.valueOf(lstOrder2.size()));
                    setTopTabText(orderListType, lstOrder.size() + lstOrder2.size());
                }
            }
            // Ends the pull-down state; offline, the load-more footer is not touched.
            getListView().refreshComplete();
        }
    }

    // endregion 私有方法

    @Override
    public void onOK(String keyString) {
        // The key is stored before refreshing because the refresh's loadData reads searchString
        // for the request.
        searchString = keyString;
        // 开始刷新
        getListView().autoRefreshDelayed();
    }

    /**
     * Cancelling the search keeps the previous key and the current list.
     */
    @Override
    public void onCancel() {

    }


    // region 内部类
    private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {

        /**
         * The row count follows orderType: install reads arrIOrders and every other type reads
         * arrMOrders.
         */
        @Override
        public int getListSize() {
            return (orderType == OrderTypeEnum.Install ? arrIOrders.size() : arrMOrders.size());
        }

        /**
         * Each row is inflated from item_order without attaching it to the parent, which the
         * RecyclerView does itself.
         */
        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // The position is stored on the clickable table so onClick can find the row again.
                itemHolder.tLayout_orderContent.setTag(position);
                // 以下界面还要调 按异常单状态确定 缺显示 按操作类别显示
                switch (orderType) { // 工单类型
                    // Active orders get the same type label as install orders.
                    case Install:
                        itemHolder.txtOrderType.setText("安装单");
                        break;
                    case Repair:
                        itemHolder.txtOrderType.setText("维修单");
                        break;
                    case Active:
                        itemHolder.txtOrderType.setText("安装单");
                        break;
                }
                // Both bean types have the same getters, so their fields are copied into locals
                // once and the display code below is shared.
                int abnormalState;
                String docNo, consumerName, consumerMobile, consumerPhone, RegionName, ProvinceName, CityName, AreaName, Address, Path, Source, BespeakOn, BespeakRemark, ProductBigType,
                        CreatedOn,OperationType;
                int Reminder, DelType;
                if (orderType == OrderTypeEnum.Install) {
                    final IServiceBean item = arrIOrders.get(position);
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
                    BespeakOn = item.getBespeakOn();
                    BespeakRemark = item.getBespeakRemark();
                    Reminder = item.getReminder();
                    ProductBigType = item.getProductBigType();
                    DelType = item.getDelType();
                    CreatedOn = item.getCreatedOn();
                    OperationType=item.getOperationType();
                } else {
                    final MServiceBean item = arrMOrders.get(position);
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
                    BespeakOn = item.getBespeakOn();
                    BespeakRemark = item.getBespeakRemark();
                    Reminder = item.getReminder();
                    ProductBigType = item.getProductBigType();
                    DelType = item.getDelType();
                    CreatedOn = item.getCreatedOn();
                    OperationType=item.getOperationType();
                }
                // The abnormal marker is hidden for states 0 and 3 and shown for every other
                // value.
                if (abnormalState == 0 || abnormalState == 3) {
                    itemHolder.imageOrdertype.setVisibility(View.GONE);
                } else {
                    itemHolder.imageOrdertype.setVisibility(View.VISIBLE);
                }
                // Every row is first reset to a default visibility, because a recycled holder may
                // still carry the hidden rows and extra text of an earlier item.
                itemHolder.txtTime.setVisibility(View.GONE);
                itemHolder.txtTime.setText("");
                itemHolder.row_source.setVisibility(View.VISIBLE);
                itemHolder.row_flow.setVisibility(View.VISIBLE);
                itemHolder.row_phone.setVisibility(View.VISIBLE);
                itemHolder.row_bespeakOn.setVisibility(View.VISIBLE);
                itemHolder.row_reminder.setVisibility(View.VISIBLE);
                itemHolder.row_bespeakOnDesc.setVisibility(View.VISIBLE);
                itemHolder.row_productType.setVisibility(View.GONE);

                itemHolder.txtOrderID.setText(docNo);
                itemHolder.txtCustomerName.setText(consumerName);
                // The mobile number is shown when set; the other phone number is shown only when
                // mobile is null or blank.
                if (consumerMobile == null || consumerMobile.toString().trim().length() == 0) {
                    itemHolder.txtPhone.setText(consumerPhone);
                } else {
                    itemHolder.txtPhone.setText(consumerMobile);
                }
                // Joins province, city and area with commas and adds the region when it is not
                // null, giving P,C,A or P,C,A,R.
                String prefixAddress = "";
                if (RegionName == null) {
                    prefixAddress = ProvinceName + "," + CityName + "," + AreaName;
                } else {
                    prefixAddress = ProvinceName + "," + CityName + "," + AreaName + "," + RegionName;
                }
                itemHolder.txtPrefixAddress.setText(prefixAddress);
                itemHolder.txtAddress.setText(Address);
                itemHolder.txtFlow.setText(Path);
                itemHolder.txtSource.setText(Source);
                // Both dates use the same pattern through StringUtil.formatDate; the appointment
                // row below is hidden when this text comes out empty.
                itemHolder.txtBespeakOn.setText(StringUtil.formatDate(BespeakOn, "yyyy年MM月dd日 HH:mm"));
                itemHolder.txtBespeakOnDesc.setText(BespeakRemark);
                itemHolder.txtReminder.setText(String.valueOf(Reminder));
                itemHolder.txtProductType.setText(ProductBigType);

                // Grab rows show the product type in place of the phone, route, reminder and
                // appointment rows.
                if (orderListType == OrderListTypeEnum.Grab) {
                    itemHolder.row_reminder.setVisibility(View.GONE);
                    itemHolder.row_flow.setVisibility(View.GONE);
                    itemHolder.row_phone.setVisibility(View.GONE);
                    itemHolder.row_bespeakOn.setVisibility(View.GONE);
                    itemHolder.row_productType.setVisibility(View.VISIBLE);
                    itemHolder.row_bespeakOnDesc.setVisibility(View.GONE);
                } else if (orderListType == OrderListTypeEnum.Wait) {
                    // Wait rows hide the reminder when its count is 0 and always hide both
                    // appointment rows.
                    if (Reminder == 0)
                        itemHolder.row_reminder.setVisibility(View.GONE);
                    // 屏蔽预约选项
                    itemHolder.row_bespeakOn.setVisibility(View.GONE);
                    itemHolder.row_bespeakOnDesc.setVisibility(View.GONE);
                } else {
                    // Other stages hide each optional row whose text is empty, and the reminder
                    // row when its count is 0.
                    if (Reminder == 0) {
                        itemHolder.row_reminder.setVisibility(View.GONE);
                    }
                    if (itemHolder.txtBespeakOn.getText().length() == 0) {
                        itemHolder.row_bespeakOn.setVisibility(View.GONE);
                    }
                    if (itemHolder.txtBespeakOnDesc.getText().length() == 0) {
                        itemHolder.row_bespeakOnDesc.setVisibility(View.GONE);
                    }
                }

                // Finished orders with DelType 2 show the cancelled-service note in the time
                // field.
                if (orderListType == OrderListTypeEnum.Finsh && DelType == 2) {
                    itemHolder.txtTime.setVisibility(View.VISIBLE);
                    itemHolder.txtTime.setText("已取消服务");
                }
                itemHolder.txtCreatedOn.setText(StringUtil.formatDate(CreatedOn, "yyyy年MM月dd日 HH:mm"));

                // Only offline is txtOperationType set: it is hidden when the value is null or
                // empty and shows the value otherwise.
                if (!XMLUtils.isOnlineMode(OrderMangementActivity.this)) {
                    itemHolder.txtOperationType.setVisibility(StringUtil.isNullOrEmpty(OperationType) ? View.GONE : View.VISIBLE);
                    itemHolder.txtOperationType.setText(OperationType);
                }
            }
        }

        /**
         * Opens a detail screen for the tapped row, chosen by stage and row state; request code 1
         * lets onActivityResulted reload after a save.
         */
        @Override
        public void onClick(View view) { // 列表点击，查看工单详情
            try {
                // The tag set in onBindItemViewHolder is the adapter position at bind time.
                int position = (Integer) view.getTag();
                String docNo, docGuid;
                int delType, status;
                boolean isApplyCancel = false;
                String applyCancelMsg = "";
                // Picks the list the same way getListSize does, so the position indexes the list
                // that was bound.
                if (orderType == OrderTypeEnum.Install) {
                    IServiceBean listItem = arrIOrders.get(position);
                    docNo = listItem.getDocNo();
                    docGuid = listItem.getDocGuid();
                    delType = listItem.getDelType();
                    status = listItem.getStatus();
                    isApplyCancel = listItem.isApplyCancel();
                    applyCancelMsg = listItem.getApplyCancelMsg();
                } else {
                    MServiceBean listItem = arrMOrders.get(position);
                    docNo = listItem.getDocNo();
                    docGuid = listItem.getDocGuid();
                    delType = listItem.getDelType();
                    status = listItem.getStatus();
                    isApplyCancel = listItem.isApplyCancel();
                    applyCancelMsg = listItem.getApplyCancelMsg();
                }

                // Finished rows open the finished-order detail screen and also pass the document
                // number.
                if (orderListType == OrderListTypeEnum.Finsh) {
                    Intent intent = new Intent(OrderMangementActivity.this, OrderFinishDetailActivity.class);
                    intent.putExtra("OrderListType", orderListType.getValue());
                    intent.putExtra("OrderType", orderType.getValue());
                    intent.putExtra("OrderID", docGuid);
                    intent.putExtra("DocNo", docNo);
                    startActivityAnimate(intent, 1);
                } else {
                    // Rows with DelType 2 or status 5 are not opened, and a customer cancel
                    // request only shows its message in a dialog.
                    if (delType == 2 || status == 5) {
                        // 不打开详情
                    } else if (isApplyCancel) { // 是否客户申请取消
                        new MyAlertDialog.Builder(OrderMangementActivity.this).setTitle("提示").setMessage(applyCancelMsg).setPositiveButton("确定", null).create().show();
                    } else {
                        // All other rows open the order detail screen with the stage, type and
                        // document guid.
                        Intent intent = new Intent(OrderMangementActivity.this, OrderDetailActivity.class);
                        intent.putExtra("OrderListType", orderListType.getValue());
                        intent.putExtra("OrderType", orderType.getValue());
                        intent.putExtra("OrderID", docGuid);
                        startActivityAnimate(intent, 1);
                    }
                }
            } catch (Exception e) {
                // A missing tag or an out-of-range position is printed and the tap does nothing.
                e.printStackTrace();
            }
        }


        /**
         * Holds the row's views, looked up once when the row is inflated.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TableLayout tLayout_orderContent = null;
            public TextView txtOrderType;
            public TableRow row_source;
            public TextView txtOrderID;
            public TextView txtTime;
            public TextView txtSource;
            public TextView txtCustomerName;
            public TextView txtPhone;
            public TextView txtAddress;
            public TextView txtFlow;//添加路程
            public TableRow row_phone;//添加不预约时 隐藏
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

            public ItemViewHolder(View itemView) {
                super(itemView);
                tLayout_orderContent = (TableLayout) itemView.findViewById(R.id.tLayout_orderContent);
                // Clicks anywhere on the table go to the adapter's onClick, which reads the
                // position from the table's tag.
                tLayout_orderContent.setOnClickListener(MyAdapter.this);
                txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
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
                txtPrefixAddress = (TextView) itemView.findViewById(R.id.txtPrefixAddress);
                txtOperationType = (TextView) itemView.findViewById(R.id.txtOperationType);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics come in pairs: onResume here and onPause below.
        MobclickAgent.onResume(this);          // Activity集成页面统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // endregion 内部类

}
