/*
 * Contract for fetchers that load a bitmap for an id and uri, on the caller's thread or their own,
 * and report to an observer.
 */
package com.bellaza.infashion.lib.function.bitmapfetch;

import android.graphics.Bitmap;

public interface BitmapFetcher extends Runnable {
    void setOnResultObserver(OnResultObserver observer);

    void setConfig(Config config);

    void fetchAsync();

    Bitmap fetchSync();

    void cancel();

    class Config {
        public boolean isConsiderRotation;
        public PostProcessor mPostProcessor;

        /**
         * -1 means no size limit; sampling applies only when both sides are positive.
         */
        public int maxWidth = -1;
        public int maxHeight = -1;

        /**
         * True when there is work beyond a plain decode: a size limit, rotation handling or a post
         * processor.
         */
        public boolean isValid() {
            return (maxWidth > 0 && maxHeight > 0) || isConsiderRotation || mPostProcessor != null;
        }
    }

    interface OnResultObserver {
        void onSuccess(String id, Bitmap bmp);

        void onFailed(String id);
    }

    interface PostProcessor {
        Bitmap process(String id, Bitmap bmp);
    }
}
