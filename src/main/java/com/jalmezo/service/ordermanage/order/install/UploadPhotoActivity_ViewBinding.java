/*
 * Connects UploadPhotoActivity's photo list field to its view in the layout, and clears that field
 * again on unbind. The one-argument constructor searches from the window's decor view, so the
 * content view must be set first.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class UploadPhotoActivity_ViewBinding implements Unbinder {
  private UploadPhotoActivity target;

  @UiThread
  public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if that view is not a RecyclerView.
    target.recyclerPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_photos, "field 'recyclerPhotos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPhotoActivity target = this.target;
    // A second unbind throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPhotos = null;
  }
}
