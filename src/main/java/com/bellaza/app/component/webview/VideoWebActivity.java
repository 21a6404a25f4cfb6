/*
 * Full-screen-capable video page layered on the native browser activity. onCreate reads the video
 * URL, cover URL and id from the intent, and finishes with a toast when the URL is empty. It then
 * looks up the views and starts playback through the InVideoDisplayer before wiring the click and
 * completion listeners. The fullScreen and playCompleted fields are shared between those listeners
 * and setFullScreen, and lifecycle callbacks are forwarded to the displayer and media controller.
 */
package com.bellaza.app.component.webview;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Reached through the router path below; callers supply the extras videoURL, coverImageURL and id
 * that showErrorView reads.
 */
@RouterPath(path = "component/videowebview")
public class VideoWebActivity extends BrowserForNativeActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Back button inside the video layout, wired in isVideoWebPage to close the page.
     */
    private ImageView backButton2;
    private String coverImageUrl;
    /**
     * Current layout mode, written by setFullScreen and flipped by the scale button.
     */
    private boolean fullScreen;
    private InMediaController mediaController;
    private ImageView playButton;
    /**
     * Set when playback reaches its end, cleared on the next play-button click so the replay
     * statistic is sent once per completion.
     */
    private boolean playCompleted;
    private ImageView scaleButton;
    private String videoId;
    private String videoUrl;
    private View videoContainer;
    private InVideoDisplayer videoDisplayer;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 414, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 414, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Must run before the empty-URL check below because it is what loads videoUrl from the
        // intent; with no URL it already calls finish.
        showErrorView();
        // Runs even when the URL is missing, so every view field is assigned before onDestroy uses
        // them.
        initViews();
        // With no video URL, playback setup, listeners and the page statistic are all skipped.
        if (TextUtils.isEmpty(this.videoUrl)) {
            return;
        }
        initWebViewFromIntent();
        isVideoWebPage();
        // Logs the ad-page view event tagged with the video id from the intent, which may be null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("video_id", this.videoId);
        StatisticsUtil.ALL.onEvent(R.string.um_client_video_ad_page, contentValues);
    }

    @Override
    public int getContentViewId() {
        // Layout this activity supplies to its base class; it must contain every id that initViews
        // looks up.
        return R.layout.bussiness_activity_browser_video;
    }

    /**
     * Despite its name, this reads the intent extras into the fields and, when the video URL is
     * empty, shows the toast "video link cannot be empty" and finishes.
     */
    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 415, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // A null intent leaves all three fields null, which then counts as an empty URL.
        if (intent != null) {
            this.videoUrl = intent.getStringExtra("videoURL");
            this.coverImageUrl = intent.getStringExtra("coverImageURL");
            this.videoId = intent.getStringExtra("id");
        }
        if (TextUtils.isEmpty(this.videoUrl)) {
            toastShort("视频链接不能为空");
            finish();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 416, new Class[0], Void.TYPE);
            return;
        }
        this.videoContainer = findViewById(R.id.video_container);
        this.videoDisplayer = (InVideoDisplayer) findViewById(R.id.web_video_displayer);
        this.backButton2 = (ImageView) findViewById(R.id.btn_back);
        this.scaleButton = (ImageView) findViewById(R.id.btn_video_scale);
        this.mediaController = (InMediaController) findViewById(R.id.in_media_control);
        // The play button belongs to the displayer, so it exists only after the displayer view has
        // been found.
        this.playButton = this.videoDisplayer.getBtnPlay();
        // 8dp a side leaves the 56x40dp button room for its picture.
        int padding = DisplayUtil.dip2px(this, 8);
        // The same padding goes on all four sides.
        this.playButton.setPadding(padding, padding, padding, padding);
        // mCurURL is inherited; when it is empty, the web area rl_browser is hidden and the page
        // shows only video.
        if (TextUtils.isEmpty(this.mCurURL)) {
            findViewById(R.id.rl_browser).setVisibility(View.GONE);
        }
        this.playButton.setImageResource(R.drawable.selector_video_play);
        // Applies the collapsed height before anything plays; fullScreen stays false until the
        // scale button is pressed.
        setFullScreen(false);
        // Links the controller to the displayer so its controls act on this video; the displayer's
        // click listener later shows or hides it.
        this.mediaController.setDisplayer(this.videoDisplayer);
    }

    private void initWebViewFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 417, new Class[0], Void.TYPE);
            return;
        }
        // Display type constant passed to the displayer as is.
        this.videoDisplayer.setDisplayType(10002);
        this.videoDisplayer.setVideoPath(this.videoUrl);
        // After completion the last frame stays instead of the cover, and load errors are shown to
        // the user.
        this.videoDisplayer.setShowCoverWhileComplete(false);
        this.videoDisplayer.setShowLoadError(true);
        // The cover URL may be null when the intent had no coverImageURL extra.
        this.videoDisplayer.setCover(this.coverImageUrl, 0, 0);
        this.videoDisplayer.setVolume(1.0f, 1.0f);
        this.videoDisplayer.sycnIsPrepared();
        // Preparation sync and player binding come before start so that start acts on the player
        // just bound to this path.
        this.videoDisplayer.bindPlayer();
        this.videoDisplayer.start();
    }

    /**
     * Attaches all listeners for the page: back, scale toggle, play/pause, tap on the video, and
     * playback completion.
     */
    private void isVideoWebPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 418, new Class[0], Void.TYPE);
            return;
        }
        this.backButton2.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 424, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 424, new Class[]{View.class}, Void.TYPE);
                } else {
                    VideoWebActivity.this.finish();
                }
            }
        });
        this.scaleButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                boolean newState = false;
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 425, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 425, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                VideoWebActivity videoWebActivity = VideoWebActivity.this;
                // Toggles the flag, mirrors it on the button's selected state, then resizes
                // through setFullScreen.
                if (!videoWebActivity.fullScreen) {
                    newState = true;
                }
                videoWebActivity.fullScreen = newState;
                VideoWebActivity.this.scaleButton.setSelected(VideoWebActivity.this.fullScreen);
                VideoWebActivity.this.setFullScreen(VideoWebActivity.this.fullScreen);
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 426, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 426, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Uses isPlayingState to choose between pause and start, then updates the button's
                // selected state and its spoken label ("play" when paused, "pause" when playing).
                if (VideoWebActivity.this.videoDisplayer.isPlayingState()) {
                    VideoWebActivity.this.videoDisplayer.pause();
                    VideoWebActivity.this.playButton.setSelected(false);
                    VideoWebActivity.this.playButton.setContentDescription("播放");
                } else {
                    VideoWebActivity.this.videoDisplayer.start();
                    VideoWebActivity.this.playButton.setSelected(true);
                    VideoWebActivity.this.playButton.setContentDescription("暂停");
                }
                // A click after playback finished counts as a replay and sends the again-click
                // event once.
                if (VideoWebActivity.this.playCompleted) {
                    VideoWebActivity.this.playCompleted = false;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("video_id", VideoWebActivity.this.videoId);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_video_adpage_again_click, contentValues);
                }
            }
        });
        this.videoDisplayer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 427, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 427, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Re-syncs the play button with the real playing state before toggling the
                // controller, since playback can stop without a click.
                VideoWebActivity.this.playButton.setSelected(VideoWebActivity.this.videoDisplayer.isPlaying());
                VideoWebActivity.this.playButton.setContentDescription(VideoWebActivity.this.videoDisplayer.isPlaying() ? "暂停" : "播放");
                if (VideoWebActivity.this.mediaController.isShowing()) {
                    VideoWebActivity.this.mediaController.hide();
                } else {
                    VideoWebActivity.this.mediaController.show();
                }
            }
        });
        this.videoDisplayer.addOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(PLMediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 428, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 428, new Class[]{PLMediaPlayer.class}, Void.TYPE);
                } else {
                    // Only records the flag; the play button's next click reads and clears it.
                    VideoWebActivity.this.playCompleted = true;
                }
            }
        });
    }

    /**
     * Sets the field and resizes both the container and the displayer. Collapsed, both take width
     * times 211/375; at width 1080 that is 227880/375, truncated to 607. Expanded, the container
     * fills its parent, and the displayer takes width times videoData[1]/videoData[0]; with {1280,
     * 720} and width 1080 that is 1080*720/1280 = 607.
     */
    private void setFullScreen(boolean fullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 419, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 419, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.fullScreen = fullScreen;
        ViewGroup.LayoutParams layoutParams = this.videoContainer.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = this.videoDisplayer.getLayoutParams();
        int screenWidth = DisplayUtil.getScreenWidth(this);
        if (this.fullScreen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int[] videoData = InVideoCore.getInstance().getVideoData();
            // With no video data yet, the displayer keeps its previous height while the container
            // still expands.
            if (videoData != null) {
                layoutParams2.height = (screenWidth * videoData[1]) / videoData[0];
            }
        } else {
            layoutParams.height = (screenWidth * 211) / 375;
            layoutParams2.height = layoutParams.height;
        }
        // Setting the params again is what makes each view apply the changed height.
        this.videoContainer.setLayoutParams(layoutParams);
        this.videoDisplayer.setLayoutParams(layoutParams2);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 420, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Sets the shared static flag on every pause, not only when the page is left.
        BigObject.sFromVideoWebBack = true;
        // Null-checked here, unlike in onDestroy.
        if (this.videoDisplayer != null) {
            this.videoDisplayer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 421, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (this.videoDisplayer != null) {
            this.videoDisplayer.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 422, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // No null check: initViews always runs in onCreate, so both fields have been assigned by
        // now.
        this.videoDisplayer.onDestroy();
        this.mediaController.onDestroid();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 423, new Class[0], Void.TYPE);
            return;
        }
        // Every close path, including the back button and the empty-URL exit, plays the bottom-out
        // exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
    }
}
