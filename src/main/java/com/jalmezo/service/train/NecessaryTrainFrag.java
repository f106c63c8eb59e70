/*
 * Builds a training list screen entirely in code: a RelativeLayout holding an empty-message
 * TextView, a small progress bar and a PinnedHeaderListView. loadData asks MyHttpUtils for type 1
 * trains. On success it stores the TrainInfo and refreshes the adapter; on failure it hides the
 * list and shows the empty text, which doubles as a tap-to-retry button. The adapter makes one
 * section per product big type and fills it with the product-type entries that share that big
 * type's guid, found by linear scans. Tapping an item opens TrainDetailActivity for result, and an
 * OK result reloads the list.
 */
package com.jalmezo.service.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.ProductBigTypeInfo;
import com.jalmezo.service.model.TrainBean;
import com.jalmezo.service.model.TrainInfo;
import com.jalmezo.service.model.TrainItemHolder;
import com.jalmezo.service.model.TrainItemSectionHolder;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.view.listview.PinnedHeaderListView;
import com.jalmezo.service.widget.view.listview.SectionedBaseAdapter;

public class NecessaryTrainFrag extends Fragment {

    /**
     * Set in onCreateView and used as the Context for the detail Intent.
     */
    public BaseActivity activity = null;
    /**
     * Sent as the type argument of every getNecessaryTrains request.
     */
    private final int type = 1;

    private TextView tv_empty = null;
    private ProgressBar progressBar = null;
    private TestSectionedAdapter sectionedAdapter;
    private PinnedHeaderListView listView;

    /**
     * Null until the first successful load. The adapter methods that build rows read it without a
     * null check; only getSectionCount guards against null.
     */
    private TrainInfo trainInfo;

