/*
 * Lazily created singleton that owns a single MediaPlayer and forwards surface, start and pause
 * calls to it. Constructing the instance creates the player and registers the manager as its error
 * listener. On error the player is reset. Every public method first asks Robust whether a patch
 * applies and, if so, defers to it.
 */
package com.bellaza.lib.in.delegate.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 多媒体播放单例
 */
public class MediaManager implements MediaPlayer.OnErrorListener {
    private static MediaManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MediaManager getInstance() {
        // Static method, so the patch check passes null as the receiver and true as the static
        // flag.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25593, new Class[0], MediaManager.class)) {
            return (MediaManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25593, new Class[0], MediaManager.class);
        }
        // Created on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    public void setTextureView(IMediaView textureView) {
        if (PatchProxy.isSupport(new Object[]{textureView}, this, changeQuickRedirect, false, 25594, new Class[]{IMediaView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textureView}, this, changeQuickRedirect, false, 25594, new Class[]{IMediaView.class}, Void.TYPE);
            return;
        }
        // Calls getSurface on textureView directly, so a null argument throws
        // NullPointerException.
        mediaPlayer.setSurface(textureView.getSurface());
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25595, new Class[0], Void.TYPE);
        } else {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25596, new Class[0], Void.TYPE);
        } else {
            // Pauses rather than stops, so the player keeps its prepared state and start can
            // resume from the same position.
            mediaPlayer.pause();
        }
    }

    private MediaPlayer mediaPlayer = new MediaPlayer();

    {
        // Instance initialisers run in textual order, so this runs after mediaPlayer above is
        // assigned.
        mediaPlayer.setOnErrorListener(this);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {


        }
    };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 25597, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 25597, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // reset returns the player to its idle state. Returning false reports the error as
        // unhandled, so MediaPlayer then calls any OnCompletionListener that is set.
        mediaPlayer.reset();
        return false;
    }
}
