/*
 * A ListView that works with a SectionedBaseAdapter in two ways. After the rows are drawn, it
 * draws the header of the first visible row's section on top of them. It also turns clicks on flat
 * positions into a section and an in-section position. A single header view is kept and handed
 * back to the adapter as the convert view on each draw.
 */
package com.jalmezo.service.widget.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头固定在顶部的分组列表，配合SectionedBaseAdapter使用
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Null on the first draw, so the adapter builds the view. After that it is reused on every
     * frame.
     */
    private View pinnedHeader = null;

    /**
     * 点击监听：组内项和组头分别回调
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            // The adapter returns -1 as the in-section position of a header row, so this branch
            // handles header clicks.
            if (position == -1) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    /**
     * Draws the header of the first visible section over the list; the next section's header
     * pushes it up as it reaches the top.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter listAdapter = getAdapter();
        // Drawn after the children so the header overlays them. Nothing is drawn for another
        // adapter type or an empty list.
        if (!(listAdapter instanceof SectionedBaseAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) listAdapter;
        int firstPosition = getFirstVisiblePosition();
        int section = adapter.getSectionForPosition(firstPosition);
        if (section < 0) {
            return;
        }
        pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A positive layout height is used exactly. WRAP_CONTENT and MATCH_PARENT are negative, so
        // they fall to UNSPECIFIED and the header takes its own height.
        int heightSpec = pinnedHeader.getLayoutParams() != null && pinnedHeader.getLayoutParams().height > 0
                ? MeasureSpec.makeMeasureSpec(pinnedHeader.getLayoutParams().height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());

        int offset = 0;
        View next = getChildAt(1);
        // Example: header height 40, and the second visible row is a header whose top is 25. The
        // offset becomes -15, so the pinned header is drawn 15 px higher, as if pushed. With a top
        // of 40 or more, the offset stays 0.
        if (next != null && adapter.isSectionHeader(firstPosition + 1)
                && next.getTop() < pinnedHeader.getMeasuredHeight()) {
            offset = next.getTop() - pinnedHeader.getMeasuredHeight();
        }
        canvas.save();
        // The header was laid out at 0,0, so it is shifted by the list's padding before drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
