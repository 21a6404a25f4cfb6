/*
 * Plays a video from a string URL or a Uri on its own surface, using one MediaPlayer that is
 * created when the surface first appears. Callers set a source and then call start(), which resets
 * the player and prepares it asynchronously. Playback begins in the prepared callback, depending
 * on the auto-start flag, whether a prepared listener is registered, and a pending request from
 * resume(). pause(), resume(), seekTo() and the getters forward to the player and tolerate its
 * absence, while release() frees it so that the next surfaceCreated builds a new one. Every method
 * is first offered to PatchProxy; when that reports support, the call is dispatched there and the
 * local body is skipped.
 */
package com.bellaza.infashion.jyVideoView;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JYVideoView3  extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Static hook passed to every PatchProxy check, so it is shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Data sources read by start(): a non-empty url takes precedence over uri.
     */
    private Uri uri;
    private String url;

    /**
     * Null until surfaceCreated, and null again after release(); each public playback method
     * except resume() checks it for null before use.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Caller-supplied listeners; the internal listeners installed in initPlayer read these fields
     * at callback time, so they can be set before or after the player exists.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    /**
     * Position in milliseconds, captured when the surface is destroyed.
     */
    private int playPos;
    private final String TAG = "InMV";

    /**
     * Defaults to true, but it is applied only in onPrepared and only when a prepared listener is
     * set.
     */
    private boolean mIsAutoStart = true;

    /**
     * Set by resume() when it has to re-prepare; the player is then started in onPrepared.
     */
    private boolean mStartOnPrepared;

    public JYVideoView3(Context context) {
        super(context);
        init();
    }

    public JYVideoView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JYVideoView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registers this view for surface lifecycle callbacks; the player waits for surfaceCreated
     * because it needs the holder for setDisplay.
     */
    private void init()
    {
        // Same guard as in every method: when PatchProxy supports the call, the dispatched handler
        // replaces the body and the method returns.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9237, new Class[0], Void.TYPE);
            return;
        }
        getHolder().addCallback(this);
    }

    /**
     * Creates the player, binds it to the holder, routes audio to the music stream and installs
     * internal listeners that forward to the caller's fields; the data source is set later by
     * start().
     */
    private void initPlayer(SurfaceHolder holder){
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9238, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9238, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        mediaPlayer = new MediaPlayer();
        LogUtil.e(TAG, "initPlayer holder= " + holder.hashCode() );
        LogUtil.e(TAG, "initPlayer getSurface= " + holder.getSurface().hashCode() );
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 9250, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 9250, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9251, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9251, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                // A pending request from resume() is consumed once and cleared before starting.
                if (mStartOnPrepared) {
                    mStartOnPrepared = false;
                    mediaPlayer.start();
                }
                // Auto-start is honoured only when a prepared listener exists; for example, with
                // mIsAutoStart true, no listener and no pending resume, the player stays prepared
                // but not started.
                if (mOnPreparedListener != null) {
                    if ( mIsAutoStart ){
                        mediaPlayer.start();
                    }
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9252, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9252, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
    }

    public void enableAutoStart(boolean bStart){
        mIsAutoStart = bStart;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9239, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9239, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        LogUtil.e(TAG, "surfaceCreated playPos= " + playPos );
        // Creates a player only when none exists, on first creation or after release(); a surface
        // recreated later reuses the existing player.
        if ( mediaPlayer == null ){
            initPlayer(holder);
        }

        LogUtil.e(TAG, "surfaceCreated holder= " + holder.hashCode() );
        LogUtil.e(TAG, "surfaceCreated getSurface= " + holder.getSurface().hashCode() );
        // Rebinds on every creation, so a player that outlived a destroyed surface draws onto the
        // new one.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9240, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9240, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        LogUtil.e(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9241, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9241, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        LogUtil.e(TAG, "surfaceDestroyed pos = " + playPos );
        // the player may already have been released before the surface goes away
        if ( mediaPlayer != null ){
            // Records the position before the surface goes; the player itself is not released
            // here.
            playPos = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Only stores the value; it takes effect at the next start().
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
    }

    public void setVideoUrl(String url){
        this.url = url;
    }

    /**
     * 重置播放器，以url（为空时用uri）为数据源异步准备播放
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9242, new Class[0], Void.TYPE);
            return;
        }
        // Before surfaceCreated, or after release(), there is no player, so the call does nothing
        // and no source is loaded.
        if (mediaPlayer == null) {
            return;
        }
        // Clears any pending resume request so that a fresh start follows only the auto-start
        // rule; reset() returns the player to the idle state, which setDataSource requires.
        mStartOnPrepared = false;
        mediaPlayer.reset();
        try {
            if ( !TextUtils.isEmpty(url)){
                mediaPlayer.setDataSource(url);
            }
            else{
                mediaPlayer.setDataSource(getContext(), uri);
            }

            // Returns immediately. Playback starts in onPrepared, and only when auto-start is on
            // and a prepared listener is set, or when resume() asked for it.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync are swallowed here, so callers get no
            // signal beyond the log.
            e.printStackTrace();
            LogUtil.e(TAG, "Exception start ");
        }

    }

    /**
     * Tries to continue playback directly and falls back to a full reset and prepare when that
     * fails.
     */
    public void resume(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9243, new Class[0], Void.TYPE);
            return;
        }
        try{
            // When this throws, including the NullPointerException raised when there is no player,
            // the catch below runs a fresh start().
            mediaPlayer.start();
            LogUtil.i(TAG, "JYVideo resume ");
        }
        catch ( Exception e ){
            // start() is a no-op when mediaPlayer is null, and then nothing is queued to start.
            start();
            try{
                // Still preparing here, so playback is started in onPrepared.
                mStartOnPrepared = mediaPlayer != null;
                LogUtil.e(TAG, "resume Exception1 start ");
            }
            catch (Exception exc){
                LogUtil.e(TAG, "resume Exception2 start ");
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9244, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9244, new Class[0], Integer.TYPE);
        }
        // Returns 1, not 0, when no player exists; otherwise it returns whatever MediaPlayer
        // reports for its current state.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 1;
    }

    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9245, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9245, new Class[0], Integer.TYPE);
        }
        // Uses the same fallback of 1 as getDuration when there is no player.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 1;
    }

    public void seekTo(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 9246, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 9246, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Seeks only when a player exists; an exception from the player's state is logged, not
        // thrown.
        try{
            if ( mediaPlayer != null ){
                mediaPlayer.seekTo(pos);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Exception start ");
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9247, new Class[0], Void.TYPE);
            return;
        }
        // Cancels a start still pending from resume(), so onPrepared will not start for that
        // request; auto-start with a prepared listener can still start playback.
        mStartOnPrepared = false;
        try{
            if ( mediaPlayer != null ){
                mediaPlayer.pause();
                LogUtil.i(TAG, "JYVideo pause ");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Exception start ");
        }
    }

    public boolean isPlaying(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9248, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9248, new Class[0], Boolean.TYPE);
        }
        if ( mediaPlayer != null ){
            // Reports false both when there is no player and when the player is paused or stopped.
            return mediaPlayer.isPlaying();
        }
        else{
            return false;
        }
    }

    /**
     * Frees the native player and clears the field, after which the playback methods do nothing
     * and the getters return their fallbacks until surfaceCreated builds a new player.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9249, new Class[0], Void.TYPE);
            return;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when reset or release threw, so this player instance is never used
            // again.
            mediaPlayer = null;
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Abandons audio focus with a null listener, and only when a player existed.
            am.abandonAudioFocus(null);
        }

    }

}
