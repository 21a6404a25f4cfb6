/*
 * Mixes two PCM streams into one, choosing the stream by each fragment's id, and pushes the result
 * to a single sink set through addSink. Each push copies the fragment into that stream's ring
 * buffer and blocks while the ring lacks room. Once both rings hold data, the amount they share is
 * drained from each, combined in mix and sent downstream, and notifyAll wakes any producer waiting
 * for space. A null push forwards end of stream.
 */
package com.bellaza.codec.audio;

import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaSource;
import com.bellaza.codec.NioFragment;
import com.bellaza.codec.RawFragment;
import com.bellaza.codec.chain.ByteRingBuffer;

import java.nio.ByteBuffer;

/**
 * 混音
 */
public class PcmMixer implements IMediaSink<NioFragment>, IMediaSource<RawFragment> {
    ByteRingBuffer firstBuffer = new ByteRingBuffer(10 * 2048);
    ByteRingBuffer secondBuffer = new ByteRingBuffer(10 * 2048);

    byte[] scratchA = new byte[10 * 2048];
    byte[] scratchB = new byte[10 * 2048];
    private IMediaSink<RawFragment> sink;
    private int id;

    @Override
    public synchronized boolean push(NioFragment data) {
        if (data == null) {
            sink.push(null);
            return true;
        }
        ByteBuffer buf = data.buffer;
        int size = data.size;
        // Id 0 feeds the first ring; every other id feeds the second.
        ByteRingBuffer buffer = data.id == 0 ? firstBuffer : secondBuffer;
        // wait releases the monitor so the other stream can push; only a completed mix below frees
        // space and notifies.
        while (buffer.getFree() < data.size) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and drops this fragment, reporting false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // wait until we have enough free space
        buf.get(scratchA, 0, size);
        buffer.write(scratchA, 0, size);
        // Mixes only what both rings can supply: with 4096 bytes queued in the first and 1024 in
        // the second, 1024 are mixed and 3072 stay queued.
        int mixCount = Math.min(firstBuffer.getUsed(), secondBuffer.getUsed());
        //判断buffer够不够,两个相同的buffer
        if (mixCount == 0) {
            return true;
        } else if (mixCount > 0) {
            RawFragment raw = new RawFragment(data.meta);
            // mix returns scratchA itself, so the fragment's valid range is limited to the first
            // mixCount bytes.
            raw.pos(0, mixCount);
            raw.set(data.pts, mix(mixCount));

            sink.push(raw);
            notifyAll();
        } else {
            // 剩哪个读取哪个
            buffer = firstBuffer.getUsed() > 0 ? firstBuffer : secondBuffer.getUsed() > 0 ? secondBuffer : null;
            if (buffer == null) return true;
            int nreadB = buffer.getUsed();
            buffer.read(scratchA, 0, nreadB);

        }
        return true;
    }

    /**
     * Treats each byte as a signed 8-bit sample scaled to [-1, 1), sums the pair, scales by 0.8
     * and clamps to [-1, 127/128]. For 100 and 100: 0.78125 + 0.78125 = 1.5625, times 0.8 is 1.25,
     * clamped to 127. For -100 and 50 the result is -0.3125, giving -40.
     */
    public byte[] mix(int nread) {
        firstBuffer.read(scratchA, 0, nread);
        secondBuffer.read(scratchB, 0, nread);

        for (int i = 0; i < nread; i++) {
            float na = scratchA[i] / 128.0f;
            float nb = scratchB[i] / 128.0f;

            float result = (float) ((na + nb) * 0.8);
            result = result > 127.0f / 128.0f ? 127.0f / 128.0f : result;
            result = result < -1.0f ? -1.0f : result;
            byte b = (byte)(result * 128);
            scratchA[i] = b;
        }
        return scratchA;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setFormat(Object meta, MediaFormat format) {
        sink.setFormat(meta, format);
        Log.e("format", format.toString());
    }

    public void setState(int state, long time) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    @Override
    public void release() {
        // Release only propagates downstream; the rings are not reset.
        sink.release();
    }

    @Override
    public void seek(long time, int flag) {

    }

    @Override
    public void addSink(IMediaSink<RawFragment> sink, int flag) {
        this.sink = sink;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }
}
