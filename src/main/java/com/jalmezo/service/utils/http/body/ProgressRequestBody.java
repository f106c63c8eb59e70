/*
 * Wraps another request body so that writing it reports upload progress. The content type and
 * length come straight from the wrapped body, and writeTo hands the wrapped body a counting sink
 * instead of the real one. Each chunk that passes through that sink adds to a running total and
 * calls the listener with the total, the length and whether the two are equal.
 */
package com.jalmezo.service.utils.http.body;

import com.jalmezo.service.utils.http.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 功能描述: 带上传进度的RequestBody，包装原有的RequestBody
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Length is read once, before writing. If the wrapped body reports -1 (unknown), the done
        // flag never becomes true, because the byte count is never -1.
        final long contentLength = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            // The counter belongs to this writeTo call, so writing the body a second time counts
            // from zero again.
            private long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (progressListener != null) {
                    progressListener.update(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        requestBody.writeTo(bufferedSink);
        // The Okio buffer keeps bytes until it is flushed. Without this flush the tail of the body
        // could stay in the buffer, and the final progress call would not happen.
        bufferedSink.flush();
    }
}
