/*
 * Runs an Android MediaCodec encoder between an upstream source of byte fragments and a downstream
 * sink. setFormat creates, configures and starts the codec, first turning video formats into an
 * AVC encoding format, and push needs that codec. Each push blocks for a free input buffer, queues
 * the fragment, and then drains at most one output buffer to the sink. release signals end of
 * stream, drains until the end flag shows or output stays idle, then releases the sink and the
 * codec.
 */
package com.bellaza.codec.recoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaSource;
import com.bellaza.codec.NioFragment;

import java.nio.ByteBuffer;

public class MediaEncoder implements IMediaSink<NioFragment>, IMediaSource<NioFragment> {


    MediaCodec codec;
    private ByteBuffer[] inputBuffers, outputBuffers;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    boolean outputFormatReady;

    IMediaSink<NioFragment> sink;

    public MediaEncoder(IMediaSink<NioFragment> sink) {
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

    @Override
    public void setFormat(Object track, MediaFormat format) {
        // Only the first call with a non-null track builds a codec; later calls return at once.
        if (codec != null) return;
        if (track == null) return;

        format = toEncoderFormat(format);

        final String mimeType = format.getString("mime");
        try {
            codec = MediaCodec.createEncoderByType(mimeType);
            codec.configure(format,null,null,MediaCodec.CONFIGURE_FLAG_ENCODE);

            codec.start();
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One Bundle is reused for every sync-frame request.
     */
    Bundle params = new Bundle();

    void requestSyncFrame() {
        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        this.codec.setParameters(params);
    }

    @Override
    public boolean push(NioFragment nioFragment) {
        // A timeout of -1 waits indefinitely for an input buffer.
        int inputBufId = this.codec.dequeueInputBuffer(-1);
        if (inputBufId >= 0) {
            // Runs on every queued input, so each frame asks the encoder for a key frame.
            requestSyncFrame();
            // Copies the fragment buffer from its position to its limit; clear afterwards resets
            // the codec buffer for reuse.
            inputBuffers[inputBufId].put(nioFragment.buffer);
            this.codec.queueInputBuffer(inputBufId, 0, nioFragment.size, nioFragment.pts, 0);
            inputBuffers[inputBufId].clear();
        }

        drainOutput();
        // Reports false whether or not input was queued or output forwarded.
        return false;
    }

    // Returns true when an encoded buffer was handed to the sink
    private boolean drainOutput() {
        // Waits up to 10,000 microseconds (10 ms) for encoded output.
        int outBufId = codec.dequeueOutputBuffer(bufferInfo, 10000);
        if (outBufId >= 0) {
            boolean ret = false;
            // Buffers dequeued before the format-changed signal are released without reaching the
            // sink.
            if (outputFormatReady) {
                // The same outputFragment object is reused for every buffer. The codec buffer goes
                // back to the codec once sink.push returns, so the sink must use the data within
                // that call.
                outputFragment.set(bufferInfo.presentationTimeUs, outputBuffers[outBufId]);
                outputFragment.pos(0, outputBuffers[outBufId].limit());
                // The id field carries the codec's buffer flags, such as key frame or end of
                // stream.
                outputFragment.id = bufferInfo.flags;
                sink.push(outputFragment);
                outputBuffers[outBufId].clear();
                ret = true;
            }
            codec.releaseOutputBuffer(outBufId, false);

            return ret;
        }
        if (outBufId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            outputFormatReady = true;
            sink.setFormat(0, codec.getOutputFormat());
        } else if (outBufId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = codec.getOutputBuffers();
        }

        return false;
    }


    NioFragment outputFragment = new NioFragment(null);

    @Override
    public void release() {
        // Waits up to 100 ms for an input buffer; if none frees up, no end-of-stream marker is
        // queued and only the idle limit ends the loop.
        int inputBufId = codec.dequeueInputBuffer(100000);
        if (inputBufId >= 0) {
            codec.queueInputBuffer(inputBufId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        int idle = 0;
        // Each drain updates bufferInfo.flags. Fifty drains in a row that forward nothing, each
        // waiting up to 10 ms, end the loop after about half a second.
        while ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 && idle < 50) {
            idle = drainOutput() ? 0 : idle + 1;
        }
        sink.release();
        if (codec != null) {
            codec.stop();
            codec.release();
        }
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

    @Override
    public void addSink(IMediaSink<NioFragment> sink, int index) {
        this.sink = sink;
    }

    MediaFormat toEncoderFormat(MediaFormat format) {
        String mimeType = format.getString(MediaFormat.KEY_MIME);

        // Non-video formats are returned unchanged.
        if (mimeType.startsWith("video/")) {
            MediaFormat videoFormat = format;
            int w = format.getInteger(MediaFormat.KEY_WIDTH);
            int h = format.getInteger(MediaFormat.KEY_HEIGHT);
            // Video output is always AVC at the input's width and height, whatever the input type.
            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
            int fps = 30;
            // For 1280x720 this gives 1280*720*32*30/100 = 8,847,360 bps. The product is computed
            // as a long, so sizes such as 3840x2160 do not overflow before the division.
            int bitrate = (int) ((long) w * h * 32 * fps / 100);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // Requests a key frame at least every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, videoFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        }

        return format;
    }
}
