/*
 * Binds the order-creation screen's product, barcode, region, address and customer views into
 * CreateOrderActivity's fields, then clears them again. The constructor resolves each view from a
 * root view, by default the window's decor view, and unbind nulls every field the constructor set.
 * One binder serves a single bind and unbind cycle, so calling unbind a second time throws.
 */
package com.jalmezo.service.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

/**
 * 源码生成器的产物
 */
public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw, and
    // the quoted field name appears in that error so the failing field can be found.
    target.txtBrand = Utils.findRequiredViewAsType(source, R.id.txt_brand, "field 'txtBrand'", TextView.class);
    target.editProductCode = Utils.findRequiredViewAsType(source, R.id.edit_product_code, "field 'editProductCode'", EditText.class);
    target.imbTakeBarCode = Utils.findRequiredViewAsType(source, R.id.imb_takeBarCode, "field 'imbTakeBarCode'", ImageButton.class);
    target.btnSearchBarCode = Utils.findRequiredViewAsType(source, R.id.btn_searchBarCode, "field 'btnSearchBarCode'", ImageButton.class);
    target.linearSearchResut = Utils.findRequiredViewAsType(source, R.id.linear_search_resut, "field 'linearSearchResut'", LinearLayout.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductType = Utils.findRequiredViewAsType(source, R.id.txt_product_type, "field 'txtProductType'", TextView.class);
    target.txtProductNum = Utils.findRequiredViewAsType(source, R.id.txt_product_num, "field 'txtProductNum'", TextView.class);
    target.spinProvince = Utils.findRequiredViewAsType(source, R.id.spinProvince, "field 'spinProvince'", Spinner.class);
    target.spinCity = Utils.findRequiredViewAsType(source, R.id.spinCity, "field 'spinCity'", Spinner.class);
    target.spinArea = Utils.findRequiredViewAsType(source, R.id.spinArea, "field 'spinArea'", Spinner.class);
    target.spinRegion = Utils.findRequiredViewAsType(source, R.id.spinRegion, "field 'spinRegion'", Spinner.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.imgLoadLoc = Utils.findRequiredViewAsType(source, R.id.img_load_loc, "field 'imgLoadLoc'", ImageView.class);
    target.editUserPhone = Utils.findRequiredViewAsType(source, R.id.edit_user_phone, "field 'editUserPhone'", EditText.class);
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'editUserName'", EditText.class);
    target.editUserRemark = Utils.findRequiredViewAsType(source, R.id.edit_user_remark, "field 'editUserRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above trips on any later call.
    this.target = null;

    // Nulling every view field drops the activity's references to the views once the bindings end.
    target.txtBrand = null;
    target.editProductCode = null;
    target.imbTakeBarCode = null;
    target.btnSearchBarCode = null;
    target.linearSearchResut = null;
    target.txtProductName = null;
    target.txtProductType = null;
    target.txtProductNum = null;
    target.spinProvince = null;
    target.spinCity = null;
    target.spinArea = null;
    target.spinRegion = null;
    target.editAddress = null;
    target.imgLoadLoc = null;
    target.editUserPhone = null;
    target.editUserName = null;
    target.editUserRemark = null;
  }
}
