/*
 * Single no-argument callback, onOrderFinished, for implementers to react to order completion.
 */
package com.jalmezo.service.listener;

public interface OrderFinishListener {
     void onOrderFinished();
}
