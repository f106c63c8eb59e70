/*
 * View holder for one row in a material-picking list. The widgets are public fields assigned
 * directly, while warranty type, row position and part GUID are private with getters and setters,
 * so the row's data can be read back from the holder.
 */
package com.jalmezo.service.model;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddMaterialsItemHolder {
    public TextView txtCode, txtName, txtPrice;  // 条码、材料名称、价格
    public CheckBox chkSelected;  // 是否选择
    public EditText editPrice;  // 价格
    public EditText editNum; // 数量
    public EditText editMemo; // 备注
    public LinearLayout linear_memo;
    public TextView tv_addMaterial;
    public TextView tv_reduceMaterial;
    public TextView tv_materialStock;
    public TextView tv_materialCode;
    /**
     * An unset holder reads 0, which on the comment's scale means in-warranty.
     */
    private int Bigrepair;// 保修类别 0 = 保内 1=保外
    /**
     * Defaults to the first row until setPosition is called.
     */
    private int position = 0; // 新增材料时使用的位置

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private String partGuid;

    public int getBigrepair() {
        return Bigrepair;
    }

    public void setBigrepair(int bigrepair) {
        Bigrepair = bigrepair;
    }



    public String getPartGuid() {
        return partGuid;
    }

    public void setPartGuid(String partGuid) {
        this.partGuid = partGuid;
    }


}
