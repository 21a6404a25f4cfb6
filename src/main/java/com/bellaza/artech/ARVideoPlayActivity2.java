/*
 * Plays a list of videos handed in through intent extras one at a time, with a red-packet panel
 * shown before each video after the first is chosen and a claim icon shown when a video ends.
 * intentActivity packs the list, claim counter, share flag, claim URL and scene into an Intent;
 * onCreate then calls init, which binds views, reads the extras, wires the click listeners and
 * fills the screens from the first item. Opening the panel starts playback, and progressHandler
 * ticks once a second to update the progress ring and the loading spinner until the completion
 * listener stops it. Claiming either opens ARWebViewActivity with a signed URL or shows a limit
 * dialog, depending on remainTime and hasShare, and sharing adds claims back. A FINISH_SELF result
 * from any launched activity is passed up and closes this one too.
 */
package com.bellaza.artech;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.dialog.ARRedLimitDialog;
import com.bellaza.artech.interf.ArShowShareInterface;
import com.bellaza.artech.view.ProgressView2;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.artechsuper.util.ARSecurityUtil;
import com.bellaza.camera2.dispatcher.BeanRecVideoList;
import com.bellaza.infashion.jyVideoView.JYVideoView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Screen state lives in instance fields. currentIndex selects the item in videoList that every
 * view and every logged event reads, and contentView's visibility is what several methods use to
 * tell "playing" from "ended".
 */
