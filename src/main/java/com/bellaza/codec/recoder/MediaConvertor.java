package com.bellaza.codec.recoder;

/**
 * Turns media input into a new file; the listener hears of the start, the progress (pts in
 * microseconds) and the end.
 */
public abstract class MediaConvertor {

    /**
     * A part of a file, in microseconds.
     */
    public static class VideoCropItem {
        public String uri;
        public long startPts;
        public long endPts;
    }

    public interface ConvertListener {
        void onStart();

        void onProcess(long pts);

        /**
         * @param reason 0 on success, else the cause of the failure
         */
        void onFinish(boolean success, int reason);
    }

    public abstract void start();
}
