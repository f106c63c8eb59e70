/*
 * View holder for one online training list row. The constructor uses ButterKnife to bind two text
 * views and two image views from the row view, so the fields are filled as soon as the holder
 * exists.
 */
package com.jalmezo.service.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;

/**
 *
 *  在线培训 ListView Item 详情
 *
 */
public class OnlineTrainItemDetailHolder {

    public OnlineTrainItemDetailHolder(View v) {
        // Binding runs in the constructor because the view fields have no initializers. Before
        // this call they are null.
        ButterKnife.bind(this, v);
    }

    @BindView(R.id.lblTitle)
    public TextView lblTitle;

    @BindView(R.id.lblPublishDate)
    public TextView lblPublishDate;

    @BindView(R.id.imgHasTrain)
    public ImageView imgHasTrain;

    @BindView(R.id.imgNoTrain)
    public ImageView imgNoTrain;

}
