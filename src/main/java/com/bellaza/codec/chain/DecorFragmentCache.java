package com.bellaza.codec.chain;

import android.media.MediaFormat;

import com.bellaza.codec.DecorFragment;
import com.bellaza.codec.IMediaPoller;
import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.RawFragment;
import com.bellaza.codec.toolkit.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bounded hand-off that turns pushed RawFragment input into DecorFragment output. Each fragment's
 * bytes are copied into a ring of reused arrays, and pull blocks until a fragment or the end
 * marker arrives.
 */
public class DecorFragmentCache implements IMediaPoller<DecorFragment>, IMediaSink<RawFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;

    BlockingQueue<DecorFragment> outputQueue;

    BlockingQueue<DecorFragment> spareQueue;
    private MediaFormat format;

    int index = 0;
    byte[][] buffers;

    public DecorFragmentCache(int capacity) {
        // The ring has two slots more than the queue holds. Up to capacity fragments can sit queued
        // while the consumer holds the one it last pulled and the next copy goes into a further
        // slot, so neither array is overwritten. With capacity 3, index cycles 0,1,2,3,4,0. A
        // fragment already pulled keeps its bytes until a later pull lets the ring come back to its slot.
        buffers = new byte[capacity + 2][];
        outputQueue = new LinkedBlockingQueue<>(capacity);
        spareQueue = new LinkedBlockingQueue<>(capacity);
    }

    @Override
    public void setFormat(Object id, MediaFormat format) {
        this.format = format;
    }

    public void setState(int id, long arg1) {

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
        // When a Robust patch is installed, PatchProxy runs it in place of the body below. The
        // same guard opens the other non-trivial methods.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4304, new Class[]{RawFragment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4304, new Class[]{RawFragment.class}, Boolean.TYPE);
        } else {
            try {
                DecorFragment frag = new DecorFragment(data.meta);
                // Slots grow but never shrink, so the array may be longer than size. Readers
                // should go by the size set through pos.
                byte[] copy = copyBuffer(data.buffer, data.offset + data.size);
                frag.set(data.pts, copy);
                frag.pos(data.offset, data.size);
                frag.id = data.id;
                // This blocks while capacity fragments are queued, which holds back the producer.
                // Any exception, including the one a null data throws at data.meta, makes push
                // return false with nothing queued.
                outputQueue.put(frag);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    // copies into the next slot of a ring of reusable buffers, growing the slot when too small
    private byte[] copyBuffer(byte[] src, int size) {
        if (PatchProxy.isSupport(new Object[]{src, new Integer(size)}, this, changeQuickRedirect, false, 4305, new Class[]{byte[].class, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{src, new Integer(size)}, this, changeQuickRedirect, false, 4305, new Class[]{byte[].class, Integer.TYPE}, byte[].class);
        } else {
            byte[] buffer = buffers[index];
            if (buffer == null || buffer.length < size) {
                buffer = new byte[size];
                buffers[index] = buffer;
            }
            // The index advances before the copy. The returned array stays referenced by the new
            // fragment until the ring reuses the slot.
            index++;
            if (index >= buffers.length) {
                index = 0;
            }
            System.arraycopy(src, 0, buffer, 0, size);
            return buffer;
        }
    }

    @Override
    public void feedback(long ts) {

    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4306, new Class[0], Void.TYPE);
        } else {
            Stats.print("put last fragment");
            // A fragment with null meta is the end marker. It is queued behind all data, so the
            // consumer sees it last. The put blocks if the queue is full.
            DecorFragment last = new DecorFragment(null);
            try {
                outputQueue.put(last);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <Front> void setFront(IMediaPoller<Front> poller) {

    }

    @Override
    public DecorFragment pull(long us) throws InterruptedException {
        if (PatchProxy.isSupport(new Object[]{new Long(us)}, this, changeQuickRedirect, false, 4307, new Class[]{Long.TYPE}, DecorFragment.class)) {
            return (DecorFragment) PatchProxy.accessDispatch(new Object[]{new Long(us)}, this, changeQuickRedirect, false, 4307, new Class[]{Long.TYPE}, DecorFragment.class);
        } else {
            try {
                // The timeout argument is not used; take waits without limit.
                return outputQueue.take();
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
        if (PatchProxy.isSupport(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4308, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4308, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            spareQueue.clear();
            // The ring restarts at slot 0 along with dropping queued fragments, so the first copy
            // after a seek reuses slot 0.
            index = 0;
            outputQueue.clear();
        }
    }
}
