/*
 * Provides a base activity whose screen is a pull-to-refresh recycler list from
 * base_refresh_listview. Subclasses supply the adapter through getAdapter and fetch data in
 * loadData, and can turn on item dividers with isItemDeviderEnabled. A pull refresh and a
 * load-more near the end both call loadData, and subclasses end a refresh with refreshComplete.
 */
package com.jalmezo.service.widget.activity;

import android.os.Bundle;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.widget.view.listview.AutoLoadRecyclerView;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;
import com.jalmezo.service.widget.view.listview.RefreshListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshRecyclerViewActivity extends MyTitleActivity {
    private RefreshListView refreshView = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initListView, because findViewById looks up refreshView in
        // it.
        this.setContentView(R.layout.base_refresh_listview);
        initListView();


    }

    private void initListView() {
        refreshView = (RefreshListView) findViewById(R.id.refreshView);
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MyLog.i(RefreshRecyclerViewActivity.this, "onRefreshBegin---");
                onPullRefreshBegin(frame);
            }
        });
        // The linear layout manager and the optional divider are set up before the adapter is
        // attached.
        refreshView.setLinearLayoutManager();
        if (isItemDeviderEnabled()) {
            refreshView.addItemDecoration(getItemDeviderDecoration());
        }
        // The default adapter is null, so a subclass must override getAdapter for rows to appear.
        refreshView.setAdapter(getAdapter());
        refreshView.setOnLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadBegin() {
                MyLog.i(RefreshRecyclerViewActivity.this, "onLoadMore Begin---");
                loadData();
            }
        });


    }

    public boolean isItemDeviderEnabled() {
        return false;
    }

    protected ItemDeviderDecoration getItemDeviderDecoration() {
        return new ItemDeviderDecoration();
    }

    /**
     * Hides the empty view and re-enables auto-load before loading, so a list whose paging had
     * stopped can page again after a refresh.
     */
    protected void onPullRefreshBegin(PtrFrameLayout frame) {
        getRefreshView().hideEmptyView();
        getRefreshView().setAutoLoadEnabled(true);
        loadData();
    }

    public void loadData() {

    }

    public void autoRefreshDelayed() {
        if (refreshView != null)
            refreshView.autoRefreshDelayed();
    }

    public void refreshComplete() {
        if (refreshView != null)
            refreshView.refreshComplete();
    }

    public RefreshListView getRefreshView() {
        // Builds the list on demand if called before initListView has run.
        if (refreshView == null) {
            initListView();
        }
        return refreshView;
    }

    public MyRecyclerViewAdapter getAdapter() {
        return null;
    }


}
