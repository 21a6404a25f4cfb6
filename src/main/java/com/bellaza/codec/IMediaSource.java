package com.bellaza.codec;

/**
 * A stage that hands its output to sinks.
 */
public interface IMediaSource<T> {
    /**
     * @param sink  the downstream stage
     * @param index which output the sink takes; for a MediaSource the track type
     *              (MediaSource.TRACK_VIDEO or MediaSource.TRACK_AUDIO)
     */
    void addSink(IMediaSink<T> sink, int index);
}
