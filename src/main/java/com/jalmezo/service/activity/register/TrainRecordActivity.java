/*
 * Shows the training records stored in the local business database as a divided list, with an info
 * label that appears only when the list is empty. The menu opens AddTrainActivity to add a record,
 * tapping a row opens the same screen in edit mode with that record's id, and the next button
 * moves on to UserNameActivity. Each loadData call reloads the whole list from the database.
 */
package com.jalmezo.service.activity.register;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.db.Train;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训记录
 * 
 */
public class TrainRecordActivity extends CapabilityInstallActivity {
	private TrainRecordActivity.MyAdapter myAdapter = null;

	private List<Train> listTrain;

	@Override
	protected ItemDeviderDecoration getItemDeviderDecoration() {
		return new ItemDeviderDecoration();
	}

	@Override
	protected void onBtnNextClicked() {
		Intent intent = new Intent(this, UserNameActivity.class);
		startActivityAnimate(intent);
	}

	@Override
	protected void onMenuFirstClicked() {
		Intent intent = new Intent(this, AddTrainActivity.class);
		startActivityAnimate(intent, 1);
	}

	@Override
	public MyRecyclerViewAdapter getAdapter() {
		// Created here because loadData clears and fills listTrain and may run only after the base
		// class has asked for the adapter.
		if (listTrain == null) {
			listTrain = new ArrayList<Train>();
		}

		if (myAdapter == null) {
			myAdapter = new TrainRecordActivity.MyAdapter();
		}

		return myAdapter;
	}

	@Override
	protected void loadData() {
		// Clearing first means a repeated load replaces the rows instead of appending duplicates.
		listTrain.clear();
		listTrain.addAll(Train.allTrain(getApp().getBusinessDb()));
		getAdapter().notifyDataSetChanged();
	}

	private class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener {
		@Override
		public int getListSize() {
			int s = listTrain.size();
			// Each time the adapter asks for the count, the empty-state label is switched to match
			// it.
			getLblInfo().setVisibility(s > 0 ? View.GONE : View.VISIBLE);
			return s;
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
			return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_train, parent,
					false));
		}

		@Override
		protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
			if (itemHolder instanceof ItemViewHolder) {
				ItemViewHolder holder = (ItemViewHolder) itemHolder;
				Train info = listTrain.get(position);
				// The position is kept on the row view so onClick can find the matching Train.
				holder.itemView.setTag(position);
				holder.txtTitle.setText(info.getTitle());
				holder.txtUnit.setText(info.getUnit());
				holder.txtTeacher.setText(info.getTeacher());
				holder.txtTrainOn.setText(info.getTrainOn());
			}
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Train itemInfo = listTrain.get(position);
			Intent intent = new Intent(TrainRecordActivity.this, AddTrainActivity.class);
			// The extra keys match ServerBrandActivity's P_ID and P_ISEDIT values, "ID" and
			// "IsEdit".
			intent.putExtra("ID", itemInfo.getId());
			intent.putExtra("IsEdit", true);
			startActivityAnimate(intent, 1);
		}

		private class ItemViewHolder extends RecyclerView.ViewHolder {

			public TextView txtTitle;
			public TextView txtUnit;
			public TextView txtTeacher;
			public TextView txtTrainOn;

			/**
			 * 初始化
			 * 
			 * @param itemView
			 */
			public ItemViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(MyAdapter.this);
				txtTitle = (TextView) itemView.findViewById(R.id.tv_title);
				txtUnit = (TextView) itemView.findViewById(R.id.txtUnit);
				txtTeacher = (TextView) itemView.findViewById(R.id.txtTeacher);
				txtTrainOn = (TextView) itemView.findViewById(R.id.txtTrainOn);
			}
		}
	}
}
