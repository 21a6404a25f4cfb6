package com.bellaza.codec.recode;

import android.media.MediaFormat;

import com.bellaza.codec.MediaData;
import com.bellaza.codec.MediaSource;

/**
 * Takes the tracks and data a Recoder receives and writes them out.
 */
@Deprecated
public interface Encoder {
    void addTrack(Object track, MediaFormat format) throws MediaSource.MediaException;

    void push(MediaData data);

    void release();
}
