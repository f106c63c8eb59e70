/*
 * Shows a drop-down popup listing two scan options and reports the tapped one to an
 * OnChangeScanListener. The constructor does not call init, so init must run before any
 * showAsDropDown call. init inflates the list, fills items and wires the adapter's click callback.
 * Every showAsDropDown overload dims the host activity window after showing, and dismiss brightens
 * it again, both through dimBackground. The adapter reads items straight from the enclosing popup,
 * so the row count always matches the list.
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

public class ScanCodeDialog extends PopupWindow
{
    /**
     * Window alpha bounds for the dim animation: fully opaque while the popup is closed and 0.7
     * while it is open.
     */
    private static final float MAX_LIGHT = 1.0f;
    private static final float MIN_DARK = 0.7f;
    private BaseActivity activity;
    private List<UserInfo> users = null;
    /**
     * Row labels, read by UsersAdapter by index; position 0 maps to the Zxing scan and any other
     * position to Zbar.
     */
    private List<String> items = new ArrayList<>();
    private UsersAdapter mAdapter;
    private OnChangeScanListener listener;

    public ScanCodeDialog(@NonNull BaseActivity context) {
        super(context);
        this.activity = context;
    }

    private Activity getActivity() {
        return this.activity;
    }

    /**
     * Builds the content view and click handling. Each call appends the two labels again through
     * setItems, so it is meant to run once per instance.
     */
    public void init(@NonNull Activity context)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_users, null);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.recycler_users);

        setItems();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter = new UsersAdapter(this));
        mRecyclerView.addItemDecoration(new ItemDeviderDecoration(context, 0, 0, true, false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter.setOnItemClickListener(new UsersAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (ScanCodeDialog.this.listener != null) {
                    if (position == 0) {
                        listener.scanByZxing();
                    } else {
                        listener.scanByZbar();
                    }
                    ScanCodeDialog.this.dismiss();
                }
            }
        });

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(false);
        this.setFocusable(true);
    }

    public void setOnItemClickListener(OnChangeScanListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the host window after closing by animating alpha from 0.7 back to 1.0, so every
     * close path, including the item click above, undoes the dimming.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        lightBg();
    }

    private void lightBg() {
        dimBackground(MIN_DARK, MAX_LIGHT);
    }

    private void darkBg() {
        dimBackground(MAX_LIGHT, MIN_DARK);
    }

    /**
     * Each show overload dims only after the superclass has shown the popup, animating alpha from
     * 1.0 down to 0.7.
     */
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
     * Animates the host activity window's alpha from the first value to the second over 500 ms,
     * writing each frame's value back into the window attributes. For darkBg the values run 1.0 to
     * 0.7; for lightBg they run 0.7 to 1.0.
     */
    public void dimBackground(final float from, final float to) {
        final Window window = getActivity().getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500L);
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

    public interface OnChangeScanListener {
        void scanByZbar();

        void scanByZxing();
    }

    /**
     * Appends rather than replaces, so repeated calls add duplicate labels and extra rows.
     */
    public void setItems() {
        items.add("准确扫码");
        items.add("快速扫码");
    }

    /**
     * Renders the scan labels with the shared user row layout, hiding the icon and number views so
     * only the label is visible.
     */
    public static class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.MyViewHolder> {
        private ScanCodeDialog mDialog;
        private OnItemClickListener listener;
        private OnDelClickListener delListener;

        public UsersAdapter(ScanCodeDialog mDialog) {
            this.mDialog = mDialog;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void setOnDelClickListener(OnDelClickListener delListener) {
            this.delListener = delListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_popup, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            String item = mDialog.items.get(position);
            // The bound position is stored as the row's tag and read back in onClick to report
            // which row was tapped.
            holder.itemView.setTag(position);
            holder.img_user_icon.setVisibility(View.GONE);
            holder.txt_user_no.setVisibility(View.GONE);
            holder.txt_user_name.setText(item);
        }

        @Override
        public int getItemCount() {
            return mDialog.items.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView txt_user_name;
            TextView txt_user_no;
            ImageView img_user_icon;

            public MyViewHolder(View view)
            {
                super(view);
                txt_user_name = view.findViewById(R.id.txt_user_name);
                txt_user_no = view.findViewById(R.id.txt_user_no);
                img_user_icon = view.findViewById(R.id.img_user_icon);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // A click is reported only when a listener is set and the tag holds an Integer;
                // otherwise the tap is ignored.
                if (listener != null) {
                    Object objPos = v.getTag();
                    if (objPos == null || !(objPos instanceof Integer)) {
                        return;
                    }
                    int pos = (Integer) v.getTag();
                    listener.onItemClick(pos);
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
}
