/*
 * Flattens sections into one list. Each section takes a header row followed by its items.
 * Subclasses supply per-section counts, items and views, and the final flat-position methods map
 * back through locate. locate walks the sections from the start on each call, so every lookup
 * costs time in proportion to the section count.
 */
package com.jalmezo.service.widget.view.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的Adapter：每组先是组头，然后是组内各项
 * A flat list position maps to a section and a position in it; the header has position -1.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 is the header row. Example: sections with 2 and 0 items give a count of 3 + 1
            // = 4.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Type values must stay below getViewTypeCount (2) for ListView's view recycling.
        return isSectionHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    /**
     * 组内位置，组头为-1
     */
    public int getPositionInSectionForPosition(int position) {
        return locate(position)[1];
    }

    /**
     * Example with section counts [2, 3]: section 0 holds rows 0 to 2 and section 1 holds rows 3
     * to 6. For position 4, section 0 ends at 3, which is not above 4, so the start moves to 3.
     * Section 1 ends at 7, giving {1, 0}. Position 3 gives {1, -1}, the header.
     */
    private int[] locate(int position) {
        int sectionStart = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int sectionEnd = sectionStart + getCountForSection(section) + 1;
            if (position < sectionEnd) {
                return new int[]{section, position - sectionStart - 1};
            }
            sectionStart = sectionEnd;
        }
        // A position past the last section, or an adapter with no sections, yields {-1, -1}.
        // isSectionHeader then returns true and the section is -1.
        return new int[]{-1, -1};
    }
}
