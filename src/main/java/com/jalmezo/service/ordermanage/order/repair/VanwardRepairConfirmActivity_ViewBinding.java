/*
 * Fills the barcode, not-meet and location views of VanwardRepairConfirmActivity from a source
 * view, or from the window's decor view when none is given. The parent binding runs first for
 * inherited fields. unbind reverses the lookups. Each lookup is required, so a missing id or wrong
 * view type makes construction fail.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class VanwardRepairConfirmActivity_ViewBinding extends RepairConfirmActivity_ViewBinding {
  private VanwardRepairConfirmActivity target;

  @UiThread
  public VanwardRepairConfirmActivity_ViewBinding(VanwardRepairConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VanwardRepairConfirmActivity_ViewBinding(VanwardRepairConfirmActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.linear_barCode = Utils.findRequiredViewAsType(source, R.id.linear_barCode, "field 'linear_barCode'", LinearLayout.class);
    target.linear_notMeet = Utils.findRequiredViewAsType(source, R.id.linear_notMeet, "field 'linear_notMeet'", LinearLayout.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
  }

  @Override
  public void unbind() {
    VanwardRepairConfirmActivity target = this.target;
    // A nulled target means unbind already ran; throwing stops a second release. Fields are nulled
    // before super.unbind so the parent clears last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_barCode = null;
    target.linear_notMeet = null;
    target.txt_location = null;

    super.unbind();
  }
}
