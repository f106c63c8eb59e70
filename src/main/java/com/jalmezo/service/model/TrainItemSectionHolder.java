/*
 * Holds the title text view of a training section header row, found by ButterKnife.bind from the
 * row view in the constructor.
 */
package com.jalmezo.service.model;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;

/**
 * 培训-Section
 * 
 */
public class TrainItemSectionHolder {

	@BindView(R.id.tv_title)
	public TextView txtTitle;

	public TrainItemSectionHolder(View convertView) {
		ButterKnife.bind(this, convertView);
	}
}
