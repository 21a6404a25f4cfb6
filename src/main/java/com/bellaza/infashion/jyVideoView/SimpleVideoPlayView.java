/*
 * Shows a video as a compound view: a frame sized from the screen width holds a JYVideoView3 under
 * a cover image and a play/pause button, with an optional seek bar and time labels below it. The
 * video view exists only after setVideoAspect creates it and registers its listeners in initVideo,
 * so that call comes before setVideoSource, startPlay, onPause and onDestroy. setVideoSource hands
 * the source to the video view on the handler's thread; once prepared, playback starts by itself
 * only on a WIFI network while the host is not paused, and otherwise waits for the button or for
 * onResume. While playing, a handler message repeats every 500 ms to move the seek bar, update the
 * elapsed time and hide the cover. The click, prepare, completion and lifecycle paths all read and
 * change the shared flags mIsPlaying, mIsOnPause and mStartPaused.
 */
package com.bellaza.infashion.jyVideoView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleVideoPlayView extends LinearLayout implements View.OnClickListener, ISimpleVideoPlay {
    /**
     * Shared by every instance; each method below passes it to PatchProxy, which decides whether a
     * registered redirect replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvPlayPause;
    private ImageView mIvVideoCover;
    /**
     * Created in setVideoAspect rather than in initView, so it is null until that call.
     */
    private JYVideoView3 mVideoView;
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;
    private SeekBar mSeekBar;
    private LinearLayout mLlSeekBar;
    private FrameLayout mFlVideo;

    public static final String TAG = "InMV";

    private Context mContext;
    /**
     * Height-to-width ratio of the video frame; it is read from video_aspect with a default of
     * 0.75, but it is applied only when setVideoAspect runs.
     */
    private float mVideoAspect;
    /**
     * Length in milliseconds, set in onPrepared and 0 until then; it is the divisor for every
     * progress fraction and the scale for seeking.
     */
    private long mDuration;

    /**
     * True between startPlay and stopPlay; onPause leaves it set, so the delayed runnable in
     * onResume can continue playback.
     */
    private boolean mIsPlaying = false;

    /**
     * Set by onPause and cleared by onResume; it holds back autoplay in onPrepared and stops the
     * refresh loop from rescheduling itself.
     */
    private boolean mIsOnPause;

    private boolean mShowSeekBar;

    /**
     * Records that the video became ready on WIFI while the host was paused; the runnable posted
     * by onResume starts playback and then clears it.
     */
    private boolean mStartPaused = false;

    public SimpleVideoPlayView(Context context) {
        this(context, null);
    }

    public SimpleVideoPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both attributes are read before initView, because initView binds the seek bar widgets
        // only when show_seekbar is true. Otherwise mSeekBar and both time labels stay null until
        // showSeekBar(true) binds them, and every later use is guarded by mShowSeekBar.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleVideoPlayView, defStyleAttr, 0);
        mShowSeekBar = a.getBoolean(R.styleable.SimpleVideoPlayView_show_seekbar, true);
        mVideoAspect = a.getFloat(R.styleable.SimpleVideoPlayView_video_aspect, 0.75f);
        a.recycle();
        mContext = context;
        initView();
        // Called again with the attribute value so the seek bar row's visibility matches it; when
        // the value is true the widgets are already bound, so only the visibility changes.
        showSeekBar(mShowSeekBar);
    }


    private void initView() {
        // Each method here first asks PatchProxy whether a redirect is registered for it in
        // changeQuickRedirect; if so, the call goes there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9253, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9253, new Class[]{}, Void.TYPE);
            return;
        }
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflate(mContext, R.layout.delegate_view_simple_video_play, this);
        mIvPlayPause = (ImageView) findViewById(R.id.iv_play_pause);
        mIvVideoCover = (ImageView) findViewById(R.id.iv_video_cover);
        mFlVideo = (FrameLayout) findViewById(R.id.fl_video_container);
        mLlSeekBar = (LinearLayout) findViewById(R.id.ll_seekbar);
        if (mShowSeekBar) {
            mSeekBar = (SeekBar) findViewById(R.id.sb_player_seek_bar);
            mTvTimeStart = (TextView) findViewById(R.id.tv_seek_start);
            mTvTimeEnd = (TextView) findViewById(R.id.tv_seek_end);
            mTvTimeStart.setText(getTimeShow(0));
            mTvTimeEnd.setText(getTimeShow(0));
        }
        // The frame toggles the button, the button toggles playback, and clicks on the view itself
        // also reach onClick, where they only pass the double-click filter.
        mFlVideo.setOnClickListener(this);
        mIvPlayPause.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    /**
     * Sizes the frame to the full screen width and creates the video view at that size. For
     * example, a width of 1080 and an aspect of 0.75 give a height of 810.
     */
    public void setVideoAspect(float aspect) {
        if (PatchProxy.isSupport(new Object[]{aspect}, this, changeQuickRedirect, false, 9254, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aspect}, this, changeQuickRedirect, false, 9254, new Class[]{float.class}, Void.TYPE);
            return;
        }
        mVideoAspect = aspect;
        int width = DisplayUtil.getScreenWidth(mContext);
        int height = (int) (width * mVideoAspect);
        ViewGroup.LayoutParams params = mFlVideo.getLayoutParams();
        params.height = height;
        params.width = width;
        mFlVideo.setLayoutParams(params);

        mVideoView = new JYVideoView3(mContext);
        FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(width, height);
        vParams.gravity = Gravity.CENTER;
        // Index 0 puts the video view below the frame's other children, so the cover, the button
        // and any views from addVideoCoverView are drawn over it.
        mFlVideo.addView(mVideoView, 0, vParams);
        initVideo();
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9255, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9255, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Only clicks from views other than the frame and the button go through
        // FastDoubleClickUtil, and a repeat that it reports as too quick is dropped.
        if (id != R.id.fl_video_container && id != R.id.iv_play_pause) {
            if (FastDoubleClickUtil.isFastDoubleClick(id)) {
                return;
            }
        }
        // A tap on the frame only shows or hides the button and never changes playback. When the
        // button is shown, its selected state is set while not playing, which is the same state
        // stopPlay leaves it in.
        if (id == R.id.fl_video_container) {
            if (mIvPlayPause.getVisibility() == VISIBLE) {
                mIvPlayPause.setVisibility(INVISIBLE);
            } else {
                if (mIsPlaying) {
                    mIvPlayPause.setSelected(false);
                } else {
                    mIvPlayPause.setSelected(true);

                }
                mIvPlayPause.setVisibility(VISIBLE);
            }
        } else if (id == R.id.iv_play_pause) {
            if (mIsPlaying) {
                stopPlay();
            } else {
                startPlay();
            }
        }

    }


    /**
     * Wires the video view's callbacks: buffering feeds the seek bar's secondary progress,
     * preparation records the duration and decides whether to play, completion rewinds, and
     * releasing the seek bar seeks.
     */
    private void initVideo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9256, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9256, new Class[]{}, Void.TYPE);
            return;
        }
        mIvVideoCover.setVisibility(VISIBLE);
        mVideoView.enableAutoStart(false);
        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (PatchProxy.isSupport(new Object[]{mp, percent}, this, changeQuickRedirect, false, 9267, new Class[]{MediaPlayer.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp, percent}, this, changeQuickRedirect, false, 9267, new Class[]{MediaPlayer.class, int.class}, Void.TYPE);
                    return;
                }
                if (mShowSeekBar) {
                    // The buffering percent goes straight into secondary progress, on the same 0
                    // to 100 scale that the refresh loop and the seek listener use.
                    mSeekBar.setSecondaryProgress(percent);
                }
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9268, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9268, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                mDuration = mVideoView.getDuration();
                if (mShowSeekBar) {
                    mTvTimeEnd.setText(getTimeShow(mDuration));
                }
                LogUtil.i(TAG, "onPrepared , mIsPause = " + mIsOnPause);
                // Plays at once only when the network type string is WIFI and the host is not
                // paused; on any other network the button is shown selected and playback waits for
                // a tap.
                if ("WIFI".equals(HttpUtils.getCurrentNetType(mContext))) {
                    if (!mIsOnPause) {
                        startPlay();
                    } else {
                        // Deferred, so that the runnable posted by onResume calls startPlay after
                        // its 400 ms delay.
                        mStartPaused = true;
                    }
                } else {
                    mIvPlayPause.setSelected(true);
                    mIvPlayPause.setVisibility(VISIBLE);
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9269, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9269, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                mCurrentProgress = ((float) mVideoView.getCurrentPosition()) / mDuration;
                LogUtil.i(TAG, " mCurrentProgress " + mCurrentProgress);
                // Completion is acted on only if the progress, sampled again here, is past 90%. It
                // then rewinds to 0 and shows the play button. The loop updates mCurrentProgress
                // only every 500 ms, so it is refreshed before the check.
                if (mCurrentProgress > 0.9) {
                    // For example, a 60000 ms video ending at position 55000 gives 0.917, so it
                    // rewinds. The position is reset to 0 before stopPlay, so the next tap on the
                    // button plays from the start.
                    mCurrentProgress = 0;
                    mVideoView.seekTo(0);
                    stopPlay();
                }
            }
        });

        if (mShowSeekBar) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 9270, new Class[]{SeekBar.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 9270, new Class[]{SeekBar.class}, Void.TYPE);
                        return;
                    }
                    if (mVideoView == null) {
                        return;
                    }
                    // Maps the 0 to 100 seek bar onto milliseconds: progress 40 of a 90000 ms
                    // video seeks to 36000 ms.
                    int ms = (int) ((seekBar.getProgress() / 100f) * mDuration);
                    mVideoView.seekTo(ms);
                }
            });
        }
    }

    public void startPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9257, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9257, new Class[]{}, Void.TYPE);
            return;
        }
        // Does nothing while already playing; otherwise it hides the button, resumes the video
        // view and starts the refresh loop.
        if (!mIsPlaying) {
            mIvPlayPause.setVisibility(GONE);
            mVideoView.resume();
            mIsPlaying = true;
            // The message is queued, not handled inline, and mIsPlaying is already true when the
            // first refresh checks whether to reschedule.
            mHandler.sendEmptyMessage(REFRESH_PROGRESS);
            LogUtil.i(TAG, "mMusicGuideView " + "startPlay ");
        }
    }

    public void stopPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9258, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9258, new Class[]{}, Void.TYPE);
            return;
        }
        // Does nothing unless playing; removing the queued REFRESH_PROGRESS ends the refresh loop,
        // and the selected button stays visible.
        if (mIsPlaying) {
            mIvPlayPause.setSelected(true);
            mIvPlayPause.setVisibility(VISIBLE);
            mVideoView.pause();
            mHandler.removeMessages(REFRESH_PROGRESS);
            mIsPlaying = false;
            LogUtil.i(TAG, "mMusicGuideView " + "stopPlay ");
        }
    }

    private String getTimeShow(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 9259, new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 9259, new Class[]{long.class}, String.class);
        }
        // Turns milliseconds into whole seconds and passes the minutes and leftover seconds to the
        // string resource's format. For example, 125000 ms gives 125 s, which is passed as 2 and
        // 5. If formatting throws, the error is logged and the empty string is returned.
        long second = time / 1000;
        String text = "";
        try {
            text = String.format(mContext.getResources().getString(R.string.story_gallery_mv_video_time), second / 60, second % 60);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "time duration show error");
        }
        return text;
    }

    public void setVideoSource(final String videoSrc, final int type) {
        if (PatchProxy.isSupport(new Object[]{videoSrc, type}, this, changeQuickRedirect, false, 9260, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoSrc, type}, this, changeQuickRedirect, false, 9260, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        // Posted to mHandler so the source change runs on that handler's looper after messages
        // already queued; a playing video is stopped first, so the refresh loop ends before the
        // source changes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9272, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9272, new Class[0], Void.TYPE);
                    return;
                }
                // Any exception from stopping, setting the source or starting is caught and only
                // logged, so a bad source leaves the flags as set above instead of escaping the
                // posted runnable.
                try {
                    if (mIsPlaying) {
                        stopPlay();
                    }
                    mIsPlaying = false;
                    // type 1 is a remote url, anything else a local uri
                    if (type == 1) {
                        mVideoView.setVideoUrl(videoSrc);
                    } else {
                        mVideoView.setVideoURI(Uri.parse(videoSrc));
                    }
                    mVideoView.start();
                    mVideoView.requestFocus();
                    LogUtil.i(TAG, "setVideoSource videoSrc= " + videoSrc);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "setVideoSource error~");
                }
            }
        });

    }

    public void setVideoCoverUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 9261, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 9261, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Loads the url as a bitmap into the cover and shows a solid global_fff6f6f6 color if
        // loading fails. The cover stays until the refresh loop sees progress above 2 percent.
        GlideApp.with(mContext).asBitmap().load(url).error(new ColorDrawable(ContextCompat.getColor(mContext, R.color.global_fff6f6f6))).into(mIvVideoCover);
        mIvVideoCover.setVisibility(View.VISIBLE);
    }

    public void addVideoCoverView(View view, int gravity) {
        if (PatchProxy.isSupport(new Object[]{view, gravity}, this, changeQuickRedirect, false, 9262, new Class[]{View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, gravity}, this, changeQuickRedirect, false, 9262, new Class[]{View.class, int.class}, Void.TYPE);
            return;
        }
        // The view spans the frame's width at its own height and is added after the video view, so
        // it is drawn above it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A gravity of 1 pins the view to the top, 2 pins it to the bottom, and any other value
        // centers it.
        if (gravity == 1) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (gravity == 2) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.CENTER;
        }
        mFlVideo.addView(view, params);
    }

    public void showSeekBar(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9263, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9263, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mShowSeekBar = show;
        // The widgets are bound only the first time the seek bar is shown. If the video is not
        // prepared yet, mDuration is 0, so the end label shows the zero time. Hiding only sets the
        // row to GONE and keeps the bindings.
        if (show && mSeekBar == null) {
            mSeekBar = (SeekBar) findViewById(R.id.sb_player_seek_bar);
            mTvTimeStart = (TextView) findViewById(R.id.tv_seek_start);
            mTvTimeEnd = (TextView) findViewById(R.id.tv_seek_end);
            mTvTimeStart.setText(getTimeShow(0));
            mTvTimeEnd.setText(getTimeShow(mDuration));
        }
        mLlSeekBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9264, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9264, new Class[]{}, Void.TYPE);
            return;
        }
        LogUtil.i(TAG, "mMusicGuideView " + "pause ");
        // Pauses the video and stops the refresh loop but leaves mIsPlaying unchanged, so onResume
        // can tell whether playback should continue.
        mIsOnPause = true;
        mVideoView.pause();
        mHandler.removeMessages(REFRESH_PROGRESS);
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9265, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9265, new Class[]{}, Void.TYPE);
            return;
        }
        mIsOnPause = false;
        LogUtil.i("InMV", "mMusicGuideView " + "resume mIsPlaying " + mIsPlaying);
        // Runs 400 ms later. mIsOnPause is checked again inside, because onPause may run during
        // the delay and must win.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9273, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9273, new Class[0], Void.TYPE);
                    return;
                }
                if (mIsOnPause) {
                    return;
                }
                // Playback that onPause interrupted resumes and restarts the refresh loop.
                // Otherwise, a video that became ready during the pause is started, and its flag
                // is cleared afterwards.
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

    private static final int REFRESH_PROGRESS = 1;

    /**
     * Fraction from 0 to 1 of position over mDuration, written by both the refresh loop and the
     * completion listener.
     */
    private float mCurrentProgress = 0;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * view; it runs the refresh loop as well as the runnables posted by setVideoSource and
     * onResume.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9271, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9271, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_PROGRESS: {
                    // For example, position 45000 of a 90000 ms video gives 0.5, so percent is 50.
                    mCurrentProgress = ((float) mVideoView.getCurrentPosition()) / mDuration;
                    int percent = (int) (mCurrentProgress * 100);//播放进度百分比
                    if (mShowSeekBar) {
                        mSeekBar.setProgress(percent);//seek
                        int currentPosition = mVideoView.getCurrentPosition();
                        mTvTimeStart.setText(getTimeShow(currentPosition));//播放时间
                    }
                    // Reschedules only while playing and not paused; stopPlay and onPause also
                    // remove any pending message, so the loop ends either way.
                    if (mIsPlaying && !mIsOnPause) {
                        sendEmptyMessageDelayed(REFRESH_PROGRESS, 500);
                    }
                    LogUtil.v(TAG, "mCurrentProgress = " + mCurrentProgress + ",  mVideoView.getCurrentPosition()  = " + mVideoView.getCurrentPosition());
                    // The cover is hidden once percent reaches 3; for a 100000 ms video that
                    // happens at 3000 ms, so the cover covers the first frames.
                    if (mIvVideoCover.getVisibility() != GONE && percent > 2) {
                        mIvVideoCover.setVisibility(GONE);
                    }
                    break;
                }
            }
        }
    };

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9266, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9266, new Class[]{}, Void.TYPE);
            return;
        }
        // Releases the video view, then removes every pending message and runnable on mHandler,
        // including the refresh loop and any delayed runnable from onResume or setVideoSource.
        mVideoView.release();
        this.clearAnimation();
        mHandler.removeCallbacksAndMessages(null);
    }
}
