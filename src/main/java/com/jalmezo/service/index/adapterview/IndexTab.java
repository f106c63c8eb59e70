package com.jalmezo.service.index.adapterview;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.jalmezo.service.Config;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.CreateOrderActivity;
import com.jalmezo.service.activity.FindHistoryActivity;
import com.jalmezo.service.activity.MangerUserActivity;
import com.jalmezo.service.activity.QuestionaireActivity;
import com.jalmezo.service.activity.projectmachine.FilingListActivity;
import com.jalmezo.service.activity.sendorder.SenderActivity;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.model.NewCountInfo;
import com.jalmezo.service.model.QuestionaireBean;
import com.jalmezo.service.model.TrainAddress;
import com.jalmezo.service.model.event.ChangeUserEvent;
import com.jalmezo.service.notice.NoticeActivity;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.train.NewTrainActivity;
import com.jalmezo.service.train.TrainActivity;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.holder.BaseViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 工作台 tab.
 */
public class IndexTab extends BaseViewHolder implements View.OnClickListener {

    /**
     * Each constant is both a tile ID and an index into itemText, itemIcon and the badge-count
     * list, so the array entries must keep this order. For example, SEND_ORDER = 6 picks
     * title_activity_sendorder and the seventh icon.
     */
    private final static int ORDER = 0;
    private final static int TRAINING = 1;
    private final static int NOTICE = 2;
    private final static int OLD_ORDER = 3;
    private final static int CREATE_ORDER = 4;
    private final static int PROJECT_MACHINE = 5;
    private final static int SEND_ORDER = 6;
    private final static int FEED_BACK = 7;

    private LinearLayout rootView = null;
    private PtrClassicFrameLayout refreshView = null;
    private RecyclerView workbenchList = null;

    /**
     * Pull-to-refresh is allowed only in online mode. If the mode check throws, the library's
     * default test decides.
     */
    private PtrDefaultHandler ptrDefaultHandler = new PtrDefaultHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            try {

                if (!XMLUtils.isOnlineMode(getHolderActivity())) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.checkCanDoRefresh(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            IndexTab.this.onRefreshBegin(true);
        }
    };

    @Override
    public void onAdateprViewCreate(final Activity activity, ViewGroup parent) {
        super.onAdateprViewCreate(activity, parent);

        // The view is inflated without attaching; the adapter view gets it through getRootView.
        rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.yx_viewpager_tab_workbench, parent, false);
        workbenchList = (RecyclerView) rootView.findViewById(R.id.workbenchList);
        // Two columns, with tiles filled row by row in the order of the indexes list.
        workbenchList.setLayoutManager(new GridLayoutManager(activity, 2));
        workbenchList.setAdapter(getAdapter());

        refreshView = (PtrClassicFrameLayout) rootView.findViewById(R.id.refreshView);
        refreshView.setPtrHandler(ptrDefaultHandler);

