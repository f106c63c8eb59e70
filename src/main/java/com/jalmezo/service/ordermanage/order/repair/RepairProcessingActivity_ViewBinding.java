/*
 * Connects RepairProcessingActivity's view fields to the widgets in its layout and later clears
 * them, following ButterKnife's Unbinder contract. The constructors look up each widget by ID
 * under a root view and assign it straight into a field of the activity, so those fields cannot be
 * private. unbind nulls the same set of fields and detaches the activity, after which this binding
 * can no longer be used.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class RepairProcessingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the bindings as cleared.
   */
  private RepairProcessingActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public RepairProcessingActivity_ViewBinding(RepairProcessingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an ID is missing under source or the view is not of the
   * stated class; the quoted field name appears in that error.
   */
  @UiThread
  public RepairProcessingActivity_ViewBinding(RepairProcessingActivity target, View source) {
    this.target = target;

    target.radioGroupSysProtect = Utils.findRequiredViewAsType(source, R.id.radioGroupSysProtect, "field 'radioGroupSysProtect'", RadioGroup.class);
    target.radioSysProtect1 = Utils.findRequiredViewAsType(source, R.id.rb_sysProtect1, "field 'radioSysProtect1'", RadioButton.class);
    target.radioSysProtect2 = Utils.findRequiredViewAsType(source, R.id.rb_sysProtect2, "field 'radioSysProtect2'", RadioButton.class);
    target.radioSysProtect3 = Utils.findRequiredViewAsType(source, R.id.rb_sysProtect3, "field 'radioSysProtect3'", RadioButton.class);
    target.radioProtect1 = Utils.findRequiredViewAsType(source, R.id.rb_protect1, "field 'radioProtect1'", RadioButton.class);
    target.radioProtect2 = Utils.findRequiredViewAsType(source, R.id.rb_protect2, "field 'radioProtect2'", RadioButton.class);
    target.radioProtect3 = Utils.findRequiredViewAsType(source, R.id.rb_protect3, "field 'radioProtect3'", RadioButton.class);
    target.ed_modifyLabel = Utils.findRequiredViewAsType(source, R.id.ed_modifyLabel, "field 'ed_modifyLabel'", EditText.class);
    target.txtMaterialsCost = Utils.findRequiredViewAsType(source, R.id.txtMaterialsCost, "field 'txtMaterialsCost'", TextView.class);
    target.txtRepairCost = Utils.findRequiredViewAsType(source, R.id.txtRepairCost, "field 'txtRepairCost'", TextView.class);
    target.editTextMaterialsMemo = Utils.findRequiredViewAsType(source, R.id.editTextMaterialsMemo, "field 'editTextMaterialsMemo'", EditText.class);
    target.txtRemote = Utils.findRequiredViewAsType(source, R.id.txtRemote, "field 'txtRemote'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txtTotalPrice, "field 'txtTotalPrice'", TextView.class);
    target.rb_sysCollect1 = Utils.findRequiredViewAsType(source, R.id.rb_sysCollect1, "field 'rb_sysCollect1'", RadioButton.class);
    target.rb_sysCollect2 = Utils.findRequiredViewAsType(source, R.id.rb_sysCollect2, "field 'rb_sysCollect2'", RadioButton.class);
    target.radioGroupCollect = Utils.findRequiredViewAsType(source, R.id.radioGroupCollect, "field 'radioGroupCollect'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairProcessingActivity target = this.target;
    // A second call to unbind fails here because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared so that the activity keeps no references to the widgets after
    // unbinding.
    target.radioGroupSysProtect = null;
    target.radioSysProtect1 = null;
    target.radioSysProtect2 = null;
    target.radioSysProtect3 = null;
    target.radioProtect1 = null;
    target.radioProtect2 = null;
    target.radioProtect3 = null;
    target.ed_modifyLabel = null;
    target.txtMaterialsCost = null;
    target.txtRepairCost = null;
    target.editTextMaterialsMemo = null;
    target.txtRemote = null;
    target.txtTotalPrice = null;
    target.rb_sysCollect1 = null;
    target.rb_sysCollect2 = null;
    target.radioGroupCollect = null;
  }
}