public class ARVideoPlayActivity2 extends BaseActivity implements ArShowShareInterface {
    /**
     * Every method first calls PatchProxy.isSupport with this static field and its own integer id;
     * when that returns true, accessDispatch runs a replacement body and the method returns
     * without running the code below it. Each anonymous class declares its own such field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProgressBar progressBar;
    //视频
    public static final int FINISH_SELF = 0X01;
    /**
     * Read from the "videos_info" extra; intentActivity refuses to launch with a null or empty
     * list, so index 0 is always present when initShow runs.
     */
    private List<BeanRecVideoList.BeanItem> videoList;
    /**
     * Starts at 0. The next button raises it by one, never past the last item, and the back button
     * lowers it by one, never below 0.
     */
    private int currentIndex;
    private View closeButton;
    private View startButton;
    /**
     * End-of-video panel holding replay, next and share. When it is GONE, the handler, onResume
     * and onPause treat the video as playing.
     */
    private View contentView;
    private HeadView headView;
    private TextView nameText;
    private View replayButton;
    private View nextButton;
    private View shareButton;
    private ProgressView2 progressView;
    private ImageView redBugIcon;
    private ImageView partnerLogoView;
    private JYVideoView videoView;
    /**
     * Fraction of the clip already played, in the range 0 to 1 when the duration is positive.
     */
    private float playProgress;
    /**
     * Claims left. A claim on a newly opened video lowers it by one, a share from the share button
     * adds 5, and a share from showShareDialog sets it to 5.
     */
    private int remainTime;
    /**
     * Consulted only when remainTime has reached 0: true opens the claim page anyway, false shows
     * the limit dialog instead.
     */
    private boolean hasShare;
    /**
     * Makes sure only the first claim made after opening a video lowers remainTime; the open
     * button sets it back to true.
     */
    private boolean remainCounted = true;
    /**
     * Kept in a field so that a successful share from showShareDialog can dismiss it.
     */
    private Dialog limitDialog;
    //dialog
    private View openButton;
    private View backButton;
    private HeadView avatarView;
    private TextView nicknameText;
    private TextView brandNameText;
    private ImageView brandLogoView;
    private String redUrl;
    private String scene;
    /**
     * Overlay panel that introduces the next video; the open button hides it and starts playback,
     * and the back button hides it or leaves the screen.
     */
    private View redBugContent;
    private ImageView redBugGetIcon;
    private ImageView coverImage;
    /**
     * Playback position seen on the previous tick, compared against the current one to detect a
     * stall.
     */
    private int lastPosition;
    /**
     * True until the open button is pressed for the first time. It decides whether a non-Wi-Fi
     * start waits for the start button and whether the back button leaves the activity.
     */
    private boolean firstVideo = true;
    /**
     * Message 1 is a self-rescheduling one-second tick; playVideo's callers, the start button and
     * the replay button send the first one.
     */
    private Handler progressHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2469, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2469, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: at position 3000 ms of a 12000 ms clip this gives 0.25.
                    playProgress = (float) videoView.getCurrentPosition() / videoView.getDuration();
                    if (videoView.getDuration() > 0) {
                        progressView.setProgress(playProgress);
                        // Whole seconds left, truncated by integer division: 12000 − 3000 = 9000
                        // ms gives 9.
                        int count = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
                        // Between 100 and 1000 ms left, truncation would show 0 too early, so 1 is
                        // shown instead. For example, 600 ms left shows 1 and 50 ms left shows 0.
                        if ((videoView.getDuration() - videoView.getCurrentPosition()) < 1000 && videoView.getDuration() - videoView.getCurrentPosition() > 100) {
                            count = 1;
                        }
                        progressView.setTime(count);
                    }
                    int currentPosition = videoView.getCurrentPosition();
                    // The position has not moved in a whole second while the end panel is hidden,
                    // so the player is treated as buffering and the spinner is shown.
                    if (lastPosition == currentPosition && contentView.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    lastPosition = currentPosition;
                    // The tick keeps rescheduling itself until the activity is finishing.
                    // onCompletion and onDestroy remove the pending message to stop it sooner.
                    if (!isFinishing()) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Logs the click event with the current scene type before any check, so an empty list is still
     * counted. It then launches this activity for a result. The extra keys here must match the
     * ones read in readIntentExtras.
     */
    public static void intentActivity(Activity activity, ArrayList<BeanRecVideoList.BeanItem> list, String redUrl, int remainTime, boolean haveShare, String scene) {
        if (PatchProxy.isSupport(new Object[]{activity, list, redUrl, new Integer(remainTime), new Byte(haveShare ? (byte) 1 : (byte) 0), scene}, null, changeQuickRedirect, true, 2453, new Class[]{Activity.class, ArrayList.class, String.class, int.class, boolean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, list, redUrl, new Integer(remainTime), new Byte(haveShare ? (byte) 1 : (byte) 0), scene}, null, changeQuickRedirect, true, 2453, new Class[]{Activity.class, ArrayList.class, String.class, int.class, boolean.class, String.class}, Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_click20);
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", SceneChangeController.mSceneCurrType);
        StatisticsUtil.post(activity, R.string.um_inhigh_redbag_click20, contentValues);
        // With a null or empty list a toast saying the list is empty is shown and nothing is
        // launched.
        if (list == null || list.size() < 1) {
            ToastUtil.showTextShort(activity, "当前列表为空");
            return;
        }
        Intent intent = new Intent(activity, ARVideoPlayActivity2.class);
        // The ArrayList goes in as a Serializable extra and is read back with
        // getSerializableExtra.
        intent.putExtra("videos_info", list);
        intent.putExtra("red_remain_time", remainTime);
        intent.putExtra("red_url", redUrl);
        intent.putExtra("is_have_share", haveShare);
        intent.putExtra("scene", scene);
        InLauncher.startActivityForResult(activity, intent, FINISH_SELF);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2454, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2454, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_camera_video_play2);
        init();
    }

    /**
     * The order matters: views must be bound before listeners are attached or data is shown, and
     * the extras must be read before initShow indexes videoList.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2455, new Class[0], Void.TYPE);
            return;
        }
        initViews();
        readIntentExtras();
        initListeners();
        initValue();
        initShow();
    }

    /**
     * Puts the index back on the first item before initShow reads it.
     */
    public void initValue() {
        currentIndex = 0;
    }

    /**
     * Fills both the player header and the red-packet panel from the current item. Avatars and the
     * cover are only set when their URL is non-empty, so those views otherwise keep whatever the
     * layout gives them.
     */
    public void initShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2456, new Class[0], Void.TYPE);
            return;
        }
        headView.setHeadIconBorderColor(Color.WHITE);
        headView.setHeadIconBorderWidth(DisplayUtil.dip2px(this, 2.0F));
        if (!TextUtils.isEmpty(videoList.get(currentIndex).heading_url)) {
            headView.setHeadIcon(videoList.get(currentIndex).heading_url);
            avatarView.setHeadIcon(videoList.get(currentIndex).heading_url);
        }
        nameText.setText(videoList.get(currentIndex).user_name);
        nicknameText.setText(videoList.get(currentIndex).user_name);
        brandNameText.setText(videoList.get(currentIndex).partner_name);
        GlideApp.with(this).load(videoList.get(currentIndex).partner_logo).into(partnerLogoView);
        GlideApp.with(this).load(videoList.get(currentIndex).partner_logo).into(brandLogoView);
        if (!TextUtils.isEmpty(videoList.get(currentIndex).cover_url)) {
            GlideApp.with(this).load(videoList.get(currentIndex).cover_url).into(coverImage);
        }
    }

    /**
     * Refreshes only the player header for the item chosen in the panel. It also hides the claim
     * icon, which onCompletion shows again at the end of the video.
     */
    public void initVideoContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2457, new Class[0], Void.TYPE);
            return;
        }
        redBugGetIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(videoList.get(currentIndex).heading_url)) {
            headView.setHeadIcon(videoList.get(currentIndex).heading_url);
        }
        nameText.setText(videoList.get(currentIndex).user_name);
        GlideApp.with(this).load(videoList.get(currentIndex).partner_logo).into(partnerLogoView);
    }

    /**
     * Refreshes only the red-packet panel for the current item; the next button calls it right
     * after advancing currentIndex.
     */
    public void initRedBugContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2458, new Class[0], Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(videoList.get(currentIndex).heading_url)) {
            avatarView.setHeadIcon(videoList.get(currentIndex).heading_url);
        }
        nicknameText.setText(videoList.get(currentIndex).user_name);
        brandNameText.setText(videoList.get(currentIndex).partner_name);
        GlideApp.with(this).load(videoList.get(currentIndex).partner_logo).into(brandLogoView);
    }

    /**
     * Hides the end panel, then picks how to start. On Wi-Fi it plays at once and hides the start
     * button. Off Wi-Fi, the first video only shows a non-Wi-Fi toast and waits for the start
     * button. Later videos play regardless of network type.
     */
    public void OpenRedBug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2459, new Class[0], Void.TYPE);
            return;
        }
        contentView.setVisibility(View.GONE);
        // Comparing with "WIFI" as the receiver keeps a null network type from throwing and treats
        // it as non-Wi-Fi.
        if ("WIFI".equals(HttpUtils.getCurrentNetType(this))) {
            playVideo();
            progressHandler.sendEmptyMessage(1);
            startButton.setVisibility(View.GONE);
        } else if (firstVideo) {
            toastShort("当前为非wifi环境");
        } else {
            playVideo();
            progressHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Binds views from activity_ar_camera_video_play2; the group after the dialog marker belongs
     * to the red-packet panel overlay.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2460, new Class[0], Void.TYPE);
            return;
        }
        closeButton = findViewById(R.id.ar_camera_video_play_close);
        startButton = findViewById(R.id.ar_camera_video_play_start);
        contentView = findViewById(R.id.ar_camera_video_play_content);
        replayButton = findViewById(R.id.ar_camera_video_play_replay);
        nextButton = findViewById(R.id.ar_camera_video_play_next);
        shareButton = findViewById(R.id.ar_camera_video_play_share);

        headView = (HeadView) findViewById(R.id.ar_camera_video_play_head);
        nameText = (TextView) findViewById(R.id.ar_camera_video_play_name);
        progressView = (ProgressView2) findViewById(R.id.ar_camera_video_play_progress);
        videoView = (JYVideoView) findViewById(R.id.ar_camera_video_play_show);

        redBugIcon = (ImageView) findViewById(R.id.ar_camera_video_play_red_bug);
        partnerLogoView = (ImageView) findViewById(R.id.ar_camera_video_play_mark);
        progressBar = (ProgressBar) findViewById(R.id.ar_progress);
        coverImage = (ImageView) findViewById(R.id.ar_camera_video_play_cover);
        //dialog
        openButton = findViewById(R.id.iv_open);
        redBugContent = findViewById(R.id.ar_camera_red_bug_content);
        backButton = findViewById(R.id.iv_back);
        avatarView = (HeadView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        brandLogoView = (ImageView) findViewById(R.id.iv_brand_logo);
        redBugGetIcon = (ImageView) findViewById(R.id.ar_camera_video_play_red_bug_get);
        brandNameText = (TextView) findViewById(R.id.tv_brand_name_red);
    }

    /**
     * Missing extras fall back to 0 claims and hasShare true, while redUrl and scene may stay
     * null.
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2461, new Class[0], Void.TYPE);
            return;
        }
        videoList = (List<BeanRecVideoList.BeanItem>) getIntent().getSerializableExtra("videos_info");
        remainTime = getIntent().getIntExtra("red_remain_time", 0);
        hasShare = getIntent().getBooleanExtra("is_have_share", true);
        redUrl = getIntent().getStringExtra("red_url");
        scene = getIntent().getStringExtra("scene");
    }

    /**
     * Logs a play event for the current video and resets the progress ring. It then loads the
     * item's URL from position 0, registers fresh completion and prepared listeners on every call,
     * and starts playback.
     */
    private void playVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2462, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_vedioplay20);
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", SceneChangeController.mSceneCurrType);
        contentValues.put("video_id", videoList.get(currentIndex).video_id);
        StatisticsUtil.post(this, R.string.um_inhigh_redbag_vedioplay20, contentValues);
        String url = videoList.get(currentIndex).url;
        progressView.setReset(0);

        videoView.setVideoURI(Uri.parse(url));
        // Starts every newly loaded video from its beginning.
        videoView.seekTo(0);
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 2474, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 2474, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                // At the end of the video this shows the end panel and the claim icon, resets the
                // ring, blanks its time label, hides the spinner and stops the tick loop.
                contentView.setVisibility(View.VISIBLE);
                redBugGetIcon.setVisibility(View.VISIBLE);
                progressView.setReset(1);
                progressView.setTime("");
                progressBar.setVisibility(View.GONE);
                progressHandler.removeMessages(1);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 2475, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 2475, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                // The cover image stays over the player until the media is prepared, which covers
                // the blank frame while loading.
                coverImage.setVisibility(View.GONE);
            }
        });
        videoView.start();
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2463, new Class[0], Void.TYPE);
            return;
        }
        // Close stops the player before finishing so playback does not continue during teardown.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2476, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2476, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                videoView.stopPlayback();
                finish();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2477, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2477, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Same start sequence as the Wi-Fi branch of OpenRedBug; this is the only way the
                // first video starts off Wi-Fi.
                playVideo();
                progressHandler.sendEmptyMessage(1);
                startButton.setVisibility(View.GONE);
            }
        });
        replayButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2478, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2478, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Replay calls start on the already loaded source without setVideoURI. It hides
                // the end panel and restarts the tick loop, which onCompletion had stopped.
                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_replay_click20);
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", SceneChangeController.mSceneCurrType);
                contentValues.put("video_id", videoList.get(currentIndex).video_id);
                StatisticsUtil.post(ARVideoPlayActivity2.this, R.string.um_inhigh_replay_click20, contentValues);
                videoView.start();
                progressView.setReset(0);
                progressView.setTime("");
                contentView.setVisibility(View.GONE);
                progressHandler.sendEmptyMessage(1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2479, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2479, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The ring is reset in both branches. On the last item a toast asking the user to
                // take a break and come back later is shown and the index is kept; otherwise the
                // index advances and the panel for the new item appears. With three videos, at
                // index 2 the check 2 + 1 >= 3 gives the toast.
                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_next_vediomoney_click20);
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", SceneChangeController.mSceneCurrType);
                contentValues.put("video_id", videoList.get(currentIndex).video_id);
                StatisticsUtil.post(ARVideoPlayActivity2.this, R.string.um_inhigh_next_vediomoney_click20, contentValues);
                progressView.setReset(0);
                progressView.setTime("");
                if (currentIndex + 1 >= videoList.size()) {
                    showToast("休息一下,稍后再来");
                } else {
                    currentIndex++;
                    initRedBugContent();
                    redBugContent.setVisibility(View.VISIBLE);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2480, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2480, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Shares the current item's title, text, icon and link with share type 3. The same
                // shareEvents map is given to the manager and then to the share dialog.
                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_shareact_click20);
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", SceneChangeController.mSceneCurrType);
                contentValues.put("video_id", videoList.get(currentIndex).video_id);
                StatisticsUtil.post(ARVideoPlayActivity2.this, R.string.um_inhigh_redbag_shareact_click20, contentValues);
                HashMap<Integer, Runnable> shareEvents = new HashMap<>();
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.mImgUrl = videoList.get(currentIndex).share_icon_url;
                shareInfo.mDownLoadUrl = videoList.get(currentIndex).share_url;
                shareInfo.mTitle = videoList.get(currentIndex).share_title;
                shareInfo.mContent = videoList.get(currentIndex).share_content;
                shareInfo.mType = 3;
                ShareToolManager shareToolManager = new ShareToolManager(ARVideoPlayActivity2.this, shareInfo);
                shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void success(String bizlog) {
                        if (PatchProxy.isSupport(new Object[]{bizlog}, this, changeQuickRedirect, false, 2481, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bizlog}, this, changeQuickRedirect, false, 2481, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        // A successful share adds five claims, so 0 becomes 5, and marks the user
                        // as having shared. It then reports the share to
                        // /client/ar/redpacket/shared; the response is not used.
                        remainTime += 5;
                        hasShare = true;
                        //发送分享成功的网络请求
                        HttpLauncher httpLauncher = new HttpLauncher(ARVideoPlayActivity2.this, 0, Constants.Link.HOST, "/client/ar/redpacket/shared");
                        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void doSuccess(Object result) {

                            }

                            @Override
                            public void doFailure(int errorCode, String errorMsg) {

                            }
                        });
                        httpLauncher.excute();
                    }

                    @Override
                    public void fail() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2482, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2482, new Class[0], Void.TYPE);
                            return;
                        }
                        // A failed share only shows a toast saying the share failed, and the
                        // counters stay unchanged.
                        toastShort("分享失败");
                    }
                });
                shareToolManager.setShareEvent(shareEvents);
                ShowSthUtil.showShareNewDialog(ARVideoPlayActivity2.this, shareEvents);
            }
        });
        redBugGetIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2483, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2483, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Claim handling has three cases. With claims left, it spends one for this video
                // and opens the page. At zero claims with hasShare true, it opens the page without
                // spending. At zero claims with hasShare false, it shows ARRedLimitDialog.
                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_receive20);
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", SceneChangeController.mSceneCurrType);
                contentValues.put("video_id", videoList.get(currentIndex).video_id);
                StatisticsUtil.post(ARVideoPlayActivity2.this, R.string.um_inhigh_redbag_receive20, contentValues);
                if (remainTime <= 0) {
                    if (hasShare) {
                        Intent intent = new Intent(ARVideoPlayActivity2.this, ARWebViewActivity.class);
                        // A fresh random id per claim goes both into the signature and into the
                        // request_id parameter, so the two match.
                        String uuid = UUID.randomUUID().toString();
                        String url = redUrl;
                        final String sceneid = videoList.get(currentIndex).scene_id;
                        final String sceneName = scene;
                        String video_id = videoList.get(currentIndex).video_id;
                        String rp_id = videoList.get(currentIndex).red_packet_id;
                        String appendParams = SceneChangeController.getAppendParamForH5(false);
                        // The signature covers the scene type, framework version, an empty string,
                        // the video id, the red-packet id and the request id.
                        String signForAR = ARSecurityUtil.makeSignForAR(SceneChangeController.mSceneCurrType, SceneChangeController.mSceneFrameworkVer, "", videoList.get(currentIndex).video_id, videoList.get(currentIndex).red_packet_id, uuid);
                        // The query carries the scene id, the scene name, the video id and the
                        // packet id, then the extra H5 parameters, the signature and the request
                        // id, all appended to redUrl.
                        final String generate = url + "?sceneid=" + sceneid + "&scene=" + sceneName + "&video_id=" + video_id + "&rp_id=" + rp_id + appendParams + "&sign_req=" + signForAR
                                + "&request_id=" + uuid;
                        // generateUrl reports back through onGenerated; the URL it hands back
                        // replaces red_url in the intent before the web page is started for a
                        // FINISH_SELF result.
                        new HtmlCore(ARVideoPlayActivity2.this, generate, new HtmlCore.OnUrlGeneratedListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onGenerated(boolean result, String url) {
                                if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 2484, new Class[]{boolean.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 2484, new Class[]{boolean.class, String.class}, Void.TYPE);
                                    return;
                                }
                                intent.putExtra("red_url", url);
                                startActivityForResult(intent, FINISH_SELF);
                            }
                        }).generateUrl();
                    } else {
                        limitDialog = new ARRedLimitDialog(ARVideoPlayActivity2.this);
                        limitDialog.show();
                    }
                    return;
                } else {
                    // Example: remainTime 2, claim twice on one video leaves 1, because the second
                    // claim finds remainCounted false.
                    if (remainCounted) {
                        remainTime--;
                        remainCounted = false;
                    }
                    Intent intent = new Intent(ARVideoPlayActivity2.this, ARWebViewActivity.class);
                    String uuid = UUID.randomUUID().toString();
                    String url = redUrl;
                    final String sceneid = videoList.get(currentIndex).scene_id;
                    final String sceneName = scene;
                    String video_id = videoList.get(currentIndex).video_id;
                    String rp_id = videoList.get(currentIndex).red_packet_id;
                    String appendParams = SceneChangeController.getAppendParamForH5(false);
                    String signForAR = ARSecurityUtil.makeSignForAR(SceneChangeController.mSceneCurrType, SceneChangeController.mSceneFrameworkVer, "", videoList.get(currentIndex).video_id, videoList.get(currentIndex).red_packet_id, uuid);
                    final String generate = url + "?sceneid=" + sceneid + "&scene=" + sceneName + "&video_id=" + video_id + "&rp_id=" + rp_id + appendParams + "&sign_req=" + signForAR
                            + "&request_id=" + uuid;
                    new HtmlCore(ARVideoPlayActivity2.this, generate, new HtmlCore.OnUrlGeneratedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGenerated(boolean result, String url) {
                            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 2485, new Class[]{boolean.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 2485, new Class[]{boolean.class, String.class}, Void.TYPE);
                                return;
                            }
                            intent.putExtra("red_url", url);
                            startActivityForResult(intent, FINISH_SELF);
                        }
                    }).generateUrl();
                }
            }
        });
        //dialog
        openButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2470, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2470, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Shows the chosen item in the header, hides the panel and starts playback.
                // firstVideo is cleared afterwards so the first open still gets the non-Wi-Fi
                // check, and remainCounted is re-armed so the first claim on this video spends
                // one.
                initVideoContent();
                redBugContent.setVisibility(View.GONE);
                OpenRedBug();
                firstVideo = false;
                remainCounted = true;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2471, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2471, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // On the very first panel back leaves the activity. Later it undoes the next
                // button's index step, never going below 0, and hides the panel while the finished
                // video's end panel stays as it was.
                if (firstVideo) {
                    finish();
                } else {
                    if (currentIndex >= 1) {
                        currentIndex--;
                    }
                    redBugContent.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The first onResume follows onCreate, before any video has been loaded, so it is skipped.
     */
    private boolean firstResume = true;
    private boolean paused;

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2464, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Resumes only a paused player whose end panel is hidden, so an ended video is not
        // restarted on return.
        if (!firstResume) {
            if (videoView != null && !videoView.isPlaying() && contentView.getVisibility() == View.GONE) {
                videoView.start();
            }
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2465, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pauses only while a video is considered playing, that is while the end panel is hidden.
        if (videoView != null && contentView.getVisibility() == View.GONE) {
            paused = true;
            videoView.pause();
        } else {
            paused = false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2466, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Stops the one-second tick so it no longer touches views after destruction, then clears
        // the progress view.
        progressHandler.removeMessages(1);
        progressView.clear();
    }

    @Override
    public void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2467, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_limit_sharepage_share20);
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", SceneChangeController.mSceneCurrType);
        contentValues.put("video_id", videoList.get(currentIndex).video_id);
        StatisticsUtil.post(this, R.string.um_inhigh_limit_sharepage_share20, contentValues);
        HashMap<Integer, Runnable> shareEvents = new HashMap<>();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mImgUrl = videoList.get(currentIndex).share_icon_url;
        shareInfo.mDownLoadUrl = videoList.get(currentIndex).share_url;
        shareInfo.mTitle = videoList.get(currentIndex).share_title;
        shareInfo.mContent = videoList.get(currentIndex).share_content;
        shareInfo.mType = 3;
        ShareToolManager shareToolManager = new ShareToolManager(ARVideoPlayActivity2.this, shareInfo);
        shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(String bizlog) {
                if (PatchProxy.isSupport(new Object[]{bizlog}, this, changeQuickRedirect, false, 2472, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bizlog}, this, changeQuickRedirect, false, 2472, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The isFinishing check keeps dismiss from running on a dialog whose activity is
                // closing.
                if (limitDialog != null && !isFinishing() && limitDialog.isShowing()) {
                    limitDialog.dismiss();
                }
                remainTime = 5;
                //发送分享成功的网络请求
                HttpLauncher httpLauncher = new HttpLauncher(ARVideoPlayActivity2.this, 0, Constants.Link.HOST, "/client/ar/redpacket/shared");
                httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object result) {

                    }

                    @Override
                    public void doFailure(int errorCode, String errorMsg) {

                    }
                });
                httpLauncher.excute();
            }

            @Override
            public void fail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2473, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2473, new Class[0], Void.TYPE);
                    return;
                }
                toastShort("分享失败");
            }
        });
        shareToolManager.setShareEvent(shareEvents);
        ShowSthUtil.showShareNewDialog(ARVideoPlayActivity2.this, shareEvents);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2468, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2468, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code, a FINISH_SELF result is forwarded with its data and this
        // activity finishes. The chain unwinds this way to the activity that called
        // intentActivity.
        if (resultCode == FINISH_SELF) {
            setResult(FINISH_SELF, data);
            finish();
        }
    }
}
