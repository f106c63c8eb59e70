/*
 * Shows a progress popup on top of BasePopupWindow, with a message line, a horizontal progress bar
 * with a KB counter, and a close button. The layout is inflated in getContentView. Each child view
 * is looked up from the popup's content view the first time a setter needs it, so the setters can
 * be called in any order after construction. Subclasses supply onBtnClicked, which runs after the
 * close button has dismissed the popup.
 */
package com.jalmezo.service.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.view.progress.MyHorizontalProgressBar;

public abstract class HorizontalProgressDialog extends BasePopupWindow {
    /**
     * -ProgressBar
     */
    private MyHorizontalProgressBar progressBar = null;

    /**
     * -消息显示
     */
    private TextView tv_message = null;

    /**
     * -进度显示
     */
    private TextView tv_progress = null;

    /**
     * -Button关闭按钮
     */
    private TextView btn_close = null;

    /**
     * -设置Activity
     *
     * @param        context        Activity
     */
    public HorizontalProgressDialog(@NonNull BaseActivity context) {
        super(context);
    }

    @Override
    protected View getContentView(@NonNull Activity context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_progressbar, null);
    }

    private void initMessage() {
        if (tv_message == null) {
            // The view is looked up once and then cached in the field.
            tv_message = (TextView) getPopupWindow().getContentView().findViewById(R.id.tv_message);
        }
    }

    private void initProgressBar() {
        if (progressBar == null) {
            progressBar = (MyHorizontalProgressBar) getPopupWindow().getContentView().findViewById(R.id.progressBar);
        }
    }

    private void initBtnClose() {
        if (btn_close == null) {
            btn_close = (TextView) getPopupWindow().getContentView().findViewById(R.id.btn_close);
            // The click listener is attached only on the first lookup, so close clicks reach
            // onClick only after showBtnClose has been called at least once.
            btn_close.setOnClickListener(this);
        }
    }

    private void initProgressText() {
        if (tv_progress == null) {
            tv_progress = (TextView) getPopupWindow().getContentView().findViewById(R.id.tv_progress);
        }
    }

    /**
     * -设置消息文字
     * @param message        消息
     */
    private void setMessage(@NonNull String message) {
        initMessage();
        tv_message.setText(message);
    }

    /**
     * -设置消息文字颜色
     * @param color     Color.black
     */
    public void setMessageColor(int color) {
        initMessage();
        tv_message.setTextColor(color);
    }

    /**
     * -信息提示
     * @param message       文字消息
     */
    public void showMessage(@NonNull String message) {
        setMessage(message);
        // showMessage always resets the color to black, undoing any earlier setMessageColor.
        setMessageColor(Color.BLACK);
    }

    /**
     * -显示错误的消息
     * @param message         错误消息
     */
    public void showErrorMessage(@NonNull String message) {
        if (message != null) {
            // Adds the error mark but leaves the text color as it was last set.
            setMessage("×　" + message);
        }
    }

    /**
     * -更新进度
     * @param progress       进度
     * @param total          总数
     */
    public void setProgress(long progress, long total) {
        initProgressBar();
        initProgressText();
        // Both values are turned from bytes into whole KB by integer division before the int cast:
        // 1,536,000 of 2,048,000 bytes shows 1500/2000 KB, and anything under 1024 bytes reads as
        // 0.
        int newProgress = (int) (progress / 1024);
        int newTotal = (int) (total / 1024);
        progressBar.setMax(newTotal);
        progressBar.setProgress(newProgress);
        tv_progress.setText(newProgress + "/" + newTotal + " KB");
    }

    /**
     * -显示ProgressBar
     * @param isShown   boolean
     */
    public void showProgressBar(boolean isShown) {
        initProgressBar();
        initProgressText();
        progressBar.setVisibility(isShown ? View.VISIBLE : View.GONE);
        // The text becomes INVISIBLE rather than GONE, so it keeps its space while the bar
        // collapses.
        tv_progress.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * -显示Button关闭按钮
     * @param isShown   true:显示；false隐藏
     */
    public void showBtnClose(boolean isShown) {
        initBtnClose();
        btn_close.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close:            // 关闭按钮
                // Dismisses first, then lets the subclass react.
                dismiss();
                onBtnClicked();
                break;
            default:
                break;
        }

    }

    /**
     * -Button点击监听
     */
    public abstract void onBtnClicked();

}
