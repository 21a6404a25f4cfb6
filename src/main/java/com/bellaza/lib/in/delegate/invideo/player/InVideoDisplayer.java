/*
 * A FrameLayout that stacks a TextureView, a cover image, a play button, a loading view and an
 * optional load-error view, and drives the shared InVideoCore singleton through them. Callers set
 * the path, id, source and cover, then call startPlay or autoPlayWhileWifi. startPlay records the
 * STARTING state and posts a message, and prepareAndPlay only goes ahead once a surface texture
 * exists and a path is set; otherwise onSurfaceTextureAvailable reposts it when the texture
 * appears. onPause and onResume move playState between RESUMING and RESUMED, then rebind to the
 * core or restart. Looping, volume and cover-on-complete are cached here and pushed to the shared
 * core again before each play or resume.
 */
package com.bellaza.lib.in.delegate.invideo.player;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.invideo.VideoPlayerActivity;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.in.delegate.util.TimeMonitor;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

public class InVideoDisplayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        IDisplayer {
    /**
     * Each guarded method checks PatchProxy.isSupport with this field and its own method number;
     * when that returns true, the call goes to accessDispatch and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextureView textureView;
    /**
     * Only these two values are acted on by applyDisplayType; any other displayType leaves the
     * TextureView transform unchanged.
     */
    public static final int CENTERCROP = 10001;
    public static final int FITCENTER = 10002;
    private int displayType = CENTERCROP;
    private FrameLayout loadingView;
    private ImageView coverView;
    private ImageView btnPlay;
    /**
     * Copied from the core's video data array whenever a display type is applied. updateVideoCover
     * needs width and height above zero, so frame snapshots do nothing until applyCenterCrop or
     * applyFitCenter has run once.
     */
    private int videoRotation;
    private int videoWidth;
    private int videoHeight;
    private String videoPath;
    /**
     * Set when the texture becomes available and cleared when it is destroyed; prepareAndPlay
     * refuses to start without it.
     */
    private boolean surfaceAvailable;
    /**
     * Local play intent, set by start requests and cleared by pause, onPause and prepare failures.
     * It is returned by isPlay, while isPlaying asks the core for its real state.
     */
    private volatile boolean playing;
    private boolean looping;
    private Surface surface;
    /**
     * True only after prepareAndPlay has handed the current path to the core. A path change or a
     * play error clears it, and start() then chooses a full prepare over a plain resume.
     */
    private boolean videoPrepared;
    private boolean needsResumeSync;
    private LinearLayout loadErrorView;
    /**
     * Gates every access to loadErrorView, which is looked up only when setShowLoadError(true)
     * runs.
     */
    private boolean showLoadError;
    /**
     * Holds one of the state constants above. STARTING, PAUSING and PLAYING also serve as the
     * message codes that messageHandler dispatches on.
     */
    private int playState;
    private final int STATE_STARTING = 1;
    private final int STATE_PAUSING = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_IDLE = 0;
    private final int STATE_READY = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_STOPPED = 3;
    //非播放状态，如activity.onPause
    private final int STATE_RESUMING = 12;
    private final int STATE_RESUMED = 13;
    private final int STATE_PENDING_START = 21;
    private String videoId;
    private String videoFrom;
    /**
     * -1 marks the volume as unset. setVolume forwards only when both channels are zero or more,
     * so by default the core's own volume is left alone.
     */
    private float volumeLeft = -1, volumeRight = -1;
    private String coverUrl;
    /**
     * When false, updateVideoCover takes no snapshots and onSurfaceTextureAvailable does not
     * reload the cover from coverUrl.
     */
    private boolean coverAutoUpdate = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view. Work is run
     * on a later pass of that loop instead of inline, and onPause removes all pending messages and
     * posted runnables in one call.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24241, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24241, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // STARTING does a full prepare, PAUSING rebinds and resumes without preparing, and
            // PLAYING only rebinds and reapplies the display transform.
            if (msg.what == STATE_STARTING) {
                prepareAndPlay();
            } else if (msg.what == STATE_PAUSING) {
                bindAndStart();
            } else if (msg.what == STATE_PLAYING) {
                bindPlayer();
                applyDisplayType(InVideoCore.getInstance().getVideoData());
            }
        }
    };
    /**
     * Forwarded to the core as setAutoResetOnComplete, both directly and on every
     * applyPlayerSettings.
     */
    private boolean showCoverWhileComplete = true;
    /**
     * Becomes true the first time setDisplayAspectRatio sizes to the screen height. From then on,
     * fit-width sizing uses the screen width instead of the measured width; nothing shown resets
     * it.
     */
    private boolean heightFit = false;
    /**
     * True until the first frame update in a VideoPlayerActivity has closed the timing
     * measurement; it flips once per view instance.
     */
    boolean firstFrameReported = true;

    /**
     * Only the XML inflation constructor exists, so every instance builds its child views through
     * initView.
     */
    public InVideoDisplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24186, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24186, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // Passing this as the root attaches the layout's children directly inside this
        // FrameLayout, which is what makes the later findViewById lookups work.
        LayoutInflater.from(this.context).inflate(R.layout.delegate_invideo_displayer, this);
        textureView = (TextureView) findViewById(R.id.video_displayer);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        coverView = (ImageView) findViewById(R.id.video_cover);
        loadingView = (FrameLayout) findViewById(R.id.delegate_video_loading_in);
        // Registering here lets the texture callbacks set surfaceAvailable and replay a start that
        // was requested before the surface existed.
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * The error view is looked up and given its retry click handler only when enabling. Disabling
     * later keeps the listener, but showLoadingError and hideLoadingError stop touching the view.
     */
    public void setShowLoadError(boolean showLoadError) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoadError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24187, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoadError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24187, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        this.showLoadError = showLoadError;
        if (this.showLoadError) {
            loadErrorView = (LinearLayout) findViewById(R.id.ll_loading_error);
            loadErrorView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24242, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24242, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The retry runs 300 ms after the tap and is posted on messageHandler, so
                        // an onPause in that window cancels it through removeCallbacksAndMessages.
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24243, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24243, new Class[0], Void.TYPE);
                                } else {
                                    loadErrorView.setVisibility(GONE);
                                    startPlay();
                                }
                            }
                        }, 300);
                    }
                }
            });
        }

    }

    /**
     * Handles the STARTING message. With no surface or an empty path it returns silently and
     * playState stays STARTING, so the surface callback can send the message again. The order
     * matters: id, source and path first, then the cached settings (the core is shared), then
     * binding, then startPlay.
     */
    private void prepareAndPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24188, new Class[0], Void.TYPE);
            return;
        }
        if (surfaceAvailable && !TextUtils.isEmpty(videoPath)) {
            InVideoCore videoCore = InVideoCore.getInstance();
            try {
                videoCore.setVideoId(videoId);
                videoCore.setVideoFrom(videoFrom);
                videoCore.setVideoPath(videoPath);
                applyPlayerSettings();
                videoCore.bindDisplayer(this);
                videoCore.startPlay();
                videoPrepared = true;
                playState = STATE_PLAYING;
            } catch (IOException e) {
                e.printStackTrace();
                playing = false;
                if (showLoadError) {
                    showVideoCover();
                    showLoadingError();
                    hideBtnPlay();
                }
            }
        }
    }

    /**
     * Handles the PAUSING message: it rebinds this view and resumes the core's current media
     * without going through prepareAndPlay.
     */
    private void bindAndStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24189, new Class[0], Void.TYPE);
            return;
        }
        InVideoCore.getInstance().bindDisplayer(this);
        InVideoCore.getInstance().start();
    }

    /**
     * Clears videoPrepared whenever the path is null or different. For example, "a" followed by
     * "a" keeps the prepared flag, while "a" followed by "b" forces the next start() to prepare
     * again. Any visible load error is hidden for the new path.
     */
    public void setVideoPath(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 24190, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 24190, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (videoPath == null || !videoPath.equals(this.videoPath)) {
            videoPrepared = false;
        }
        this.videoPath = videoPath;
        if (showLoadError) {
            hideLoadingError();
        }
    }

    /**
     * Recomputes videoPrepared from the core, so a path the shared core already holds counts as
     * prepared for this view too.
     */
    public void sycnIsPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24191, new Class[0], Void.TYPE);
        } else {
            videoPrepared = InVideoCore.getInstance().isSameVideoPath(videoPath);
        }
    }

    public void setVideoFrom(String videoFrom) {
        this.videoFrom = videoFrom;
    }

    /**
     * Only records intent and posts STARTING. The actual prepare runs on the handler and waits for
     * the surface, so calling this before layout is allowed.
     */
    public void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24192, new Class[0], Void.TYPE);
            return;
        }
        playing = true;
        playState = STATE_STARTING;
        messageHandler.sendEmptyMessage(STATE_STARTING);
    }

    /**
     * Size overrides apply only when both targets are positive; otherwise Glide loads at its
     * default size. coverUrl is stored even when the activity is destroyed, so
     * onSurfaceTextureAvailable can reload it later.
     */
    public void setCover(String coverUrl, int targetWidth, int targetHeight) {
        if (PatchProxy.isSupport(new Object[]{coverUrl, new Integer(targetWidth), new Integer(targetHeight)}, this, changeQuickRedirect, false, 24193, new Class[]{String.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverUrl, new Integer(targetWidth), new Integer(targetHeight)}, this, changeQuickRedirect, false, 24193, new Class[]{String.class, int.class, int.class}, Void.TYPE);
            return;
        }
        this.coverUrl = coverUrl;
        if (isActivityAlive()) {
            if (targetWidth > 0 && targetHeight > 0) {
                GlideApp.with(context).load(coverUrl).override(targetWidth, targetHeight).into(coverView);
            } else {
                GlideApp.with(context).load(coverUrl).into(coverView);
            }
        }
    }

    /**
     * The one-argument form always uses the rounded-corner variant.
     */
    public void setCover(String coverUrl) {
        if (PatchProxy.isSupport(new Object[]{coverUrl}, this, changeQuickRedirect, false, 24194, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverUrl}, this, changeQuickRedirect, false, 24194, new Class[]{String.class}, Void.TYPE);
        } else {
            setCover(coverUrl, true);
        }
    }

    /**
     * 设置封面
     *
     * @param onlyShowInChattingRoom 为true时封面裁剪为圆角
     */
    public void setCover(String cover, boolean onlyShowInChattingRoom) {
        // In the rounded branch the transforms run in order: center-crop first, then
        // GlideRoundTransform on the cropped image.
        if (PatchProxy.isSupport(new Object[]{cover, new Byte(onlyShowInChattingRoom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24195, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cover, new Byte(onlyShowInChattingRoom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24195, new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        coverUrl = cover;
        if (isActivityAlive()) {
            if (onlyShowInChattingRoom) {
                GlideApp.with(context).load(cover).transforms(new CenterCrop(), new GlideRoundTransform(context, 3)).into(coverView);
            } else {
                GlideApp.with(context).load(cover).centerCrop().into(coverView);
            }
        }
    }

    /**
     * Returns false only for an Activity context that reports isDestroyed, which needs API 17 or
     * later. Non-Activity contexts, older APIs and finishing-but-not-destroyed activities all
     * count as alive.
     */
    private boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24196, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24196, new Class[0], Boolean.TYPE);
        }
        boolean result = true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Only stored; it takes effect at the next applyDisplayType, which runs on size changes,
     * texture availability or the PLAYING message.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * The RESUMING check makes repeated calls no-ops. Pending starts, retries and the cover-hide
     * runnable are all dropped, and the core is paused only while this view is the bound one, so
     * an unbound displayer does not pause the core.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24197, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24197, new Class[0], Void.TYPE);
            return;
        }
        if (playState != STATE_RESUMING) {
            playing = false;
            playState = STATE_RESUMING;
            messageHandler.removeCallbacksAndMessages(null);
            if (isBoundToCore()) {
                InVideoCore.getInstance().onPause();
            }
        }
    }

    /**
     * Acts only after an onPause and only when Wi-Fi data is enabled and the network is up;
     * otherwise playState stays RESUMING and a later onResume can try again. If the core still
     * holds this path, it rebinds or resumes according to the core's progress-sync flag and clears
     * that flag afterwards. A different path gets a full startPlay.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24198, new Class[0], Void.TYPE);
            return;
        }
        if (NetworkUtil.isWifiDataEnable(context) && NetworkUtil.isNetworkAvailable(context)) {
            if (playState == STATE_RESUMING) {
                playing = true;
                playState = STATE_RESUMED;
                applyPlayerSettings();
                InVideoCore core = InVideoCore.getInstance();
                if (core.isSameVideoPath(videoPath)) {
                    if (core.isVideoProgressSync()) {
                        if (isBoundToCore()) {
                            core.onResume();
                        } else {
                            // When unbound and synced, the view rebinds, then shows the play
                            // button and cover if the core reports it cannot continue, or hides
                            // both if it can.
                            bindPlayer();
                            if (!core.canContinue()) {
                                showBtnPlay();
                                showVideoCover();
                            } else {
                                hideBtnPlay();
                                hideVideoCover();
                            }
                        }
                        core.setVideoProgressSync(false);
                    } else {
                        bindPlayer();
                        core.onResume();
                    }
                } else {
                    startPlay();
                }
            }
        }
    }

    /**
     * Pushes the cached values back into the shared core through the public setters, which store
     * the same values again. Volume is sent only if both channels are zero or more.
     */
    private void applyPlayerSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24199, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24199, new Class[0], Void.TYPE);
            return;
        }
        setLooping(looping);
        setShowCoverWhileComplete(showCoverWhileComplete);
        setVolume(volumeLeft, volumeRight);
    }

    /**
     * Clears the core's controller and destroys the core whether or not this view is the bound
     * displayer.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24200, new Class[0], Void.TYPE);
            return;
        }
        setMediaController(null);
        InVideoCore.getInstance().onDestroy();
    }

    /**
     * Asks the core whether this exact view is its bound displayer; onPause, onResume and the
     * texture callback depend on it.
     */
    private boolean isBoundToCore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24201, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24201, new Class[0], Boolean.TYPE);
        }
        return InVideoCore.getInstance().isBinded(this);
    }

    /**
     * Binds this view to the core whether or not a Surface exists yet.
     */
    public void bindPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24202, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24202, new Class[0], Void.TYPE);
            return;
        }
        if (surface != null) {
            InVideoCore.getInstance().bindDisplayer(this);
        } else {
            InVideoCore.getInstance().bindDisplayer(this);
        }
    }

    /**
     * 根据指定的比例调整控件显示的大小
     */
    public void setDisplayAspectRatio(final boolean fitWidth, final int ratioWidth, final int ratioHeight) {
        // A zero ratio returns early to avoid dividing by zero. Before the first measure pass the
        // call reposts itself until width and height are known. Example: fitWidth with a measured
        // width of 1080 and ratio 16:9 gives a height of 1080*9/16 = 607 after integer truncation.
        // Height-fit with a screen height of 1920 and ratio 9:16 gives a width of 1080.
        if (PatchProxy.isSupport(new Object[]{new Byte(fitWidth ? (byte) 1 : (byte) 0), new Integer(ratioWidth), new Integer(ratioHeight)}, this, changeQuickRedirect, false, 24203, new Class[]{boolean.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fitWidth ? (byte) 1 : (byte) 0), new Integer(ratioWidth), new Integer(ratioHeight)}, this, changeQuickRedirect, false, 24203, new Class[]{boolean.class, int.class, int.class}, Void.TYPE);
            return;
        }
        if (ratioWidth == 0 || ratioHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            final int w = getMeasuredWidth();
            final int h = getMeasuredHeight();
            if (w == 0 || h == 0) {
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24244, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24244, new Class[0], Void.TYPE);
                        } else {
                            setDisplayAspectRatio(fitWidth, ratioWidth, ratioHeight);
                        }
                    }
                });
            } else {
                // Screen dimensions are used only by the height-fit branch and by fit-width once
                // heightFit is set.
                int wm = DisplayUtil.getScreenWidth(context);
                int hm = DisplayUtil.getScreenHeight(context);
                if (fitWidth) {
                    if (!heightFit) {
                        params.width = w;
                        params.height = w * ratioHeight / ratioWidth;
                    } else {
                        params.width = wm;
                        params.height = wm * ratioHeight / ratioWidth;
                    }
                } else {
                    params.width = hm * ratioWidth / ratioHeight;
                    params.height = hm;
                    heightFit = true;
                }
                setLayoutParams(params);
            }
        }
    }

    /**
     * Only a zero height is rejected; a zero width is applied. Without layout params, before the
     * view is attached to a parent, nothing happens.
     */
    public void setLayoutWH(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24204, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24204, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        if (height == 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * 供内核回调所调用
     */
    public Surface getSurface() {
        return surface;
    }

    /**
     * Checks visibility first, so repeated buffering callbacks do not re-set an already visible
     * indicator.
     */
    public void showBufferIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24205, new Class[0], Void.TYPE);
        } else if (loadingView.getVisibility() != VISIBLE) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    public void hideBufferIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24206, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24206, new Class[0], Void.TYPE);
        } else {
            loadingView.setVisibility(GONE);
        }
    }

    public void showVideoCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24207, new Class[0], Void.TYPE);
        } else {
            coverView.setVisibility(VISIBLE);
        }
    }

    public void hideVideoCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24208, new Class[0], Void.TYPE);
        } else {
            coverView.setVisibility(GONE);
        }
    }

    public void showBtnPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24209, new Class[0], Void.TYPE);
        } else {
            btnPlay.setVisibility(VISIBLE);
        }
    }

    public void setBtnPlaySelected(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24210, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24210, new Class[]{boolean.class}, Void.TYPE);
        } else {
            btnPlay.setSelected(isSelected);
        }
    }

    public void hideBtnPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24211, new Class[0], Void.TYPE);
        } else {
            btnPlay.setVisibility(GONE);
        }
    }

    /**
     * Copies the current frame into the cover image so the cover matches where playback stopped.
     * It is skipped when disabled, when the activity is finishing, or before video dimensions and
     * a texture exist. For example, 1280x720 data with rotation 90 gives a 1280x720 grab that
     * createBitmap rotates to 720x1280.
     */
    public void updateVideoCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24212, new Class[0], Void.TYPE);
            return;
        }
        if (!coverAutoUpdate || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (videoWidth > 0 && videoHeight > 0 && textureView.isAvailable()) {
            Bitmap bitmap = textureView.getBitmap(videoWidth, videoHeight);
            if (bitmap != null) {
                if (videoRotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(videoRotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                coverView.setImageBitmap(bitmap);
            }
        }
    }

    public void setCoverAutoUpdate(boolean coverAutoUpdate) {
        this.coverAutoUpdate = coverAutoUpdate;
    }

    public void setCoverScaleType(ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, 24213, new Class[]{ImageView.ScaleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, 24213, new Class[]{ImageView.ScaleType.class}, Void.TYPE);
        } else {
            coverView.setScaleType(scaleType);
        }
    }

    /**
     * Expects data as [width, height, rotation], as read by the two apply methods. Null means the
     * core has no video data yet and is ignored.
     */
    public void applyDisplayType(int[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 24214, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 24214, new Class[]{int[].class}, Void.TYPE);
            return;
        }
        if (data != null) {
            if (displayType == CENTERCROP) {
                applyCenterCrop(data);
            } else if (displayType == FITCENTER) {
                applyFitCenter(data);
            }
        }
    }

    /**
     * Clears videoPrepared so the next start() prepares again. The cover, error view and hidden
     * play button appear only when error display is enabled.
     */
    public void onPlayError(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 24215, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 24215, new Class[]{int.class}, Void.TYPE);
            return;
        }
        videoPrepared = false;
        if (showLoadError) {
            showVideoCover();
            showLoadingError();
            btnPlay.setVisibility(GONE);
        }
    }

    /**
     * The showLoadError check keeps this from touching loadErrorView, which is only looked up when
     * error display was enabled.
     */
    public void showLoadingError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24216, new Class[0], Void.TYPE);
        } else if (showLoadError) {
            loadErrorView.setVisibility(VISIBLE);
        }
    }

    public void hideLoadingError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24217, new Class[0], Void.TYPE);
        } else if (showLoadError) {
            loadErrorView.setVisibility(GONE);
        }
    }

    /**
     * Returns the local intent flag, not the core's playback state.
     */
    public boolean isPlay() {
        return playing;
    }

    /**
     * The TextureView stretches the buffer to the view. preScale by video over layout size
     * restores the video's own size and preTranslate centers it; the view-centered rotation and
     * the larger fit ratio then make the video cover the whole view, and the overflow is cropped.
     * Example: a 1080x1920 view with 1920x1080 video at rotation 0 gives scales 0.5625 and 1.778,
     * so 1.778 is used.
     */
    private void applyCenterCrop(int[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 24218, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 24218, new Class[]{int[].class}, Void.TYPE);
            return;
        }
        Matrix matrix = textureView.getTransform(null);
        matrix.reset();
        videoWidth = data[0];
        videoHeight = data[1];
        videoRotation = data[2];
        int layoutWidth = getLayoutParams().width;
        int layoutHeight = getLayoutParams().height;
        // Negative values are MATCH_PARENT or WRAP_CONTENT markers, so the measured size is used
        // in their place.
        if (layoutWidth < 0) {
            layoutWidth = getMeasuredWidth();
        }
        if (layoutHeight < 0) {
            layoutHeight = getMeasuredHeight();
        }
        float scaleX, scaleY;
        // At 90 or 270 degrees the displayed width is the video height. Example: 1920x1080 video
        // at 90 degrees in a 1080x1920 view gives both scales as 1, an exact fit.
        if (videoRotation == 90 || videoRotation == 270) {
            scaleX = (float) layoutWidth / videoHeight;
            scaleY = (float) layoutHeight / videoWidth;
        } else {
            scaleX = (float) layoutWidth / videoWidth;
            scaleY = (float) layoutHeight / videoHeight;
        }
        float maxScale = Math.max(scaleX, scaleY);
        //首先将旋转中心移动到centerCrop的过程所需的位置
        matrix.preTranslate((layoutWidth - videoWidth) / 2, (layoutHeight - videoHeight) / 2);
        //根据video在缩放到与textureView一样之后的比例
        matrix.preScale((float) videoWidth / layoutWidth, (float) videoHeight / layoutHeight);
        //getTransform()和setTransform()只针对缓冲区内的图片，不针对TextureView本身的大小，缓冲区大小与TextureView一样
        matrix.postRotate(videoRotation, layoutWidth / 2, layoutHeight / 2);
        matrix.postScale(maxScale, maxScale, layoutWidth / 2, layoutHeight / 2); //根据scaleW和scaleH中较大的比例来放大到TextureView的大小
        textureView.setTransform(matrix);
    }

    /**
     * Same transform chain as applyCenterCrop, but with the smaller ratio, so the whole video
     * stays visible with bars on the other axis. Example: a 1080x1920 view with 1920x1080 video at
     * rotation 0 uses 0.5625 and shows a 1080x607.5 picture centered vertically.
     */
    private void applyFitCenter(int[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 24219, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 24219, new Class[]{int[].class}, Void.TYPE);
            return;
        }
        Matrix matrix = textureView.getTransform(null);
        matrix.reset();
        videoWidth = data[0];
        videoHeight = data[1];
        videoRotation = data[2];
        int layoutWidth = getLayoutParams().width;
        int layoutHeight = getLayoutParams().height;
        if (layoutWidth < 0) {
            layoutWidth = getMeasuredWidth();
        }
        if (layoutHeight < 0) {
            layoutHeight = getMeasuredHeight();
        }
        float scaleX, scaleY;
        if (videoRotation == 90 || videoRotation == 270) {
            scaleX = (float) layoutWidth / videoHeight;
            scaleY = (float) layoutHeight / videoWidth;
        } else {
            scaleX = (float) layoutWidth / videoWidth;
            scaleY = (float) layoutHeight / videoHeight;
        }
        float minScale = Math.min(scaleX, scaleY);
        matrix.preTranslate((layoutWidth - videoWidth) / 2, (layoutHeight - videoHeight) / 2);
        matrix.preScale((float) videoWidth / layoutWidth, (float) videoHeight / layoutHeight);
        matrix.postRotate(videoRotation, layoutWidth / 2, layoutHeight / 2);
        matrix.postScale(minScale, minScale, layoutWidth / 2, layoutHeight / 2);
        textureView.setTransform(matrix);
    }

    /**
     * Forwards the position to the core unchanged; any unit conversion is left to the core.
     */
    public void seekTo(long pos) {
        if (PatchProxy.isSupport(new Object[]{new Long(pos)}, this, changeQuickRedirect, false, 24221, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pos)}, this, changeQuickRedirect, false, 24221, new Class[]{long.class}, Void.TYPE);
            return;
        }
        InVideoCore.getInstance().seekTo(pos);
    }

    /**
     * Stored on the shared core, not on this view; onDestroy passes null to clear it.
     */
    public void setMediaController(IMediaController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, 24222, new Class[]{IMediaController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, 24222, new Class[]{IMediaController.class}, Void.TYPE);
            return;
        }
        InVideoCore.getInstance().setMediaController(controller);
    }

    public ImageView getBtnPlay() {
        return btnPlay;
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24223, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24223, new Class[0], Boolean.TYPE);
        }
        return InVideoCore.getInstance().isPlaying();
    }

    /**
     * Counts as playing if the core reports either its playing-state flag or active playback.
     */
    public boolean isPlayingState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24224, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24224, new Class[0], Boolean.TYPE);
        }
        boolean isPlaying = InVideoCore.getInstance().isPlayingState() || InVideoCore.getInstance().isPlaying();
        return isPlaying;
    }

    /**
     * Pauses the core without checking the binding, unlike onPause, so it affects whichever
     * displayer the core currently serves.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24225, new Class[0], Void.TYPE);
            return;
        }
        playing = false;
        playState = STATE_PAUSING;
        InVideoCore.getInstance().pause();
    }

    /**
     * An unprepared video goes through the deferred startPlay path. A prepared one resumes the
     * core directly without rebinding or reapplying settings.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24226, new Class[0], Void.TYPE);
            return;
        }
        if (!videoPrepared) {
            startPlay();
        } else {
            playing = true;
            playState = STATE_PLAYING;
            InVideoCore.getInstance().start();
        }
    }

    /**
     * Plays only with Wi-Fi data enabled and the network up. The statistics event is logged right
     * after the deferred start request, before the prepare on the handler has run or failed.
     */
    public void autoPlayWhileWifi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24227, new Class[0], Void.TYPE);
        } else if (NetworkUtil.isWifiDataEnable(context) && NetworkUtil.isNetworkAvailable(context)) {
            startPlay();
            ContentValues values = new ContentValues();
            values.put("video_id", videoId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_video_autoplay_30, values);
        }
    }

    /**
     * Same gating as the no-argument form; the event also records "type" as "1" for the main feed
     * and "0" otherwise.
     */
    public void autoPlayWhileWifi(boolean isMainFeed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMainFeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24228, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMainFeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24228, new Class[]{boolean.class}, Void.TYPE);
        } else if (NetworkUtil.isWifiDataEnable(context) && NetworkUtil.isNetworkAvailable(context)) {
            startPlay();
            ContentValues values = new ContentValues();
            values.put("video_id", videoId);
            values.put("type", isMainFeed ? "1" : "0");
            StatisticsUtil.ALL.onEvent(R.string.um_client_fx_video_autoplay, values);
        }
    }

    /**
     * The listener is registered on the shared core, not on this view.
     */
    public void addOnCompletionListener(PLMediaPlayer.OnCompletionListener onCompletionListener) {
        if (PatchProxy.isSupport(new Object[]{onCompletionListener}, this, changeQuickRedirect, false, 24229, new Class[]{PLMediaPlayer.OnCompletionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onCompletionListener}, this, changeQuickRedirect, false, 24229, new Class[]{PLMediaPlayer.OnCompletionListener.class}, Void.TYPE);
            return;
        }
        InVideoCore.getInstance().addCompletionListener(onCompletionListener);
    }

    /**
     * Calls the core's clearCompletionListeners with no argument, so it does not single out any
     * listener added through this view.
     */
    public void removeOnCompletionListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24230, new Class[0], Void.TYPE);
            return;
        }
        InVideoCore.getInstance().clearCompletionListeners();
    }

    /**
     * Negative values are stored, which marks the volume unset for applyPlayerSettings, but are
     * not sent to the core.
     */
    public void setVolume(float left, float right) {
        if (PatchProxy.isSupport(new Object[]{new Float(left), new Float(right)}, this, changeQuickRedirect, false, 24231, new Class[]{float.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(left), new Float(right)}, this, changeQuickRedirect, false, 24231, new Class[]{float.class, float.class}, Void.TYPE);
            return;
        }
        volumeLeft = left;
        volumeRight = right;
        if (volumeLeft >= 0 && volumeRight >= 0) {
            InVideoCore.getInstance().setVolume(volumeLeft, volumeRight);
        }
    }

    /**
     * Cached for applyPlayerSettings and also applied to the core at once.
     */
    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24232, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24232, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        this.looping = looping;
        InVideoCore.getInstance().setLooping(looping);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24233, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24233, new Class[0], Long.TYPE);
        }
        return InVideoCore.getInstance().getCurrentPosition();
    }

    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24234, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24234, new Class[0], Long.TYPE);
        }
        return InVideoCore.getInstance().getDuration2();
    }

    public int getBufferPercentage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24235, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24235, new Class[0], Integer.TYPE);
        }
        return InVideoCore.getInstance().getBufferPercentage2();
    }

    public void setShowCoverWhileComplete(boolean showCoverWhileComplete) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showCoverWhileComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24236, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showCoverWhileComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24236, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        this.showCoverWhileComplete = showCoverWhileComplete;
        InVideoCore.getInstance().setAutoResetOnComplete(showCoverWhileComplete);
    }

    /**
     * The display matrices depend on the layout size, so the transform is recomputed only for a
     * real, non-zero size change.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 24237, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 24237, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            applyDisplayType(InVideoCore.getInstance().getVideoData());
        }
    }

    /**
     * Wraps the texture in a Surface for getSurface. If this view is still bound, it shows the
     * cover for 200 ms, hides it only if the core is playing, rebinds and reapplies the transform.
     * It then replays any start deferred by playState: STARTING retries the prepare, and RESUMED
     * sends PAUSING only when needsResumeSync is set.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24238, new Class[]{SurfaceTexture.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24238, new Class[]{SurfaceTexture.class, int.class, int.class}, Void.TYPE);
            return;
        }
        surfaceAvailable = true;
        this.surface = new Surface(surface);
        if (isBoundToCore()) {
            coverView.setVisibility(VISIBLE);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24245, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24245, new Class[0], Void.TYPE);
                    } else if (InVideoCore.getInstance().isPlaying()) {
                        coverView.setVisibility(GONE);
                    }
                }
            }, 200);
            // The reload uses center-crop without the rounded transform, whichever setCover
            // variant was used before.
            if (coverAutoUpdate) {
                GlideApp.with(context).load(coverUrl).centerCrop().into(coverView);
            }
            bindPlayer();
            applyDisplayType(InVideoCore.getInstance().getVideoData());
        }
        if (playState == STATE_STARTING) {
            messageHandler.sendEmptyMessage(STATE_STARTING);
        } else if (playState == STATE_RESUMED) {
            if (needsResumeSync) {
                messageHandler.sendEmptyMessage(STATE_PAUSING);
            }
        } else if (playState == STATE_PENDING_START) {
            messageHandler.sendEmptyMessage(STATE_PLAYING);
        }
    }

    /**
     * Buffer size changes are not handled here; the transform is recomputed from onSizeChanged
     * instead.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * surfaceAvailable is cleared so prepareAndPlay waits for the next texture. Returning true
     * lets TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 24239, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 24239, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        }
        surfaceAvailable = false;
        // Releasing and clearing the wrapper means getSurface returns null until the next
        // onSurfaceTextureAvailable builds a fresh one.
        this.surface.release();
        this.surface = null;
        return true;
    }

    /**
     * Runs for every frame drawn to the texture. Only the first frame in a VideoPlayerActivity
     * ends the TimeMonitor measurement, and the flag stays false for the rest of the view's life.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 24240, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 24240, new Class[]{SurfaceTexture.class}, Void.TYPE);
            return;
        }
        if (context instanceof VideoPlayerActivity && firstFrameReported) {
            firstFrameReported = false;
            TimeMonitor.end("onSurfaceTextureUpdated");
        }
    }
}
