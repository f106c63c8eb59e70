/*
 * Connects AddServiceActivity's list_add_service field to the ListView with that ID. The view is
 * looked up in the window's decor view unless a source view is given, and unbind sets the field
 * back to null.
 */
package com.jalmezo.service.activity.orderfinish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class AddServiceActivity_ViewBinding implements Unbinder {
  private AddServiceActivity target;

  @UiThread
  public AddServiceActivity_ViewBinding(AddServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddServiceActivity_ViewBinding(AddServiceActivity target, View source) {
    this.target = target;

    target.list_add_service = Utils.findRequiredViewAsType(source, R.id.list_add_service, "field 'list_add_service'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddServiceActivity target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_add_service = null;
  }
}
