package com.bellaza.imageprocessor.record;

public interface IRecorder {

    public interface ChangeListener {
        void fail();

        void success(String str);
    }

    /**
     * HardwareEncoder expects data to be an Integer texture id.
     */
    public static class VideoFrame {
        public Object data;
        public long presentTime;

        public VideoFrame(Object obj, long j) {
            this.data = obj;
            this.presentTime = j;
        }
    }

    /**
     * In onError, the first argument is 1 for video and 2 for audio, as sent by HardwareEncoder.
     */
    public interface RecodingListener {
        void onError(int i, int i2);

        void onTimeChange(long j, long j2);

        void onVideoComplete(String str);
    }

    void changeToNoVoice(String str, ChangeListener changeListener);

    Object getAuxData();

    State getState();

    void onFrameAvailable(VideoFrame videoFrame);

    void pause();

    void prepare(VideoParamers videoParamers);

    void resume();

    void setRecodingTimeChangeListener(RecodingListener recodingListener);

    void start(String str, long j);

    void stop();

    /**
     * For HardwareEncoder, context0 must be a Context and context1 an EGLContext. cameradegree
     * counts quarter turns from 0 to 3.
     */
    public static class VideoParamers {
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
