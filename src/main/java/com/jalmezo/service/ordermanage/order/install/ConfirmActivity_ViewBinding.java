/*
 * Connects ConfirmActivity's annotated view fields to views in its window and routes clicks on
 * three buttons to target.onButtonClick. The constructor looks up each view by id and assigns it
 * straight into the activity's fields. The search-barcode, take-barcode and query-product buttons
 * get debouncing click listeners, and their views are also kept here. unbind must be called
 * exactly once: it nulls every field and detaches those listeners so the views stop referencing
 * the activity.
 */
package com.jalmezo.service.ordermanage.order.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class ConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind treats null as "already cleared".
   */
  private ConfirmActivity target;

  /**
   * These three views are kept so unbind can remove their listeners after the activity's own
   * fields have been nulled.
   */
  private View searchBarCodeView;
  private View takeBarCodeView;
  private View queryProductView;

  @UiThread
  public ConfirmActivity_ViewBinding(ConfirmActivity target) {
    // Uses the decor view as the search root, so it must run after the activity's content view is
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmActivity_ViewBinding(final ConfirmActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.layoutRemark = Utils.findRequiredViewAsType(source, R.id.layout_remark, "field 'layoutRemark'", LinearLayout.class);
    target.edOtherRemark = Utils.findRequiredViewAsType(source, R.id.ed_otherRemark, "field 'edOtherRemark'", EditText.class);
    target.linerMeet = Utils.findRequiredViewAsType(source, R.id.lLayout_meet, "field 'linerMeet'", LinearLayout.class);
    target.linearTeardown = Utils.findRequiredViewAsType(source, R.id.linear_teardown, "field 'linearTeardown'", LinearLayout.class);
    target.linerOpen = Utils.findRequiredViewAsType(source, R.id.linerOpen, "field 'linerOpen'", LinearLayout.class);
    target.linerVerify = Utils.findRequiredViewAsType(source, R.id.linerVerify, "field 'linerVerify'", LinearLayout.class);
    target.linerBarCode = Utils.findRequiredViewAsType(source, R.id.lLayout_productInfo, "field 'linerBarCode'", LinearLayout.class);
    target.editBarCode = Utils.findRequiredViewAsType(source, R.id.ed_barCode, "field 'editBarCode'", EditText.class);
    View view;
    // Found and cast in two steps because the same view also receives a click listener below.
    view = Utils.findRequiredView(source, R.id.btn_searchBarCode, "field 'btnSearchBarCode' and method 'onButtonClick'");
    target.btnSearchBarCode = Utils.castView(view, R.id.btn_searchBarCode, "field 'btnSearchBarCode'", ImageButton.class);
    searchBarCodeView = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap calls onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three buttons share onButtonClick, which must tell them apart by the clicked view's
        // id.
        target.onButtonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imb_takeBarCode, "field 'btnTakeBarCode' and method 'onButtonClick'");
    target.btnTakeBarCode = Utils.castView(view, R.id.imb_takeBarCode, "field 'btnTakeBarCode'", ImageButton.class);
    takeBarCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    target.txtBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'txtBrand'", TextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'txtProductName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_queryProduct, "field 'btnQueryProduct' and method 'onButtonClick'");
    target.btnQueryProduct = Utils.castView(view, R.id.btn_queryProduct, "field 'btnQueryProduct'", Button.class);
    queryProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    // Only the field is bound here; this button gets no click listener from this class.
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
    target.linearSign = Utils.findRequiredViewAsType(source, R.id.linear_sign, "field 'linearSign'", LinearLayout.class);
    target.rgSignCondition = Utils.findRequiredViewAsType(source, R.id.rg_signCondition, "field 'rgSignCondition'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmActivity target = this.target;
    // A second unbind call fails here rather than touching nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRemark = null;
    target.edOtherRemark = null;
    target.linerMeet = null;
    target.linearTeardown = null;
    target.linerOpen = null;
    target.linerVerify = null;
    target.linerBarCode = null;
    target.editBarCode = null;
    target.btnSearchBarCode = null;
    target.btnTakeBarCode = null;
    target.txtBrand = null;
    target.txtProductName = null;
    target.btnQueryProduct = null;
    target.btnCheck = null;
    target.txtLocation = null;
    target.linearSign = null;
    target.rgSignCondition = null;

    // Removing the listeners drops the anonymous classes' references to the activity held through
    // target.
    searchBarCodeView.setOnClickListener(null);
    searchBarCodeView = null;
    takeBarCodeView.setOnClickListener(null);
    takeBarCodeView = null;
    queryProductView.setOnClickListener(null);
    queryProductView = null;
  }
}
