/*
 * Buffers NioFragment copies in a bounded blocking queue between a producer calling push and a
 * consumer calling pull, and keeps an optional IDropStrategy told of each step. Each pushed
 * fragment's bytes go into a fresh heap ByteBuffer, so the caller may reuse its own buffer once
 * push returns. The strategy hears queue(pts) after an enqueue, poll(pts) after a dequeue,
 * feedback from downstream, reset on a new format or a seek, and release on a null push or on
 * release.
 */
package com.bellaza.codec.chain;

import android.media.MediaFormat;

import com.bellaza.codec.IDropStrategy;
import com.bellaza.codec.IMediaPoller;
import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.NioFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NioFragmentCache implements IMediaPoller<NioFragment>, IMediaSink<NioFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;

    BlockingQueue<NioFragment> queue;

    private MediaFormat format;

    /**
     * May be null; every use below checks for it, and the cache then works as a plain bounded
     * queue.
     */
    IDropStrategy dropStrategy;

    /**
     * push blocks once capacity copies wait unpulled; a capacity below 1 makes LinkedBlockingQueue
     * throw IllegalArgumentException.
     */
    public NioFragmentCache(int capacity, IDropStrategy strategy) {
        queue = new LinkedBlockingQueue<>(capacity);
        this.dropStrategy = strategy;
    }

    @Override
    public void setFormat(Object id, MediaFormat format) {
        // When PatchProxy.isSupport reports a replacement, accessDispatch handles the whole call
        // and the else body does not run; the same guard opens each method that has it below.
        if (PatchProxy.isSupport(new Object[]{id, format}, this, changeQuickRedirect, false, 4309, new Class[]{Object.class, MediaFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, format}, this, changeQuickRedirect, false, 4309, new Class[]{Object.class, MediaFormat.class}, Void.TYPE);
        } else {
            this.format = format;
            // A new format restarts the drop strategy through reset().
            if (dropStrategy != null) {
                dropStrategy.reset();
            }
        }
    }

    public void setState(int state, long timestamp) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public boolean push(NioFragment data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4310, new Class[]{NioFragment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4310, new Class[]{NioFragment.class}, Boolean.TYPE);
        } else {
            // A null fragment releases the strategy and returns true, but nothing is queued, so a
            // consumer sees only pull timing out with null.
            if (data == null) {
                // last frame
                if (dropStrategy != null) {
                    dropStrategy.release();
                }
                return true;
            }


            NioFragment copy = new NioFragment(data.meta);
            copy.pos(0, data.size);
            // The copy's capacity matches the source's; put copies the source's remaining bytes
            // and moves the source position up to its limit, and flip makes the copy readable from
            // 0. With capacity 4096, position 0 and limit 1000, the copy has capacity 4096 and
            // limit 1000.
            ByteBuffer buffer = ByteBuffer.allocate(data.buffer.capacity());
            buffer.put(data.buffer);
            buffer.flip();

            copy.set(data.pts, buffer);
            copy.id = data.id;
            try {
                // The strategy is told only after the copy is actually queued, so on interrupt it
                // never hears of it.
                queue.put(copy);
                if (dropStrategy != null) {
                    dropStrategy.queue(data.pts);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return false;
            }
            return true;
        }

    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4311, new Class[0], Void.TYPE);
        } else {
            // Queued copies are dropped, not delivered, before the strategy is released.
            queue.clear();
            if (dropStrategy != null) {
                dropStrategy.release();
            }
        }
    }

    @Override
    public <Front> void setFront(IMediaPoller<Front> poller) {

    }

    @Override
    public NioFragment pull(long us) throws InterruptedException {
        if (PatchProxy.isSupport(new Object[]{new Long(us)}, this, changeQuickRedirect, false, 4312, new Class[]{Long.TYPE}, NioFragment.class)) {
            return (NioFragment) PatchProxy.accessDispatch(new Object[]{new Long(us)}, this, changeQuickRedirect, false, 4312, new Class[]{Long.TYPE}, NioFragment.class);
        } else {
            NioFragment data = null;
            try {
                // Waits up to us milliseconds and yields null on timeout; the strategy hears poll
                // only for a fragment actually taken.
                data = queue.poll(us, TimeUnit.MILLISECONDS);
                if (dropStrategy != null && data != null) {
                    dropStrategy.poll(data.pts);
                }
                return data;
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void feedback(long ts) {
        if (PatchProxy.isSupport(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 4313, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 4313, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (dropStrategy != null) {
            dropStrategy.feedback(ts);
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
        if (PatchProxy.isSupport(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4314, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4314, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Resets the strategy and discards everything queued, so fragments queued before the
            // seek are never pulled.
            if (dropStrategy != null) {
                dropStrategy.reset();
            }
            queue.clear();
        }
    }
}
