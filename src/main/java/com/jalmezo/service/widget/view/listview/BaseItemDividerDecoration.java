/*
 * Holds the shared settings for divider lines between list rows (height, colour, left and right
 * insets, and the first, last and header switches) and draws one line under a given child with
 * drawLine. Subclasses choose which children get a line and read the switches and insets through
 * the getters. The paint is created lazily from the colour on first use.
 */
package com.jalmezo.service.widget.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmezo.service.utils.PixelUtil;

/**
 * item中间间隔装饰的基类
 */
public abstract class BaseItemDividerDecoration extends RecyclerView.ItemDecoration {

    private boolean showFirstDivider = true;// 是否显示第一个item前面的分割线
    private boolean showLastDivider = true;// 是否显示最后一个item后面的分割线
    private boolean showHeaderViewDivider = true;// 是否显示添加的头布局后的间隔线

    /**
     * Pixel offsets. The Context constructors convert their dp arguments with PixelUtil, but the
     * setters store values unchanged.
     */
    private float insetLeft = 0;// 左侧水平偏移值
    private float insetRight = 0;// 右侧水平偏移值

    /**
     * Used as a pixel height when drawing; a subclass can also reserve it as space under each row.
     */
    private int dividerHeight = 1;// item间的分割线的高度，默认为1px
    private int divierColor = 0xFFD8D8D8;// item间的分割线的颜色 216,216,216
    /**
     * Created on the first getPaint call, using the colour held at that moment.
     */
    private Paint paint = null;// 画笔

    public BaseItemDividerDecoration() {
        super();
    }

    public BaseItemDividerDecoration(int dividerHeight) {
        super();
        this.dividerHeight = dividerHeight;
    }

    public BaseItemDividerDecoration(Context context, float insetLeft, float insetRight) {
        super();
        this.insetLeft = PixelUtil.dpTopxForFloat(context, insetLeft);
        this.insetRight = PixelUtil.dpTopxForFloat(context, insetRight);
    }

    public BaseItemDividerDecoration(Context context, float insetLeft, float insetRight,
                                     boolean showFirstDivider, boolean showLastDivider) {
        this(context, insetLeft, insetRight);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    public BaseItemDividerDecoration(Context context, float insetLeft, float insetRight,
                                     boolean showFirstDivider, boolean showLastDivider, boolean showHeaderViewDivider) {
        this(context, insetLeft, insetRight);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
        this.showHeaderViewDivider = showHeaderViewDivider;
    }

    protected Paint getPaint() {
        // Cached after creation, so setDividerColor only takes effect if it is called before the
        // first draw.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(divierColor);
        }
        return paint;
    }

    /**
     * 设置分割线的颜色
     */
    public void setDividerColor(int divierColor) {
        this.divierColor = divierColor;
    }

    /**
     * 根据左右偏移量和索引画分隔线
     *
     * @param c             画布
     * @param parent        父容器
     * @param left          左侧偏移量
     * @param right         右侧偏移量
     * @param childPosition item位置索引
     */
    protected void drawLine(Canvas c, RecyclerView parent, float left, float right, int childPosition) {
        try {
            // childPosition indexes the parent's currently attached children, not adapter
            // positions. An out-of-range index yields a null child, whose exception is caught and
            // printed so drawing continues.
            View child = parent.getChildAt(childPosition);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just below the child's bottom margin, e.g. bottom 200 with margin 0
            // and height 1 fills 200 to 201.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            c.save();
            c.drawRect(left, top, right, bottom, getPaint());
            c.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* get set 方法 */
    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public boolean isShowFirstDivider() {
        return showFirstDivider;
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    public boolean isShowLastDivider() {
        return showLastDivider;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public boolean isShowHeaderViewDivider() {
        return showHeaderViewDivider;
    }

    public void setShowHeaderViewDivider(boolean showHeaderViewDivider) {
        this.showHeaderViewDivider = showHeaderViewDivider;
    }

    public float getInsetLeft() {
        return insetLeft;
    }

    public void setInsetLeft(float insetLeft) {
        // Stored as given, without the dp conversion that the constructors apply.
        this.insetLeft = insetLeft;
    }

    public float getInsetRight() {
        return insetRight;
    }

    public void setInsetRight(float insetRight) {
        this.insetRight = insetRight;
    }
}
