/*
 * Looks up fourteen views of an order detail layout and stores them in
 * HistroyOrderDetailActivity's fields, then clears those fields on unbind. The one-argument
 * constructor searches the activity window's decor view, while the two-argument one searches any
 * given root view. unbind may succeed only once per binding.
 */
package com.jalmezo.service.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.view.MyTable;

public class HistroyOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; once it is null, a later unbind call can detect that bindings
   * were already cleared.
   */
  private HistroyOrderDetailActivity target;

  @UiThread
  public HistroyOrderDetailActivity_ViewBinding(HistroyOrderDetailActivity target) {
    // Lookups start at the window's decor view, so the activity's layout must already be set, or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistroyOrderDetailActivity_ViewBinding(HistroyOrderDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if no view with that id exists under source or if it is not of
    // the given class; the quoted text names the field in that error.
    target.txtOrderType = Utils.findRequiredViewAsType(source, R.id.txt_order_type, "field 'txtOrderType'", TextView.class);
    target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
    target.txtPassby = Utils.findRequiredViewAsType(source, R.id.txt_passby, "field 'txtPassby'", TextView.class);
    target.txtServiceTime = Utils.findRequiredViewAsType(source, R.id.txt_service_time, "field 'txtServiceTime'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.txtHomePhone = Utils.findRequiredViewAsType(source, R.id.txt_home_phone, "field 'txtHomePhone'", TextView.class);
    target.txtProvince = Utils.findRequiredViewAsType(source, R.id.txt_province, "field 'txtProvince'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductType = Utils.findRequiredViewAsType(source, R.id.txt_product_type, "field 'txtProductType'", TextView.class);
    target.txtProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
    target.txtBuyTime = Utils.findRequiredViewAsType(source, R.id.txt_buy_time, "field 'txtBuyTime'", TextView.class);
    target.tableMaterials = Utils.findRequiredViewAsType(source, R.id.table_materials, "field 'tableMaterials'", MyTable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistroyOrderDetailActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the activity even though the local copy
    // is still used below.
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.txtOrderType = null;
    target.txtOrderNo = null;
    target.txtPassby = null;
    target.txtServiceTime = null;
    target.txtUserName = null;
    target.txtMobile = null;
    target.txtHomePhone = null;
    target.txtProvince = null;
    target.txtAddress = null;
    target.txtProductName = null;
    target.txtProductType = null;
    target.txtProductCode = null;
    target.txtBuyTime = null;
    target.tableMaterials = null;
  }
}
