/*
 * Generic callback pair: a confirmed string value, or cancellation without value.
 */
package com.jalmezo.service.listener;

public interface IFragmentResult {
    void onOK(String value);

    void onCancel();
}
