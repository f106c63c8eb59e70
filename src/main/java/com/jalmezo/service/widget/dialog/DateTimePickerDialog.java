/*
 * Builds an AlertDialog whose custom content holds a title, a tab bar, a date picker, a 24-hour
 * time picker with ten-minute steps, an optional note field and an optional appointment-code
 * field, plus its own cancel and confirm buttons. The Builder inflates and wires the layout in its
 * constructor. The addDate and addTime calls choose which tabs appear. create() builds the tab bar
 * and stores the dialog that the button handlers later dismiss, so it must run after the tab calls
 * and before any click. On confirm, the picker values are read into a CalendarResult, checked, and
 * passed to the SelectedCallBack with the request code, the note and the appointment code.
 */
package com.jalmezo.service.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalmezo.service.R;
import com.jalmezo.service.model.dialog.CalendarResult;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.view.tabhost.MyTabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * -日期时间选择器
 */
public class DateTimePickerDialog extends AlertDialog {
    /**
     * -构造
     * @param context   Context
     */
    public DateTimePickerDialog(Context context) {
        super(context);
    }

    /**
     * -构造
     * @param context       Context
     * @param themeResId    style
     */
    public DateTimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * -构造
     * @param context               Context
     * @param cancelable            true: 按Back键关闭-则执行onCancel监听； false: 按Back键不关闭
     * @param cancelListener        按Back键关闭时执行
     */
    public DateTimePickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * -构建对象
     */
    public static class Builder extends AlertDialog.Builder implements View.OnClickListener {
        /**
         * -Dialog
         */
        private AlertDialog dialog = null;

        /**
         * -确定按钮点击监听
         */
        private DialogInterface.OnClickListener positiveOnClickListener = null;

        /**
         * -取消按钮点击监听
         */
        private DialogInterface.OnClickListener negativeOnClickListener = null;

        /**
         * -contentView
         */
        private View contentView = null;

        /**
         * -标题Title
         */
        private TextView tv_title = null;

        /**
         * -左取消按钮
         */
        private TextView btn_negative = null;

        /**
         * -右确定按钮
         */
        private TextView btn_positive = null;

        /**
         * -TabHost
         */
        private MyTabHost dialogTabhost = null;

        /**
         * -年月日
         */
        private DatePicker datePicker = null;

        /**
         * -时分
         */
        private TimePicker timePicker = null;

        /**
         * 显示备注信息布局
         */
        private LinearLayout lLayout_label = null;

        /**
         * 预约码所在布局
         */
        private LinearLayout linear_appoint_code = null;

        /**
         * 备注信息输入框
         */
        private EditText ed_label = null;

        /**
         * 预约码输入框
         */
        private EditText edtxt_appoint_code = null;


        /**
         * -TabTitle集合
         */
        private List<String> tabTitleList = new ArrayList<String>();

        /**
         * -TabTitle: 日期
         */
        private static final String TAB_TITLE_DATE = "日期";

        /**
         * -TabTitle: 时间
         */
        private static final String TAB_TITLE_TIME = "时间";

        /**
         * -时间选择器分钟间隔
         */
        private int TIME_PICKER_INTERVAL = 10;

        /**
         * -显示的值集合
         */
        private List<String> displayedValues;

        /**
         * -时间选择器是否初始化
         */
        private boolean isTimePickInited = false;

        /**
         * -构建
         * @param context   Context
         */
        public Builder(Context context) {
            super(context);
            // Inflation and listener wiring happen here, so every getter returns a live view as
            // soon as the Builder exists, before create() is called.
            initContentView(context);
        }

        /**
         * -构建
         * @param context   Context
         * @param theme     Theme
         */
        public Builder(Context context, int theme) {
            super(context, theme);
            initContentView(context);
        }

