/*
 * Builds an AlertDialog whose whole body is one inflated layout: a title, a message, an optional
 * custom-view frame and up to three text buttons, used in place of the platform's own title, icon
 * and buttons. The Builder inflates that layout in its constructor. Each text setter writes
 * straight into its view, and each button setter also records a listener and a visible flag.
 * create() turns those flags into visibility, hands the layout to setView and keeps the built
 * dialog, so show() and the buttons' shared click handler work on that one instance. A click
 * dismisses the dialog unless setAlwaysShowing(true) was called, then calls the matching listener.
 */
package com.jalmezo.service.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.PixelUtil;

public class MyAlertDialog extends AlertDialog {

    public MyAlertDialog(Context context) {
        super(context);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public MyAlertDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Implements View.OnClickListener so that one handler, onClick, serves all three button views.
     * The platform button setters are overridden and never call super, so the platform's own
     * buttons stay unused.
     */
    public static class Builder extends AlertDialog.Builder implements View.OnClickListener {

        /**
         * Null until create() or show() runs. onClick only dismisses when it is set, and passes it
         * to the listeners as it is.
         */
        private AlertDialog dialog = null;
        private OnClickListener positiveOnClickListener = null;
        private OnClickListener neutralOnClickListener = null;
        private OnClickListener negativeOnClickListener = null;
        /**
         * When true, onClick leaves the dialog open and only runs the listener.
         */
        private boolean isAlwaysShowing = false;

        private View contentView = null;
        private ImageView imv_icon = null;
        private TextView tv_title = null;
        private TextView tv_message = null;
        private TextView btn_negative = null;
        private TextView btn_neutral = null;
        private TextView btn_positive = null;
        private FrameLayout fLayout_contentView = null;
        private LinearLayout layout_btnGroup = null;

        /**
         * Recorded by the button setters and read only by initButton at create() time. Setting a
         * button after create() changes its text but not its visibility.
         */
        private boolean isBtnPositiveVisiable = false;
        private boolean isBtnNeutralVisiable = false;
        private boolean isBtnNegativeVisiable = false;

        /**
         * Always passes R.style.MyDialog to the platform builder, then inflates the layout so the
         * setters below have views to write to.
         */
        public Builder(Context context, int theme) {
            super(context, R.style.MyDialog);
            initContentView();
        }

        public Builder(Context context) {
            this(context, 0);
            initContentView();
        }

        /**
         * Both setIcon overrides ignore their argument and return the builder, so these calls
         * leave the platform icon unset.
         */
        @Override
        public Builder setIcon(Drawable icon) {
            return this;
        }

        @Override
        public Builder setIcon(@DrawableRes int iconId) {
            return this;
        }

        public Builder showInfoIcon() {
            setIconType(ICON_TYPE_INFO);
            return this;
        }

        public Builder showWarningIcon() {
            setIconType(ICON_TYPE_WARNING);
            return this;
        }

        public Builder showSucceedIcon() {
            setIconType(ICON_TYPE_SUCCEED);
            return this;
        }

        /**
         * Resolves the string resource and goes to the private setMessage(String), which writes
         * into tv_message.
         */
        @Override
        public Builder setMessage(int messageId) {
            setMessage(getContext().getString(messageId));
            return this;
        }

        /**
         * Passes the CharSequence on unchanged through setMessageComplex, so any spans in it reach
         * the TextView.
         */
        @Override
        public Builder setMessage(CharSequence message) {
            setMessageComplex(message);
            return this;
        }

        /**
         * Applies at once to the already inflated message view, and does nothing if that view was
         * not found.
         */
        public Builder setMessageGravity(int gravity) {
            if (getTv_message() != null) {
                getTv_message().setGravity(gravity);
            }
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            setTitle(getContext().getString(titleId));
            return this;
        }

        /**
         * title.toString() selects the private setTitle(String) overload, which also makes the
         * title view visible. A null title throws here.
         */
        @Override
        public Builder setTitle(CharSequence title) {
            setTitle(title.toString());
            return this;
        }

        /**
         * Each button setter writes the text now, marks the button for display and stores the
         * listener for onClick. A later call for the same button replaces both.
         */
        @Override
        public Builder setPositiveButton(@StringRes int textId, OnClickListener listener) {
            setBtnPositiveText(getContext().getString(textId));
            isBtnPositiveVisiable = true;
            positiveOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            setBtnPositiveText(text.toString());
            isBtnPositiveVisiable = true;
            positiveOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNeutralButton(@StringRes int textId, OnClickListener listener) {
            setBtnNeutralText(getContext().getString(textId));
            isBtnNeutralVisiable = true;
            neutralOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            setBtnNeutralText(text.toString());
            isBtnNeutralVisiable = true;
            neutralOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(@StringRes int textId, OnClickListener listener) {
            setBtnNegativeText(getContext().getString(textId));
            isBtnNegativeVisiable = true;
            negativeOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            setBtnNegativeText(text.toString());
            isBtnNegativeVisiable = true;
            negativeOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        /**
         * Adds the view to the frame on every call, so two calls stack two views. When a view is
         * added, the message gets a bottom margin from PixelUtil.dpTopxForInt(8). The cast assumes
         * tv_message's parent is a LinearLayout.
         */
        public Builder setCustomView(View customView) {
            if (fLayout_contentView != null && customView != null) {
                fLayout_contentView.addView(customView);

                if (tv_message != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
                    params.bottomMargin = PixelUtil.dpTopxForInt(getContext(), 8);
                }
            }
            return this;
        }

        /**
         * Must run before the buttons can appear. initButton applies the visibility flags, then
         * the inflated layout becomes the dialog's view, and the result is kept in dialog for
         * show() and onClick.
         */
        @Override
        public AlertDialog create() {
            initButton();
            setView(contentView);
            dialog = super.create();
            return dialog;
        }

        /**
         * The buttons depend on each other: negative shows only if positive is set, and neutral
         * only if both are. For example, with positive and neutral set but not negative, only
         * positive is shown. When negative is shown, the positive button switches to its
         * two-button background.
         */
        private void initButton() {

            if (isBtnPositiveVisiable) {
                if (getBtn_positive() != null) {
                    getBtn_positive().setVisibility(View.VISIBLE);
                }
                if (getLayout_btnGroup() != null) {
                    getLayout_btnGroup().setVisibility(View.VISIBLE);
                }

                if (isBtnNegativeVisiable) {
                    if (getBtn_negative() != null) {
                        getBtn_negative().setVisibility(View.VISIBLE);
                        setBtnPositiveBackground(true);
                    }

                    if (isBtnNeutralVisiable) {
                        if (getBtn_neutral() != null) {
                            getBtn_neutral().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Reuses the dialog from an earlier create(). Otherwise the platform's show() builds it
         * through the overridden create(), so initButton still runs.
         */
        @Override
        public AlertDialog show() {
            if (dialog != null) {
                dialog.show();
            } else {
                dialog = super.show();
            }
            return dialog;
        }

        /**
         * Routes every button click to this builder's onClick. It starts the positive button on
         * its single-button background, which initButton may replace.
         */
        @SuppressLint("InflateParams")
        private void initContentView() {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.yx_view_dialog_my_contentview, null);
            tv_title = contentView.findViewById(R.id.tv_title);
            tv_message = contentView.findViewById(R.id.tv_message);

            fLayout_contentView = contentView.findViewById(R.id.fLayout_contentView);
            layout_btnGroup = contentView.findViewById(R.id.layout_btnGroup);

            btn_negative = contentView.findViewById(R.id.btn_negative);
            btn_negative.setOnClickListener(this);

            btn_neutral = contentView.findViewById(R.id.btn_neutral);
            btn_neutral.setOnClickListener(this);

            btn_positive = contentView.findViewById(R.id.btn_positive);
            btn_positive.setOnClickListener(this);

            setBtnPositiveBackground(false);
        }

        public Builder setAlwaysShowing(boolean alwaysShowing) {
            isAlwaysShowing = alwaysShowing;
            return this;
        }

        /**
         * Dismisses first, then calls the listener with the dialog and the matching
         * DialogInterface button constant. A button without a listener only dismisses.
         */
        @Override
        public void onClick(View v) {

            if (dialog != null && !isAlwaysShowing) {
                dialog.dismiss();
            }

            switch (v.getId()) {
                case R.id.btn_positive:
                    if (positiveOnClickListener != null) {
                        positiveOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    break;
                case R.id.btn_neutral:
                    if (neutralOnClickListener != null) {
                        neutralOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    break;
                case R.id.btn_negative:
                    if (negativeOnClickListener != null) {
                        negativeOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
            }
        }

        public View getContentView() {
            return contentView;
        }

        public ImageView getImv_icon() {
            return imv_icon;
        }

        private static final int ICON_TYPE_INFO = 0;
        private static final int ICON_TYPE_WARNING = 1;
        private static final int ICON_TYPE_SUCCEED = 2;

        private void setIconType(int type) {
            // No icon is displayed for any type.
        }

        public TextView getTv_title() {
            return tv_title;
        }

        private void setTitle(String title) {
            if (getTv_title() != null) {
                getTv_title().setText(title);
                getTv_title().setVisibility(View.VISIBLE);
            }
        }

        public TextView getTv_message() {
            return tv_message;
        }

        /**
         * Both message writers set the same view. The String one is reached from setMessage(int),
         * and the CharSequence one from setMessage(CharSequence).
         */
        private void setMessage(String message) {
            if (getTv_message() != null) {
                getTv_message().setText(message);
            }
        }

        private void setMessageComplex(CharSequence message) {
            if (getTv_message() != null) {
                getTv_message().setText(message);
            }
        }

        public TextView getBtn_negative() {
            return btn_negative;
        }

        public void setBtnNegativeText(String negativeText) {
            if (getBtn_negative() != null) {
                getBtn_negative().setText(negativeText);
            }
        }

        public TextView getBtn_neutral() {
            return btn_neutral;
        }

        public void setBtnNeutralText(String neutralText) {
            if (getBtn_neutral() != null) {
                getBtn_neutral().setText(neutralText);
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

        public LinearLayout getLayout_btnGroup() {
            return layout_btnGroup;
        }

        private void setBtnPositiveBackground(boolean isNegativeShown) {
            getBtn_positive().setBackgroundResource(isNegativeShown ? R.drawable.yx_selector_bg_myalertdialog_btn_positive_when_two :
                    R.drawable.yx_selector_bg_myalertdialog_btn_positive_only);
        }

        /**
         * Reads live view visibility, so these report true once create() has made the button
         * visible, or if the layout starts it visible.
         */
        public boolean isBtnPositiveShowing() {
            return getBtn_positive() != null && getBtn_positive().getVisibility() == View.VISIBLE;
        }

        public boolean isBtnNeutralShowing() {
            return getBtn_neutral() != null && getBtn_neutral().getVisibility() == View.VISIBLE;
        }

        public boolean isBtnNegativeShowing() {
            return getBtn_negative() != null && getBtn_negative().getVisibility() == View.VISIBLE;
        }
    }

}
