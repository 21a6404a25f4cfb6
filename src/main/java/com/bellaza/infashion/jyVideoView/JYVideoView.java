/*
 * Plays one video onto this view's own SurfaceTexture through a MediaPlayer that it creates and
 * releases itself. A player is opened only once both a uri (from setVideoURI or setVideoPath) and
 * a surface (from onSurfaceTextureAvailable) exist, so whichever arrives last starts preparation.
 * Two fields drive the rest: mCurrentState follows the player, and mTargetState holds what the
 * caller last asked for. Because of that split, start, pause and seekTo can be called before
 * preparation ends and are applied in onPrepared. The player's callbacks update both states and
 * pass results on to the caller's listeners, and losing the surface releases the player and then
 * the surface.
 */
package com.bellaza.infashion.jyVideoView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

/**
 * VideoView drawn on a TextureView. It plays one path or uri with a MediaPlayer, keeps the states
 * of the platform VideoView (see the STATE_ constants), and hands the video size to
 * changeLayoutParams, which subclasses override to scale the picture their own way.
 */
public class JYVideoView extends TextureView implements MediaController.MediaPlayerControl, TextureView.SurfaceTextureListener {

    private static final String TAG = "JYVideoView";

    /**
     * States move from IDLE to PREPARING in openVideo, to PREPARED in onPrepared, then to PLAYING
     * or PAUSED through start and pause, and to PLAYBACK_COMPLETED on completion. ERROR comes from
     * a failed open or a player error, and release or stopPlayback return to IDLE.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * mCurrentState is what the player is in now. mTargetState is what the caller last asked for,
     * and it is kept across preparation so onPrepared can start playback that was requested too
     * early.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Holds a seek, in milliseconds, asked for before the player could seek; onPrepared applies
     * it, and zero means none.
     */
    private int mSeekWhenPrepared;
    private int mCurrentBufferPercentage;

    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public JYVideoView(Context context) {
        super(context);
        init();
    }

    public JYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    /**
     * A new source drops any pending seek. openVideo does nothing yet if the surface is not ready;
     * onSurfaceTextureAvailable opens it later.
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Scales the picture to the video's aspect ratio inside this view (fit centre). Called when
     * the video size is known.
     */
    public void changeLayoutParams(TextureView textureView, int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        // Before layout, or before the video size is known, one side is zero and scaling would
        // divide by it, so the call is skipped. onVideoSizeChanged and onSurfaceTextureSizeChanged
        // call this again when a size changes.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Example: a 1080x1920 view with a 1920x1080 video gives scale = min(0.5625, 1.78) =
        // 0.5625. Then scaleX = 0.5625*1920/1080 = 1.0 and scaleY = 0.5625*1080/1920 ≈ 0.32, so
        // the picture spans the full width and shrinks vertically to the video's ratio.
        float scale = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        textureView.setScaleX(scale * videoWidth / viewWidth);
        textureView.setScaleY(scale * videoHeight / viewHeight);
    }

    /**
     * Opens the uri once both the uri and the surface are there.
     */
    private void openVideo() {
        // This is called from setVideoURI, resume and onSurfaceTextureAvailable, and it needs both
        // the uri and the surface.
        if (mUri == null || mSurface == null) {
            return;
        }
        // Any earlier player is released first. Passing false keeps mTargetState, so a start()
        // made before reopening still takes effect in onPrepared.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation runs asynchronously and mPreparedListener continues once it finishes;
            // until then isInPlaybackState is false, so start, pause and seekTo only record their
            // request.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            changeLayoutParams(JYVideoView.this, mVideoWidth, mVideoHeight);
        }
    };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            changeLayoutParams(JYVideoView.this, mVideoWidth, mVideoHeight);
            // The caller's listener runs before the pending seek is read. A seekTo made from
            // inside the listener is applied at once, clears mSeekWhenPrepared, and so wins.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // Playback starts here only if start() was asked for earlier. A later pause() leaves
            // mTargetState at PAUSED, and the player then stays prepared.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The target moves to completed too, so a player reopened by resume() prepares without
            // starting.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };

    /**
     * An error the caller's listener does not take is passed on as a completion, as the platform
     * VideoView does.
     */
    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.w(TAG, "Error: " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Returning true in every branch tells MediaPlayer the error is handled, so it does
            // not call onCompletion itself. Completion is reported here instead, once, and only
            // when the caller's listener does not take the error.
            if (mOnErrorListener != null && mOnErrorListener.onError(mMediaPlayer, what, extra)) {
                return true;
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    /**
     * Passing false is for reopening (openVideo, suspend) and keeps the caller's wish to play.
     * Passing true, used when the surface goes, forgets it.
     */
    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException in player states where stopping is not
                // allowed; it is logged and the player is released anyway.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop in state " + mCurrentState);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * Releases the player; the uri is kept, so resume() opens it again.
     */
    public void suspend() {
        release(false);
    }

    public void resume() {
        // Opens the kept uri again, but nothing happens until the surface is also present. Whether
        // it plays depends on mTargetState, which suspend leaves as it was.
        openVideo();
    }

    private boolean isInPlaybackState() {
        // True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player; the
        // player calls in the methods below are made only in these states.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        // Before preparation this only records the wish; onPrepared calls start again, and then it
        // runs.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // The isPlaying check avoids pausing a player that is not running. The target is set in
        // any case, which stops onPrepared from starting playback.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // A seek made before preparation is stored and applied in onPrepared, and a direct seek
        // cancels any stored one.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A view resize changes the ratio between view and video, so the scale is worked out again
        // from the stored video size.
        changeLayoutParams(this, mVideoWidth, mVideoHeight);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released before the surface it draws to. release(true) forgets any wish to
        // play, so a new surface opens the video without starting it.
        release(true);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