        @Override
        public Builder setMessage(int messageId) {
            // Message text is ignored because the custom content view has no message area; the
            // call only keeps the chain going.
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            // Resolves the resource and hands the String to the private setTitle(String), which
            // writes into the layout's own title view rather than the AlertDialog's title area.
            setTitle(getContext().getString(titleId));
            return this;
        }

        /**
         * Shows the appointment-code row only for type 1 or 2 and stores the type as a String tag.
         * postSelected later checks that tag for "2" to make the code mandatory, so type 1 shows
         * an optional field and any other type hides the row.
         */
        public Builder setAppoint(int type) {
            linear_appoint_code.setVisibility(View.GONE);
            linear_appoint_code.setTag(type + "");

            if (type == 1 || type == 2)
                linear_appoint_code.setVisibility(View.VISIBLE);

            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            // Because title.toString() is a String, this resolves to the more specific private
            // setTitle(String) and does not recurse into this override.
            setTitle(title.toString());
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The text goes to the layout's own TextView; the listener is kept in a field and
            // called from onClick, not registered with the AlertDialog's built-in buttons.
            setBtnPositiveText(getContext().getString(textId));
            positiveOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            setBtnPositiveText(text.toString());
            positiveOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            setBtnNegativeText(getContext().getString(textId));
            negativeOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            setBtnNegativeText(text.toString());
            negativeOnClickListener = listener;
            return this;
        }

        @Override
        public AlertDialog create() {
            // The tab bar is built from tabTitleList only at this point. The stored dialog is what
            // onClick and postSelected dismiss, and it stays null until this runs.
            initTabHost();
            setView(contentView);
            dialog = super.create();
            return dialog;
        }

        /**
         * -初始化contentView
         * @param context   Context
         */
        private void initContentView(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.yx_base_dialog_contentview_date_time_picker, null);
            tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            dialogTabhost = (MyTabHost) contentView.findViewById(R.id.dialogTabhost);
            datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
            timePicker = (TimePicker) contentView.findViewById(R.id.timePicker);
            timePicker.setIs24HourView(true);
            // Starts both pickers at the current moment. This runs before setTimePickerInterval,
            // so the minute is written as an index (minute / 10) that only makes sense once the
            // minute spinner is limited to 0..5.
            setDateAndTime(Calendar.getInstance(Locale.CHINA));
            setTimePickerInterval(timePicker);
            lLayout_label = (LinearLayout) contentView.findViewById(R.id.lLayout_label);
            ed_label = (EditText) contentView.findViewById(R.id.ed_label);
            btn_negative = (TextView) contentView.findViewById(R.id.btn_negative);
            btn_negative.setOnClickListener(this);
            btn_positive = (TextView) contentView.findViewById(R.id.btn_positive);
            btn_positive.setOnClickListener(this);
            linear_appoint_code = (LinearLayout)contentView.findViewById(R.id.linear_appoint_code);
            edtxt_appoint_code = (EditText)contentView.findViewById(R.id.edtxt_appoint_code);
        }

        @Override
        public void onClick(View v) {
            MyLog.i(getContext(), "onClick");
            switch (v.getId()) {
                case R.id.btn_negative:     // 取消按钮
                    // Cancel closes the dialog first and then tells the listener with
                    // BUTTON_NEGATIVE.
                    dialog.dismiss();
                    if (negativeOnClickListener != null) negativeOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    break;

                case R.id.btn_positive:     // 确定按钮
                    // postSelected dismisses only when its checks pass, but the positive listener
                    // below is called either way, including after a toast has rejected the choice.
                    postSelected(getRequestCode(), getDateAndTime(), getEd_label().getText().toString().trim(), edtxt_appoint_code.getText().toString().trim());
                    if (positiveOnClickListener != null) positiveOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    break;
                default:
                    dialog.dismiss();
                    break;
            }
        }

        /**
         * -获取contentView
         * @return
         */
        public View getContentView() {
            return contentView;
        }

        /**
         * -获取TextView对象Title          <---- LEFT
         * @return      TextView
         */
        public TextView getTv_title() {
            return tv_title;
        }

