/*
 * Draws a divider under list rows on top of the drawn children and reserves its height below every
 * row. Lines span the list width minus padding and insets. The base-class switches, plus the
 * header and footer of a MyRecyclerViewAdapter, decide which attached children get one.
 */
package com.jalmezo.service.widget.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 默认情况（item之间的间隔装饰）
 */
public class ItemDeviderDecoration extends BaseItemDividerDecoration {

    public ItemDeviderDecoration() {
        super();
    }

    public ItemDeviderDecoration(int dividerHeight) {
        super(dividerHeight);
    }

    public ItemDeviderDecoration(Context context, float insetLeft, float insetRight) {
        super(context, insetLeft, insetRight);
    }

    public ItemDeviderDecoration(Context context, float insetLeft, float insetRight,
                                 boolean showFirstDivider, boolean showLastDivider) {
        super(context, insetLeft, insetRight, showFirstDivider, showLastDivider);
    }

    public ItemDeviderDecoration(Context context, float insetLeft, float insetRight,
                                 boolean showFirstDivider, boolean showLastDivider, boolean showHeaderViewDivider) {
        super(context, insetLeft, insetRight, showFirstDivider, showLastDivider, showHeaderViewDivider);
    }

    /* 在绘制item阶段，同时绘制item之间的间隔线 */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // 根据左右偏移量计算出实际的水平起始位置
        float left = parent.getPaddingLeft() + getInsetLeft();
        // For example, width 1080, padding 0 and insets of 16 px each give a line from 16 to 1064.
        float right = parent.getWidth() - parent.getPaddingRight() - getInsetRight();

        /* 根据子View的数目，画出item之间的分割线 */
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            int childPosition = childCount - 1;
            // 若显示第一个分割线
            if (isShowFirstDivider()) {
                // A lone child is both first and last. It gets no line if the last line is off, or
                // if header lines are off and the adapter has a header.
                if (childCount == 1) {// 同时只有一个
                    if (!isShowLastDivider()) {
                        return;
                    } else if (!isShowHeaderViewDivider() && parent.getAdapter() instanceof MyRecyclerViewAdapter) {
                        MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) parent.getAdapter();
                        if (adapter.hasHeaderView()) {
                            return;
                        }
                    }
                }
                drawLine(c, parent, left, right, 0);
            }
            // 若显示中间
            for (int i = 1; i < childPosition; i++) {
                drawLine(c, parent, left, right, i);
            }
            // 若显示最后一个
            if (isShowLastDivider() && childCount > 1) {
                if (parent.getAdapter() instanceof MyRecyclerViewAdapter) {
                    MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter) parent.getAdapter();
                    // With a footer the bottom child gets no line; the return ends the method, as
                    // this is its last step.
                    if (adapter.hasFooterView()) {
                        return;
                    }
                }
                drawLine(c, parent, left, right, childPosition);
            }
        }
    }

    /* 使item的底部空出dividerHeight的距离，供画分割线 */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every row, including rows with no line drawn, gets dividerHeight of bottom space.
        outRect.set(0, 0, 0, getDividerHeight());
    }
}
