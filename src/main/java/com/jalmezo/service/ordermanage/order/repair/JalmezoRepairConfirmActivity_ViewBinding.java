/*
 * Looks up the three views that JalmezoRepairConfirmActivity declares with @BindView and assigns
 * them after the parent binding has filled the inherited fields, then nulls them on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType fails if an id
 * is absent or the view is not of the stated type.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class JalmezoRepairConfirmActivity_ViewBinding extends RepairConfirmActivity_ViewBinding {
  private JalmezoRepairConfirmActivity target;

  @UiThread
  public JalmezoRepairConfirmActivity_ViewBinding(JalmezoRepairConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JalmezoRepairConfirmActivity_ViewBinding(JalmezoRepairConfirmActivity target, View source) {
    super(target, source);

    this.target = target;

    target.linear_barCode = Utils.findRequiredViewAsType(source, R.id.linear_barCode, "field 'linear_barCode'", LinearLayout.class);
    target.linear_notMeet = Utils.findRequiredViewAsType(source, R.id.linear_notMeet, "field 'linear_notMeet'", LinearLayout.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
  }

  @Override
  public void unbind() {
    JalmezoRepairConfirmActivity target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws. The subclass
    // fields are released before the parent clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_barCode = null;
    target.linear_notMeet = null;
    target.txt_location = null;

    super.unbind();
  }
}
