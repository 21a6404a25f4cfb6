/*
 * Fans each sink call out to two sinks, first and then second, so one producer can feed both. push
 * hands the same data object to both in turn and calls data.reset() after each, returning true
 * whatever either sink returns. The sinks come from the constructor or from addSink, and the
 * format last set is kept here for getFormat.
 */
package com.bellaza.codec.chain;

import android.media.MediaFormat;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaSource;
import com.bellaza.codec.MediaData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SinkDispatcher<T extends MediaData> implements IMediaSink<T>, IMediaSource<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    IMediaSink<T> first;
    IMediaSink<T> second;

    private MediaFormat format;

    /**
     * prepare, setFormat, push and release call both sinks without a null check, so both must be
     * set before them; only seek skips a null sink.
     */
    public SinkDispatcher(IMediaSink<T> first, IMediaSink<T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4336, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4336, new Class[0], Void.TYPE);
        } else {
            first.prepare();
            second.prepare();
        }
    }

    @Override
    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public void setFormat(Object id, MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{id, format}, this, changeQuickRedirect, false, 4337, new Class[]{Object.class, MediaFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, format}, this, changeQuickRedirect, false, 4337, new Class[]{Object.class, MediaFormat.class}, Void.TYPE);
        } else {
            this.format = format;

            first.setFormat(id, format);
            second.setFormat(id, format);
        }
    }

    public void setState(int state, long options) {

    }

    @Override
    public boolean push(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4338, new Class[]{MediaData.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4338, new Class[]{MediaData.class}, Boolean.TYPE);
        } else {
            // The first sink gets data as the caller passed it; reset runs after each push, so the
            // second sink gets it after the first push and one reset. Null reaches both sinks and
            // is never reset.
            first.push(data);
            if (data != null) {
                data.reset();
            }
            second.push(data);
            if (data != null) {
                data.reset();
            }
            // Both sinks' results are ignored, so a false from either, such as NoopSink's, is not
            // reported.
            return true;
        }

    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4339, new Class[0], Void.TYPE);
        } else {
            first.release();
            second.release();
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
        if (PatchProxy.isSupport(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4340, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(us), new Integer(off)}, this, changeQuickRedirect, false, 4340, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (first != null) {
                first.seek(us, off);
            }
            if (second != null) {
                second.seek(us, off);
            }
        }
    }

    @Override
    public void addSink(IMediaSink<T> sink, int id) {
        // Fills first if it is empty and otherwise overwrites second; id is ignored. From (null,
        // null), adding a then b gives first a and second b, and adding c then replaces b.
        if (first == null) {
            first = sink;
        } else {
            second = sink;
        }
    }
}
