/*
 * Collects why a service is cancelled. The user picks reached or unreached, selects one reason
 * from a RecyclerView list, and may type an other-reason text and a remark. The nested Builder
 * inflates a custom layout, routes the title and button setters onto that layout's views, and
 * attaches the layout in create, keeping the created dialog so its own click handler can dismiss
 * it. The confirm button validates the choices and passes finish type, reason and remark to a
 * SelectedCallBack. The row holders, the adapter and the builder all share selectedPos and the
 * currently checked holder.
 */
package com.jalmezo.service.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.DicItemInfo;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.List;

/**
 * 选择取消服务原因的对话框
 */
public class CancelServiceDialog extends AlertDialog {
    public CancelServiceDialog(Context context) {
        super(context);
    }

    public CancelServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CancelServiceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The builder owns the content view and is the click listener for both buttons and every list
     * row, telling them apart by view id in onClick.
     */
    public static class Builder extends AlertDialog.Builder implements View.OnClickListener {
        /**
         * Compared against the clicked row's title and the selected item's name to decide whether
         * the free-text other-reason field is shown and required.
         */
        private static final String ITEM_NAME_OTHER_REASON = "其它原因";
        private AlertDialog dialog = null; // 关联的Dialog，保证在点击后能得到关闭
        private OnClickListener positiveOnClickListener = null;
        private OnClickListener negativeOnClickListener = null;
        /**
         * Adapter position of the chosen reason. The value -1 means none is chosen, which blocks
         * confirmation in postSelected.
         */
        private int selectedPos = -1; // 记录当前选择的东西
        // 用来填进去的contentView
        private View contentView = null;
        // 标题
        private TextView tv_title = null;
        // 取消
        private TextView btn_negative = null;
        // 确定
        private TextView btn_positive = null;
        // 已上门
        private RadioButton rb_reached = null;
        // 未上门
        private RadioButton rb_unreached = null;
        // 项目列表
        private RecyclerView listView = null;
        // 其它原因的总容器
        private LinearLayout lLayout_label = null;
        // 其它原因输入框
        private EditText ed_otherReason = null;
        // 备注
        private EditText ed_otherRemark = null;
        // 项目数据源
        private List<DicItemInfo> itemData = null;
        // 返回结果
        private SelectedCallBack callBack = null;
        // 当前被选择的项目
        private ItemViewHolder currentCheckedHolder = null;

