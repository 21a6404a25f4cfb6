/*
 * Contract for a controller bound to a MediaPlayerControl: showing and hiding itself, switching
 * its play/pause icon, and taking max-button and start/pause listeners.
 */
package com.bellaza.infashion.module.brand.views.jyVideoView;

import android.widget.MediaController;

public interface JYVideoController {

    void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayer);

    void setEnabled(boolean enable);

    void hide();

    void show();

    boolean isShowing();

    void toPlayIcon();

    void toPauseIcon();

    void setMaxBtnListener(JYVideoControllerView.MaxBtnClickListener maxBtnListener);

    void addStartPauseListener(JYVideoControllerView.StartPauseClickListener startPauseListener);
}