    public NecessaryTrainFrag() {
        // Gives the fragment a non-null, empty argument Bundle from construction on.
        this.setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();

        // These two must run before getContentView, which adds the views they create; adding the
        // still-null fields would fail.
        initProgressBar();
        initEmptyView();
        return getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load leaves the progress bar hidden; only the retry tap on the empty view
        // shows it.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one passed to startActivityForResult when an item is clicked.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadData();
        }
    }

    private void initEmptyView() {
        tv_empty = new TextView(getActivity());

        RelativeLayout.LayoutParams xLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv_empty.setLayoutParams(xLayoutParam);
        tv_empty.setGravity(Gravity.CENTER);
        tv_empty.setTextSize(22);
        tv_empty.setText("暂时没有培训资料");
        tv_empty.setVisibility(View.GONE);

        // Retry: hides the message, shows the spinner and loads again. Both load callbacks hide
        // the spinner again.
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                getProgressBar().setVisibility(View.VISIBLE);

                loadData();
            }
        });
    }

    public TextView getEmptyView() {
        return tv_empty;
    }

    private TestSectionedAdapter getAdapter() {
        if (sectionedAdapter == null) {
            sectionedAdapter = new TestSectionedAdapter();
        }
        return sectionedAdapter;
    }

    public ViewGroup getListView() {
        // Each call builds a new list and replaces the field that loadData's callbacks use.
        listView = new PinnedHeaderListView(getActivity());

        RelativeLayout.LayoutParams xLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(xLayoutParam);
        // The AdapterView empty-view mechanism also toggles tv_empty and the list by whether the
        // adapter is empty, alongside the explicit visibility changes in loadData's callbacks.
        listView.setEmptyView(getEmptyView());
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setAdapter(getAdapter());
        listView.setVerticalScrollBarEnabled(true);

        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                // Returning false leaves each touch to the list's own scrolling and click
                // handling.
                return false;
            }
        });

        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // section indexes getProductBigType(). position counts only the product-type
                // entries with that section's guid, in the same order getItemView used to draw the
                // row.
                ProductBigTypeInfo productBigTypeInfo = trainInfo.getProductBigType().get(section);
                TrainBean trainBean = getDicByProductBigType(productBigTypeInfo.getProductBigTypeGuid(), position);

                Intent intent = new Intent(activity, TrainDetailActivity.class);
                intent.putExtra("ProductTypeName", trainBean.getProductTypeName());
                // The extra named ProductTypeGuid carries the entry's doc guid.
                intent.putExtra("ProductTypeGuid", trainBean.getDocGuid());
                startActivityForResult(intent, 1);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            }
        });

        return listView;
    }

    private void initProgressBar() {
        RelativeLayout.LayoutParams xLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered over the list and empty text; starts GONE.
        xLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleSmall);
        progressBar.setLayoutParams(xLayoutParam);
        progressBar.setVisibility(View.GONE);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    private RelativeLayout getContentView() {
        RelativeLayout xRelativeLayout = new RelativeLayout(getActivity());

        // Children stack in add order, so the list is drawn above the empty text and the progress
        // bar.
        xRelativeLayout.addView(getEmptyView());
        xRelativeLayout.addView(getProgressBar());
        xRelativeLayout.addView(getListView());

        return xRelativeLayout;
    }

    private void loadData() {
        MyHttpUtils.getInstance().getNecessaryTrains(getActivity(), this.type, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object object, String msg, boolean isBackGroundSuccess) {
                getProgressBar().setVisibility(View.GONE);
                // A failed cast to TrainInfo, or anything else thrown here, is routed to
                // onPostFailure with code -1 and no text. A null response casts fine and just
                // yields zero sections.
                try {
                    listView.setVisibility(ViewGroup.VISIBLE);
                    trainInfo = (TrainInfo) object;
                    // Uses the field directly, because getListView already created it through
                    // getAdapter.
                    sectionedAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    this.onPostFailure(-1, null);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String responseString) {
                listView.setVisibility(ViewGroup.GONE);
                getProgressBar().setVisibility(View.GONE);
                // EXCEPTION_CATCH gets a fixed retry message and EXCEPTION_NETWORK shows the text
                // the request returned. Every other code is shown as an error toast, while the
                // empty view keeps its previous text.
                switch (returnCode) {
                    case MyHttpUtils.EXCEPTION_CATCH:
                        getEmptyView().setText("获取培训内容出错,点击重试");
                        break;
                    case MyHttpUtils.EXCEPTION_NETWORK:
                        getEmptyView().setText(responseString);
                        break;
                    default:
                        ToastUtil.showError((BaseActivity) getActivity(), returnCode, responseString, "");
                        break;
                }

                getEmptyView().setVisibility(ViewGroup.VISIBLE);
            }
        });
    }

    /**
     * Maps TrainInfo onto pinned sections: headers come from getProductBigType() and rows from the
     * matching getProductType() entries. getItem and getItemId carry no data.
     */
    public class TestSectionedAdapter extends SectionedBaseAdapter {
        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            // Zero sections before the first load keeps the list from calling the other methods,
            // which read trainInfo unguarded.
            return trainInfo == null ? 0 : trainInfo.getProductBigType().size();
        }

        @Override
        public int getCountForSection(int section) {
            // Recounted on every call by scanning all product-type entries.
            ProductBigTypeInfo productBigTypeInfo = trainInfo.getProductBigType().get(section);

            return getCountByProductBigType(productBigTypeInfo.getProductBigTypeGuid());
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TrainItemHolder holder;
            // A new row is inflated once and keeps its TrainItemHolder in the view tag; a recycled
            // row reuses that holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_online_train, parent, false);

                holder = new TrainItemHolder(view);

                view.setTag(holder);
            } else {
                holder = (TrainItemHolder) view.getTag();
            }

            ProductBigTypeInfo productBigTypeInfo = trainInfo.getProductBigType().get(section);
            TrainBean trainBean = getDicByProductBigType(productBigTypeInfo.getProductBigTypeGuid(), position);
            holder.txtTitle.setText(trainBean.getProductTypeName());

            // The left image is shown when getTrain() has no entry with this big-type guid and doc
            // guid, and hidden when it has one.
            holder.leftImage.setVisibility(hasTrainByProductType(productBigTypeInfo.getProductBigTypeGuid(), trainBean.getDocGuid()) ? View.INVISIBLE : View.VISIBLE);

            return view;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            View view = convertView;
            TrainItemSectionHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the XML root's layout_ params are not applied; the
                // cast requires the layout root to be a LinearLayout.
                view = (LinearLayout) inflater.inflate(R.layout.item_train_header, null);

                holder = new TrainItemSectionHolder(view);
                view.setTag(holder);
            } else {
                holder = (TrainItemSectionHolder) view.getTag();
            }

            ProductBigTypeInfo productBigTypeInfo = trainInfo.getProductBigType().get(section);

            holder.txtTitle.setText(productBigTypeInfo.getProductBigTypeName());

            return view;
        }

    }

    /**
     * Example: entries with big-type guids A, B, A give 2 for A and 1 for B.
     */
    private int getCountByProductBigType(String productBigTypeGuid) {
        int count = 0;
        for (TrainBean trainBean : trainInfo.getProductType()) {
            if (trainBean.getProductBigTypeGuid().equals(productBigTypeGuid)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns the index-th entry among those with the given big-type guid, or null if there are
     * fewer. With guids A, B, A, index 1 for A is the third entry.
     */
    private TrainBean getDicByProductBigType(String productBigTypeGuid, int index) {
        int count = 0;
        for (TrainBean trainBean : trainInfo.getProductType()) {
            if (trainBean.getProductBigTypeGuid().equals(productBigTypeGuid)) {
                if (count == index) {
                    return trainBean;
                }
                ++count;
            }
        }
        return null;
    }

    /**
     * Returns false as soon as a getTrain() entry matches both guids, and true when none does.
     */
    private boolean hasTrainByProductType(String productBigTypeGuid, String dictGuid) {
        for (TrainBean trainBean : trainInfo.getTrain()) {
            if (trainBean.getProductBigTypeGuid().equals(productBigTypeGuid) && trainBean.getDocGuid().equals(dictGuid)) {
                return false;
            }
        }
        return true;
    }
}
