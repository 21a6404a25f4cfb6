// Stand-in for the Qiniu Pili player (com.pili.pldroid.player.widget.PLVideoTextureView): a video view that plays a
// path through PLMediaPlayer onto a TextureView, sizes the picture by the display aspect ratio, shows the buffering
// indicator / cover views it is given and drives an IMediaController.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private final TextureView textureView;
    private Surface surface;
    private PLMediaPlayer player;
    private AVOptions options = new AVOptions();
    private String videoPath;
    private Uri videoUri;
    private boolean screenOnWhilePlaying;
    private int displayOrientation;
    private boolean targetPlaying;
    private boolean looping;
    private float volumeLeft = 1f, volumeRight = 1f;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int videoWidth, videoHeight;
    private int bufferPercentage;
    private long seekWhenPrepared;
    private IMediaController mediaController;
    private View bufferingIndicator;
    private View coverView;

    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        videoUri = null;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** Plays a file, http(s) or content uri. */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoPath = uri == null ? null : uri.toString();
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public String getVideoPath() {
        return videoPath;
    }

    private void openVideo() {
        if (videoPath == null) {
            return;
        }
        releasePlayer();
        videoWidth = videoHeight = 0;
        bufferPercentage = 0;
        player = new PLMediaPlayer(getContext(), options);
        player.setLooping(looping);
        player.setVolume(volumeLeft, volumeRight);
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp) {
                if (mediaController != null) {
                    mediaController.setEnabled(true);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (targetPlaying) {
                    mp.start();
                    if (mediaController != null) {
                        mediaController.show();
                    }
                }
            }
        });
        player.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                if (!looping) {
                    targetPlaying = false;
                    updateKeepScreenOn();
                }
                if (mediaController != null) {
                    mediaController.hide();
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        setIndicatorVisible(bufferingIndicator, true);
                        break;
                    case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setIndicatorVisible(bufferingIndicator, false);
                        break;
                    case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case PLMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        setIndicatorVisible(bufferingIndicator, false);
                        setIndicatorVisible(coverView, false);
                        break;
                }
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
                bufferPercentage = percent;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                targetPlaying = false;
                setIndicatorVisible(bufferingIndicator, false);
                if (mediaController != null) {
                    mediaController.hide();
                }
                return onErrorListener != null && onErrorListener.onError(mp, errorCode);
            }
        });
        player.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        player.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        try {
            if (videoUri != null) {
                player.setDataSource(getContext(), videoUri);
            } else {
                player.setDataSource(videoPath);
            }
            if (surface != null) {
                player.setSurface(surface);
            }
            setIndicatorVisible(bufferingIndicator, true);
            player.prepareAsync();
        } catch (IOException e) {
            targetPlaying = false;
            setIndicatorVisible(bufferingIndicator, false);
            if (onErrorListener != null) {
                onErrorListener.onError(player, PLMediaPlayer.ERROR_CODE_IO_ERROR);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static void setIndicatorVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private boolean isInPlaybackState() {
        if (player == null) {
            return false;
        }
        PlayerState s = player.getPlayerState();
        return s == PlayerState.PREPARED || s == PlayerState.PLAYING || s == PlayerState.PAUSED
                || s == PlayerState.BUFFERING || s == PlayerState.COMPLETED;
    }

    @Override
    public void start() {
        if (player == null && videoPath != null) {
            openVideo();
        }
        targetPlaying = true;
        if (isInPlaybackState()) {
            player.start();
        }
        updateKeepScreenOn();
    }

    /** Keeps the screen on while this view plays. */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateKeepScreenOn();
    }

    private void updateKeepScreenOn() {
        setKeepScreenOn(screenOnWhilePlaying && targetPlaying);
    }

    /** Rotates the picture clockwise by 0, 90, 180 or 270 degrees. */
    public void setDisplayOrientation(int degrees) {
        displayOrientation = ((degrees % 360) + 360) % 360;
        textureView.setRotation(displayOrientation);
        requestLayout();
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    @Override
    public void pause() {
        targetPlaying = false;
        if (isInPlaybackState()) {
            player.pause();
        }
        updateKeepScreenOn();
    }

    public void stopPlayback() {
        targetPlaying = false;
        updateKeepScreenOn();
        if (player != null) {
            player.stop();
        }
        releasePlayer();
        setIndicatorVisible(bufferingIndicator, false);
        if (mediaController != null) {
            mediaController.setEnabled(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public PlayerState getPlayerState() {
        return player == null ? PlayerState.IDLE : player.getPlayerState();
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (isInPlaybackState()) {
            player.seekTo(position);
        } else {
            seekWhenPrepared = position;
        }
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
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

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    /** Shown while the player is buffering. */
    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /** Shown until the first frame is rendered. */
    public void setCoverView(View view) {
        coverView = view;
        setIndicatorVisible(coverView, true);
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            controller.setAnchorView(anchor);
            controller.setEnabled(isInPlaybackState());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return true;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        boolean sideways = displayOrientation == 90 || displayOrientation == 270;
        int[] size = sideways ? pictureSize(h, w) : pictureSize(w, h);
        textureView.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
    }

    /** The size of the picture inside a w x h view for the current aspect ratio mode. */
    private int[] pictureSize(int w, int h) {
        float ratio;
        switch (aspectRatio) {
            case ASPECT_RATIO_16_9:
                ratio = 16f / 9f;
                break;
            case ASPECT_RATIO_4_3:
                ratio = 4f / 3f;
                break;
            default:
                if (videoWidth <= 0 || videoHeight <= 0) {
                    return new int[]{w, h};
                }
                ratio = videoWidth / (float) videoHeight;
                break;
        }
        if (aspectRatio == ASPECT_RATIO_ORIGIN && videoWidth <= w && videoHeight <= h) {
            return new int[]{videoWidth, videoHeight};
        }
        boolean wider = ratio > w / (float) h;
        if (aspectRatio == ASPECT_RATIO_PAVED_PARENT) {
            // fill the view, cropping the overflow
            return wider ? new int[]{Math.round(h * ratio), h} : new int[]{w, Math.round(w / ratio)};
        }
        return wider ? new int[]{w, Math.round(w / ratio)} : new int[]{Math.round(h * ratio), h};
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaController != null) {
            mediaController.hide();
        }
    }
}
