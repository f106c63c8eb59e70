/*
 * Binds the views of a MaterialsActivity layout to the activity's fields and clears them again
 * later. The constructor looks up each required view under a root view and assigns it; unbind
 * nulls every field and drops the target, so bind and unbind must be paired.
 */
package com.jalmezo.service.activity.orderfinish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.MaterialListView;

public class MaterialsActivity_ViewBinding implements Unbinder {
  private MaterialsActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  @UiThread
  public MaterialsActivity_ViewBinding(MaterialsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialsActivity_ViewBinding(MaterialsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, so a layout missing any of these views fails at bind time.
    target.txtMaterialAll = Utils.findRequiredViewAsType(source, R.id.txt_material_all, "field 'txtMaterialAll'", TextView.class);
    target.txtMaterialProfessial = Utils.findRequiredViewAsType(source, R.id.txt_material_professial, "field 'txtMaterialProfessial'", TextView.class);
    target.txtMaterialCommon = Utils.findRequiredViewAsType(source, R.id.txt_material_common, "field 'txtMaterialCommon'", TextView.class);
    target.linearMaterialType = Utils.findRequiredViewAsType(source, R.id.linear_material_type, "field 'linearMaterialType'", LinearLayout.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.lsMaterials = Utils.findRequiredViewAsType(source, R.id.lsMaterials, "field 'lsMaterials'", MaterialListView.class);
    target.txtMaterialsPrice = Utils.findRequiredViewAsType(source, R.id.txtMaterialsPrice, "field 'txtMaterialsPrice'", TextView.class);
    target.editTextFilter = Utils.findRequiredViewAsType(source, R.id.editTextFilter, "field 'editTextFilter'", EditText.class);
    target.btnClearFiter = Utils.findRequiredViewAsType(source, R.id.btnClearFiter, "field 'btnClearFiter'", ImageButton.class);
    target.img_scan_code = Utils.findRequiredViewAsType(source, R.id.img_scan_code, "field 'img_scan_code'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialsActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMaterialAll = null;
    target.txtMaterialProfessial = null;
    target.txtMaterialCommon = null;
    target.linearMaterialType = null;
    target.tvConfirm = null;
    target.lsMaterials = null;
    target.txtMaterialsPrice = null;
    target.editTextFilter = null;
    target.btnClearFiter = null;
    target.img_scan_code = null;
  }
}
