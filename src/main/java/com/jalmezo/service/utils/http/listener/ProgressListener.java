/*
 * Callback that receives bytes transferred so far, the total length and a done flag.
 */
package com.jalmezo.service.utils.http.listener;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
