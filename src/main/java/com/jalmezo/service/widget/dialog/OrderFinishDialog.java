/*
 * Shows a drop-down popup menu of up to four order actions, chosen by boolean flags, and hands the
 * tapped one to an OnOrderFinishMenuSelectListener. init() must run before showing: it fills the
 * shared items list, builds the RecyclerView whose adapter reads that list straight from the
 * popup, and configures the window. Each showAsDropDown variant fades the host activity's window
 * alpha from 1.0 to 0.7, and dismiss() fades it back. A tapped row is matched to its action by its
 * label text, so the labels in setItems and in the click handler must stay identical.
 */
package com.jalmezo.service.widget.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderFinishDialog extends PopupWindow {

    private List<UserInfo> users = null;
    /**
     * Filled only by setItems, in a fixed order, and never cleared, so a second init() call
     * appends duplicate rows.
     */
    private List<String> items = new ArrayList<>();

    private UsersAdapter mAdapter;
    private OnOrderFinishMenuSelectListener listener;
    private BaseActivity activity;

    public OrderFinishDialog(@NonNull BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Builds everything the popup needs; call it once before any showAsDropDown.
     */
    public void init(@NonNull Activity context, boolean hasPic, boolean uploadOrder, boolean uploadPictures, boolean isActivation) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_users, null);
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_users);

        setItems(hasPic, uploadOrder, uploadPictures, isActivation);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter = new UsersAdapter(this));
        mRecyclerView.addItemDecoration(new ItemDeviderDecoration(context, 0.0F, 0.0F, true, false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mAdapter.setOnItemClickListener(new UsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows map to actions by label, not by position. For example, hasPic=false,
                // uploadOrder=true, uploadPictures=false and isActivation=true give two rows, and
                // position 1 holds the fourth label and calls activeProduct(). Without a listener
                // a tap does nothing, not even dismiss.
                if (listener != null) {
                    String item = items.get(position);
                    if (item.equals("查看图片")) {
                        listener.lookPicture();
                    } else if (item.equals("上传服务单")) {
                        listener.uploadOrder();
                    } else if (item.equals("补图片")) {
                        listener.addPicture();
                    } else if (item.equals("激活产品")) {
                        listener.activeProduct();
                    }
                    dismiss();
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);

        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible around the
        // menu.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setFocusable(true);
    }

    public void setOnItemClickListener(OrderFinishDialog.OnOrderFinishMenuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the activity window's alpha after every dismiss, including the dismiss that follows
     * an item tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        lightBg();
    }

    /**
     * Window alpha values for the host activity: 0.7 while the popup is shown, 1.0 otherwise.
     */
    private static final float MIN_DARK = 0.7f;
    private static final float MAX_LIGHT = 1.0f;

    private void lightBg() {
        dimBackground(MIN_DARK, MAX_LIGHT);
    }

    private void darkBg() {
        dimBackground(MAX_LIGHT, MIN_DARK);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        darkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        darkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        darkBg();
    }

    /**
     * Animates the activity window's alpha from from to to over 500 ms, copying each frame's
     * animated value into the window attributes and writing them back.
     */
    public void dimBackground(final float from, final float to) {
        final Window window = getActivity().getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Appends one label per true flag, in the order checked, so row positions shift with the flags
     * given.
     */
    public void setItems(boolean hasPic, boolean uploadOrder, boolean uploadPictures, boolean isActivation) {
        if (hasPic) {
            items.add("查看图片");
        }
        if (uploadOrder) {
            items.add("上传服务单");
        }
        if (uploadPictures) {
            items.add("补图片");
        }
        if (isActivation) {
            items.add("激活产品");
        }
    }

    /**
     * Reads the popup's items list live for both the count and the labels, so the rows follow
     * whatever setItems has appended.
     */
    public static class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.MyViewHolder> {

        private OnItemClickListener listener;
        private OnDelClickListener delListener;
        private OrderFinishDialog mDialog;

        public UsersAdapter(OrderFinishDialog mDialog) {
            this.mDialog = mDialog;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void setOnDelClickListener(OnDelClickListener listener) {
            this.delListener = listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_popup, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        /**
         * Stores the position in the row's tag for MyViewHolder.onClick. It hides the icon and
         * number views of the shared row layout, leaving only the label.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            String item = mDialog.items.get(position);
            holder.itemView.setTag(position);
            holder.img_user_icon.setVisibility(View.GONE);
            holder.txt_user_no.setVisibility(View.GONE);

            holder.txt_user_name.setText(item);
        }

        @Override
        public int getItemCount() {
            return mDialog.items.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txt_user_name, txt_user_no;
            ImageView img_user_icon;

            public MyViewHolder(View view) {
                super(view);
                txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
                txt_user_no = (TextView) view.findViewById(R.id.txt_user_no);
                img_user_icon = (ImageView) view.findViewById(R.id.img_user_icon);
                itemView.setOnClickListener(this);
            }

            /**
             * Reads the position back from the tag set at bind time, and ignores a row without an
             * Integer tag.
             */
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Object objPos = v.getTag();
                    if (objPos != null && objPos instanceof Integer) {
                        int pos = (int) v.getTag();
                        listener.onItemClick(pos);
                    }
                }
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        private interface OnDelClickListener {
            void delUser(int position);
        }
    }

    public interface OnOrderFinishMenuSelectListener {

        void lookPicture();

        void uploadOrder();

        void addPicture();

        void activeProduct();

    }
}
