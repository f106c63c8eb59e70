/*
 * Shows an alert dialog with one text field set to phone input and reports the outcome to the
 * listener given through setResultListener. The fragment is the click listener for both buttons:
 * OK passes the trimmed text to onOK, Cancel calls onCancel, and both then call dismiss. With no
 * listener set, a click returns at once, so nothing is reported and dismiss is not called here.
 */
package com.jalmezo.service.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.jalmezo.service.R;
import com.jalmezo.service.listener.IFragmentResult;

/**
 * 添加联系电话对话框，结果交给setResultListener设置的IFragmentResult
 */
public class AddPhoneFragment extends DialogFragment implements DialogInterface.OnClickListener {

    IFragmentResult resultListener;
    EditText txtKey;
    /**
     * Read only when onCreateDialog builds the dialog, so setTitle must be called before the
     * dialog is shown.
     */
    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResultListener(IFragmentResult resultListener) {
        this.resultListener = resultListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_address, null, false);
        txtKey = (EditText) view.findViewById(R.id.txtKey);
        txtKey.setInputType(InputType.TYPE_CLASS_PHONE);

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage("请输入电话号码")
                .setView(view)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", this);
        return b.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (resultListener == null) {
            return;
        }
        //确定
        if (which == AlertDialog.BUTTON_POSITIVE) {
            resultListener.onOK(txtKey.getText().toString().trim());
        }
        //取消
        else if (which == AlertDialog.BUTTON_NEGATIVE) {
            resultListener.onCancel();
        }
        dismiss();
    }
}
