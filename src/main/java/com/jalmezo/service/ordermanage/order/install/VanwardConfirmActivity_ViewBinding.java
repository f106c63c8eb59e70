/*
 * Binds the four view fields of VanwardConfirmActivity from a view tree after the parent binding,
 * and releases them in reverse order on unbind.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class VanwardConfirmActivity_ViewBinding extends ConfirmActivity_ViewBinding {
  private VanwardConfirmActivity target;

  @UiThread
  public VanwardConfirmActivity_ViewBinding(VanwardConfirmActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VanwardConfirmActivity_ViewBinding(VanwardConfirmActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // string names the field in that error.
    target.linear_groupWire = Utils.findRequiredViewAsType(source, R.id.linear_groupWire, "field 'linear_groupWire'", LinearLayout.class);
    target.lienar_barCode = Utils.findRequiredViewAsType(source, R.id.lienar_barCode, "field 'lienar_barCode'", LinearLayout.class);
    target.linear_notMeet = Utils.findRequiredViewAsType(source, R.id.linear_notMeet, "field 'linear_notMeet'", LinearLayout.class);
    target.txt_location = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txt_location'", TextView.class);
  }

  @Override
  public void unbind() {
    VanwardConfirmActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_groupWire = null;
    target.lienar_barCode = null;
    target.linear_notMeet = null;
    target.txt_location = null;

    super.unbind();
  }
}
