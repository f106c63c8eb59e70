/*
 * Lets a surface child be dragged left to uncover a bottom child that is pinned to the right edge.
 * It uses a ViewDragHelper that captures only the surface. The drag is clamped between closed and
 * the bottom view's width, recorded in dragDistance, and on release the surface settles fully open
 * or closed, with computeScroll driving the animation. onLayout re-applies dragDistance so a
 * relayout keeps the surface where it was left.
 */
package com.jalmezo.service.widget.view.other;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑显示底部操作视图的布局
 * Child 0 is the bottom view (for example a delete button), kept at the right edge; child 1 is
 * the surface view that is dragged left by up to the bottom view's width.
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener = null;
    /**
     * How far the surface is moved left of its place; 0 is closed.
     */
    private int dragDistance = 0;

    /**
     * 滑动监听器
     */
    public interface SwipeListener {
        /**
         * 拖动到可展开的位置松手时回调（此时底部视图展开）
         */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be captured; touching the bottom view starts no drag.
                return child == getSurfaceView();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Once a drag starts, the parent (for example a scrolling list) is kept from
                // taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: padding 0 and bottom width 120 clamp left to the range -120 to 0.
                // Dragging to -200 gives -120, and dragging right past 0 gives 0.
                return Math.max(getPaddingLeft() - getBottomWidth(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // With padding 0, a left of -80 gives a dragDistance of 80.
                dragDistance = getPaddingLeft() - left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity, the
                // surface opens only past half the width: with width 120, a distance of 61 opens
                // and 60 closes.
                boolean open = xvel < 0 || (xvel == 0 && dragDistance > getBottomWidth() / 2);
                dragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? getBottomWidth() : 0), releasedChild.getTop());
                // Starts the frame loop in which computeScroll advances the settle.
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
                // The listener is called only when opening, at release, before the settle
                // animation ends.
                if (open && swipeListener != null) {
                    swipeListener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
            }
        });
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private View getSurfaceView() {
        return getChildAt(1);
    }

    private int getBottomWidth() {
        return getBottomView() == null ? 0 : getBottomView().getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        View surfaceView = getSurfaceView();
        if (bottomView == null || surfaceView == null) {
            return;
        }
        int bottomRight = getWidth() - getPaddingRight();
        // Only the horizontal position changes; the bottom view keeps the vertical placement
        // FrameLayout gave it.
        bottomView.layout(bottomRight - bottomView.getMeasuredWidth(), bottomView.getTop(),
                bottomRight, bottomView.getBottom());
        // FrameLayout's layout puts the surface back at its gravity position. This offset moves it
        // dragDistance to the left of the padding again.
        surfaceView.offsetLeftAndRight(getPaddingLeft() - dragDistance - surfaceView.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, so the helper can
        // follow it.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settle a step and asks for another frame until it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * 底部视图是否展开（包括部分展开）
     */
    public boolean isBottomViewOpen() {
        // Also true mid-drag and mid-settle, whenever dragDistance is not 0.
        return dragDistance != 0;
    }

    /**
     * 立即关闭
     */
    public void close() {
        // Stops any settle at once and snaps the surface back with no animation. No listener is
        // called.
        dragHelper.abort();
        dragDistance = 0;
        View surfaceView = getSurfaceView();
        if (surfaceView != null) {
            surfaceView.offsetLeftAndRight(getPaddingLeft() - surfaceView.getLeft());
        }
    }
}
