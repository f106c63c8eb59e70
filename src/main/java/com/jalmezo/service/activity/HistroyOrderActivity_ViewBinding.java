/*
 * Binds the activity's pull-to-refresh list view by id when constructed and nulls that field on
 * unbind; ButterKnife.bind in the activity's onCreate creates it.
 */
package com.jalmezo.service.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.view.listview.RefreshListView;

public class HistroyOrderActivity_ViewBinding implements Unbinder {
  private HistroyOrderActivity target;

  @UiThread
  public HistroyOrderActivity_ViewBinding(HistroyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistroyOrderActivity_ViewBinding(HistroyOrderActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists in the source tree or the view is not a
    // RefreshListView.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistroyOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
  }
}
