/*
 * A ProgressBar built only from XML attributes, so its horizontal look and range come from the
 * layout's style.
 */
package com.jalmezo.service.widget.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条（布局中使用，样式由布局指定）
 */
public class MyHorizontalProgressBar extends ProgressBar {

    public MyHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
