/*
 * Binds the upload-photo and process-photo layouts of VanwardProcessingActivity after the parent
 * binding, and clears them on unbind. Both lookups throw when the id is absent or the view is not
 * a LinearLayout, and a second unbind throws because target is cleared first.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class VanwardProcessingActivity_ViewBinding extends ProcessingActivity_ViewBinding {
  private VanwardProcessingActivity target;

  @UiThread
  public VanwardProcessingActivity_ViewBinding(VanwardProcessingActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VanwardProcessingActivity_ViewBinding(VanwardProcessingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.linearUploadPhoto = Utils.findRequiredViewAsType(source, R.id.linear_uploadPhoto, "field 'linearUploadPhoto'", LinearLayout.class);
    target.linearPhotoProcess = Utils.findRequiredViewAsType(source, R.id.linear_photo_process, "field 'linearPhotoProcess'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VanwardProcessingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearUploadPhoto = null;
    target.linearPhotoProcess = null;

    super.unbind();
  }
}
