/*
 * Fills the holder's four public view fields by id from a source view and clears them on unbind.
 * The constructor throws if any id is missing or holds the wrong view type. unbind may run only
 * once.
 */
package com.jalmezo.service.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

/**
 *
 *  在线培训 ListView Item 详情
 *
 */
public class OnlineTrainItemDetailHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder. Setting it to null marks the bindings as already cleared.
   */
  private OnlineTrainItemDetailHolder target;

  @UiThread
  public OnlineTrainItemDetailHolder_ViewBinding(OnlineTrainItemDetailHolder target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a wrong view type throws at once, naming the quoted
    // field in the message.
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
    target.lblPublishDate = Utils.findRequiredViewAsType(source, R.id.lblPublishDate, "field 'lblPublishDate'", TextView.class);
    target.imgHasTrain = Utils.findRequiredViewAsType(source, R.id.imgHasTrain, "field 'imgHasTrain'", ImageView.class);
    target.imgNoTrain = Utils.findRequiredViewAsType(source, R.id.imgNoTrain, "field 'imgNoTrain'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineTrainItemDetailHolder target = this.target;
    // A second unbind call reaches this throw, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblPublishDate = null;
    target.imgHasTrain = null;
    target.imgNoTrain = null;
  }
}
