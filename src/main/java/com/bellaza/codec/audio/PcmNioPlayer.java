/*
 * Plays PCM fragments through a streaming AudioTrack. setFormat builds a 16-bit track from the
 * format's sample rate and channel count, with the minimum buffer size, and starts it, so it must
 * come before any push. From Lollipop on, push hands the fragment's ByteBuffer to the track with
 * blocking writes; older versions first copy the bytes into an 8192-byte array. While muted, zero
 * bytes of the same length are written instead, so the track keeps consuming at the stream's pace.
 */
package com.bellaza.codec.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.NioFragment;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PcmNioPlayer implements IMediaSink<NioFragment> {

    AudioTrack audioTrack;
    ByteBuffer nioBuffer;
    byte[] pcmBuffer;
    float volume = 1.0f;
    boolean muted;

    public PcmNioPlayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 4096 * 2 = 8192 bytes, which caps the fragment size for the muted path and for the
            // older copy path.
            nioBuffer = ByteBuffer.allocate(4096 * 2);
        } else {
            pcmBuffer = new byte[4096 * 2];
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (this.audioTrack != null) {
            // The same gain goes to both channels; setFormat reapplies the stored value to each
            // new track.
            this.audioTrack.setStereoVolume(volume, volume);
        }
    }

    public synchronized void mute(boolean muted) {
        if (muted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                byte[] data = new byte[4096 * 2];
                // clear resets position to 0 and limit to capacity so all 8192 zero bytes fit.
                nioBuffer.clear(); // make sure we are in writable state
                nioBuffer.put(data);
            } else {
                Arrays.fill(pcmBuffer, (byte) 0);
            }
        }
        this.muted = muted;
    }

    @Override
    public synchronized boolean push(NioFragment p) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (muted) {
                // Writing advances the buffer's position, so rewinding before each muted write
                // makes p.size bytes of silence available again.
                nioBuffer.clear();
                audioTrack.write(nioBuffer, p.size, AudioTrack.WRITE_BLOCKING);
            } else {
                // Consumes p.size bytes from the fragment buffer's current position.
                audioTrack.write(p.buffer, p.size, AudioTrack.WRITE_BLOCKING);
            }

        } else {
            if (muted) {
                audioTrack.write(pcmBuffer, 0, p.size);
            } else {
                p.buffer.get(pcmBuffer, 0, p.size);
                audioTrack.write(pcmBuffer, 0, p.size);
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setFormat(Object meta, MediaFormat format) {
        // A null meta leaves the current track untouched.
        if (meta != null) {
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Any channel count other than 1 is played as stereo.
            int channelMode = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;

            int minBufSize = AudioTrack.getMinBufferSize(sampleRate, channelMode, AudioFormat.ENCODING_PCM_16BIT);
            // Stops and frees the previous track so only one is ever playing.
            release();
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMode, AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM);
            setVolume(volume);
            audioTrack.play();
        }
    }

    public void setState(int state, long time) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    @Override
    public void release() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            // Clearing the reference makes a repeated release a no-op and lets setFormat rebuild
            // the track.
            audioTrack = null;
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
    public void seek(long time, int flag) {

    }
}
