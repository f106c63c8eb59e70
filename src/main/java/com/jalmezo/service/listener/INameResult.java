/*
 * Callback pair reporting a confirmed name string or a cancellation.
 */
package com.jalmezo.service.listener;

public interface INameResult {
    void onNameOK(String value);

    void onNameCancel();
}
