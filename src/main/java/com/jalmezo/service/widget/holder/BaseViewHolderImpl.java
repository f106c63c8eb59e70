/*
 * Defines the contract between an activity and the view holders it hosts. It covers passing an
 * argument in and out and reaching the host activity and App through a BaseActivityImpl. The
 * activity forwards its lifecycle, result and options-menu events through the onActivity and menu
 * methods. The onRootView methods report when the holder's root view is attached to, detached from
 * or destroyed in an adapter view.
 */
package com.jalmezo.service.widget.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jalmezo.service.App;
import com.jalmezo.service.widget.activity.BaseActivityImpl;

public interface BaseViewHolderImpl {

    void setArgument(Object object);

    Object getArgument();

    App getApp();

    /**
     * The holder reaches its activity and App through this impl, so it must be set before
     * getHolderActivity or getApp can return non-null in BaseViewHolder.
     */
    void setActivityImpl(BaseActivityImpl activityImpl);

    BaseActivityImpl getActivityImpl();

    Activity getHolderActivity();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityAttacthedToWindow(Activity activity);

    void setViewHolderVisibility(int visibility);

    int onCreateOptionsMenu(Activity activity, int curItemId, Menu menu);

    boolean onOptionsItemSelected(Activity activity, MenuItem item);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onAdateprViewCreate(Activity activity, ViewGroup parent);

    void onRootViewAttachedToAdapterView(Activity activity, ViewGroup parent);

    void onRootViewDetachedToAdapterView(Activity activity, ViewGroup parent);

    void onRootViewDestroyed(Activity activity, ViewGroup parent);

    View getRootView();
}
