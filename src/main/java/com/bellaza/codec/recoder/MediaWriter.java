/*
 * Writes encoded samples into one track of the package's MediaMuxer. setFormat registers the track
 * and keeps the returned index. Each push copies the fragment's timestamp, byte count and id into
 * one reused BufferInfo, then hands the buffer to writeSample under that index. release ends that
 * track. setFormat must run first, since trackIndex is 0 until it does.
 */
package com.bellaza.codec.recoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.NioFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaWriter implements IMediaSink<NioFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Buffer info.
     */
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private final MediaMuxer muxer;
    private int trackIndex;

    /**
     * Instantiates a new Media writer.
     *
     * @param muxer the muxer
     */
    public MediaWriter(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    @Override
    public void setFormat(Object from, MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{from, format}, this, changeQuickRedirect, false, 4400, new Class[]{Object.class, MediaFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from, format}, this, changeQuickRedirect, false, 4400, new Class[]{Object.class, MediaFormat.class}, Void.TYPE);
        } else {
            trackIndex = muxer.onAddTrack(format);
        }
    }

    @Override
    public boolean push(NioFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 4401, new Class[]{NioFragment.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 4401, new Class[]{NioFragment.class}, Boolean.TYPE)).booleanValue();
        } else {
            bufferInfo.presentationTimeUs = fragment.pts;
            bufferInfo.offset = 0;
            bufferInfo.size = fragment.buffer.limit();
            // The fragment id goes through as the sample flags, so producers must put the codec
            // buffer flags in id; RedrawEncoder's drain does this.
            bufferInfo.flags = fragment.id;
            // Fragments of 4 bytes or fewer are dropped. For example, a limit of 4 writes nothing,
            // yet push still returns true.
            if (bufferInfo.size > 4) {
                muxer.writeSample(trackIndex, fragment.buffer, bufferInfo);
            }
            return true;
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4402, new Class[0], Void.TYPE);
        } else {
            // Ends the track registered in setFormat; if called before setFormat, it ends index 0.
            muxer.onEndTrack(trackIndex);
        }
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void seek(long timeUs, int skipDelta) {

    }
}
