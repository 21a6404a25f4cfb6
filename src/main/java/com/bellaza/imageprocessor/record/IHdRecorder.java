/*
 * Declares a recorder contract that is configured through prepare and the set methods, driven by
 * start and stop, and reports back through RecordListener. Frames can be pushed through the
 * DataFrameNotifier it exposes. start is the only member declared to throw IOException.
 */
package com.bellaza.imageprocessor.record;

import android.opengl.EGLContext;

import java.io.IOException;

public interface IHdRecorder {
    DataFrameNotifier getFrameNotifier();

    void prepare(String outputPath, EncodeTrack encodeTrack, long maxDurationSec);

    void setAudioParameters(int sampleRate, int channelCount);

    void setContext(EGLContext eglContext);

    void setRecordListener(RecordListener recordListener);

    void setVideoDrawParameters(VideoDrawParameters videoDrawParameters);

    void setVideoParameters(int frameRate);

    void start() throws IOException;

    void stop();

    public enum EncodeTrack {
        AudioVideo,
        Audio,
        Video
    }

    public interface DataFrameNotifier {
        void onFrame(long pts, int type, Object data);
    }

    public enum ErrorCode {
        Success,
        AuthFailed,
        FileCreateFailed
    }

    public interface RecordListener {
        void onStart(String outputPath);

        void onStop(ErrorCode errorCode, String outputPath);

        void onTickRunning(long elapsedMs);
    }

    /**
     * The draw settings are plain public fields. context1 and watermarkParam are untyped Object
     * values that users must cast.
     */
    public static class VideoDrawParameters {
        public int cameradegree;
        public Object context1;
        public int height;
        public Object watermarkParam;
        public int width;
    }
}
