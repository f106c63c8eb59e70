/*
 * Shows a dialog that asks for an order search key and reports either the trimmed text or a cancel
 * to an ISearchResult. Callers set the listener and an optional starting key before showing it. An
 * int under ListType in the arguments picks the list type, and that changes the prompt.
 */
package com.jalmezo.service.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.listener.ISearchResult;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

public class SearchFragment extends DialogFragment implements  DialogInterface.OnClickListener{

    public static final String ListType = "ListType";
    OrderListTypeEnum orderListTypeEnum = OrderListTypeEnum.Wait;

    EditText txtKey;
    String keyString;
    ISearchResult searchResult;

    public void setKeyString(String keyString){
        this.keyString = keyString;
    }

    public void setSearchResult(ISearchResult searchResult) {
        this.searchResult = searchResult;
    }

    private AlertDialog dialog=null;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_search, null, false);
        Bundle bundle = getArguments();
        if(bundle!=null)
            orderListTypeEnum = OrderListTypeEnum.valueOf(getArguments().getInt(ListType, 1));

        txtKey = (EditText)view.findViewById(R.id.txtKey);
        if(keyString!=null)
            txtKey.setText(keyString);
        String msg="请输入工单号/客户姓名/客户电话";
        // Grab lists get a prompt without the phone option.
        if(orderListTypeEnum == OrderListTypeEnum.Grab)
            msg="请输入工单号/客户姓名";
        dialog = new MyAlertDialog.Builder(getActivity()).setTitle("查询").setMessage(msg)
                .setCustomView(view)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", this)
                .create();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dismiss() is called here only when a listener is set.
        if (which == Dialog.BUTTON_POSITIVE) {
            if(searchResult!=null){
                // Surrounding whitespace is trimmed, and an empty key is still passed to onOK.
                String tel = txtKey.getText().toString().trim();
                searchResult.onOK(tel);
                dismiss();
            }
        }
        else if (which == Dialog.BUTTON_NEGATIVE) {
            if(searchResult!=null){
                searchResult.onCancel();
                dismiss();
            }
        }
    }
}
