/*
 * Adapts an Encoder into a sink stage by passing track formats and media data straight to it. If
 * adding a track fails, the encoder is released and its reference cleared. After that, pushes are
 * dropped but still report true. The remaining lifecycle methods do nothing.
 */
package com.bellaza.codec.recode;

import android.media.MediaFormat;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.MediaData;
import com.bellaza.codec.MediaSource;

@Deprecated
public class Recoder implements IMediaSink {
    Encoder encoder;

    public void setEncoder(Encoder e) {
        encoder = e;
    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    @Override
    public void setFormat(Object track, MediaFormat format) {
        try {
            encoder.addTrack(track, format);
        } catch (MediaSource.MediaException e) {
            e.printStackTrace();
            // Releasing here clears encoder, so every later push is skipped.
            release();
        }
    }

    public void setState(int state, long data) {

    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public void release() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    @Override
    public boolean push(Object data) {
        // Any pushed object is cast to MediaData before it reaches the encoder.
        if (encoder != null)
            encoder.push((MediaData) data);
        return true;
    }

    @Override
    public void seek(long time, int flags) {

    }
}
