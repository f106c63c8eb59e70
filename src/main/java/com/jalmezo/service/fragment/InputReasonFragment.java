/*
 * Small dialog that asks for one piece of text under a title passed in the arguments and reports
 * it to an InputReasonFragmentInterface. The fragment's own tag is sent back with every result, so
 * one host can run several of these dialogs and tell their answers apart. onCreateView reads the
 * title and requests a custom title window feature; onActivityCreated runs afterwards, installs
 * the title layout and shows the title.
 */
package com.jalmezo.service.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.ToastUtil;

public class InputReasonFragment extends DialogFragment {
    public static final String P_TITLE = "title";
    InputReasonFragmentInterface inputReasonFragmentInterface;


    EditText editText;
    TextView txtTitle;
    String title;

    public void setInputReasonFragmentInterface(InputReasonFragmentInterface inputReasonFragmentInterface) {
        this.inputReasonFragmentInterface = inputReasonFragmentInterface;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注意requestFeature()方法最好在onCreateView()方法体中使用，否则会出现异常：parent is not null或者其他异常
        getDialog().getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dialog_title);
        txtTitle = (TextView)getDialog().getWindow().findViewById(R.id.tv_title);
        if(title != null){
            txtTitle.setText(title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=this.getActivity().getLayoutInflater().inflate(R.layout.fragment_input_reason,container);
        getDialog().requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        editText = (EditText)v.findViewById(R.id.editText);
        title = getArguments().getString(InputReasonFragment.P_TITLE);
        Button btnCancel = (Button)v.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inputReasonFragmentInterface != null){
                    // getTag() returns the tag that was given to show(), for example "0" or "1"
                    // from CancelServiceFragment.
                    inputReasonFragmentInterface.onCancel(getTag());
                }
                dismiss();
            }
        });

        Button btnOK = (Button)v.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a toast, and the dialog stays
                // open.
                if(editText.getText().toString().trim().length() == 0)
                {
                    ToastUtil.show(InputReasonFragment.this.getActivity(),"请输入取消服务原因");
                } else
                {
                    if(inputReasonFragmentInterface != null)
                    {
                        // The text is trimmed before it is passed on, so the host never receives
                        // leading or trailing spaces.
                        inputReasonFragmentInterface.onTextChanged(editText.getText().toString().trim(),getTag());
                    }
                    dismiss();
                }
            }
        });

        return v;
    }

    /**
     * onTextChanged fires only when a non-empty entry is confirmed and onCancel only from the
     * cancel button; both carry the fragment's tag.
     */
    public interface InputReasonFragmentInterface{
        void onTextChanged(String result,String tag);
        void onCancel(String tag);
    }
}
