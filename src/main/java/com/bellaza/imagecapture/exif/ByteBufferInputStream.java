/*
 * Exposes a ByteBuffer as an InputStream that reads from the buffer's current position and
 * advances it, so the stream and any other user of the buffer share one position. End of stream is
 * reported as -1 once no bytes remain.
 */
package com.bellaza.imagecapture.exif;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * InputStream that reads the remaining bytes of a ByteBuffer.
 */
public class ByteBufferInputStream extends InputStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ByteBuffer buffer;
    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5615, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5615, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Masking with 255 maps the signed byte into the InputStream range 0 to 255, so byte
            // -1 comes back as 255 and cannot be mistaken for the -1 end marker.
            return !this.buffer.hasRemaining()?-1:this.buffer.get() & 255;
        }
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        int result;
        if (PatchProxy.isSupport(new Object[]{data, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 5616, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            result = ((Integer)PatchProxy.accessDispatch(new Object[]{data, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 5616, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            if(this.buffer.hasRemaining()) {
                // Copies at most what remains: with length 10 and 4 bytes left, 4 bytes are copied
                // and 4 is returned.
                result = Math.min(length, this.buffer.remaining());
                this.buffer.get(data, offset, result);
            } else {
                result = -1;
            }
        }
        return result;
    }
}
