/*
 * A SurfaceView that plays one video through a MediaPlayer held in a field and draws it on the
 * view's own surface. init creates the player and registers the view for surface callbacks.
 * surfaceCreated attaches the display and installs inner listeners that pass buffering, prepared
 * and completion events on to the listeners set on the view. Callers set a URL or URI and then
 * call start, which resets the player and prepares it asynchronously; playback begins once it is
 * prepared, if auto-start is on or a resume is pending. Each method with a PatchProxy check first
 * asks whether a replacement is registered through changeQuickRedirect, and if so it dispatches to
 * that replacement instead of running its own body.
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

public class JYVideoView2 extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Passed to every PatchProxy.isSupport check in this view; when a check succeeds, the call
     * goes to accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Uri uri;
    /**
     * start uses url when it is non-null and non-empty, and otherwise falls back to uri.
     */
    private String url;
    private final String TAG = "InMV";
    /**
     * Created in init and nulled by release; surfaceCreated builds a new one if it is null. Every
     * public method that uses it checks for null, except resume, which relies on catching the
     * resulting exception.
     */
    private MediaPlayer mediaPlayer;

    /**
     * These caller-set listeners are read when each event fires rather than captured, so they can
     * be set or replaced at any time, even after the surface exists.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    /**
     * When true (the default), playback starts as soon as asynchronous preparation finishes.
     */
    private boolean mIsAutoStart = true;
    /**
     * Set by resume when it had to reload, so that the next prepared callback starts playback even
     * with auto-start off; onPrepared, start and pause clear it.
     */
    private boolean mResumePending = false;

    public JYVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JYVideoView2(Context context) {
        super(context);
        init();
    }

    public JYVideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The display is not attached here; that happens in surfaceCreated, once the holder's
        // surface exists.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9222, new Class[0], Void.TYPE);
        } else {
            mediaPlayer = new MediaPlayer();
            getHolder().addCallback(this);
        }
    }

    /**
     * Only read in the prepared callback, so the change takes effect at the next prepare and does
     * not start or stop a player that is already prepared.
     */
    public void enableAutoStart(boolean isAutoStart) {
        mIsAutoStart = isAutoStart;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9223, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9223, new Class[]{SurfaceHolder.class}, Void.TYPE);
        } else {
            LogUtil.e(TAG, "surfaceCreated");
            // release may have nulled the player, so a recreated surface gets a fresh one and
            // playback can be started again afterwards.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Rebinds output on every surface creation, because a new surface replaces the one the
            // player drew on before.
            mediaPlayer.setDisplay(getHolder());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                // Each inner listener has its own patch field, separate from the view's, and its
                // callback checks that field.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 9234, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 9234, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                        }
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9235, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9235, new Class[]{MediaPlayer.class}, Void.TYPE);
                    } else {
                        // Auto-start, or a start requested by resume(), happens whether or not a
                        // prepared listener is set.
                        if (mIsAutoStart || mResumePending) {
                            // Cleared before starting, so a pending resume triggers exactly one
                            // start; later prepares fall back to the auto-start setting alone.
                            mResumePending = false;
                            mediaPlayer.start();
                        }
                        // The caller's prepared listener runs after the start call has been made.
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(mp);
                        }
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9236, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9236, new Class[]{MediaPlayer.class}, Void.TYPE);
                    } else {
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(mp);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9224, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9224, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Only logs; a size change does not touch the player.
            LogUtil.e(TAG, "surfaceChanged");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9225, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9225, new Class[]{SurfaceHolder.class}, Void.TYPE);
        } else {
            // Only logs; the player is neither paused nor released here, which is left to pause
            // and release.
            LogUtil.e(TAG, "surfaceDestroyed");
        }
    }

    /**
     * Setting a source only stores it; nothing loads until start.
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
    }

    public void setVideoUrl(String url) {
        this.url = url;
    }

    public void start() {
        // Always reloads from scratch: reset returns the player to idle, so setDataSource is legal
        // even while playing. prepareAsync then hands off to the prepared listener, which decides
        // whether to begin playback.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9226, new Class[0], Void.TYPE);
        } else if (mediaPlayer != null) {
            // A direct start cancels any pending resume, so with auto-start off this reload only
            // prepares and does not play.
            mResumePending = false;
            mediaPlayer.reset();
            try {
                if (!TextUtils.isEmpty(url)) {
                    mediaPlayer.setDataSource(url);
                } else {
                    mediaPlayer.setDataSource(getContext(), uri);
                }
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "Exception start ");
            }
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9227, new Class[0], Void.TYPE);
        } else {
            // If the player cannot start in its current state, reload the source and start it
            // once the reload is prepared, logging the outcome. After release() the start call
            // throws on the null player, which is caught, so the call only logs.
            try {
                mediaPlayer.start();
                LogUtil.i(TAG, "JYVideo resume ");
            } catch (Exception ex1) {
                // The order matters: start clears mResumePending, so setting the flag before this
                // call would be undone and the reload would not play with auto-start off.
                start();
                try {
                    mResumePending = true;
                    LogUtil.e(TAG, "resume Exception1 start ");
                } catch (Exception ex2) {
                    LogUtil.e(TAG, "resume Exception2 start ");
                }
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener mOnPreparedListener) {
        this.mOnPreparedListener = mOnPreparedListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9228, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9228, new Class[0], Integer.TYPE);
        } else {
            // With no player, both this and getCurrentPosition return 1, so position divided by
            // duration comes out as 1 instead of dividing by zero.
            return mediaPlayer != null ? mediaPlayer.getDuration() : 1;
        }
    }

    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9229, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9229, new Class[0], Integer.TYPE);
        } else {
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 1;
        }
    }

    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 9230, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 9230, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            try {
                // Does nothing after release; errors the player raises for its current state are
                // caught and logged.
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(msec);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "Exception start ");
            }
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9231, new Class[0], Void.TYPE);
        } else {
            // Also cancels a pending resume: if a reload started by resume is still preparing, it
            // will not start when prepared unless auto-start is on.
            mResumePending = false;
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    LogUtil.i(TAG, "JYVideo pause ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "Exception start ");
            }
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9232, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9232, new Class[0], Boolean.TYPE);
        } else {
            // Reports false once release has nulled the player.
            return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9233, new Class[0], Void.TYPE);
        } else {
            // Because of the null check, repeated calls do nothing. The field is nulled even when
            // reset or release throws, so the view counts as released either way.
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer = null;
                // Audio focus is abandoned with a null listener, only on the call that actually
                // releases a player.
                AudioManager am = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(null);
            }
        }
    }
}
