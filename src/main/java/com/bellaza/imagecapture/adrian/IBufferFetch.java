/*
 * Narrows IFrameFetch to frames delivered as a java.nio ByteBuffer.
 */
package com.bellaza.imagecapture.adrian;

import java.nio.ByteBuffer;

public interface IBufferFetch extends IFrameFetch<ByteBuffer> {
    public int onFetched(ByteBuffer buffer);
}
