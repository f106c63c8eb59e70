/*
 * Binds the recyclerPhotos field of a ProjectUploadPhotoActivity to the recycler_photos view and
 * clears it again on unbind. The lookup throws when that view is missing or is not a RecyclerView.
 * A second unbind call throws, because the stored target is already null by then.
 */
package com.jalmezo.service.activity.projectmachine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class ProjectUploadPhotoActivity_ViewBinding implements Unbinder {
  private ProjectUploadPhotoActivity target;

  @UiThread
  public ProjectUploadPhotoActivity_ViewBinding(ProjectUploadPhotoActivity target) {
    // The window's decor view is the search root, so this constructor runs only after the layout
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectUploadPhotoActivity_ViewBinding(ProjectUploadPhotoActivity target, View source) {
    this.target = target;

    target.recyclerPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_photos, "field 'recyclerPhotos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectUploadPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPhotos = null;
  }
}
