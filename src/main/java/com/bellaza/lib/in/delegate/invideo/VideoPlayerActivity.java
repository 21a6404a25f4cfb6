/*
 * Full-screen player that shows one video in one of three modes chosen from intent extras: a local
 * preview with publish and back controls, a muted preview with only a close button, or normal
 * remote playback that reports statistics. onCreate reads the extras first, then finds the views,
 * then sets up the player, because the views use the extras and the listeners need the views.
 * Playback goes through the InVideoCore singleton. When that player already holds the same path
 * with progress sync on, this screen rebinds to it instead of restarting, and exitPlayer writes
 * the sync flag back so the previous screen can carry on. Each method first lets PatchProxy run a
 * loaded patch in place of its own body.
 */
package com.bellaza.lib.in.delegate.invideo;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.util.AudioHelper;
import com.bellaza.lib.in.delegate.util.VideoHelper;
import com.bellaza.lib.in.delegate.util.VolumeHelper;
import com.bellaza.lib.in.delegate.util.VoohaUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.jaltador.small.util.FormatLog;

/**
 * 视频播放
 */
@RouterPath(path = "delegate/videoplayer")
public class VideoPlayerActivity extends BaseActivity {
    /**
     * Read by PatchProxy.isSupport in each method of this class to decide whether a patched
     * version runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Normal remote playback. Statistics are reported and both audio and volume helpers are
     * started.
     */
    public static final int TYPE_VIDEO_PLAYER = 1;//视频播放
    /**
     * Local preview. The value is stored under the "type" key of buryValues.
     */
    public static final int TYPE_PREVIEW = 2;//本地视频预览
    /**
     * Muted preview. A reused player gets volume 0 instead of 0.5.
     */
    public static final int TYPE_PUBLISH_PREVIEW = 3;
    // Extra
    private String videoId;
    private String videoPath;
    private String videoThumb;
    private String protocol;
    private String text;//协议按钮文案
    private long startPosition;
    /**
     * Stay 0 until initVideoSize fills them from the shared player, from the file, or later from a
     * callback. A value of 0 means unknown.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Picks the local-preview branch in setupPlayer and makes back press finish without going
     * through exitPlayer.
     */
    private boolean isLocal;//是否是本地视频
    /**
     * Only consulted when isLocal is false.
     */
    private boolean isMute;
    /**
     * Degrees taken from the third element of the video data. 90 or 270 makes applyAspectRatio
     * swap width and height.
     */
    private int videoRotation;
    /**
     * Picks the source string given to the publish screen: "publish_open_theme" when true,
     * "gallery" otherwise.
     */
    private boolean themePublishOpen;

    /**
     * InVideoCore's progress-sync flag as it was on entry. It is captured before setupPlayer
     * clears the shared flag, and exitPlayer writes it back.
     */
    private boolean videoProgressSync;
    /**
     * Becomes true once finish has run.
     */
    private boolean isFinished;

    // UI Widget
    private InVideoDisplayer videoDisplayer;
    private MediaController mediaController;
    private ImageView btnClose;
    private ImageView btnPlay;
    private TextView protocolText;
    private View topLayout;//顶部栏
    private View editVideoView;//编辑按钮
    /**
     * Holds one of the TYPE_ constants, set by whichever branch setupPlayer takes.
     */
    private int playType;

