/*
 * Lets the user pick a product from a paged list, filtered by the brand and product type passed in
 * the Intent and by the search text, and returns the pick to the caller through setResult.
 * onCreate reads the extras and calls initListView, which wires the pull-to-refresh handler and
 * the load-more listener to loadData. The first window focus, or the search menu item, sets the
 * canPullDown flag and calls autoRefresh, and onRefreshBegin then calls loadData(true). Pages come
 * from the server when online and from the local database otherwise, and are appended to
 * arrProducts, which MyAdapter reads. A click returns at once for Install orders; for other order
 * types it first asks the server for a warranty day type.
 */
package com.jalmezo.service.activity.orderfinish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.orderfinish.ProductBean;
import com.jalmezo.service.model.orderfinish.ProductSearchBean;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.AutoLoadRecyclerView;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.listview.RefreshListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BrandProductActivity extends MyTitleActivity {

    /**
     * Intent extra keys the caller uses to pass filter and order context; onCreate reads each one
     * once.
     */
    public static final String P_BRAND_ID = "BrandID";
    public static final String P_BRAND_NAME = "BrandName";
    public static final String P_PRODUCT_TYPE_ID = "ProductTypeID";
    public static final String P_PRODUCT_TYPE_NAME = "ProductTypeName";
    public static final String P_SERVICETYPEGUID = "serviceTypeGuid";
    public static final String P_ORDER_TYPE = "OrderType";
    public static final String P_ORDER_DOCGUID = "OrderDocGuid";
    public static final String P_CREATEDUNITGUID = "createdUnitGuid";
    public static final String P_ORDERCREATEDON = "orderCreatedOn";
    public static final String P_ProductServiceTypeGuid = "ProductServiceTypeGuid";

    EditText editTextKey;
    LinearLayout linearMenu;

    /**
     * Backing list shared by loadData, which clears and appends to it, and MyAdapter, which reads
     * it. It is created inside getAdapter, which initListView calls during onCreate, so it exists
     * before any load.
     */
    ArrayList<ProductBean> arrProducts;

    /**
     * One-based index of the next page to fetch. It advances only when a full page arrives.
     * Example: with pageSize 10, a page of 10 moves it from 1 to 2; a page of 7 leaves it at 1 and
     * turns auto-load off.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Makes the first load run only on the first time the window gains focus.
     */
    private boolean firstLoadData = false;


    private String brandID;
    private String brandName;
    private String productTypeID;
    private String productTypeName;
    private String serviceTypeGuid;
    private OrderTypeEnum orderType;
    private String docGuid;
    private String createdUnitGuid;
    private String orderCreatedOn;
    private String productServiceTypeGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_product);
        this.brandID = getIntent().getStringExtra(P_BRAND_ID);
        this.brandName = getIntent().getStringExtra(P_BRAND_NAME);
        this.productTypeID = getIntent().getStringExtra(P_PRODUCT_TYPE_ID);
        this.productTypeName = getIntent().getStringExtra(P_PRODUCT_TYPE_NAME);
        this.serviceTypeGuid = getIntent().getStringExtra(P_SERVICETYPEGUID);
        // A missing order type extra falls back to the Install value.
        this.orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
        this.docGuid = getIntent().getStringExtra(P_ORDER_DOCGUID);
        this.createdUnitGuid = getIntent().getStringExtra(P_CREATEDUNITGUID);
        this.orderCreatedOn = getIntent().getStringExtra(P_ORDERCREATEDON);
        this.productServiceTypeGuid = getIntent().getStringExtra(P_ProductServiceTypeGuid);
        setTitleBarTitleText(brandName + "-" + productTypeName);

        editTextKey = findViewById(R.id.editTextKey);
        linearMenu = findViewById(R.id.linearMenu);

        initListView();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once, when focus is first gained: it hides the keyboard, sets the pull-down flag
        // and starts the first refresh. If editTextKey is null, the flag is still set, so no first
        // load happens later.
        if (hasFocus && (!firstLoadData)) {
            firstLoadData = true;

            if (editTextKey != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextKey.getWindowToken(), 0);

                setCanPullDown(true);
                getListView().autoRefresh();
            }
        }

    }

    /**
     * One-shot permission for a refresh. It is set just before autoRefresh and cleared in
     * checkCanDoRefresh, so a pull gesture made by the user without a prior search or first load
     * is refused.
     */
    private boolean canPullDown = false;

    public boolean isCanPullDown() {
        return canPullDown;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }
    private RefreshListView refreshView = null;
    private void initListView(){
        refreshView = this.findViewById(R.id.refreshView);

        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // only a programmatic refresh (search / first load) may pull down, once
                boolean canPull = false;
                // The flag is reset before the default check, so one armed request allows at most
                // one refresh even if the default check refuses it.
                if (isCanPullDown()) {
                    setCanPullDown(false);

                    canPull = super.checkCanDoRefresh(frame, content, header);
                }

                return canPull;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MyLog.i(BrandProductActivity.this, "onRefreshBegin---");

                // Turns load-more back on, because the last page of an earlier search may have
                // turned it off.
                getListView().setAutoLoadEnabled(true);
                loadData(true);
            }
        });
        ItemDeviderDecoration itemDeviderDecoration = new ItemDeviderDecoration(this, 4, 4, true, false);
        itemDeviderDecoration.setDividerColor(0x19000000);
        refreshView.setLinearLayoutManager();
        refreshView.addItemDecoration(itemDeviderDecoration);
        refreshView.setAdapter(getAdapter());
        // Scrolling to the end appends the next page without clearing the list.
        refreshView.setOnLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadBegin() {
                loadData(false);
            }
        });
    }
    /**
     * Builds the list on demand if it is used before initListView has run.
     */
    public RefreshListView getListView(){
        if (refreshView==null){
            initListView();
        }
        return refreshView;
    }
    private MyAdapter adapter = null;
    /**
     * Creates both the backing list and the single adapter on the first call; later calls return
     * the same instance.
     */
    private MyAdapter getAdapter(){
        if (arrProducts==null)
            arrProducts = new ArrayList<>();
        if (adapter==null){
            adapter = new MyAdapter();
        }
        return adapter;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected matches as the search action.
        MenuItem item = menu.add(Menu.NONE,1,Menu.NONE,"查询").setTitle("查询");
        MenuItemCompat.setShowAsAction(item,MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // Search: hides the keyboard, then sets the flag and starts a refresh. The refresh
            // reaches loadData(true), which rereads the search text from editTextKey.
            case 1:
                handled = true;

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextKey.getWindowToken(), 0);

                setCanPullDown(true);
                getListView().autoRefresh();
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * When pullDownToRefresh is true, it restarts at page 1 and empties the list before fetching,
     * so results never mix across searches. When false, it appends pageIndex's page.
     */
    private void loadData(boolean pullDownToRefresh) {
        if (pullDownToRefresh) {
            pageIndex = 1;
            arrProducts.clear();
            getAdapter().notifyDataSetChanged();
        }

        this.linearMenu.setVisibility(View.VISIBLE);

        // Online mode queries the server asynchronously; otherwise the local database is queried
        // on the calling thread.
        if (XMLUtils.isOnlineMode(this)) {
            final RequestUrl rUrl = new RequestUrl(this);
            rUrl.setHttps(false);
            rUrl.setControlName("OrderFinish");
            rUrl.setActionName("SearchProduct2");
            rUrl.setApiVersion("1.0");

            rUrl.put("pageIndex", pageIndex);
            rUrl.put("pageSize", pageSize);
            rUrl.put("docGuid", this.docGuid);
            rUrl.put("orderType", this.orderType.getValue());

            // The key is trimmed, so whitespace-only input searches with an empty key.
            String s = editTextKey.getText().toString();
            s = s.trim();

            ProductSearchBean searchInfo = new ProductSearchBean();
            searchInfo.setProductTypeGuid(productTypeID);
            searchInfo.setBrandGuid(brandID);
            searchInfo.setSearchKey(s);

            MyHttpUtils.getInstance().getProduct(this, rUrl, searchInfo, new ResponseListListener() {
                @Override
                public void onPostResponse(int code, List<?> result, String msg, boolean isBackgroundSucceed) {
                    try {
                        // New rows are inserted starting at the adapter's current count. Example:
                        // a count of 20 and 10 results give insertions at positions 20 to 29.
                        // Entries that are not ProductBean are skipped, but they still count
                        // toward size for paging.
                        int oldSize = getAdapter().getItemCount();
                        int pos = oldSize;
                        int size = result == null ? 0 : result.size();
                        if (size > 0) {

                            for (int i=0; i<size; i++) {
                                Object obj = result.get(i);
                                if (obj instanceof ProductBean) {
                                    arrProducts.add((ProductBean)obj);
                                    getAdapter().notifyItemInserted(pos++);
                                }

                            }

                        }

                        // A short or empty page means the end was reached, so load-more is turned
                        // off; only a full page advances pageIndex.
                        if (size < pageSize) {
                            getListView().setAutoLoadEnabled(false);
                        } else {
                            pageIndex += 1;
                        }
                    } catch (Exception e) {
                        showMsg("加载产品出错");
                    }

                    // Both completion calls run after either kind of load, so whichever indicator
                    // is showing stops.
                    getListView().refreshComplete();
                    getListView().loadCompleted();
                }
                @Override
                public void onPostFailure(int errorCode, String errorMsg) {
                    getListView().refreshComplete();
                    getListView().loadFailed();

                    ToastUtil.showError(BrandProductActivity.this, errorCode, errorMsg, "加载产品出错");
                }

            });
        } else {
            int pos = 0;
            int oldSize = getAdapter().getItemCount();
            // Besides the search filters, the offline query also narrows by created unit, the
            // user's group, order creation date and both service type ids, and it pages with
            // pageSize and pageIndex.
            List<ProductBean> result = ProductBean.allByProductTypeID(getApp().getBaseDb(), this.productTypeID, this.brandID, this.createdUnitGuid, getApp().getUserInfo().getGroupId(), this.orderCreatedOn, this.productServiceTypeGuid, this.serviceTypeGuid, pageSize, pageIndex, editTextKey.getText().toString().trim());
            int size = result == null ? 0 : result.size();
            if (size > 0) {

                for (int i=0; i<size; i++) {
                    ProductBean obj = result.get(i);
                    arrProducts.add(obj);
                    // The position is derived from the count before the loop, so with oldSize 10
                    // and i 3 the row goes in at position 13.
                    pos = oldSize + i;
                    getAdapter().notifyItemInserted(pos);
                }

            }
            if (size < pageSize) {
                getListView().setAutoLoadEnabled(false);
            } else {
                pageIndex += 1;
            }
            getListView().refreshComplete();
            getListView().loadCompleted();
        }
    }

    /**
     * Renders arrProducts and acts as the single click listener for every row; the bind step
     * stores each row's position in the row view's tag so onClick can find its product.
     */
    private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener  {
        @Override
        public int getListSize() {
            return arrProducts.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder (LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_brandproduct, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if ( holder instanceof  ItemViewHolder) {
                try {
                    ProductBean item = arrProducts.get(position);
                    ItemViewHolder vh = (ItemViewHolder) holder;
                    vh.itemView.setTag(position);
                    vh.txtSpecs.setText(item.getSPECS());
                    vh.txtName.setText(item.getName());

                    // An empty group name hides the label, so recycled rows don't keep an earlier
                    // row's group.
                    if (item.getGroupName().equals("")) {
                        vh.groupName.setVisibility(View.GONE);
                    } else {
                        vh.groupName.setText(item.getGroupName());
                        vh.groupName.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {}
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Reads the position stored as the tag in onBindItemViewHolder.
                int position = (int)v.getTag();

                final ProductBean item = arrProducts.get(position);
                // Install orders return the product at once with a WarrantyDayType of -1 and make
                // no server call.
                if (orderType == OrderTypeEnum.Install) {
                    Bundle b = new Bundle();
                    b.putSerializable("ProductBean", item);
                    b.putInt("WarrantyDayType", -1);

                    Intent data = new Intent();
                    data.putExtras(b);
                    setResult(RESULT_OK, data);
                    finishAnimate();
                } else {

                    // Other order types block with a progress dialog while the server computes the
                    // warranty day type for this product, service type and order.
                    showProgressDialog("检查产品保修期...");

                    RequestUrl rUrl = new RequestUrl(BrandProductActivity.this);
                    rUrl.setHttps(false);
                    rUrl.setControlName("OrderFinish");
                    rUrl.setActionName("GetWarrantyDayTypeByProduct2");
                    rUrl.setApiVersion("1.0");
                    rUrl.put("productGuid", item.getDocGuid());
                    rUrl.put("serviceTypeGuid", serviceTypeGuid);
                    rUrl.put("orderType", orderType.getValue());
                    rUrl.put("docGuid", docGuid);

                    MyHttpUtils.getInstance().getProductWarrantyDay(BrandProductActivity.this, rUrl, new ResponseModelListener() {
                        @Override
                        public void onPostResponse(Object result, String msg, boolean isBackgroundSucceed) {
                            hideProgressDialog();

                            try {
                                // The result is cast to Integer; if that fails, the activity stays
                                // open and shows an error message.
                                Integer warrantyDayType = (Integer)result;

                                Bundle b = new Bundle();
                                b.putSerializable("ProductBean", item);
                                b.putInt("WarrantyDayType", warrantyDayType);

                                Intent data = new Intent();
                                data.putExtras(b);
                                setResult(RESULT_OK, data);
                                finishAnimate();
                            } catch (Exception e) {
                                showMsg("检查产品保修期出错");
                            }
                        }
                        @Override
                        public void onPostFailure(int errorCode, String errorMsg) {
                            // On failure, the dialog is closed and the activity stays open so the
                            // user can pick again.
                            hideProgressDialog();

                            ToastUtil.showError(BrandProductActivity.this, errorCode, errorMsg, "检查产品保修期出错");
                        }
                    });
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView groupName;
            public TextView txtSpecs;
            public TextView txtName;

            public ItemViewHolder(View view) {
                super(view);
                // Every row shares the enclosing adapter as its click listener.
                view.setOnClickListener(BrandProductActivity.MyAdapter.this);
                groupName = view.findViewById(R.id.groupName);
                txtSpecs = view.findViewById(R.id.txtSpecs);
                // The name text is bound to the tv_materialName view id.
                txtName = view.findViewById(R.id.tv_materialName);
            }
        }
    }

}
