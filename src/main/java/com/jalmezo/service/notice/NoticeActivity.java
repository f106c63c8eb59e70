/*
 * Shows the signed-in user's notices as a paged, pull-to-refresh list. onCreate starts a delayed
 * auto refresh, and a pull refresh resets paging to page 1. loadData requests one page by index,
 * size and employee id and appends the results. The page index moves on only after a full page,
 * and auto-load is switched off after a short one. Tapping a row opens NoticeDetailWebActivity and
 * marks the row as read locally.
 */
package com.jalmezo.service.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.model.NoticeInfo;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.RefreshRecyclerViewActivity;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告通知
 */

public class NoticeActivity extends RefreshRecyclerViewActivity {

    /**
     * The 1-based page that the next load asks for.
     */
    private int pageIndex = 1;
    /**
     * Also the full-page test: a reply with fewer items than this ends auto-loading.
     */
    private int pageSize = 10;
    /**
     * The adapter and arrNotices are both created lazily in getAdapter.
     */
    private MyAdapter adapter = null;
    private ArrayList<NoticeInfo> arrNotices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoRefreshDelayed();
    }

    @Override
    public boolean isItemDeviderEnabled() {
        return true;
    }

    @Override
    protected ItemDeviderDecoration getItemDeviderDecoration() {
        return new ItemDeviderDecoration(this, 25, 0, true, true, false);
    }

    @Override
    protected void onPullRefreshBegin(PtrFrameLayout frame) {
        // Reset before the base call, so a load that follows the refresh asks for page 1, which
        // loadData treats as a full reload.
        pageIndex = 1;

        super.onPullRefreshBegin(frame);
    }

    @Override
    public MyAdapter getAdapter() {
        // arrNotices is only created here, so loadData and the adapter need getAdapter to have run
        // before them.
        if (arrNotices == null) {
            arrNotices = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        return adapter;
    }

    @Override
    public void loadData() {
        // The first page replaces the list instead of adding to it.
        if (pageIndex == 1) {
            arrNotices.clear();
            getAdapter().notifyDataSetChanged();
        }
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Notice");
        request.setActionName("GetNotices");
        request.setApiVersion("1.0");

        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        request.put("employeeID", getApp().getUserInfo().getUserId());

        MyHttpUtils.getInstance().getNotice(this, request, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                try {
                    NoticeInfo item;
                    int newItemCount = 0;
                    // Starts from the adapter's current count and rises by one for each notice
                    // added. If it is still 0 afterwards, the empty view is shown.
                    int itemCount = getAdapter().getItemCount();
                    List<NoticeInfo> listBean = (List<NoticeInfo>) list;
                    if (listBean != null) {
                        newItemCount = listBean.size();
                    }
                    if (newItemCount > 0) {
                        for (int i = 0; i < newItemCount; i++) {
                            Object b = list.get(i);
                            // Elements that are not NoticeInfo are skipped and not counted as
                            // added.
                            if (b instanceof NoticeInfo) {
                                item = (NoticeInfo) b;
                                arrNotices.add(item);
                                itemCount++;
                                // The position is offset by the header rows. For example, with 1
                                // header and 3 notices now stored, it notifies position 3.
                                getAdapter().notifyItemInserted(getAdapter().getHeaderListSize() + arrNotices.size() - 1);
                            }
                        }
                    }
                    // newItemCount counts every returned element. With pageSize 10, receiving 7
                    // turns auto-load off, while receiving 10 moves pageIndex from 1 to 2.
                    if (newItemCount < pageSize) {
                        getRefreshView().setAutoLoadEnabled(false);
                    } else {
                        pageIndex++;
                    }
                    if (itemCount == 0) {
                        getRefreshView().showEmptyView();
                    }
                } catch (Exception e) {
                    // The refresh and load indicators below are still finished after this toast.
                    ToastUtil.show(NoticeActivity.this, "获取公告出错");
                }
                refreshComplete();
                getRefreshView().loadCompleted();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                // pageIndex is left unchanged, so the next load retries the same page.
                refreshComplete();
                getRefreshView().loadFailed();
                ToastUtil.showError(NoticeActivity.this, returnCode, errorMessage, "获取公告出错");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (arrNotices != null) {
            arrNotices.clear();
        }
    }

    /**
     * Binds rows from arrNotices and handles row taps itself.
     */
    private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {

        @Override
        public int getListSize() {
            return arrNotices.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(NoticeActivity.this).inflate(R.layout.item_notice, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ItemViewHolder) {
                NoticeInfo noticeInfo = arrNotices.get(position);
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // Cleared first, so a recycled row never keeps the previous notice's text if a
                // later step throws.
                holder.txtDate.setText("");
                holder.txtTitle.setText("");
                holder.imgRead.setVisibility(View.INVISIBLE);
                try {
                    // onClick reads this tag back to find the notice.
                    holder.itemView.setTag(position);
                    holder.txtDate.setText(StringUtil.formatDate(noticeInfo.getCreateDate(), "yyyy年MM月dd日"));
                    holder.txtTitle.setText(noticeInfo.getTitle());
                    // The unread marker shows only when the read count is 0.
                    if (noticeInfo.getReadCount() > 0) {
                        holder.imgRead.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imgRead.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.w("NoticeActivity", "bind notice row failed", e);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            NoticeInfo noticeInfo = arrNotices.get(position);
            Intent i = new Intent(NoticeActivity.this, NoticeDetailWebActivity.class);
            i.putExtra("Notice", noticeInfo);
            startActivityAnimate(i);
            // The local count is set to 1 so the unread marker hides on rebind without reloading.
            // The detail screen sends the read status to the server on its own.
            if (noticeInfo.getReadCount() == 0) {
                noticeInfo.setReadCount(1);
                notifyItemChanged(position);
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public TextView txtDate;
            public ImageView imgRead;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Each row sends its clicks to the adapter's onClick.
                itemView.setOnClickListener(MyAdapter.this);
                txtTitle = (TextView) itemView.findViewById(R.id.tv_title);
                txtDate = (TextView) itemView.findViewById(R.id.txtDate);
                imgRead = (ImageView) itemView.findViewById(R.id.imgRead);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below for Umeng page tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
