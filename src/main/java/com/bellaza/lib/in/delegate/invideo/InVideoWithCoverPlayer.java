/*
 * Wraps a PLVideoTextureView with a cover image, play button and loading spinner inside an
 * aspect-ratio container, and keeps the visibility of these overlays in step with playback.
 * Callers set the cover, path, size and looping through setVideoInfo, then call start or the
 * Wi-Fi-gated autoPlayWhileWifi to load the stored path. pause, resume, stop and release then move
 * playback between states. The paused and active flags record that state, and the player's info
 * and completion listeners share them: the overlays are hidden on the first rendered frame and
 * shown again when a non-looping video ends. Most methods first ask PatchProxy whether to hand the
 * call to accessDispatch and skip their own body.
 */
package com.bellaza.lib.in.delegate.invideo;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.view.AspectRatioViewGroup;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class InVideoWithCoverPlayer extends AspectRatioViewGroup {
    /**
     * Passed to PatchProxy.isSupport at the top of each guarded method; the shown code never
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PLVideoTextureView videoView;
    private ImageView coverView;
    private ImageView playButton;
    /**
     * Kept for the network checks in the two auto-play methods.
     */
    private Context context;
    private ProgressBar loadingView;
    /**
     * Set by setVideoInfo; the completion listener reads it to decide whether to bring the
     * overlays back.
     */
    private boolean looping;
    /**
     * Set only by pause and cleared by resume and stop; resume does nothing unless it is true, and
     * the info listener pauses again when it is true at the first frame.
     */
    private boolean paused;
    /**
     * True after start or an effective resume, false after pause or stop; read only through
     * isActive.
     */
    private boolean active;
    /**
     * Null until setVideoInfo and again after release; start returns early when it is null or
     * empty.
     */
    private String videoPath;
    /**
     * The same instance goes with every play event; it holds video_id once setVideoId is called
     * and is empty otherwise.
     */
    private ContentValues statisticsParams = new ContentValues();

    public InVideoWithCoverPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // When isSupport accepts the call, accessDispatch gets the same arguments and this method
        // returns without running its body.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24071, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24071, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // Passing this as root attaches the layout's children to this view, so the findViewById
        // lookups below search that layout.
        LayoutInflater.from(this.context).inflate(R.layout.delegate_invideo_with_cover, this);
        videoView = (PLVideoTextureView) findViewById(R.id.delegate_video_plvideo);
        playButton = (ImageView) findViewById(R.id.delegate_video_play);
        coverView = (ImageView) findViewById(R.id.delegate_video_cover);
        // The cover is registered with the video view and also kept in coverView, which this class
        // shows and hides itself.
        videoView.setCoverView(coverView);
        loadingView = (ProgressBar) findViewById(R.id.delegate_video_loading);
        // The options are applied before any path reaches the video view, which happens only in
        // start().
        configurePlayer();
        videoView.setScreenOnWhilePlaying(true);
        videoView.setDisplayAspectRatio(1);
        videoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 24091, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 24091, new Class[]{PLMediaPlayer.class}, Void.TYPE);
                    return;
                }
                // With looping on, playback restarts, so the overlays stay hidden; otherwise the
                // cover and play button come back at the end while active is left unchanged.
                if (!looping) {
                    coverView.setVisibility(VISIBLE);
                    playButton.setVisibility(VISIBLE);
                }
            }
        });
        videoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{plMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 24092, new Class[]{PLMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{plMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 24092, new Class[]{PLMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                }
                // Two separate switches, each handling one event code.
                switch (what) {
                    // 首帧开始渲染
                    case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        coverView.setVisibility(GONE);
                        loadingView.setVisibility(GONE);
                        playButton.setVisibility(GONE);
                        // pause() may run after start() but before the first frame; pausing again
                        // here halts playback and restores the cover and play button that the
                        // lines above just hid.
                        if (paused) {
                            pause();
                        }
                        break;
                }
                switch (what) {
                    // 视频旋转角度，extra 为角度值
                    case PLMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        // The angle is reversed: 90 gives 270, 270 gives 90, 180 stays 180; 0 is
                        // handled apart so the result is 0 rather than 360.
                        if (extra != 0) {
                            videoView.setDisplayOrientation(360 - extra);
                        } else {
                            videoView.setDisplayOrientation(0);
                        }
                }
                return false;
            }
        });
    }

    private void configurePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24072, new Class[0], Void.TYPE);
            return;
        }
        AVOptions options = new AVOptions();

        // The flag 0 is passed as is for the "mediacodec" option.
        int vcodecFlag = 0;
        // 设置解码方式
        options.setInteger("mediacodec", vcodecFlag);
        // 设置超时时间，单位是毫秒
        options.setInteger("timeout", 60 * 1000);
        // 设置是否开启直播优化，0 为关闭
        options.setInteger("live-streaming", 0);
        // 设置缓冲区时长，单位是毫秒
        options.setInteger("cache-buffer-duration", 1000);
        // Upper bound on buffering, 4000 ms, against the 1000 ms set above.
        options.setInteger("max-cache-buffer-duration", 4000);
        // 准备完成后不自动开始播放
        options.setInteger("start-on-prepared", 0);
        // 60 * 1000 = 60000 ms, the same value as the timeout.
        options.setInteger("get-av-frame-timeout", 60 * 1000);
        videoView.setAVOptions(options);
    }

    public void setMediaController(IMediaController iMediaController) {
        if (PatchProxy.isSupport(new Object[]{iMediaController}, this, changeQuickRedirect, false, 24073, new Class[]{IMediaController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iMediaController}, this, changeQuickRedirect, false, 24073, new Class[]{IMediaController.class}, Void.TYPE);
            return;
        }
        videoView.setMediaController(iMediaController);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 24074, new Class[]{PLMediaPlayer.OnErrorListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 24074, new Class[]{PLMediaPlayer.OnErrorListener.class}, Void.TYPE);
            return;
        }
        videoView.setOnErrorListener(listener);
    }

    public void setVideoInfo(String coverPath, String videoPath, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{coverPath, videoPath, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24075, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverPath, videoPath, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24075, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Defaults looping to false, so the cover and play button return when the video ends.
        setVideoInfo(coverPath, videoPath, width, height, false);
    }

    public void setVideoInfo(String coverPath, String videoPath, int width, int height, boolean looping) {
        if (PatchProxy.isSupport(new Object[]{coverPath, videoPath, new Integer(width), new Integer(height), new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24076, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverPath, videoPath, new Integer(width), new Integer(height), new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24076, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The container ratio comes from the source size, with the floor in setDisplayAspectRatio.
        setDisplayAspectRatio(width, height);
        coverView.setVisibility(VISIBLE);
        // The cover is shown at once and Glide loads the image into it; fitCenter scales it to fit
        // inside the view without cropping.
        GlideApp.with(getContext()).load(coverPath).fitCenter().into(coverView);
        // Only stores the path; playback waits for start() or autoPlayWhileWifi, and a new path
        // does not stop what is playing now.
        this.videoPath = videoPath;
        this.looping = looping;
        // Looping is kept both here and on the player, so the completion listener and the player
        // agree.
        videoView.setLooping(looping);
    }

    public void mute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24077, new Class[0], Void.TYPE);
            return;
        }
        // Sets both channels to zero; start does not change the volume.
        videoView.setVolume(0, 0);
    }

    public void autoPlayWhileWifi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24078, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24078, new Class[0], Void.TYPE);
            return;
        }
        // Both checks must pass; otherwise nothing happens and no event is logged.
        if (NetworkUtil.isWifiDataEnable(context) && NetworkUtil.isNetworkAvailable(context)) {
            start();
            // Logged after start() even when start() returned early because the path was empty.
            StatisticsUtil.ALL.onEvent(R.string.um_client_video_play_30, statisticsParams);
        }
    }

    public void autoResumeWhileWifi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24079, new Class[0], Void.TYPE);
            return;
        }
        if (NetworkUtil.isWifiDataEnable(context) && NetworkUtil.isNetworkAvailable(context)) {
            // Logged even when resume() did nothing because the player was not paused.
            resume();
            StatisticsUtil.ALL.onEvent(R.string.um_client_video_play_30, statisticsParams);
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24080, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24080, new Class[0], Boolean.TYPE);
        }
        // Asks the player directly, independent of the active and paused flags.
        return videoView.isPlaying();
    }

    public boolean isActive() {
        return active;
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24081, new Class[0], Void.TYPE);
            return;
        }
        active = false;
        videoView.pause();
        // Set after the player is paused; the info listener also reads it, so a pause issued
        // before the first frame is applied again then.
        paused = true;
        loadingView.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        coverView.setVisibility(VISIBLE);
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24082, new Class[0], Void.TYPE);
            return;
        }
        // After stop() or before any pause this flag is false and nothing happens; start() is
        // needed to play from the beginning.
        if (paused) {
            active = true;
            paused = false;
            // No new path is set, so playback continues from the paused position.
            videoView.start();
            playButton.setVisibility(GONE);
            coverView.setVisibility(GONE);
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24083, new Class[0], Void.TYPE);
            return;
        }
        // stop() first resets both flags, halts any current playback and restores the overlays
        // before the new load.
        stop();
        // Set before the path check, so an empty path leaves active true while nothing plays and
        // the cover and play button shown by stop() stay visible.
        active = true;
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // The path is set again on every call, so start always loads from the beginning rather
        // than resuming.
        videoView.setVideoPath(videoPath);
        videoView.start();
        // The spinner stays until the first-frame info event, pause() or stop() hides it.
        loadingView.setVisibility(VISIBLE);
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24084, new Class[0], Void.TYPE);
            return;
        }
        paused = false;
        active = false;
        // The loading spinner is hidden next, because no first-frame event will arrive to hide it.
        videoView.stopPlayback();
        loadingView.setVisibility(GONE);
        coverView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24085, new Class[0], Void.TYPE);
            return;
        }
        stop();
        // From now on start() returns early until setVideoInfo supplies a new path.
        videoPath = null;
    }

    public void test() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24086, new Class[0], Void.TYPE);
            return;
        }
        // If the player is playing, this pauses it; otherwise start() reloads from the beginning,
        // even after a pause partway through.
        if (videoView.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void setDisplayAspectRatio(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24087, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24087, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The 1.0f forces float division, where integer division would give 1080 / 1920 = 0.
        // Examples: 1080x1920 gives 0.5625, raised to the floor of 0.75; 1920x1080 gives about
        // 1.78 and is kept. A height of 0 with a positive width gives Infinity.
        float ratio = Math.max(3.0f / 4.0f, (1.0f * width) / (height));
        setAspectRatio(ratio);
    }

    public void setVideoId(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 24088, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 24088, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // put replaces any earlier id, and later play events send the updated map.
        statisticsParams.put("video_id", videoId);
    }

    public void seekTo(long millis) {
        if (PatchProxy.isSupport(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 24089, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 24089, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The value is in milliseconds and goes straight to the player.
        videoView.seekTo(millis);
    }

    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24090, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24090, new Class[0], Long.TYPE);
        }
        return videoView.getCurrentPosition();
    }
}
