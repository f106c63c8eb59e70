/*
 * Callback pair reporting a confirmed search string or a cancellation.
 */
package com.jalmezo.service.listener;

public interface ISearchResult {
    void onOK(String value);

    void onCancel();
}
