/*
 * Each check call starts a new background thread that runs canRecord once and posts the boolean
 * result through a Handler on the main looper. canRecord creates, starts, reads and releases its
 * own AudioRecord, so checks share no state.
 */
package com.bellaza.infashion.lib.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * Checks whether the microphone can really record: some systems hand out an AudioRecord even when
 * recording is refused, so the check starts one and reads a buffer from it. The work runs on a
 * background thread; the answer comes back on the main thread.
 */
public class VoiceUtil {

    private static final int SAMPLE_RATE = 44100;

    public interface Callback {
        void onCallback(boolean hasPermission);
    }

    public static VoiceUtil build() {
        return new VoiceUtil();
    }

    public void check(final Callback callback) {
        // Bound to the main looper, so check can be called from any thread and the callback still
        // arrives on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = canRecord();
                // A null callback still runs the recording probe, but its result is dropped.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallback(result);
                        }
                    });
                }
            }
        }, "voice-check").start();
    }

    private boolean canRecord() {
        AudioRecord record = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                // Fallback when the minimum size comes back as an error code: 44100 / 10 * 2 =
                // 8820 bytes, a tenth of a second of 16-bit mono.
                bufferSize = SAMPLE_RATE / 10 * 2;
            }
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            // Two bytes per 16-bit sample, so the short buffer holds bufferSize / 2 samples.
            short[] buffer = new short[bufferSize / 2];
            int read = record.read(buffer, 0, buffer.length);
            // read returns negative error codes on failure; zero samples also counts as no
            // permission.
            return read > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                try {
                    // stop runs only while recording, and release runs whenever a record was
                    // created, so the microphone is freed on each such path.
                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        record.stop();
                    }
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }
}
