/*
 * Records the microphone into the AAC track of a MediaMuxerWrapper recording. prepare sets up a
 * mono 44.1 kHz AAC-LC encoder at 64 kbit/s. startRecording then starts AudioThread, which reads
 * 16-bit mono PCM from an AudioRecord, queues it through the base class's encode and calls
 * frameAvailableSoon so the encoder thread drains the output. Data read while the muxer is paused
 * is dropped. The loop ends when capture stops, a stop is asked for or the end of stream is
 * reached, and the AudioRecord is then stopped and released on that thread.
 */
package com.bellaza.imageprocessor.record.hardencoder;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * AAC track from the microphone: a capture thread reads PCM from an AudioRecord while recording
 * (skipping it while paused) and queues it into the encoder.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaAudioEncoder extends MediaEncoder {
    private static final String TAG = "MediaAudioEncoder";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int FRAMES_PER_BUFFER = 25;

    private AudioThread audioThread;

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    public void prepare() {
        // Clears the track, end-of-stream and muxer flags so drain starts as for a new stream.
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            // No input surface: PCM goes in through encode's input buffers.
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "prepare", e);
            // reportError sends ERROR_PREPARE at most once, and onPrepared is skipped.
            reportError(ERROR_PREPARE);
            return;
        }
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (Exception e) {
                Log.e(TAG, "onPrepared", e);
            }
        }
    }

    @Override
    void startRecording() {
        super.startRecording();
        // Starts at most one capture thread per encoder, and none if prepare left no codec.
        if (audioThread == null && mMediaCodec != null) {
            audioThread = new AudioThread();
            audioThread.start();
        }
    }

    @Override
    protected void release() {
        // The thread is not stopped here. The base release sets mIsCapturing to false, which ends
        // its read loop.
        audioThread = null;
        super.release();
    }

    private class AudioThread extends Thread {
        AudioThread() {
            super("AudioThread");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
            if (bufferSize < minBufferSize) {
                // Default is 1024 × 25 = 25600 bytes. If the platform minimum is larger, say 3584,
                // the size becomes (3584 / 1024 + 1) × 1024 × 2 = 8192 bytes.
                bufferSize = ((minBufferSize / SAMPLES_PER_FRAME) + 1) * SAMPLES_PER_FRAME * 2;
            }
            AudioRecord audioRecord = null;
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // Both checks send a record that cannot capture to the ERROR_AUDIO_RECORD path
                // below.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord not initialized");
                }
                audioRecord.startRecording();
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    throw new IllegalStateException("AudioRecord does not record");
                }
            } catch (Exception e) {
                // usually the microphone permission is missing
                Log.e(TAG, "AudioRecord failed", e);
                if (audioRecord != null) audioRecord.release();
                reportError(ERROR_AUDIO_RECORD);
                return;
            }
            try {
                ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                while (mIsCapturing && !mRequestStop && !mIsEOS) {
                    buf.clear();
                    // Reads up to SAMPLES_PER_FRAME bytes. A read into a ByteBuffer does not move
                    // the buffer's position.
                    int readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME);
                    MediaMuxerWrapper muxer = mWeakMuxer.get();
                    // While the muxer is paused, data is still read but dropped, so nothing from
                    // the paused span is encoded.
                    if (readBytes > 0 && (muxer == null || !muxer.isPaused())) {
                        // Setting the position to the count and then flipping gives position 0 and
                        // limit readBytes. The buffer then spans exactly the bytes read, which is
                        // what encode copies into the codec.
                        buf.position(readBytes);
                        buf.flip();
                        try {
                            encode(buf, readBytes, getPTSUs());
                        } catch (Exception e) {
                            // the codec was ended or released while this thread was reading
                            Log.w(TAG, "encode after end of stream", e);
                            break;
                        }
                        frameAvailableSoon();
                    }
                }
                // One last drain request after the loop. frameAvailableSoon returns false if
                // capture has already stopped.
                frameAvailableSoon();
            } finally {
                // Runs on every way out of the loop, including the break after a failed encode.
                audioRecord.stop();
                audioRecord.release();
            }
        }
    }
}
