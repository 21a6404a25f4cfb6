// Stand-in for the Qiniu Pili player (com.pili.pldroid.player.PLMediaPlayer): plays through android.media.MediaPlayer,
// keeping the Pili player states, listeners and info codes.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;

/**
 * Wraps one android.media.MediaPlayer and keeps a PlayerState beside it, which start, pause, seek
 * and the getters check before they touch the wrapped player; callbacks are forwarded with this
 * object in place of the MediaPlayer. Of the options only start-on-prepared is read, and it counts
 * as on unless set to 0, so the codec, timeout and buffering options have no effect in this stub,
 * unlike the Pili player, which applies them.
 */
public class PLMediaPlayer {
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    public static final int MEDIA_ERROR_UNKNOWN = -1;
    public static final int ERROR_CODE_OPEN_FAILED = -2;
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_PREPARE_TIMEOUT = -2001;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    private final Context context;
    private final AVOptions options;
    private final MediaPlayer player = new MediaPlayer();
    private PlayerState state = PlayerState.IDLE;
    private String dataSource;
    private boolean rotationReported;
    private boolean renderingReported;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public PLMediaPlayer(Context context) {
        this(context, new AVOptions());
    }

    public PLMediaPlayer(Context context, AVOptions options) {
        this.context = context;
        this.options = options == null ? new AVOptions() : options;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = PlayerState.PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(PLMediaPlayer.this);
                }
                // The state check skips the automatic start when the prepared listener has already
                // started, stopped or reset the player.
                if (PLMediaPlayer.this.options.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) != 0
                        && state == PlayerState.PREPARED) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (state == PlayerState.ERROR) {
                    return;
                }
                // While looping, a completion leaves the state unchanged, so it stays PLAYING.
                if (!player.isLooping()) {
                    state = PlayerState.COMPLETED;
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(PLMediaPlayer.this);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // These info codes equal MediaPlayer's own, so what is forwarded unchanged;
                // BUFFERING is entered only from PLAYING and left only back to PLAYING.
                if (what == MEDIA_INFO_BUFFERING_START && state == PlayerState.PLAYING) {
                    state = PlayerState.BUFFERING;
                } else if (what == MEDIA_INFO_BUFFERING_END && state == PlayerState.BUFFERING) {
                    state = PlayerState.PLAYING;
                } else if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                    renderingReported = true;
                }
                return info(what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, percent);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = PlayerState.ERROR;
                // IO and timeout extras win over what: for example, what=SERVER_DIED with
                // extra=MEDIA_ERROR_IO gives ERROR_CODE_IO_ERROR, not ERROR_CODE_OPEN_FAILED.
                int code = extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_CODE_IO_ERROR
                        : extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? ERROR_CODE_PREPARE_TIMEOUT
                        : what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? ERROR_CODE_OPEN_FAILED : MEDIA_ERROR_UNKNOWN;
                // returning true keeps MediaPlayer from also calling the completion listener
                if (onErrorListener != null) {
                    onErrorListener.onError(PLMediaPlayer.this, code);
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(PLMediaPlayer.this, width, height);
                }
                // MediaPlayer sends no rotation info, so VIDEO_ROTATION_CHANGED is sent here once
                // per prepare, with extra 0, at the first nonzero size.
                if (!rotationReported && width > 0 && height > 0) {
                    rotationReported = true;
                    info(MEDIA_INFO_VIDEO_ROTATION_CHANGED, 0);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(PLMediaPlayer.this);
                }
            }
        });
    }

    private boolean info(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }

    public AVOptions getAVOptions() {
        return options;
    }

    public void setDataSource(String path) throws IOException {
        try {
            player.setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            throw new IOException("cannot open " + path, e);
        }
        dataSource = path;
    }

    public void setDataSource(Context context, android.net.Uri uri) throws IOException {
        try {
            player.setDataSource(context, uri);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            throw new IOException("cannot open " + uri, e);
        }
        dataSource = String.valueOf(uri);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        state = PlayerState.PREPARING;
        rotationReported = false;
        renderingReported = false;
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            state = PlayerState.ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(this, ERROR_CODE_OPEN_FAILED);
            }
        }
    }

    private boolean isInPlaybackState() {
        return state == PlayerState.PREPARED || state == PlayerState.PLAYING || state == PlayerState.PAUSED
                || state == PlayerState.BUFFERING || state == PlayerState.COMPLETED;
    }

    public void start() {
        if (!isInPlaybackState()) {
            return;
        }
        player.start();
        state = PlayerState.PLAYING;
        // A stream with video width 0 at start gets AUDIO_RENDERING_START once per prepare.
        if (!renderingReported && player.getVideoWidth() == 0) {
            renderingReported = true;
            info(MEDIA_INFO_AUDIO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING || state == PlayerState.BUFFERING) {
            player.pause();
            state = PlayerState.PAUSED;
        }
    }

    public void stop() {
        if (isInPlaybackState()) {
            player.stop();
        }
        state = PlayerState.IDLE;
    }

    public void reset() {
        player.reset();
        dataSource = null;
        state = PlayerState.IDLE;
    }

    public void release() {
        player.release();
        state = PlayerState.DESTROYED;
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING && player.isPlaying();
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            player.seekTo((int) msec);
        }
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    public int getVideoWidth() {
        return state == PlayerState.DESTROYED ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return state == PlayerState.DESTROYED ? 0 : player.getVideoHeight();
    }

    /** Stream facts by name ("width", "height", "duration"), as strings. */
    public HashMap<String, String> getMetadata() {
        HashMap<String, String> m = new HashMap<>();
        if (state != PlayerState.DESTROYED) {
            m.put("width", String.valueOf(player.getVideoWidth()));
            m.put("height", String.valueOf(player.getVideoHeight()));
            m.put("duration", String.valueOf(getDuration()));
        }
        return m;
    }

    public void setSurface(Surface surface) {
        if (state != PlayerState.DESTROYED) {
            player.setSurface(surface);
        }
    }

    public void setVolume(float left, float right) {
        if (state != PlayerState.DESTROYED) {
            player.setVolume(left, right);
        }
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}
