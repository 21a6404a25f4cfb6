/*
 * Shows playback position for a MediaPlayerControl in three ways: a seek bar, a thin SeekLine, and
 * current and total time labels. It also turns seek-bar drags into seekTo calls. Once
 * setMediaPlayer is called, two self-rescheduling runnables poll the player: one about every 100
 * ms moves the SeekLine, and one about every second refreshes the seek bar and the labels. The
 * shared tracking flag is set while the user drags; it halts both loops, and they are posted again
 * when the drag ends. Each method first asks PatchProxy whether a replacement is registered under
 * its numeric id, and if so returns that result instead of running its own body.
 */
package com.bellaza.artechsuper.areye.video;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.IMediaController;

import java.util.Formatter;
import java.util.Locale;

/**
 * 视频播放控制条
 */
public class AREyeVideoControl extends FrameLayout implements IMediaController {
    /**
     * Redirect slot handed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Player being shown. It is null until setMediaPlayer, and the update paths return early while
     * it is null.
     */
    private MediaPlayerControl mediaPlayer;
    private Context context;

    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private SeekLine seekLine;
    /**
     * formatTime reuses this builder through formatter, clearing it before each use, so no new
     * Formatter is built per call.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private boolean paused = false;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While it is set, updateTime does
     * nothing and neither updater reposts itself, so polled positions don't overwrite the user's
     * drag.
     */
    private boolean tracking;

    /**
     * Unlike the attribute constructor, this one does not inflate the layout or bind the child
     * views.
     */
    public AREyeVideoControl(Context context) {
        super(context);
        this.context = context;
    }

