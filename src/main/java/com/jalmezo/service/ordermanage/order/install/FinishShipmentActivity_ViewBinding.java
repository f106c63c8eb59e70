/*
 * Binds the two views that FinishShipmentActivity uses, a status RadioGroup and a photo
 * RecyclerView, into its fields, and clears them again on unbind. The one-argument constructor
 * searches the activity's decor view, and unbind may run only once per binding.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class FinishShipmentActivity_ViewBinding implements Unbinder {
  private FinishShipmentActivity target;

  @UiThread
  public FinishShipmentActivity_ViewBinding(FinishShipmentActivity target) {
    // Looks up views from the whole window, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishShipmentActivity_ViewBinding(FinishShipmentActivity target, View source) {
    this.target = target;

    target.rg_shipmentStatus = Utils.findRequiredViewAsType(source, R.id.rg_shipmentStatus, "field 'rg_shipmentStatus'", RadioGroup.class);
    target.recyclerPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_photos, "field 'recyclerPhotos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishShipmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_shipmentStatus = null;
    target.recyclerPhotos = null;
  }
}
