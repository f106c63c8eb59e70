/*
 * Callback pair reporting an edited phone number or its cancellation.
 */
package com.jalmezo.service.listener;

public interface IEditPhoneResult {
    void onEditPhoneOK(String value);
    void onEditPhoneCancel();

}
