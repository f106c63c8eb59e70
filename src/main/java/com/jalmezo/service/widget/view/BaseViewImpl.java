/*
 * Lets presenters reach a view's activity and show short messages.
 */
package com.jalmezo.service.widget.view;

import android.app.Activity;

public interface BaseViewImpl {

    Activity getViewActivity();

    void showShortToast(String msg);

}
