package com.bellaza.app.mv.harddecoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * One configured decoder fed sample by sample from a MediaExtractor. writeSample queues input
 * without blocking; peekSample looks at the next decoded output and popSample hands it to the
 * OutputSampleListener and releases it (rendering it to the codec's surface when asked).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaCodecWrapper {

    public interface OutputFormatChangedListener {
        void outputFormatChanged(MediaCodecWrapper sender, MediaFormat newFormat);
    }

    public interface OutputSampleListener {
        void outputSample(MediaCodecWrapper sender, MediaCodec.BufferInfo info, ByteBuffer buffer);
    }

    private MediaCodec mDecoder;
    private final MediaFormat mTrackFormat;
    private OutputFormatChangedListener mOutputFormatChangedListener;
    private OutputSampleListener mOutputSampleListener;

    /**
     * Output buffer taken by peekSample and not yet given back by popSample; -1 when none.
     */
    private int mPendingOutputIndex = -1;
    private final MediaCodec.BufferInfo mPendingOutputInfo = new MediaCodec.BufferInfo();

    /**
     * The codec must be configured; it is started here.
     */
    public MediaCodecWrapper(MediaCodec codec, MediaFormat trackFormat) {
        mDecoder = codec;
        mTrackFormat = trackFormat;
        mDecoder.start();
    }

    public MediaFormat getTrackFormat() {
        return mTrackFormat;
    }

    public void setOutputFormatChangedListener(OutputFormatChangedListener listener) {
        mOutputFormatChangedListener = listener;
    }

    public void setOutputSampleListener(OutputSampleListener listener) {
        mOutputSampleListener = listener;
    }

    /**
     * Copies the extractor's current sample into a free input buffer. Returns false when no input
     * buffer is free, in which case the caller offers the same sample again later.
     */
    public boolean writeSample(MediaExtractor extractor, boolean isSecure, long presentationTimeUs, int flags) {
        if (mDecoder == null) {
            return false;
        }
        int index = mDecoder.dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = mDecoder.getInputBuffer(index);
        int size = extractor.readSampleData(buffer, 0);
        if (size < 0) {
            mDecoder.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else if (isSecure) {
            MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
            extractor.getSampleCryptoInfo(cryptoInfo);
            mDecoder.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
        } else {
            mDecoder.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
        }
        return true;
    }

    /**
     * Fills out with the next decoded output, if any; out.size stays 0 when nothing is ready.
     * Returns true when an output is waiting for popSample.
     */
    public boolean peekSample(MediaCodec.BufferInfo out) {
        if (mDecoder == null) {
            return false;
        }
        if (mPendingOutputIndex < 0) {
            int index = mDecoder.dequeueOutputBuffer(mPendingOutputInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mOutputFormatChangedListener != null) {
                    mOutputFormatChangedListener.outputFormatChanged(this, mDecoder.getOutputFormat());
                }
            } else if (index >= 0) {
                mPendingOutputIndex = index;
            }
        }
        if (mPendingOutputIndex < 0) {
            return false;
        }
        out.set(mPendingOutputInfo.offset, mPendingOutputInfo.size, mPendingOutputInfo.presentationTimeUs, mPendingOutputInfo.flags);
        return true;
    }

    /**
     * Passes the waiting output to the sample listener and releases it. Returns false when no
     * output was waiting.
     */
    public boolean popSample(boolean render) {
        if (mDecoder == null) {
            return false;
        }
        if (mPendingOutputIndex < 0) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            if (!peekSample(info)) {
                return false;
            }
        }
        int index = mPendingOutputIndex;
        mPendingOutputIndex = -1;
        ByteBuffer buffer = mDecoder.getOutputBuffer(index);
        // A codec that renders to a surface has no readable output buffer.
        if (buffer != null && mOutputSampleListener != null) {
            buffer.position(mPendingOutputInfo.offset);
            buffer.limit(mPendingOutputInfo.offset + mPendingOutputInfo.size);
            mOutputSampleListener.outputSample(this, mPendingOutputInfo, buffer);
        }
        mDecoder.releaseOutputBuffer(index, render);
        return true;
    }

    /**
     * May be called more than once; later calls do nothing.
     */
    public void stopAndRelease() {
        if (mDecoder == null) {
            return;
        }
        try {
            mDecoder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mDecoder.release();
        mDecoder = null;
        mPendingOutputIndex = -1;
    }
}
