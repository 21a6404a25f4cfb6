/*
 * Buffers RawFragment copies in a bounded blocking queue between a producer calling push and a
 * consumer calling pull. Each push copies just the fragment's live bytes into a new array of
 * exactly that length, so the caller's buffer can be reused once push returns. pull waits a
 * bounded time and returns null when nothing arrives, and seek and release both empty the queue.
 */
package com.bellaza.codec.chain;

import android.media.MediaFormat;

import com.bellaza.codec.IMediaPoller;
import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.RawFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RawFragmentCache implements IMediaPoller<RawFragment>, IMediaSink<RawFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;

    BlockingQueue<RawFragment> queue;

    private MediaFormat format;

    /**
     * push blocks once capacity copies wait unpulled; a capacity below 1 makes LinkedBlockingQueue
     * throw IllegalArgumentException.
     */
    public RawFragmentCache(int capacity) {
        queue = new LinkedBlockingQueue<>(capacity);
    }

    @Override
    public void setFormat(Object id, MediaFormat format) {
        this.format = format;
    }

    public void setState(int state, long arg1) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public boolean push(RawFragment data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4323, new Class[]{RawFragment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4323, new Class[]{RawFragment.class}, Boolean.TYPE);
        } else if (data == null) {
            return true;
        } else {
            RawFragment frag = new RawFragment(data.meta);
            // The copy starts at offset 0 because only the live range is copied. With offset 16
            // and size 100, bytes 16 to 115 of data.buffer become bytes 0 to 99 of dst and the
            // copy gets pos(0, 100). A range running past data.buffer makes arraycopy throw, which
            // push does not catch.
            frag.pos(0, data.size);
            byte[] dst = new byte[data.size];
            System.arraycopy(data.buffer, data.offset, dst, 0, data.size);
            frag.set(data.pts, dst);
            frag.id = data.id;
            try {
                // This blocks while capacity fragments are queued. On interrupt the fragment is
                // not queued, and push returns false.
                queue.put(frag);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return false;
            }
            return true;
        }

    }

    @Override
    public void feedback(long ts) {

    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4324, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4324, new Class[0], Void.TYPE);
        } else {
            // Drops every queued copy; none is delivered after release.
            queue.clear();
        }
    }

    @Override
    public <Front> void setFront(IMediaPoller<Front> poller) {

    }

    @Override
    public RawFragment pull(long us) throws InterruptedException {
        if (PatchProxy.isSupport(new Object[]{new Long(us)}, this, changeQuickRedirect, false, 4325, new Class[]{Long.TYPE}, RawFragment.class)) {
            return (RawFragment) PatchProxy.accessDispatch(new Object[]{new Long(us)}, this, changeQuickRedirect, false, 4325, new Class[]{Long.TYPE}, RawFragment.class);
        } else {
            try {
                // Waits up to us microseconds and yields null on timeout; an interrupt is logged
                // and rethrown.
                return queue.poll(us, TimeUnit.MICROSECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public void seek(long us, int off) {
        if (PatchProxy.isSupport(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4326, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4326, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Discards queued copies so none from before the seek reaches pull.
            queue.clear();
        }
    }
}
