/*
 * Provides a ListView that calls a listener once, on the first adapter data change after it is
 * armed; it starts armed, and setTopBackNextTime arms it again.
 */
package com.jalmezo.service.widget.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaterialListView extends ListView {
    DataChangedListener dataChangedListener;
    boolean needTop = true;

    public MaterialListView(Context context) {
        super(context);
    }

    public MaterialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * needTop is cleared before the callback, so one arming yields at most one onSuccess; without
     * a listener the armed state is still used up.
     */
    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        if (needTop) {
            needTop = false;
            if (dataChangedListener != null) {
                dataChangedListener.onSuccess();
            }
        }


    }

    public void setTopBackNextTime(boolean needTop) {
        this.needTop = needTop;
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public interface DataChangedListener {
        void onSuccess();
    }
}
