/*
 * Plays one video, taken from the intent's "videoURL" extra, in a displayer placed over the
 * inherited browser layout, with back, scale and play/pause buttons. onCreate reads the extras and
 * binds the views. Only when a URL is present does it start playback, wire the listeners and
 * record a page statistics event tagged with the "id" extra. The fullScreen and playCompleted
 * fields are shared by the click and completion listeners and by setFullScreen, which resizes the
 * container and the displayer. Lifecycle callbacks forward to the displayer and controller, and
 * finish adds an exit animation.
 */
package com.bellaza.app.component.webview;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.invideo.InMediaController;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * WebView + VideoView 浏览器
 */
public class X5VideoWebActivity extends X5BrowserForNativeActivity {

    private static final String TAG = X5VideoWebActivity.class.getSimpleName();
    /**
     * Robust patch slot shared by every method here: each method first asks PatchProxy whether a
     * loaded patch takes the call and runs its own body only when none does.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View videoContainer;
    private InVideoDisplayer videoDisplayer;
    private InMediaController mediaController;

    private ImageView backButton3;
    private ImageView scaleButton;
    private ImageView playButton;
    /**
     * Current layout mode, flipped by the scale button and written by setFullScreen, so the two
     * always agree.
     */
    private boolean fullScreen;
    /**
     * Set by the completion listener; the next play-button click logs a replay event and clears
     * it, so each completion is counted at most once.
     */
    private boolean playCompleted;
    /**
     * Read from the "videoURL" extra; when it is null or empty the activity toasts and finishes
     * without starting playback.
     */
    private String videoUrl;
    private String coverImageUrl;
    private String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 589, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 589, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            Log.e(TAG, "onCreate");
            // readIntentExtras may call finish, but finish does not stop onCreate, so bindViews
            // still runs and the empty check below is what skips playback and listener setup.
            readIntentExtras();
            // Must run before startVideo and setupListeners, which use the fields it assigns,
            // including the play button taken from the displayer.
            bindViews();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            startVideo();
            setupListeners();
            // The page-view event carries the "id" extra, which may be null if the intent lacked
            // it.
            ContentValues contentValues = new ContentValues();
            contentValues.put("video_id", videoId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_video_ad_page, contentValues);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.x5bussiness_activity_browser_video;
    }

    /**
     * Fills videoUrl, coverImageUrl and videoId from the intent; a null intent leaves all three
     * null.
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 590, new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                videoUrl = intent.getStringExtra("videoURL");
                coverImageUrl = intent.getStringExtra("coverImageURL");
                videoId = intent.getStringExtra("id");
            }
            // TextUtils.isEmpty treats both null and "" as empty, so a missing extra and a blank
            // one end the same way.
            if (TextUtils.isEmpty(videoUrl)) {
                toastShort("视频链接不能为空");
                finish();
            }
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 591, new Class[0], Void.TYPE);
        } else {
            videoContainer = findViewById(R.id.video_container);
            videoDisplayer = (InVideoDisplayer) findViewById(R.id.web_video_displayer);
            backButton3 = (ImageView) findViewById(R.id.btn_back);
            scaleButton = (ImageView) findViewById(R.id.btn_video_scale);
            mediaController = (InMediaController) findViewById(R.id.in_media_control);
            // The play button belongs to the displayer, so this view must be bound before its
            // button is read.
            playButton = videoDisplayer.getBtnPlay();
            // setPadding takes pixels, so this inset does not scale with screen density.
            playButton.setPadding(50, 50, 50, 50);
            // mCurURL is inherited; when the page has no URL, the view with id rl_browser is
            // removed from layout and only the video area remains.
            if (TextUtils.isEmpty(mCurURL)) {
                findViewById(R.id.rl_browser).setVisibility(View.GONE);
            }
            playButton.setImageResource(R.drawable.selector_video_play);
            // Starts in normal mode so the initial height follows the 375:211 ratio; it needs
            // videoContainer and videoDisplayer assigned above.
            setFullScreen(false);
            // Links the controller to this displayer so its controls act on the same playback.
            mediaController.setDisplayer(videoDisplayer);
        }
    }

    /**
     * Configures the displayer (path, cover, volume and display options) before bindPlayer and
     * start, so playback begins with these settings applied.
     */
    private void startVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 592, new Class[0], Void.TYPE);
        } else {

            videoDisplayer.setDisplayType(10002);
            videoDisplayer.setVideoPath(videoUrl);
            videoDisplayer.setShowCoverWhileComplete(false);
            videoDisplayer.setShowLoadError(true);
            videoDisplayer.setCover(coverImageUrl, 0, 0);
            videoDisplayer.setVolume(1, 1);
            videoDisplayer.sycnIsPrepared();
            videoDisplayer.bindPlayer();
            videoDisplayer.start();
        }
    }

    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 593, new Class[0], Void.TYPE);
        } else {
            backButton3.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 599, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 599, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Goes through the overridden finish, so leaving by this button also plays
                        // the bottom-out animation.
                        finish();
                    }
                }
            });
            scaleButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 600, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 600, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Flips the shared flag and keeps the button's selected state in step
                        // before resizing.
                        fullScreen = !fullScreen;
                        scaleButton.setSelected(fullScreen);
                        setFullScreen(fullScreen);
                    }
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 601, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 601, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The button's selected state mirrors playback: deselected after pausing,
                        // selected after starting.
                        if (videoDisplayer.isPlayingState()) {
                            videoDisplayer.pause();
                            playButton.setSelected(false);
                        } else {
                            videoDisplayer.start();
                            playButton.setSelected(true);
                        }
                        // Runs after the toggle, so the first click after a completion both
                        // restarts the video and logs the replay event.
                        if (playCompleted) {
                            playCompleted = false;
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("video_id", videoId);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_video_adpage_again_click, contentValues);
                        }
                    }
                }
            });
            videoDisplayer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 602, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 602, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Resyncs the play button with actual playback on each tap, because
                        // playback can stop without a click on that button.
                        playButton.setSelected(videoDisplayer.isPlaying());
                        // Each tap on the video alternates the controller between shown and
                        // hidden.
                        if (mediaController.isShowing()) {
                            mediaController.hide();
                        } else {
                            mediaController.show();
                        }
                    }
                }
            });
            videoDisplayer.addOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(PLMediaPlayer plMediaPlayer) {
                    if (PatchProxy.isSupport(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 603, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 603, new Class[]{PLMediaPlayer.class}, Void.TYPE);
                    } else {
                        playCompleted = true;
                    }
                }
            });
        }
    }

    /**
     * Stores the mode and sets heights from the screen width: in full screen the container fills
     * its parent and the player follows the video's data; otherwise both use the fixed ratio.
     */
    private void setFullScreen(boolean fullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 594, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 594, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.fullScreen = fullScreen;
            ViewGroup.LayoutParams containerLayoutParams = videoContainer.getLayoutParams();
            ViewGroup.LayoutParams playerLayoutParams = videoDisplayer.getLayoutParams();
            int screenWidth = DisplayUtil.getScreenWidth(this);
            if (this.fullScreen) {
                containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                int[] data = InVideoCore.getInstance().getVideoData();
                // When no video data is available, the player keeps its previous height while the
                // container still switches to MATCH_PARENT.
                if (data != null) {
                    // For example, width 1080 with data {1920, 1080} gives 1080 * 1080 / 1920 =
                    // 607; multiplying before dividing keeps integer truncation to the last step.
                    playerLayoutParams.height = screenWidth * data[1] / data[0];
                }
            } else {
                // For example, width 1080 gives 1080 * 211 / 375 = 227880 / 375 = 607, truncated
                // from 607.68; container and player get the same height.
                containerLayoutParams.height = playerLayoutParams.height = screenWidth * 211 / 375; // 正常状态的视频为宽高比为 375/211
            }
            videoContainer.setLayoutParams(containerLayoutParams);
            videoDisplayer.setLayoutParams(playerLayoutParams);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 595, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Set on every pause, including when another screen covers this one, not only when the
            // user leaves it.
            BigObject.sFromVideoWebBack = true;
            if (videoDisplayer != null) {
                videoDisplayer.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 596, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            if (videoDisplayer != null) {
                videoDisplayer.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 597, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // No null check is done here; this relies on bindViews having run in onCreate, which
            // happens even when the URL is empty.
            videoDisplayer.onDestroy();
            mediaController.onDestroid();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 598, new Class[0], Void.TYPE);
        } else {
            super.finish();
            // Enter animation 0 means none for the screen returning; this one leaves with the
            // bottom-out animation.
            overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
        }
    }
}
