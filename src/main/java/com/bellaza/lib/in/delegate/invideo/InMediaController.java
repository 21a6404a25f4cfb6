/*
 * Shows a video control bar (mute toggle, seek bar, elapsed and remaining time) over an
 * InVideoDisplayer and keeps it in step with playback. A Handler loop re-posts a progress message
 * every 500 ms, and each tick reads position, duration and buffer percentage from the displayer
 * and maps them onto a seek bar scaled to 0–1000. A user drag pauses that loop and the auto-hide
 * timer, seeks the displayer, then restarts both. setDisplayer must run before show or hide, which
 * fade the bar and the displayer's play button and arm a 2-second auto-hide. onDestroid drops
 * every queued message and callback.
 */
package com.bellaza.lib.in.delegate.invideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.util.InAnimation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class InMediaController extends FrameLayout {
    /**
     * Static hook read by PatchProxy; in each guarded method below, when isSupport reports a
     * redirect for that method, the call is routed through accessDispatch and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private InVideoDisplayer displayer;
    /**
     * Duration cached by the last updateProgress, in the units formatTime treats as milliseconds;
     * the seek listener converts drag positions with it, so it stays 0 until a progress tick has
     * run with a displayer attached.
     */
    private long duration;

    //views
    private ImageView voiceButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    /**
     * Despite its name, updateProgress fills this with the remaining time (duration minus
     * position), not the total.
     */
    private TextView totalTimeView;

    /**
     * Only this id is handled by the handler; any other message what is ignored by the switch.
     */
    private final int progressMessageId = 10000;
    private final int secondMessageId = 10001;
    private final int thirdMessageId = 10002;

    /**
     * Delay before hideTask fades the bar out, measured from the last show or the end of a drag.
     */
    private final int hideDelayMillis = 2000;

    /**
     * The anonymous Handler holds an implicit reference to this view, so queued delayed messages
     * keep it reachable until they run or onDestroid removes them.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24037, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24037, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case progressMessageId:
                    updateProgress();
                    // Removing pending copies before re-posting keeps a single progress message in
                    // the queue, even though setDisplayer, show and onStopTrackingTouch each send
                    // their own to kick the loop.
                    handler.removeMessages(progressMessageId);
                    handler.sendEmptyMessageDelayed(progressMessageId, 500);
                    break;
            }
        }
    };

    private Runnable showTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24042, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24042, new Class[0], Void.TYPE);
            } else {
                show();
            }
        }
    };

    private Runnable hideTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24043, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24043, new Class[0], Void.TYPE);
            } else {
                hide();
            }
        }
    };

    /**
     * Constructor used when the bar is inflated from XML; it builds the child views at once, but
     * no displayer is set yet.
     */
    public InMediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24028, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24028, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // Inflates the layout with this view as root, so findViews can only run after this line.
        LayoutInflater.from(this.context).inflate(R.layout.delegate_in_media_control, this);
        findViews();
        // Progress is kept in thousandths of the duration rather than in milliseconds, so it fits
        // the int range of SeekBar for any length.
        seekBar.setMax(1000);
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24029, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24029, new Class[0], Void.TYPE);
            return;
        }
        voiceButton = (ImageView) findViewById(R.id.video_voice);
        currentTimeView = (TextView) findViewById(R.id.video_cur_time);
        totalTimeView = (TextView) findViewById(R.id.video_all_time);
        seekBar = (SeekBar) findViewById(R.id.sb_player_seek_bar);
    }

    /**
     * Attaches the player and wires the listeners; because show and hide call
     * displayer.getBtnPlay() without a null check, this must be called before either of them.
     */
    public void setDisplayer(final InVideoDisplayer displayer) {
        if (PatchProxy.isSupport(new Object[]{displayer}, this, changeQuickRedirect, false, 24030, new Class[]{InVideoDisplayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{displayer}, this, changeQuickRedirect, false, 24030, new Class[]{InVideoDisplayer.class}, Void.TYPE);
            return;
        }
        this.displayer = displayer;
        // Starts the 500 ms progress loop, then hides the bar right away, so the controller starts
        // hidden.
        handler.sendEmptyMessage(progressMessageId);
        hide();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24038, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24038, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                } else if (fromUser) {
                    // For example, duration 90000 and progress 500 give 45000 ms, so the displayer
                    // seeks to the middle; only user drags seek, not the programmatic setProgress
                    // calls in updateProgress.
                    long newPosition = (duration * progress) / 1000;
                    formatTime(newPosition);
                    displayer.seekTo((int) (duration * seekBar.getProgress() / 1000));
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 24039, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 24039, new Class[]{SeekBar.class}, Void.TYPE);
                } else {
                    // Stops the progress loop while dragging so periodic updates do not move the
                    // thumb under the user's finger, and cancels auto-hide so the bar stays
                    // visible.
                    handler.removeMessages(progressMessageId);
                    handler.removeCallbacks(hideTask);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 24040, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 24040, new Class[]{SeekBar.class}, Void.TYPE);
                } else {
                    // Restarts the progress loop and re-arms the 2-second auto-hide once the drag
                    // ends.
                    handler.sendEmptyMessage(progressMessageId);
                    handler.postDelayed(hideTask, hideDelayMillis);
                }
            }
        });

        voiceButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24041, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24041, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Selected state means muted: a click flips it and sets both channels to 0 or back
                // to full volume.
                if (voiceButton.isSelected()) {
                    voiceButton.setSelected(false);
                    displayer.setVolume(1f, 1f);
                } else {
                    voiceButton.setSelected(true);
                    displayer.setVolume(0f, 0f);
                }
            }
        });
    }

    private void updateProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24031, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24031, new Class[0], Void.TYPE);
            return;
        }
        // While there is no displayer or the bar is not VISIBLE, the tick does nothing, but
        // handleMessage still re-posts it, so the loop keeps running.
        if (displayer == null || getVisibility() != VISIBLE)
            return;
        long position = displayer.getCurrentPosition();
        long duration = displayer.getDuration();
        this.duration = duration;
        currentTimeView.setText(formatTime(position));
        totalTimeView.setText(formatTime(duration - position));
        if (seekBar != null) {
            if (duration > 0) {
                // The duration > 0 check avoids dividing by zero before the media reports a
                // length; for example, position 30000 of 120000 gives 250 of 1000.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = displayer.getBufferPercentage();
            // The buffer percentage (0–100) is multiplied by 10 to match the seek bar's maximum of
            // 1000.
            seekBar.setSecondaryProgress(percent * 10);
        }
    }

    private String formatTime(long ms) {
        if (PatchProxy.isSupport(new Object[]{new Long(ms)}, this, changeQuickRedirect, false, 24032, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(ms)}, this, changeQuickRedirect, false, 24032, new Class[]{Long.TYPE}, String.class);
        }
        // For example, 3725000 ms gives 3725 s, which is hour 1, minute 2, second 5 and prints
        // "01:02:05"; 65000 ms has no hour and prints "01:05".
        int seconds = (int) (ms / 1000);
        int second = seconds % 60;
        int minute = seconds / 60 % 60;
        int hour = seconds / 3600;

        if (hour > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minute, second).toString();
        }
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24033, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24033, new Class[0], Void.TYPE);
            return;
        }
        // Removing the pending hide first means each show call restarts the 2-second countdown
        // instead of stacking hide tasks.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, hideDelayMillis);
        InAnimation.alphaShow(this);
        // The play button fades in together with the bar; it is null-checked, but the displayer
        // itself is not.
        ImageView playButton = displayer.getBtnPlay();
        if (playButton != null) {
            InAnimation.alphaShow(playButton);
        }
        handler.sendEmptyMessage(progressMessageId);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24034, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24034, new Class[0], Void.TYPE);
            return;
        }
        handler.removeCallbacks(hideTask);
        InAnimation.alphaHide(this);
        ImageView playButton = displayer.getBtnPlay();
        if (playButton != null) {
            // The play button is faded out only while it is selected; when it is not selected, it
            // stays on screen after the bar hides.
            if (playButton.isSelected()) {
                InAnimation.alphaHide(playButton);
            }
        }
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24035, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24035, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Visibility alone decides this, so it depends on the InAnimation calls having changed the
        // view's visibility.
        return getVisibility() == VISIBLE;
    }

    public void onDestroid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24036, new Class[0], Void.TYPE);
        } else if (handler != null) {
            // A null token removes every pending message and runnable, which stops the progress
            // loop and any queued hide.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