    public AREyeVideoControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflate2();
    }

    /**
     * Inflates the control layout straight into this FrameLayout, binds its children, and returns
     * the inflated root.
     */
    private View inflate2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], View.class);
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.ar_eye_video_control, this);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3110, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3110, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The SeekLine is made visible here whatever the layout sets.
        seekLine = (SeekLine) view.findViewById(R.id.sl_control);
        seekLine.setVisibility(View.VISIBLE);
        currentTimeView = (TextView) view.findViewById(R.id.iv_player_seek_bar_time_now);
        totalTimeView = (TextView) view.findViewById(R.id.iv_player_seek_bar_time_all);
        seekBar = (SeekBar) view.findViewById(R.id.sb_player_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // On ACTION_DOWN, scrolling ancestors are told not to take the gesture. Every event is
        // then passed to the seek bar's own onTouchEvent, and returning true consumes it here.
        seekBar.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed;
                if (!PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 3121, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            AREyeVideoControl.this.requestDisallowIntercept(v.getParent());
                            break;
                    }
                    v.onTouchEvent(event);
                    return true;
                }
                consumed = ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 3121, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                return consumed;
            }
        });
        formatBuilder = new StringBuilder();
        // Time strings are formatted with the device's default locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Walks up the parent chain. A RecyclerView is told not to intercept and the walk goes on past
     * it. The first ViewPager is told not to intercept and the walk stops there. Other parents are
     * just passed over. For seek bar, then FrameLayout, then RecyclerView, then ViewPager, both
     * containers are blocked. A null parent ends the recursion.
     */
    private void requestDisallowIntercept(ViewParent parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 3111, new Class[]{ViewParent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 3111, new Class[]{ViewParent.class}, Void.TYPE);
            return;
        }
        if (parent != null) {
            if (parent instanceof RecyclerView) {
                parent.requestDisallowInterceptTouchEvent(true);
                requestDisallowIntercept(parent.getParent());
            } else if (parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else {
                requestDisallowIntercept(parent.getParent());
            }
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 3112, new Class[]{MediaPlayerControl.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 3112, new Class[]{MediaPlayerControl.class}, Void.TYPE);
            return;
        }
        mediaPlayer = player;
        post(progressUpdater);//开始执行
        post(timeUpdater);//开始执行
    }

    /**
     * The IMediaController display hooks here do nothing, and isShowing reports false.
     */
    @Override
    public void setAnchorView(View view) {}

    @Override
    public void show() {}

    @Override
    public void show(int timeout) {}

    @Override
    public void setEnabled(boolean enabled) {}

    @Override
    public void hide() {}

    @Override
    public boolean isShowing() {
        return false;
    }

    public void switchState() {}

    /**
     * Acts on the shared InVideoCore player rather than on mediaPlayer, and records the paused
     * flag.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3113, new Class[0], Void.TYPE);
            return;
        }
        paused = true;
        InVideoCore.getInstance().pause();
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3114, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3114, new Class[0], Void.TYPE);
            return;
        }
        paused = false;
        InVideoCore.getInstance().start();
    }

    /**
     * Refreshes the SeekLine from the player and returns false.
     */
    public boolean switchProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3115, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3115, new Class[0], Boolean.TYPE)).booleanValue();
        }
        syncSeekLine();
        return false;
    }

    /**
     * toSync is not read; each call just refreshes the SeekLine once. setState below behaves the
     * same way with isStart.
     */
    public void updateProgress(boolean toSync) {
        if (PatchProxy.isSupport(new Object[]{new Byte(toSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3116, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(toSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3116, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        syncSeekLine();
    }

    public void setState(boolean isStart) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3117, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3117, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        syncSeekLine();
    }

    /**
     * Moves the SeekLine, then reposts itself on the next 100 ms step of playback. At position
     * 1234 ms it waits 100 - 34 = 66 ms. With no player the position is 0, so it waits a full 100
     * ms.
     */
    private final Runnable progressUpdater = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3125, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3125, new Class[0], Void.TYPE);
                return;
            }
            long pos = syncSeekLine();
            if (!tracking) {
                postDelayed(progressUpdater, 100 - (pos % 100));
            }
        }
    };
    /**
     * Same pattern on a one-second grid. Position 1234 ms gives 1000 - 234 = 766 ms, so the labels
     * change near each whole second.
     */
    private final Runnable timeUpdater = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3126, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3126, new Class[0], Void.TYPE);
                return;
            }
            long pos = updateTime();
            if (!tracking) {
                postDelayed(timeUpdater, 1000 - (pos % 1000));
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Starting a drag sets tracking and drops any pending posts of both updaters, so no poll
        // lands mid-drag.
        public void onStartTrackingTouch(SeekBar bar) {
            if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 3123, new Class[]{SeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 3123, new Class[]{SeekBar.class}, Void.TYPE);
                return;
            }
            tracking = true;
            removeCallbacks(progressUpdater);//先移除自己的消息
            removeCallbacks(timeUpdater);//先移除自己的消息
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (PatchProxy.isSupport(new Object[]{bar, new Integer(progress), new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3122, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bar, new Integer(progress), new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3122, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Only user moves seek. The setProgress calls from updateTime arrive with fromuser
            // false and stop here, so they never trigger a seek.
            if (!fromuser || mediaPlayer == null) {
                return;
            }
            long duration = mediaPlayer.getDuration();
            // Progress is read as a percentage of duration, the inverse of updateTime: duration
            // 90000 ms at progress 25 seeks to 22500 ms.
            long newposition = (duration * progress) / 100L;
            mediaPlayer.seekTo((int) newposition);
            // The current-time label is set directly here because updateTime skips its work while
            // tracking.
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newposition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 3124, new Class[]{SeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 3124, new Class[]{SeekBar.class}, Void.TYPE);
                return;
            }
            // tracking is cleared before updateTime, because updateTime returns early while it is
            // set. Both loops are then restarted.
            tracking = false;
            updateTime();
            post(timeUpdater);//重新开始
            post(progressUpdater);//重新开始
        }
    };

    /**
     * Writes the position as a percentage into the seek bar and the time into both labels. It
     * returns the position in ms, which timeUpdater uses for its delay. With no player, or during
     * a drag, it returns 0 and leaves the views untouched.
     */
    private long updateTime() {
        long duration = 0;
        long position = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3118, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3118, new Class[0], Long.TYPE)).longValue();
        }
        if (mediaPlayer == null || tracking) {
            return 0;
        }
        position = mediaPlayer.getCurrentPosition();
        duration = mediaPlayer.getDuration();
        // duration > 0 guards the division. With zero duration the bar keeps its old progress
        // while the labels still update.
        if (seekBar != null && duration > 0) {
            // Position 30000 with duration 120000 gives 25.
            long pos = 100 * position / duration;
            seekBar.setProgress((int) pos);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
        return position;
    }

    /**
     * Feeds only the SeekLine, whose default max of 100 matches this percentage. It does not check
     * tracking, so direct calls still move the SeekLine during a drag.
     */
    private long syncSeekLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3119, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3119, new Class[0], Long.TYPE)).longValue();
        }
        if (mediaPlayer == null) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (seekLine != null && duration > 0) {
            long pos = 100 * position / duration;
            seekLine.setProgress((int) pos);
        }
        return position;
    }

    private String formatTime(long timeMs) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeMs)}, this, changeQuickRedirect, false, 3120, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(timeMs)}, this, changeQuickRedirect, false, 3120, new Class[]{Long.TYPE}, String.class);
        }
        // 3725000 ms gives 3725 s, so s = 5, m = 62 % 60 = 2 and h = 1, printed as "1:02:05".
        // 65000 ms has h = 0 and prints "01:05".
        long seconds = timeMs / 1000;
        long s = seconds % 60;
        long m = seconds / 60 % 60;
        long h = seconds / 3600;
        // The formatter appends to formatBuilder, so it must be emptied first or the previous
        // result would stay in front.
        formatBuilder.setLength(0);
        return h > 0 ? formatter.format("%d:%02d:%02d", h, m, s).toString() : formatter.format("%02d:%02d", m, s).toString();
    }
}
