/*
 * Provides a do-nothing base for view holders, so subclasses override only the hooks they need.
 * Its only state is the BaseActivityImpl it is given and an inited flag. getHolderActivity and
 * getApp are derived from that impl and return null until setActivityImpl has been called. The
 * flag becomes true when the root view is attached to an adapter view and false again on detach or
 * destroy.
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

public class BaseViewHolder implements BaseViewHolderImpl {

    /**
     * Tracks whether the root view is currently attached to an adapter view. It is updated only by
     * the three onRootView callbacks or setInited.
     */
    private boolean isInited = false;

    public boolean isInited() {
        return isInited;
    }

    public void setInited(boolean inited) {
        isInited = inited;
    }

    @Override
    public void setArgument(Object arg) {
    }

    @Override
    public Object getArgument() {
        return null;
    }

    @Override
    public App getApp() {
        // Casts the activity's Application to App, so the host application must be an App
        // instance.
        return getHolderActivity() != null ? (App) getHolderActivity().getApplication() : null;
    }

    @Override
    public Activity getHolderActivity() {
        return activityImpl != null ? activityImpl.getActivity() : null;
    }

    private BaseActivityImpl activityImpl = null;

    @Override
    public void setActivityImpl(BaseActivityImpl activityImpl) {
        this.activityImpl = activityImpl;
    }

    @Override
    public BaseActivityImpl getActivityImpl() {
        return activityImpl;
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityAttacthedToWindow(Activity activity) {
    }

    @Override
    public void setViewHolderVisibility(int visibility) {
    }

    /**
     * The default adds no menu items and returns 0.
     */
    @Override
    public int onCreateOptionsMenu(Activity activity, int curItemId, Menu menu) {
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onAdateprViewCreate(Activity activity, ViewGroup parent) {

    }

    @Override
    public void onRootViewAttachedToAdapterView(Activity activity, ViewGroup parent) {
        setInited(true);
    }

    @Override
    public void onRootViewDetachedToAdapterView(Activity activity, ViewGroup parent) {
        setInited(false);
    }

    @Override
    public void onRootViewDestroyed(Activity activity, ViewGroup parent) {
        setInited(false);
    }
}