    private AudioHelper audioHelper;
    private VolumeHelper volumeHelper;
    /**
     * Statistics parameters shared by every event on this screen: "type" for local preview, or
     * "video_id" and "wifi" for remote playback. The media controller gets the same object.
     */
    private ContentValues buryValues = new ContentValues();
    private View rootContainer;
    /**
     * Posted 2000 ms after a tap shows the controls, so the protocol button hides together with
     * them. It is removed from the handler when the controls are hidden early.
     */
    private Runnable hideProtocolRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24146, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24146, new Class[0], Void.TYPE);
            } else {
                protocolText.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Created at the end of onCreate. It is only used from the root container's click handler,
     * which cannot run before onCreate returns.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is loaded for this method, the patch runs and the body below is skipped.
        // Every method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24120, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24120, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Hides the status bar and keeps the screen on for as long as this window is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.delegate_act_video_player);

            // Order matters: initViews reads the "txt" extra, and setupPlayer uses the views found
            // by initViews.
            readIntentExtras();
            initViews();
            setupPlayer();
            handler = new Handler();
        }
    }

    @Override
    public boolean fitSystemWindows() {
        return false;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24121, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24121, new Class[0], Void.TYPE);
        } else {
            videoDisplayer = (InVideoDisplayer) findViewById(R.id.invideo);
            mediaController = (MediaController) findViewById(R.id.invideo_mediacontroller);
            btnClose = (ImageView) findViewById(R.id.btn_close);
            topLayout = findViewById(R.id.delegate_video_player_top_layout);
            editVideoView = findViewById(R.id.edit_video);
            rootContainer = findViewById(R.id.root_container);
            protocolText = (TextView) findViewById(R.id.tv_video_protocol);
            // With a null or empty "txt" extra, the label from the layout stays.
            if (!TextUtils.isEmpty(text)) {
                protocolText.setText(text);
            }
            InViewUtil.setSolidRoundBgIgnoreGender(this, protocolText, R.color.dcolor_ffffff_20, 100);
            protocolText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24138, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24138, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // A tap does nothing when the protocol extra is null or empty.
                        if (hasProtocol()) {
                            ProtocolManager.execProtocol(VideoPlayerActivity.this, protocol, "");
                        }
                    }
                }
            });
        }
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24122, new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            videoId = intent.getStringExtra("video_id");//播放视频id
            videoPath = intent.getStringExtra("video_path");//播放视频路径
            videoThumb = intent.getStringExtra("video_thumb");
            // Defaults to 0 when the extra is absent.
            startPosition = intent.getLongExtra("start_position", 0);
            isLocal = intent.getBooleanExtra("is_local", false);
            isMute = intent.getBooleanExtra("is_mute", false);
            protocol = intent.getStringExtra("protocol");
            text = intent.getStringExtra("txt");
            themePublishOpen = intent.getBooleanExtra("CAMERA_THEME_PUBLISH_OPEN", false);
        }
    }

    private void setupPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24123, new Class[0], Void.TYPE);
        } else {
            // The displayer owns the play button. The controller is given the same view, so both
            // drive one button.
            btnPlay = videoDisplayer.getBtnPlay();
            btnPlay.setImageResource(R.drawable.selector_icon_play);
            mediaController.setBtnPlay(btnPlay);
            // Playback stops at the end instead of restarting.
            videoDisplayer.setLooping(false);
            videoDisplayer.setMediaController(mediaController);

            audioHelper = AudioHelper.get(this);
            volumeHelper = new VolumeHelper(this);
            // Sizing runs before playback starts. If the size is unknown here, a callback applies
            // it later.
            initVideoSize();
            // Must come after btnPlay is assigned above, since a click listener is attached to it.
            bindListeners();

            // Local preview shows the top bar and hides the close and edit buttons. It starts the
            // audio helper but not the volume helper, and reports no view event.
            if (isLocal) {//本地预览视频
                audioHelper.onCreate();
                btnClose.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                // The cover is drawn from the video file path itself rather than from a thumbnail.
                videoDisplayer.setCover(videoPath, videoWidth, videoHeight);// 设置封面
                playType = TYPE_PREVIEW;
                buryValues.put("type", TYPE_PREVIEW);
                mediaController.setBuryContentValues(buryValues);
                editVideoView.setVisibility(View.GONE);
            } else if (isMute) {//静音播放
                videoDisplayer.setVolume(0, 0);
                btnClose.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                playType = TYPE_PUBLISH_PREVIEW;
            } else {//视频播放
                audioHelper.onCreate();
                volumeHelper.onCreate();
                playType = TYPE_VIDEO_PLAYER;
                boolean isWifi = NetworkUtil.isWifiDataEnable(this);

                // 视频播放埋点
                buryValues.put("video_id", videoId);
                buryValues.put("wifi", isWifi ? 1 : 0);
                StatisticsUtil.ALL.onEvent(R.string.um_client_video_allscreenpage_30, buryValues);
                StatisticsUtil.ALL.onEvent(R.string.um_client_videobg_30, buryValues);

                videoDisplayer.setVideoId(videoId);
                mediaController.setBuryContentValues(buryValues);

                // The static flag makes the not-on-wifi toast appear at most once per process. It
                // is set before showing, so the next open skips the toast even on mobile data.
                if (!BigObject.sHasShowNotWifiPlayingVideoToast) {
                    if (!NetworkUtil.isWifiDataEnable(this)) {
                        BigObject.sHasShowNotWifiPlayingVideoToast = true;
                        Toast toast = Toast.makeText(this, this.getString(R.string.delegate_not_wifi_play_video_tip), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }

            // Captured here because the shared flag is cleared at the end of this method.
            videoProgressSync = InVideoCore.getInstance().isVideoProgressSync();
            videoDisplayer.hideBtnPlay();

            // Reuse path: the shared player already has this video. The view rebinds and resumes
            // it if paused, so the position is kept instead of reloading.
            if (isReusablePlayback(videoPath)) {
                videoDisplayer.bindPlayer();
                if (!videoDisplayer.isPlayingState()) {
                    videoDisplayer.start();
                }
                // Muted preview gets 0 on both channels and every other mode gets 0.5. For
                // example, playType 3 gives 0f and 0f, and playType 1 gives 0.5f and 0.5f.
                videoDisplayer.setVolume(playType == TYPE_PUBLISH_PREVIEW ? 0f : 0.5f, playType == TYPE_PUBLISH_PREVIEW ? 0f : 0.5f);
                videoDisplayer.applyDisplayType(InVideoCore.getInstance().getVideoData());
                videoDisplayer.hideVideoCover();
                videoDisplayer.hideBtnPlay();
            } else {
                // Fresh load: the thumbnail covers the view while the path is prepared and played
                // from the start.
                videoDisplayer.setCover(videoThumb, videoWidth, videoHeight);
                videoDisplayer.setVideoPath(videoPath);
                videoDisplayer.startPlay();
            }

            // Cleared so later screens do not treat the shared player as synced. exitPlayer
            // restores the captured value.
            InVideoCore.getInstance().setVideoProgressSync(false);

        }
    }

    private boolean isReusablePlayback(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 24124, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 24124, new Class[]{String.class}, Boolean.TYPE);
        } else {
            // True only when the path matches, sync is on, and the player either can continue or
            // is past 500 ms. Example: same path, sync on, canContinue false, position 600 gives
            // true; position 400 gives false.
            InVideoCore lib = InVideoCore.getInstance();
            // Same resource, progress synchronized, and the player can resume or has already progressed
            return (lib.isSameVideoPath(path)
                    && lib.isVideoProgressSync())
                    && (lib.canContinue()
                    || lib.getCurrentPosition() > 500L);
        }
    }

    private void initVideoSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24125, new Class[0], Void.TYPE);
        } else {
            // Both must be nonzero to be used directly. Otherwise the size is looked up.
            if (videoWidth != 0 && videoHeight != 0) {
                applyAspectRatio(true, videoWidth, videoHeight);
            } else {
                int[] wh = null;
                // For the path already loaded in the shared player, its stored data is used
                // instead of reading the file again.
                if (InVideoCore.getInstance().isSameVideoPath(videoPath)) {
                    wh = InVideoCore.getInstance().getVideoData();
                } else {
                    wh = VideoHelper.getWHR(videoPath);
                }
                // The array is read as width, height, rotation.
                if (wh != null) {
                    videoWidth = wh[0];
                    videoHeight = wh[1];
                    videoRotation = wh[2];
                    applyAspectRatio(true, videoWidth, videoHeight);
                } else {
                    // Size still unknown: the shared player calls back with the same three-element
                    // array once it knows the dimensions, and the ratio is applied then.
                    InVideoCore.getInstance().setVideoInfoCallBack(new InVideoCore.VideoInfoCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void getWidthAndHeight(int[] wh) {
                            if (PatchProxy.isSupport(new Object[]{wh}, this, changeQuickRedirect, false, 24139, new Class[]{int[].class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{wh}, this, changeQuickRedirect, false, 24139, new Class[]{int[].class}, Void.TYPE);
                            } else {
                                videoWidth = wh[0];
                                videoHeight = wh[1];
                                videoRotation = wh[2];
                                applyAspectRatio(true, videoWidth, videoHeight);
                            }
                        }
                    });
                }
            }
        }
    }

    private void applyAspectRatio(boolean portrait, int videoWidth, int videoHeight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(portrait ? (byte) 1 : (byte) 0), new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 24126, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(portrait ? (byte) 1 : (byte) 0), new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 24126, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // A rotated video is laid out with swapped sides. Example: 1920x1080 with rotation 90
            // is passed as 1080 by 1920.
            if (videoRotation == 90 || videoRotation == 270) {
                videoDisplayer.setDisplayAspectRatio(portrait, videoHeight, videoWidth);
            } else {
                videoDisplayer.setDisplayAspectRatio(portrait, videoWidth, videoHeight);
            }
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24127, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24127, new Class[0], Void.TYPE);
        } else {
            btnClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24140, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24140, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // exitPlayer sets the result and handles the shared player before
                        // finishing. The close event still reports the same buryValues afterwards.
                        exitPlayer();
                        StatisticsUtil.ALL.onEvent(R.string.um_client_video_closeclick_30, buryValues);
                    }
                }
            });
            findViewById(R.id.publish_preview_back).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24141, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24141, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // In local preview this only finishes, because onBackPressed checks
                        // isLocal.
                        VideoPlayerActivity.this.onBackPressed();
                    }
                }
            });
            findViewById(R.id.publish_preview_finish).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24142, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24142, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The path is handed to the publish helper before the publish screen opens
                        // with request code 1000.
                        PublishVideoHelper.get().initPublishVideo(videoPath);
                        LauncherFacade.Video.launchVideoPublishForResult(VideoPlayerActivity.this,
                                themePublishOpen ? "publish_open_theme" : "gallery",
                                "", false, false, "", "", 1000);
                        StatisticsUtil.Umeng.onEvent(VideoPlayerActivity.this, R.string.um_client_havevideo_continueclick_30);
                        StatisticsUtil.post(VideoPlayerActivity.this, R.string.um_client_havevideo_continueclick_30);
                    }
                }
            });
            //视频编辑
            editVideoView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24143, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24143, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Editing needs API level 18 or higher and a video with an audio track.
                        // Otherwise a short toast explains why. An edit that returns RESULT_OK for
                        // request 1001 closes this screen in onActivityResult.
                        if (Build.VERSION.SDK_INT < 18) {
                            VideoPlayerActivity.this.toastShort(VideoPlayerActivity.this.getString(R.string.delegate_edit_video_version_restrict));
                        } else if (!VoohaUtil.hasAudioTrack(videoPath)) {
                            VideoPlayerActivity.this.toastShort(VideoPlayerActivity.this.getString(R.string.delegate_edit_video_no_audio));
                        } else {
                            LauncherFacade.Video.launchVideoEditForResult(VideoPlayerActivity.this, videoPath, 1001);
                        }
                    }
                }
            });
            rootContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24144, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24144, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Syncs the button's selected state with the player before the controls
                        // appear, so it matches any pause or stop that happened elsewhere.
                        btnPlay.setSelected(videoDisplayer.isPlayingState());
                        // Hiding the controls early also cancels the pending hide, so the protocol
                        // button does not flicker.
                        if (mediaController.isShowing()) {
                            mediaController.hideSelf();
                            if (hasProtocol()) {
                                handler.removeCallbacks(hideProtocolRunnable);
                                protocolText.setVisibility(View.GONE);
                            }
                        } else {
                            // Controls show for 2000 ms, and the protocol button is hidden by a
                            // runnable posted with the same delay.
                            mediaController.showSelf(2000);
                            if (hasProtocol()) {
                                protocolText.setVisibility(View.VISIBLE);
                                handler.postDelayed(hideProtocolRunnable, 2000L);
                            }
                        }
                    }
                }
            });
            btnPlay.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24145, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24145, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Toggles play and pause. Selected means playing. The play event is only
                        // reported on start.
                        if (videoDisplayer.isPlayingState()) {
                            videoDisplayer.pause();
                            btnPlay.setSelected(false);
                        } else {
                            videoDisplayer.start();
                            btnPlay.setSelected(true);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_video_allscreenplay_30, buryValues);
                        }
                    }
                }
            });
        }
    }

    public void setBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24128, new Class[0], Void.TYPE);
        } else {
            // Paints black only when the container has no background, so an existing drawable is
            // kept.
            if (rootContainer.getBackground() == null) {
                int color = Color.parseColor("#000000");
                rootContainer.setBackgroundColor(color);
            }
        }
    }

    private boolean hasProtocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24129, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24129, new Class[0], Boolean.TYPE);
        } else {
            // False for both a null and an empty protocol string.
            boolean notEmpty = !TextUtils.isEmpty(protocol);
            return notEmpty;
        }
    }

    private void exitPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24130, new Class[0], Void.TYPE);
        } else {
            // RESULT_OK goes back with an empty intent.
            setResult(RESULT_OK, new Intent());
            InVideoCore.getInstance().setVideoProgressSync(videoProgressSync);
            // With sync on, only the view is detached and the shared player keeps its video and
            // position for the caller. Otherwise playback is stopped.
            if (videoProgressSync) {
                InVideoCore.getInstance().clearDisplayer();
            } else {
                InVideoCore.getInstance().stop();
            }
            finish();
            // Replaces the default close animation with a fade-out and no enter animation.
            this.overridePendingTransition(0, R.anim.busniness_lib_activity_fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24131, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24131, new Class[0], Void.TYPE);
        } else {
            // Local preview just finishes: no result is set and the shared player is left as it
            // is.
            if (isLocal) {//本地预览
                finish();
                StatisticsUtil.Umeng.onEvent(VideoPlayerActivity.this, R.string.um_client_havevideo_previewquit_30);
                StatisticsUtil.post(this, R.string.um_client_havevideo_previewquit_30);
            } else {//视频播放页面
                exitPlayer();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 24132, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 24132, new Class[]{Configuration.class}, Void.TYPE);
        } else {
            super.onConfigurationChanged(newConfig);
            // Landscape hides the quick message and passes false for portrait. Portrait passes
            // true. Both keep the rotation swap.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // Full Screen
                hideQuickMessage();
                applyAspectRatio(false, videoWidth, videoHeight);
            } else { // Normal
                applyAspectRatio(true, videoWidth, videoHeight);
            }

            // Reapplies the display type from the shared player's video data after the ratio
            // changes.
            videoDisplayer.applyDisplayType(InVideoCore.getInstance().getVideoData());
        }
    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24133, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Forwards the pause to the displayer after the base class pauses.
            videoDisplayer.onPause();
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24134, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            if (videoDisplayer != null) videoDisplayer.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24135, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Releases the displayer, then the audio and volume helpers started in setupPlayer.
            videoDisplayer.onDestroy();
            audioHelper.onDestroy();
            volumeHelper.onDestroid();
            FormatLog.e("VideoPlayerActivity is Destory!!!!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 24136, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 24136, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            // Result code 102 closes this screen whatever the request was.
            if (resultCode == 102) {
                finish();
            }
            // A successful edit (request 1001) closes this screen. Publish results (request 1000)
            // only close it through code 102.
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24137, new Class[0], Void.TYPE);
        } else {
            super.finish();
            // Set after super.finish, so the flag turns true even when finish is reached from
            // onActivityResult.
            isFinished = true;
        }
    }
}
