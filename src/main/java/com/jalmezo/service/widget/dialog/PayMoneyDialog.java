/*
 * Shows a payment QR code for one order. The constructor stores the order id, pay type, amount and
 * order type. Each show() asks MyHttpUtils for a code image URL with those values and loads it
 * into imv_code through Glide. The close button dismisses the popup and then calls the subclass's
 * onBtnClicked.
 */
package com.jalmezo.service.widget.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmezo.service.R;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;

public abstract class PayMoneyDialog extends BasePopupWindow {

    private String docGuid = "";
    private int payType = 0;
    private float money = 0;
    private int orderType = 0; // 订单类型

    private PopupWindow.OnDismissListener onDismissListener;

    private View contentView = null;
    private ImageView imv_code;

    public PayMoneyDialog(@NonNull BaseActivity context, String docGuid, int payType, float money, int orderType) {
        super(context);
        this.docGuid = docGuid;
        this.payType = payType;
        this.money = money;
        this.orderType = orderType;
    }

    @Override
    protected View getContentView(@NonNull Activity context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_money, null);

        contentView.findViewById(R.id.btnClose).setOnClickListener(this);

        imv_code = (ImageView) contentView.findViewById(R.id.imv_code);

        return contentView;
    }

    /**
     * Prints exceptions thrown while starting the request instead of letting them propagate out of
     * show().
     */
    private void displayImage() {
        try {
            reDownloadImage();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void reDownloadImage() {
        // Sends payType as a string and casts the response model to a String URL. Memory and disk
        // caching are both off, so every show loads a fresh image.
        MyHttpUtils.getInstance().getQRCode(getActivity(), docGuid, payType + "", money, orderType, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                String url = (String) model;
                Glide.with(getActivity()).load(url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imv_code);
            }
            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
            }
        });
    }

    /**
     * Requests the image only after the popup is shown, so the code appears once the response
     * arrives.
     */
    @Override
    public void show() {
        super.show();
        displayImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                onBtnClicked();
                break;
        }
    }

    /**
     * Keeps the listener in its own field, which onDismiss calls after the base class's handling.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public abstract void onBtnClicked();

}
