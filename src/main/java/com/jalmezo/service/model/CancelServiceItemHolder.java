/*
 * View holder for one row of a cancel-service choice list, holding the row's title TextView and
 * its RadioButton through getters and setters.
 */
package com.jalmezo.service.model;

import android.widget.RadioButton;
import android.widget.TextView;

public class CancelServiceItemHolder {
    private TextView txtTitle;
    private RadioButton radioButton;

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public void setRadioButton(RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }
}
