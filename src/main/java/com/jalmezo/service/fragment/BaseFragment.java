/*
 * Base for the app's fragments: it keeps the host activity from onAttach and passes navigation,
 * progress dialogs and messages on to it. The progress and message helpers cast the host to
 * BaseActivity, so the host must be one. They skip the call when getActivity() returns null.
 */
package com.jalmezo.service.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.BaseActivity;

public class BaseFragment extends Fragment {
    Activity activity;

    /**
     * Returns null until onAttach has run, so callers must handle a null App.
     */
    protected App getApp(){
        return activity != null ?(App)activity.getApplicationContext():null;
    }
    /**
     * The slide-left transition is applied right after the start call so that it replaces the
     * default animation for that launch.
     */
    protected void startActivityAnimate(Intent intent) {
        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }
    protected void startActivityAnimate(Intent intent,int requestCode) {
        startActivityForResult(intent,requestCode);
        this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void showProgressDialog(){
        BaseActivity baseActivity = (BaseActivity)this.getActivity();
        if(baseActivity != null){
            baseActivity.showProgressDialog();
        }
    }
    protected void showProgressDialog(String message){
        BaseActivity baseActivity = (BaseActivity)this.getActivity();
        if(baseActivity != null){
            baseActivity.showProgressDialog(message);
        }
    }
    protected void hideProgressDialog(){
        BaseActivity baseActivity = (BaseActivity)this.getActivity();
        if(baseActivity != null){
            baseActivity.hideProgressDialog();
        }
    }

    public void showMsg(String msg) {
        BaseActivity baseActivity = (BaseActivity)this.getActivity();
        if(baseActivity != null){
            baseActivity.showMsg(msg);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for getApp, which reads the application context from it.
        this.activity=activity;
    }
}
