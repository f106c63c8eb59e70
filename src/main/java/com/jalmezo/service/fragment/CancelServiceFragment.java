/*
 * Dialog for closing out a service order. The host passes a title and a parcelable list of
 * DicItemInfo reasons as arguments and registers a CancelServiceFragmentInterface. Each reason is
 * a radio row, and the tapped row is tracked in selectIndex. Choosing the item named "其它原因" opens
 * a child InputReasonFragment tagged "0" for free text, while a second child tagged "1" opens at
 * once to collect a remark; both children report back by tag. On OK, the visit type, reason and
 * remark go to the host.
 */
package com.jalmezo.service.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.CancelServiceItemHolder;
import com.jalmezo.service.model.DicItemInfo;
import com.jalmezo.service.utils.ToastUtil;

import java.util.ArrayList;

public class CancelServiceFragment extends DialogFragment implements InputReasonFragment.InputReasonFragmentInterface {
    public static final String P_TITLE = "title";
    public static final String P_REASON = "reason";

    CancelServiceFragmentInterface cancelServiceFragmentInterface;
    TextView txtTitle;
    String title;
    ArrayList<DicItemInfo> arrReson;
    ListView lstView;
    MyAdapter adapter;
    RadioButton radio_button_service;
    RadioButton radio_button_no_service;
    /**
     * Position of the chosen reason, or -1 when none is chosen; onCancel resets it to -1 when the
     * free-text dialog is cancelled.
     */
    int selectIndex = -1;
    /**
     * Free text from the tag "0" child; on submit it replaces the item name only when the selected
     * item is the other-reason entry.
     */
    String reason = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注意requestFeature()方法最好在onCreateView()方法体中使用，否则会出现异常：parent is not null或者其他异常
        getDialog().getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.dialog_title);
        txtTitle = (TextView) getDialog().getWindow().findViewById(R.id.tv_title);
        if (title != null) {
            txtTitle.setText(title);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = this.getActivity().getLayoutInflater().inflate(R.layout.fragment_cancel_service, container);

        radio_button_service = (RadioButton) v.findViewById(R.id.radio_button_service);
        radio_button_no_service = (RadioButton) v.findViewById(R.id.radio_button_no_service);
        // The feature has to be requested before the window content is set; onActivityCreated
        // supplies the custom title layout later.
        getDialog().requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        Bundle bundle = getArguments();
        title = bundle.getString(CancelServiceFragment.P_TITLE);
        arrReson = bundle.getParcelableArrayList(CancelServiceFragment.P_REASON);
        adapter = new MyAdapter(this.getActivity());
        lstView = (ListView)v.findViewById(R.id.lstView);
        lstView.setAdapter(adapter);

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing, so tapping the same item
                // again does not reopen the free-text dialog.
                if (selectIndex != position) {
                    selectIndex = position;
                    // Redraws every row so that getView checks only the new position.
                    adapter.notifyDataSetChanged();

                    DicItemInfo itemInfo = arrReson.get(position);
                    if (itemInfo.getItemName().equals("其它原因")) {
                        InputReasonFragment fragment = new InputReasonFragment();
                        fragment.setInputReasonFragmentInterface(CancelServiceFragment.this);

                        Bundle args = new Bundle();
                        args.putString(CancelServiceFragment.P_TITLE, "请输入原因：");
                        fragment.setArguments(args);
                        // The tag also works as the routing key: onTextChanged and onCancel
                        // compare it to "0" to know the result is the custom reason.
                        fragment.show(getChildFragmentManager(), "0");
                    }
                }
            }
        });

        InputReasonFragment fragment = new InputReasonFragment();
        fragment.setInputReasonFragmentInterface(this);

        Bundle args = new Bundle();
        args.putString(CancelServiceFragment.P_TITLE, "备注：");
        fragment.setArguments(args);
        // Shown every time the view is created, before any reason is picked; the remark it returns
        // arrives under tag "1".
        fragment.show(getChildFragmentManager(), "1");

        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnOK = (Button) v.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: first a visit type, then a reason. Each failed check shows a
                // toast and leaves the dialog open.
                if (radio_button_service.isChecked() || radio_button_no_service.isChecked()) {
                    if (selectIndex == -1) {
                        ToastUtil.show(CancelServiceFragment.this.getActivity(), "请选择取消服务原因");
                    } else {
                        if (cancelServiceFragmentInterface != null) {
                            DicItemInfo itemInfo = arrReson.get(selectIndex);
                            String closedCause = "";
                            if (radio_button_service.isChecked()) {
                                closedCause = "已上门服务";
                            } else if (radio_button_no_service.isChecked()) {
                                closedCause = "未上门服务";
                            }

                            String submitReason = itemInfo.getItemName();
                            if (itemInfo.getItemName().equals("其它原因")) {
                                submitReason = reason;
                            }
                            // remark stays null if the remark dialog was never confirmed, and it
                            // is passed on as it is.
                            cancelServiceFragmentInterface.onReasonChoosed(closedCause, submitReason, remark);
                        }
                        // Dismisses even when no listener is registered.
                        dismiss();
                    }
                }else{
                    ToastUtil.show(CancelServiceFragment.this.getActivity(), "请选择完工类型");
                }
            }
        });
        return v;
    }

    public void setCancelServiceFragmentInterface(CancelServiceFragmentInterface cancelServiceFragmentInterface) {
        this.cancelServiceFragmentInterface = cancelServiceFragmentInterface;
    }

    /**
     * Set only by onTextChanged for tag "1"; cancelling that dialog leaves the value unchanged.
     */
    private String remark;

    @Override
    public void onTextChanged(String result, String tag) {
        if (tag.equals("0")) {
            reason = result;
        } else if (tag.equals("1")) {
            remark = result;
        }
    }

    @Override
    public void onCancel(String tag) {
        // Only cancelling the custom-reason dialog clears state, so the other-reason row becomes
        // unselected again.
        if (tag.equals("0")) {
            reason = "";
            selectIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }

    private class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrReson == null ? 0 : arrReson.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the DicItemInfo; rows read arrReson
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CancelServiceItemHolder holder;
            // View recycling: a new row stores its views in a CancelServiceItemHolder set as its
            // tag, and a recycled row reuses them.
            if (convertView == null) {
                holder = new CancelServiceItemHolder();
                convertView = inflater.inflate(R.layout.item_notvisit_reason, parent, false);
                TextView txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.setTxtTitle(txtTitle);
                RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
                holder.setRadioButton(radioButton);
                convertView.setTag(holder);
            } else {
                holder = (CancelServiceItemHolder) convertView.getTag();
            }

            DicItemInfo itemInfo = arrReson.get(position);
            holder.getTxtTitle().setText(itemInfo.getItemName());
            // The checked state is worked out again at every bind, so a recycled row never keeps
            // an old check.
            holder.getRadioButton().setChecked(selectIndex == position ? true : false);

            return convertView;
        }
    }

    public interface CancelServiceFragmentInterface {
        void onReasonChoosed(String closedCause, String submitReason, String remark);
    }
}
