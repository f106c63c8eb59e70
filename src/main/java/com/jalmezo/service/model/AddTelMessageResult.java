/*
 * Extends MessageResult with one extra string, the added phone number.
 */
package com.jalmezo.service.model;

public class AddTelMessageResult extends MessageResult {
    private String AddPhone;

    public String getAddPhone() {
        return AddPhone;
    }

    public void setAddPhone(String addPhone) {
        AddPhone = addPhone;
    }
}
