/*
 * Adds load-more to a list. Each scroll-state change checks that auto-loading is on, no load is
 * running, the adapter is a MyRecyclerViewAdapter and its last position is visible; if so it marks
 * a load as running, appends a footer row if none exists and calls the listener. The caller ends
 * the load with loadCompleted, which removes the footer, or with loadFailed, which keeps it and,
 * for the default footer, shows a retry prompt that calls the listener again on click. isLoading
 * blocks new loads until loadCompleted or setLoading(false) clears it. It can also insert a
 * default empty-text row as the adapter's header and remove the header.
 */
package com.jalmezo.service.widget.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PixelUtil;

/**
 * 带自动加载更多功能的RecyclerView
 */
public class AutoLoadRecyclerView extends BaseRecyclerView implements
        View.OnClickListener {

    private final int targetRefreshPositionIndex = 1;// 刷新触发位置的索引

    /**
     * Off by default, so no load starts until setAutoLoadEnabled(true) is called.
     */
    private boolean isAutoLoadEnabled = false;// 是否支持自动加载更多
    /**
     * Set true when a load starts and cleared only by loadCompleted or setLoading(false). While it
     * is true, scrolling never starts another load, and this includes the time after a failure.
     */
    private boolean isLoading = false;// 判断是否正在加载
    /**
     * Set by loadFailed and cleared by a retry click; the retry click acts only while this is
     * true.
     */
    private boolean isLoadFailed = false;// 判断是否加载失败

    // 默认item为空时的空视图
    private TextView defaultEmptyView = null;
    // 尾部布局
    private View footerView = null;
    /**
     * True when the footer in use is the inflated default layout, so tv_finished and
     * rLayout_loadMore belong to it. startLoadBottomData and loadFailed only touch those widgets
     * in that case.
     */
    private boolean isDefaultFooterView = true;
    // 默认尾部布局的属性值
    private RelativeLayout rLayout_loadMore = null;
    /**
     * Both widgets stay null until the default footer is inflated; the helpers that change them
     * check for null first.
     */
    private TextView tv_finished = null;

    private onLoadMoreListener listener = null;

    /**
     * 加载更多的监听器，自动调用
     */
    public interface onLoadMoreListener {
        /**
         * Called when a load should begin, either on reaching the bottom or on a retry click.
         * After it, only loadCompleted or setLoading(false) lets the next automatic load start;
         * loadFailed keeps loads blocked apart from the retry click.
         */
        void onLoadBegin();
    }

    public boolean isAutoLoadEnabled() {
        return isAutoLoadEnabled;
    }

    public void setAutoLoadEnabled(boolean autoLoadEnabled) {
        isAutoLoadEnabled = autoLoadEnabled;
    }

    public AutoLoadRecyclerView(Context context) {
        super(context);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Runs the bottom check after every scroll-state change, not only when scrolling stops,
        // since newState is not inspected.
        startLoadBottomData();
    }

    private void startLoadBottomData() {
        MyLog.i(getContext(),"startLoadBottomData");
        // 如果不支持自动加载更多功能，则返回
        if (!isAutoLoadEnabled()) return;
        // 如果已经处于正在加载的过程中，则返回
        if (isLoading()) return;

        // 判断适配器能否转成自己实现的类（只有实现了自己的Adapter，这里才会为true）
        if (getAdapter() instanceof MyRecyclerViewAdapter) {
            MyRecyclerViewAdapter myAdapter = (MyRecyclerViewAdapter) getAdapter();

            // This count includes any header but no footer yet, so it is also the position the new
            // footer will take.
            int adapterItemCount = myAdapter.getItemCount();
            // 如果适配器无Item，则返回
            if (adapterItemCount == 0) return;
            // 判断列表是否滑动到底部
            int lastVisiblePosition = getLastVisiblePosition();
            MyLog.i(getContext(), "adapterItemCount:" + adapterItemCount + "--lastVisiblePosition" + lastVisiblePosition);
            // A load starts only when the last adapter position is visible, e.g. with 20 rows the
            // check needs 19. An Integer.MIN_VALUE result from an empty span array never matches.
            if (lastVisiblePosition != adapterItemCount - 1) return;

            // 设置正在加载更多
            setLoading(true);

        	/* 判断是否需要出现尾部布局 */
            if (!myAdapter.hasFooterView()) {
                // On the first load the default footer is not inflated yet, so these null-checked
                // calls do nothing and the layout appears as inflated. On later loads they reset
                // the reused footer from its finished or error text back to the progress view.
                if (isDefaultFooterView()) {
                    showFinishedText(false, true);
                    showProgressView(true);
                }
                // 显示尾部布局
                myAdapter.setFooterView(getFooterView());
                // The footer goes at the old count, e.g. 20 rows put it at 20; scrolling there
                // brings it into view.
                myAdapter.notifyItemInserted(adapterItemCount);
                scrollToPosition(adapterItemCount);
            }
            // 自动执行加载更多操作
            autoLoad();
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Has no effect unless a load is running. The footer leaves the adapter, but this view keeps
     * it in footerView, so the next load reuses the same footer view.
     */
    public void loadCompleted() {
        if (!isLoading()) return;
        showProgressView(false);
        showFinishedText(true, true);

        if (getAdapter() instanceof MyRecyclerViewAdapter) {
            MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) getAdapter();
            adapter.setFooterView(null);
            // setFooterView(null) has already dropped the footer from getItemCount, so the count
            // now equals the removed footer's position, e.g. 20 rows give 20.
            adapter.notifyItemRemoved(adapter.getItemCount());
        }
        setLoading(false);
    }

    // 获取最后显示的Item的位置
    private int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {// 如果是LinearLayoutManager
            position = ((LinearLayoutManager) getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {// 如果是GridLayoutManager
            position = ((GridLayoutManager) getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // One entry per span, and the largest is the furthest visible position, e.g. spans
            // reporting 17 and 19 give 19.
            int[] lastPositions = layoutManager
                    .findLastVisibleItemPositions(new int[layoutManager
                            .getSpanCount()]);// 传入一个数组，个数等于列数
            position = getMaxPosition(lastPositions);// 取出所有列的位置的最大值
        } else {
            // For any other layout manager the last position is taken as visible, so every
            // scroll-state change with items present can start a load.
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * An empty array leaves Integer.MIN_VALUE, which never equals a valid last position.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    public boolean isLoadFailed() {
        return isLoadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        isLoadFailed = loadFailed;
    }

    /**
     * 当请求加载更多后失败后，调用，更新状态显示
     */
    public void loadFailed() {
        // Does nothing unless a load is running, and it leaves isLoading true, so only the retry
        // click on the error text starts another load.
        if (!isLoading()) return;

        if (getAdapter() instanceof MyRecyclerViewAdapter) {
            MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) getAdapter();
            // 确认是否有尾部布局，和尾部布局是否是默认的自带的
            if (adapter.hasFooterView() && isDefaultFooterView()) {
                showProgressView(false);
                showFinishedText(true, false);
            }
        }
        // Set regardless of adapter type or footer kind.
        setLoadFailed(true);
    }

    /* 空视图的显示和隐藏 */
    public void showEmptyView() {
        if (!(getAdapter() instanceof MyRecyclerViewAdapter)) return;
        try {
            MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) getAdapter();
            // The empty text is inserted only when no header exists, so an existing header is kept
            // and nothing is added twice.
            if (!adapter.hasHeaderView()) {
                adapter.setHeaderView(getDefaultEmptyView());
                adapter.notifyItemInserted(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideEmptyView() {
        if (!(getAdapter() instanceof MyRecyclerViewAdapter)) return;
        try {
            MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) getAdapter();
            // Removes whatever header is set, not only the default empty view.
            if (adapter.hasHeaderView()) {
                adapter.setHeaderView(null);
                adapter.notifyItemRemoved(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回默认的空视图
    private TextView getDefaultEmptyView() {
        // Created once and reused across every show and hide cycle.
        if (defaultEmptyView == null) {
            defaultEmptyView = new TextView(getContext());
            defaultEmptyView.setLayoutParams(new RecyclerView.LayoutParams(
                    LayoutParams.MATCH_PARENT, PixelUtil.dpTopxForInt(
                    getContext(), 40)));
            defaultEmptyView.setGravity(Gravity.CENTER);
            defaultEmptyView.setTextColor(0xFF696969);
            defaultEmptyView.setTextSize(18);
            defaultEmptyView.setText("暂时没有数据，下拉刷新");
        }
        return defaultEmptyView;
    }

    // 设置自定义的尾部显示视图
    public void setFooterView(View footerView) {
        // Only stored here; a footer already in the adapter is not replaced until a later load
        // adds one. Passing null makes getFooterView inflate the default again.
        this.footerView = footerView;
        setDefaultFooterView(false);
    }

    // 获取尾部布局
    private View getFooterView() {
        if (footerView == null) {
            // Inflated lazily on the first load, which also assigns tv_finished and
            // rLayout_loadMore.
            footerView = getDefaultFooterView();
            setDefaultFooterView(true);
        }
        return footerView;
    }

    /**
     * 判断是否是默认的尾部布局
     */
    private boolean isDefaultFooterView() {
        return isDefaultFooterView;
    }

    private void setDefaultFooterView(boolean isDefaultFooterView) {
        this.isDefaultFooterView = isDefaultFooterView;
    }

    /**
     * 显示或隐藏进度条布局
     *
     * @param isShown 是否显示
     */
    private void showProgressView(boolean isShown) {
        if (rLayout_loadMore != null) {
            rLayout_loadMore.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 尾部布局的显示和隐藏
     *
     * @param isShown   是否显示
     * @param isSucceed 是否成功（显示的文字）
     */
    private void showFinishedText(boolean isShown, boolean isSucceed) {
        if (tv_finished != null) {
            tv_finished.setText(isSucceed ? "加载完成" : "加载出错，点击重试");
            tv_finished.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    // 返回默认的尾部布局
    private View getDefaultFooterView() {
        // Inflated against this view for layout params but not attached; the adapter shows it as
        // the footer row. Clicks on its text come back to onClick.
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.listview_loadmore, this, false);
        tv_finished = (TextView) v.findViewById(R.id.tv_finished);
        tv_finished.setOnClickListener(this);
        rLayout_loadMore = (RelativeLayout) v
                .findViewById(R.id.rLayout_loadMore);
        return v;
    }

    /**
     * 设置加载更多的监听器
     */
    public void setOnLoadMoreListener(onLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 回调开始加载更多的操作
     */
    private void autoLoad() {
        MyLog.i(getContext(), "autoLoad");
        // Without a listener the load stays marked as running, so no later automatic load starts
        // until loadCompleted or setLoading(false).
        if (listener != null) {
            listener.onLoadBegin();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finished:// 点击finished重新loading
                // isLoading is still true from the failed attempt, so a retry keeps that load
                // state and only resets the footer widgets before calling the listener.
                if (isLoadFailed()) {
                    setLoadFailed(false);
                    showFinishedText(false, true);
                    showProgressView(true);
                    autoLoad();
                }
                break;
        }
    }

}
