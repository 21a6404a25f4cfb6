/*
 * Shows a guide panel that plays one fixed intro video in a 4:3 frame, with a seek bar, time
 * labels, a play/pause button and close and start buttons. The constructor builds the views in
 * initView and then, in initVideo, points the video view at videoUrl and registers its buffering,
 * prepared and completion listeners. showGuideView shows or hides the panel, with an optional
 * animation; each show ends in seekToBegin, which starts playback. onPrepared can also start it by
 * itself on WIFI. While playing, mHandler repeats REFRESH_PROGRESS every 500 ms to update the seek
 * bar, the elapsed time and mCurrentProgress, and onCompletion reads that value to decide whether
 * to close the panel. The host is expected to call pause, resume and destroy from its own
 * lifecycle.
 */
package com.bellaza.infashion.album.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.jyVideoView.JYVideoView2;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.widget.view.RoundDrawableTextView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class MovieMusicGuideView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "InMV";
    /**
     * Static hook that PatchProxy checks at the top of every non-empty method except the
     * constructors; when it redirects a call, the method returns the dispatched result and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private String mMvSloganUrl;// mvSlogan图片
    private ImageView mIvSlogan;
    private ImageView mIvPlayDefault;
    private ImageView mIvClose;// 关闭
    private ImageView mIvPlayPause;// 播放/暂停
    private TextView mTvTimeStart, mTvTimeEnd;// 进度条当前时长，总时长
    private FrameLayout mFlVideo;// 视频容器
    private SeekBar mSeekBar;// 视频进度条
    private RoundDrawableTextView mTvStart;// 开始按钮

    /**
     * Stays 0 until onPrepared stores the real length; the seek-bar mapping and the progress
     * fraction are both scaled by it.
     */
    private long mDuration;// 视频总时长（ms）
    private boolean mIsPlaying = false;// 是否播放中
    private boolean mIsPause;// 是否暂停中，播放看视频时，跳转其他页面到在跳回来，onPause onResume
    private boolean mIsPrepared = false;// 是否已准备好, 准备完成后 可播放
    /**
     * Set on the first seekToBegin so that later shows take the rewind-and-replay branch instead
     * of the first-show branch.
     */
    private boolean mIsInited = false;// 是否执行过 一次准备
    /**
     * Consumed only by the delayed runnable in resume, which starts playback once and then clears
     * it.
     */
    private boolean mStartPaused = false;// 准备完成时处于暂停导致不能播放，记录一下，当回来执行播放
    private JYVideoView2 mVideoView;// 视频
    private String videoUrl = "http://video.example/guide/sample.mp4";
    private Uri videoUri = null;
    /**
     * Set while the show or hide animation runs; onPrepared will not start playback during that
     * time, and showGuideView will not start a second animation.
     */
    private boolean mIsInAnim = false;// 是否属于动画中，动画期间 不执行播放
    /**
     * Fraction of the video already played, from 0 to about 1, sampled only by REFRESH_PROGRESS;
     * onCompletion compares it with 0.95.
     */
    private float mCurrentProgress = 0; //当前进度

    public MovieMusicGuideView(Context context) {
        this(context, null);
    }

    public MovieMusicGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initVideo, because initVideo uses mIvPlayPause, mIvPlayDefault and
     * mVideoView, which initView assigns.
     */
    public MovieMusicGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initVideo();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6807, new Class[0], Void.TYPE);
            return;
        }
        inflate(mContext, R.layout.story_gallery_mv_guide_layout, this);
        mIvPlayPause = (ImageView) findViewById(R.id.iv_play_pause);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvSlogan = (ImageView) findViewById(R.id.iv_mv_slogan);
        mIvPlayDefault = (ImageView) findViewById(R.id.iv_play_default);
        mTvTimeStart = (TextView) findViewById(R.id.tv_seek_start);
        mTvTimeEnd = (TextView) findViewById(R.id.tv_seek_end);
        mTvStart = (RoundDrawableTextView) findViewById(R.id.tv_mv_make_start);
        mFlVideo = (FrameLayout) findViewById(R.id.fl_video_container);
        mSeekBar = (SeekBar) findViewById(R.id.sb_player_seek_bar);

        // Worked example: a 1080 px wide screen at density 3 gives a 60 px margin, so the frame is
        // 1020 px wide and 1020 * 3 / 4 = 765 px high (integer division drops any remainder).
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int margin = DisplayUtil.dip2px(mContext, 20);
        int videoWidth = screenWidth - margin;// 视频容器 宽度
        int videoHeight = videoWidth * 3 / 4;

        ViewGroup.LayoutParams params = mFlVideo.getLayoutParams();
        params.height = videoHeight;// 设置视频 宽高
        params.width = videoWidth;
        mFlVideo.setLayoutParams(params);

        // The video view is inserted at index 0 of the container, so any other children of the
        // container draw on top of it.
        mVideoView = new JYVideoView2(mContext);// 加入视频
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        params2.gravity = Gravity.CENTER;
        mFlVideo.addView(mVideoView, 0, params2);

        mTvTimeStart.setText(getTimeShow(0));
        mTvTimeEnd.setText(getTimeShow(0));

        mIvClose.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
        mFlVideo.setOnClickListener(this);
        mIvPlayPause.setOnClickListener(this);
        // Making the panel clickable makes it consume taps on its empty area, so they do not reach
        // views underneath; onClick does nothing for it unless its id is one of the handled ones.
        setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the finger is lifted, not on every progress change, so
            // dragging does not start a stream of seeks.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 6821, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 6821, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                if (mVideoView != null) {
                    // Treats the bar as a 0–100 scale, matching the percent that REFRESH_PROGRESS
                    // writes; e.g. progress 40 on a 30 000 ms video seeks to 12 000 ms. Before
                    // onPrepared, mDuration is 0, so any seek goes to 0.
                    float progress = seekBar.getProgress() / 100.0f;
                    int currentPosition = (int) (progress * mDuration);
                    mVideoView.seekTo(currentPosition);
                }
            }
        });
    }

    /**
     * 关闭、 开始制作、 暂停
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6808, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6808, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Taps on the video area and the play/pause button skip the double-click guard, so fast
        // toggling is not swallowed; close and start are guarded by their own ids.
        int id = v.getId();
        // 点击控制器，不做防重复点击处理
        if (id != R.id.fl_video_container && id != R.id.iv_play_pause && FastDoubleClickUtil.isFastDoubleClick(id)) {
            return;
        }
        // Close and start behave the same: each reports its own statistics event and then hides
        // the panel with the animation, which also pauses playback through stopPlay.
        if (id == R.id.iv_close) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpage_close);
            StatisticsUtil.post(mContext, R.string.um_client_album_mvpage_close);
            showGuideView(false, true);
        } else if (id == R.id.tv_mv_make_start) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpage_start);
            StatisticsUtil.post(mContext, R.string.um_client_album_mvpage_start);
            showGuideView(false, true);
        } else if (id == R.id.fl_video_container) {// 隐藏、显示播放按钮
            if (mIvPlayPause.getVisibility() == VISIBLE) {
                mIvPlayPause.setVisibility(INVISIBLE);
            } else {
                mIvPlayPause.setVisibility(VISIBLE);
                if (mIsPlaying) {
                    mIvPlayPause.setSelected(false);//显示暂停
                } else {
                    mIvPlayPause.setSelected(true);//显示播放
                }
            }
        } else if (id == R.id.iv_play_pause) {// 播放/暂停
            // The button's action follows mIsPlaying, not its icon, so it stays correct even if
            // the icon was set elsewhere.
            if (mIsPlaying) {
                stopPlay();
            } else {
                startPlay();
            }
        }
    }

    /**
     * The image is loaded through Glide into mIvSlogan; the URL is kept in mMvSloganUrl but is not
     * read again elsewhere here.
     */
    public void setSloganUrl(String sloganUrl) {
        if (PatchProxy.isSupport(new Object[]{sloganUrl}, this, changeQuickRedirect, false, 6809, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sloganUrl}, this, changeQuickRedirect, false, 6809, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mMvSloganUrl = sloganUrl;
        GlideApp.with(mContext).load(mMvSloganUrl).into(mIvSlogan);//显示slogan图片
    }

    /**
     * Called once from the constructor. Playback does not begin here: startPlay later begins it
     * through resume(), and until then the default image covers the video area.
     */
    private void initVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6810, new Class[0], Void.TYPE);
            return;
        }
        mIvPlayPause.setSelected(true);//显示播放
        mIvPlayPause.setVisibility(VISIBLE);//显示播放按钮，便于点击的回调
        videoUri = Uri.parse(videoUrl);
        // 显示默认视频图片
        mIvPlayDefault.setVisibility(VISIBLE);
        mVideoView.setVideoURI(videoUri);//转换视频地址
        // With auto start off, the start() call below is what the existing comment calls
        // preparing; the later resume() in startPlay is what actually plays.
        mVideoView.enableAutoStart(false);

        mVideoView.start();//准备视频
        mVideoView.requestFocus();//有焦点
        // 视频 缓冲进度（外层滚动seekBar的）显示设置
        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 6822, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 6822, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The buffering percent goes straight into the secondary progress, on the same
                // 0–100 scale that REFRESH_PROGRESS uses for the primary progress.
                mSeekBar.setSecondaryProgress(percent);
            }

        });
        // 视频 播放准备 完成设置
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 6823, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 6823, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                // Once prepared, the real length feeds the end label and the seek math, and
                // mIsPrepared lets a first-show seekToBegin start playback.
                mDuration = mVideoView.getDuration();
                mTvTimeEnd.setText(getTimeShow(mDuration));//显示视频完整时间
                mIsPrepared = true;
                LogUtil.i(TAG, "onPrepared , mIsPause = " + mIsPause);
                LogUtil.i(TAG, "onPrepared , mIsInAnim = " + mIsInAnim + " , getVisibility() != VISIBLE is " + (getVisibility() != VISIBLE));
                // Autoplay needs WIFI, no host pause, no running animation and a visible panel. If
                // the host is paused, mStartPaused defers the start to resume. If an animation is
                // running, onAnimationEnd calls seekToBegin, which starts playback because
                // mIsPrepared is now true. Off WIFI, nothing starts until the user taps play.
                if ("WIFI".equals(HttpUtils.getCurrentNetType(mContext))) {// 若wifi网络直接播放
                    if (!mIsPause) {
                        if (!mIsInAnim && getVisibility() == VISIBLE) {
                            startPlay();
                        }
                    } else {
                        mStartPaused = true;
                    }
                }
            }
        });
        // 视频 播放完成回调
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 6824, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 6824, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, " mCurrentProgress " + mCurrentProgress);
                // The value is sampled at most every 500 ms, so completion judges by the last
                // sample. For a 20 000 ms video, a last sample at 19 500 ms gives 0.975 and closes
                // the panel; a sample at 18 000 ms gives 0.9 and only pauses. The reset below
                // makes the next show begin from 0.
                if (mCurrentProgress >= 0.95) {// 进度达到0.95，视为播放完毕，隐藏mv制作引导
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpage_auto_jump);
                    StatisticsUtil.post(mContext, R.string.um_client_album_mvpage_auto_jump);
                    showGuideView(false, true);
                    mCurrentProgress = 0;
                } else {
                    stopPlay();
                }
            }
        });
    }

    /**
     * 获取视频第一帧 的图片
     */
    private void getVideoCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6811, new Class[0], Void.TYPE);
            return;
        }
        new Thread(new Runnable() {  // 保证主线程不会阻塞处理事件
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6825, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6825, new Class[0], Void.TYPE);
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // The two-argument setDataSource takes request headers, here an empty map, and
                    // is the form used for network URLs.
                    retriever.setDataSource(videoUrl, new HashMap());// 设置数据源
                    final Bitmap bitmap = retriever.getFrameAtTime();//等同于getFrameAtTime(-1)  获取默认的封面
                    // The bitmap is handed to mHandler because views may only be touched on the
                    // thread that owns them; mHandler was created with the no-argument constructor
                    // on the thread that built this view.
                    mHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6826, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6826, new Class[0], Void.TYPE);
                                return;
                            }
                            mIvPlayDefault.setImageBitmap(bitmap);
                        }
                    });
                } catch (IllegalArgumentException ex) {
                } catch (RuntimeException ex) {
                } finally {
                    // The retriever is released in finally whether or not a frame was read, and a
                    // failure while releasing is ignored as well.
                    try {
                        retriever.release();
                    } catch (Exception ex) {
                        // Ignore failures.
                    }
                }
            }
        }).start();
    }

    /**
     * The only message code handled by mHandler, for one progress refresh.
     */
    private static final int REFRESH_PROGRESS = 1;

    private Handler mHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 6830, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 6830, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_PROGRESS:
                    // Worked example: position 12 000 ms of 30 000 ms gives 0.4, the bar is set to
                    // 40 and the start label shows 12 000 ms.
                    mCurrentProgress = mVideoView.getCurrentPosition() / (float) mDuration;
                    int currProgress = (int) (mCurrentProgress * 100);
                    mSeekBar.setProgress(currProgress);
                    int duration = mVideoView.getCurrentPosition();
                    mTvTimeStart.setText(getTimeShow(duration));
                    // The loop keeps itself going only while playing and not host-paused. stopPlay
                    // does not remove the pending message, so one more refresh runs and then the
                    // loop ends because mIsPlaying is false.
                    if (mIsPlaying && !mIsPause) {
                        this.sendEmptyMessageDelayed(REFRESH_PROGRESS, 500);//自动调用，500毫秒一次
                    }
                    LogUtil.d(TAG, "mCurrentProgress = " + mCurrentProgress + ",  mVideoView.getCurrentPosition()  = " + mVideoView.getCurrentPosition());
                    LogUtil.d(TAG, "mHandler currProgress = " + currProgress + ", getTimeShow(duration) = " + getTimeShow(duration));
                    // The cover image is hidden once currProgress exceeds 3, that is at 4 or more;
                    // on a 30 000 ms video that means at least 1 200 ms played, so a black first
                    // frame is not shown.
                    if (mIvPlayDefault.getVisibility() != GONE && currProgress > 3) {
                        mIvPlayDefault.setVisibility(GONE);
                    }
                    break;
            }
        }
    };

    /**
     * 开始播放
     */
    private void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6812, new Class[0], Void.TYPE);
            return;
        }
        mIvPlayPause.setVisibility(GONE);
        mVideoView.resume();
        mIsPlaying = true;
        mHandler.sendEmptyMessage(REFRESH_PROGRESS);
        LogUtil.i(TAG, "mMusicGuideView startPlay ");
    }

    /**
     * Brings back the cover image and the play icon (selected), pauses the video and clears
     * mIsPlaying; the other flags, including mIsPause, are left unchanged.
     */
    private void stopPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6813, new Class[0], Void.TYPE);
            return;
        }
        mIvPlayDefault.setVisibility(VISIBLE);
        mIvPlayPause.setVisibility(VISIBLE);
        mIvPlayPause.setSelected(true);
        mVideoView.pause();
        mIsPlaying = false;
        LogUtil.i(TAG, "mMusicGuideView stopPlay ");
    }

    /**
     * Meant for the host's onPause. It sets mIsPause but leaves mIsPlaying unchanged, so resume
     * can tell whether playback was running. It also removes any pending refresh so the loop stops
     * at once.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6814, new Class[0], Void.TYPE);
            return;
        }
        LogUtil.i(TAG, "mMusicGuideView pause ");
        mIsPause = true;
        mVideoView.pause();
        mHandler.removeMessages(REFRESH_PROGRESS);
    }

    /**
     * Meant for the host's onResume. The restart runs 400 ms later and checks mIsPause again, so a
     * pause that arrives within that delay cancels it. A run that was playing continues; one that
     * was prepared while paused starts now.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6815, new Class[0], Void.TYPE);
            return;
        }
        mIsPause = false;
        LogUtil.i(TAG, "mMusicGuideView resume mIsPlaying " + mIsPlaying);
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0], Void.TYPE);
                    return;
                }
                LogUtil.i(TAG, "onResume mStartPaused= " + mStartPaused);
                if (mIsPause) {
                    return;
                }
                if (mIsPlaying) {
                    mVideoView.resume();
                    mHandler.sendEmptyMessage(REFRESH_PROGRESS);
                } else if (mStartPaused) {
                    startPlay();
                    mStartPaused = false;
                }
            }
        }, 400);
    }

    /**
     * Passing null removes every pending message and posted runnable, including the delayed resume
     * runnable and a queued cover bitmap. It should be the last call made on this view.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6816, new Class[0], Void.TYPE);
            return;
        }
        mVideoView.release();// 释放资源
        clearAnimation();// 清除动画
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Whole seconds are split into minutes and seconds for the format resource; e.g. 125 000 ms
     * becomes 125 s, passed as 2 and 5. If formatting throws, the empty string is returned.
     */
    private String getTimeShow(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 6817, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 6817, new Class[]{Long.TYPE}, String.class);
        } else {
            String timeShow = "";
            try {
                long totalSecond = duration / 1000;
                timeShow = String.format(mContext.getString(R.string.story_gallery_mv_video_time), totalSecond / 60, totalSecond % 60);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "time duration show error");
            }
            return timeShow;
        }
    }

    /**
     * 重新开始播放
     */
    private void seekToBegin2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6818, new Class[0], Void.TYPE);
            return;
        }
        mVideoView.seekTo(0);//从头播放
        mCurrentProgress = 0;
        if ("WIFI".equals(HttpUtils.getCurrentNetType(mContext))) {// 若wifi网络直接播放
            startPlay();
        }
    }

    /**
     * 重置播放 seekbar
     */
    private void seekToBegin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6819, new Class[0], Void.TYPE);
            return;
        }
        // First show: if it is already prepared, it starts whatever
        // the network. If not, onPrepared decides (WIFI, visible, not animating).
        if (!mIsInited) {
            mIsInited = true;
            if (mIsPrepared) {
                startPlay();
            }
        } else {// 已初始化过，再次显示时从头播放
            // mCurrentProgress is reset together with the seek, so a stale high value from the
            // previous run cannot make onCompletion close the panel early.
            mVideoView.seekTo(0);//从头播放
            mCurrentProgress = 0;
            if ("WIFI".equals(HttpUtils.getCurrentNetType(mContext))) {// 若wifi网络直接播放
                startPlay();
            }
        }
    }

    /**
     * 显示视频指引
     *
     * @param show   是否显示
     * @param isAnim 是否执行动画
     */
    public void showGuideView(boolean show, boolean isAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6820, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6820, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        LogUtil.i(TAG, "showGuideView show = " + show + ", anim = " + isAnim + ", mIsInAnim = " + mIsInAnim);
        if (show) {
            setVisibility(VISIBLE);
            if (isAnim && !mIsInAnim) {// 处于动画中，不再次启动 视频播放
                mIsInAnim = true;
                // The show animation defers seekToBegin to onAnimationEnd, so playback begins only
                // after the panel has finished sliding in.
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_mv_guide_show);
                startAnimation(anim);//开始动画
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6828, new Class[]{Animation.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6828, new Class[]{Animation.class}, Void.TYPE);
                            return;
                        }
                        seekToBegin();
                        // mIsInAnim is cleared after seekToBegin, so an onPrepared that fires
                        // during the animation does not start playback a second time.
                        mIsInAnim = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                seekToBegin();
            }
        } else {
            stopPlay();
            if (isAnim && !mIsInAnim) {// 处于动画中，不再次启动 视频播放
                mIsInAnim = true;
                // The panel stays VISIBLE until the hide animation ends, so it is animated out
                // rather than disappearing at once; playback has already been paused.
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_mv_guide_hide);
                startAnimation(anim);//开始动画
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6829, new Class[]{Animation.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6829, new Class[]{Animation.class}, Void.TYPE);
                            return;
                        }
                        setVisibility(GONE);
                        mIsInAnim = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                setVisibility(GONE);
            }
        }
    }
}
