/*
 * Fills a TrainItemHolder's three view fields from a source view by id and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType, so a missing or wrongly typed view
 * makes binding fail, with the field's name in the message.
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

public class TrainItemHolder_ViewBinding implements Unbinder {
  private TrainItemHolder target;

  @UiThread
  public TrainItemHolder_ViewBinding(TrainItemHolder target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.leftImage, "field 'leftImage'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imv_go, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainItemHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.txtTitle = null;
    target.imgArrow = null;
  }
}
