/*
 * Plays raw PCM audio by streaming byte arrays into one Android AudioTrack that starts playing as
 * soon as the player is built. The constructor gets the track from createTrack and calls play, so
 * writeSample can push samples right away. pause and stop act on that same track. release stops
 * and frees it and clears the field, after which the other methods do nothing because each checks
 * for null. Every method except the constructor first lets PatchProxy run a patch registered in
 * changeQuickRedirect and returns early if one runs.
 */
package com.bellaza.infashion.audio.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioTrackPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one track every method shares; it is null once release has run.
     */
    private AudioTrack mAudioTrack;

    AudioTrack createTrack() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7339, new Class[0], AudioTrack.class)){
            return (AudioTrack)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7339, new Class[0], AudioTrack.class);
        }
        //stream type
        int streamType = AudioManager.STREAM_MUSIC;
        // Written samples must match this format: 44100 frames per second, two channels of 16-bit
        // PCM, so each stereo frame is 4 bytes and one second of audio is 176400 bytes.
        int sampleRateInHz = 44100;
        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Asks for the smallest buffer the platform accepts for this format; in MODE_STREAM the
        // data arrives in chunks through writeSample, so the track only holds a small window of
        // audio at a time.
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioTrack audioTrack = null;
        // create audiotrack obj: Initialize buffer to hold continuous audio
        // data for playing

        audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig,
                audioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM);

        return audioTrack;

    }

    public AudioTrackPlayer() {
        // The track is started before any data arrives; in stream mode sound begins once samples
        // are written.
        mAudioTrack = createTrack();
        mAudioTrack.play();
    }

    public void pause() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7340, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7340, new Class[0], void.class);
            return;
        }
        if (mAudioTrack != null) {
            mAudioTrack.pause();
        }
    }

    public void stop() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7341, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7341, new Class[0], void.class);
            return;
        }
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
    }

    public void release() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7342, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7342, new Class[0], void.class);
            return;
        }
        if (mAudioTrack != null) {
            // Playback is stopped before the native resources are freed, and the field is cleared
            // so later calls become no-ops instead of touching a released track.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public void writeSample(byte[] bytes) {
        if(PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, 7343, new Class[]{byte[].class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, 7343, new Class[]{byte[].class}, void.class);
            return;
        }
        if (mAudioTrack != null) {
            // Writes the whole array, which in stream mode waits until the bytes fit in the
            // track's buffer; a null array throws on bytes.length.
            mAudioTrack.write(bytes, 0, bytes.length);
        }
    }
}
