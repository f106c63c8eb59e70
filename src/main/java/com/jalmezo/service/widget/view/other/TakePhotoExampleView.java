/*
 * Lays out the photo row without the example button: its addView replaces the parent's, so each
 * rebuild the parent triggers adds only the title, progress button and capture button.
 */
package com.jalmezo.service.widget.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TakePhotoExampleView extends TakePhotoView {

    public TakePhotoExampleView(Context context) {
        super(context);
    }

    public TakePhotoExampleView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TakePhotoExampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TakePhotoExampleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The example button is never added here, so the parent's later visibility change on it shows
     * nothing in this row.
     */
    protected void addView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        addView(getTitleView());
        addView(getProgressButton());
        addView(getTakeViewForInit());

        // The title keeps the configured weight as its share out of a total of 10.
        if (weight != 0) {
            LayoutParams margin = (LayoutParams) tv_title.getLayoutParams();
            margin.weight = weight;
            margin.width = 0;
            tv_title.setLayoutParams(margin);

            margin = (LayoutParams) progressButton.getLayoutParams();
            // Integer division: weight 4 leaves 6, the progress button gets 6 / 3 = 2 and the
            // capture button 6 - 2 = 4, so the weights total 10.
            margin.weight = (10 - weight) / 3;
            margin.width = 0;//根据权重的比例来显示各自的宽度
            margin.leftMargin = 5;
            margin.rightMargin = 5;

            progressButton.setLayoutParams(margin);

            float progressWeight = margin.weight;
            margin = (LayoutParams) btn_take.getLayoutParams();
            margin.weight = (10 - weight) - progressWeight;
            margin.width = 0;
            margin.leftMargin = 5;
            margin.rightMargin = 5;
            btn_take.setLayoutParams(margin);
        } else {
            // Without a weight, shares change only when the title is hidden, splitting the row
            // evenly between the two buttons.
            if (tv_title.getVisibility() == View.GONE) {
                LayoutParams margin = (LayoutParams) progressButton.getLayoutParams();
                margin.weight = 1;
                margin.width = 0;//根据权重的比例来显示各自的宽度
                margin.leftMargin = 5;
                margin.rightMargin = 5;
                progressButton.setLayoutParams(margin);
                margin = (LayoutParams) btn_take.getLayoutParams();
                margin.weight = 1;
                margin.width = 0;
                margin.leftMargin = 5;
                margin.rightMargin = 5;
                btn_take.setLayoutParams(margin);
            }
        }

        this.requestLayout();
    }
}
