/*
 * Wraps a response body so that reading it reports download progress. The body is supplied later
 * through setResponseBody, which must be called before any other method. source() builds one
 * buffered source over the wrapped source, on first use. Each read through it adds to a running
 * total and calls the listener with the total, the content length and whether the stream has
 * ended.
 */
package com.jalmezo.service.utils.http.body;

import com.jalmezo.service.utils.http.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 功能描述: 带下载进度的ResponseBody，读取时回调进度
 */
public class ProgressResponseBody extends ResponseBody {

    private final ProgressListener progressListener;
    /**
     * Null until setResponseBody runs; contentType, contentLength and source all dereference it.
     */
    private ResponseBody responseBody = null;
    private BufferedSource bufferedSource = null;

    public ProgressResponseBody(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        // Resetting the cached source makes the next source() call wrap the new body rather than
        // the old one.
        this.bufferedSource = null;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that every caller reads the same stream and the count keeps going. A second
        // wrapper would start again at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                private long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // -1 marks the end of the body
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        // Completion comes from the -1 read result, not from comparing against the
                        // length. End of body is therefore still reported when contentLength is
                        // -1.
                        progressListener.update(totalBytesRead, contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