        /**
         * -设置Title
         * @param title     text
         */
        private void setTitle(String title) {
            if (getTv_title() != null) {
                getTv_title().setText(title);
            }
        }

        /**
         * -获取MyTabHost对象
         * @return              MyTabHost
         */
        public MyTabHost getDialogTabhost() {
            return dialogTabhost;
        }

        /**
         * -获取DatePicker对象
         * @return              DatePicker
         */
        public DatePicker getDatePicker() {
            return datePicker;
        }

        /**
         * -获取TimePicker对象
         * @return              TimePicker
         */
        public TimePicker getTimePicker() {
            return timePicker;
        }

        /**
         * -tab点击日期选择时隐藏时间选择器；点击时间选择时隐藏日期选择器
         * @param isShown   true：显示日期; false：显示时间
         */
        private void showDate(boolean isShown) {
            // Exactly one picker is visible at a time; GONE rather than INVISIBLE means the hidden
            // one takes no space.
            getDatePicker().setVisibility(isShown ? View.VISIBLE : View.GONE);
            getTimePicker().setVisibility(isShown ? View.GONE : View.VISIBLE);
        }

        /**
         * -获取TextView对象-btn_negative   <---- LEFT
         * @return      TextView
         */
        public TextView getBtn_negative() {
            return btn_negative;
        }

        /**
         * -设置btn_negative文字
         * @param negativeText
         */
        public void setBtnNegativeText(String negativeText) {
            if (getBtn_negative() != null) {
                getBtn_negative().setText(negativeText);
            }
        }

        /**
         * -获取TextView对象-btn_positive   -----> RIGHT
         * @return      TextView
         */
        public TextView getBtn_positive() {
            return btn_positive;
        }

        /**
         * -设置btn_positive文字
         * @param positiveText
         */
        public void setBtnPositiveText(String positiveText) {
            if (getBtn_positive() != null) {
                getBtn_positive().setText(positiveText);
            }
        }

        /**
         * -添加Tab-日期
         * @return  Builder
         */
        public Builder addDate() {
            tabTitleList.add(TAB_TITLE_DATE);
            return this;
        }

        /**
         * -添加Tab-时间
         * @return  Builder
         */
        public Builder addTime() {
            tabTitleList.add(TAB_TITLE_TIME);
            // Only the time tab arms the future-time check in postSelected, so a date-only dialog
            // skips that check.
            setTimePickInited(true);
            return this;
        }

        public boolean isTimePickInited() {
            return isTimePickInited;
        }

        private void setTimePickInited(boolean timePickInited) {
            isTimePickInited = timePickInited;
        }

        /**
         * -初始化TabHost
         */
        private void initTabHost() {
            int listLenght = tabTitleList.size();
            MyTabHost tab = getDialogTabhost();
            tab.setChildCount(listLenght);
            tab.setTabText(tabTitleList.toArray(new String[listLenght]), R.drawable.tab_order_name_selector);
            tab.setTabIcon(null);               // 无Icon
            tab.setTabBackground(R.drawable.yx_bg_dialog_tab_round_selector);
            // TabChanged 监听
            tab.setOnTabChangedListener(new MyTabHost.onTabChangedListener() {
                @Override
                public void onTabChecked(int tabPosition) {
                    // Tabs are matched by their title text, so only the titles TAB_TITLE_DATE and
                    // TAB_TITLE_TIME switch pickers; any other title changes nothing.
                    String tabName = getDialogTabhost().getCurrentTabText(tabPosition);
                    if (tabName.equals(TAB_TITLE_DATE)) {
                        showDate(true);
                    } else if (tabName.equals(TAB_TITLE_TIME)) {
                        showDate(false);
                    }
                }
            });
            // Selects the first tab added. With fewer than two tabs the bar is hidden, since there
            // is nothing to switch between.
            tab.setCurrentTab(0);       // 设置第一个页面选中
            if (listLenght < 2) {
                tab.setVisibility(View.GONE);
            }
        }

