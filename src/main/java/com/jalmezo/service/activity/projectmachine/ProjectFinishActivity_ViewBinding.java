/*
 * Wires the ten view fields of a ProjectFinishActivity to views from its layout, then clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any root it is given. Each id is looked up with Butter Knife's Utils,
 * which fails when the view is missing or has the wrong type. unbind may run only once, and it
 * sets every bound field back to null.
 */
package com.jalmezo.service.activity.projectmachine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.service.R;

public class ProjectFinishActivity_ViewBinding implements Unbinder {
  private ProjectFinishActivity target;

  @UiThread
  public ProjectFinishActivity_ViewBinding(ProjectFinishActivity target) {
    // The whole window is the search root, so setContentView must already have run or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectFinishActivity_ViewBinding(ProjectFinishActivity target, View source) {
    // The activity is kept so that unbind can later null the same fields.
    this.target = target;

    // Each lookup passes a description of the target field, which is used in the error raised when
    // the id is absent or the view has another class.
    target.txt_filingNo = Utils.findRequiredViewAsType(source, R.id.txt_filingNo, "field 'txt_filingNo'", TextView.class);
    target.edt_barcode = Utils.findRequiredViewAsType(source, R.id.edt_barcode, "field 'edt_barcode'", EditText.class);
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.edt_address_detail = Utils.findRequiredViewAsType(source, R.id.edt_address_detail, "field 'edt_address_detail'", EditText.class);
    target.spinInstallPlace = Utils.findRequiredViewAsType(source, R.id.spinInstallPlace, "field 'spinInstallPlace'", Spinner.class);
    target.imb_takeBarCode = Utils.findRequiredViewAsType(source, R.id.imb_takeBarCode, "field 'imb_takeBarCode'", ImageButton.class);
    target.btnInstallDate = Utils.findRequiredViewAsType(source, R.id.btnInstallDate, "field 'btnInstallDate'", ImageButton.class);
    target.recycler_products = Utils.findRequiredViewAsType(source, R.id.recycler_products, "field 'recycler_products'", RecyclerView.class);
    target.editTextInstallDate = Utils.findRequiredViewAsType(source, R.id.editTextInstallDate, "field 'editTextInstallDate'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectFinishActivity target = this.target;
    // Nulling this.target before the fields makes a second call throw rather than repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_filingNo = null;
    target.edt_barcode = null;
    target.txt_address = null;
    target.edt_address_detail = null;
    target.spinInstallPlace = null;
    target.imb_takeBarCode = null;
    target.btnInstallDate = null;
    target.recycler_products = null;
    target.editTextInstallDate = null;
    target.btnSubmit = null;
  }
}
