/*
 * Adapts a ByteBuffer to the InputStream interface: every read consumes bytes from the buffer's
 * current position, and -1 is returned once the buffer has nothing remaining.
 */
package com.bellaza.camera.exif;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An InputStream that reads its data from a ByteBuffer.
 */
class ByteBufferInputStream extends InputStream {
    private ByteBuffer mBuf;

    public ByteBufferInputStream(ByteBuffer buf) {
        mBuf = buf;
    }

    public int read() {
        // Masking with 0xFF turns the signed byte into 0..255, so a byte of value -1 is never
        // mistaken for end of stream.
        return !mBuf.hasRemaining() ? -1 : mBuf.get() & 0xFF;
    }

    public int read(byte[] bytes, int off, int len) {
        if (!mBuf.hasRemaining()) {
            return -1;
        }

        // The length is clamped so a request larger than what remains returns only the remaining
        // bytes, for example 3 when 100 are asked and 3 are left.
        len = Math.min(len, mBuf.remaining());
        mBuf.get(bytes, off, len);
        return len;
    }
}
