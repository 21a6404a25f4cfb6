package com.bellaza.imageprocessor.record.hardencoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import com.bellaza.app.mv.hardencoder.TimeStamp;
import com.bellaza.imageprocessor.record.IRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the video and audio encoder of one recording into an mp4 file. The muxer starts once
 * both encoders have added their tracks and closes the file once both have stopped; the listener
 * then gets onVideoComplete. Pausing stops the clock of the TimeStamp, so the file has no gap.
 * Recording stops by itself when the video reaches the maximum duration.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaMuxerWrapper {
    private static final String TAG = "MediaMuxerWrapper";

    private final String outputPath;
    private final MediaMuxer mediaMuxer;
    private final long maxDurationUs;
    private final TimeStamp timeStamp = new TimeStamp();
    private IRecorder.RecodingListener recordingCallBack;
    private MediaEncoder videoEncoder;
    private MediaEncoder audioEncoder;
    private int encoderCount;
    private int startedCount;
    private boolean isStarted;
    private boolean released;
    private volatile boolean paused;
    private int videoTrackIndex = -1;
    private long lastReportMs = -1;

    /**
     * @param path          output file
     * @param maxDurationUs recording stops when the video reaches this length; 0 or less for no
     *                      limit
     */
    public MediaMuxerWrapper(String path, long maxDurationUs) throws IOException {
        this.outputPath = path;
        this.maxDurationUs = maxDurationUs;
        this.mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Degrees (0, 90, 180 or 270) players turn the video by; before prepare.
     */
    public void setVideoOrientation(int degrees) {
        mediaMuxer.setOrientationHint(degrees);
    }

    public void setRecordingCallBack(IRecorder.RecodingListener callBack) {
        this.recordingCallBack = callBack;
    }

    TimeStamp getTimeStamp() {
        return timeStamp;
    }

    IRecorder.RecodingListener getRecordingCallBack() {
        return recordingCallBack;
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            if (videoEncoder != null) throw new IllegalArgumentException("Video encoder already added.");
            videoEncoder = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            if (audioEncoder != null) throw new IllegalArgumentException("Audio encoder already added.");
            audioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    public void prepare() throws IOException {
        if (videoEncoder != null) videoEncoder.prepare();
        if (audioEncoder != null) audioEncoder.prepare();
    }

    public void startRecording() {
        if (videoEncoder != null) videoEncoder.startRecording();
        if (audioEncoder != null) audioEncoder.startRecording();
    }

    public void stopRecording() {
        if (videoEncoder != null) videoEncoder.stopRecording();
        if (audioEncoder != null) audioEncoder.stopRecording();
    }

    public void pauseRecording() {
        if (!paused) {
            timeStamp.updatePauseTime();
            paused = true;
        }
    }

    public void resumeRecording() {
        if (paused) {
            timeStamp.updateStartTime();
            paused = false;
        }
    }

    boolean isPaused() {
        return paused;
    }

    synchronized boolean isStarted() {
        return isStarted;
    }

    /**
     * Called by each encoder once its track is added; returns whether the muxer runs.
     */
    synchronized boolean start() {
        startedCount++;
        if (encoderCount > 0 && startedCount == encoderCount) {
            mediaMuxer.start();
            isStarted = true;
            notifyAll();
        }
        return isStarted;
    }

    /**
     * Called by each started encoder when it is done; the last one closes the file.
     */
    void stop() {
        boolean closed = false;
        synchronized (this) {
            startedCount--;
            if (startedCount <= 0 && !released) {
                if (isStarted) {
                    try {
                        mediaMuxer.stop();
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "stop muxer", e);
                    }
                    closed = true;
                }
                mediaMuxer.release();
                isStarted = false;
                released = true;
            }
        }
        if (closed && recordingCallBack != null) {
            recordingCallBack.onVideoComplete(outputPath);
        }
    }

    synchronized int addTrack(MediaEncoder encoder, MediaFormat format) {
        if (isStarted) {
            throw new IllegalStateException("muxer already started");
        }
        int index = mediaMuxer.addTrack(format);
        if (encoder == videoEncoder) {
            videoTrackIndex = index;
        }
        return index;
    }

    void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        synchronized (this) {
            if (startedCount <= 0 || !isStarted) return;
            mediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
        if (trackIndex == videoTrackIndex) {
            onVideoTime(bufferInfo.presentationTimeUs);
        }
    }

    /**
     * Reports the recorded length in milliseconds, and stops at the maximum.
     */
    private void onVideoTime(long ptsUs) {
        long ms = ptsUs / 1000;
        if (recordingCallBack != null && ms != lastReportMs) {
            lastReportMs = ms;
            recordingCallBack.onTimeChange(ms, maxDurationUs / 1000);
        }
        if (maxDurationUs > 0 && ptsUs >= maxDurationUs) {
            stopRecording();
        }
    }
}
