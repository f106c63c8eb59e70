/*
 * Binds a ZbarActivity's lamp toggle and content frame fields to views found under a root view (by
 * default the window's decor view) and clears them on unbind.
 */
package com.jalmezo.service.activity.share.zbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class ZbarActivity_ViewBinding implements Unbinder {
  private ZbarActivity target;

  @UiThread
  public ZbarActivity_ViewBinding(ZbarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZbarActivity_ViewBinding(ZbarActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.scancode_lamplight, "field 'toggleButton'", ToggleButton.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZbarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    this.target = null;

    target.toggleButton = null;
    target.contentFrame = null;
  }
}
