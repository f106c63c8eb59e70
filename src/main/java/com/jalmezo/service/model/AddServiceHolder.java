/*
 * View holder for one add-service row: name, price and selection checkbox as public fields, plus
 * the row position kept privately.
 */
package com.jalmezo.service.model;

import android.widget.CheckBox;
import android.widget.TextView;

public class AddServiceHolder {
    public TextView tv_service_name;
    public TextView tv_price;
    public CheckBox chkAddServiceSelected;  // 是否选择
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
