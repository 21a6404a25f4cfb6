/*
 * Wraps one looping MediaPlayer for AR background music. init loads a file and prepares it
 * asynchronously. Playback then starts on preparation only if playWhenPrepared was set after init
 * and the activity is resumed; restartPlayMusic starts it later under the same resumed check. The
 * activityResumed, mediaPrepared and playWhenPrepared flags gate every start, pause and stop, so
 * calls made in the wrong player state are skipped. release discards the player for good.
 */
package com.bellaza.artechsuper;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MusicPlayer {
    private final String tag;
    private MediaPlayer mediaPlayer;
    /**
     * True only between a completed async prepare and the next init or stop; start, pause and stop
     * are attempted only while it is true.
     */
    private boolean mediaPrepared = false;
    private boolean musicOn = true;
    private boolean playWhenPrepared = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onActivityResume and cleared by onActivityPause; no start happens while it is false.
     */
    private boolean activityResumed = false;

    public MusicPlayer() {
        this.tag = this.getClass().getSimpleName();
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Both flags are cleared first, so a caller wanting autoplay must call
     * setPlayWhenPrepared(true) after init. An empty path leaves the player untouched but not
     * prepared.
     */
    public void init(String filePath){
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 3007, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 3007, new Class[]{String.class}, Void.TYPE);
        } else {
            playWhenPrepared = false;
            mediaPrepared = false;
            if(!TextUtils.isEmpty(filePath)){
                try{
                    // reset returns a player that already holds a source to the idle state, which
                    // setDataSource requires.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 3012, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 3012, new Class[]{MediaPlayer.class}, Void.TYPE);
                            } else {
                                mediaPrepared = true;
                                LogUtil.e("InAr", "mPlayWhenPrepared = " + playWhenPrepared);
                                LogUtil.e("InAr", "mAtyResume = " + activityResumed);
                                // Both conditions are needed. If the activity is paused when
                                // preparation completes, the music stays silent until
                                // restartPlayMusic is called after resuming.
                                if(playWhenPrepared && activityResumed){
                                    mediaPlayer.start();
                                }
                            }
                        }
                    });
                }catch(Exception e){
                    // Any failure is printed, and an IllegalStateException is also written to the
                    // persistent log; mediaPrepared stays false in both cases.
                    if(e instanceof IllegalStateException){
                        LogRecorder.instance().recordWidthTime("setDataSource: IllegalStateException in AR");
                        LogUtil.i(tag, "IllegalStateException");
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts, or resumes after a pause, only when the player is prepared and the activity is
     * resumed; otherwise it does nothing.
     */
    public void restartPlayMusic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], Void.TYPE);
        } else {
            LogUtil.e("InAr", "restartPlayMusic beg ");
            try{
                if(mediaPlayer != null && mediaPrepared && activityResumed){
                    mediaPlayer.start();
                }
            }catch(IllegalStateException e){
                e.printStackTrace();
                Log.e(tag, "media player start exp");
            }
            LogUtil.e("InAr", "restartPlayMusic end ");
        }
    }

    public void pausePlayMusic(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3009, new Class[0], Void.TYPE);
        } else {
            try{
                // The isPlaying check avoids pausing a player that was never started.
                if(mediaPlayer != null && mediaPrepared && mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
            }catch(IllegalStateException e){
                e.printStackTrace();
                Log.e(tag, "media player pause exp");
            }
        }
    }

    public void stopPlayMusic(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3010, new Class[0], Void.TYPE);
        } else {
            try{
                // mediaPrepared is cleared because a stopped MediaPlayer must be prepared again
                // before it can start; after this, only a new init makes restartPlayMusic work.
                if(mediaPlayer != null && mediaPrepared){
                    mediaPlayer.stop();
                    mediaPrepared = false;
                }
            }catch(IllegalStateException e){
                e.printStackTrace();
                Log.e(tag, "media player stop exp");
            }
        }
    }

    public void release(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], Void.TYPE);
        } else {
            // The player is nulled after release so the null checks in the other methods skip it.
            if(mediaPlayer != null){
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public boolean isMediaPrepared() {
        return mediaPrepared;
    }

    /**
     * Overrides the flag that onPrepared and stopPlayMusic manage, which changes whether later
     * start, pause and stop calls go through.
     */
    public void setMediaPrepared(boolean mediaPrepared) {
        this.mediaPrepared = mediaPrepared;
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
    }

    public void onActivityPause(){
        activityResumed = false;
    }

    public void onActivityResume(){
        activityResumed = true;
    }

    /**
     * Takes effect only if set before preparation completes; once the player is prepared,
     * restartPlayMusic must be called to start it.
     */
    public void setPlayWhenPrepared(boolean playWhenPrepared) {
        this.playWhenPrepared = playWhenPrepared;
    }
}
