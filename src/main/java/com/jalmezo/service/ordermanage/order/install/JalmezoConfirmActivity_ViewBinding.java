/*
 * Fills and clears the view fields of JalmezoConfirmActivity, chaining to the parent binding in
 * both directions. The one-argument constructor searches the window's decor view. unbind clears
 * target before touching the fields, so a second call throws.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

/**
 * Binds the four views of JalmezoConfirmActivity after the parent binding. Each lookup throws if
 * the layout lacks the id.
 */
public class JalmezoConfirmActivity_ViewBinding extends ConfirmActivity_ViewBinding {
  private JalmezoConfirmActivity target;

  @UiThread
  public JalmezoConfirmActivity_ViewBinding(JalmezoConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JalmezoConfirmActivity_ViewBinding(JalmezoConfirmActivity target, View source) {
    // Parent fields are bound first, so a missing id there fails before these four lookups run.
    super(target, source);

    this.target = target;

    target.linear_groupWire = Utils.findRequiredViewAsType(source, R.id.linear_groupWire, "field 'linear_groupWire'", LinearLayout.class);
    target.lienar_barCode = Utils.findRequiredViewAsType(source, R.id.lienar_barCode, "field 'lienar_barCode'", LinearLayout.class);
    target.linear_notMeet = Utils.findRequiredViewAsType(source, R.id.linear_notMeet, "field 'linear_notMeet'", LinearLayout.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
  }

  @Override
  public void unbind() {
    JalmezoConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes any later unbind hit the exception above.
    this.target = null;

    target.linear_groupWire = null;
    target.lienar_barCode = null;
    target.linear_notMeet = null;
    target.txt_location = null;

    // The parent releases its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
