/*
 * Lists products page by page so the user can pick one. On creation it sets up a pull-to-refresh
 * RecyclerView and fills the product-type spinner from the server. The 查询 menu item arms a
 * one-shot pull-down flag and triggers a refresh, which reloads from page 1 using the keyword and
 * the selected type. Reaching the end of the list loads the next page. Tapping a row returns that
 * ProductListItem to the caller under P_PRODUCT_INFO and closes the screen.
 */
package com.jalmezo.service.activity;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.ProductListItem;
import com.jalmezo.service.model.ProductTypeInfo;
import com.jalmezo.service.model.SearchProductInfo;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.AutoLoadRecyclerView;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.listview.RefreshListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表界面
 *
 */

public class ProductActivity extends MyTitleActivity {
    public static final String P_PRODUCT_INFO = "ProductInfo";
    LinearLayout linearMenu;
    EditText editTextKey;
    Spinner spinProductType;
    ArrayList<ProductListItem> arrProducts;
    /**
     * One-based number of the next page to request; loadData advances it only after a full page
     * arrives.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * One-shot gate read by checkCanDoRefresh: the 查询 item sets it and the first check clears it.
     */
    private boolean canPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        linearMenu = (LinearLayout) findViewById(R.id.linearMenu);
        spinProductType = (Spinner) this.findViewById(R.id.spinProductType);
        editTextKey = (EditText) findViewById(R.id.editTextKey);
        // initListView runs before any load and, through getAdapter, creates arrProducts, which
        // loadData and the adapter need to be non-null.
        initListView();
        loadProductType();
    }
    public boolean isCanPullDown() {
        return canPullDown;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }
    private RefreshListView refreshView = null;
    private void initListView() {
        refreshView = (RefreshListView) this.findViewById(R.id.refreshView);
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The flag is consumed whether or not the library then allows the refresh, so a
                // pull gesture with no query just before it returns false and does nothing.
                boolean b = false;
                if (isCanPullDown()) {
                    setCanPullDown(false);
                    b = super.checkCanDoRefresh(frame, content, header);
                }
                return b;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MyLog.i(ProductActivity.this,"onRefreshBegin---");
                // Turns end-of-list loading back on after a short last page switched it off.
                getListView().setAutoLoadEnabled(true);
                loadData(true);
            }
        });

        ItemDeviderDecoration itemDeviderDecoration = new ItemDeviderDecoration(this, 4, 4, true, false);
        // ARGB colour: black with an alpha of 0x19, about 10% opacity.
        itemDeviderDecoration.setDividerColor(0x19000000);
        refreshView.setLinearLayoutManager();
        refreshView.addItemDecoration(itemDeviderDecoration);
        refreshView.setAdapter(getAdapter());
        refreshView.setOnLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadBegin() {
                // Appends the next page without clearing the rows already shown.
                loadData(false);
            }
        });
    }
    public RefreshListView getListView() {
        // Lazy set-up lets callbacks reach a list view even if this runs before onCreate's set-up.
        if (refreshView == null) {
            initListView();
        }
        return refreshView;
    }
    private MyAdapter adapter = null;

    private MyAdapter getAdapter() {
        // The backing list is created before the adapter, so getListSize never reads null.
        if (arrProducts == null) {
            arrProducts = new ArrayList<ProductListItem>();
        }
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        return adapter;
    }

    //region 菜单按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int id = 1;
        int order = Menu.NONE;
        String title = "查询";
        // Adds one always-visible 查询 action with id 1, the id that onOptionsItemSelected matches.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, id, order, title).setTitle(title),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        int id = item.getItemId();

        switch (id) {
            case 1:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard, then arms the pull-down gate before the delayed automatic
                // refresh, whose onRefreshBegin calls loadData(true).
                imm.hideSoftInputFromWindow(editTextKey.getWindowToken(), 0);
                setCanPullDown(true);
                getListView().autoRefreshDelayed();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }
    //endregion

    //region 加载产品类型
    private void loadProductType() {

        showProgressDialog("加载产品类型...");
        RequestUrl req = new RequestUrl(this);
        req.setHttps(false);
        req.setControlName("Product");
        req.setActionName("GetProductType");
        req.setApiVersion("1.0");
        MyHttpUtils.getInstance().getProductTypeInfo(this, req, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> entity, String message,
                                       boolean byNetCaching) {
                hideProgressDialog();
                // The entity is cast without a check; any exception while building or attaching
                // the spinner adapter is reported as 加载产品类型出错.
                List<ProductTypeInfo> arrProductType = (List<ProductTypeInfo>) entity;
                try {
                    ArrayAdapter<ProductTypeInfo> acts = new ArrayAdapter<ProductTypeInfo>(ProductActivity.this, android.R.layout.simple_spinner_item, arrProductType);
                    acts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinProductType.setAdapter(acts);
                } catch (Exception ex) {
                    showMsg("加载产品类型出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.showError(ProductActivity.this, returnCode, errorMessage, "加载产品类型出错");
                hideProgressDialog();
            }
        });
    }
	
	//endregion
    private void loadData(boolean pullDownToRefresh) {
        // A refresh restarts at page 1 and empties the list first, so old rows are not mixed with
        // the new first page.
        if (pullDownToRefresh) {
            this.pageIndex = 1;
            arrProducts.clear();
            getAdapter().notifyDataSetChanged();
        }
        linearMenu.setVisibility(View.VISIBLE);
        RequestUrl req = new RequestUrl(this);
        req.setHttps(false);
        req.setControlName("Product");
        req.setActionName("GetProducts");
        req.setApiVersion("1.0");
        // Paging values go in the request, while the keyword and the type filter travel in
        // SearchProductInfo.
        req.put("pageIndex", pageIndex);
        req.put("pageSize", pageSize);
        String searchString = editTextKey.getText().toString();
        SearchProductInfo searchInfo = new SearchProductInfo();
        searchInfo.setSearchKey(searchString);

        //获取产品类型
        ArrayAdapter<ProductTypeInfo> productTypeAdapter = (ArrayAdapter<ProductTypeInfo>) spinProductType.getAdapter();
        // The type filter is added only once the spinner holds loaded types; otherwise only the
        // keyword is sent.
        if (productTypeAdapter != null && productTypeAdapter.getCount() > 0) {
            String productTypeGuid = productTypeAdapter.getItem(spinProductType.getSelectedItemPosition()).getDocGuid();
            searchInfo.setProductTypeGuid(productTypeGuid);
        }
        MyHttpUtils.getInstance().getProductList(this, req, searchInfo, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> entity, String message,
                                       boolean byNetCaching) {
                try {
                    // Insert positions start at the adapter's current item count and advance by
                    // one for each product added, so every new row gets its own
                    // notifyItemInserted.
                    int count = getAdapter().getItemCount();
                    List<ProductListItem> arrProductItems = (List<ProductListItem>) entity;
                    int listSize = arrProductItems == null ? 0 : arrProductItems.size();
                    if (listSize > 0) {
                        for (int i = 0; i < listSize; i++) {
                            Object obj = arrProductItems.get(i);
                            // Entries that are not ProductListItem are skipped without advancing
                            // the insert position.
                            if (obj instanceof ProductListItem) {
                                arrProducts.add((ProductListItem) obj);
                                getAdapter().notifyItemInserted(count++);
                            }
                        }
                    }
                    // A page shorter than pageSize marks the end. With pageSize 10, receiving 10
                    // rows moves pageIndex from 1 to 2, while receiving 7 turns auto-loading off
                    // and leaves pageIndex unchanged.
                    if (listSize < pageSize) {
                        getListView().setAutoLoadEnabled(false);
                    } else {
                        pageIndex++;
                    }
                } // end try
                catch (Exception ex) {
                    ToastUtil.show(ProductActivity.this, "加载产品出错");
                }
                // Both completion calls run after either a refresh or a load-more, including after
                // a caught exception, so whichever indicator is active gets stopped.
                getListView().refreshComplete();
                getListView().loadCompleted();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                getListView().refreshComplete();
                // pageIndex is left unchanged on failure, so the next load-more asks for the same
                // page again.
                getListView().loadFailed();
                ToastUtil.showError(ProductActivity.this, returnCode, errorMessage, "加载产品出错");
            }
        });
    }

    //region 界面显示
    private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {

        @Override
        public int getListSize() {
            return arrProducts.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {

            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ItemViewHolder) {

                try {
                    ProductListItem item = arrProducts.get(position);
                    ItemViewHolder h = (ItemViewHolder) holder;
                    // The position is stored as the row's tag, so the click listener all rows
                    // share can find the product.
                    h.itemView.setTag(position);

                    h.txtSpecs.setText(item.getSPECS());
                    h.txtName.setText(item.getName());
                    h.txtType.setText(item.getAgreeType());
                } catch (Exception ex) {
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Reads back the tag set in onBindItemViewHolder; any failure leaves the screen
                // open with no result set.
                int position = (int) v.getTag();
                ProductListItem item = arrProducts.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(P_PRODUCT_INFO, item);
                Intent i = new Intent();
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finishAnimate();
            } catch (Exception ex) {
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView txtSpecs;
            public TextView txtName;
            public TextView txtType;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Every row uses the adapter as its click listener.
                itemView.setOnClickListener(MyAdapter.this);
                txtSpecs = (TextView) itemView.findViewById(R.id.txtSpecs);
                txtName = (TextView) itemView.findViewById(R.id.tv_materialName);
                txtType = (TextView) itemView.findViewById(R.id.txtType);
            }
        }
    }
    //endregion
}
