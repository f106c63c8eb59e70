package com.jalmezo.service.listener;

/**
 * Calledback when the Photo compressed finished
 */
public interface OnPhotoCompressListener {
     /**
      * Signals completion only; no result or failure information is passed.
      */
     void onCompressFinished();
}
