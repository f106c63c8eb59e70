/*
 * View holder for one row of an accredit-type list, keeping references to three TextViews for
 * product category, service type and brand. It stores only the view references through getters and
 * setters; setting their text is done by whatever code holds the holder.
 */
package com.jalmezo.service.model;

import android.widget.TextView;

public class AccreditTypeItemHolder {
    // 产品分类
    private TextView txtProductTypeName;
    // 服务种类
    private TextView txtServerTypeName;
    // 品牌
    private TextView txtBrandName;

    public TextView getTxtProductTypeName() {
        return txtProductTypeName;
    }

    public void setTxtProductTypeName(TextView txtProductTypeName) {
        this.txtProductTypeName = txtProductTypeName;
    }

    public TextView getTxtServerTypeName() {
        return txtServerTypeName;
    }

    public void setTxtServerTypeName(TextView txtServerTypeName) {
        this.txtServerTypeName = txtServerTypeName;
    }

    public TextView getTxtBrandName() {
        return txtBrandName;
    }

    public void setTxtBrandName(TextView txtBrandName) {
        this.txtBrandName = txtBrandName;
    }
}
