/*
 * Lists the training items of one product type, named by the "ProductTypeName" and
 * "ProductTypeGuid" intent extras, in an EmptyRecyclerView that the activity builds itself.
 * loadData clears arrTrainItem, requests the items for the current employee and product type, and
 * then either fills the list or shows an empty-view message. Each row shows a title, a publish
 * date and an icon chosen by its train count. Tapping a row opens TrainViewActivity with request
 * code 1. When that screen returns RESULT_OK, the list reloads and RESULT_OK is passed on to this
 * activity's caller.
 */
package com.jalmezo.service.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.model.TrainItemBean;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.EmptyRecyclerView;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrainDetailActivity extends MyTitleActivity {

	private EmptyRecyclerView emptyRecyclerView = null;
	private String productTypeName;
	private String productTypeGuid;
	private List<TrainItemBean> arrTrainItem = null;
	private MyAdapter myAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Building the content view first also creates arrTrainItem and the adapter through
		// getAdapter, which loadData needs below.
		setContentView(getContentView());

		productTypeName = getIntent().getStringExtra("ProductTypeName");
		productTypeGuid = getIntent().getStringExtra("ProductTypeGuid");
		// The extras are read before loadData so that the request carries the product type guid.
		setTitleBarTitleText(productTypeName);

		loadData();
	}

	private EmptyRecyclerView getContentView() {
		if (emptyRecyclerView == null) {
			emptyRecyclerView = new EmptyRecyclerView(this);

			emptyRecyclerView.setBackgroundResource(R.color.white);
			emptyRecyclerView.setLinearLayoutManager();
			emptyRecyclerView.setAdapter(getAdapter());
			emptyRecyclerView.setOnEmptyViewClickedListener(new EmptyRecyclerView.onEmptyViewClickedListener() {
				@Override
				public void onClick() {
					loadData();
				}
			});
		}

		return emptyRecyclerView;
	}

	@Override
	protected void onActivityResulted(int requestCode, int resultCode, Intent data){
		super.onActivityResulted(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				loadData();
				setResult(RESULT_OK);
			}
		}
	}

	private MyAdapter getAdapter() {
		// Allocates a fresh list on every call. getContentView calls it only once, because the
		// view is cached.
		arrTrainItem = new ArrayList<>();

		if (myAdapter == null) {
			myAdapter = new MyAdapter();
		}
		return myAdapter;
	}

	private void loadData() {
		// Clearing and refreshing before the request removes the old rows at once, so a reload
		// replaces the list instead of appending to it. The progress bar shows while the request
		// is pending.
		if (arrTrainItem != null) {
			arrTrainItem.clear();
			myAdapter.notifyDataSetChanged();
			getContentView().showProgressBar(true);
		}

		RequestUrl request = new RequestUrl(TrainDetailActivity.this);
		request.setHttps(false);
		request.setControlName("Train");
		request.setActionName("GetTrainsByProductTypeGuid");
		request.setApiVersion("1.0");
		request.put("employeeID", getApp().getUserInfo().getUserId());
		request.put("procutTypeGuid", productTypeGuid);

		MyHttpUtils.getInstance().getTainsDetial(this, request, new ResponseListListener() {
			@Override
			public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
				getContentView().showProgressBar(false);
				int listLenght = 0;
				try {
					listLenght = (list != null) ? list.size() : 0;
					if (listLenght > 0) {
						getContentView().showListView(true);
						for (Object item : list) {
							if (item instanceof TrainItemBean) {
								arrTrainItem.add((TrainItemBean) item);
							}
						}
						// The adapter is refreshed once, after all matching beans are added.
						// Entries that are not TrainItemBean are skipped.
						myAdapter.notifyDataSetChanged();
					} else {
						// A null or empty list shows this message in the empty view, and clicking
						// the empty view retries.
						getContentView().setEmptyViewText("暂时没有培训内容");
						getContentView().showEmptyView(true);
					}
				} catch (Exception e) {
					getContentView().setEmptyViewText("获取培训内容出错,点击重试");
					getContentView().showEmptyView(true);
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				getContentView().showProgressBar(false);
				// The server's error message becomes the empty text, and clicking it reloads.
				getContentView().setEmptyViewText(errorMessage);
				getContentView().showEmptyView(true);
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so that the analytics agent records the time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {

		@Override
		public int getListSize() {
			return arrTrainItem.size();
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
			return new ItemViewHolder(
					LayoutInflater.from(TrainDetailActivity.this).inflate(R.layout.item_online_train_detail, parent, false)
			);
		}

		@Override
		protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
			if (itemHolder instanceof ItemViewHolder) {
				ItemViewHolder holder = (ItemViewHolder) itemHolder;
				// Stored for onClick, which reads it back to pick the bean.
				holder.itemView.setTag(position);
				TrainItemBean bean = arrTrainItem.get(position);
				holder.lblTitle.setText(bean.getTitle());
				// StringUtil.formatDate renders the publish date with the yyyy.MM.dd pattern after
				// the publish-time label.
				holder.lblPublishDate.setText("发布时间：" + StringUtil.formatDate(bean.getPublishedOn(), "yyyy.MM.dd"));
				// A train count of 0 shows the no-train icon, and any other count, for example 3,
				// shows the has-train icon. INVISIBLE keeps the space of both icons, so every row
				// keeps the same layout.
				if (bean.getTrainCount() == 0) {
					holder.imgHasTrain.setVisibility(View.INVISIBLE);
					holder.imgNoTrain.setVisibility(View.VISIBLE);
				} else {
					holder.imgHasTrain.setVisibility(View.VISIBLE);
					holder.imgNoTrain.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onClick(View v) {
			final int position = (int) v.getTag();

			Intent intent = new Intent(TrainDetailActivity.this, TrainViewActivity.class);
			TrainItemBean bean = arrTrainItem.get(position);
			// Type is 1 here, where OtherTrainFrag sends 2. The remaining extras pass along this
			// row's train count, study time and DocGuid, plus the screen's product type name.
			intent.putExtra("Type", 1);
			intent.putExtra("TrainCount", bean.getTrainCount());
			intent.putExtra("ProductTypeName", productTypeName);
			intent.putExtra("StudyTime", bean.getStudyTime());
			intent.putExtra("DocGuid", bean.getDocGuid());
			// Request code 1 is the value onActivityResulted checks before it reloads the list.
			startActivityAnimate(intent, 1);
		}

		private class ItemViewHolder extends RecyclerView.ViewHolder {

			public ImageView imgHasTrain = null;
			public ImageView imgNoTrain = null;
			public TextView lblTitle = null;
			public TextView lblPublishDate = null;

			public ItemViewHolder(View itemView) {
				super(itemView);
				// The adapter itself handles clicks on every row.
				itemView.setOnClickListener(MyAdapter.this);
				imgHasTrain = (ImageView) itemView.findViewById(R.id.imgHasTrain);
				imgNoTrain = (ImageView) itemView.findViewById(R.id.imgNoTrain);
				lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);
				lblPublishDate = (TextView) itemView.findViewById(R.id.lblPublishDate);
			}
		}
	}
}
