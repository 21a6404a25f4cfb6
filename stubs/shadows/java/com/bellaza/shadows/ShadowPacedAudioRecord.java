package com.bellaza.shadows;

import android.media.AudioFormat;
import android.media.AudioRecord;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's microphone (AudioRecord) in place of Robolectric's: silence, read at a microphone's
 * pace. A read returns once the audio it asks for has been recorded, in real time from start(), as
 * on a device; Robolectric's returns at once, so a camera recording of a few seconds took in
 * gigabytes of silence. The buffer a read fills is left as it is (silence in a new buffer).
 * Registered with `shadows=` in robolectric.properties.
 */
@Implements(AudioRecord.class)
public class ShadowPacedAudioRecord {

    @RealObject
    private AudioRecord record;
    private long startNanos;
    private long bytesRead;

    /** As Robolectric's: a quarter of a second of audio. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        int frameSize;
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                frameSize = 2;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                frameSize = 2 * channelCount;
                break;
            default:
                return AudioRecord.ERROR_BAD_VALUE;
        }
        return frameSize * (sampleRateInHz / 4);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        startNanos = System.nanoTime();
        bytesRead = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        return paced(sizeInBytes);
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        return paced(sizeInShorts * 2) / 2;
    }

    @Implementation
    protected int native_read_in_float_array(float[] audioData, int offsetInFloats, int sizeInFloats, boolean isBlocking) {
        return paced(sizeInFloats * 4) / 4;
    }

    @Implementation
    protected int native_read_in_direct_buffer(Object jBuffer, int sizeInBytes, boolean isBlocking) {
        return paced(sizeInBytes);
    }

    /** Waits until the bytes read so far have been recorded, at the record's rate. */
    private int paced(int bytes) {
        int sampleBytes = record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1
                : record.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        long bytesPerSecond = (long) record.getSampleRate() * record.getChannelCount() * sampleBytes;
        bytesRead += bytes;
        long waitNanos = startNanos + bytesRead * 1_000_000_000L / bytesPerSecond - System.nanoTime();
        if (waitNanos > 0) {
            try {
                Thread.sleep(waitNanos / 1_000_000L, (int) (waitNanos % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return bytes;
    }
}
