/*
 * Wraps a pull-to-refresh frame from the cube-views ptr library around one AutoLoadRecyclerView
 * that it creates itself and sizes to fill the frame. Callers set up the list (layout manager,
 * decorations, adapter, load-more listener) through pass-through methods on this frame rather than
 * on the child. They then report the end of a refresh or a page load through reset, loadCompleted
 * and loadFailed.
 */
package com.jalmezo.service.widget.view.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RefreshListView extends PtrClassicFrameLayout {

    public RefreshListView(Context context) {
        super(context);
        init();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Triggers the frame's automatic refresh 200 ms later through the view's message queue, so it
     * runs on the UI thread after this call has returned rather than inside it.
     */
    public void autoRefreshDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, 200);
    }

    private AutoLoadRecyclerView listView = null;

    /**
     * Called from every constructor, so the inner list exists and is the frame's content child as
     * soon as the object is built; the pass-through methods below depend on that.
     */
    private void init() {
        listView = new AutoLoadRecyclerView(getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listView);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void setLinearLayoutManager() {
        listView.setLinearLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        listView.addItemDecoration(itemDecoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    public void showEmptyView() {
        if (listView != null) {
            listView.showEmptyView();
        }
    }

    public void hideEmptyView() {
        if (listView != null) {
            listView.hideEmptyView();
        }
    }

    public void setAutoLoadEnabled(boolean isEnabled) {
        if (listView != null) {
            listView.setAutoLoadEnabled(isEnabled);
        }
    }

    public void setOnLoadMoreListener(AutoLoadRecyclerView.onLoadMoreListener listener) {
        listView.setOnLoadMoreListener(listener);
    }

    /**
     * Ends both kinds of loading at once: the pull-to-refresh header through refreshComplete and
     * the list's load-more state through loadCompleted.
     */
    public void reset() {
        refreshComplete();
        loadCompleted();
    }

    public void loadCompleted() {
        if (listView != null) {
            listView.loadCompleted();
        }
    }

    public void loadFailed() {
        if (listView != null) {
            listView.loadFailed();
        }
    }
}
