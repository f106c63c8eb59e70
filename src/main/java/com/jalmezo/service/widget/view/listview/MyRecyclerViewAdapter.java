/*
 * Lays out a list with at most one header row before it and one footer row after it, each a single
 * View set by the caller. getItemCount and getItemViewType derive positions from headerListSize
 * and footerListSize, which are 0 or 1. onBindViewHolder shifts list positions by the header size
 * before calling onBindItemViewHolder. Setting or clearing the header or footer only updates these
 * fields, so the caller sends the matching notify call.
 */
package com.jalmezo.service.widget.view.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义适配器（已经添加了头布局和尾部布局）
 */
public abstract class MyRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Through this getItemViewType every list row is NORMAL_VIEW, and getItemViewHoler receives
     * only the parent.
     */
    private final int HEADER_VIEW = 0;
    private final int NORMAL_VIEW = 1;
    private final int FOOTER_VIEW = 2;

    private View headerView = null;
    private View footerView = null;
    private int headerListSize = 0;// 头部布局的列表大小
    private int footerListSize = 0;// 尾部布局的列表大小

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                // Each header or footer holder wraps the single stored view, so the same View
                // instance backs every holder of that type.
                return new HeaderOrFooterHolder(getHeaderView());
            case FOOTER_VIEW:
                return new HeaderOrFooterHolder(getFooterView());
        }
        return getItemViewHoler(parent);
    }

    public abstract RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderOrFooterHolder) {
            // A HeaderOrFooterHolder below the header size is the header; any other is the footer.
            if (position < headerListSize) {
                onBindHeaderViewHolder(holder, position);
            } else {
                onBindFooterViewHolder(holder, position);
            }
        } else {
            // For example, with a header, adapter position 1 binds list index 0.
            onBindItemViewHolder(holder, position - headerListSize);
        }
    }

    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // 实际的item数目＝列表长度＋头部布局＋尾部布局
        return getListSize() + headerListSize + footerListSize;
    }

    /**
     * 根据下标的位置，返回对应的显示类型（头或尾或主体）
     */
    @Override
    public int getItemViewType(int position) {
        // 列表显示的位置减去头部列表的长度的位置之后，如果仍然为负，则说明在头部列表区间内
        if (position < headerListSize) return HEADER_VIEW;

        position -= headerListSize;
        int listSize = getListSize();
        if (position < listSize) return NORMAL_VIEW;
        return FOOTER_VIEW;
    }

    // 获取列表的长度
    public abstract int getListSize();

    /**
     * 显示主体item
     */
    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /* 用于显示头部或尾部布局 */
    public class HeaderOrFooterHolder extends RecyclerView.ViewHolder {

        public View view = null;

        public HeaderOrFooterHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * 设置头部视图
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Size is 1 for any non-null view and 0 for null, so replacing one header with another
        // keeps the count at 1.
        headerListSize = headerView != null ? 1 : 0;
    }

    /**
     * 获取头部视图
     */
    public View getHeaderView() {
        return headerView;
    }

    public boolean hasHeaderView() {
        return headerListSize > 0;
    }

    public int getHeaderListSize() {
        return headerListSize;
    }

    /**
     * 设置尾部视图
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        footerListSize = footerView != null ? 1 : 0;
    }

    /**
     * 获取尾部视图
     */
    public View getFooterView() {
        return footerView;
    }

    public boolean hasFooterView() {
        return footerListSize > 0;
    }
}
