/*
 * Binds the three layout views of JalmezoProcessingActivity to its fields on top of the parent
 * screen's bindings, and clears them again on unbind.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class JalmezoProcessingActivity_ViewBinding extends ProcessingActivity_ViewBinding {
  private JalmezoProcessingActivity target;

  @UiThread
  public JalmezoProcessingActivity_ViewBinding(JalmezoProcessingActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JalmezoProcessingActivity_ViewBinding(JalmezoProcessingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.linearUploadPhoto = Utils.findRequiredViewAsType(source, R.id.linear_uploadPhoto, "field 'linearUploadPhoto'", LinearLayout.class);
    target.linearPhotoProcess = Utils.findRequiredViewAsType(source, R.id.linear_photo_process, "field 'linearPhotoProcess'", LinearLayout.class);
    target.btnUploadAllPhoto = Utils.findRequiredViewAsType(source, R.id.btnUploadAllPhoto, "field 'btnUploadAllPhoto'", Button.class);
  }

  @Override
  public void unbind() {
    JalmezoProcessingActivity target = this.target;
    // A second unbind fails here because the first one cleared target; the parent's bindings are
    // released last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearUploadPhoto = null;
    target.linearPhotoProcess = null;
    target.btnUploadAllPhoto = null;

    super.unbind();
  }
}
