/*
 * Binds four views of a RepairConfirmActivity to its fields by id and clears them again on unbind.
 * The one-argument constructor uses the activity window's decor view as the search root and hands
 * it to the two-argument constructor, which does the lookups. After unbind the activity's fields
 * are null, and a second unbind call throws.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

/**
 * Butter Knife binder for RepairConfirmActivity. The subclasses' bindings call this first.
 */
public class RepairConfirmActivity_ViewBinding implements Unbinder {
  private RepairConfirmActivity target;

  @UiThread
  public RepairConfirmActivity_ViewBinding(RepairConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairConfirmActivity_ViewBinding(RepairConfirmActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view with this id exists under source or if the view is not of the
    // given class; the quoted text names the field in that error.
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
    target.edOtherRemark = Utils.findRequiredViewAsType(source, R.id.ed_otherRemark, "field 'edOtherRemark'", EditText.class);
    target.layoutRemark = Utils.findRequiredViewAsType(source, R.id.layout_remark, "field 'layoutRemark'", LinearLayout.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairConfirmActivity target = this.target;
    // The target is read into a local and nulled before the fields are cleared, so the null check
    // catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLocation = null;
    target.edOtherRemark = null;
    target.layoutRemark = null;
    target.btnCheck = null;
  }
}
