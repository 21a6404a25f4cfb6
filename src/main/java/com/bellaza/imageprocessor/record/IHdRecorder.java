package com.bellaza.imageprocessor.record;

import android.opengl.EGLContext;

import java.io.IOException;

/**
 * Recorder contract with separate setters for audio, video and draw parameters; prepare() chooses
 * which tracks to write.
 */
public interface IHdRecorder {
    DataFrameNotifier getFrameNotifier();

    void prepare(String str, EncodeTrack encodeTrack, long j);

    void setAudioParameters(int i, int i2);

    void setContext(EGLContext eglContext);

    void setRecordListener(RecordListener recordListener);

    void setVideoDrawParameters(VideoDrawParameters videoDrawParameters);

    void setVideoParameters(int i);

    void start() throws IOException;

    void stop();

    /**
     * Track selection passed to prepare().
     */
    public enum EncodeTrack {
        AudioVideo,
        Audio,
        Video
    }

    public interface DataFrameNotifier {
        void onFrame(long j, int i, Object obj);
    }

    /**
     * Result reported through RecordListener.onStop.
     */
    public enum ErrorCode {
        Success,
        AuthFailed,
        FileCreateFailed
    }

    public interface RecordListener {
        void onStart(String str);

        void onStop(ErrorCode errorCode, String str);

        void onTickRunning(long j);
    }

    /**
     * Settings used when drawing the video track.
     */
    public static class VideoDrawParameters {
        public int cameradegree;
        public Object context1;
        public int height;
        public Object watermarkParam;
        public int width;
    }
}
