/*
 * Single callback that passes the new protected state as a boolean.
 */
package com.jalmezo.service.listener;

public interface ProtectCallBackListener {
    void onProtectChanged(boolean isProtected);
}
