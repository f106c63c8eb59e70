/*
 * Shows a dialog for changing a customer's name and reports the outcome to an INameResult
 * listener. Callers set the initial text with setKeyString and the listener with setSearchResult
 * before the dialog is created. onCreateDialog builds the dialog, and onClick hands the trimmed
 * input or a cancellation back to the listener.
 */
package com.jalmezo.service.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.jalmezo.service.R;
import com.jalmezo.service.listener.INameResult;

public class NameFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String ListType = "ListType";

    EditText txtKey;
    String keyString;
    INameResult addressResult;

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created to pre-fill the
     * field; null leaves the field empty.
     */
    public void setKeyString(String key) {
        keyString = key;
    }

    /**
     * If no listener is set, onClick neither reports nor calls dismissAllowingStateLoss.
     */
    public void setSearchResult(INameResult searchResult) {
        this.addressResult = searchResult;
    }


    /**
     * 创建修改客户姓名的弹出框
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_address, null, false);
        txtKey = (EditText) view.findViewById(R.id.txtKey);
        //设置文本
        if (keyString != null)
            txtKey.setText(keyString);

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                .setTitle("修改客户姓名")
                .setMessage("请输入新客户姓名")
                .setView(view)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", this);

        return b.create();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the positive and negative buttons are handled; any other button index does nothing.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            if (addressResult != null) {
                // Leading and trailing spaces are trimmed, so an input of only spaces reaches
                // onNameOK as an empty string.
                String tel = txtKey.getText().toString().trim();
                addressResult.onNameOK(tel);
                dismissAllowingStateLoss();
            }
        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
            if (addressResult != null) {
                addressResult.onNameCancel();
                dismissAllowingStateLoss();
            }
        }
    }
}
