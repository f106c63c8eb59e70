/*
 * Shows an editable list of used repair parts, one inflated row per MUsedPartInfo, and keeps the
 * rows and the list in step. addViews replaces the list and rebuilds every row. Each row is bound
 * once, and its text watchers and warranty radio-group callback write edits straight back into the
 * usedParts entry at that row's position. Barcode buttons remember the tapped row and ask the
 * OnFocusListener to fetch a code; the result comes back through onActivityResult, which fills the
 * remembered row. The listener also decides whether barcode rows are visible and is told after
 * each warranty change, so it should be set before addViews.
 */
package com.jalmezo.service.widget.view.other;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.orderfinish.MUsedPartInfo;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * <p>RepairMaterialLayout class.</p>
 */
public class RepairMaterialLayout extends LinearLayout implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * The backing list that rows read from and write to by index. getUsedParts hands out this same
     * list, so edits made in the rows are visible to the caller without a separate save step.
     */
    private ArrayList<MUsedPartInfo> usedParts = new ArrayList<MUsedPartInfo>();

    public ArrayList<MUsedPartInfo> getUsedParts() {
        return usedParts;
    }

    /**
     * Empties the data and the child views together, so row positions and list indices stay
     * aligned for the next rebuild.
     */
    private void clearList() {
        if (usedParts != null) {
            usedParts.clear();
        }

        removeAllViews();
    }

    /**
     * Reports true when the list is null or has no entries.
     */
    public boolean isMaterialEmpty() {
        boolean isEmpty = true;
        if (usedParts != null) {
            isEmpty = usedParts.isEmpty();
        }
        return isEmpty;
    }

    public boolean isDataCompleted() {
        return true;
    }

    /**
     * Copies the given parts in after clearing, then builds one row per entry in list order, so
     * row i always edits usedParts entry i. An empty list leaves the layout with no rows.
     */
    public void addViews(ArrayList<MUsedPartInfo> list) {
        clearList();

        if (usedParts != null) {
            usedParts.addAll(list);
            int listLenght = usedParts.size();
            for (int i = 0; i < listLenght; i++) {
                addView(createItem(i));
            }
        }
    }

    /**
     * Inflates a fresh row and binds it. Rows are never recycled, so every bind works on a newly
     * inflated view.
     */
    private View createItem(int position) {
        ViewItemHolder holder = new ViewItemHolder(this);
        onBindItem(holder, position);
        return holder.getItemView();
    }

    /**
     * Holds the views of one inflated row plus the index of its part in usedParts. The holder is
     * stored as the tag on the row's barcode buttons and radio group, so callbacks can find their
     * row.
     */
    private class ViewItemHolder {
        private View itemView = null;

        public LinearLayout lLayout_modifyLabel = null;
        public LinearLayout linear_barCode = null;
        public LinearLayout linear_barCode_new = null;

        public TextView tv_materialNum = null;
        public TextView tv_materialName = null;
        public TextView tv_materialPrice = null;
        public TextView tv_materialCount = null;
        public TextView tv_realPrice = null;

        public RadioButton rb_sysWarranty1 = null;
        public RadioButton rb_sysWarranty2 = null;
        public RadioButton rb_sysWarranty3 = null;
        public RadioButton rb_warranty1 = null;
        public RadioButton rb_warranty2 = null;
        public RadioButton rb_warranty3 = null;
        public RadioGroup rg_warranty = null;
        public ImageButton imb_takeBarCode = null;
        public ImageButton imb_takeBarCode_new = null;
        public EditText ed_modifyLabel = null;
        public EditText ed_barCode = null;
        public EditText ed_barCode_new = null;

        private int position = 0;

        public ViewItemHolder(ViewGroup parent) {
            // Inflated without attaching, because addViews attaches the returned view itself.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.yx_item_repair_material, parent, false);
            lLayout_modifyLabel = (LinearLayout) itemView.findViewById(R.id.lLayout_modifyLabel);
            linear_barCode = (LinearLayout) itemView.findViewById(R.id.linear_barCode);
            linear_barCode_new = (LinearLayout) itemView.findViewById(R.id.linear_barCode_new);

            tv_materialNum = (TextView) itemView.findViewById(R.id.tv_materialNum);
            tv_materialName = (TextView) itemView.findViewById(R.id.tv_materialName);
            tv_materialPrice = (TextView) itemView.findViewById(R.id.tv_materialPrice);
            tv_materialCount = (TextView) itemView.findViewById(R.id.tv_materialCount);
            tv_realPrice = (TextView) itemView.findViewById(R.id.tv_realPrice);

            rb_sysWarranty1 = (RadioButton) itemView.findViewById(R.id.rb_sysWarranty1);
            rb_sysWarranty2 = (RadioButton) itemView.findViewById(R.id.rb_sysWarranty2);
            rb_sysWarranty3 = (RadioButton) itemView.findViewById(R.id.rb_sysWarranty3);
            rb_warranty1 = (RadioButton) itemView.findViewById(R.id.rb_warranty1);
            rb_warranty2 = (RadioButton) itemView.findViewById(R.id.rb_warranty2);
            rb_warranty3 = (RadioButton) itemView.findViewById(R.id.rb_warranty3);
            rg_warranty = (RadioGroup) itemView.findViewById(R.id.rg_warranty);
            ed_modifyLabel = (EditText) itemView.findViewById(R.id.ed_modifyLabel);
            ed_barCode = (EditText) itemView.findViewById(R.id.ed_barCode);
            ed_barCode_new = (EditText) itemView.findViewById(R.id.ed_barCode_new);
            imb_takeBarCode = (ImageButton) itemView.findViewById(R.id.imb_takeBarCode);
            // Both barcode buttons share the outer onClick, which tells them apart by view id.
            imb_takeBarCode.setOnClickListener(RepairMaterialLayout.this);
            imb_takeBarCode_new = (ImageButton) itemView.findViewById(R.id.imb_takeBarCode_new);
            imb_takeBarCode_new.setOnClickListener(RepairMaterialLayout.this);

            // Visibility is decided once, when the row is created, by asking the listener. A
            // listener set after addViews does not change rows that are already built.
            linear_barCode.setVisibility((getVanward()) ? VISIBLE : GONE);
            linear_barCode_new.setVisibility((getVanward()) ? VISIBLE : GONE);
        }

        public View getItemView() {
            return itemView;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Fills a row from its part and attaches the callbacks. Each text is set before its watcher is
     * added, so loading the stored values does not fire a write-back.
     */
    private void onBindItem(ViewItemHolder viewItemHolder, int position) {
        if (viewItemHolder != null) {
            int sysPeriod;
            int sysIsRepeat;
            int fees;

            MUsedPartInfo mUsedPartInfo = usedParts.get(position);
            ViewItemHolder holder = viewItemHolder;
            holder.setPosition(position);

            holder.tv_materialNum.setText(mUsedPartInfo.getPartNum());
            holder.tv_materialName.setText(mUsedPartInfo.getPartName());
            holder.tv_materialPrice.setText(String.valueOf(mUsedPartInfo.getPrice()));
            holder.tv_materialCount.setText(String.valueOf(mUsedPartInfo.getQTY()));
            holder.ed_modifyLabel.setText(mUsedPartInfo.getPeriodRemark());
            holder.ed_modifyLabel.addTextChangedListener(getModifyLabelTextWatcher(position));
            holder.ed_barCode.setText(mUsedPartInfo.getOldPartBarCode());
            holder.ed_barCode.addTextChangedListener(getBarCodeTextWatcher(R.id.ed_barCode, position));
            holder.ed_barCode_new.setText(mUsedPartInfo.getNewPartBarCode());
            holder.ed_barCode_new.addTextChangedListener(getBarCodeTextWatcher(R.id.ed_barCode_new, position));

            // Picks both the sys and the editable warranty radio from the system fields. sysPeriod
            // 1 with sysIsRepeat 1 gives option 2. sysPeriod 1 without repeat gives option 2 only
            // when fees is 2, and option 1 otherwise. sysPeriod 2 gives option 3, and any other
            // sysPeriod checks nothing.
            sysPeriod = mUsedPartInfo.getSysPeriod();
            sysIsRepeat = mUsedPartInfo.getSysIsRepeat();
            fees = mUsedPartInfo.getFees();

            if (sysPeriod == 1) {
                if (sysIsRepeat == 1) {
                    holder.rb_sysWarranty2.setChecked(true);
                    holder.rb_warranty2.setChecked(true);
                } else {
                    if (fees == 2) {
                        holder.rb_sysWarranty2.setChecked(true);
                        holder.rb_warranty2.setChecked(true);
                    } else {
                        holder.rb_sysWarranty1.setChecked(true);
                        holder.rb_warranty1.setChecked(true);
                    }

                }
            } else if (sysPeriod == 2) {
                holder.rb_sysWarranty3.setChecked(true);
                holder.rb_warranty3.setChecked(true);
            }

            // A saved choice (isPeriod not 0) then overrides only the editable radios: isPeriod 1
            // with isRepeat 1 gives option 2, isPeriod 1 otherwise gives option 1, and any other
            // non-zero value gives option 3. For example, sysPeriod 1, fees 2 and isPeriod 2 leave
            // sys option 2 and editable option 3 checked.
            if (mUsedPartInfo.getIsPeriod() != 0) {
                if (mUsedPartInfo.getIsPeriod() == 1) {
                    if (mUsedPartInfo.getIsRepeat() == 1) {
                        holder.rb_warranty2.setChecked(true);
                    } else {
                        holder.rb_warranty1.setChecked(true);
                    }
                } else {
                    holder.rb_warranty3.setChecked(true);
                }
            }
            // Called directly because the group's checked-change listener is attached only
            // afterwards, so the radio changes above do not reach onCheckedChanged during binding.
            initWarrantyRadioBtn(holder, mUsedPartInfo);
            holder.imb_takeBarCode.setTag(holder);
            holder.imb_takeBarCode_new.setTag(holder);
            holder.rg_warranty.setTag(holder);
            holder.rg_warranty.setOnCheckedChangeListener(this);
        }
    }

    /**
     * The watcher captures the row's index, and onTextChanged copies the trimmed text into the
     * part at that index on every edit.
     */
    private TextWatcher getModifyLabelTextWatcher(final int position) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MUsedPartInfo mUsedPartInfo = usedParts.get(position);
                mUsedPartInfo.setPeriodRemark(s.toString().trim());
                usedParts.set(position, mUsedPartInfo);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        return textWatcher;
    }

    /**
     * One factory serves both barcode fields; the edit text id passed in decides whether the
     * old-part or the new-part barcode is written.
     */
    private TextWatcher getBarCodeTextWatcher(@IdRes final int edtTxt, final int position) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MUsedPartInfo mUsedPartInfo = usedParts.get(position);

                if (edtTxt == R.id.ed_barCode) {
                    mUsedPartInfo.setOldPartBarCode(s.toString().trim());
                } else if (edtTxt == R.id.ed_barCode_new) {
                    mUsedPartInfo.setNewPartBarCode(s.toString().trim());
                }

                usedParts.set(position, mUsedPartInfo);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        return textWatcher;
    }

    /**
     * Derives the saved warranty fields and the real cost from the editable group's checked
     * button. Option 1 stores isPeriod 1 and isRepeat 0, option 2 stores 1 and 1, and option 3
     * stores 2 and 0. The real cost is 0 for the first two options and the part price for option
     * 3, so a price of 12.5 shows as 12.50 and is saved as total money. With nothing checked, the
     * warranty fields stay unchanged and the cost is 0.
     */
    private void initWarrantyRadioBtn(ViewItemHolder holder, MUsedPartInfo usedPartInfo) {
        float realCost = 0;

        switch (holder.rg_warranty.getCheckedRadioButtonId()) {
            case R.id.rb_warranty1:
                usedPartInfo.setIsPeriod(1);
                usedPartInfo.setIsRepeat(0);
                realCost = (holder.rb_sysWarranty1.isChecked()) ? 0 : 0;
                break;
            case R.id.rb_warranty2:
                usedPartInfo.setIsPeriod(1);
                usedPartInfo.setIsRepeat(1);
                realCost = (holder.rb_sysWarranty2.isChecked()) ? 0 : 0;
                break;
            case R.id.rb_warranty3:
                usedPartInfo.setIsPeriod(2);
                usedPartInfo.setIsRepeat(0);
                realCost = usedPartInfo.getPrice();
                break;
        }

        // Formatted with the device's default locale, so the decimal separator follows that
        // locale.
        holder.tv_realPrice.setText(String.format(Locale.getDefault(), "%.2f", realCost));
        usedPartInfo.setTotalMoney(realCost);
        usedParts.set(holder.getPosition(), usedPartInfo);
    }

    /**
     * Fired when the user changes the warranty choice. It recomputes the row's part through the
     * holder tag, then notifies the listener. Any exception is caught and printed, so a failed
     * update does not crash the view.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            {
                if (group.getTag() != null || group.getTag() instanceof ViewItemHolder) {
                    ViewItemHolder holder = (ViewItemHolder) group.getTag();
                    MUsedPartInfo mUsedPartInfo = usedParts.get(holder.getPosition());
                    initWarrantyRadioBtn(holder, mUsedPartInfo);
                    onWarrantyChanged();
                } else {
                    MyLog.i(getContext(), "group tag is null or is not instanceof ViewItemHolder");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>onActivityResult.</p>
     *
     * @param requestCode a int.
     * @param resultCode  a int.
     * @param data        a {@link Intent} object.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The target row is whichever barcode button was tapped last. Without one, or without
        // result data, a failure toast is shown and nothing changes.
        ViewItemHolder holder = getInFocusViewItemHolder();

        if (holder == null || data == null) {
            ToastUtil.show(getContext(), "条码设置失败");
            return;
        }

        String tmpBarCode = data.getExtras().getString("BarCode");

        // Request code 1 fills the old-part barcode and 16 fills the new-part barcode, matching
        // the codes sent from onClick; other codes are ignored. Setting the text fires that
        // field's watcher, which writes the code into the part.
        if (requestCode == 1) {
            holder.ed_barCode.setText((tmpBarCode != null) ? tmpBarCode : "");
        } else if (requestCode == 16) {
            holder.ed_barCode_new.setText((tmpBarCode != null) ? tmpBarCode : "");
        }

    }

    /**
     * Remembered between the barcode button tap and the returned result. Each tap replaces it, and
     * nothing here clears it.
     */
    private ViewItemHolder inFocusViewItemHolder = null;

    private ViewItemHolder getInFocusViewItemHolder() {
        return inFocusViewItemHolder;
    }

    private void setInFocusViewItemHolder(ViewItemHolder inFocusViewItemHolder) {
        this.inFocusViewItemHolder = inFocusViewItemHolder;
    }

    /**
     * Records the tapped row before asking for a barcode, so the later result knows which field to
     * fill.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_takeBarCode:
                if ((v.getTag() != null) || (v.getTag() instanceof ViewItemHolder)) {
                    setInFocusViewItemHolder((ViewItemHolder) v.getTag());
                    takeBarCode(1);
                } else {
                    ToastUtil.show(getContext(), "发生未知异常");
                }
                break;
            case R.id.imb_takeBarCode_new:
                if ((v.getTag() != null) || (v.getTag() instanceof ViewItemHolder)) {
                    setInFocusViewItemHolder((ViewItemHolder) v.getTag());
                    takeBarCode(16);
                } else {
                    ToastUtil.show(getContext(), "发生未知异常");
                }
                break;
        }
    }

    /**
     * <p>Constructor for RepairMaterialLayout.</p>
     * @param context a {@link Context} object.
     */
    public RepairMaterialLayout(Context context) {
        super(context);
    }

    /**
     * <p>Constructor for RepairMaterialLayout.</p>
     * @param context a {@link Context} object.
     * @param attrs a {@link AttributeSet} object.
     */
    public RepairMaterialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>Constructor for RepairMaterialLayout.</p>
     * @param context a {@link Context} object.
     * @param attrs a {@link AttributeSet} object.
     * @param defStyleAttr a int.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RepairMaterialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * <p>Constructor for RepairMaterialLayout.</p>
     * @param context a {@link Context} object.
     * @param attrs a {@link AttributeSet} object.
     * @param defStyleAttr a int.
     * @param defStyleRes a int.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RepairMaterialLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * <p>setOnFocusListener.</p>
     * @param listener
     */
    public void setOnFocusListener(OnFocusListener listener) {
        this.listener = listener;
    }

    private OnFocusListener listener = null;

    /**
     * Returns false when no listener is set, which hides both barcode rows.
     */
    private boolean getVanward() {
        return (listener != null) ? listener.isVanward() : false;
    }

    /**
     * <p>takeBarCode.</p>
     * @param code a int.
     */
    public void takeBarCode(int code) {
        // Does nothing without a listener. The code is passed on unchanged, and it matches the
        // request codes that onActivityResult checks.
        if (listener != null) {
            listener.takeBarCode(code);
        }
    }

    /**
     * <p>onWarrantyChanged.</p>
     */
    public void onWarrantyChanged() {
        if (listener != null) {
            listener.onWarrantyChanged();
        }
    }

    /**
     * <p>OnFocusListener interface.</p>
     */
    public interface OnFocusListener {
        /**
         * <p>takeBarCode.</p>
         * @param code a int.
         */
        void takeBarCode(int code);

        /**
         * <p>isVanward.</p>
         * @return a boolean.
         */
        boolean isVanward();

        /**
         * <p>onWarrantyChanged.</p>
         */
        void onWarrantyChanged();
    }
}
