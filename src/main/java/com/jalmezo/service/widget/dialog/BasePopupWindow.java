/*
 * Wraps one full-screen PopupWindow that is built in the constructor, takes its content from the
 * overridable getContentView hook and sends its dismissals back to this object's onDismiss.
 * Subclasses supply the view and may react in onClick or onDismiss. Callers then anchor it to the
 * activity's decor view with show or showFromBottom, and close it with dismiss. Both show methods
 * do nothing without an activity or while the popup is already showing, so repeated calls do not
 * open a second copy.
 */
package com.jalmezo.service.widget.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.BaseActivity;

/**
 * PopupWindow基类
 */

public class BasePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private BaseActivity activity = null;
    private PopupWindow popupWindow = null;

    public BasePopupWindow(@NonNull BaseActivity activity) {
        this.activity = activity;
        init(activity);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    private void init(Activity context) {
        // 创建一个铺满画面的PopupWindow，内容由getContentView提供
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Taps outside the content do not close it, while being focusable lets the popup take
        // input focus away from the activity window.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // getContentView runs here, inside the base constructor, so an override runs before the
        // subclass's own field initializers. The default implementation returns null.
        popupWindow.setContentView(getContentView(context));
        popupWindow.setAnimationStyle(R.style.popup_window_animation); //设置pop的组件动画
        popupWindow.setOnDismissListener(this);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 根据需要去实现此界面
     */
    protected View getContentView(@NonNull Activity context) {
        return null;
    }

    /**
     * 某些实现可能需要用户自行获取某些组件时使用
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 关闭响应
     */
    @Override
    public void onDismiss() {
    }

    /**
     * 中央显示
     */
    public void show() {
        if (getActivity() != null) {
            try {
                if (popupWindow != null && !popupWindow.isShowing()) {
                    // Anchoring to the decor view with CENTER gravity and zero offsets centres the
                    // popup over the whole window. Any exception from showing is printed and
                    // swallowed.
                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 底部显示
     */
    public void showFromBottom() {
        if (getActivity() != null) {
            if (popupWindow != null && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 移除
     */
    public void dismiss() {
        // Checking isShowing first makes a call on an already closed popup do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
