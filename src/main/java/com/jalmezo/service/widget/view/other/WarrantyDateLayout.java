/*
 * Builds a vertical form section for one kind of date: a title, a divider, a radio pair for
 * whether the date can be filled in, a date row with a picker button, a radio pair for whether a
 * voucher exists, and a photo view. Every constructor runs addViews, which creates each child and
 * stores it in a field; bindData then sets all labels from one titleList entry. The layout listens
 * to both radio groups and to the picker button. onCheckedChanged shows or hides rows, and onClick
 * opens a date dialog whose result fills the date field. A caller may add its own listener, which
 * gets each checked change before visibility is updated.
 */
package com.jalmezo.service.widget.view.other;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.dialog.DateTimePickerDialog;

public class WarrantyDateLayout extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Base words for the three title types, indexed by titleType; bindData and
     * showDatePickerDialog build their labels by appending fixed text to the selected entry.
     */
    private static final String[] titleList = {"购买", "安装", "调试"};
    /**
     * Index values into titleList; a value outside 0 to 2 passed to bindData makes the array
     * lookup throw.
     */
    public final int TITLE_TYPE_BUY = 0;
    public final int TITLE_TYPE_INSTALL = 1;
    public final int TITLE_TYPE_DEBUG = 2;
    /**
     * Stays at the first entry until bindData is called, so getTitle and the dialog title use that
     * entry by default.
     */
    private int titleType = TITLE_TYPE_BUY;


    // 标题
    private TextView tv_title = null;

    // 是否能填写日期
    private RadioGroup rg_fillDate = null;
    private RadioButton rb_canFillDate = null;
    private RadioButton rb_cannotFillDate = null;
    /**
     * Optional caller listener; onCheckedChanged forwards every change to it, including the
     * internal re-dispatch that passes a null group.
     */
    private RadioGroup.OnCheckedChangeListener outerChangeListener;

    // 日期
    private LinearLayout lLayout_date = null;
    private TextView tv_title_date = null;
    private EditText ed_date = null;
    private ImageButton imb_selectDate = null;

    // 是否有凭证
    private RadioGroup rg_certificate = null;
    private RadioButton rb_canCertificate = null;
    private RadioButton rb_cannotCertificate = null;

    // 拍照
    private TakePhotoView takePhotoView = null;

    public WarrantyDateLayout(Context context) {
        super(context);
        addViews();
    }

    public WarrantyDateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WarrantyDateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WarrantyDateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addViews();
    }

    /**
     * The order of the addView calls sets the top-to-bottom order on screen, and each getter both
     * builds its child and stores the field that the setters and visibility methods use.
     */
    private void addViews() {
        setOrientation(LinearLayout.VERTICAL);
        addView(getTitleView());
        addView(getDividerView());
        addView(getFillGroupView());
        addView(getDateView());
        addView(getCertificateGroupView());
        addView(getPhotoView());
    }

    /**
     * Sets every label from titleList[titleType]; for index 1 the title becomes "安装日期" and the
     * date label "安装日期：". Index 0 swaps in a different word for the voucher and photo labels only,
     * while the title, fill and date labels keep the titleList entry.
     */
    public void bindData(int titleType) {
        this.titleType = titleType;
        String title = titleList[titleType];
        setTitle(title + "日期");
        setTitle_canFillDate("能填写" + title + "日期");
        setTitle_cannotFillDate("无法填写" + title + "日期");
        setTitle_date(title + "日期：");
        if (titleType == 0) {
            title = "购机";
        }
        setTitle_canCertificate("有" + title + "凭证");
        setTitle_cannotCertificate("无" + title + "凭证");
        setTitle_takePhoto(title + "凭证：");
    }

    /**
     * Returns only the base word, without the suffixes bindData adds.
     */
    public String getTitle() {
        return titleList[titleType];
    }

    ////////////////////////////////////// 标题 //////////////////////////////////////

    private TextView getTitleView() {
        // The parent is passed only so layout params are resolved; with attachToRoot false,
        // addViews adds the view itself.
        tv_title = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.yx_view_textview_title_repair_date, this, false);
        return tv_title;
    }

    /**
     * Like the other setters, does nothing if its child has not been created yet.
     */
    public void setTitle(@NonNull String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    ////////////////////////////////////// 分割线 //////////////////////////////////////

    private View getDividerView() {
        // The divider is 0.5dp high with 4dp above and below, converted to pixels for the current
        // screen density.
        int margin = PixelUtil.dpTopxForInt(getContext(), 4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                PixelUtil.dpTopxForInt(getContext(), 0.5f));
        params.topMargin = margin;
        params.bottomMargin = margin;
        // 分割线
        View v_divider = new View(getContext());
        v_divider.setBackgroundColor(getResources().getColor(R.color.c_FFB8B8B8));
        v_divider.setLayoutParams(params);
        return v_divider;
    }

    ////////////////////////////////////// 能否填写日期 //////////////////////////////////////

    private RadioGroup getFillGroupView() {
        // The ids set on the two buttons are what onCheckedChanged switches on, so each button
        // must keep its own id.
        rg_fillDate = new RadioGroup(getContext());
        rg_fillDate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rg_fillDate.setOrientation(HORIZONTAL);
        rg_fillDate.setOnCheckedChangeListener(this);
        rb_canFillDate = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.yx_view_radiobtn_repair_date, rg_fillDate, false);
        rb_canFillDate.setId(R.id.rb_canFillDate);
        // The fill option starts selected, so isCanFillDateChecked returns true until the user or
        // setFillGroupBtnChecked changes it.
        rb_canFillDate.setChecked(true);
        rb_cannotFillDate = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.yx_view_radiobtn_repair_date, rg_fillDate, false);
        rb_cannotFillDate.setId(R.id.rb_cannotFillDate);
        rg_fillDate.addView(rb_canFillDate);
        rg_fillDate.addView(rb_cannotFillDate);
        return rg_fillDate;
    }

    private void setTitle_canFillDate(@NonNull String title) {
        if (rb_canFillDate != null) {
            rb_canFillDate.setText(title);
        }
    }

    /**
     * Returns false when the button does not exist.
     */
    public boolean isCanFillDateChecked() {
        return rb_canFillDate != null ? rb_canFillDate.isChecked() : false;
    }

    public void setFillGroupBtnEnabled(boolean isEnabled) {
        if (rb_canFillDate != null && rb_cannotFillDate != null) {
            rb_canFillDate.setEnabled(isEnabled);
            rb_cannotFillDate.setEnabled(isEnabled);
        }
    }

    /**
     * Inside one RadioGroup, checking a button unchecks its sibling, so passing true for both
     * leaves the second one checked; each change also reaches onCheckedChanged and updates row
     * visibility.
     */
    public void setFillGroupBtnChecked(boolean isCanFillChecked, boolean isCannotFillChecked) {
        if (rb_canFillDate != null) {
            rb_canFillDate.setChecked(isCanFillChecked);
        }
        if (rb_cannotFillDate != null) {
            rb_cannotFillDate.setChecked(isCannotFillChecked);
        }
    }

    private void setTitle_cannotFillDate(@NonNull String title) {
        if (rb_cannotFillDate != null) {
            rb_cannotFillDate.setText(title);
        }
    }

    ////////////////////////////////////// 日期 //////////////////////////////////////

    private View getDateView() {
        // The date row comes from a layout resource whose children are found by id; only the
        // picker button gets a listener.
        lLayout_date = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.yx_layout_date_input, this, false);
        tv_title_date = (TextView) lLayout_date.findViewById(R.id.tv_title_date);
        ed_date = (EditText) lLayout_date.findViewById(R.id.ed_date);
        imb_selectDate = (ImageButton) lLayout_date.findViewById(R.id.imb_selectDate);
        imb_selectDate.setOnClickListener(this);
        return lLayout_date;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes no space.
     */
    public void showDateView(boolean isShown) {
        if (lLayout_date != null) {
            lLayout_date.setVisibility(isShown ? VISIBLE : GONE);
        }
    }

    public void showImb_selectDate(boolean isShown) {
        if (imb_selectDate != null) {
            imb_selectDate.setVisibility(isShown ? VISIBLE : GONE);
        }
    }

    private void setTitle_date(@NonNull String title) {
        if (tv_title_date != null) {
            tv_title_date.setText(title);
        }
    }

    public void setDate(String date) {
        if (ed_date != null) {
            ed_date.setText(date);
        }
    }

    /**
     * Returns the trimmed text, or an empty string when the field is missing.
     */
    public String getDate() {
        return ed_date != null ? ed_date.getText().toString().trim() : "";
    }

    ////////////////////////////////////// 是否有凭证 //////////////////////////////////////

    private RadioGroup getCertificateGroupView() {
        rg_certificate = new RadioGroup(getContext());
        rg_certificate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rg_certificate.setOrientation(HORIZONTAL);
        rg_certificate.setOnCheckedChangeListener(this);
        rb_canCertificate = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.yx_view_radiobtn_repair_date, rg_certificate, false);
        // Like the fill group, the voucher option starts selected.
        rb_canCertificate.setChecked(true);
        rb_canCertificate.setId(R.id.rb_canCertificate);
        rb_cannotCertificate = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.yx_view_radiobtn_repair_date, rg_certificate, false);
        rb_cannotCertificate.setId(R.id.rb_cannotCertificate);
        rg_certificate.addView(rb_canCertificate);
        rg_certificate.addView(rb_cannotCertificate);
        return rg_certificate;
    }

    /**
     * Only one outer listener is kept; a later call replaces the earlier one.
     */
    public void setOnCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        outerChangeListener = listener;
    }

    public void showCertificateGroup(boolean isShown) {
        if (rg_certificate != null) {
            rg_certificate.setVisibility(isShown ? VISIBLE : GONE);
        }
    }

    /**
     * Same exclusivity rule as setFillGroupBtnChecked: true for both leaves the second button
     * checked.
     */
    public void setCertificateGroupBtnChecked(boolean isCanCertificateChecked, boolean isCannotCertificateChecked) {
        if (rb_canCertificate != null) {
            rb_canCertificate.setChecked(isCanCertificateChecked);
        }
        if (rb_cannotCertificate != null) {
            rb_cannotCertificate.setChecked(isCannotCertificateChecked);
        }
    }

    /**
     * -1 is also what RadioGroup reports when nothing is checked; onCheckedChanged treats it as an
     * unmatched id and does nothing.
     */
    private int getCertificateGroupCheckedId() {
        return rg_certificate != null ? rg_certificate.getCheckedRadioButtonId() : -1;
    }

    private void setTitle_canCertificate(@NonNull String title) {
        if (rb_canCertificate != null) {
            rb_canCertificate.setText(title);
        }
    }

    public boolean isCanCertificateChecked() {
        return rb_canCertificate != null ? rb_canCertificate.isChecked() : false;
    }

    private void setTitle_cannotCertificate(@NonNull String title) {
        if (rb_cannotCertificate != null) {
            rb_cannotCertificate.setText(title);
        }
    }

    ////////////////////////////////////// 拍照 //////////////////////////////////////

    private TakePhotoView getPhotoView() {
        takePhotoView = new TakePhotoView(getContext());
        // The id lets getTakePhotoView find this view again by lookup if the field is null.
        takePhotoView.setId(R.id.takePhotoView);
        takePhotoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return takePhotoView;
    }

    /**
     * Normally returns the field set during addViews; the lookup by id is only a fallback.
     */
    public TakePhotoView getTakePhotoView() {
        if (takePhotoView == null) {
            takePhotoView = (TakePhotoView) findViewById(R.id.takePhotoView);
        }
        return takePhotoView;
    }

    private void setTitle_takePhoto(@NonNull String title) {
        if (takePhotoView != null) {
            takePhotoView.setTitle(title);
        }
    }

    /**
     * Strips the full-width colon that bindData appends, so for index 0 the label "购机凭证：" comes
     * back as "购机凭证".
     */
    public String getTitle_takePhoto() {
        return takePhotoView != null ? takePhotoView.getTitle().replace("：", "") : "";
    }

    public void showTakePhotoView(boolean isShown) {
        if (takePhotoView != null) {
            takePhotoView.setVisibility(isShown ? VISIBLE : GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the picker button registers this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.imb_selectDate:
                showDatePickerDialog();
                break;
            default:
                break;
        }
    }

    //////////////////////////////////////// 显示日期 ////////////////////////////////////////

    private void showDatePickerDialog() {
        // The dialog title uses the titleList entry, except for TITLE_TYPE_DEBUG, which gets a
        // fixed text instead.
        String title = "选择" + titleList[titleType] + "日期";
        // 维修
        if (titleType == TITLE_TYPE_DEBUG) {
            title = "选择上次维修" + "日期";
        }
        // The dialog is built with addDate, and its callback writes the chosen date back through
        // setDate.
        new DateTimePickerDialog.Builder(getContext())
                .setTitle(title)
                .addDate()
                .addCallBack(new DateTimePickerDialog.SelectedCallBack() {
                    @Override
                    public void onResult(int requestCode, CalendarResult result, String label, String code) {
                        // A null result shows a toast and leaves the date field unchanged.
                        if (null == result) {
                            ToastUtil.show(getContext(), "设置日期异常");
                        } else {
                            // Month and day are zero-padded to two digits and the year is not, so
                            // month 3 and day 7 produce a string ending in "-03-07".
                            String date = String.format("%d-%02d-%02d",
                                    result.getYear(), result.getMonth(), result.getDay());
                            MyLog.i(getContext(), "SelectedCallBack onResult date:" + date);
                            setDate(date);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Both radio groups report here, so one switch covers all four button ids; the outer listener
     * is called before any visibility change.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (outerChangeListener != null) {
            outerChangeListener.onCheckedChanged(group, checkedId);
        }
        switch (checkedId) {
            case R.id.rb_canFillDate:
                showDateView(true);
                showCertificateGroup(true);
                // Re-enters this method with the voucher group's current id and a null group, so
                // the photo view again matches the voucher choice that stayed hidden while the
                // fill option was off. The outer listener also gets this second call, with group
                // null. If no voucher button is checked, -1 matches no case.
                onCheckedChanged(null, getCertificateGroupCheckedId());
                break;
            // Hides the date, voucher and photo rows but leaves the voucher selection as it is, so
            // the re-dispatch above can restore the photo view later.
            case R.id.rb_cannotFillDate:
                showDateView(false);
                showCertificateGroup(false);
                showTakePhotoView(false);
                break;
            case R.id.rb_canCertificate:
                showTakePhotoView(true);
                break;
            case R.id.rb_cannotCertificate:
                showTakePhotoView(false);
                break;
            default:
                break;
        }
    }

    /**
     * Enables or disables only the picker button; the date field itself is not changed here.
     */
    public void setSelectDateEnabled(boolean enabled) {
        imb_selectDate.setEnabled(enabled);
    }

}
