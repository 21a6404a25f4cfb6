/*
 * Runs one encoder track on a thread of its own and hands finished output to a MediaMuxerWrapper.
 * The constructor registers with the muxer and blocks until run has started. Subclasses create the
 * codec in prepare, startRecording turns capture on, and each frameAvailableSoon adds one drain
 * request for run to serve. stopRecording makes run drain, signal end of stream, drain up to the
 * end-of-stream buffer, release the codec and stop the muxer if this track started it. mSync
 * guards the request flags and wakes the thread, and mIsCapturing turning false ends every encode
 * and drain loop.
 */
package com.bellaza.imageprocessor.record.hardencoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec encoder whose output a thread of its own drains into the
 * MediaMuxerWrapper. frameAvailableSoon asks for a drain; stopRecording ends the stream, drains
 * the rest and releases the codec on that thread. Failures go to the listener's onError.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    /**
     * 10 ms, the wait for each dequeue of an input or output buffer.
     */
    protected static final int TIMEOUT_USEC = 10000;

    /**
     * Error codes given to MediaEncoderListener.onError.
     */
    public static final int ERROR_PREPARE = 1;
    public static final int ERROR_ENCODE = 2;
    public static final int ERROR_AUDIO_RECORD = 3;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);

        void onError(MediaEncoder encoder, int errorCode);
    }

    protected final Object mSync = new Object();
    protected volatile boolean mIsCapturing;
    /**
     * Count of pending drains. frameAvailableSoon adds one and each pass of run takes one, so
     * three calls during a drain give three more drains.
     */
    private int mRequestDrain;
    protected volatile boolean mRequestStop;
    protected boolean mIsEOS;
    protected boolean mMuxerStarted;
    protected int mTrackIndex;
    protected MediaCodec mMediaCodec;
    protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;
    protected final MediaEncoderListener mListener;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private boolean mThreadRunning;
    /**
     * Makes reportError fire at most once per encoder.
     */
    private boolean mErrorReported;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        if (muxer == null) throw new NullPointerException("MediaMuxerWrapper is null");
        mWeakMuxer = new WeakReference<>(muxer);
        muxer.addEncoder(this);
        mListener = listener;
        synchronized (mSync) {
            // Waiting until run sets mThreadRunning means the thread has started before the
            // constructor returns. An interrupt ends the wait early.
            new Thread(this, getClass().getSimpleName()).start();
            while (!mThreadRunning) {
                try {
                    mSync.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Asks the encoder thread to drain the codec output. False while not recording or paused.
     */
    public boolean frameAvailableSoon() {
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        synchronized (mSync) {
            // Refused while not capturing, once a stop is asked for, or while the muxer is paused;
            // in these cases the thread is not woken.
            if (!mIsCapturing || mRequestStop || (muxer != null && muxer.isPaused())) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (mSync) {
            mRequestStop = false;
            mRequestDrain = 0;
            mThreadRunning = true;
            mSync.notifyAll();
        }
        while (true) {
            boolean localRequestStop;
            boolean localRequestDrain;
            synchronized (mSync) {
                localRequestStop = mRequestStop;
                // The flags are copied under the lock and acted on outside it, so drain never runs
                // while holding mSync.
                localRequestDrain = mRequestDrain > 0;
                if (localRequestDrain) {
                    mRequestDrain--;
                }
            }
            try {
                if (localRequestStop) {
                    // The first drain empties pending output. Then end of stream is signalled, and
                    // the second drain runs until the codec returns its END_OF_STREAM buffer.
                    drain();
                    signalEndOfInputStream();
                    drain();
                    release();
                    break;
                }
                if (localRequestDrain) {
                    drain();
                } else {
                    synchronized (mSync) {
                        // Checked again under the lock. Without this, a request made after the
                        // snapshot above would be missed and the thread would sleep with work
                        // pending.
                        if (!mRequestStop && mRequestDrain == 0) mSync.wait();
                    }
                }
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                Log.e(TAG, "encoder failed", e);
                // Any codec or muxer failure ends the thread after one ERROR_ENCODE report and a
                // release.
                reportError(ERROR_ENCODE);
                release();
                break;
            }
        }
        synchronized (mSync) {
            // Left set, so later frameAvailableSoon and stopRecording calls return at once.
            mRequestStop = true;
            mIsCapturing = false;
            mThreadRunning = false;
        }
    }

    public abstract void prepare() throws IOException;

    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (mSync) {
            // Ignored unless capturing and not already stopping, so repeated calls ask for a stop
            // only once.
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    protected void reportError(int errorCode) {
        if (mErrorReported) return;
        // Set before calling the listener, so an error raised from inside onError is not reported
        // again.
        mErrorReported = true;
        if (mListener != null) {
            try {
                mListener.onError(this, errorCode);
            } catch (Exception e) {
                Log.e(TAG, "onError", e);
            }
        }
    }

    /**
     * Runs on the encoder thread after the last drain.
     */
    protected void release() {
        try {
            if (mListener != null) {
                // onStopped runs before the codec is released. If the listener throws, the
                // exception is logged and release goes on.
                mListener.onStopped(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed onStopped", e);
        }
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
            } catch (Exception e) {
                Log.e(TAG, "failed releasing MediaCodec", e);
            }
            mMediaCodec = null;
        }
        // Only a track that added itself to the muxer stops it.
        if (mMuxerStarted) {
            MediaMuxerWrapper muxer = mWeakMuxer.get();
            if (muxer != null) {
                muxer.stop();
            }
            mMuxerStarted = false;
        }
    }

    /**
     * Ends the input: an empty buffer flagged as end of stream. Surface-fed encoders override it.
     */
    protected void signalEndOfInputStream() {
        encode(null, 0, getPTSUs());
    }

    /**
     * Queues raw input (PCM for audio); a length of 0 ends the stream.
     */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        // Returns without queuing when capture has ended or there is no codec.
        if (!mIsCapturing || mMediaCodec == null) return;
        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        while (mIsCapturing) {
            // Tries again every 10 ms until an input buffer frees up or capture ends.
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                if (buffer != null) {
                    inputBuffer.put(buffer);
                }
                // A length of 0 or below queues an empty buffer flagged END_OF_STREAM and sets
                // mIsEOS, which changes how drain treats timeouts.
                if (length <= 0) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /**
     * Writes every finished output buffer to the muxer; waits for the muxer to start once this
     * track's format is known.
     */
    protected void drain() {
        if (mMediaCodec == null) return;
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        if (muxer == null) {
            Log.w(TAG, "muxer is unexpectedly null");
            return;
        }
        ByteBuffer[] encoderOutputBuffers = mMediaCodec.getOutputBuffers();
        int count = 0;
        while (mIsCapturing) {
            int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Before end of stream, drain gives up after six timeouts in a row (about 60 ms),
                // and each written sample resets the count. Once mIsEOS is set, it keeps waiting
                // for the END_OF_STREAM buffer.
                if (!mIsEOS && ++count > 5) {
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mMediaCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mMuxerStarted) {
                    // The muxer takes one format per track, so a second format change counts as an
                    // encoder failure.
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat format = mMediaCodec.getOutputFormat();
                mTrackIndex = muxer.addTrack(this, format);
                mMuxerStarted = true;
                // If muxer.start returns false, this thread waits on the muxer's monitor in 100 ms
                // steps until isStarted is true or a stop is asked for. No output is dequeued
                // meanwhile.
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted() && !mRequestStop) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                }
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config went to the muxer with the format.
                    mBufferInfo.size = 0;
                }
                // Samples go to the muxer only once it has started. Empty and codec-config buffers
                // are just released.
                if (mBufferInfo.size != 0 && encodedData != null && mMuxerStarted) {
                    count = 0;
                    // Narrows the buffer to the valid bytes that mBufferInfo reports.
                    encodedData.position(mBufferInfo.offset);
                    encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
                    muxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                }
                // false: the output is not rendered to a surface.
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // This is the last buffer. Clearing mIsCapturing ends this loop, any encode
                    // loop and the audio capture loop.
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    /**
     * Presentation time from the muxer's clock, in microseconds.
     */
    protected long getPTSUs() {
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        // Without a muxer, the time falls back to System.nanoTime in microseconds.
        return muxer != null ? muxer.getTimeStamp().getPTSus() : System.nanoTime() / 1000L;
    }
}
