/*
 * Sits between a sample reader and a consumer. setFormat builds and starts the codec once, and
 * push feeds one compressed fragment and drains whatever output is ready. release sends end of
 * stream, drains until the codec signals it, then releases the sink before the codec. Output
 * handling lives in drainOutput, which also forwards format changes to the sink as setFormat(this,
 * format), so the sink gets its format before the first decoded data. seek flushes the codec and
 * passes the seek on down the chain.
 */
package com.bellaza.codec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Decodes the compressed samples pushed in with a MediaCodec. Without a surface every decoded
 * buffer (PCM, or YUV frames) goes to the sink as a NioFragment; with one, each frame is pushed
 * to the sink (for its time stamp) and then rendered into the surface.
 */
public class MediaDecoder implements IMediaSink<NioFragment>, IMediaSource<NioFragment> {
    private static final String TAG = "MediaDecoder";
    /**
     * Ten milliseconds of waiting for a codec buffer; release waits ten times this for its
     * end-of-stream input slot.
     */
    private static final long TIMEOUT_US = 10000;

    private IMediaSink<NioFragment> sink;
    private final Lazy<SurfaceTexture> surfaceProvider;
    private Surface surface;
    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Reused for every output buffer, and its meta is replaced when the output format changes, so
     * the sink must not keep it past push.
     */
    private NioFragment outputFragment = new NioFragment(null);
    private MediaFormat inputFormat;
    private boolean outputEnded;
    private int id;

    public MediaDecoder(IMediaSink<NioFragment> sink) {
        this(sink, null);
    }

    /**
     * @param surface where video frames are rendered, looked up when the decoder is set up; null
     *                to hand decoded buffers to the sink
     */
    public MediaDecoder(IMediaSink<NioFragment> sink, Lazy<SurfaceTexture> surface) {
        this.sink = sink;
        this.surfaceProvider = surface;
    }

    @Override
    public void prepare() {
        if (sink != null) sink.prepare();
    }

    @Override
    public MediaFormat getFormat() {
        return inputFormat;
    }

    @Override
    public void setFormat(Object track, MediaFormat format) {
        // Only the first non-null format sets the codec up; later calls are ignored.
        if (codec != null || format == null) return;
        inputFormat = format;
        try {
            if (surfaceProvider != null) {
                SurfaceTexture texture = surfaceProvider.refid();
                if (texture != null) {
                    // A Surface made here is owned by the decoder and released in releaseCodec.
                    surface = new Surface(texture);
                }
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, surface, null, 0);
            codec.start();
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        } catch (Exception e) {
            Log.e(TAG, "decoder setup failed for " + format, e);
            // After a failed setup codec stays null, so push returns false for every fragment.
            releaseCodec();
        }
    }

    @Override
    public boolean push(NioFragment fragment) {
        if (codec == null || fragment == null) return false;
        try {
            int index;
            // Drains while waiting for input so a full output side can't block the input side.
            while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                // Gives up only once output has reached end of stream and no input slot is free;
                // otherwise it keeps waiting and draining.
                if (!drainOutput(0)) {
                    if (outputEnded) return false;
                }
            }
            ByteBuffer input = inputBuffers[index];
            input.clear();
            // reset puts the fragment's buffer back as the source handed it over, so put copies
            // its bytes from the start.
            fragment.reset();
            input.put(fragment.buffer);
            codec.queueInputBuffer(index, 0, fragment.size, fragment.pts, 0);
            while (drainOutput(0)) ;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "decode failed", e);
            return false;
        }
    }

    /**
     * Hands at most one output buffer on; true when one was handled.
     */
    private boolean drainOutput(long timeoutUs) {
        int index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = codec.getOutputFormat();
            outputFragment = new NioFragment(MediaSource.metaOf(format));
            if (sink != null) sink.setFormat(this, format);
            return true;
        }
        if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = codec.getOutputBuffers();
            return true;
        }
        if (index < 0) {
            return false;
        }
        // With a surface the output bytes are not read, so the fragment carries a null buffer and
        // only its time stamp, offset, size and flags mean anything.
        ByteBuffer output = surface != null ? null : outputBuffers[index];
        if (bufferInfo.size > 0 && sink != null) {
            if (output != null) {
                // The limit is set before the position because a position can't exceed the current
                // limit; offset 16 and size 100 give the window 16 to 116.
                output.limit(bufferInfo.offset + bufferInfo.size);
                output.position(bufferInfo.offset);
            }
            outputFragment.set(bufferInfo.presentationTimeUs, output);
            outputFragment.pos(bufferInfo.offset, bufferInfo.size);
            // id holds the codec flags, so the sink can see end of stream or key frames.
            outputFragment.id = bufferInfo.flags;
            sink.push(outputFragment);
        }
        // Only frames with data are rendered, and this happens after the push, so the sink sees
        // the time stamp before the frame shows.
        codec.releaseOutputBuffer(index, surface != null && bufferInfo.size > 0);
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            outputEnded = true;
        }
        return true;
    }

    /**
     * Ends the stream: the decoder is flushed to the sink, then the sink is released.
     */
    @Override
    public void release() {
        if (codec != null) {
            try {
                // Waits up to 100 ms for an input slot for the end-of-stream marker; if none
                // comes, the flush is skipped.
                int index = codec.dequeueInputBuffer(TIMEOUT_US * 10);
                if (index >= 0) {
                    codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    int idle = 0;
                    // Stops after 50 empty waits in a row (about half a second) in case the codec
                    // never signals end of stream.
                    while (!outputEnded && idle < 50) {
                        idle = drainOutput(TIMEOUT_US) ? 0 : idle + 1;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "flush at end failed", e);
            }
        }
        // The sink is released only after the last decoded data has been pushed to it.
        if (sink != null) sink.release();
        releaseCodec();
    }

    private void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                Log.w(TAG, "stop decoder", e);
            }
            codec.release();
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void seek(long us, int flag) {
        if (codec != null) {
            try {
                // flush drops queued input and pending output; clearing outputEnded lets push feed
                // the codec again from the new position.
                codec.flush();
                outputEnded = false;
            } catch (Exception e) {
                Log.w(TAG, "flush on seek", e);
            }
        }
        if (sink != null) sink.seek(us, flag);
    }

    @Override
    public void addSink(IMediaSink<NioFragment> sink, int index) {
        // index is ignored: there is one sink, which replaces the one given to the constructor.
        this.sink = sink;
    }
}
