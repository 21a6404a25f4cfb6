/*
 * Shows the detail page for one paid MV template: it loads the template by the id passed in the
 * Intent, shows its title, prices and cover, and plays an optional demo video, then lets the user
 * pay and come back to the caller with the outcome. onCreate reads the id, builds the views and
 * fires the detail request, whose success fills payDetail and prepares the player. Playback is
 * driven by isPlaying, isPaused, isPrepared and startPaused, which the player callbacks, the
 * lifecycle methods and the play button all read and write, while progressHandler ticks every 500
 * ms to sync the seek bar and time text. Tapping the load button first requests an order and opens
 * the pay service; after a success, tapping it again finishes with the download flag set. Every
 * exit path goes through finishWithResult, which always returns RESULT_OK with the id, the
 * download flag and the payment result.
 */
package com.bellaza.app.mv.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.mv.R;
import com.bellaza.app.mv.bean.MvPayDetailBean;
import com.bellaza.app.mv.bean.MvPayOrderBean;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.jyVideoView.JYVideoView2;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.pay.PayServiceManager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ------------------------------------------------------
 * 付费mv模板activity
 * -------------------------------------------------------
 */
public class MVTemplatePayActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "InMV";
    /**
     * Holds the replacement used when a method is patched; each method that checks it through
     * PatchProxy hands the call over when a replacement is registered and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 模板id
    public static final String EXTRA_TEMPLATE_ID = "template_id";
    // 返回数据中代表点击下载
    public static final String EXTRA_DOWNLOAD = "invoke_download";
    // 返回数据中代表支付结果
    public static final String EXTRA_IS_PAY_SUCC= "is_pay_succ";

    /**
     * Stays empty by default; initParams may set it to null when the extra is missing, which the
     * TextUtils.isEmpty check in initData covers as well.
     */
    String templateId = "";

    private ImageView closeButton;
    TextView titleView;
    TextView priceNowView;
    TextView originPriceView;
    ImageView priceTagView;
    TextView toastView;
    TextView loadButton;

    ImageView coverImageView;
    ImageView playPauseView;
    JYVideoView2 videoView;
    private FrameLayout videoContainer;
    private TextView seekStartView;
    TextView seekEndView;
    private SeekBar seekBar;
    /**
     * Null until the detail request succeeds; initViewsModel, initVideoModel and the player
     * callbacks all read it.
     */
    MvPayDetailBean.MvDetailPay payDetail;

    /**
     * Preference store named "mv_template_pay"; the pay callbacks write the last used pay channel
     * under "mv_template_pay_channel".
     */
    SpStore spStore;
    /**
     * Set only in the pay success callback; it switches the load button from paying to downloading
     * and picks which close event is reported.
     */
    boolean paySucceeded = false;

    /**
     * True from resumePlayback until pausePlayback; onPause leaves it set so onResume knows
     * playback should continue.
     */
    private boolean isPlaying = false;
    boolean isPrepared = false; //视频是否已经准备好可以播放
    boolean isPaused = false; //Activity是否处于onPause()状态
    /**
     * False when the detail has no demo_url, which turns resumePlayback and pausePlayback into
     * no-ops.
     */
    boolean hasDemo = false;
    boolean startPaused = false; //准备好时处于暂停状态，恢复后需自动播放
    /**
     * Played fraction from 0 to 1, refreshed only by the handler ticks, so it can lag the real
     * position by up to 500 ms.
     */
    float playProgress = 0;
    /**
     * Clip length in milliseconds, taken in onPrepared; it stays zero until the player is
     * prepared.
     */
    long videoDuration;

    /**
     * Drives the progress loop with message 1 and also runs the delayed tasks posted by onResume
     * and toast, so removing its callbacks in onDestroy clears all of them.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When a patch replacement is registered for this method, the message is handed to it
            // and the code below is skipped.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 658, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 658, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // Message 1 is the only one handled; any other what value is ignored.
            switch (msg.what) {
                case 1:
                    // Position over duration gives the played fraction, scaled to 0..100 for the
                    // seek bar, e.g. 15000 ms of 60000 ms gives 0.25 and progress 25.
                    playProgress = (float) videoView.getCurrentPosition() / videoDuration;
                    int currProgress = (int) (playProgress * 100);
                    // SeekBar同步进度
                    seekBar.setProgress(currProgress);

                    // The same position, in milliseconds, is formatted for the elapsed-time label.
                    int duration = videoView.getCurrentPosition();
                    // 时长显示同步
                    seekStartView.setText(formatTime(duration));
                    LogUtil.d(TAG, "mCurrentProgress = "+playProgress + ",  mVideoView.getCurrentPosition()  = "+videoView.getCurrentPosition());
                    LogUtil.d(TAG, "mHandler currProgress = "+currProgress+", getTimeShow(duration) = "+formatTime(duration));

                    // The loop ends on its own once pausePlayback clears isPlaying or onPause sets
                    // isPaused; at most one more tick runs after that.
                    if (isPlaying && !isPaused) {//播放中，继续发送
                        sendEmptyMessageDelayed(1, 500);
                    }

                    // 封面处理
                    if (coverImageView.getVisibility() != View.GONE && currProgress > 5) {
                        // Happens once progress passes 5, e.g. on a 60 s clip at 3.6 s (6
                        // percent), so the cover stays up until playback has visibly started.
                        coverImageView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * 时间格式化
     *
     * @param time 毫秒
     * @return 分、秒格式的时长文本
     */
    private String formatTime(long time) {
        // Splits milliseconds into whole minutes and leftover seconds and passes them, minutes
        // first, to the mv_template_pay_video_time format string.
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 632, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 632, new Class[]{Long.TYPE}, String.class);
        } else {
            // Returned unchanged when formatting throws, so the label shows empty text instead of
            // crashing.
            String videoTime = "";

            try {
                // Integer division drops the milliseconds, e.g. 125400 ms gives 125 s, then 2 min
                // and 5 s.
                long sec = time / 1000; //总秒数
                long min = sec / 60; //分钟
                sec = sec % 60;

                videoTime = String.format(getString(R.string.mv_template_pay_video_time), min, sec);
            } catch (Exception e) {

                e.printStackTrace();
                LogUtil.e(TAG, "time duration show error");
            }

            return videoTime;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch replacement is registered for this method, the call goes to it and the body
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 627, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 627, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mv_template_pay);
        // The order matters: initParams sets templateId before initData sends it, and initViews
        // finds the views that the request callbacks later fill.
        initParams();
        initViews();
        initData();
    }

    private void initParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 628, new Class[0], Void.TYPE);
            return;
        }
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        if (getIntent() != null) {
            this.templateId = getIntent().getStringExtra(EXTRA_TEMPLATE_ID);
        }

        // Created here so the pay callbacks can record the channel later.
        spStore = new SpStore(this, "mv_template_pay");
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 629, new Class[0], Void.TYPE);
            return;
        }
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        seekStartView = (TextView) findViewById(R.id.tv_seek_start);
        seekEndView = (TextView) findViewById(R.id.tv_seek_end);
        seekBar = (SeekBar) findViewById(R.id.sb_player_seek_bar);

        priceNowView = (TextView) findViewById(R.id.iv_price_now);
        originPriceView = (TextView) findViewById(R.id.tv_price_origin);
        priceTagView = (ImageView) findViewById(R.id.iv_price_tag);
        toastView = (TextView) findViewById(R.id.tv_toast);
        loadButton = (TextView) findViewById(R.id.tv_mv_load);

        coverImageView = (ImageView) findViewById(R.id.iv_play_default);
        playPauseView = (ImageView) findViewById(R.id.iv_play_pause);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);

        // The video box is full screen width with a 4:3 height, e.g. a 1080 px wide screen gives
        // 810 px.
        int contentWidth = DisplayUtil.getScreenWidth(MVTemplatePayActivity.this);
        int contentHeight = contentWidth * 3 / 4; // 4:3
        // 重新设置videoView容器尺寸
        ViewGroup.LayoutParams containerParams = videoContainer.getLayoutParams();
        containerParams.height = contentHeight;
        containerParams.width = contentWidth;
        videoContainer.setLayoutParams(containerParams);

        // The player is built in code, so it gets the same size as the resized container.
        videoView = new JYVideoView2(MVTemplatePayActivity.this);
        // Adding at index 0 places the player beneath the container's other children, which
        // therefore draw over it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
        layoutParams.gravity = Gravity.CENTER;
        // 给videoView添加尺寸参数
        videoContainer.addView(videoView, 0, layoutParams);

        // Both labels start at zero time until onPrepared sets the real length.
        seekStartView.setText(formatTime(0));
        seekEndView.setText(formatTime(0));

        closeButton.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        loadButton.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        // Only the end of a drag is handled, so the video seeks once when the finger lifts rather
        // than on every progress change.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the drag end to the analytics agent before the patch check and the seek.
                VdsAgent.onStopTrackingTouch(this, seekBar);
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 645, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 645, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }

                if (videoView != null) {
                    int progress = seekBar.getProgress();
                    // Maps the 0..100 progress back to milliseconds, e.g. progress 40 on a 90000
                    // ms clip seeks to 36000.
                    int duration = (int) ((((float) progress / 100) * videoDuration));
                    videoView.seekTo(duration);
                }
            }
        });
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], Void.TYPE);
            return;
        }
        // Without an id no request is sent and the page stays empty apart from the error toast.
        if (TextUtils.isEmpty(templateId)) {
            toastShort("模板获取错误！请退出重试");
        } else {
            // Requests the template detail for templateId; the result is parsed into
            // MvPayDetailBean by excute.
            HttpLauncher launcher = new HttpLauncher(MVTemplatePayActivity.this, 0, Constants.Link.HOST, "client/mv/detail");
            launcher.putParam("id", templateId);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 649, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 649, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // A response without data is treated like a failure and only shows the toast.
                    MvPayDetailBean resultBean = (MvPayDetailBean) object;
                    if (resultBean != null && resultBean.data != null) {
                        payDetail = resultBean.data;
                        // Fills the views and starts player setup only after payDetail holds the
                        // response.
                        initViewsModel();
                    } else {
                        toastShort("模板获取错误！请退出重试");
                    }
                }

                @Override
                public void doFailure(int httpcode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(httpcode), errorMsg}, this, changeQuickRedirect, false, 650, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(httpcode), errorMsg}, this, changeQuickRedirect, false, 650, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // The HTTP code is appended to the message so the failure kind is visible on
                    // screen.
                    toastShort("模板获取错误！请退出重试" + httpcode);
                }
            });
            launcher.excute(MvPayDetailBean.class);
        }
    }

    /**
     * 展示模板详情并准备播放器
     */
    private void initViewsModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 630, new Class[0], Void.TYPE);
            return;
        }
        // Needs payDetail set, so it runs only from the detail success callback.
        titleView.setText(payDetail.name);

        priceNowView.setText(String.format(getString(R.string.mv_template_price_format), payDetail.price));
        originPriceView.setText(String.format(getString(R.string.mv_template_price_format_space), payDetail.origin_price));
        // ORing keeps the view's existing paint flags and adds the strike-through for the old
        // price.
        originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中线

        // The price tag image comes from the server as price_icon and is loaded into its view.
        GlideApp.with(this).load(payDetail.price_icon).into(priceTagView);
        loadButton.setText(String.format(getString(R.string.mv_template_price_format_pay), payDetail.price));

        // Player setup follows the text, so the cover and demo use the same payDetail.
        initVideoModel();
    }

    /**
     * 播放器准备、播放相关
     */
    private void initVideoModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 631, new Class[0], Void.TYPE);
            return;
        }
        // The cover stays visible until the handler sees progress above 5.
        coverImageView.setVisibility(View.VISIBLE);
        // Selected marks the not-playing state, matching the container tap handler, which selects
        // the button only when isPlaying is false.
        playPauseView.setSelected(true);
        playPauseView.setVisibility(View.VISIBLE);
        GlideApp.with(this).load(payDetail.cover_url).placeholder(R.drawable.bussiness_default_photo).into(coverImageView);

        // Without a demo the cover and button remain shown and play, pause and seek do nothing
        // visible.
        if (TextUtils.isEmpty(payDetail.demo_url)) {
            // demo_url为空，不可播放
            hasDemo = false;
        } else {
            Uri videoUri = Uri.parse(payDetail.demo_url);
            // Sets the source and starts preparing it; whether playback actually starts depends on
            // the listener below and on resumePlayback.
            videoView.setVideoURI(videoUri);
            videoView.enableAutoStart(false);
            videoView.start();
            hasDemo = true;

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 646, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 646, new Class[]{MediaPlayer.class}, Void.TYPE);
                        return;
                    }
                    // The length is only known after preparation, so the end label and the seek
                    // math wait for this point.
                    videoDuration = videoView.getDuration();
                    seekEndView.setText(formatTime(videoDuration));
                    isPrepared = true;
                    LogUtil.i(TAG, "onPrepared mIsPause = " + isPaused);
                    // Auto-play is limited to WIFI, compared by the network type name returned by
                    // HttpUtils.
                    if ("WIFI".equals(HttpUtils.getCurrentNetType(MVTemplatePayActivity.this))) {
                        LogUtil.i(TAG, "NETWORKTYPE_WIFI_STRING");
                        if (!isPaused) { //WIFI下，未进入onPause()时自动播放
                            resumePlayback();
                        } else { //onPause()后返回时恢复自动播放
                            // If the page was left before the player got ready, this flag lets
                            // onResume start playback on return.
                            startPaused = true;
                        }
                    } else {
                        LogUtil.i(TAG, "4G");
                        // 仅WIFI环境自动播放，其他情况播放由播放按钮控制
                    }
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 647, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 647, new Class[]{MediaPlayer.class}, Void.TYPE);
                        return;
                    }
                    LogUtil.i(TAG, "onCompletion mCurrentProgress = " + playProgress);
                    // Pausing restores the play button and clears isPlaying, which stops the
                    // handler loop.
                    pausePlayback();
                    // The fraction is sampled every 500 ms, so at the end it is just below 1; e.g.
                    // a 10 s clip last sampled at 9.6 s gives 0.96 and rewinds to the start.
                    if (playProgress >= 0.95) {
                        videoView.seekTo(0);
                        playProgress = 0;
                    }
                }
            });
        }
    }

    /**
     * 继续播放
     */
    final void resumePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 633, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing when no demo exists, so the play button cannot set isPlaying without a
        // video.
        if (videoView != null && hasDemo) {
            videoView.resume();
            // Hiding the button and setting isPlaying before the first tick lets the tick repost
            // itself.
            playPauseView.setVisibility(View.GONE);
            isPlaying = true;
            // Starts the progress loop right away instead of waiting 500 ms.
            progressHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 暂停播放
     */
    final void pausePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 634, new Class[0], Void.TYPE);
            return;
        }
        if (videoView != null && hasDemo) {
            videoView.pause();
            playPauseView.setVisibility(View.VISIBLE);
            playPauseView.setSelected(true);
            // Pending ticks are not removed here; the loop stops at the next tick because
            // isPlaying is false.
            isPlaying = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 635, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();

        // Set before anything else so a tick or prepare callback running after this sees the page
        // as paused.
        isPaused = true;
        // isPlaying is left true on purpose so onResume can tell that playback must continue.
        if (isPlaying && videoView != null){
            videoView.pause();
            progressHandler.removeMessages(1);
        }
        LogUtil.i(TAG, "onPause mIsPlaying= " + isPlaying + ", mIsPause= " + isPaused);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 636, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // Cleared at once so the handler loop and onPrepared treat the page as visible again.
        isPaused = false;
        // Playback restarts 400 ms later instead of immediately.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 648, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 648, new Class[0], Void.TYPE);
                    return;
                }
                LogUtil.i(TAG, "onResume mStartPaused= "+startPaused+", mIsPlaying="+isPlaying+", mIsPause= "+isPaused);
                // Checked again because the page may have been paused during the 400 ms delay.
                if (!isPaused) {
                    if (isPlaying && videoView != null) {
                        // Playing before the pause: the player is resumed and the tick loop
                        // restarted, since onPause removed it.
                        videoView.resume();
                        progressHandler.sendEmptyMessage(1);
                    } else if (startPaused && videoView != null){
                        // Prepared while paused on WIFI: playback starts through resumePlayback
                        // and the flag is cleared so it fires only once.
                        resumePlayback();
                        startPaused = false;
                    }
                }
            }
        }, 400);
        LogUtil.i(TAG, "onResume mIsPlaying= " + isPlaying + ", mIsPause= "+ isPaused);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 637, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        //移除所有的Message和Runnable
        progressHandler.removeCallbacksAndMessages(null);
        // The handler was emptied just before, so no tick or delayed task reaches the player after
        // release.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before any other handling.
        VdsAgent.onClick(this, view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 642, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 642, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        // Play controls skip the fast double click filter so repeated play and pause taps all take
        // effect; other buttons ignore a quick second tap.
        if (id == R.id.fl_video_container || id == R.id.iv_play_pause) {
            // 播放控制不做防连续点击
        } else if (FastDoubleClickUtil.isFastDoubleClick(id)) {
            return;
        }

        // Reports a close event that differs by whether payment already succeeded, then returns
        // without the download flag.
        if (id == R.id.iv_close) { // 返回上级页面
            if (paySucceeded) {
                StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_succpage_close);
                StatisticsUtil.post(this, R.string.um_client_album_mvpay_succpage_close);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_close);
                StatisticsUtil.post(this, R.string.um_client_album_mvpay_close);
            }

            finishWithResult(false);

        } else if (id == R.id.fl_video_container) {// 显示/隐藏播放按钮
            // Tapping the video toggles the button; INVISIBLE keeps its layout space, and the
            // selected state is refreshed from isPlaying when it reappears.
            if (playPauseView.getVisibility() == View.VISIBLE) {
                playPauseView.setVisibility(View.INVISIBLE);
            } else {
                playPauseView.setVisibility(View.VISIBLE);
                if (isPlaying) {
                    playPauseView.setSelected(false);
                } else {
                    playPauseView.setSelected(true);
                }
            }

        } else if (id == R.id.iv_play_pause) { // 播放/暂停按钮逻辑
            // The button toggles playback by the current isPlaying value; both paths do nothing
            // when no demo exists.
            if (isPlaying) {
                pausePlayback();
            } else {
                resumePlayback();
            }

        } else if (id == R.id.tv_mv_load) { // 支付逻辑
            // After payment the same button downloads: it reports the event and finishes with the
            // download flag set.
            if (paySucceeded) { // 已支付成功
                StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_succpage_down);
                StatisticsUtil.post(this, R.string.um_client_album_mvpay_succpage_down);

                finishWithResult(true);

            } else { // 未支付则发起支付订单
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], Void.TYPE);
                    return;
                }
                // Requests a pay order for templateId; the order_detail string of the response is
                // passed to the pay service.
                HttpLauncher launcher = new HttpLauncher(MVTemplatePayActivity.this, 0, Constants.Link.HOST, "client/mv/pay");
                launcher.putParam("id", templateId);
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object object) {
                        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 651, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 651, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        MvPayOrderBean resultBean = (MvPayOrderBean) object;
                        if (resultBean != null && resultBean.data != null) {
                            startPayAction(resultBean.data.order_detail);

                        } else {
                            // A response without data shows an error and the pay service is not
                            // opened.
                            toastShort("获取错误！请退出重试");
                        }
                    }

                    @Override
                    public void doFailure(int httpcode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(httpcode), errorMsg}, this, changeQuickRedirect, false, 652, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(httpcode), errorMsg}, this, changeQuickRedirect, false, 652, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        // Order request failures show the HTTP code, like detail failures.
                        toastShort("模板获取错误！请退出重试" + httpcode);
                    }
                });
                launcher.excute(MvPayOrderBean.class);
            }
        }
    }

    /**
     * 返回数据
     * @param isDownload 是否点击了下载
     */
    private void finishWithResult(boolean isDownload) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 643, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 643, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Gives the caller the template id, whether download was chosen and whether payment
        // succeeded, always with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_DOWNLOAD, isDownload);
        intent.putExtra(EXTRA_IS_PAY_SUCC, paySucceeded);
        setResult(RESULT_OK, intent);
        // Finishing right after setResult makes sure the caller receives this result.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 644, new Class[0], Void.TYPE);
            return;
        }
        // Back behaves like the close button: same events and the same result, and
        // super.onBackPressed is not called because finishWithResult ends the page.
        if (paySucceeded) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_succpage_close);
            StatisticsUtil.post(this, R.string.um_client_album_mvpay_succpage_close);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_close);
            StatisticsUtil.post(this, R.string.um_client_album_mvpay_close);
        }

        finishWithResult(false);
    }

    /**
     * 第三方支付执行
     * @param orderInfo 订单信息
     */
    private void startPayAction(final String orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, 640, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, 640, new Class[]{String.class}, Void.TYPE);
            return;
        }
        spStore.getInt("mv_template_pay_channel", 1);
        // Builds the pay service with reminders off and the debug flag from Constants.QA, then
        // opens it with the order string from the pay request.
        PayServiceManager
                .newPayService(this, "inmv")
                .setPayShowRemind(false)
                .setDebug(Constants.QA)
                .setResponseListener(new OnResponseListener() {
                    @Override
                    public void onSuccessListener(int kind) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(kind)}, this, changeQuickRedirect, false, 653, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(kind)}, this, changeQuickRedirect, false, 653, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Marks the template paid, which changes what the load button and the
                        // close events do next.
                        paySucceeded = true;
                        toast("支付成功，模板已解锁");

                        // The button text changes to the download label, matching the paySucceeded
                        // branch in onClick.
                        loadButton.setText(getString(R.string.mv_template_load));
                        // The channel kind reported by the pay service is stored on both success
                        // and failure.
                        spStore.putInt("mv_template_pay_channel", kind);

                        StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_btn);

                        // The pay event is sent with the template id and the channel kind; failure
                        // reports the same event.
                        ContentValues cv = new ContentValues();
                        cv.put("id", templateId);
                        cv.put("pay", kind);
                        StatisticsUtil.post(MVTemplatePayActivity.this, R.string.um_client_album_mvpay_btn, cv);
                        LogUtil.i(TAG, "pay onSuccessListener platform= " + kind);
                    }

                    @Override
                    public void onFailListener(int kind, String errorCode) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(kind), errorCode}, this, changeQuickRedirect, false, 654, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(kind), errorCode}, this, changeQuickRedirect, false, 654, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        // Failure leaves paySucceeded false, so the next tap on the load button
                        // requests a new order.
                        toast("支付遇到问题！请重试");

                        spStore.putInt("mv_template_pay_channel", kind);

                        StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpay_btn);
                        ContentValues cv = new ContentValues();
                        cv.put("id", templateId);
                        cv.put("pay", kind);
                        StatisticsUtil.post(MVTemplatePayActivity.this, R.string.um_client_album_mvpay_btn, cv);
                        LogUtil.i(TAG, "pay onFailListener platform= " + kind);
                    }

                    @Override
                    public void onUnKnowListener(int kind) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(kind)}, this, changeQuickRedirect, false, 655, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(kind)}, this, changeQuickRedirect, false, 655, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // An unknown result only logs, so the page stays unpaid and the button
                        // keeps requesting orders.
                        LogUtil.i(TAG, "pay onUnKnowListener platform= " + kind);
                    }

                    @Override
                    public void onUserCancel(int kind) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(kind)}, this, changeQuickRedirect, false, 656, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(kind)}, this, changeQuickRedirect, false, 656, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // A user cancel also only logs and leaves the page unchanged.
                        LogUtil.i(TAG, "pay onUserCancel platform= " + kind);
                    }
                })
                .show(new PayServiceManager.PayParams(orderInfo, ""));
    }

    private void toast(String toastText) {
        if (PatchProxy.isSupport(new Object[]{toastText}, this, changeQuickRedirect, false, 641, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toastText}, this, changeQuickRedirect, false, 641, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An in-page toast view is used instead of the toastShort helper that the request errors
        // use.
        toastView.setVisibility(View.VISIBLE);
        toastView.setText(toastText);

        // Hiding runs through progressHandler, so onDestroy also drops it; the text is hidden 1500
        // ms after each call.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 657, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 657, new Class[0], Void.TYPE);
                    return;
                }
                toastView.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
