// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVVideoCtrl): local video frames pass through the
// pre-process callback and are counted (no network sending).
package com.tencent.av.sdk;

public class AVVideoCtrl {
    public static class VideoFrame {
        public byte[] data;
        public int dataLen;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
        public int srcType;
        public long timeStamp;
        public String identifier;
    }

    public interface LocalVideoPreProcessCallback {
        void onFrameReceive(VideoFrame frame);
    }

    public static abstract class EnableExternalCaptureCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    private LocalVideoPreProcessCallback preProcessCallback;
    private boolean externalCapture;
    private boolean externalCaptureFront;
    private long frames;
    private long bytes;

    public boolean setLocalVideoPreProcessCallback(LocalVideoPreProcessCallback callback) {
        this.preProcessCallback = callback;
        return true;
    }

    /** Switches capture from the SDK camera to frames handed in by the app; the callback gets result 0. */
    public int enableExternalCapture(boolean enable, boolean isFront, EnableExternalCaptureCompleteCallback callback) {
        externalCapture = enable;
        externalCaptureFront = isFront;
        if (callback != null) {
            callback.onComplete(enable, 0);
        }
        return 0;
    }

    public boolean isExternalCapture() {
        return externalCapture;
    }

    /** Hands one captured frame to the SDK: a YUV frame runs through the pre-process callback; all are counted. Returns 0. */
    public int fillExternalCaptureFrame(byte[] data, int dataLen, int stride, int width, int height, int rotate,
                                        int colorFormat, int srcType) {
        if (data == null || dataLen <= 0) {
            return 1;
        }
        LocalVideoPreProcessCallback cb = preProcessCallback;
        // the pre-process step sees YUV 4:2:0 frames only (as the SDK hands its callback); other layouts such as
        // RGBA go out as they are
        if (cb != null && dataLen == width * height * 3 / 2) {
            VideoFrame frame = new VideoFrame();
            frame.data = data;
            frame.dataLen = dataLen;
            frame.width = width;
            frame.height = height;
            frame.rotate = rotate;
            frame.videoFormat = colorFormat;
            frame.srcType = srcType;
            frame.timeStamp = System.currentTimeMillis();
            cb.onFrameReceive(frame);
        }
        synchronized (this) {
            frames++;
            bytes += dataLen;
        }
        return 0;
    }

    /** Returns {frames, bytes} handed in since the last call and resets the counters. */
    public synchronized long[] takeFrameCounts() {
        long[] r = {frames, bytes};
        frames = 0;
        bytes = 0;
        return r;
    }
}
