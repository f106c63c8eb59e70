/*
 * Shows the training types for type 2 in an EmptyRecyclerView that the fragment builds itself,
 * fetched by loadData and shown through the inner adapter. onCreateView builds the view once
 * through getContentView. That call also creates arrTypeBean and the adapter, so onViewCreated can
 * only test the list after it. A response with items appends the beans and refreshes the adapter.
 * An empty or failed response switches the view to its empty state, and clicking that state
 * retries the load. Tapping a row opens TrainViewActivity with this type and the row's DocGuid.
 */
package com.jalmezo.service.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.fragment.BaseFragment;
import com.jalmezo.service.model.TrainTypeBean;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.view.listview.EmptyRecyclerView;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherTrainFrag extends BaseFragment {

	/**
	 * Sent both in the server request and as the "Type" extra, so the opened TrainViewActivity
	 * gets the same value that the list query used.
	 */
	private final int type = 2;
	private EmptyRecyclerView emptyRecyclerView = null;
	private List<TrainTypeBean> arrTypeBean = null;

	private MyAdapter myAdapter = null;

	public OtherTrainFrag() {
		emptyRecyclerView = null;
		arrTypeBean = null;
		myAdapter = null;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Later calls return the cached view, so a recreated fragment view reuses the same list
		// and adapter.
		return getContentView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A load starts when the view is created and arrTypeBean is still empty. Each load appends
		// to arrTypeBean, which only onDestroy clears.
		if (arrTypeBean.isEmpty()) {
			loadData();
		}
	}

	private EmptyRecyclerView getContentView() {
		if (emptyRecyclerView == null) {
			emptyRecyclerView = new EmptyRecyclerView(getContext());
			emptyRecyclerView.setBackgroundResource(R.color.white);
			emptyRecyclerView.setLinearLayoutManager();
			emptyRecyclerView.addItemDecoration(new ItemDeviderDecoration());
			// getAdapter also creates arrTypeBean, so the list is non-null from this point on.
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

	private void loadData() {
		MyHttpUtils.getInstance().getOtherTrains(getActivity(), type, new ResponseListListener() {
			@Override
			public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
				// The progress bar is hidden first on every response. Then the view shows either
				// the list or the empty view with a message.
				getContentView().showProgressBar(false);
				int listLenght = 0;
				try {
					listLenght = (list != null) ? list.size() : 0;
					if (listLenght > 0) {
						getContentView().showListView(true);
						for (int i = 0; i < listLenght; i++) {
							Object item = list.get(i);
							// Entries that are not TrainTypeBean are skipped.
							if (item instanceof TrainTypeBean) {
								arrTypeBean.add((TrainTypeBean) item);
								// The whole list is refreshed, so the header offset need not be
								// known here.
								myAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// A null list counts as empty: listLenght stays 0 and this message is
						// shown.
						getContentView().setEmptyViewText("暂时没有培训资料");
						getContentView().showEmptyView(true);
					}
				} catch (Exception e) {
					// Any exception thrown while copying ends here and offers a retry through the
					// empty-view click.
					getContentView().setEmptyViewText("获取培训内容出错,点击重试");
					getContentView().showEmptyView(true);
				}
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
				getContentView().showProgressBar(false);
				// The server's own error message becomes the empty-view text, and clicking it
				// calls loadData again.
				getContentView().setEmptyViewText(errorMessage);
				getContentView().showEmptyView(true);
			}
		});
	}

	private MyAdapter getAdapter() {
		if (arrTypeBean == null) {
			arrTypeBean = new ArrayList<>();
		}

		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			// The header is a grey strip, 24 dp tall, above the rows, which gives the list a top
			// gap.
			myAdapter.setHeaderView(getEmptyHeaderView());
		}
		return myAdapter;
	}

	private View getEmptyHeaderView() {
		View view = new View(getActivity());
		view.setLayoutParams(new SlidingPaneLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				PixelUtil.dpTopxForInt(getActivity(), 24)
		));
		view.setBackgroundColor(0xFFEFEFF4);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the list here means that a later onViewCreated on the same instance finds it
		// empty and loads again.
		if (arrTypeBean != null) {
			arrTypeBean.clear();
		}
		myAdapter = null;
	}

	/**
	 * Feeds arrTypeBean to the shared list base class and acts as the click listener for every row
	 * view it creates.
	 */
	private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {

		@Override
		public int getListSize() {
			return arrTypeBean.size();
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
			return new ItemViewHolder(
					LayoutInflater.from(getActivity()).inflate(R.layout.item_online_train, parent, false)
			);
		}

		@Override
		protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
			if (itemHolder instanceof ItemViewHolder) {
				ItemViewHolder holder = (ItemViewHolder) itemHolder;
				// The position is stored as the row's tag so that onClick can find the bean
				// without the holder. It is used directly as the index into arrTypeBean.
				holder.itemView.setTag(position);
				// INVISIBLE rather than GONE keeps the icon's space in the row layout.
				holder.leftImage.setVisibility(View.INVISIBLE);
				holder.itemText.setText(arrTypeBean.get(position).getName());
			}
		}

		@Override
		public void onClick(View v) {
			final int position = (int) v.getTag();

			Intent intent = new Intent(getContext(), TrainViewActivity.class);
			intent.putExtra("Type", type);
			intent.putExtra("DocGuid", arrTypeBean.get(position).getDocGuid());
			((BaseActivity) getActivity()).startActivityAnimate(intent);
		}

		private class ItemViewHolder extends RecyclerView.ViewHolder {

			public ImageView leftImage = null;
			public ImageView imgArrow = null;
			public TextView itemText = null;

			public ItemViewHolder(View itemView) {
				super(itemView);
				// A single listener, the adapter, handles clicks for all rows and tells them apart
				// by their tags.
				itemView.setOnClickListener(MyAdapter.this);
				leftImage = (ImageView) itemView.findViewById(R.id.leftImage);
				imgArrow = (ImageView) itemView.findViewById(R.id.imv_go);
				itemText = (TextView) itemView.findViewById(R.id.tv_title);
			}
		}
	}
}
