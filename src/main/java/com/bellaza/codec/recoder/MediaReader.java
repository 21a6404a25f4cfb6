/*
 * Reads samples from a MediaExtractor, which arrives as the track object in setFormat, and pushes
 * each sample to the sink as a byte fragment. setFormat builds the fragment meta info: sample rate
 * and channels for audio, size and color format otherwise. It also forwards the format and
 * allocates the read buffer, so it must run before push. push ignores its argument and does not
 * advance the extractor.
 */
package com.bellaza.codec.recoder;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.bellaza.codec.FragmentMetaInfo;
import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaSource;
import com.bellaza.codec.NioFragment;

import java.nio.ByteBuffer;

public class MediaReader implements IMediaSink<NioFragment>, IMediaSource<NioFragment> {
    IMediaSink<NioFragment> sink;

    public MediaReader(IMediaSink<NioFragment> sink) {
        this.sink = sink;
    }

    @Override
    public void prepare() {
        sink.prepare();
    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    private MediaExtractor extractor;
    private FragmentMetaInfo metaInfo;

    @Override
    public void setFormat(Object track, MediaFormat format) {
        extractor = (MediaExtractor) track;
        if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            metaInfo = new FragmentMetaInfo(sampleRate, channelCount);
        } else {
            int w = format.getInteger(MediaFormat.KEY_WIDTH);
            int h = format.getInteger(MediaFormat.KEY_HEIGHT);
            // A missing color format is recorded as 0.
            int colorFormat = format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                    ? format.getInteger(MediaFormat.KEY_COLOR_FORMAT) : 0;
            metaInfo = new FragmentMetaInfo(w, h, colorFormat);
        }

        if (sink != null) {
            sink.setFormat(track, format);
        }

        // Sizes the single direct read buffer, so the format must carry a max input size.
        int maxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        buffer = ByteBuffer.allocateDirect(maxInputSize);
    }

    @Override
    public boolean push(NioFragment nioFragment) {
        buffer.clear();
        // readSampleData returns -1 when no sample remains, and that value reaches pos unchanged.
        int len = this.extractor.readSampleData(buffer, 0);
        long pts = this.extractor.getSampleTime();
        int flags = extractor.getSampleFlags();
        // Each push makes a new fragment, but all of them share the one read buffer.
        NioFragment f = new NioFragment(metaInfo);
        f.set(pts, buffer);
        f.pos(0, len);
        // The sink's result is returned as this push's result.
        return sink.push(f);
    }

    @Override
    public void addSink(IMediaSink<NioFragment> sink, int index) {
        this.sink = sink;
    }

    @Override
    public void release() {
        sink.release();
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public void seek(long time, int flags) {

    }
    private ByteBuffer buffer;
}
