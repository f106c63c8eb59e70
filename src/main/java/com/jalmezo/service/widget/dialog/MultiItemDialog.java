/*
 * Shows a bottom action sheet as a popup. A padded vertical LinearLayout stacks one rounded row
 * per addItem call, with an optional cancel row kept last. The container's tag records whether the
 * cancel row is present; addItem uses it to insert above that row, and setCancelButton uses it to
 * add or remove the row only once. Every click dismisses the sheet with a slide-out animation, and
 * clicks on rows also report a type and position to the subclass's onItemClicked.
 */
package com.jalmezo.service.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.widget.activity.BaseActivity;

/**
 * -多子项列表
 */
public abstract class MultiItemDialog extends BasePopupWindow {
    /**
     * 无取消按钮
     */
    private final String TAG_NO_CANCEL_BUTTON = "noCancelButton";

    /**
     * 有取消按钮
     */
    private final String TAG_HAS_CANCEL_BUTTON = "hasCancelButton";

    /**
     * -取消按钮点击
     */
    public final int ITEM_TYPE_CANCEL = 0;

    /**
     * -正常使用按钮
     */
    public final int ITEM_TYPE_NORMAL = 1;

    public MultiItemDialog(@NonNull BaseActivity context) {
        super(context);
        // Outside-touchable together with a background drawable lets a touch outside the popup
        // close it.
        getPopupWindow().setOutsideTouchable(true);
        getPopupWindow().setBackgroundDrawable(new ColorDrawable(0x50000000));
    }

    @Override
    protected View getContentView(@NonNull Activity context) {
        // The padding is 16dp, converted to pixels for this screen.
        int padding = PixelUtil.dpTopxForInt(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM);
        layout.setPadding(padding, padding, padding, padding);
        // The container starts with no cancel row; its tag is the only record of that state.
        layout.setTag(TAG_NO_CANCEL_BUTTON);
        // Clicks on the padded area around the rows also reach onClick and dismiss the sheet. Its
        // String tag makes the int cast there fail, so onItemClicked is not called.
        layout.setOnClickListener(this);
        return layout;
    }

    @Override
    public void showFromBottom() {
        // The slide-in animation starts on the container just before the popup is shown.
        getContainer().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
        super.showFromBottom();
    }

    @Override
    public void dismiss() {
        getContainer().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom));
        // The slide-out animation is started just before the base class dismisses the popup.
        super.dismiss();
    }

    /**
     * -获取容器
     * @return  LinearLayout
     */
    private LinearLayout getContainer() {
        return (LinearLayout) getPopupWindow().getContentView();
    }

    /**
     * -添加取消按钮
     */
    public MultiItemDialog setCancelButton(boolean isEnabled) {
        try {
            if (isEnabled) {        // 添加取消按钮
                // Adds the row only if none is present, so repeated calls do not stack cancel
                // buttons.
                if (getContainer().getTag().equals(TAG_NO_CANCEL_BUTTON)) {
                    // Position -1 is only a tag; onClick identifies this row by its id instead.
                    TextView tv_cancel = getItemView("取消", -1);
                    tv_cancel.setId(R.id.multiItemDialog_tv_cancel);

                    RelativeLayout layout = getItemBottomViewGroup(tv_cancel);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    // Overrides the 4-pixel top margin set in getItemBottomViewGroup with 8 pixels
                    // (not dp), which sets the cancel row apart.
                    layoutParams.topMargin = 8;
                    getContainer().addView(layout);
                    getContainer().setTag(TAG_HAS_CANCEL_BUTTON);
                }

            } else if (getContainer().getTag().equals(TAG_HAS_CANCEL_BUTTON)) {               // 移除取消按钮
                // The cancel row is always the last child, because addItem inserts above it.
                getContainer().removeViewAt(getContainer().getChildCount() - 1);
                getContainer().setTag(TAG_NO_CANCEL_BUTTON);
            }

        } catch (Exception ex) {
        }
        return this;
    }

    /**
     * -子项点击监听
     * @param type          类型
     * @param position      位置
     */
    public abstract void onItemClicked(int type, int position);

    /**
     * -点击监听：关闭MultiItemDialog
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
        try {
            switch (v.getId()) {
                case R.id.multiItemDialog_tv_cancel:    // 取消按钮
                    // The reported cancel position is its child index, one past the last item:
                    // with three items it is 3.
                    onItemClicked(ITEM_TYPE_CANCEL, getContainer().getChildCount() - 1);
                    break;

                default:    // 其他点击
                    // Rows carry their position as an Integer tag set in getItemView.
                    int itemPosition = (int) v.getTag();
                    onItemClicked(ITEM_TYPE_NORMAL, itemPosition);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * -生成TextView
     * @param itemText          文字
     * @param position          位置
     * @return
     */
    private TextView getItemView(String itemText, int position) {
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                PixelUtil.dpTopxForInt(getActivity(),
                48)));
        tv.setMaxWidth(PixelUtil.dpTopxForInt(getActivity(), 485));
        // The paint alpha of 200 out of 255 draws the text slightly translucent.
        tv.getPaint().setAlpha(200);
        tv.setTextSize(18f);
        tv.setTextColor(0xFF1E82FF);
        tv.setBackgroundResource(R.drawable.dialog_item_selector_white);
        tv.setGravity(Gravity.CENTER);
        tv.setText(itemText);
        tv.setTag(position);
        // Every row routes its click to this class's onClick, which decides by id or tag.
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * -生成RelativeLayout
     * @param view          TextView
     * @return  RelativeLayout
     */
    private RelativeLayout getItemBottomViewGroup(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                PixelUtil.dpTopxForInt(getActivity(), 48));
        // A 4-pixel gap separates consecutive rows; the height is 48dp, converted to pixels.
        params.topMargin = 4;
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(params);
        layout.setBackgroundResource(R.drawable.shape_dialog_item_unselected);
        layout.addView(view);
        return layout;
    }

    /**
     * -添加子项
     * @param itemText      子项文字
     */
    public MultiItemDialog addItem(String itemText) {
        try {
            // The position is the number of items already added, so items are numbered 0,
            // 1, 2 in the order they are added, and are inserted above any cancel button.
            int position = getContainer().getChildCount();
            if (getContainer().getTag().equals(TAG_HAS_CANCEL_BUTTON)) {
                position--;
            }
            // The text view is wrapped in a RelativeLayout that carries the background and margin,
            // and it is inserted at child index position.
            getContainer().addView(getItemBottomViewGroup(getItemView(itemText, position)), position);
        } catch (Exception e) {
        }
        return this;
    }

}
