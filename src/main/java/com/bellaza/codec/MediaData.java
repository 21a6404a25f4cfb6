package com.bellaza.codec;

/**
 * A piece of media data: a buffer of T with the part in use (offset, size), its presentation
 * time in microseconds and an id (a track index or the codec buffer flags).
 */
public class MediaData<T> {
    public FragmentMetaInfo meta;
    public long pts;
    public int id;
    public T buffer;
    public int offset;
    public int size;

    public MediaData(FragmentMetaInfo meta) {
        this.meta = meta;
    }

    public void set(long pts, T buffer) {
        this.pts = pts;
        this.buffer = buffer;
    }

    public void pos(int offset, int size) {
        this.offset = offset;
        this.size = size;
    }

    public T data() {
        return buffer;
    }

    /**
     * Puts the buffer back to the state it was handed over in, after a reader has moved it.
     */
    public void reset() {
    }
}
