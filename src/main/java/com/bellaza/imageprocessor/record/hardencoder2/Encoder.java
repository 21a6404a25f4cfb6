/*
 * Base class that runs one MediaCodec encoder on its own thread and passes the encoded output to a
 * shared Muxer. startEncoding starts a thread that calls prepare (createFormat, then configure),
 * starts the codec, and repeats queue then drain until stopRequested is set. drain registers the
 * codec's output format with the Muxer to get a track index, then writes each encoded buffer to
 * that track. However the loop ends, the thread releases the codec and calls
 * Muxer.onEncoderStopped, and any exception other than StopRecord also marks the Muxer as
 * auth-failed.
 */
package com.bellaza.imageprocessor.record.hardencoder2;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 硬编码器基类
 */
public abstract class Encoder extends DebugAble {
    /**
     * Each method first asks PatchProxy.isSupport whether a redirect applies. If it does,
     * PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the Muxer track index, and it stays -1 until drain sees INFO_OUTPUT_FORMAT_CHANGED.
     * While it is negative, drain writes nothing and AudioEncoder accepts no input.
     */
    protected int track = -1;
    protected MediaCodec codec = null;
    /**
     * Wait for an output buffer in microseconds, so 20000 means at most 20 ms per drain call.
     */
    long timeoutUs = 20000;
    Muxer muxer;
    /**
     * signalStop sets this on another thread, and the encoder loop and drain read it, so it is
     * atomic.
     */
    AtomicBoolean stopRequested = new AtomicBoolean();
    /**
     * Stays -1 until a subclass records an input timestamp, and drain stamps each written sample
     * with it.
     */
    public long pts = -1;

    public Encoder(Muxer muxer) {
        this.muxer = muxer;
    }

    void startEncoding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6216, new Class[0], Void.TYPE);
        } else {
            // run only starts a thread, so this returns before the codec is even prepared.
            run();
        }
    }

    abstract MediaFormat createFormat();

    abstract void writeFrame(long pts, int type, Object data);

    void prepare() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6217, new Class[0], Void.TYPE);
        } else {
            MediaFormat format = createFormat();
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }
    }

    /**
     * stop() and release() have separate try blocks. Any exception, including a null codec, is only
     * printed.
     */
    void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6218, new Class[0], Void.TYPE);
        } else {
            try {
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void signalStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6219, new Class[0], Void.TYPE);
        } else {
            // Only the flag is set here. The encoder thread sees it at its next loop check or in
            // drain, and releases the codec later on that thread.
            stopRequested.set(true);
            LogUtil.d(TAG, "STOP-Req");
        }
    }

    /**
     * 队列数据给硬编码器
     */
    public abstract void queue();

    public abstract void request_stop() throws StopRecord;

    protected class StopRecord extends Exception {

    }

    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public void drain() throws StopRecord {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6220, new Class[0], Void.TYPE);
            return;
        }
        if (codec == null) {
            return;
        }

        // For AudioEncoder, request_stop throws StopRecord, which leaves drain and the thread loop
        // before any more output is taken.
        if (stopRequested.get()) {
            request_stop();
        }

        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        // 获取输出buffer index
        long timeoutUs = this.timeoutUs;
        int index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);

        // 忽略 INFO_OUTPUT_BUFFERS_CHANGED
        if (index >= 0) {// 有效index，必须放在前面
            if (track >= 0) {// 等待muxer初始化完毕
                LogUtil.d("drain", " track = " + track + " pts = " + pts);
                // Replaces the codec's own timestamp with this.pts, the last input timestamp
                // recorded.
                bufferInfo.presentationTimeUs = pts;
                ((Buffer) outputBuffers[index]).position(bufferInfo.offset);
                ((Buffer) outputBuffers[index]).limit(bufferInfo.offset + bufferInfo.size);
                LogUtil.d("drain", " track = " + track + " ptsUs = " + bufferInfo.presentationTimeUs);
                // The Muxer drops this sample if it has not started yet, which happens while
                // another encoder still has not added its track.
                muxer.writeSampleData(track, outputBuffers[index], bufferInfo);
            }
            // The buffer goes back to the codec even when nothing was written, or the codec would
            // run out of output buffers.
            codec.releaseOutputBuffer(index, false);
        }

        // 第一次进来会有 INFO_OUTPUT_FORMAT_CHANGED
        if (index != MediaCodec.INFO_TRY_AGAIN_LATER && index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // The output format is handed to the Muxer, which returns this encoder's track and
            // starts muxing once every encoder has added one.
            track = muxer.onTrackAdd(codec.getOutputFormat());
        }
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6222, new Class[0], Void.TYPE);
        } else {
            Thread thread = new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6223, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6223, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        prepare();
                        codec.start();

                        // The flag is checked before each queue and drain pair, so a stop set
                        // after drain's own check ends the loop here without an exception.
                        while (!stopRequested.get()) {
                            queue();
                            drain();
                        }
                    } catch (StopRecord e) {
                        LogUtil.d(TAG, "stop success");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure other than StopRecord, including one in prepare or
                        // codec.start, makes the Muxer report AuthFailed when it finishes.
                        muxer.markAuthFailed();
                    } finally {
                        LogUtil.d(TAG, "stop final");
                        // This runs on every exit path, so each started encoder thread calls
                        // onEncoderStopped exactly once.
                        release();
                        muxer.onEncoderStopped();
                    }

                }
            });
            thread.start();
        }
    }
}
