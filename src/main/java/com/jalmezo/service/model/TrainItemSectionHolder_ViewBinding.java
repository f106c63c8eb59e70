/*
 * Sets and later clears the single title field of a TrainItemSectionHolder; unbind must come after
 * the constructor and may run only once.
 */
package com.jalmezo.service.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class TrainItemSectionHolder_ViewBinding implements Unbinder {
  private TrainItemSectionHolder target;

  @UiThread
  public TrainItemSectionHolder_ViewBinding(TrainItemSectionHolder target, View source) {
    this.target = target;

    // A missing tv_title view, or one that is not a TextView, makes this lookup fail.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainItemSectionHolder target = this.target;
    // After one unbind, target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
