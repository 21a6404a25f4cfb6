package com.bellaza.app.mv.hardencoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the tracks of its encoders into one mp4 file. The muxer starts once every encoder has
 * added its track, and stops (closing the file) once every started encoder has stopped; then the
 * release listener runs.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaMuxerWrapper {
    private static final String TAG = "MediaMuxerWrapper";

    private final String mOutputPath;
    private final MediaMuxer mMediaMuxer;
    private final TimeStamp mTimeStamp = new TimeStamp();
    private final List<MediaEncoder> mEncoders = new ArrayList<>();
    private int mStartedCount;
    private boolean mIsStarted;
    private Runnable mOnReleaseListener;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        mOutputPath = outputPath;
        mMediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public TimeStamp getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Runs after the file is closed, on the thread of the last encoder to stop.
     */
    public void setOnReleaseListener(Runnable listener) {
        mOnReleaseListener = listener;
    }

    void addEncoder(MediaEncoder encoder) {
        synchronized (mEncoders) {
            if (mEncoders.contains(encoder)) {
                throw new IllegalArgumentException("encoder already added.");
            }
            mEncoders.add(encoder);
        }
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : mEncoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.startRecording();
        }
    }

    public void stopRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.stopRecording();
        }
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Called by each encoder once its track is added; returns whether the muxer runs.
     */
    synchronized boolean start() {
        mStartedCount++;
        if (mEncoders.size() > 0 && mStartedCount == mEncoders.size()) {
            mMediaMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    /**
     * Called by each started encoder when it is done.
     */
    void stop() {
        boolean released = false;
        synchronized (this) {
            mStartedCount--;
            if (mStartedCount <= 0 && mIsStarted) {
                try {
                    mMediaMuxer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "stop muxer", e);
                }
                mMediaMuxer.release();
                mIsStarted = false;
                released = true;
            }
        }
        if (released && mOnReleaseListener != null) {
            mOnReleaseListener.run();
        }
    }

    synchronized int addTrack(MediaFormat format) {
        if (mIsStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mMediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (mStartedCount > 0 && mIsStarted) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