        /**
         * 显示label
         * @return
         */
        public Builder showLabel() {
            getlLayout_label().setVisibility(View.VISIBLE);
            return this;
        }

        public LinearLayout getlLayout_label() {
            return lLayout_label;
        }

        public EditText getEd_label() {
            return ed_label;
        }

        /**
         * -设置默认最小日期：当前日期
         * @return
         */
        public Builder setDefaultMinDate() {
            // setMinDate needs API 11. The date fields are copied onto a fresh calendar with the
            // time set to 00:00:00, so today stays selectable: at 15:20 the minimum is that same
            // day's midnight.
            if (Build.VERSION.SDK_INT >= 11) {
                Calendar c_china = Calendar.getInstance(Locale.CHINA);
                Calendar c_new = Calendar.getInstance();
                c_new.set(
                        c_china.get(Calendar.YEAR),
                        c_china.get(Calendar.MONTH),
                        c_china.get(Calendar.DATE),
                        0,
                        0,
                        0);
                getDatePicker().setMinDate(c_new.getTimeInMillis());
            }
            return this;
        }

        /**
         * -设置日期
         * @param c Calendar 传入日期格式-示例：Calendar.getInstance(Locale.CHINA)
         * @return  Builder
         */
        public Builder setDateAndTime(Calendar c) {
            // A null calendar leaves both pickers unchanged.
            if (c != null) {
                getDatePicker().updateDate(
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DATE));

                // setHour and setMinute exist from API 23; older versions use setCurrentHour and
                // setCurrentMinute.
                if (Build.VERSION.SDK_INT >= 23) {
                    getTimePicker().setHour(c.get(Calendar.HOUR_OF_DAY));
                    // The minute picker holds an index into displayedValues, so the minute is
                    // divided by the interval and truncated: 37 becomes index 3, shown as "30".
                    getTimePicker().setMinute(c.get(Calendar.MINUTE) / TIME_PICKER_INTERVAL);
                } else {
                    getTimePicker().setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                    getTimePicker().setCurrentMinute(c.get(Calendar.MINUTE) / TIME_PICKER_INTERVAL);
                }
            }
            return this;
        }

        /**
         * -获取日期
         * @return  CalendarResult
         */
        public CalendarResult getDateAndTime() {
            CalendarResult result = new CalendarResult();
            if (getDatePicker() != null) {
                result.setYear(getDatePicker().getYear());
                // DatePicker months are zero-based; the +1 gives months 1..12 in the result, which
                // postSelected formats directly.
                result.setMonth(getDatePicker().getMonth() + 1);
                result.setDay(getDatePicker().getDayOfMonth());
            }
            if (getTimePicker() != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    result.setHour(getTimePicker().getHour());
                } else {
                    result.setHour(getTimePicker().getCurrentHour());
                }
                // The minute comes from the index-to-value mapping, not from the raw picker value.
                result.setMinutes(getTimePickerMinute());
            }
            return result;
        }

        /**
         * -设置时间选择器分钟间隔10分钟
         * @param timePicker    时间选择器 android3.0+
         */
        @SuppressLint("NewApi")
        private void setTimePickerInterval(TimePicker timePicker) {
            displayedValues = new ArrayList<String>();
            // With an interval of 10 the loop runs 60 / 10 = 6 times and builds "00", "10", ...,
            // "50".
            for (int i = 0; i < 60 / TIME_PICKER_INTERVAL; i++) {
                displayedValues.add(String.format("%02d", TIME_PICKER_INTERVAL * i));
            }
            try {
                // The minute spinner inside TimePicker is found by reflection through the
                // platform's internal id named "minute". If that lookup or the cast fails, the
                // exception is printed and the spinner keeps its normal 0..59 range.
                Class<?> classForId = Class.forName("com.android.internal.R$id");
                Field field = classForId.getField("minute");
                NumberPicker minutePicker = (NumberPicker) timePicker.findViewById(field.getInt(null));
                minutePicker.setMinValue(0);
                // A range of 0..5 makes each spinner position an index into displayedValues, whose
                // strings are shown in place of the numbers.
                minutePicker.setMaxValue(60 / TIME_PICKER_INTERVAL - 1);
                minutePicker.setDisplayedValues(displayedValues.toArray(new String[] {}));
                minutePicker.setWrapSelectorWheel(true);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }

        /**
         * -获取时间选择的Minute
         * @return  int
         */
        private int getTimePickerMinute() {
            int minute = 0;
            if (displayedValues != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Turns the selected index back into minutes: index 4 gives "40" and so
                        // 40.
                        minute = Integer.parseInt(displayedValues.get(getTimePicker().getMinute()));
                    } else {
                        minute = Integer.parseInt(displayedValues.get(getTimePicker().getCurrentMinute()));
                    }
                } catch (Exception e) {
                    // An out-of-range index or a parse failure falls back to minute 0.
                    minute = 0;
                }
            }
            return minute;
        }

        private SelectedCallBack callBack = null;

        /**
         * -添加返回
         * @param callBack  返回值回调
         * @return          Builder
         */
        public Builder addCallBack(SelectedCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * -获取日期信息
         * @param requestCode       请求码
         * @param result            日期信息
         * @param label             备注信息
         * @param appointCode       预约码
         */
        public void postSelected(int requestCode, CalendarResult result, String label, String appointCode) {
            MyLog.i(getContext(), "requestCode:" + requestCode + " label:" + label);

            // The future-time check runs only when addTime was called.
            if (isTimePickInited()) {
                int compareResult = -1;
                if (result != null) {
                    // Both strings use the same yyyy-MM-dd HH:mm pattern, so seconds play no part.
                    // The code treats a compare result of -1, or a null result, as a past time: it
                    // shows a toast and keeps the dialog open. Any other result continues.
                    String date_selected = String.format("%d-%02d-%02d %02d:%02d", result.getYear(), result.getMonth(), result.getDay(), result.getHour(), result.getMinutes());
                    String date_now = DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm");
                    compareResult = DateUtils.compare(date_selected, date_now, "yyyy-MM-dd HH:mm");
                }
                if (compareResult == -1) {
                    ToastUtil.show(getContext(), "请选择当前时间之后的预约时间");
                    return;
                }
            }

            //linear_appoint_code中设置了tag，2表示需要输入预约码-->edtxt_appoint_code；
            if (linear_appoint_code != null && "2".equals(linear_appoint_code.getTag()) && StringUtil.isNullOrEmpty(appointCode)) {
                // The dialog stays open so the code can still be entered.
                ToastUtil.show(getContext(), "请填写预约码");
                return;
            }

            // Dismissal comes before the callback, so the dialog is already closing when onResult
            // runs.
            dialog.dismiss();
            if (callBack != null) {
                callBack.onResult(requestCode, result, label, appointCode);
            }
        }

        /**
         * -RequestCode
         */
        private int requestCode = -1;

        /**
         * -获取RequestCode
         *
         * @return RequestCode
         */
        public int getRequestCode() {
            return requestCode;
        }

        /**
         * -设置RequestCode
         *
         * @param requestCode RequestCode
         * @return Builder
         */
        public Builder setRequestCode(int requestCode) {
            // The request code defaults to -1 and is passed unchanged to onResult, so one callback
            // can tell several dialogs apart.
            this.requestCode = requestCode;
            return this;
        }

    }

    /**
     * -返回值回调
     */
    public interface SelectedCallBack {
        /**
         * -日期回调
         * @param requestCode           请求码
         * @param result                日期
         * @param label                 备注信息
         * @param appointCode           预约码
         */
        void onResult(int requestCode, CalendarResult result, String label, String appointCode);
    }

}
