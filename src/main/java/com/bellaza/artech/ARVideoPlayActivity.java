/*
 * Plays a list of short videos passed in by intent, one at a time, and lets the user claim a red
 * packet after each one finishes. intentActivity packs the list and red-packet settings into
 * extras, readIntentData unpacks them, and initShow starts the first video only on Wi-Fi
 * (otherwise the start button must be tapped). A self-rescheduling Handler polls the player once
 * per second to drive the progress bar and a buffering spinner. The end-of-video overlay
 * (contentView) and the red-bag image's alpha act as shared state between the completion listener,
 * the click handlers and the lifecycle callbacks. A FINISH_SELF result from the red-packet web
 * page is passed back to the caller, closing this screen too.
 */
package com.bellaza.artech;

import android.app.Activity;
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
import com.bellaza.artech.view.PlayProgressView;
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
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Also serves as the ArShowShareInterface target, so showShareDialog can refill the red-packet
 * count after a successful share.
 */
public class ARVideoPlayActivity extends BaseActivity implements ArShowShareInterface {

    /**
     * Used both as the request code for started activities and as the result code that makes this
     * screen finish; its value 1 equals Activity.RESULT_FIRST_USER.
     */
    public static final int FINISH_SELF = 1;

    /**
     * Redirect slot read by PatchProxy.isSupport; when it reports a replacement for a method,
     * accessDispatch runs that instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static launcher: records an analytics click, then starts this activity for result with the
     * given list and red-packet settings, or does nothing if the list is null or empty.
     */
    public static void intentActivity(final Activity activity, ArrayList<BeanRecVideoList.BeanItem> videoList, String redUrl, final int redRemainTime, boolean isHaveShare, String scene) {

        // Same redirect guard as at the top of most methods here; the boolean is boxed as a Byte
        // (1 or 0) and the int as an Integer so they fit the Object[] argument array.
        if (PatchProxy.isSupport(new Object[]{activity, videoList, redUrl, new Integer(redRemainTime), new Byte(isHaveShare ? (byte) 1 : (byte) 0), scene}, null, changeQuickRedirect, true, 2426, new Class[]{Activity.class, ArrayList.class, String.class, int.class, boolean.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, videoList, redUrl, new Integer(redRemainTime), new Byte(isHaveShare ? (byte) 1 : (byte) 0), scene}, null, changeQuickRedirect, true, 2426, new Class[]{Activity.class, ArrayList.class, String.class, int.class, boolean.class, String.class}, void.class);
            return;
        }
        // The click is logged before the list check, so an empty or null list still produces an
        // analytics event even though no screen opens.
        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_click20);
        {
            ContentValues value = new ContentValues();
            value.put("type", SceneChangeController.mSceneCurrType);
            StatisticsUtil.post(activity, R.string.um_inhigh_redbag_click20, value);
        }
        // Later code indexes videoList.get(currentIndex) with currentIndex starting at 0, so at
        // least one item is required; returning here keeps the activity from opening with nothing
        // to show.
        if (videoList == null || videoList.size() < 1) {
            return;
        }
        // These extra keys must match the ones read back in readIntentData; renaming one side
        // silently falls back to that method's defaults.
        Intent intent = new Intent(activity, ARVideoPlayActivity.class);
        intent.putExtra("videos_info", videoList);
        intent.putExtra("red_remain_time", redRemainTime);
        intent.putExtra("red_url", redUrl);
        intent.putExtra("is_have_share", isHaveShare);
        intent.putExtra("scene", scene);
        // Started for result with FINISH_SELF so the caller can react when this screen finishes
        // itself via onActivityResult.
        InLauncher.startActivityForResult(activity, intent, FINISH_SELF);
    }

    private View closeButton;

    private View startButton;
    /**
     * End-of-video overlay. Its GONE state is treated as "a video is playing" by the progress
     * handler, onPause and onResume, so its visibility must be kept in step with playback.
     */
    private View contentView;
    private View replayButton;
    private View nextButton;
    private View shareButton;
    /**
     * Its alpha doubles as state: the completion listener sets 1.0 and the next button sets 0.5,
     * and the click handler only acts when alpha is exactly 1.0.
     */
    private ImageView redBagImage;
    private PlayProgressView progressView;

    private HeadView headView;
    private TextView nameText;
    private ImageView markImage;

    private JYVideoView videoView;

    /**
     * Read from the intent; assumed non-empty because intentActivity refuses to launch with an
     * empty list.
     */
    private List<BeanRecVideoList.BeanItem> videoList;
    /**
     * Red packets the user may still open; decremented at most once per video on red-bag click and
     * reset to 5 by a successful share from showShareDialog.
     */
    private int redRemainTime;
    /**
     * Whether the user has shared; when the red-packet count reaches zero it picks between a plain
     * toast (true) and the limit dialog (false).
     */
    private boolean haveShare;
    private String redUrl;
    private String scene;
    /**
     * Index into videoList of the video currently shown; only ever increases, by the next button,
     * and is bounded by videoList.size() - 1.
     */
    private int currentIndex;
    private float progress;
    /**
     * Player position from the previous tick, compared with the current one to detect a stalled
     * player.
     */
    private int lastPosition;
    private boolean paused;

    private ProgressBar progressBar;
    private ImageView coverImage;

    /**
     * True until the red packet of the current video is opened once; it guards redRemainTime so
     * that repeated clicks on the same video cost only one packet, and is reset when moving to the
     * next video.
     */
    private boolean firstPlay = true;

    /**
     * Polling loop on the main thread: message 1 updates the progress bar and spinner, then
     * re-posts itself after 1000 ms until the activity is finishing or the messages are removed.
     */
    private Handler progressHandler = new Handler() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2439, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2439, new Class[]{Message.class}, void.class);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Fraction played, e.g. position 4200 ms of a 10000 ms duration gives 0.42 for
                    // the progress bar.
                    progress = (float) videoView.getCurrentPosition() / (float) videoView.getDuration();
                    progressView.setProgress(progress);
                    int position = videoView.getCurrentPosition();
                    // If the position has not moved since the last tick while the overlay is
                    // hidden, the player is assumed to be buffering and the spinner is shown; any
                    // movement or a visible overlay hides it.
                    if (lastPosition == position && contentView.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    lastPosition = position;
                    // Stops rescheduling once finish() has been called; onDestroy also removes any
                    // pending tick.
                    if (!isFinishing()) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Lets onResume skip the first call, which follows onCreate, where initShow already decided
     * whether to start playback.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2427, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2427, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_camera_video_play);
        init();
    }

    /**
     * Order matters: views must be bound and intent data read before listeners and initShow touch
     * videoList and the views.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2428, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2428, new Class[0], void.class);
            return;
        }
        bindViews();
        readIntentData();
        bindClickListeners();
        initValue();
        initShow();
    }

    public void initValue() {
        currentIndex = 0;
    }

    /**
     * Starts playback and the progress loop only on Wi-Fi; on other networks it shows a short
     * toast and leaves the start button visible for a manual start. It then fills the header,
     * name, logo and cover from the first item.
     */
    public void initShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2429, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2429, new Class[0], void.class);
            return;
        }
        String netName = HttpUtils.getCurrentNetType(this);
        if ("WIFI".equals(netName) == false) {
            toastShort("当前为非wifi环境");
        } else {
            playVideo();
            progressHandler.sendEmptyMessage(1);
            startButton.setVisibility(View.GONE);
        }
        headView.setHeadIconBorderColor(Color.WHITE);
        headView.setHeadIconBorderWidth(DisplayUtil.dip2px(ARVideoPlayActivity.this, 2.0f));
        // Head icon and cover are loaded only when their URLs are non-empty; the partner logo is
        // loaded unconditionally.
        if (TextUtils.isEmpty(videoList.get(currentIndex).heading_url) == false) {
            headView.setHeadIcon(videoList.get(currentIndex).heading_url);
        }
        nameText.setText(videoList.get(currentIndex).user_name);
        GlideApp.with(this).load(videoList.get(currentIndex).partner_logo).into(markImage);
        if (TextUtils.isEmpty(videoList.get(currentIndex).cover_url) == false) {
            // The cover stays visible until the player reports prepared in playVideo.
            GlideApp.with(this).load(videoList.get(currentIndex).cover_url).into(coverImage);
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2430, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2430, new Class[0], void.class);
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
        progressView = (PlayProgressView) findViewById(R.id.ar_camera_video_play_progress);
        videoView = (JYVideoView) findViewById(R.id.ar_camera_video_play_show);
        redBagImage = (ImageView) findViewById(R.id.ar_camera_video_play_red_bug);
        markImage = (ImageView) findViewById(R.id.ar_camera_video_play_mark);
        progressBar = (ProgressBar) findViewById(R.id.ar_progress);
        coverImage = (ImageView) findViewById(R.id.ar_camera_video_play_cover);
    }

    /**
     * Defaults when an extra is missing: red count 0, share flag true, strings null.
     */
    private void readIntentData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2431, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2431, new Class[0], void.class);
            return;
        }
        videoList = (List<BeanRecVideoList.BeanItem>) getIntent().getSerializableExtra("videos_info");
        redRemainTime = getIntent().getIntExtra("red_remain_time", 0);
        haveShare = getIntent().getBooleanExtra("is_have_share", true);
        redUrl = getIntent().getStringExtra("red_url");
        scene = getIntent().getStringExtra("scene");
    }

    /**
     * Logs a play event for the current item, points the video view at its url and starts it. Both
     * listeners are set again on every call, replacing the previous ones.
     */
    private void playVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2432, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2432, new Class[0], void.class);
            return;
        }
        {
            StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_vedioplay20);
            ContentValues value = new ContentValues();
            value.put("type", SceneChangeController.mSceneCurrType);
            value.put("video_id", videoList.get(currentIndex).video_id);
            StatisticsUtil.post(this, R.string.um_inhigh_redbag_vedioplay20, value);
        }
        String videoPath = videoList.get(currentIndex).url;
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.requestFocus();
        // On completion, shows the end overlay, makes the red bag clickable (alpha 1.0), fills the
        // progress bar and stops the polling loop so it does not keep reporting a stall.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2442, new Class[]{MediaPlayer.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2442, new Class[]{MediaPlayer.class}, void.class);
                    return;
                }
                contentView.setVisibility(View.VISIBLE);
                redBagImage.setAlpha(1.0f);
                progressView.setProgress(1);
                progressBar.setVisibility(View.GONE);
                progressHandler.removeMessages(1);
            }
        });
        // Hides the cover image once the player is ready to render frames.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2443, new Class[]{MediaPlayer.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2443, new Class[]{MediaPlayer.class}, void.class);
                    return;
                }
                coverImage.setVisibility(View.GONE);
            }
        });
        videoView.start();
    }

    /**
     * Wires every button. The handlers share currentIndex, the overlay visibility, redBagImage
     * alpha and the progress Handler, so any new control should update the same state.
     */
    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2433, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2433, new Class[0], void.class);
            return;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2444, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2444, new Class[]{View.class}, void.class);
                    return;
                }
                // Stops the player before finishing so playback does not continue while the
                // activity is torn down.
                videoView.stopPlayback();
                finish();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2445, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2445, new Class[]{View.class}, void.class);
                    return;
                }
                // Same start sequence as the Wi-Fi branch of initShow: load and start the current
                // video, begin polling, hide the button.
                playVideo();
                progressHandler.sendEmptyMessage(1);
                startButton.setVisibility(View.GONE);
            }
        });
        replayButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2446, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2446, new Class[]{View.class}, void.class);
                    return;
                }
                //埋点
                {
                    StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_replay_click20);
                    ContentValues value = new ContentValues();
                    value.put("type", SceneChangeController.mSceneCurrType);
                    value.put("video_id", videoList.get(currentIndex).video_id);
                    StatisticsUtil.post(ARVideoPlayActivity.this, R.string.um_inhigh_replay_click20, value);
                }
                // Restarts the current video without reloading its URI; the overlay is hidden and
                // polling restarted because the completion listener stopped it.
                videoView.start();
                progressView.setProgress(0);
                contentView.setVisibility(View.GONE);
                progressHandler.sendEmptyMessage(1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2447, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2447, new Class[]{View.class}, void.class);
                    return;
                }
                //埋点
                {
                    StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_next_vediomoney_click20);
                    ContentValues value = new ContentValues();
                    value.put("type", SceneChangeController.mSceneCurrType);
                    value.put("video_id", videoList.get(currentIndex).video_id);
                    StatisticsUtil.post(ARVideoPlayActivity.this, R.string.um_inhigh_next_vediomoney_click20, value);
                }
                progressView.setProgress(0);
                // At the last item (e.g. size 3, currentIndex 2) only a toast is shown and the
                // index stays put; otherwise the index advances and the next video is loaded.
                if (currentIndex + 1 >= videoList.size()) {
                    showToast("视频已播放完成");
                } else {
                    currentIndex ++;
                    // A new video gets its own red-packet charge, so the once-per-video guard is
                    // re-armed.
                    firstPlay = true;
                    contentView.setVisibility(View.GONE);
                    playVideo();
                    // Dims the red bag so it cannot be claimed until this new video completes and
                    // the completion listener restores alpha 1.0.
                    redBagImage.setAlpha(0.5f);
                    headView.setHeadIcon(videoList.get(currentIndex).heading_url);
                    nameText.setText(videoList.get(currentIndex).user_name);
                    GlideApp.with(ARVideoPlayActivity.this).load(videoList.get(currentIndex).partner_logo).centerCrop().into(markImage);
                    progressHandler.sendEmptyMessage(1);
                }
            }
        });
        // Builds share data from the current item and opens the share dialog; on success it marks
        // the user as having shared and tells the server.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2448, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2448, new Class[]{View.class}, void.class);
                    return;
                }
                //埋点
                {
                    StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_shareact_click20);
                    ContentValues value = new ContentValues();
                    value.put("type", SceneChangeController.mSceneCurrType);
                    value.put("video_id", videoList.get(currentIndex).video_id);
                    StatisticsUtil.post(ARVideoPlayActivity.this, R.string.um_inhigh_redbag_shareact_click20, value);
                }
                HashMap<Integer, Runnable> shareEvent = new HashMap<Integer, Runnable>();
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.mImgUrl = videoList.get(currentIndex).share_icon_url;
                shareInfo.mDownLoadUrl = videoList.get(currentIndex).share_url;
                shareInfo.mTitle = videoList.get(currentIndex).share_title;
                shareInfo.mContent = videoList.get(currentIndex).share_content;
                shareInfo.mType = 3;
                ShareToolManager shareToolManager = new ShareToolManager(ARVideoPlayActivity.this, shareInfo);
                shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void success(String data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2449, new Class[]{String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2449, new Class[]{String.class}, void.class);
                            return;
                        }
                        // With haveShare true, running out of red packets later shows a toast
                        // instead of the limit dialog.
                        haveShare = true;
                        //通知服务器
                        HttpLauncher launcher = new HttpLauncher(ARVideoPlayActivity.this, 0, Constants.Link.HOST, "/client/ar/redpacket/shared");
                        // The server response is ignored on both success and failure.
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object object) {

                            }

                            @Override
                            public void doFailure(int error, String msg) {

                            }
                        });
                        launcher.excute();
                    }

                    @Override
                    public void fail() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2450, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2450, new Class[0], void.class);
                            return;
                        }
                        toastShort("分享失败");
                    }
                });
                // The manager is given the empty map first and the dialog is shown with that same
                // map, so the dialog's actions come from what the manager places in it.
                shareToolManager.setShareEvent(shareEvent);
                ShowSthUtil.showShareNewDialog(ARVideoPlayActivity.this, shareEvent);
            }
        });
        // Opens the red-packet web page for the current video, subject to the completion gate and
        // the remaining count.
        redBagImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2451, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2451, new Class[]{View.class}, void.class);
                    return;
                }
                // Exact comparison with 1.0f works because the only alpha values set here are the
                // literals 1.0f and 0.5f.
                if (redBagImage.getAlpha() == 1.0f) {
                    //埋点
                    {
                        StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_redbag_receive20);
                        ContentValues value = new ContentValues();
                        value.put("type", SceneChangeController.mSceneCurrType);
                        value.put("video_id", videoList.get(currentIndex).video_id);
                        StatisticsUtil.post(ARVideoPlayActivity.this, R.string.um_inhigh_redbag_receive20, value);
                    }
                    // With no packets left nothing is opened: a toast if the user has already
                    // shared, otherwise the limit dialog.
                    if (redRemainTime <= 0) {
                        if (haveShare) {
                            toastShort("今日红包已经用完");
                        } else {
                            ARRedLimitDialog dialog = new ARRedLimitDialog(ARVideoPlayActivity.this);
                            dialog.show();
                        }
                        return;
                    }
                    // Example: with redRemainTime 2, two clicks on video 1 charge once (to 1);
                    // after next, a click charges again (to 0); on video 3 the click hits the
                    // limit check above.
                    if (firstPlay) {
                        redRemainTime --;
                        firstPlay = false;
                    }
                    //打开红包H5
                    Intent intent = new Intent(ARVideoPlayActivity.this, ARWebViewActivity.class);
                    // One fresh id per click, used both inside the signature and as the request_id
                    // parameter so the two match for this request.
                    String requestId = UUID.randomUUID().toString();
                    // Query order: sceneid, scene, video_id, rp_id, the extra parameters from
                    // SceneChangeController, sign_req, request_id. No separator is added before
                    // the extra parameters, so the string they return is appended directly after
                    // the rp_id value.
                    final String url = redUrl + "?" +
                            "sceneid=" + videoList.get(currentIndex).scene_id + "&" +
                            "scene=" + scene + "&" +
                            "video_id=" + videoList.get(currentIndex).video_id + "&" +
                            "rp_id=" + videoList.get(currentIndex).red_packet_id +
                            SceneChangeController.getAppendParamForH5(false) + "&" +
                            "sign_req=" + ARSecurityUtil.makeSignForAR(SceneChangeController.mSceneCurrType, SceneChangeController.mSceneFrameworkVer, "", videoList.get(currentIndex).video_id, videoList.get(currentIndex).red_packet_id, requestId) + "&" +
                            "request_id=" + requestId;
                    // HtmlCore produces the final URL through the callback; the web page is only
                    // launched once onGenerated runs, with the processed URL under the red_url
                    // extra.
                    HtmlCore core = new HtmlCore(ARVideoPlayActivity.this, url, new HtmlCore.OnUrlGeneratedListener() {
                        @Override
                        public void onGenerated(boolean isLogin, String processedUrl) {
                            intent.putExtra("red_url", processedUrl);
                            // Started with FINISH_SELF so that a matching result from the web page
                            // closes this screen via onActivityResult.
                            startActivityForResult(intent, FINISH_SELF);
                        }
                    });
                    core.generateUrl();
                }
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2434, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2434, new Class[0], void.class);
            return;
        }
        super.onResume();
        // Resumes only a video that was mid-play: not on the first resume, not while already
        // playing, and not when the end overlay is showing.
        if (!firstResume && videoView != null && !videoView.isPlaying() && contentView.getVisibility() == View.GONE) {
            videoView.start();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2435, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2435, new Class[0], void.class);
            return;
        }
        super.onPause();
        // Pauses only while a video is in progress (overlay hidden); a finished video is left as
        // is.
        if (videoView != null && contentView.getVisibility() == View.GONE) {
            paused = true;
            videoView.pause();
        } else {
            paused = false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2436, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2436, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Drops any pending progress tick so the Handler stops posting after destruction.
        progressHandler.removeMessages(1);
    }

    /**
     * Interface callback: on a successful share it sets the red-packet count to 5 and notifies the
     * server, so further packets can be opened on this screen.
     */
    @Override
    public void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2437, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2437, new Class[0], void.class);
            return;
        }
        {
            StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_limit_sharepage_share20);
            ContentValues value = new ContentValues();
            value.put("type", SceneChangeController.mSceneCurrType);
            value.put("video_id", videoList.get(currentIndex).video_id);
            StatisticsUtil.post(this, R.string.um_inhigh_limit_sharepage_share20, value);
        }
        HashMap<Integer, Runnable> shareEvent = new HashMap<Integer, Runnable>();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mImgUrl = videoList.get(currentIndex).share_icon_url;
        shareInfo.mDownLoadUrl = videoList.get(currentIndex).share_url;
        shareInfo.mTitle = videoList.get(currentIndex).share_title;
        shareInfo.mContent = videoList.get(currentIndex).share_content;
        shareInfo.mType = 3;
        ShareToolManager shareToolManager = new ShareToolManager(ARVideoPlayActivity.this, shareInfo);
        shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(String data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2440, new Class[]{String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2440, new Class[]{String.class}, void.class);
                    return;
                }
                // Only the local count changes here; haveShare is not set by this path, unlike the
                // share button.
                redRemainTime = 5;
                //通知服务器
                HttpLauncher launcher = new HttpLauncher(ARVideoPlayActivity.this, 0, Constants.Link.HOST, "/client/ar/redpacket/shared");
                // As with the share button, the server's reply is not used.
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object object) {

                    }

                    @Override
                    public void doFailure(int error, String msg) {

                    }
                });
                launcher.excute();
            }

            @Override
            public void fail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2441, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2441, new Class[0], void.class);
                    return;
                }
                toastShort("分享失败");
            }
        });
        shareToolManager.setShareEvent(shareEvent);
        ShowSthUtil.showShareNewDialog(ARVideoPlayActivity.this, shareEvent);
    }

    /**
     * The request code is not checked: any child returning FINISH_SELF makes this screen pass the
     * same result and data to its caller and finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2438, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2438, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FINISH_SELF) {
            setResult(FINISH_SELF, data);
            finish();
        }
    }
}
