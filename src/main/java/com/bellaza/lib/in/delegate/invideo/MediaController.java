/*
 * A playback control bar for a player reached through MediaPlayerControl, showing a seek bar with
 * the current and total time. It works in two modes. Inflated from XML, the view itself is the
 * control root. Built in code, setAnchorView inflates the layout into this view and makes it a
 * PopupWindow's content. In both modes bindControls then looks up the buttons, seek bar and time
 * labels. A Handler message with what 2 drives the refresh: show() sends it, updateProgress reads
 * position, duration and buffer from the player, and the handler reschedules itself on the next
 * whole second until dragging starts. Most methods first ask PatchProxy.isSupport and, when it
 * answers true, run PatchProxy.accessDispatch instead of their own body.
 */
package com.bellaza.lib.in.delegate.invideo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.util.InAnimation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public class MediaController extends FrameLayout implements IMediaController {
    /**
     * Static hook passed to every PatchProxy call made by this class's own methods; each anonymous
     * listener below declares its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MediaPlayerControl player;
    private Context appContext;
    private View controllerView;
    private PopupWindow popupWindow;
    private int animationStyle;
    private View anchorView;
    private boolean dragging;
    /**
     * When true, every user change of the seek bar seeks at once; when false, onStopTrackingTouch
     * performs a single seek on release.
     */
    private boolean instantSeeking = true;
    private ImageButton fastForwardButton;
    private ImageButton nextButton;
    private ImageView playButton;
    private ImageButton prevButton;
    private ImageButton rewindButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    /**
     * These four ids are looked up by name in the framework's "android" package rather than this
     * module's R, so the layout must use the framework ids for the buttons to be found.
     */
    private static final int prevButtonId = Resources.getSystem().getIdentifier("prev", "id", "android");
    private static final int fastForwardButtonId = Resources.getSystem().getIdentifier("ffwd", "id", "android");
    private static final int nextButtonId = Resources.getSystem().getIdentifier("next", "id", "android");
    private static final int rewindButtonId = Resources.getSystem().getIdentifier("rew", "id", "android");
    private static final int seekBarId = R.id.sb_player_seek_bar;
    private static final int totalTimeViewId = R.id.iv_player_seek_bar_time_all;
    private static final int currentTimeViewId = R.id.iv_player_seek_bar_time_now;

    private static final int layoutId = R.layout.delegate_player_seek_bar_layout;

    /**
     * initContext sets this to true, and the boolean constructors overwrite it after this(context)
     * returns; it is applied to the fast-forward and rewind buttons only in code-built mode.
     */
    private boolean buttonsVisible;
    /**
     * True when inflated from XML: the view is its own control root, no popup exists and hide()
     * skips the dismiss.
     */
    private boolean fromXml = false;
    private AudioManager audioManager;

    /**
     * Keeps the seek bar disabled both at binding time and through later setEnabled(true) calls.
     */
    private boolean seekDisabled = false;

    /**
     * Runs the periodic refresh: message 2 updates the views through updateProgress and then
     * queues itself again while no drag is in progress.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24112, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24112, new Class[]{Message.class}, Void.TYPE);
            } else {
                switch (msg.what) {
                    case 2:
                        // refresh the progress, rescheduled on the next full second while not dragging
                        long pos = updateProgress();
                        if (!dragging) {
                            msg = obtainMessage(2);
                            // The delay lands on the next whole second of playback, e.g. position
                            // 12,345 ms gives 1000 - 345 = 655 ms. If updateProgress returned 0
                            // because no player is set, the delay is a full 1000 ms.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        break;
                }
            }
        }
    };

    private OnClickListener toggleClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24113, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24113, new Class[]{View.class}, Void.TYPE);
            } else {
                togglePlayPause();
                show(0);
            }
        }
    };

    /**
     * Duration in ms cached by updateProgress and used by the seek listener to turn per-mille
     * progress into a time; it stays 0 until the first refresh with a player.
     */
    private long duration;
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onStartTrackingTouch(SeekBar bar) {
            if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 24114, new Class[]{SeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 24114, new Class[]{SeekBar.class}, Void.TYPE);
            } else {
                // With dragging set, updateProgress returns without touching the bar, so the
                // refresh cannot move the thumb under the finger. Removing the queued message and
                // the pending hide keeps the bar still and on screen while dragging.
                dragging = true;
                show(0);
                handler.removeMessages(2);
                handler.removeCallbacks(hideRunnable);
                if (controlListener != null) {
                    controlListener.pause();
                }
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (PatchProxy.isSupport(new Object[]{bar, new Integer(progress), new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24115, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bar, new Integer(progress), new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24115, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            } else if (fromuser) {
                // Progress runs 0..1000, so with duration 200,000 ms a progress of 250 gives
                // 50,000 ms, shown as "00:50". Only user changes reach here; setProgress from
                // updateProgress passes fromuser false and triggers no seek.
                String html = formatTime(duration * progress / 1000);
                if (instantSeeking)
                    player.seekTo((int) (duration * bar.getProgress() / 1000));
                if (currentTimeView != null)
                    currentTimeView.setText(html);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 24116, new Class[]{SeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 24116, new Class[]{SeekBar.class}, Void.TYPE);
            } else {
                if (!instantSeeking)
                    player.seekTo((int) (duration * bar.getProgress() / 1000));
                show(0);
                // show(0) queues a refresh that is removed straight away; the timer then restarts
                // one second after release and the bar hides two seconds after release.
                handler.removeMessages(2);
                dragging = false;
                handler.postDelayed(hideRunnable, 2000);
                handler.sendEmptyMessageDelayed(2, 1000);
                if (controlListener != null) {
                    // The listener is cleared, reset to the player's position after the seek, and
                    // then started.
                    controlListener.clear();
                    controlListener.reset(player.getCurrentPosition());
                    controlListener.start();
                }
                // Reports the drag with the values given to setBuryContentValues, which stay null
                // if that setter was never called.
                StatisticsUtil.ALL.onEvent(R.string.um_client_video_drag_30, buryContentValues);
            }
        }
    };
    private ContentValues buryContentValues;

    private OnClickListener rewindListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24117, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24117, new Class[]{View.class}, Void.TYPE);
            } else {
                // Jumps back 5,000 ms, e.g. 20,000 gives seekTo(15,000). updateProgress then
                // redraws at once instead of waiting for the next tick.
                int pos = (int) player.getCurrentPosition();
                pos -= 5000;
                player.seekTo(pos);
                updateProgress();
                show(0);
            }
        }
    };

    private OnClickListener fastForwardListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24118, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24118, new Class[]{View.class}, Void.TYPE);
            } else {
                // Jumps ahead 15,000 ms, e.g. 20,000 gives seekTo(35,000), and redraws
                // immediately.
                int pos = (int) player.getCurrentPosition();
                pos += 15000;
                player.seekTo(pos);
                updateProgress();
                show(0);
            }
        }
    };

    /**
     * Delayed auto-hide posted after a drag or by showSelf(int); it fades the bar only while the
     * view is visible.
     */
    private Runnable hideRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24119, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24119, new Class[0], Void.TYPE);
            } else if (getVisibility() == View.VISIBLE) {
                hideSelf();
            }
        }
    };

    /**
     * Code-built mode: fromXml is still false here, so the context is stored and an empty popup is
     * configured; it gets content only in setAnchorView.
     */
    public MediaController(Context context) {
        super(context);
        if (!fromXml && initContext(context))
            createPopup();
    }

    /**
     * XML mode: the view itself is the control root, and its children are bound in onFinishInflate
     * once inflation is done. popupWindow stays null.
     */
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controllerView = this;
        fromXml = true;
        initContext(context);
    }

    /**
     * Both flags are set after this(context) has forced buttonsVisible to true, so the caller's
     * values win. They take effect when setAnchorView calls bindControls.
     */
    public MediaController(Context context, boolean buttonsVisible, boolean seekDisabled) {
        this(context);
        this.buttonsVisible = buttonsVisible;
        this.seekDisabled = seekDisabled;
    }

    public MediaController(Context context, boolean buttonsVisible) {
        this(context);
        this.buttonsVisible = buttonsVisible;
    }

    /**
     * Keeps the application context and the audio service taken from it, and resets buttonsVisible
     * to true. The body always returns true.
     */
    private boolean initContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24093, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24093, new Class[]{Context.class}, Boolean.TYPE);
        } else {
            this.buttonsVisible = true;
            this.appContext = context.getApplicationContext();
            this.audioManager = (AudioManager) this.appContext.getSystemService(Context.AUDIO_SERVICE);
            return true;
        }
    }

    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24094, new Class[0], Void.TYPE);
        } else {
            // In XML mode controllerView is this view, so this binds the controls only after all
            // child views exist.
            if (controllerView != null) bindControls(controllerView);
            super.onFinishInflate();
        }
    }

    private void createPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24095, new Class[0], Void.TYPE);
        } else {
            // The popup takes no focus, so key and focus handling stay with the window beneath it.
            // Outside touches are allowed.
            popupWindow = new PopupWindow(appContext);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(true);
            this.animationStyle = android.R.style.Animation;
        }
    }

    public View makeControllerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24096, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24096, new Class[0], View.class);
        } else {
            // Inflating with this view as the attached root returns the root itself, so the result
            // is this view with the layout's children added.
            return ((LayoutInflater) this.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, this);
        }
    }

    /**
     * prev and next are always hidden. fast-forward and rewind get their click listeners, and in
     * code mode their visibility from buttonsVisible. The seek bar's max of 1000 makes progress
     * per mille. Any view missing from the layout stays null, and later code checks for that.
     */
    private void bindControls(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 24097, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 24097, new Class[]{View.class}, Void.TYPE);
        } else {
            prevButton = ((ImageButton) root.findViewById(prevButtonId));
            if (prevButton != null) prevButton.setVisibility(View.GONE);
            nextButton = ((ImageButton) root.findViewById(nextButtonId));
            if (nextButton != null) nextButton.setVisibility(View.GONE);
            fastForwardButton = ((ImageButton) root.findViewById(fastForwardButtonId));
            if (fastForwardButton != null) {
                fastForwardButton.setOnClickListener(fastForwardListener);
                if (!fromXml) fastForwardButton.setVisibility(buttonsVisible ? View.VISIBLE : View.GONE);
            }
            rewindButton = ((ImageButton) root.findViewById(rewindButtonId));
            if (rewindButton != null) {
                rewindButton.setOnClickListener(rewindListener);
                if (!fromXml) rewindButton.setVisibility(buttonsVisible ? View.VISIBLE : View.GONE);
            }
            seekBar = ((SeekBar) root.findViewById(seekBarId));
            if (seekBar != null) {
                if ((seekBar instanceof SeekBar)) seekBar.setOnSeekBarChangeListener(seekListener);
                seekBar.setMax(1000);
                seekBar.setEnabled(!this.seekDisabled);
            }
            totalTimeView = ((TextView) root.findViewById(totalTimeViewId));
            currentTimeView = ((TextView) root.findViewById(currentTimeViewId));
        }
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        this.instantSeeking = seekWhenDragging;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24098, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24098, new Class[0], Long.TYPE);
        } else {
            // Returns 0 when no player has been set, which togglePlayPause reads as "at the
            // start".
            return player == null ? 0 : player.getCurrentPosition();
        }
    }

    /**
     * Returns the position in ms, or 0 without touching any view when no player is set or a drag
     * is running. Example: position 45,000 of 180,000 gives progress 250, and a buffer of 37%
     * gives secondary progress 370 on the same 0..1000 scale. The 1000L factor keeps the product
     * in long range.
     */
    private long updateProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24099, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24099, new Class[0], Long.TYPE);
        } else if ((this.player == null) || (this.dragging)) {
            return 0;
        } else {
            long position = this.player.getCurrentPosition();
            long duration = this.player.getDuration();
            if (this.seekBar != null) {
                // A duration of zero or less skips the main progress, avoiding division by zero,
                // but the buffer and labels are still updated.
                if (duration > 0) {
                    long pos = 1000L * position / duration;
                    this.seekBar.setProgress((int) pos);
                }
                int percent = this.player.getBufferPercentage();
                this.seekBar.setSecondaryProgress(percent * 10);
            }
            this.duration = duration;
            if (this.totalTimeView != null)
                this.totalTimeView.setText(formatTime(this.duration));
            if (this.currentTimeView != null)
                this.currentTimeView.setText(formatTime(position));
            return position;
        }
    }

    /**
     * Splits milliseconds into h:m:s, e.g. 3,725,000 ms is 3725 s, giving "01:02:05", and 125,000
     * ms gives "02:05". Hours are not wrapped, and Locale.US keeps the digits ASCII.
     */
    private static String formatTime(long milli) {
        if (PatchProxy.isSupport(new Object[]{new Long(milli)}, null, changeQuickRedirect, true, 24100, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(milli)}, null, changeQuickRedirect, true, 24100, new Class[]{Long.TYPE}, String.class);
        } else {
            int seconds = (int) (milli / 1000);
            int minutes = seconds / 60 % 60;
            int hours = seconds / 3600;
            seconds %= 60;
            return (hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds)).toString();
        }
    }

    /**
     * Consumes every touch so taps on the bar never reach the views below.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Only the first down event of headset hook, play/pause or space toggles playback; repeats
     * fall through to normal dispatch. STOP pauses a playing player and is consumed on both down
     * and up. BACK and MENU skip both branches, reach hide() and are consumed. Any other key
     * refreshes progress and is dispatched normally.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24101, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24101, new Class[]{KeyEvent.class}, Boolean.TYPE);
        } else {
            int keyCode = event.getKeyCode();
            if ((event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) || (keyCode == KeyEvent.KEYCODE_SPACE))) {
                togglePlayPause();
                show();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (this.player.isPlaying()) this.player.pause();
                return true;
            }
            if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_MENU)) {
                show(0);
                return super.dispatchKeyEvent(event);
            }
        }
        hide();
        return true;
    }

    /**
     * Mirrors the new state to the optional listener. After a start from position 0 the listener
     * is also cleared, after start() has been called on it.
     */
    private void togglePlayPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24102, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24102, new Class[0], Void.TYPE);
        } else if (this.player.isPlaying()) {
            this.player.pause();
            if (controlListener != null) {
                controlListener.pause();
            }
        } else {
            this.player.start();
            if (controlListener != null) {
                controlListener.start();
                if (0 == getCurrentPosition()) {
                    controlListener.clear();
                }
            }
        }
    }

    public void setBuryContentValues(ContentValues buryContentValues) {
        this.buryContentValues = buryContentValues;
    }

    private IControlListener controlListener;

    /**
     * Optional; every call site checks it for null first.
     */
    public void setControllListener(IControlListener listener) {
        controlListener = listener;
    }

    /**
     * In code mode, existing children are removed before inflating, so repeated calls do not stack
     * layouts. The popup is sized MATCH_PARENT (-1) wide and WRAP_CONTENT (-2) high. Controls are
     * rebound in both modes, and this is where constructor flags reach the buttons. The anchor is
     * only stored.
     */
    public void setAnchorView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 24103, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 24103, new Class[]{View.class}, Void.TYPE);
        } else {
            this.anchorView = view;
            if (!fromXml) {
                removeAllViews();
                this.controllerView = makeControllerView();
                this.popupWindow.setContentView(this.controllerView);
                this.popupWindow.setWidth(-1);
                this.popupWindow.setHeight(-2);
            }
            bindControls(this.controllerView);
        }
    }

    /**
     * Must be set before any seek, toggle or media key, since those paths call the player without
     * a null check.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /**
     * Separate play button that showSelf and hideSelf fade together with the bar.
     */
    public void setBtnPlay(ImageView btnPlay) {
        this.playButton = btnPlay;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24104, new Class[0], Void.TYPE);
        } else {
            show(0);
        }
    }

    public void showSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24105, new Class[0], Void.TYPE);
        } else {
            showSelf(0);
        }
    }

    /**
     * Starts the refresh timer, then fades in the bar and the play button. A positive value
     * schedules the auto-hide after that many ms; zero or less leaves the bar shown.
     */
    public void showSelf(int paramInt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt)}, this, changeQuickRedirect, false, 24106, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt)}, this, changeQuickRedirect, false, 24106, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            show();
            InAnimation.alphaShow(this);
            if (playButton != null) {
                InAnimation.alphaShow(playButton);
            }
            if (paramInt > 0) {
                handler.postDelayed(hideRunnable, paramInt);
            }
        }
    }

    /**
     * Stops the refresh timer and any pending auto-hide before fading out. The play button fades
     * only while it is selected.
     */
    public void hideSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24107, new Class[0], Void.TYPE);
        } else {
            handler.removeMessages(2);
            handler.removeCallbacks(hideRunnable);
            InAnimation.alphaHide(this);
            if (playButton != null && playButton.isSelected()) {
                InAnimation.alphaHide(playButton);
            }
        }
    }

    public void show(int timeout) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, 24108, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeout)}, this, changeQuickRedirect, false, 24108, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Sending message 2 immediately starts the self-rescheduling refresh, unless a drag is
            // in progress.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Goes by this view's visibility, which the fade helpers control, not by the popup's state.
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24109, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24109, new Class[0], Boolean.TYPE);
        } else if (getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24110, new Class[0], Void.TYPE);
        } else {
            try {
                this.handler.removeMessages(2);
                // In XML mode there is no popup to dismiss; otherwise an IllegalArgumentException
                // from dismiss is logged and ignored. The hidden listener is notified either way.
                if (!this.fromXml) this.popupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
                Log.d("PLMediaController", "MediaController already removed");
            }
            if (hiddenListener != null) hiddenListener.onHidden();
        }
    }

    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24111, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24111, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (this.fastForwardButton != null) {
                this.fastForwardButton.setEnabled(enabled);
            }
            if (this.rewindButton != null) {
                this.rewindButton.setEnabled(enabled);
            }
            // The seek bar follows the enabled state only when it was not disabled at
            // construction.
            if ((this.seekBar != null) && (!this.seekDisabled)) {
                this.seekBar.setEnabled(enabled);
            }
            super.setEnabled(enabled);
        }
    }

    public static abstract interface OnShownListener {
        public abstract void onShown();
    }

    /**
     * Callback that hide() invokes after stopping the refresh.
     */
    public static abstract interface OnHiddenListener {
        public abstract void onHidden();
    }
}
