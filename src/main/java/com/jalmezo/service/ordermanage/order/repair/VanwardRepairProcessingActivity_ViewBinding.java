/*
 * Connects VanwardRepairProcessingActivity to its layout by finding five views, namely the
 * upload-photo, repair-photo and machine-code sections, the machine-code button and the hidden
 * code text. It first lets the parent binding fill the inherited fields. The short constructor
 * uses the window's decor view as the search root. Every lookup is required and type-checked, so a
 * layout missing any of these ids fails when the binding is built. unbind nulls all five fields
 * and then hands off to the parent.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class VanwardRepairProcessingActivity_ViewBinding extends RepairProcessingActivity_ViewBinding {
  private VanwardRepairProcessingActivity target;

  @UiThread
  public VanwardRepairProcessingActivity_ViewBinding(VanwardRepairProcessingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VanwardRepairProcessingActivity_ViewBinding(VanwardRepairProcessingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.linearUploadPhoto = Utils.findRequiredViewAsType(source, R.id.linear_uploadPhoto, "field 'linearUploadPhoto'", LinearLayout.class);
    target.linearRepairPhoto = Utils.findRequiredViewAsType(source, R.id.linear_repair_photo, "field 'linearRepairPhoto'", LinearLayout.class);
    target.linearMachineCode = Utils.findRequiredViewAsType(source, R.id.linear_machineCode, "field 'linearMachineCode'", LinearLayout.class);
    target.btnMachineCode = Utils.findRequiredViewAsType(source, R.id.btnMachineCode, "field 'btnMachineCode'", Button.class);
    target.hideMachineCode = Utils.findRequiredViewAsType(source, R.id.hideMachineCode, "field 'hideMachineCode'", TextView.class);
  }

  @Override
  public void unbind() {
    VanwardRepairProcessingActivity target = this.target;
    // Guards against a second unbind; target is nulled first, so any later call throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearUploadPhoto = null;
    target.linearRepairPhoto = null;
    target.linearMachineCode = null;
    target.btnMachineCode = null;
    target.hideMachineCode = null;

    super.unbind();
  }
}
