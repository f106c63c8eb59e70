/*
 * Declares a view-change callback and access to the backing Activity.
 */
package com.jalmezo.service.widget.activity;

import android.app.Activity;

public interface BaseActivityImpl {
    void onViewChanged();

    Activity getActivity();
}
