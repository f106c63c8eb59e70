/*
 * Binds the order detail screen's views into OrderDetailActivity fields, wires seven buttons to
 * its onButtonClick, and undoes all of it in unbind. The constructor looks up each view by id
 * under source and fails at once if one is missing or has the wrong type. It stores each button on
 * the target and also keeps a private reference so the listener can be detached later. unbind may
 * run only once: it clears the target's fields first, then removes the listeners and drops its own
 * references.
 */
package com.jalmezo.service.ordermanage.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private OrderDetailActivity target;

  /**
   * These private references are kept apart from the target's fields because unbind nulls those
   * fields before it clears the listeners.
   */
  private View btnGrabView;
  private View btnBackView;
  private View btnReserveView;
  private View btnRejectView;
  private View btnCancelView;
  private View btnCancel2View;
  private View btnWeChatView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // All seven buttons share one click handler, which tells them apart by id.
    DebouncingOnClickListener onButtonClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being handled, so a quick double tap calls onButtonClick once.
        target.onButtonClick(p0);
      }
    };
    // Bound as a field only, with no listener, so unbind has nothing to detach for it.
    target.linearOperate = Utils.findRequiredViewAsType(source, R.id.linearOperate, "field 'linearOperate'", LinearLayout.class);
    // findRequiredView throws IllegalStateException naming this field and method if the id is
    // absent under source.
    view = Utils.findRequiredView(source, R.id.btnGrab, "field 'btnGrab' and method 'onButtonClick'");
    // castView throws if the view found is not a Button, so a layout change to another widget type
    // fails here.
    target.btnGrab = Utils.castView(view, R.id.btnGrab, "field 'btnGrab'", Button.class);
    btnGrabView = view;
    view.setOnClickListener(onButtonClick);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onButtonClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(onButtonClick);
    view = Utils.findRequiredView(source, R.id.btnReserve, "field 'btnReserve' and method 'onButtonClick'");
    target.btnReserve = Utils.castView(view, R.id.btnReserve, "field 'btnReserve'", Button.class);
    btnReserveView = view;
    view.setOnClickListener(onButtonClick);
    view = Utils.findRequiredView(source, R.id.btnReject, "field 'btnReject' and method 'onButtonClick'");
    target.btnReject = Utils.castView(view, R.id.btnReject, "field 'btnReject'", Button.class);
    btnRejectView = view;
    view.setOnClickListener(onButtonClick);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onButtonClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(onButtonClick);
    view = Utils.findRequiredView(source, R.id.btnCancel2, "field 'btnCancel2' and method 'onButtonClick'");
    target.btnCancel2 = Utils.castView(view, R.id.btnCancel2, "field 'btnCancel2'", Button.class);
    btnCancel2View = view;
    view.setOnClickListener(onButtonClick);
    view = Utils.findRequiredView(source, R.id.btnWeChat, "field 'btnWeChat' and method 'onButtonClick'");
    target.btnWeChat = Utils.castView(view, R.id.btnWeChat, "field 'btnWeChat'", Button.class);
    btnWeChatView = view;
    view.setOnClickListener(onButtonClick);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // The first call nulls target, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these first stops the activity from holding views; the listener removals below rely
    // on this binding's own references instead.
    target.linearOperate = null;
    target.btnGrab = null;
    target.btnBack = null;
    target.btnReserve = null;
    target.btnReject = null;
    target.btnCancel = null;
    target.btnCancel2 = null;
    target.btnWeChat = null;

    // Removing each listener breaks the link from the view back to the activity through
    // onButtonClick, and then the reference is dropped.
    btnGrabView.setOnClickListener(null);
    btnGrabView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnReserveView.setOnClickListener(null);
    btnReserveView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnCancel2View.setOnClickListener(null);
    btnCancel2View = null;
    btnWeChatView.setOnClickListener(null);
    btnWeChatView = null;
  }
}
