/*
 * Builds a table of text cells in code. Each addHeader or addContent call appends one TableRow
 * followed by a divider line. Colours, padding and divider settings are read when a row is built,
 * so setters affect only rows added after them. Cells share the row width equally and are capped
 * at screen width divided by the cell count. Text starting with "<font" is rendered as HTML.
 * clear() removes every row and divider.
 */
package com.jalmezo.service.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

public class MyTable extends TableLayout {

    private int headTxtColor = Color.BLACK;

    private int headBackground = Color.WHITE;

    private int headPadding = 10;

    private int dividerSize = 1;

    private int dividerColor = Color.BLACK;

    private int contentTxtColor = Color.BLACK;

    /**
     * Public, unlike the other style fields, so callers can also set it directly; it is read only
     * when content rows are built.
     */
    public int contentBackground = Color.WHITE;

    private int contentPadding = 10;

    public MyTable(Context context) {
        super(context);
    }

    public MyTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setHeadColor(int txtColor) {
        this.headTxtColor = txtColor;
    }

    public void setHeadBackground(int headBackground) {
        this.headBackground = headBackground;
    }

    public void setHeadPadding(int headPadding) {
        this.headPadding = headPadding;
    }


    /**
     * size is the divider height in pixels, applied to dividers added afterwards.
     */
    public void setDivider(int size, int color) {
        this.dividerColor = color;
        this.dividerSize = size;
    }

    public void setContentTxtColor(int contentTxtColor) {
        this.contentTxtColor = contentTxtColor;
    }

    public void setContentBackground(int background) {
        this.contentBackground = background;
    }

    public void setContentPadding(int contentPadding) {
        this.contentPadding = contentPadding;
    }

    /**
     * Returns the default display width in pixels, not the table's own width.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public void addHeader(String... txts) {
        TableRow tabRow = new TableRow(getContext());
        addView(tabRow);
        int len = txts.length;
        for (int i = 0; i < len; i++) {
            TextView tv = new TextView(getContext());
            tv.setBackgroundColor(headBackground);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setTextColor(headTxtColor);
            // Only text beginning with "<font" goes through Html.fromHtml; any other markup is
            // shown literally.
            if (txts[i].startsWith("<font")) {
                tv.setText(getHtmlAmount(txts[i]));
            } else {
                tv.setText(txts[i]);
            }

            // setTextSize(float) uses sp units.
            tv.setTextSize(12);
            // For example, 4 headers on a 1080 px screen cap each cell at 270 px.
            tv.setMaxWidth(getScreenWidth() / txts.length);

            tv.setPadding(headPadding, headPadding, headPadding, headPadding);
            tabRow.addView(tv);
            // The cell must be added to the row first: that generates TableRow.LayoutParams, which
            // the cast needs. Weight 1 gives each cell an equal share.
            TableRow.LayoutParams lp = (TableRow.LayoutParams) tv.getLayoutParams();
            lp.weight = 1;
            tv.setLayoutParams(lp);
        }
        addDividerLine();
    }

    public void addHeader(List<String> strings) {
        // An empty list produces a row with no cells plus a divider.
        String[] array = strings.toArray(new String[]{});
        addHeader(array);
    }

    public void addContent(List<String> strings) {
        String[] array = strings.toArray(new String[]{});
        addContent(array);
    }

    private CharSequence getHtmlAmount(String html) {
        return Html.fromHtml(html);
    }

    public void addContent(String... txts) {
        TableRow tabRow = new TableRow(getContext());
        addView(tabRow);
        int len = txts.length;
        for (int i = 0; i < len; i++) {
            final TextView tv = new TextView(getContext());
            tv.setBackgroundColor(contentBackground);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setTextColor(contentTxtColor);
            if (txts[i].startsWith("<font")) {
                tv.setText(getHtmlAmount(txts[i]));
            } else {
                tv.setText(txts[i]);
            }
            tv.setTextSize(12);
            tv.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
            tv.setMaxWidth(getScreenWidth() / txts.length);

            tabRow.addView(tv);

            // The line count is known only after layout, so it is checked just before the first
            // draw. The listener removes itself so it runs once. Returning false cancels that
            // frame so the next draw uses the new gravity. Cells that wrap are left-aligned.
            tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tv.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tv.getLineCount() > 1)//如果有换行可以设置左对齐
                    {
                        tv.setGravity(Gravity.LEFT);
                    }
                    return false;
                }
            });

            TableRow.LayoutParams lp = (TableRow.LayoutParams) tv.getLayoutParams();
            lp.weight = 1;
            // Filling the row height makes all cells in a row as tall as the tallest, so
            // backgrounds line up.
            lp.height = TableRow.LayoutParams.FILL_PARENT;
            tv.setLayoutParams(lp);
        }
        addDividerLine();
    }

    private int width = 0;
    private int height = 0;

    /**
     * Stores the raw measure specs, which encode mode and size, not pixel dimensions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = widthMeasureSpec;
        height = heightMeasureSpec;
    }

    private void addDividerLine() {
        TextView tvLine = new TextView(getContext());

        tvLine.setBackgroundColor(dividerColor);
        addView(tvLine);
        // LayoutParams here is TableLayout.LayoutParams, created by addView. The line spans the
        // table width and is dividerSize pixels tall.
        LayoutParams lp = (LayoutParams) tvLine.getLayoutParams();
        lp.width = TableRow.LayoutParams.FILL_PARENT;
        lp.height = dividerSize;
        tvLine.setLayoutParams(lp);
    }

    /**
     * Removes rows and divider lines alike.
     */
    public void clear() {
        removeViews(0, getChildCount());
    }
}
