/*
 * Binds DesignateMasterActivity's branch and technician text fields: the constructor finds both
 * views in the window's decor view or a given root, and unbind clears them again. Unbinding a
 * second time throws IllegalStateException.
 */
package com.jalmezo.service.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

/**
 * 源码生成器的产物
 */
public class DesignateMasterActivity_ViewBinding implements Unbinder {
  private DesignateMasterActivity target;

  @UiThread
  public DesignateMasterActivity_ViewBinding(DesignateMasterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DesignateMasterActivity_ViewBinding(DesignateMasterActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type throws.
    target.txtBranch = Utils.findRequiredViewAsType(source, R.id.txt_branch, "field 'txtBranch'", TextView.class);
    target.txtArtisan = Utils.findRequiredViewAsType(source, R.id.txt_artisan, "field 'txtArtisan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignateMasterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBranch = null;
    target.txtArtisan = null;
  }
}
