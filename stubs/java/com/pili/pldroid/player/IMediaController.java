// Stand-in for the Qiniu Pili player (com.pili.pldroid.player.IMediaController): the controls a player view drives.
package com.pili.pldroid.player;

import android.view.View;

/**
 * Only declares the controller contract; implementors supply all behaviour.
 */
public interface IMediaController {
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);
}
