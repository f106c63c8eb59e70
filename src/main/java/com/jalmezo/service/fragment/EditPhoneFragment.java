/*
 * Dialog for editing the customer's phone number. The host can pre-fill it with setKeyString and
 * registers an IEditPhoneResult listener before showing it. It reuses the address dialog layout
 * for its single text field, and onClick sends the trimmed text to onEditPhoneOK or signals
 * onEditPhoneCancel.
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
import com.jalmezo.service.listener.IEditPhoneResult;

//修改客户手机对话框
public class EditPhoneFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String ListType = "ListType";
    IEditPhoneResult editPhoneResult;
    EditText txtKey;
    String keyString;

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    public void setSearchResult(IEditPhoneResult searchResult) {
        this.editPhoneResult = searchResult;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same layout and txtKey field as the address dialog; only the title and message differ.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_address, null, false);
        txtKey = (EditText) view.findViewById(R.id.txtKey);
        if (keyString != null) {
            txtKey.setText(keyString);
        }

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                .setTitle("修改客户手机")
                .setMessage("请输入新手机")
                .setView(view)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", this);
        return b.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //确定
        if (which == AlertDialog.BUTTON_POSITIVE) {
            // With no listener registered, neither branch does anything or calls dismiss(); the
            // trimmed text may be empty.
            if (editPhoneResult != null) {
                String tel = txtKey.getText().toString().trim();
                editPhoneResult.onEditPhoneOK(tel);
                dismiss();
            }
        }
        //取消
        else if (which == AlertDialog.BUTTON_NEGATIVE) {
            if (editPhoneResult != null) {
                editPhoneResult.onEditPhoneCancel();
                dismiss();
            }
        }
    }
}
