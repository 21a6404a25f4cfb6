/*
 * Converts each incoming RawFragment into a DecorFragment with the same meta, pts and buffer, and
 * hands it to one downstream sink. A null push is the end-of-stream marker and is forwarded as is.
 * Format, prepare, seek and release calls go straight to the sink, and the last format is also
 * kept so getFormat can report it.
 */
package com.bellaza.codec;

import android.media.MediaFormat;

public class RawToDecor implements IMediaSink<RawFragment>, IMediaSource<DecorFragment> {
    private IMediaSink<DecorFragment> sink;

    private int streamId;

    private MediaFormat format;

    public RawToDecor(IMediaSink<DecorFragment> sink) {
        this.sink = sink;
    }

    @Override
    public synchronized boolean push(RawFragment rf) {
        // 结束帧透传
        if (rf == null) {
            sink.push(null);
            return true;
        }
        // 转换为DecorFragment并送给下游
        DecorFragment dec = new DecorFragment(rf.meta);
        // The pts and buffer are carried over unchanged, so downstream timing matches the raw
        // input.
        dec.set(rf.pts, rf.buffer);
        // The new fragment covers bytes 0 to rf.size, so data before size stays visible
        // downstream.
        dec.pos(0, rf.size);
        if (sink != null) sink.push(dec);
        return true;
    }

    @Override
    public void setFormat(Object meta, MediaFormat format) {
        // Stored before forwarding so getFormat returns what downstream was told.
        this.format = format;
        sink.setFormat(meta, format);
    }

    public void setState(int state, long time) {

    }

    @Override
    public void prepare() {
        sink.prepare();
    }

    @Override
    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public void release() {
        if (sink != null) sink.release();
    }

    @Override
    public void seek(long time, int flag){
        sink.seek(time, flag);
    }

    @Override
    public void addSink(IMediaSink<DecorFragment> sink, int flag) {
        // Replaces the constructor's sink rather than adding a second one; flag is ignored.
        this.sink = sink;
    }

    @Override
    public int getId() {
        return streamId;
    }

    @Override
    public void setId(int id) {
        streamId = id;
    }
}
