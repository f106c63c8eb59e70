/*
 * Dialog for editing an address. The host can pre-fill the text with setKeyString and registers an
 * IAddressResult listener before showing it. onCreateDialog builds an AlertDialog around an
 * inflated text field and sends both buttons to onClick, which reports either the trimmed text or
 * a cancellation to the listener.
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
import com.jalmezo.service.listener.IAddressResult;

//修改地址对话框
public class AddressFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String ListType = "ListType";
    IAddressResult addressResult;
    EditText txtKey;
    String keyString;

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    public void setSearchResult(IAddressResult searchResult) {
        this.addressResult = searchResult;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view
        // itself; txtKey is kept so that onClick can read it later.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_address, null, false);
        txtKey = (EditText) view.findViewById(R.id.txtKey);
        if (keyString != null) {
            txtKey.setText(keyString);
        }

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                .setTitle("修改地址")
                .setMessage("请输入新地址")
                .setView(view)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", this);
        return b.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //确定
        if (which == AlertDialog.BUTTON_POSITIVE) {
            // Without a listener, a click does nothing in this method, and dismiss() is not called
            // either. The text is trimmed, so blank input arrives as an empty string.
            if (addressResult != null) {
                String tel = txtKey.getText().toString().trim();
                addressResult.onAddressOK(tel);
                dismiss();
            }
        }
        //取消
        else if (which == AlertDialog.BUTTON_NEGATIVE) {
            if (addressResult != null) {
                addressResult.onAddressCancel();
                dismiss();
            }
        }
    }
}
