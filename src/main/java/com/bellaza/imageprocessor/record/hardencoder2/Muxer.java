/*
 * Combines the encoded output of one audio and/or one video Encoder into an MPEG-4 file through
 * MediaMuxer. start sizes two latches to the number of encoders and launches them. Each encoder
 * calls onTrackAdd once its output format is known, and the MediaMuxer is started only after the
 * last track is added, since samples can be written only after that. writeSampleData is called
 * from encoder threads, drops samples before that point and stops the encoders at the duration
 * limit, and the last encoder to call onEncoderStopped stops and releases the MediaMuxer and
 * reports the result.
 */
package com.bellaza.imageprocessor.record.hardencoder2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.bellaza.imageprocessor.record.IHdRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音视频合并
 */
@TargetApi(18)
public class Muxer extends DebugAble {
    public static ChangeQuickRedirect changeQuickRedirect;
    Encoder audioEncoder = null;
    VideoEncoder videoEncoder = null;
    /**
     * markAuthFailed sets this from any encoder thread that ends with an unexpected exception, and
     * onEncoderStopped reads it once.
     */
    boolean authFailed = false;

    /**
     * True from the moment the last track is added until the last encoder stops, and
     * writeSampleData writes only while it is true.
     */
    volatile Boolean started = false;
    private CountDownLatch trackLatch = null;// 所有 track 准备好才能写媒体数据
    private CountDownLatch stopLatch = null;

    MediaMuxer mediaMuxer;
    IHdRecorder.RecordListener listener;
    String outputPath;

    /**
     * Stays -1 until the first sample is written, then holds the microsecond clock reading that
     * elapsed time is measured from.
     */
    private long firstTimeUs = -1;
    private long lastTickUs = 0;
    long maxDurationUs;
    AtomicBoolean ready = new AtomicBoolean();// encoder 可以加入队列了吗

    public Muxer(String outputPath, IHdRecorder.RecordListener listener, long maxDurationUs) throws IOException {
        this.outputPath = outputPath;
        this.listener = listener;
        this.maxDurationUs = maxDurationUs;
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6229, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6229, new Class[0], Boolean.TYPE);
        }
        return ready.get();
    }

    /**
     * Any other Encoder type is ignored, and a second encoder of the same kind replaces the first.
     */
    public void add(Encoder encoder) {
        if (encoder instanceof AudioEncoder) {
            audioEncoder = encoder;
        } else if (encoder instanceof VideoEncoder) {
            videoEncoder = (VideoEncoder) encoder;
        }
    }

    void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6230, new Class[0], Void.TYPE);
            return;
        }
        // trackLatch is created only here, so a second start on one Muxer throws.
        if (trackLatch != null) {
            throw new IllegalStateException("Already start");
        }
        // One audio and one video encoder give a count of 2, so each latch then needs two
        // countdowns.
        int count = (audioEncoder != null ? 1 : 0) + (videoEncoder == null ? 0 : 1);
        trackLatch = new CountDownLatch(count);
        stopLatch = new CountDownLatch(count);

        if (audioEncoder != null) {
            audioEncoder.startEncoding();
        }
        if (videoEncoder != null) {
            videoEncoder.startEncoding();
        }
        Log.e(TAG, "Muxer started");
    }

    void releaseEncoders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6231, new Class[0], Void.TYPE);
            return;
        }
        // Each encoder is only signalled and its reference dropped, so later dispatchFrame calls
        // reach nothing and a repeated call does nothing.
        if (videoEncoder != null) {
            videoEncoder.signalStop();
            videoEncoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.signalStop();
            audioEncoder = null;
        }
    }

    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(track), buffer, bufferInfo}, this, changeQuickRedirect, false, 6232, new Class[]{Integer.TYPE, ByteBuffer.class, MediaCodec.BufferInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(track), buffer, bufferInfo}, this, changeQuickRedirect, false, 6232, new Class[]{Integer.TYPE, ByteBuffer.class, MediaCodec.BufferInfo.class}, Void.TYPE);
            return;
        }
        if (started) {
            if (firstTimeUs < 0) {
                // The first sample's time comes from System.nanoTime scaled to microseconds, not
                // from the sample's own timestamp.
                firstTimeUs = System.nanoTime() / 1000;
                lastTickUs = firstTimeUs;
            }

            // 设置 tick
            long timeUs = bufferInfo.presentationTimeUs;
            // A tick fires when more than 20000 us have passed since the last one. With
            // firstTimeUs at 1000000 and timeUs at 1050000, the listener gets 50, the elapsed
            // milliseconds.
            if (timeUs - lastTickUs > 20000) {// us
                lastTickUs = timeUs;
                if (listener != null) {
                    listener.onTickRunning((timeUs - firstTimeUs) / 1000);
                }
            }
            // 最大录制时长限制
            if (timeUs - firstTimeUs < maxDurationUs) {
                mediaMuxer.writeSampleData(track, buffer, bufferInfo);
            } else {
                releaseEncoders();
            }
        } else {
            // Reached when one encoder already has a track but another has not yet added its own.
            Log.e(TAG, "Un-expect DATA");
        }
    }

    /**
     * synchronized, so two encoder threads cannot add tracks or start the MediaMuxer at the same
     * time.
     */
    public synchronized int onTrackAdd(MediaFormat outputFormat) {
        if (PatchProxy.isSupport(new Object[]{outputFormat}, this, changeQuickRedirect, false, 6233, new Class[]{MediaFormat.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{outputFormat}, this, changeQuickRedirect, false, 6233, new Class[]{MediaFormat.class}, Integer.TYPE);
        }
        int track = mediaMuxer.addTrack(outputFormat);
        trackLatch.countDown();
        // MediaMuxer.start has to follow every addTrack call, so it waits until the count reaches
        // zero.
        if (trackLatch.getCount() == 0) {
            mediaMuxer.start();
            ready.set(true);
            if (listener != null) {
                listener.onStart(outputPath);
            }
            started = true;
        }
        return track;
    }

    synchronized void onEncoderStopped() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6234, new Class[0], Void.TYPE);
            return;
        }
        // An encoder that fails before adding a track still counts down here, so the file is still
        // finalized.
        stopLatch.countDown();
        if (stopLatch.getCount() == 0) {
            started = false;
            try {
                // A failure in stop is only printed, and release runs in finally either way.
                mediaMuxer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaMuxer.release();
            }
            if (listener != null) {
                // Reports AuthFailed if any encoder hit an unexpected exception, and Success
                // otherwise, passing the output path in both cases.
                if (authFailed) {
                    listener.onStop(IHdRecorder.ErrorCode.AuthFailed, outputPath);
                } else {
                    listener.onStop(IHdRecorder.ErrorCode.Success, outputPath);
                }
            }
            mediaMuxer = null;
        }
    }

    void dispatchFrame(long pts, int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Long(pts), new Integer(type), data}, this, changeQuickRedirect, false, 6235, new Class[]{Long.TYPE, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pts), new Integer(type), data}, this, changeQuickRedirect, false, 6235, new Class[]{Long.TYPE, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // A null data object goes to the video encoder and any non-null one to the audio encoder.
        // The local copies keep the check and the call on one encoder even if releaseEncoders
        // clears the field at the same time.
        if (data == null) {
            VideoEncoder encoder = videoEncoder;
            if (encoder != null) {
                encoder.writeFrame(pts, type, data);
            }
        } else {
            Encoder encoder = audioEncoder;
            if (encoder != null) {
                encoder.writeFrame(pts, type, data);
            }
        }
    }

    /**
     * 授权失败
     */
    void markAuthFailed() {
        authFailed = true;
    }

}
