package com.jalmezo.service.listener;

/**
 * Interface used for refreshing the app foreground state
 */
public interface OnAppForegroundListener {
    /**
     * Carries no state; the implementer must read the current foreground state itself.
     */
    void refreshAppForegroundState();
}
