package com.bellaza.codec;

import java.nio.ByteBuffer;

/**
 * Media data in a ByteBuffer; the bytes in use run from offset to offset + size.
 */
public class NioFragment extends MediaData<ByteBuffer> {
    public NioFragment(FragmentMetaInfo meta) {
        super(meta);
    }

    @Override
    public void reset() {
        if (buffer != null && size >= 0 && offset + size <= buffer.capacity()) {
            buffer.limit(offset + size);
            buffer.position(offset);
        }
    }
}
