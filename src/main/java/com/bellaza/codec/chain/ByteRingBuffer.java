package com.bellaza.codec.chain;

/**
 * Fixed-size byte FIFO over a circular array. Not thread safe; callers lock around it.
 */
public class ByteRingBuffer {
    private final byte[] data;
    private int readPos;
    private int used;

    public ByteRingBuffer(int capacity) {
        data = new byte[capacity];
    }

    public int getUsed() {
        return used;
    }

    public int getFree() {
        return data.length - used;
    }

    /**
     * Writes as many of len bytes as fit and returns that count.
     */
    public int write(byte[] src, int off, int len) {
        int n = Math.min(len, getFree());
        int writePos = (readPos + used) % data.length;
        int first = Math.min(n, data.length - writePos);
        System.arraycopy(src, off, data, writePos, first);
        if (n > first) {
            System.arraycopy(src, off + first, data, 0, n - first);
        }
        used += n;
        return n;
    }

    /**
     * Reads up to len bytes and returns how many were read.
     */
    public int read(byte[] dst, int off, int len) {
        int n = Math.min(len, used);
        int first = Math.min(n, data.length - readPos);
        System.arraycopy(data, readPos, dst, off, first);
        if (n > first) {
            System.arraycopy(data, 0, dst, off + first, n - first);
        }
        readPos = (readPos + n) % data.length;
        used -= n;
        return n;
    }
}
