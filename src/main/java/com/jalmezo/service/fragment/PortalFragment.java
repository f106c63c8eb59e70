/*
 * Shows the home panel as a two-column grid of feature tiles, each with an icon, a title and a
 * badge of new items. When the view is created it asks the server for pending order, notice and
 * training counts, writes them into the adapter's string list and refreshes the grid; a count of
 * "0" hides the badge. Tapping a tile opens the orders, training or notice screen and hides that
 * tile's badge. One instance is kept in a static field, and its adapter, with its counts, survives
 * view recreation, while the RecyclerView is dropped in onDestroyView.
 */
package com.jalmezo.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.jalmezo.service.R;
import com.jalmezo.service.model.NewCountInfo;
import com.jalmezo.service.notice.NoticeActivity;
import com.jalmezo.service.ordermanage.OrderMangementActivity;
import com.jalmezo.service.train.TrainActivity;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页面板
 */
public class PortalFragment extends BaseFragment {

    /**
     * Shared instance. It is built on the first call and reused until it is destroyed, along with
     * its adapter and badge counts.
     */
    private static PortalFragment portalFragment = null;
    /**
     * Returns the same object on every call until onDestroy clears the field.
     */
    public static PortalFragment getInstance() {
        if (portalFragment == null) {
            portalFragment = new PortalFragment();
        }
        return portalFragment;
    }

