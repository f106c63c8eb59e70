/*
 * Fills RejectAddressActivity's five bound fields by finding each view id under the given root
 * view, and clears them again on unbind. findRequiredViewAsType throws when a view is missing or
 * has another type, so the layout must contain all five ids.
 */
package com.jalmezo.service.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class RejectAddressActivity_ViewBinding implements Unbinder {
  private RejectAddressActivity target;

  @UiThread
  public RejectAddressActivity_ViewBinding(RejectAddressActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RejectAddressActivity_ViewBinding(RejectAddressActivity target, View source) {
    this.target = target;

    target.spinProvince = Utils.findRequiredViewAsType(source, R.id.spinProvince, "field 'spinProvince'", Spinner.class);
    target.spinCity = Utils.findRequiredViewAsType(source, R.id.spinCity, "field 'spinCity'", Spinner.class);
    target.spinArea = Utils.findRequiredViewAsType(source, R.id.spinArea, "field 'spinArea'", Spinner.class);
    target.spinRegion = Utils.findRequiredViewAsType(source, R.id.spinRegion, "field 'spinRegion'", Spinner.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.editRemark, "field 'editRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RejectAddressActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinProvince = null;
    target.spinCity = null;
    target.spinArea = null;
    target.spinRegion = null;
    target.editRemark = null;
  }
}
