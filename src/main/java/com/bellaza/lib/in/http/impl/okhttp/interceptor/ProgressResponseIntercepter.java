/*
 * Lets the request run down the chain, then replaces the response body with a wrapper. The wrapper
 * delegates content type and length to the original and counts bytes as the caller reads through a
 * ForwardingSource. Progress is reported only while the body is being consumed, so a body that is
 * never read produces no callbacks. The listener receives the running total, the declared length
 * and an end flag.
 */
package com.bellaza.lib.in.http.impl.okhttp.interceptor;

import com.bellaza.lib.in.http.interfaces.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each response body so that the listener hears how many bytes have been read, on the thread
 * that reads the body.
 */
public class ProgressResponseIntercepter implements Interceptor {

    private final ProgressListener progressListener;

    public ProgressResponseIntercepter(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        /**
         * Built lazily and cached, so repeated source() calls share one stream and one running
         * total.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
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
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Running count kept for this wrapped source across all its reads.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns -1 at the end of the body
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        // contentLength is -1 when the length is unknown, and the listener
                        // receives it unchanged. For example, a 1000-byte body read in 512-byte
                        // chunks reports 512, then 1000, then 1000 with done true on the read that
                        // returns -1.
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
