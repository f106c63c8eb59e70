/*
 * A LinearLayoutManager with only the context constructor, so it lays out vertically with default
 * settings.
 */
package com.jalmezo.service.widget.view.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表使用的LinearLayoutManager
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