        public Builder(Context context) {
            super(context);
            initContentView(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            initContentView(context);
        }

        /**
         * Messages are ignored because the dialog body is always the custom content view.
         */
        @Override
        public Builder setMessage(int messageId) {
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            this.setTitle(getContext().getString(titleId));
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            // Overload resolution picks the private setTitle(String), so the text goes to tv_title
            // rather than the stock dialog title, and the call does not recurse.
            this.setTitle(title.toString());
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            // The button text goes onto the custom layout's view. The listener is only stored here
            // and is called from onClick after the builder's own handling.
            setBtnPositiveText(getContext().getString(textId));
            positiveOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            setBtnPositiveText(text.toString());
            positiveOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            setBtnNegativeText(getContext().getString(textId));
            negativeOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            setBtnNegativeText(text.toString());
            negativeOnClickListener = listener;
            return this;
        }

        @Override
        public AlertDialog create() {
            // The view has to be attached before super.create so the built dialog shows the custom
            // layout. The result is kept in dialog so onClick can dismiss it.
            setView(contentView);
            dialog = super.create();
            return dialog;
        }

        /**
         * 设置contentView
         */
        private void initContentView(Context context) {
            // Runs from both constructors, so every view reference is set before any setter writes
            // to it.
            contentView = LayoutInflater.from(context).inflate(R.layout.yx_base_dialog_contentview_cancel_service, null);
            tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            rb_reached = (RadioButton) contentView.findViewById(R.id.rb_reached);
            rb_unreached = (RadioButton) contentView.findViewById(R.id.rb_unreached);
            listView = (RecyclerView) contentView.findViewById(R.id.listView);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.addItemDecoration(new ItemDeviderDecoration(context, 0, 0, true, false));
            // The adapter reads itemData on every count and bind, so the list can still be
            // supplied later through setItemData.
            listView.setAdapter(new MyAdapter());
            lLayout_label = (LinearLayout) contentView.findViewById(R.id.lLayout_label);
            // Hidden until the other-reason item is picked.
            lLayout_label.setVisibility(View.GONE);
            ed_otherReason = (EditText) contentView.findViewById(R.id.ed_otherReason);
            ed_otherReason.setMaxLines(3);
            ed_otherRemark = (EditText) contentView.findViewById(R.id.ed_otherRemark);
            ed_otherRemark.setMaxLines(3);
            btn_negative = (TextView) contentView.findViewById(R.id.btn_negative);
            btn_negative.setOnClickListener(this);
            btn_positive = (TextView) contentView.findViewById(R.id.btn_positive);
            btn_positive.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel clears the item data, closes the dialog, and then notifies the negative
                // listener with BUTTON_NEGATIVE.
                case R.id.btn_negative:
                    setItemData(null);
                    dialog.dismiss();
                    if (negativeOnClickListener != null) {
                        negativeOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
                case R.id.btn_positive:
                    // Validation runs first. The positive listener is called afterwards in every
                    // case, including when postSelected only showed a toast and left the dialog
                    // open.
                    postSelected();
                    if (positiveOnClickListener != null) {
                        positiveOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    break;
                // On a row click the previous holder is unchecked, and the holder at the tag's
                // position is looked up and checked. For example, moving from position 0 to 2
                // unchecks row 0, sets selectedPos to 2, and shows the other-reason field only if
                // row 2 reads 其它原因. An exception from the tag cast or the lookup is printed, and
                // selectedPos is then not updated.
                case R.id.lLayout_itemView:
                    try {
                        if (getCurrentCheckedHolder() != null) {
                            getCurrentCheckedHolder().setChecked(false);
                        }
                        int position = (int) v.getTag();
                        ItemViewHolder holder = (ItemViewHolder) getListView().findViewHolderForAdapterPosition(position);
                        holder.setChecked(true);
                        setCurrentCheckedHolder(holder);
                        selectedPos = position;
                        showEd(holder.tv_title.getText().equals(ITEM_NAME_OTHER_REASON));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any other clicked id just closes the dialog.
                    dialog.dismiss();
            }
        }

        /**
         * 处理收集信息
         */
        public void postSelected() {
            String finishType = "", reason = "", label = "";
            // Checks run in order: a finish type, then a selected reason, then non-empty
            // other-reason text when that item is chosen. Each failure shows a toast and stops,
            // leaving the dialog open.
            if (!isReached() && !isUnreached()) {
                ToastUtil.show(getContext(), "请选择完工类型");
            } else {
                // Unreached is tested first, so if both radio buttons were checked the unreached
                // label would be used.
                if (isUnreached()) {
                    finishType = getContext().getString(R.string.dialog_rb_unreached_to_service);
                } else if (isReached()) {
                    finishType = getContext().getString(R.string.dialog_rb_reached_to_service);
                }
                if (selectedPos == -1) {
                    ToastUtil.show(getContext(), "请选择取消服务原因");
                } else {
                    String otherReason = "";
                    reason = getItemData().get(selectedPos).getItemName();
                    if (reason.equals(ITEM_NAME_OTHER_REASON)) {
                        if (StringUtil.isNullOrEmpty(getOtherReason())) {
                            ToastUtil.show(getContext(), getContext().getString(R.string.dialog_ed_hint_other_reason));
                            return;
                        } else {
                            otherReason = getOtherReason();
                        }
                    }
                    MyLog.i(getContext(), "postSelected finishType:" + finishType
                            + " reason:" + reason + " label:" + label);
                    dialog.dismiss();
                    // Remarks are merged as follows. Other reason A with remark B gives
                    // 其他原因:A-备注:B. Other reason A with an empty remark gives just A. With no other
                    // reason, the remark is passed on as typed, possibly empty.
                    String remark = ed_otherRemark.getText().toString();
                    if (otherReason.length() > 0 && remark.length() > 0) {
                        remark = "其他原因:" + otherReason + "-备注:" + remark;
                    } else if (otherReason.length() > 0 && remark.length() == 0) {
                        remark = otherReason;
                    }
                    if (callBack != null)
                        callBack.onResult(finishType, reason, remark);
                    // The data is cleared after the callback, so the list has to be set again
                    // before the builder is reused.
                    setItemData(null);
                }
            }
        }

        public View getContentView() {
            return contentView;
        }

        public TextView getTv_title() {
            return tv_title;
        }

        private void setTitle(String title) {
            if (getTv_title() != null) {
                getTv_title().setText(title);
            }
        }

        public boolean isReached() {
            // Both radio checks return false when the view is missing, which postSelected treats
            // as no finish type chosen.
            if (rb_reached != null) {
                return rb_reached.isChecked();
            }
            return false;
        }

        public boolean isUnreached() {
            if (rb_unreached != null) {
                return rb_unreached.isChecked();
            }
            return false;
        }

        public RecyclerView getListView() {
            return listView;
        }

        public TextView getBtn_negative() {
            return btn_negative;
        }

        public String getOtherReason() {
            // The text is trimmed, so whitespace-only input counts as empty in postSelected's
            // check.
            return ed_otherReason != null ? ed_otherReason.getText().toString().trim() : "";
        }

        /**
         * 显示其它原因的EditText
         */
        private void showEd(boolean show) {
            if (lLayout_label != null) {
                lLayout_label.setVisibility(show ? View.VISIBLE : View.GONE);
                // Focus is requested only when the field is being shown, so hiding it leaves focus
                // where it was.
                if (ed_otherReason != null && show)
                    ed_otherReason.requestFocus();
            }
        }

        public void setBtnNegativeText(String negativeText) {
            if (getBtn_negative() != null) {
                getBtn_negative().setText(negativeText);
            }
        }

        public TextView getBtn_positive() {
            return btn_positive;
        }

        public void setBtnPositiveText(String positiveText) {
            if (getBtn_positive() != null) {
                getBtn_positive().setText(positiveText);
            }
        }

        public List<DicItemInfo> getItemData() {
            return itemData;
        }

        public Builder setItemData(@NonNull List<DicItemInfo> itemData) {
            this.itemData = itemData;
            return this;
        }

        public Builder addCallBack(SelectedCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public ItemViewHolder getCurrentCheckedHolder() {
            return currentCheckedHolder;
        }

        public void setCurrentCheckedHolder(ItemViewHolder currentCheckedHolder) {
            this.currentCheckedHolder = currentCheckedHolder;
        }


        /**
         * 取消服务信息项目
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Mirrors the radio button; set on each bind from the builder's selected position.
             */
            private boolean isChecked = false;
            public TextView tv_title = null;
            public RadioButton rb_choice = null;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Every row reports its clicks to the builder, whose onClick relies on the row's
                // id and on the position tag set during bind.
                itemView.setOnClickListener(Builder.this);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                rb_choice = (RadioButton) itemView.findViewById(R.id.radioButton);
                // The radio button is display-only. Taps reach the row instead, and the button's
                // state changes only through setChecked.
                rb_choice.setClickable(false);
                rb_choice.setFocusable(false);
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
                rb_choice.setChecked(checked);
            }
        }

        private class MyAdapter extends MyRecyclerViewAdapter {

            @Override
            public int getListSize() {
                // Missing data yields an empty list rather than an error.
                return getItemData() != null ? getItemData().size() : 0;
            }

            @Override
            public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notvisit_reason, parent, false));
            }

            @Override
            protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                if (viewHolder instanceof ItemViewHolder) {
                    DicItemInfo info = getItemData().get(position);
                    ItemViewHolder holder = (ItemViewHolder) viewHolder;
                    holder.itemView.setTag(position);
                    holder.tv_title.setText(info.getItemName());
                    // The checked state is worked out again on every bind, so recycled holders
                    // show the correct state. A recycled holder that was current but is now bound
                    // to another position stops being current, so currentCheckedHolder points at
                    // the bound selected row or is null.
                    boolean checked = position == selectedPos;
                    holder.setChecked(checked);
                    if (checked) {
                        setCurrentCheckedHolder(holder);
                    } else if (getCurrentCheckedHolder() == holder) {
                        setCurrentCheckedHolder(null);
                    }
                }
            }
        }
    }

    /**
     * 该回调是在默认成功状态下才会存在
     */
    public interface SelectedCallBack {
        /**
         * Called only after every check in postSelected passes. finishType is one of the two radio
         * labels from string resources, reason is the chosen item's name, and remark may be empty.
         */
        void onResult(String finishType, String reason, String remark);
    }
}
