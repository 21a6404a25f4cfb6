/*
 * Playback control bar for the PLDroid player: it implements IMediaController, drives a
 * MediaPlayerControl through play/pause, seek, rewind and fast-forward controls, and shows
 * position, duration and buffering on a 0–1000 seek bar. It works in two modes: inflated from XML,
 * where the view itself holds the controls, or built in code, where setAnchorView inflates the
 * layout as a PopupWindow's content. Either way bindControls has to run before the controls
 * respond, and setMediaPlayer has to come before any control is used. A self-rescheduling Handler
 * message (what == 2) refreshes progress; show() starts it, and hide() or dragging stops it. Seek
 * and play/pause events also go to an optional ControlListener so a replay overlay can pause,
 * clear and resync.
 */
package com.bellaza.livecam.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.livecam.danmaku.interfaces.ControlListener;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public class MediaController extends FrameLayout implements IMediaController {

    /**
     * Set through setMediaPlayer; togglePlayPause, the seek callbacks, rewind, fast-forward and
     * key handling call it directly, so it must be set before those run.
     */
    private MediaPlayerControl mediaPlayer;
    private Context context;
    private PopupWindow popupWindow;
    private View anchorView;
    private View rootView;
    private ProgressBar progressBar;
    private TextView totalTimeView; // 时间总数
    private TextView currentTimeView; // 时间当前值
    private AudioManager audioManager;
    /**
     * Duration in ms cached by setProgress; the seek bar callbacks use it to turn a 0–1000
     * progress into a position, so it stays 0 until the first refresh.
     */
    private long duration; // 时间总长

    private ImageButton prevButton; // 上一个
    private ImageButton nextButton; // 下一个
    private ImageButton rewindButton; // 回退
    private ImageButton fastForwardButton; // 快进

    /**
     * Framework ids looked up by name in the platform resources; getIdentifier yields 0 for an
     * absent name, and only views in the layout that use these android ids are found.
     */
    private static final int prevButtonId = Resources.getSystem().getIdentifier("prev", "id", "android");
    private static final int fastForwardButtonId = Resources.getSystem().getIdentifier("ffwd", "id", "android");
    private static final int nextButtonId = Resources.getSystem().getIdentifier("next", "id", "android");
    private static final int rewindButtonId = Resources.getSystem().getIdentifier("rew", "id", "android");
    private static final int seekBarId = R.id.sb_player_seek_bar;
    private static final int totalTimeId = R.id.iv_player_seek_bar_time_all; // 时间总数ID
    private static final int currentTimeId = R.id.iv_player_seek_bar_time_now; // 时间当前值ID
    private static final int stopButtonId = R.id.iv_player_seek_bar_stop; // 暂停/播放ID
    private static final int layoutId = R.layout.player_seek_bar_layout; // 布局ID

    private ImageView playPauseView; // 播放/暂停按钮
    /**
     * While true, setProgress leaves the bar and times untouched and the refresh loop does not
     * reschedule itself.
     */
    private boolean dragging; // 是否在拖拽进度条
    private boolean instantSeeking = true;
    /**
     * True in XML mode: the view itself is the control root and no PopupWindow exists, so popup
     * calls are skipped.
     */
    private boolean fromXml = false;

    /**
     * init sets this to true; the two- and three-argument constructors overwrite it afterwards. It
     * only affects rewind and fast-forward in popup mode.
     */
    private boolean showFastButtons;

    /**
     * When true the seek bar stays disabled, both at binding and in setEnabled.
     */
    private boolean seekBarFixed = false;

    private ControlListener controlListener; // 控制监听

    /**
     * Popup-mode constructor: fromXml is still false here, so it creates a non-focusable
     * PopupWindow with no background that closes on outside touches; setAnchorView supplies its
     * content later.
     */
    public MediaController(Context context) {
        super(context);
        if (!fromXml) {
            if (init(context)) {
                popupWindow = new PopupWindow(this.context);
                popupWindow.setFocusable(false);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.setOutsideTouchable(true);
                animationStyle = android.R.style.Animation;
            }
        }
    }

    /**
     * XML constructor: the view is its own control root, and controls are bound in onFinishInflate
     * once the children exist.
     */
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
        fromXml = true;
        init(context);
    }

    /**
     * showFastButtons is assigned after this(context), whose init set it to true, so the argument
     * wins.
     */
    public MediaController(Context context, boolean showFastButtons, boolean seekBarFixed) {
        this(context);
        this.showFastButtons = showFastButtons;
        this.seekBarFixed = seekBarFixed;
    }

    public MediaController(Context context, boolean showFastButtons) {
        this(context);
        this.showFastButtons = showFastButtons;
    }

    /**
     * Stores the application context, which makeControllerView later uses for its inflater, and
     * resets showFastButtons to true.
     */
    private boolean init(Context context) {
        showFastButtons = true;
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    @Override
    public void onFinishInflate() {
        // Binding waits for inflation to finish because only then can the children be found by id.
        if (rootView != null) bindControls(rootView);
        super.onFinishInflate();
    }

    /**
     * Inflating with this as root attaches the layout to the controller and returns the controller
     * itself, so rootView becomes this view.
     */
    protected View makeControllerView() {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, this);
    }

    /**
     * Each lookup may return null, and a missing control is skipped; running it again on the same
     * root only reassigns listeners.
     */
    private void bindControls(View v) {
        prevButton = (ImageButton) v.findViewById(prevButtonId);
        if (prevButton != null) {
            prevButton.setVisibility(View.GONE);
        }

        nextButton = (ImageButton) v.findViewById(nextButtonId);
        if (nextButton != null) {
            nextButton.setVisibility(View.GONE);
        }

        fastForwardButton = (ImageButton) v.findViewById(fastForwardButtonId);
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(fastForwardClickListener);
            // In XML mode the layout's own visibility for these buttons is kept.
            if (!fromXml) {
                fastForwardButton.setVisibility(showFastButtons ? View.VISIBLE : View.GONE);
            }
        }

        rewindButton = (ImageButton) v.findViewById(rewindButtonId);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(rewindClickListener);
            if (!fromXml) {
                rewindButton.setVisibility(showFastButtons ? View.VISIBLE : View.GONE);
            }
        }

        playPauseView = (ImageView) v.findViewById(stopButtonId);
        if (playPauseView != null) {
            playPauseView.requestFocus();
            playPauseView.setOnClickListener(playPauseClickListener);
        }

        progressBar = (ProgressBar) v.findViewById(seekBarId);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekBarChangeListener);
                seeker.setThumbOffset(1);
            }
            // Progress is in per-mille of the duration whatever the media length, e.g. 30 s into
            // 120 s is 250.
            progressBar.setMax(1000);
            progressBar.setEnabled(!seekBarFixed);
        }

        totalTimeView = (TextView) v.findViewById(totalTimeId);
        currentTimeView = (TextView) v.findViewById(currentTimeId);
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        instantSeeking = seekWhenDragging;
    }

    private int animationStyle;

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    // 点击播放/暂停时
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        // show(0) afterwards refreshes the button state and restarts the progress loop.
        public void onClick(View v) {
            togglePlayPause();
            show(0);
        }
    };

    // 拖动进度条回调
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // The refresh loop is stopped so it cannot move the thumb under the finger, and the
        // listener is paused for the drag.
        public void onStartTrackingTouch(SeekBar bar) {
            dragging = true;
            show(0);
            handler.removeMessages(2);

            if (controlListener != null) {
                controlListener.pause();
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                // This only previews the target time; no seek happens until release. E.g. duration
                // 120000 ms at progress 250 gives 30000 ms, shown as 00:30.
                long newPosition = (duration * progress) / 1000L;
                String time = formatTime(newPosition);
                if (currentTimeView != null) currentTimeView.setText(time);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // duration is divided by 1000 before multiplying, so 125500 ms at progress 500 seeks
            // to 62500 ms.
            mediaPlayer.seekTo((int) (duration / 1000L * bar.getProgress()));
            show(0);
            // removeMessages drops the refresh that show(0) just queued, so only the message
            // delayed by 1000 ms restarts the loop once dragging is false.
            handler.removeMessages(2);
            dragging = false;
            handler.sendEmptyMessageDelayed(2, 1000);

            // The listener clears, resyncs to the position the player now reports, then resumes.
            if (controlListener != null) {
                controlListener.clear();
                controlListener.reset(mediaPlayer.getCurrentPosition());
                controlListener.start();
            }
        }
    };

    // 回退
    private View.OnClickListener rewindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes back 5000 ms, e.g. 12000 becomes 7000; setProgress updates the bar at once
            // instead of waiting for the next tick.
            int pos = (int) mediaPlayer.getCurrentPosition() - 5000;
            mediaPlayer.seekTo(pos);
            setProgress();
            show(0);
        }
    };

    // 快进
    private View.OnClickListener fastForwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Jumps 15000 ms ahead, e.g. 12000 becomes 27000.
            int pos = (int) mediaPlayer.getCurrentPosition() + 15000;
            mediaPlayer.seekTo(pos);
            setProgress();
            show(0);
        }
    };

    /**
     * The refresh loop runs on the looper of the thread that created the controller; message 2 is
     * the only one handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case 2:
                    // 刷新进度
                    pos = setProgress();

                    if (!dragging) {
                        msg = obtainMessage(2);
                        // The delay runs to the next whole second of playback: at pos 12340 it
                        // waits 660 ms, so the seconds display changes on time.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePlayPauseState(); // 更新播放按钮的状态
                    }
                    break;
            }
        }
    };

    // 更新进度条和时间显示，返回当前播放位置
    private long setProgress() {
        // Returns 0 and changes nothing when no player is set or the user is dragging.
        long pos = 0;
        if (mediaPlayer != null && !dragging) {
            pos = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            if (progressBar != null) {
                // A non-positive duration leaves the primary progress as it was, which avoids a
                // division by zero; e.g. pos 30000 of 120000 sets 250.
                if (duration > 0) {
                    long _pos = 1000L * pos / duration;
                    progressBar.setProgress((int) _pos);
                }
                int percent = mediaPlayer.getBufferPercentage();
                // Buffer percentage 0–100 is scaled to the bar's 0–1000 range, so 45% becomes 450.
                progressBar.setSecondaryProgress(percent * 10);
            }
            MediaController.this.duration = duration;

            if (totalTimeView != null) totalTimeView.setText(formatTime(MediaController.this.duration));
            if (currentTimeView != null) currentTimeView.setText(formatTime(pos));
        }
        return pos;
    }

    public long getCurrentPosition() {
        // Returns 0 without a player; the replay overlay uses this as its danmaku clock.
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    private static String formatTime(long time) {
        // Milliseconds are truncated to whole seconds and hours appear only when nonzero: 3725000
        // ms gives 01:02:05, 65000 ms gives 01:05.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60; // 秒
        int minutes = (totalSeconds / 60) % 60; // 分
        int hours = totalSeconds / 3600; // 时
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return true; // 消费所有触摸事件
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first event of a press counts, and playback toggles only on ACTION_DOWN; the
        // matching ACTION_UP still refreshes and is consumed.
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) togglePlayPause();
            show();
            if (playPauseView != null) playPauseView.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseState();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            show(0);
            return super.dispatchKeyEvent(event);
        }
    }

    private void updatePlayPauseState() {
        // Requires bound controls and a player; the button's selected state marks playing.
        if (rootView != null && playPauseView != null && mediaPlayer != null) { // 更新播放按钮的状态
            playPauseView.setSelected(mediaPlayer.isPlaying());
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            if (controlListener != null) {
                controlListener.pause();
            }
        } else {
            mediaPlayer.start();

            if (controlListener != null) {
                controlListener.start();

                // A start from position 0 also clears the listener's content, after start has been
                // sent.
                if (0 == getCurrentPosition()) {
                    controlListener.clear();
                }
            }
        }
        updatePlayPauseState();
    }

    public void setControllListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * In popup mode this replaces any children with a fresh inflation and makes it the popup's
     * full-width content; in XML mode it only rebinds. The anchor is stored but the popup is not
     * shown here.
     */
    public void setAnchorView(View view) {
        anchorView = view;
        if (!fromXml) {
            removeAllViews();
            rootView = makeControllerView();
            popupWindow.setContentView(rootView);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }

        bindControls(rootView);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseState();
    }

    public void show() {
        show(0);
    }

    /**
     * The argument is ignored and no hide is scheduled: show only refreshes the button and queues
     * an immediate progress tick, which starts the per-second loop.
     */
    public void show(int arg0) {
        updatePlayPauseState(); // 更新播放按钮的状态
        handler.sendEmptyMessage(2); // 更新进度
    }

    public boolean isShowing() {
        return true;
    }

    /**
     * The hidden listener is notified even when dismissing threw IllegalArgumentException.
     */
    public void hide() {
        try {
            handler.removeMessages(2);
            if (!fromXml) popupWindow.dismiss();
        } catch (IllegalArgumentException ex) {
            Log.d("PLMediaController", "MediaController already removed");
        }

        if (hiddenListener != null) {
            hiddenListener.onHidden();
        }
    }

    /**
     * A player reporting canPause false keeps play/pause disabled even when enabling, and an
     * IncompatibleClassChangeError from that call is ignored.
     */
    public void setEnabled(boolean enabled) {
        if (playPauseView != null) playPauseView.setEnabled(enabled);
        if (fastForwardButton != null) fastForwardButton.setEnabled(enabled);
        if (rewindButton != null) rewindButton.setEnabled(enabled);
        if (progressBar != null && !seekBarFixed) progressBar.setEnabled(enabled);

        try {
            if (playPauseView != null && !mediaPlayer.canPause()) {
                playPauseView.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError localIncompatibleClassChangeError) {
        }

        super.setEnabled(enabled);
    }

    public static interface OnShownListener {
        public void onShown();
    }

    public static interface OnHiddenListener {
        public void onHidden();
    }

    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }
}
