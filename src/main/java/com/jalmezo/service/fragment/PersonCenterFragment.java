/*
 * Shows the technician's profile as a RecyclerView. Its header holds the name, work ID, phone,
 * location, photo, rating and a comparison line, and one clickable row sits below it. onCreateView
 * builds the list and adapter and attaches a freshly inflated header. onViewCreated then looks up
 * the header's views and starts the employee-detail request, whose callback fills those views
 * through bindValue. The order matters: initHeadView needs the header set by getAdapter, and
 * bindValue needs the views found by initHeadView.
 */
package com.jalmezo.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmezo.service.Config;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.OrderMapActivity;
import com.jalmezo.service.model.EmployeeDetailInfo;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyLinearLayoutManager;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

/**
 * 技师个人中心
 */
public class PersonCenterFragment extends BaseFragment {

    /**
     * Shared instance. It is built on the first call and reused until it is destroyed, so fields
     * such as myAdapter and listView carry over between uses.
     */
    private static PersonCenterFragment centerFragment = null;
    /**
     * Returns the same object on every call until onDestroy clears the static field; the next call
     * after that builds a new one.
     */
    public static PersonCenterFragment getInstance() {
        if (centerFragment == null) {
            centerFragment = new PersonCenterFragment();
        }
        return centerFragment;
    }

    /**
     * An empty arguments Bundle is attached so getArguments() returns a Bundle instead of null.
     */
    public PersonCenterFragment() {
        Bundle args = new Bundle();
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance, when destroyed, from clearing a newer shared
        // instance.
        if (centerFragment == this) {
            centerFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater, container and saved state are ignored, because the whole view is built in
        // code.
        return getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initHeadView must run before loadData, because the callback started by loadData writes
        // into the header views that initHeadView looks up.
        initHeadView();
        loadData();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 布局绘制
    ///////////////////////////////////////////////////////////////////////////
    //region * 布局绘制 *

    private RecyclerView listView = null;
    private RecyclerView getContentView() {
        listView = new RecyclerView(getActivity());
        listView.setBackgroundResource(R.color.white);
        listView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        listView.addItemDecoration(new ItemDeviderDecoration(getActivity(), 16, 16));
        listView.setAdapter(getAdapter());
        return listView;
    }

    private MyAdapter myAdapter = null;
    /**
     * The adapter is reused across view creations, but each call inflates a new header. The header
     * is inflated against the current listView for layout params without being attached to it, so
     * each new list gets its own header view.
     */
    private MyAdapter getAdapter() {
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
        }

        View header =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personcenter_header, listView, false);
        myAdapter.setHeaderView(header);
        return myAdapter;
    }

    private TextView txtName;
    private TextView txtWorkID;
    private TextView txtPhone;
    private TextView txtLocation;
    private RatingBar myRatingStar;
    private TextView txtCompare;
    private ImageView imgLogo;
    /**
     * The header is read through myAdapter, so getAdapter must already have run; called before
     * onCreateView, myAdapter would be null and this would throw a NullPointerException.
     */
    private void initHeadView() {
        View header = myAdapter.getHeaderView();
        txtName = (TextView) header.findViewById(R.id.tv_materialName);
        txtWorkID = (TextView) header.findViewById(R.id.txtWorkID);
        txtPhone = (TextView) header.findViewById(R.id.txtPhone);
        txtLocation = (TextView) header.findViewById(R.id.txtLocation);
        myRatingStar = (RatingBar) header.findViewById(R.id.myRatingStar);
        txtCompare = (TextView) header.findViewById(R.id.txtCompare);
        imgLogo = (ImageView) header.findViewById(R.id.imgLogo);
    }

    private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {
        /**
         * There is one row, so getListSize returns 1 and onBindItemViewHolder only ever sees
         * position 0.
         */
        private String[] itemText = new String[] { "当前位置", };
        private final int INDIVIDUAL_PERFORMANCE = 0;   // 个人业绩
        private final int APPRAISE = 1;                 // 服务评分
        private final int BALANCE = 2;                  // 当前余额
        private final int LOCATION = 3;                 // 当前位置

        @Override
        public int getListSize() {
            return itemText.length;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_personalcenter, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            // Holders of any other type are left untouched.
            if (itemHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) itemHolder;
                holder.itemView.setTag(position);
                holder.itemText.setText(itemText[position]);
            }
        }

        /**
         * Every row opens the same activity, whatever its position.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), OrderMapActivity.class);
            startActivityAnimate(intent);
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView itemText = null;
            public ItemViewHolder(View itemView) {
                super(itemView);
                // The adapter itself is the click listener for each row's whole view.
                itemView.setOnClickListener(MyAdapter.this);
                itemText = (TextView) itemView.findViewById(R.id.itemText);
            }
        }
    }
    //endregion

    // 填充个人信息
    private void loadData() {
        // The request is asynchronous, and the listener is called later with the parsed model.
        MyHttpUtils.getInstance().getEmployeeDetail(getActivity(), new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String fullMessage, boolean isBackgroundSucceed) {
                try {
                    // A model that is not an EmployeeDetailInfo makes the cast throw. The catch
                    // turns that, like any exception from bindValue, into a short error message; a
                    // null model reaches bindValue and is ignored there.
                    bindValue((EmployeeDetailInfo) model);
                } catch (Exception e) {
                    showMsg("加载技师信息出错");
                }
            }

            // Failures are ignored, so the header keeps whatever it showed before.
            @Override
            public void onPostFailure(int responseCode, String shortMessage) {

            }
        });
    }

    // 绑定个人信息
    private void bindValue(EmployeeDetailInfo employeeInfo) {
        // A null model leaves every header field unchanged.
        if (employeeInfo != null) {
            // The photo is requested only when getFilePath and getFileName are both non-empty.
            // Otherwise imgLogo keeps the image from the layout.
            if (!StringUtil.isNullOrEmpty(employeeInfo.getFilePath()) && !StringUtil.isNullOrEmpty(employeeInfo.getFileName())) {
                Glide.with(this)
                        .load(Config.getEmployeePhotoUrl(getApp().getkDevelopType(), employeeInfo.getFilePath(), employeeInfo.getFileName()))
                        .error(android.R.drawable.ic_delete) //加载失败的图片
                        .placeholder(android.R.drawable.ic_menu_rotate)
                        .into(imgLogo);
            }

            txtName.setText(employeeInfo.getRealName());
            txtWorkID.setText(employeeInfo.getCode());
            txtPhone.setText(employeeInfo.getMobile());
            txtLocation.setText(employeeInfo.getFullName());
            myRatingStar.setRating(employeeInfo.getRate());
            // Two decimals with an explicit sign. For example, 3.456 gives "服务评分与区域相比 +3.46%".
            txtCompare.setText("服务评分与区域相比 " + String.format("%+.2f", employeeInfo.getCompare()) + "%");
            // The plain text is copied into a builder so colour and bold spans can be laid over
            // ranges of it.
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(txtCompare.getText().toString());
            // The label is 9 characters long. This span covers indices 0 up to, but not including,
            // 9.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.compare_text_color)), 0, "服务评分与区域相比".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // txtCompare.length() measures the text set just above. Red and bold start at index 9,
            // the space after the label, and run to the end: for "服务评分与区域相比 +3.46%" the text is 16
            // characters, so both spans cover 9 to 16.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.compare_red_text_color)), "服务评分与区域相比".length(), txtCompare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), "服务评分与区域相比".length(), txtCompare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCompare.setText(style);
        }
    }
}
