/*
 * Turns a long press on an image into a stream of timed callbacks. performLongClick records the
 * start time and posts repeatRunnable, which calls dispatchRepeat and re-posts itself every
 * repeatInterval while the button stays pressed. Releasing or cancelling the touch removes the
 * runnable, sends a last repeat with count -1 and reports the stop. The stop is not reported again
 * if dispatchRepeat already did so when the press reached maxLongPressedDuration. pressStartTime,
 * repeatCount and longPressStopped are shared by these paths and reset at each new long press.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LongPressImageButton extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default gap between repeats. setRepeatListener replaces it together with the listener.
     */
    private long repeatInterval = 500; //Milliseconds
    private RepeatListener repeatListener;
    private long pressStartTime;
    private long pressDuration;
    // milliseconds
    private long maxLongPressedDuration = 15000;
    private LongPressedListener longPressedListener;
    private int repeatCount;
    private boolean longPressStopped;

    private Runnable repeatRunnable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2750, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2750, new Class[0], Void.TYPE);
            } else {
                // repeat while the button stays pressed
                dispatchRepeat(false);
                // Stops rescheduling once the press ends, alongside the removeCallbacks on
                // release.
                if (isPressed()) {
                    postDelayed(this, repeatInterval);
                }
            }

        }
    };

    public void setMaxLongPressedDuration(long maxLongPressedDuration) {
        this.maxLongPressedDuration = maxLongPressedDuration;
    }

    public void setRepeatListener(RepeatListener repeatListener, long interval) {
        this.repeatListener = repeatListener;
        this.repeatInterval = interval;
    }

    public void setLongPressedListener(LongPressedListener listener) {
        this.longPressedListener = listener;
    }

    public LongPressImageButton(Context context) {
        this(context, null);
    }

    public LongPressImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPressImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFocusable(true);
        setLongClickable(true);
    }

    /**
     * Called by the framework once a press lasts long enough to count as a long click. Returning
     * true consumes it, so no ordinary click follows on release.
     */
    public boolean performLongClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2747, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2747, new Class[0], Boolean.TYPE);
        }
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        longPressStopped = false;
        // The first repeat runs on the next turn of the message loop, so it reports a duration
        // near 0 and count 0.
        post(repeatRunnable);
        if (longPressedListener != null) {
            longPressedListener.onLongPressedStart(this);
        }
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2748, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2748, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // Every event still goes through super, so press state and click detection behave as
            // for a plain ImageView.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // button was released
                removeCallbacks(repeatRunnable);

                pressDuration = SystemClock.elapsedRealtime() - pressStartTime;
                // pressStartTime is 0 until a long press starts and is reset to 0 below, so
                // releasing after a plain tap skips the listeners.
                if (pressStartTime != 0) {
                    if (repeatListener != null) {
                        // last repeat
                        dispatchRepeat(true);
                    }
                    // The stop flag makes onLongPressedStop fire at most once per long press,
                    // whether it comes from here or from dispatchRepeat.
                    if (longPressedListener != null && !longPressStopped) {
                        longPressedListener.onLongPressedStop(this);
                    }
                    longPressStopped = true;
                    pressStartTime = 0;
                }
            }
            return super.onTouchEvent(event);
        }
    }

    private void dispatchRepeat(boolean showProgressing) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (showProgressing ? 1 : 0))}, this, changeQuickRedirect, false, 2749, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (showProgressing ? 1 : 0))}, this, changeQuickRedirect, false, 2749, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        long actualLongPressedDuration = SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            // Reports the time since the long press began. Regular repeats get counts 0, 1, 2 and
            // so on from the post-increment, while the final call on release gets -1; for example,
            // a release 1200 ms in reports (1200, -1).
            repeatListener.onRepeat(this, actualLongPressedDuration - pressStartTime, (showProgressing ? -1 : repeatCount++));
        }
        // Once the elapsed time reaches maxLongPressedDuration, onLongPressedStop is called and
        // the stop flag is set, so release does not call it again. With the defaults of 15000 ms
        // and 500 ms, that happens at about repeat 30.
        if (actualLongPressedDuration - pressStartTime >= maxLongPressedDuration) {
            if (longPressedListener != null && !longPressStopped) {
                longPressedListener.onLongPressedStop(this);
            }
            longPressStopped = true;
        }
    }

    public interface RepeatListener {

        /**
         * repeatCount is -1 for the call made on release.
         */
        public void onRepeat(View view, long duration, int repeatCount);

    }

    public interface LongPressedListener {

        public void onLongPressedStart(View view);

        public void onLongPressedStop(View view);

    }

}
