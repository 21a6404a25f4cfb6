/*
 * Declares the recorder contract that HardwareEncoder implements, along with the frame, parameter,
 * listener and state types passed through it.
 */
package com.bellaza.imageprocessor.record;

public interface IRecorder {

    public interface ChangeListener {
        void fail();

        void success(String outputPath);
    }

    public static class VideoFrame {
        /**
         * HardwareEncoder casts data to an Integer texture id and hands presentTime to its video
         * encoder along with it.
         */
        public Object data;
        public long presentTime;

        public VideoFrame(Object data, long presentTime) {
            this.data = data;
            this.presentTime = presentTime;
        }
    }

    public interface RecodingListener {
        /**
         * HardwareEncoder reports trackType 1 for video and 2 for audio.
         */
        void onError(int trackType, int errorCode);

        void onTimeChange(long elapsedMs, long maxDurationMs);

        void onVideoComplete(String outputPath);
    }

    void changeToNoVoice(String path, ChangeListener changeListener);

    Object getAuxData();

    State getState();

    void onFrameAvailable(VideoFrame videoFrame);

    void pause();

    void prepare(VideoParamers videoParamers);

    void resume();

    void setRecodingTimeChangeListener(RecodingListener recodingListener);

    void start(String path, long maxDuration);

    void stop();

    public static class VideoParamers {
        /**
         * HardwareEncoder reads cameradegree as a quarter-turn index 0 to 3. It casts context0 to
         * Context and context1 to EGLContext.
         */
        public int cameradegree;
        public int clip_h;
        public int clip_w;
        public int clip_x;
        public int clip_y;
        public Object context0;
        public Object context1;
        public int height;
        public Object watermarkParam;
        public int width;
    }

    public enum State {
        Idel,
        Recording,
        Pause
    }
}
