/*
 * Declares a media-controller contract: it can be shown, hidden and enabled, is given a
 * MediaController.MediaPlayerControl, and switches its icon between play and pause.
 */
package com.bellaza.infashion.jyVideoView;

import android.widget.MediaController;

public interface JYVideoController {
    public abstract boolean isShowing();

    public abstract void show();

    public abstract void hide();

    public abstract void setMediaPlayer(MediaController.MediaPlayerControl player);

    public abstract void setEnabled(boolean enabled);

    public void toPlayIcon();

    public void toPauseIcon();
}
