/*
 * Shows a popup that asks whether to train now or wait. It inflates its layout, routes both
 * buttons to its own onClick, and on either click dismisses itself before calling the subclass's
 * matching hook.
 */
package com.jalmezo.service.widget.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.BaseActivity;

public abstract class NeedTrainDialog extends BasePopupWindow {

    private View contentView = null;

    public NeedTrainDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View getContentView(@NonNull Activity context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_need_to_train, null);

        contentView.findViewById(R.id.btnTrain).setOnClickListener(this);
        contentView.findViewById(R.id.btnWait).setOnClickListener(this);

        return contentView;
    }

    /**
     * Calls the base handler first, then dismiss(), so each hook runs after the popup has closed.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
        switch (v.getId()) {
            case R.id.btnTrain:
                onPositiveClicked();
                break;
            case R.id.btnWait:
                onCancelClicked();
                break;
        }
    }


    public abstract void onPositiveClicked();


    public abstract void onCancelClicked();


}
