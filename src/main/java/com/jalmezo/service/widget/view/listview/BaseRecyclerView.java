/*
 * A RecyclerView whose every constructor installs one scroll listener that forwards scroll events.
 * State changes go through the overridable onScrollStateChanged, which by default passes them to
 * the OnListScrollListener. Scroll deltas go straight to that listener. A subclass that overrides
 * onScrollStateChanged must call super, or the listener stops hearing about state changes.
 */
package com.jalmezo.service.widget.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView基类：滑动事件转给onScrollStateChanged和OnListScrollListener
 */
public class BaseRecyclerView extends RecyclerView {

    /**
     * Null means events are not forwarded. The internal listener reads this field on each event,
     * so it can be set or replaced at any time.
     */
    private OnListScrollListener onListScrollListener = null;

    /**
     * 列表滑动监听器
     */
    public interface OnListScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    public BaseRecyclerView(Context context) {
        super(context);
        init();
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Routed through the public method rather than straight to the listener, so a
                // subclass override sees every state change.
                BaseRecyclerView.this.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onListScrollListener != null) {
                    onListScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * 滑动状态改变，子类可重写
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (onListScrollListener != null) {
            onListScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * 使用纵向的LinearLayoutManager
     */
    public void setLinearLayoutManager() {
        // A LinearLayoutManager built from the context alone lays out vertically.
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setOnListScrollListener(OnListScrollListener onListScrollListener) {
        this.onListScrollListener = onListScrollListener;
    }
}
