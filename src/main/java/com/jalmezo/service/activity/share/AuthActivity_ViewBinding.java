/*
 * Looks up each view field of AuthActivity by id in a root view, casting it to its declared type,
 * and clears them all again on unbind. The one-argument constructor searches the activity's window
 * decor view, so the layout must already be set, and it passes on to the second constructor, which
 * does the work. A binding can be cleared only once, after which the activity's view fields are
 * null.
 */
package com.jalmezo.service.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.view.other.TakePhotoView;

public class AuthActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks a binding that has been cleared.
   */
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field from its description argument
    // when the id is absent or the view has another type, so a layout missing any of these ids
    // fails at bind time.
    target.tpvFront = Utils.findRequiredViewAsType(source, R.id.tpv_front, "field 'tpvFront'", TakePhotoView.class);
    target.tpvReverse = Utils.findRequiredViewAsType(source, R.id.tpv_reverse, "field 'tpvReverse'", TakePhotoView.class);
    target.btnGetIdentity = Utils.findRequiredViewAsType(source, R.id.btn_get_identity, "field 'btnGetIdentity'", Button.class);
    target.tpvHead = Utils.findRequiredViewAsType(source, R.id.tpv_head, "field 'tpvHead'", TakePhotoView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.txtFront = Utils.findRequiredViewAsType(source, R.id.txt_front, "field 'txtFront'", TextView.class);
    target.imgFront = Utils.findRequiredViewAsType(source, R.id.img_front, "field 'imgFront'", ImageView.class);
    target.txtHead = Utils.findRequiredViewAsType(source, R.id.txt_head, "field 'txtHead'", TextView.class);
    target.txtReverse = Utils.findRequiredViewAsType(source, R.id.txt_reverse, "field 'txtReverse'", TextView.class);
    target.imgReverse = Utils.findRequiredViewAsType(source, R.id.img_reverse, "field 'imgReverse'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.imgHintFront = Utils.findRequiredViewAsType(source, R.id.img_hint_front, "field 'imgHintFront'", ImageView.class);
    target.imgHintReverse = Utils.findRequiredViewAsType(source, R.id.img_hint_reverse, "field 'imgHintReverse'", ImageView.class);
    target.linearFirst = Utils.findRequiredViewAsType(source, R.id.linear_first, "field 'linearFirst'", LinearLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editIdentity = Utils.findRequiredViewAsType(source, R.id.edit_identity, "field 'editIdentity'", EditText.class);
    target.linearSecond = Utils.findRequiredViewAsType(source, R.id.linear_second, "field 'linearSecond'", LinearLayout.class);
    target.linearFront = Utils.findRequiredViewAsType(source, R.id.linear_front, "field 'linearFront'", LinearLayout.class);
    target.linearReverse = Utils.findRequiredViewAsType(source, R.id.linear_reverse, "field 'linearReverse'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // A second unbind throws; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbind has run, these fields no longer point at views, so any later use of them in the
    // activity fails with a NullPointerException.
    target.tpvFront = null;
    target.tpvReverse = null;
    target.btnGetIdentity = null;
    target.tpvHead = null;
    target.btnSubmit = null;
    target.txtFront = null;
    target.imgFront = null;
    target.txtHead = null;
    target.txtReverse = null;
    target.imgReverse = null;
    target.imgHead = null;
    target.imgHintFront = null;
    target.imgHintReverse = null;
    target.linearFirst = null;
    target.editName = null;
    target.editIdentity = null;
    target.linearSecond = null;
    target.linearFront = null;
    target.linearReverse = null;
  }
}
