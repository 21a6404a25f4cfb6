/*
 * Manages music-stream volume and audio focus around a playback session, and keeps the volume
 * between sessions in an SpStore. get builds a fresh instance on each call, reading the stream's
 * maximum and current volume. onCreate requests transient focus, resetVolume applies a remembered
 * or default volume, and onDestroy releases focus and saves the current volume for the next
 * resetVolume. Call onCreate and onDestroy on the same instance, because focus is requested and
 * abandoned with that instance's own listener.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.Context;
import android.media.AudioManager;

import com.bellaza.infashion.common.storage.SpStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = AudioHelper.class.getSimpleName();

    /**
     * Key and store name for the saved volume; onDestroy writes it and resetVolume reads it.
     */
    private static final String SP_KEY_VOLUME = "sp_key_volume";
    private static final String SP_NAME_AUDIO = "sp_name_audio";

    private AudioManager audioManager;
    private int maxVolume, volume;
    private SpStore spStore;

    private AudioHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // maxVolume is read once here and is used only by resetVolume's last fallback.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        spStore = new SpStore(context, SP_NAME_AUDIO);
    }

    public static AudioHelper get(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24379, new Class[]{Context.class}, AudioHelper.class)) {
            return (AudioHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24379, new Class[]{Context.class}, AudioHelper.class);
        }
        return new AudioHelper(context);
    }

    public void onCreate() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24380, new Class[0], Void.TYPE);
            return;
        }
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void resetVolume() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24381, new Class[0], Void.TYPE);
            return;
        }
        // The volume comes from three sources in order, each used only if the previous one gave 0:
        // the saved value, the stream's current volume, then a third of the maximum. The division
        // is integer division, so a maximum of 15 gives 5 and a maximum of 14 gives 4.
        volume = spStore.getInt(SP_KEY_VOLUME, 0);
        if (volume == 0) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (volume == 0){
            volume = maxVolume / 3;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 4);
    }

    /**
     * Passed to requestAudioFocus in onCreate and again to abandonAudioFocus in onDestroy, so both
     * calls must refer to this same object.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24382, new Class[0], Void.TYPE);
            return;
        }
        audioManager.abandonAudioFocus(focusChangeListener);
        // The volume is read after focus is released, so whatever level the stream ends the
        // session at is what resetVolume restores next time.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spStore.putInt(SP_KEY_VOLUME, volume);
    }
}
