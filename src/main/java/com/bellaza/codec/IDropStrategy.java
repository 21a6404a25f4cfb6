package com.bellaza.codec;

/**
 * Decides on frames to drop from what was queued, what was taken and what the consumer reports.
 */
public interface IDropStrategy {
    void reset();

    void release();

    void queue(long pts);

    void poll(long pts);

    void feedback(long pts);
}
