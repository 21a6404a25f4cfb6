/*
 * Turns byte fragments into 16-bit sample fragments for a single downstream sink. Each push copies
 * size/2 shorts from the fragment's buffer into a reused array, or zero-fills it when muted. It
 * then wraps the array in a new RawShortFragment carrying this stage's id and pushes it on. A null
 * fragment is forwarded as null, and all input is dropped while discarded; format, seek and
 * release go straight to the sink.
 */
package com.bellaza.codec.recode;

import android.media.MediaFormat;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaSource;
import com.bellaza.codec.NioFragment;

import java.util.Arrays;

@Deprecated
public class NioToShortFragment implements IMediaSink<NioFragment>, IMediaSource<RawShortFragment> {
    private IMediaSink<RawShortFragment> sink;
    private MediaFormat format;
    private short[] shortValues;
    /**
     * Volatile because mute and discard write these flags without taking the lock that push holds.
     */
    volatile boolean muted = false;
    volatile boolean discarded = false;
    private int id;

    public void mute(boolean mute) {
        muted = mute;
    }

    public void discard(boolean discard) {
        discarded = discard;
    }

    @Override
    public synchronized boolean push(NioFragment nioFragment) {
        if (discarded) return true;
        if (nioFragment == null) {
            sink.push(null);
            return true;
        }
        // The array only grows: a 4096-byte fragment needs 2048 shorts, and a later 1024-byte
        // fragment reuses that array, so pos marks how much of it is valid.
        if (shortValues == null || shortValues.length < nioFragment.size / 2)
            shortValues = new short[nioFragment.size / 2];
        RawShortFragment shortFragment = new RawShortFragment(nioFragment.meta);
        if (muted) {
            // Clears the whole array, not just the first size/2 entries.
            Arrays.fill(shortValues, (short) 0);
        } else {
            // Reads from the byte buffer's current position using that buffer's byte order.
            nioFragment.buffer.asShortBuffer().get(shortValues, 0, nioFragment.size / 2);
        }
        // The array passed here is the same one refilled on the next push.
        shortFragment.set(nioFragment.pts, shortValues);
        shortFragment.pos(0, nioFragment.size / 2);
        shortFragment.id = id;
        if (sink != null) {
            sink.push(shortFragment);
        }
        return true;
    }

    @Override
    public void setFormat(Object track, MediaFormat format) {
        this.format = format;
        sink.setFormat(track, this.format);
    }

    public void setState(int state, long data) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void release() {
        if (sink != null) sink.release();
    }

    @Override
    public void seek(long time, int flags) {
        sink.seek(time, flags);
    }

    @Override
    public void addSink(IMediaSink<RawShortFragment> sink, int index) {
        this.sink = sink;
    }
}
