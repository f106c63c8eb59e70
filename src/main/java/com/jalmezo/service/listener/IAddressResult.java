/*
 * Callback pair reporting a confirmed address value or a cancellation.
 */
package com.jalmezo.service.listener;

public interface IAddressResult {
    void onAddressOK(String value);

    void onAddressCancel();
}
