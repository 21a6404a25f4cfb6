/*
 * Encodes raw audio byte arrays to AAC-LC through the MediaCodec that the Encoder base class
 * prepares. Frames come in through writeFrame on the caller's thread and go straight into a codec
 * input buffer, so queue does nothing and the base class's encoder thread only drains output to
 * the Muxer. Input is taken only after the codec exists and the Muxer has assigned a track, and
 * only with strictly rising timestamps.
 */
package com.bellaza.imageprocessor.record.hardencoder2;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.ConditionVariable;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音频硬编
 */
public class AudioEncoder extends Encoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    int sampleRate;
    int channelCount;

    public AudioEncoder(Muxer muxer, int sampleRate, int channelCount) {
        super(muxer);
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public void prepare() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6204, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6204, new Class[0], Void.TYPE);
        } else {
            super.prepare();
        }
    }

    MediaFormat createFormat() {
        MediaFormat result;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6205, new Class[0], MediaFormat.class)) {
            result = (MediaFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6205, new Class[0], MediaFormat.class);
        } else {
            result = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            result.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // Any channel count other than 2, such as 1 or 6, gets the mono input mask, while
            // KEY_CHANNEL_COUNT still carries the real count.
            result.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
            result.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            result.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        }
        return result;
    }

    public void request_stop() throws StopRecord {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6206, new Class[0], Void.TYPE);
        } else {
            Log.e(TAG, "STOP-Req");
            // Encoder.run catches StopRecord as the normal end of its loop, then releases the
            // codec and notifies the Muxer.
            throw new StopRecord();
        }
    }

    private ConditionVariable startCondition = new ConditionVariable(true);
    /**
     * Holds the data of the last accepted frame, which must be a byte[] of raw audio.
     */
    private Object pendingData = null;
    private ConditionVariable stopCondition = new ConditionVariable();

    @Override
    void writeFrame(long pts, int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Long(pts), new Integer(type), data}, this, changeQuickRedirect, false, 6207, new Class[]{Long.TYPE, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pts), new Integer(type), data}, this, changeQuickRedirect, false, 6207, new Class[]{Long.TYPE, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Before prepare the codec is null, and track stays -1 until drain handles the first
        // output-format change, so frames arriving then are dropped.
        if (codec == null || track < 0) {
            return;
        }

        // Only a timestamp strictly above the last accepted one passes. With this.pts at 1000, a
        // frame at 1000 or 900 is dropped, and the initial -1 lets a first frame at 0 or later
        // through.
        if (this.pts < pts){

        }else {
            // 后来的数据, 丢弃
            return;
        }

        pendingData = data;
        this.pts  = pts;
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        if (inputBuffers != null) {
            // A negative timeout makes dequeueInputBuffer wait until an input buffer is free, so
            // the calling thread blocks while the codec is full.
            long timeoutUs = -1;
            int index = codec.dequeueInputBuffer(timeoutUs);
            inputBuffers[index].put((byte[]) pendingData);
            // The whole array is queued from offset 0 with the frame's pts, and drain later stamps
            // the output with this.pts.
            codec.queueInputBuffer(index, 0, ((byte[]) pendingData).length, pts, 0);
        }

    }

    /**
     * The encoder thread calls this before each drain, and it does nothing here because writeFrame
     * already fed the codec.
     */
    public void queue() {
    }

    void signalStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6208, new Class[0], Void.TYPE);
        } else {
            super.signalStop();
        }
    }
}
