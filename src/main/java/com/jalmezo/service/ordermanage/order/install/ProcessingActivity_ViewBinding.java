/*
 * Binds 26 views of ProcessingActivity into its fields (edit texts, layouts, radio buttons, a
 * button and text views) and clears them on unbind. The activity's layout must be in place before
 * construction, since every view is required and looked up by id under a source view. unbind
 * reverses every assignment and may be called only once.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class ProcessingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private ProcessingActivity target;

  @UiThread
  public ProcessingActivity_ViewBinding(ProcessingActivity target) {
    // Uses the window's decor view as the root, so the search covers the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessingActivity_ViewBinding(ProcessingActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes Utils throw, with the
    // field named in the given description, so no field is left null after construction.
    target.editTextDebugMemo = Utils.findRequiredViewAsType(source, R.id.editTextDebugMemo, "field 'editTextDebugMemo'", EditText.class);
    target.editTextBuyDate = Utils.findRequiredViewAsType(source, R.id.editTextBuyDate, "field 'editTextBuyDate'", EditText.class);
    target.editTextPrice = Utils.findRequiredViewAsType(source, R.id.editTextPrice, "field 'editTextPrice'", EditText.class);
    target.editTextFeedBack = Utils.findRequiredViewAsType(source, R.id.editTextFeedBack, "field 'editTextFeedBack'", EditText.class);
    target.editTextFinishMemo = Utils.findRequiredViewAsType(source, R.id.editTextFinishMemo, "field 'editTextFinishMemo'", EditText.class);
    target.editTextMarket = Utils.findRequiredViewAsType(source, R.id.editTextMarket, "field 'editTextMarket'", EditText.class);
    target.linearMaterials = Utils.findRequiredViewAsType(source, R.id.linearMaterials, "field 'linearMaterials'", LinearLayout.class);
    target.linearMaterialsTitle = Utils.findRequiredViewAsType(source, R.id.linearMaterialsTitle, "field 'linearMaterialsTitle'", LinearLayout.class);
    target.linearTotalMaterials = Utils.findRequiredViewAsType(source, R.id.linearTotalMaterials, "field 'linearTotalMaterials'", LinearLayout.class);
    target.txtMaterialsTotalCost = Utils.findRequiredViewAsType(source, R.id.txtMaterialsTotalCost, "field 'txtMaterialsTotalCost'", TextView.class);
    target.editTextMaterialsMemo = Utils.findRequiredViewAsType(source, R.id.editTextMaterialsMemo, "field 'editTextMaterialsMemo'", EditText.class);
    target.ed_modifyLabel = Utils.findRequiredViewAsType(source, R.id.ed_modifyLabel, "field 'ed_modifyLabel'", EditText.class);
    target.ed_realAmount = Utils.findRequiredViewAsType(source, R.id.ed_realAmount, "field 'ed_realAmount'", EditText.class);
    target.linear_zzfwf = Utils.findRequiredViewAsType(source, R.id.linear_zzfwf, "field 'linear_zzfwf'", LinearLayout.class);
    target.btnAddZZFWF = Utils.findRequiredViewAsType(source, R.id.btnAddZZFWF, "field 'btnAddZZFWF'", Button.class);
    target.linearZZFWFTitle = Utils.findRequiredViewAsType(source, R.id.linearZZFWFTitle, "field 'linearZZFWFTitle'", LinearLayout.class);
    target.linearZZFWFs = Utils.findRequiredViewAsType(source, R.id.linearZZFWFs, "field 'linearZZFWFs'", LinearLayout.class);
    target.txtRemote = Utils.findRequiredViewAsType(source, R.id.txtRemote, "field 'txtRemote'", TextView.class);
    target.rb_sysProtect1 = Utils.findRequiredViewAsType(source, R.id.rb_sysProtect1, "field 'rb_sysProtect1'", RadioButton.class);
    target.rb_sysProtect2 = Utils.findRequiredViewAsType(source, R.id.rb_sysProtect2, "field 'rb_sysProtect2'", RadioButton.class);
    target.rb_protect1 = Utils.findRequiredViewAsType(source, R.id.rb_protect1, "field 'rb_protect1'", RadioButton.class);
    target.rb_protect2 = Utils.findRequiredViewAsType(source, R.id.rb_protect2, "field 'rb_protect2'", RadioButton.class);
    // Here the field names differ from their ids, as linearMac is bound from linear_mac; the
    // description strings carry the field name, not the id.
    target.linearMac = Utils.findRequiredViewAsType(source, R.id.linear_mac, "field 'linearMac'", LinearLayout.class);
    target.linearMac2 = Utils.findRequiredViewAsType(source, R.id.linear_mac2, "field 'linearMac2'", LinearLayout.class);
    target.editMacCode = Utils.findRequiredViewAsType(source, R.id.edit_mac_code, "field 'editMacCode'", EditText.class);
    target.editMacCode2 = Utils.findRequiredViewAsType(source, R.id.edit_mac_code2, "field 'editMacCode2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first so that the instance field can be nulled before the views
    // are released.
    ProcessingActivity target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the activity keeps no
    // references to these views after unbind.
    target.editTextDebugMemo = null;
    target.editTextBuyDate = null;
    target.editTextPrice = null;
    target.editTextFeedBack = null;
    target.editTextFinishMemo = null;
    target.editTextMarket = null;
    target.linearMaterials = null;
    target.linearMaterialsTitle = null;
    target.linearTotalMaterials = null;
    target.txtMaterialsTotalCost = null;
    target.editTextMaterialsMemo = null;
    target.ed_modifyLabel = null;
    target.ed_realAmount = null;
    target.linear_zzfwf = null;
    target.btnAddZZFWF = null;
    target.linearZZFWFTitle = null;
    target.linearZZFWFs = null;
    target.txtRemote = null;
    target.rb_sysProtect1 = null;
    target.rb_sysProtect2 = null;
    target.rb_protect1 = null;
    target.rb_protect2 = null;
    target.linearMac = null;
    target.linearMac2 = null;
    target.editMacCode = null;
    target.editMacCode2 = null;
  }
}
