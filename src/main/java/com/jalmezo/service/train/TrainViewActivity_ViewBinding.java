/*
 * Wires TrainViewActivity's annotated fields and click handlers to views in its layout, and clears
 * them again on unbind. The constructor looks up each view by id from the given root, assigns it
 * to the activity field, and attaches click listeners that forward to onFinishClicked and
 * closeClicked. unbind reverses this and may run only once.
 */
package com.jalmezo.service.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class TrainViewActivity_ViewBinding implements Unbinder {
  private TrainViewActivity target;

  private View btnFinishView;
  /**
   * Kept so unbind can detach the listener. btnClose has no activity field, so this is the only
   * reference to that view.
   */
  private View btnCloseView;

  @UiThread
  public TrainViewActivity_ViewBinding(TrainViewActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainViewActivity_ViewBinding(final TrainViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field or method if the id is missing
    // from the layout or the view has the wrong type.
    target.lblProductType = Utils.findRequiredViewAsType(source, R.id.lblProductType, "field 'lblProductType'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.myWebview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onFinishClicked'");
    target.btnFinish = Utils.castView(view, R.id.btnFinish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after a handled one, which
    // limits double submissions from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClicked(p0);
      }
    });
    target.viewFinishTrain = Utils.findRequiredViewAsType(source, R.id.viewFinishTrain, "field 'viewFinishTrain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'closeClicked'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainViewActivity target = this.target;
    // Nulling target before clearing makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblProductType = null;
    target.lineView = null;
    target.webView = null;
    target.btnFinish = null;
    target.viewFinishTrain = null;

    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
