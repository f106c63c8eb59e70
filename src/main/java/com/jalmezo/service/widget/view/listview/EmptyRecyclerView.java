/*
 * Stacks three children in a frame: a loading panel, a BaseRecyclerView and a centred empty-state
 * text. They are added in that order, so the text draws over the list and the list over the panel.
 * Callers switch them with showProgressBar, showListView and showEmptyView; after init the panel
 * and list are visible and the text is hidden. A tap on the empty text waits 200 ms and then, if a
 * listener is set, hides the text, shows the panel and calls the listener. The list methods
 * forward to the inner list.
 */
package com.jalmezo.service.widget.view.listview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带空视图的列表（空显示可点击）
 */
public class EmptyRecyclerView extends FrameLayout {

    private TextView tv_empty = null; // 空布局视图
    private LinearLayout lLayout_progressbar = null;// 进度加载布局
    private ProgressBar progressBar = null;
    /**
     * Starts true because the panel is visible after init. showProgressBar keeps it in step, while
     * setInProgress alone changes only the flag.
     */
    private boolean isInProgress = true;
    /**
     * Created once in init and never replaced.
     */
    private BaseRecyclerView listView = null;// 列表核心

    // 空视图点击事件的监听器
    private onEmptyViewClickedListener listener = null;

    public interface onEmptyViewClickedListener {
        void onClick();
    }

    public EmptyRecyclerView(Context context) {
        super(context);
        init();
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        initEmptyView();
        initProgressBar();
        initListView();
        addView(lLayout_progressbar);
        addView(listView);
        addView(tv_empty);
    }

    /* 无数据时的空视图 */
    private void initEmptyView() {
        tv_empty = new TextView(this.getContext());
        tv_empty.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tv_empty.setGravity(Gravity.CENTER);
        tv_empty.setTextSize(22);
        tv_empty.setText("暂时没有数据");
        tv_empty.setVisibility(View.GONE);
        // The listener work runs 200 ms after the tap, posted through this view.
        tv_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emptyViewPerformClick();
                    }
                }, 200);
            }
        });
    }

    /**
     * 显示或隐藏空视图
     */
    public void showEmptyView(boolean isShown) {
        if (tv_empty != null) {
            tv_empty.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置空视图的文字
     */
    public void setEmptyViewText(String text) {
        // A null text is ignored and the current text is kept.
        if (text != null && tv_empty != null) {
            tv_empty.setText(text);
        }
    }

    /* 初始化加载进度框 */
    private void initProgressBar() {
        lLayout_progressbar = new LinearLayout(this.getContext());
        lLayout_progressbar.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lLayout_progressbar.setOrientation(LinearLayout.VERTICAL);
        lLayout_progressbar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // With weightSum 2 and the text weighted 1, the text takes half of the height left after
        // the ProgressBar and the other half stays empty. Bottom gravity puts that gap on top,
        // which centres the bar vertically, e.g. 1000 px tall with a 100 px bar gives a 450 px
        // gap, the bar at 450 to 550 and the text from 550.
        lLayout_progressbar.setWeightSum(2);

        progressBar = new ProgressBar(this.getContext());
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv_load = new TextView(this.getContext());
        tv_load.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tv_load.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_load.setTextSize(18);
        tv_load.setText("加载中..");

        lLayout_progressbar.addView(progressBar);
        lLayout_progressbar.addView(tv_load);
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    public void setInProgress(boolean inProgress) {
        isInProgress = inProgress;
    }

    /**
     * 显示或隐藏加载进度
     */
    public void showProgressBar(boolean isShown) {
        if (lLayout_progressbar != null) {
            lLayout_progressbar.setVisibility(isShown ? View.VISIBLE : View.GONE);
            // Keeps isInProgress equal to the panel's visibility.
            setInProgress(isShown);
        }
    }

    /* 初始化ListView核心 */
    private void initListView() {
        listView = new BaseRecyclerView(this.getContext());
    }

    /**
     * 设置列表的滑动监听器
     */
    public void setOnListScrollListener(BaseRecyclerView.OnListScrollListener listener) {
        if (listView != null) {
            listView.setOnListScrollListener(listener);
        }
    }

    /**
     * 显示或隐藏列表视图
     */
    public void showListView(boolean isShown) {
        if (listView != null) {
            listView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 跳转到指定的位置
     */
    public void scrollToPosition(int position) {
        if (listView != null) {
            listView.scrollToPosition(position);
        }
    }

    /**
     * Forwards without a null check; listView is assigned in init, so it is present after
     * construction.
     */
    public RecyclerView.ViewHolder findViewHolderForPosition(int position) {
        return listView.findViewHolderForPosition(position);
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

    /**
     * 设置空视图的点击监听器
     */
    public void setOnEmptyViewClickedListener(onEmptyViewClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a listener, so the empty text stays visible. Nothing here hides the
     * panel again; the caller does that with showProgressBar(false).
     */
    public void emptyViewPerformClick() {
        if (listener != null) {
            showEmptyView(false);
            showProgressBar(true);
            listener.onClick();
        }
    }
}
