/*
 * Forwards each sink call unchanged to the one downstream sink fixed at construction and returns
 * that sink's results, so it can sit in a chain without altering data, format or ids. addSink
 * ignores its arguments, so the downstream cannot be replaced later. Every forwarded call passes
 * the PatchProxy check before it reaches downstream.
 */
package com.bellaza.codec.chain;

import android.media.MediaFormat;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Passer<T> implements IMediaSink<T>, IMediaSource<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    IMediaSink<T> downstream;

    /**
     * downstream is not checked for null; a null sink makes the first forwarded call throw
     * NullPointerException.
     */
    public Passer(IMediaSink<T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4315, new Class[0], Void.TYPE);
        } else {
            downstream.prepare();
        }
    }

    @Override
    public MediaFormat getFormat() {
        // Passer keeps no format of its own, so this returns whatever setFormat last stored in the
        // downstream, or whatever that sink reports.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0], MediaFormat.class) ? (MediaFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0], MediaFormat.class) : downstream.getFormat();
    }

    @Override
    public void setFormat(Object id, MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{id, format}, this, changeQuickRedirect, false, 4317, new Class[]{Object.class, MediaFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, format}, this, changeQuickRedirect, false, 4317, new Class[]{Object.class, MediaFormat.class}, Void.TYPE);
        } else {
            downstream.setFormat(id, format);
        }
    }

    @Override
    public boolean push(T data) {
        // The downstream's own result is returned, so a false from it, such as NoopSink's, reaches
        // the caller.
        return PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4318, new Class[]{Object.class}, Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4318, new Class[]{Object.class}, Boolean.TYPE) : downstream.push(data);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4319, new Class[0], Void.TYPE);
        } else {
            downstream.release();
        }
    }

    @Override
    public int getId() {
        // The id lives in the downstream; setId writes there and getId reads back whatever that
        // sink reports.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4320, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4320, new Class[0], Integer.TYPE) : downstream.getId();
    }

    @Override
    public void setId(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 4321, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 4321, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            downstream.setId(id);
        }
    }

    @Override
    public void seek(long us, int off) {
        if (PatchProxy.isSupport(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4322, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4322, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            downstream.seek(us, off);
        }
    }

    /**
     * Takes no action, so sink and id are dropped and data still goes only to downstream.
     */
    @Override
    public void addSink(IMediaSink<T> sink, int id) {

    }
}
