/*
 * Sink that accepts every call and keeps nothing: push discards data and returns false, getFormat
 * returns null, getId returns 0, and the other methods do nothing.
 */
package com.bellaza.codec.chain;

import android.media.MediaFormat;

import com.bellaza.codec.IMediaSink;
import com.meituan.robust.ChangeQuickRedirect;

public class NoopSink<T> implements IMediaSink<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    @Override
    public void setFormat(Object id, MediaFormat format) {

    }

    @Override
    public boolean push(T data) {
        // false for every input, null included.
        return false;
    }

    @Override
    public void release() {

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

    }
}