        // This must stay paired with the unregister in onActivityDestroy; refreshUser only
        // receives ChangeUserEvent while registered.
        EventBus.getDefault().register(this);

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onRootViewAttachedToAdapterView(Activity activity, ViewGroup parent) {

        try {
            // Once inited, reattaching returns early, so neither the automatic load nor the super
            // call below runs again.
            if (isInited()) {
                return;
            }

            // The first load runs 200 ms later on the UI thread, after this attach call has
            // returned.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    onRefreshBegin(true);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onRootViewAttachedToAdapterView(activity, parent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);

        // Without this, EventBus keeps a reference to this holder after the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(final View view) {
        try {
            // The view is disabled for 500 ms so a quick double tap is ignored.
            view.setEnabled(false);

            view.getId();

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRefreshBegin(boolean isAnimate) {
        try {
            // In offline mode nothing is fetched and the tiles stay as they are.
            if (XMLUtils.isOnlineMode(getHolderActivity())) {
                getNewCount();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求新消息
    private void getNewCount() {

        // The three base tiles are shown at once so the grid isn't empty while the request runs.
        // The response replaces this list.
        List<Integer> indexes = new ArrayList<>();

        indexes.add(ORDER);
        indexes.add(TRAINING);
        indexes.add(NOTICE);

        myAdapter.setIndexes(indexes);
        myAdapter.notifyDataSetChanged();


        // On success the tiles are rebuilt from the server flags. On failure the three base tiles
        // stay.
        MyHttpUtils.getInstance().getNewsCount(getHolderActivity(), new ResponseModelListener() {

            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {

                try {
                    // Any exception in this block is caught and still ends the pull refresh.
                    NewCountInfo newCountInfo = (NewCountInfo) model;

                    // The argument order is wait, notice, train, matching
                    // setItemNewsCount(orderNum, noticeNum, studyNum).
                    setItemNewsCount(newCountInfo.getWaitCount(), newCountInfo.getNoticeCount(), newCountInfo.getTrainCount());

                    // The add order is the grid order, and CREATE_ORDER comes before OLD_ORDER.
                    // With only the create-order and feedback flags set, the list is [0, 1, 2, 4,
                    // 7], giving five tiles in three rows.
                    List<Integer> indexes = new ArrayList<>();

                    indexes.add(ORDER);
                    indexes.add(TRAINING);
                    indexes.add(NOTICE);

                    if (newCountInfo.isCreateOrder()) {
                        indexes.add(CREATE_ORDER);
                    }

                    if (newCountInfo.isHistorySearch()) {
                        indexes.add(OLD_ORDER);
                    }
                    if (newCountInfo.isShowProject()) {
                        indexes.add(PROJECT_MACHINE);
                    }

                    if (newCountInfo.isShowPickUp()) {
                        indexes.add(SEND_ORDER);
                    }

                    if (newCountInfo.isFeedBack()) {
                        indexes.add(FEED_BACK);
                    }

                    myAdapter.setIndexes(indexes);
                    myAdapter.notifyDataSetChanged();

                    // This stops the pull header. refreshView is set only in onAdateprViewCreate.
                    if (refreshView != null) {
                        refreshView.refreshComplete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (refreshView != null) {
                        refreshView.refreshComplete();
                    }
                }
            }

            @Override
            public void onPostFailure(final int returnCode, final String errorMessage) {

                if (refreshView != null) {
                    refreshView.refreshComplete();
                }

                // Redraws with the existing tile list.
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    //设置新消息数
    private void setItemNewsCount(final int orderNum, final int noticeNum, final int studyNum) {
        // The counts go into the ORDER, TRAINING and NOTICE slots of the eight-entry list. They
        // are stored as strings, and "0" hides the badge.
        if (myAdapter != null) {
            List<String> itemNewsCount = myAdapter.getItemNewsCountList();
            itemNewsCount.set(ORDER, String.valueOf(orderNum));
            itemNewsCount.set(TRAINING, String.valueOf(studyNum));
            itemNewsCount.set(NOTICE, String.valueOf(noticeNum));
            myAdapter.notifyDataSetChanged();
        }

    }

    //工作台adapter
    private MyAdapter myAdapter = null;

    /**
     * Created once and reused. getNewCount and setItemNewsCount read the myAdapter field directly,
     * so this must run first, from onAdateprViewCreate.
     */
    private MyAdapter getAdapter() {
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
        }
        return myAdapter;
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
            View.OnClickListener {

        //标题文字
        private int[] itemText = {R.string.title_activity_order_management,
                R.string.title_activity_online_study, R.string.title_activity_notice,
                R.string.title_activity_old_order, R.string.title_activity_createorder, R.string.title_activity_projectmachine,
                R.string.title_activity_sendorder, R.string.title_activity_question_feedback};

        //icon图标
        private int[] itemIcon = {R.drawable.ordermanagement_pressed, R.drawable.study_pressed,
                R.drawable.notice_pressed, R.drawable.find_order,
                R.drawable.create_order, R.drawable.projectmachine, R.drawable.find_order, R.drawable.find_order};

        //新消息数
        private List<String> itemNewsCount = null;

        public MyAdapter() {
            initItemNewsCountList();
        }

        /**
         * One "0" entry per icon (eight), so the set calls on slots 0 to 2 are always in range.
         */
        private void initItemNewsCountList() {
            if (itemNewsCount == null) {
                itemNewsCount = new ArrayList<String>();

                for (int i = 0; i < itemIcon.length; i++) {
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
            // A null tile list means an empty grid.
            return indexes == null ? 0 : indexes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            int index = indexes.get(position);
            // The tag carries the tile constant, not the grid position; onClick reads it back to
            // choose the action.
            holder.itemIcon.setTag(index);
            holder.itemIcon.setBackgroundResource(itemIcon[index]);
            holder.itemText.setText(itemText[index]);

            // The badge is looked up by grid position, and the size check skips positions past the
            // end of the count list.
            if (itemNewsCount.size() - 1 >= position) {
                String newsCount = itemNewsCount.get(position);
                // Any value other than "0" is shown as is.
                if (newsCount.equals("0")) {
                    holder.itemNewsCount.hide();
                } else {
                    holder.itemNewsCount.setText(newsCount);
                    holder.itemNewsCount.show();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getHolderActivity()).inflate(R.layout.item_portal, parent, false));
        }

        /**
         * Returns false and shows a hint dialog when GpsService has no position.
         */
        private boolean checkPhotoPosition() {
            boolean hasPosition = true;

            if (!GpsService.hasPosition()) {
                showPhotoGPSHintDialog();
                hasPosition = false;
            }

            return hasPosition;
        }

        private void showPhotoGPSHintDialog() {
            new MyAlertDialog.Builder(getHolderActivity())
                    .setMessage("获取不到定位信息，请打开GPS和用心服务的定位权限。")
                    .setPositiveButton("确定", null)
                    .setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
                    .create().show();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemIcon:
                    // Despite its name, this holds the tile constant from the tag.
                    int position = (int) v.getTag();
                    switch (position) {
                        case ORDER:
                            //工单管理
                            if (checkPhotoPosition()) {
                                getQuestionaire();
                            } else {
                                // Returning here skips the badge clearing below, so the badge
                                // stays.
                                return;
                            }

                            break;
                        case TRAINING:
                            //在线学习
                            startUrlTrain();
                            break;
                        case NOTICE:
                            //通知
                            Intent noticeIntent = new Intent(getHolderActivity(), NoticeActivity.class);
                            getHolderActivity().startActivity(noticeIntent);
                            break;
                        case OLD_ORDER:
                            //历史记录
                            Intent historyIntent = new Intent(getHolderActivity(), FindHistoryActivity.class);
                            getHolderActivity().startActivity(historyIntent);
                            break;
                        case CREATE_ORDER:
                            //创建订单
                            Intent createOrderIntent = new Intent(getHolderActivity(), CreateOrderActivity.class);
                            getHolderActivity().startActivity(createOrderIntent);

                            break;
                        case PROJECT_MACHINE:
                            //项目机；
                            if (checkPhotoPosition()) {
                                Intent filingIntent = new Intent(getHolderActivity(), FilingListActivity.class);
                                getHolderActivity().startActivity(filingIntent);
                            } else {
                                return;
                            }

                            break;
                        case SEND_ORDER:
                            //派送单
                            Intent senderIntent = new Intent(getHolderActivity(), SenderActivity.class);
                            // SEND_ORDER and FEED_BACK both open SenderActivity with "url" and
                            // "title" extras and differ only in the URL and title.
                            senderIntent.putExtra("url", Config.getSenderOrderUrl(getApp().getkDevelopType(), getApp().getUserInfo().getUserCode()));
                            senderIntent.putExtra("title", "配送单");
                            getHolderActivity().startActivity(senderIntent);

                            break;
                        case FEED_BACK:
                            //问题反馈
                            Intent feedbackIntent = new Intent(getHolderActivity(), SenderActivity.class);
                            feedbackIntent.putExtra("url", Config.getFeedbackUrl(getApp().getkDevelopType(), getApp().getUserInfo()));
                            feedbackIntent.putExtra("title", "问题反馈");
                            getHolderActivity().startActivity(feedbackIntent);

                            break;
                    }
                    //清空新消息数
                    int pos = 0;

                    // Maps the tile constant back to its grid position. The last match wins, and
                    // if there is none, pos stays 0.
                    if (indexes != null) {
                        for (int i = 0; i < indexes.size(); i++) {
                            if (indexes.get(i) == position)
                                pos = i;
                        }
                    }

                    // Only the badge on screen is hidden. The stored count is unchanged, so a
                    // later bind can show it again.
                    ItemViewHolder holder = (ItemViewHolder) workbenchList.findViewHolderForPosition(pos);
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
                // The badge is drawn on the icon button.
                itemNewsCount = new BadgeView(getHolderActivity(), itemIcon);
            }
        }

        public void setIndexes(List<Integer> indexes) {
            this.indexes = indexes;
        }

        private List<Integer> indexes;
    }

    //获取问卷
    private void getQuestionaire() {
        // Coordinates are sent as strings by concatenation, for example 31.2 becomes "31.2".
        double latitude = GpsService.getLatitude();
        double longitude = GpsService.getLongitude();
        MyHttpUtils.getInstance().getQuestionaire(getHolderActivity(), latitude + "", longitude + "", new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {

                QuestionaireBean QuestionaireBean = (QuestionaireBean) model;

                // The results go to the holder activity.
                if (QuestionaireBean.isNeedFillQuestionaire()) {
                    //需要填写问卷
                    Intent intent = new Intent(getHolderActivity(), QuestionaireActivity.class);
                    intent.putExtra("url", QuestionaireBean.getSurveyUrl()); //问卷地址
                    intent.putExtra("title", QuestionaireBean.getSurveyTitle());
                    // The questionnaire can be closed only when order taking is not limited.
                    intent.putExtra("closable", !QuestionaireBean.isNeedLimitGetOrder()); //是否可关闭
                    getHolderActivity().startActivityForResult(intent, MainActivity.REQUESTCODE_QUESTIONAIRE);
                } else {
                    Intent mangerIntent = new Intent(getHolderActivity(), MangerUserActivity.class);
                    mangerIntent.putExtra("startType", 1);
                    getHolderActivity().startActivityForResult(mangerIntent, MainActivity.REQUESTCODE_SETTING);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(getHolderActivity(), errorMessage);
            }
        });

    }

    //获取培训地址
    private void startUrlTrain() {

        // The holder activity must be a BaseActivity. The dialog is hidden on both the success and
        // failure paths.
        final BaseActivity activity = ((BaseActivity) getHolderActivity());
        activity.showProgressDialog("正在加载培训信息...");

        MyHttpUtils.getInstance().getTrainAddress(getHolderActivity(), new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                activity.hideProgressDialog();
                final TrainAddress address = (TrainAddress) model;

                if (address != null && address.isAccessEdu()) {

                    // Only this branch posts the start to the UI thread; the else branch starts
                    // directly.
                    getHolderActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getHolderActivity(), NewTrainActivity.class);
                            intent.putExtra("url", address.getEduUrl());
                            getHolderActivity().startActivity(intent);
                        }
                    });

                } else {
                    Intent trainIntent = new Intent(getHolderActivity(), TrainActivity.class);
                    getHolderActivity().startActivity(trainIntent);
                }
            }

            @Override
            public void onPostFailure(final int returnCode, final String errorMessage) {
                ToastUtil.show(getHolderActivity(), errorMessage);

                activity.hideProgressDialog();
            }
        });
    }

    /**
     * A user change refetches both the counts and the tile list.
     */
    @Subscribe
    public void refreshUser(ChangeUserEvent event) {
        onRefreshBegin(false);
    }
}