    /**
     * An empty arguments Bundle is attached so getArguments() returns a Bundle instead of null.
     */
    public PortalFragment() {
        Bundle args = new Bundle();
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getNewCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance, when destroyed, from clearing a newer shared
        // instance.
        if (portalFragment == this) {
            portalFragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter means the adapter, which is kept for the next view, no longer
        // notifies the destroyed list. Nulling the field stops the fragment from holding the old
        // view.
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        super.onDestroyView();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 布局绘制
    ///////////////////////////////////////////////////////////////////////////
    //region * 布局绘制 *

    private RecyclerView listView = null;
    private RecyclerView getContentView() {
        listView = new RecyclerView(getActivity());
        listView.setLayoutManager(getGridLayoutManager());
        listView.setAdapter(getAdapter());
        return listView;
    }

    private GridLayoutManager getGridLayoutManager() {
        // There are two spans per row, so with three items the grid shows two tiles and then one.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        return manager;
    }

    private MyAdapter myAdapter = null;
    private MyAdapter getAdapter() {
        // The adapter is reused across views, so counts that were already fetched stay until new
        // ones arrive.
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
        }
        return myAdapter;
    }

    private void getNewCount() {
        // The request is asynchronous, and the listener runs later with the parsed model.
        MyHttpUtils.getInstance().getNewsCount(getActivity(), new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String fullMessage, boolean isBackgroundSucceed) {
                try {
                    // Any exception here, including a failed cast or a null model, is swallowed,
                    // and the badges keep their old counts.
                    NewCountInfo newCountInfo = (NewCountInfo) model;
                    setItemNewsCount(newCountInfo.getWaitCount(), newCountInfo.getNoticeCount(), newCountInfo.getTrainCount());
                } catch (Exception e) {

                }
            }

            @Override
            public void onPostFailure(int responseCode, String shortMessage) {

            }
        });
    }
    /**
     * Each count goes to its own tile index, which is not the parameter order, because the middle
     * tile is training. For example, counts (5, 0, 2) give the list ["5", "2", "0", "0", "0"]. If
     * the adapter was never built, nothing is stored.
     */
    private void setItemNewsCount(int orderNum, int noticeNum, int studyNum) {
        if (myAdapter != null) {
            List<String> itemNewsCount = myAdapter.getItemNewsCountList();
            itemNewsCount.set(myAdapter.ORDER, String.valueOf(orderNum));
            itemNewsCount.set(myAdapter.TRAINING, String.valueOf(studyNum));
            itemNewsCount.set(myAdapter.NOTICE, String.valueOf(noticeNum));
            myAdapter.notifyDataSetChanged();
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * itemText, itemIcon and itemNewsCount are parallel, and each is indexed by the ORDER to
         * QUERY constants.
         */
        private int[] itemText = new int[] {
                R.string.title_activity_order_management,
                R.string.title_activity_online_study,
                R.string.title_activity_notice,
                R.string.title_activity_after_care,
                R.string.title_activity_performance
        };
        private int[] itemIcon = new int[] {
                R.drawable.ordermanagement_pressed,
                R.drawable.study_pressed,
                R.drawable.notice_pressed,
                R.drawable.aftercare_pressed,
                R.drawable.performance_pressed
        };
        private List<String> itemNewsCount = null;

        private final int ORDER = 0;            // 工单
        private final int TRAINING = 1;         // 培训
        private final int NOTICE = 2;           // 公告
        private final int SUPPORT = 3;          // 售后支持
        private final int QUERY = 4;            // 业绩查询

        public MyAdapter() {
            initItemNewsCountList();
        }

        /**
         * The list gets one "0" per icon, five in all, so the set calls for indices 0 to 2 are in
         * range. The null check makes repeat calls do nothing.
         */
        private void initItemNewsCountList() {
            if (itemNewsCount == null) {
                itemNewsCount = new ArrayList<>();
                for (int i = 0; i < itemIcon.length; ++i) {
                    itemNewsCount.add("0");
                }
            }
        }
        public List<String> getItemNewsCountList() {
            initItemNewsCountList();

            return itemNewsCount;
        }

        @Override
        public int getItemCount() {
            // The count is fixed at 3, so only the ORDER, TRAINING and NOTICE tiles are shown, and
            // positions 3 and 4 are never bound.
            return 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The icon's tag carries the position so that onClick can tell which tile was tapped.
            holder.itemIcon.setTag(position);
            holder.itemIcon.setBackgroundResource(itemIcon[position]);
            holder.itemText.setText(itemText[position]);
            String newsCount = itemNewsCount.get(position);
            // The exact string "0" means no badge; any other text is shown as it is.
            if (newsCount.equals("0")) {
                holder.itemNewsCount.hide();
            } else {
                holder.itemNewsCount.setText(newsCount);
                holder.itemNewsCount.show();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_portal, parent, false));
        }

        @Override
        public void onClick(View v) {
            // Only clicks on itemIcon views are handled. The tag's position picks the activity,
            // and a position with no case opens nothing but still hides its badge.
            switch (v.getId()) {
                case R.id.itemIcon:
                    int position = (int) v.getTag();
                    switch (position) {
                        case ORDER:
                            Intent orderIntent = new Intent(getActivity(), OrderMangementActivity.class);
                            startActivityAnimate(orderIntent);
                            break;

                        case TRAINING:
                            Intent trainIntent = new Intent(getActivity(), TrainActivity.class);
                            startActivityAnimate(trainIntent);
                            break;

                        case NOTICE:
                            Intent noticeIntent = new Intent(getActivity(), NoticeActivity.class);
                            startActivityAnimate(noticeIntent);
                            break;
                    }
                    // The badge is hidden only on screen and the stored count is unchanged, so the
                    // next rebind shows it again.
                    ItemViewHolder holder = (ItemViewHolder) listView.findViewHolderForPosition(position);
                    holder.itemNewsCount.hide();
                    break;
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView itemText = null;
            public ImageButton itemIcon = null;
            public BadgeView itemNewsCount = null;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemText = (TextView) itemView.findViewById(R.id.itemText);
                itemIcon = (ImageButton) itemView.findViewById(R.id.itemIcon);
                itemIcon.setOnClickListener(MyAdapter.this);
                // The badge is drawn over the icon button, which is passed as its target.
                itemNewsCount = new BadgeView(getActivity(), itemIcon);
            }
        }
    }
    //endregion

}
