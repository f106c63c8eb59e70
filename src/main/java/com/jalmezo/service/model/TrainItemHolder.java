/*
 * Keeps direct references to one training row's title text and its left and arrow images, filled
 * in by ButterKnife.bind from the given row view when the holder is built.
 */
package com.jalmezo.service.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;

/**
 * 培训-item
 * 
 */
public class TrainItemHolder {

	/** 标题 */
	@BindView(R.id.tv_title)
	public TextView txtTitle;

	/** 左侧 */
	@BindView(R.id.leftImage)
	public ImageView leftImage;

	/** go */
	@BindView(R.id.imv_go)
	public ImageView imgArrow;

	public TrainItemHolder(View convertView) {
		ButterKnife.bind(this, convertView);
	}
}
