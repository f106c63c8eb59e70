/*
 * Wires the history-search screen's product-code input, barcode button and phone input into the
 * activity's fields, and clears those fields again on unbind.
 */
package com.jalmezo.service.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class FindHistoryActivity_ViewBinding implements Unbinder {
  private FindHistoryActivity target;

  @UiThread
  public FindHistoryActivity_ViewBinding(FindHistoryActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindHistoryActivity_ViewBinding(FindHistoryActivity target, View source) {
    this.target = target;

    // Throws if the view with this id is absent from the source tree or is not of the requested
    // type.
    target.editProductCode = Utils.findRequiredViewAsType(source, R.id.edit_product_code, "field 'editProductCode'", EditText.class);
    target.imbTakeBarCode = Utils.findRequiredViewAsType(source, R.id.imb_takeBarCode, "field 'imbTakeBarCode'", ImageButton.class);
    target.editUserPhone = Utils.findRequiredViewAsType(source, R.id.edit_user_phone, "field 'editUserPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindHistoryActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editProductCode = null;
    target.imbTakeBarCode = null;
    target.editUserPhone = null;
  }
}
