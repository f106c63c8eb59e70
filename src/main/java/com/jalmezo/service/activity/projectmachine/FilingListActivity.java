/*
 * Shows project-machine orders fetched from the server, one row per order item with its document
 * number, and opens ProjectFinishActivity when a row is tapped. loadFilingListData sets up the
 * RecyclerView and adapter, then requests orders through MyHttpUtils. The response fills three
 * activity-owned lists: order items, image settings and install sites. The adapter reads the items
 * list directly, and the two setting lists travel in the intent with the tapped item. The data
 * reloads whenever onActivityResulted runs, and the three lists are kept across recreation via the
 * saved-state bundle.
 */
package com.jalmezo.service.activity.projectmachine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.model.projectmachine.ProjectMachineImageSetting;
import com.jalmezo.service.model.projectmachine.ProjectMachineInstallSite;
import com.jalmezo.service.model.projectmachine.ProjectMachineListData;
import com.jalmezo.service.model.projectmachine.ProjectMachineOrderItem;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;

import java.util.ArrayList;

/**
 * 归档列表
 */

public class FilingListActivity extends MyTitleActivity {
    private static final String ORDER_ITEMS = "orderItems";
    private static final String IMAGE_SETTINGS = "imageSettings";
    private static final String INSTALL_SITES = "installSites";

    @BindView(R.id.recycler_filingList)
    RecyclerView recyclerView;

    /**
     * The adapter reaches this list through the activity field on every call, so reassigning the
     * field, as onCreate does on restore, is seen by the adapter.
     */
    private ArrayList<ProjectMachineOrderItem> items = new ArrayList<>();

    private ArrayList<ProjectMachineImageSetting> imageSettings = new ArrayList<>();
    private ArrayList<ProjectMachineInstallSite> installSites = new ArrayList<>();

    private MyAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filing_list);
        ButterKnife.bind(this);

        // The fetch starts before the saved lists are restored. The response callback uses the
        // fields as they are when it runs, so it clears and refills whichever lists are current at
        // that point.
        loadFilingListData();

        if (savedInstanceState != null) {
            items = (ArrayList<ProjectMachineOrderItem>) savedInstanceState
                    .getSerializable(ORDER_ITEMS);
            imageSettings = (ArrayList<ProjectMachineImageSetting>) savedInstanceState
                    .getSerializable(IMAGE_SETTINGS);
            installSites = (ArrayList<ProjectMachineInstallSite>) savedInstanceState
                    .getSerializable(INSTALL_SITES);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The lists are serialized into the bundle, so their element types must be Serializable
        // for the save to work.
        outState.putSerializable(ORDER_ITEMS, items);
        outState.putSerializable(IMAGE_SETTINGS, imageSettings);
        outState.putSerializable(INSTALL_SITES, installSites);

    }

    private void loadFilingListData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is null only on the first call, so the divider decoration is added once even
        // though this method runs again after every result. A fresh adapter is still created on
        // each call.
        if (mAdapter == null) {
            recyclerView.addItemDecoration(new ItemDeviderDecoration(this, 0, 0, true, false));
        }
        recyclerView.setAdapter(mAdapter = new MyAdapter(this));
        mAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {//进入项目机完成界面
                Intent intent = new Intent(FilingListActivity.this, ProjectFinishActivity.class);

                // pos is the adapter position stored in the row's tag at bind time and indexes the
                // same items list.
                ProjectMachineOrderItem item = items.get(pos);
                intent.putExtra("orderItem", item);

                intent.putExtra("installSites", installSites);
                intent.putExtra("imageSettings", imageSettings);//拍照属性设置

                startActivityAnimate(intent, 1);
            }

        });

        MyHttpUtils.getInstance().getProjectOrders(this, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                // A null model and a model of the wrong type are both routed through
                // onPostFailure, which shows the message as a toast.
                if (model == null) {
                    onPostFailure(-1, "无法获取工程机数据！");
                    return;
                }
                if (!(model instanceof ProjectMachineListData)) {
                    onPostFailure(-1, "无法获取工程机数据！");
                    return;
                }

                ProjectMachineListData data = (ProjectMachineListData) model;
                // Each list is cleared first and refilled only when the server sent a non-empty
                // list, so a null or empty server list leaves it empty instead of keeping old
                // rows.
                items.clear();
                if (data.getOrderItems() != null && data.getOrderItems().size() > 0) {
                    items.addAll(data.getOrderItems());
                }

                imageSettings.clear();
                if (data.getImageSettings() != null && data.getImageSettings().size() > 0) {
                    imageSettings.addAll(data.getImageSettings());
                }

                installSites.clear();
                if (data.getInstallSites() != null && data.getInstallSites().size() > 0) {
                    installSites.addAll(data.getInstallSites());
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(FilingListActivity.this, errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);

        loadFilingListData();
    }

    /**
     * Static, so it holds the activity explicitly and reads items through it.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private FilingListActivity filingListActivity;
        private OnItemClickListener listener;

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txt_docNo;

            public MyViewHolder(View view) {
                super(view);
                txt_docNo = (TextView) view.findViewById(R.id.txt_docNo);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {//点击事件
                // The tag is the position set in onBindViewHolder. The instanceof check also
                // rejects null, so an untagged view is ignored.
                Object objPos = view.getTag();

                if (objPos != null && objPos instanceof Integer) {
                    int pos = (Integer) view.getTag();
                    if (listener != null) {
                        listener.onItemClick(pos);
                    }
                }
            }

        }

        public MyAdapter(FilingListActivity _filingListActivity) {
            filingListActivity = _filingListActivity;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filing, parent, false);

            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ProjectMachineOrderItem itemBean = filingListActivity.items.get(position);
            // Stores the bound position so the click handler can recover which item was tapped.
            holder.itemView.setTag(position);

            holder.txt_docNo.setText(itemBean.getDocNo());//单号
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Row count tracks the activity's items list, which the response callback refills
            // before calling notifyDataSetChanged.
            return filingListActivity.items.size();
        }
    }

}
