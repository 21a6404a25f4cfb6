package com.bellaza.codec;

import android.media.MediaFormat;

/**
 * A stage the consumer pulls from instead of being pushed to.
 */
public interface IMediaPoller<T> {
    MediaFormat getFormat();

    /**
     * Waits for the next piece; returns null when none came in time.
     */
    T pull(long us) throws InterruptedException;

    /**
     * Tells the poller the consumer has got to the given timestamp.
     */
    void feedback(long ts);

    /**
     * The poller this one is fed from.
     */
    <Front> void setFront(IMediaPoller<Front> poller);
}
