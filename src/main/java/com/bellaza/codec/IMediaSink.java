package com.bellaza.codec;

import android.media.MediaFormat;

/**
 * One stage of a media chain. The upstream stage hands over the stream format first
 * (setFormat), then the data one piece at a time (push), and ends the stream with release.
 */
public interface IMediaSink<T> {
    void prepare();

    MediaFormat getFormat();

    /**
     * @param track  what the format belongs to: the MediaExtractor of the track when it comes from
     *               a MediaSource, a codec or meta object further down the chain
     * @param format the stream format
     */
    void setFormat(Object track, MediaFormat format);

    boolean push(T data);

    void release();

    int getId();

    void setId(int id);

    /**
     * @param us   target position in microseconds
     * @param flag a MediaExtractor seek mode
     */
    void seek(long us, int flag);
}
