package com.bellaza.livecam.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bellaza.app.livecam.R;
import com.bellaza.livecam.activities.AudienceWatchLiveAct;

/**
 * Turns a long press into callbacks every repeatInterval, and shows zan displays at the touch
 * point.
 */
public class FullScreenRepeatLayout extends RelativeLayout {

    /** The listener to repeat callback. */
    private RepeatListener repeatListener;

    /**The listener to display zan*/
    private OnZanDisplayListener displayListener;

    /** The timing interval of repeat callback, default is 500 milliseconds. */
    private long repeatInterval = 500;

    /**
     * 0 means no long press is running; ACTION_UP uses this to tell the end of a long press from a
     * tap.
     */
    private long pressStartTime;
    private float touchX, touchY;
    private LiveContinueZanView continueZanView;// 主播连赞的view
    private int repeatCount;//长按触发的次数
    private boolean showing;// 是否可以显示

    /**
     * Reposts itself while the view stays pressed; ACTION_UP removes it.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchRepeat(false);
            if (isPressed()) {
                postDelayed(this, repeatInterval);
            }
        }
    };

    public FullScreenRepeatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenRepeatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Required so the framework calls performLongClick.
        setLongClickable(true);
        showing = true;
    }

    public void setRepeatListener(RepeatListener l, long interval) {
        repeatListener = l;
        repeatInterval = interval;
    }

    public void setDispalyListener(OnZanDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    @Override
    public boolean performLongClick() {
        // The first repeat is posted rather than run inline, so it happens on the next loop pass.
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null when that child is absent; canRepeat then ignores it.
        continueZanView = (LiveContinueZanView) findViewById(R.id.continueZan_view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Updated on every event so displays follow the finger.
        touchX = event.getX();
        touchY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_UP:
                removeCallbacks(repeatRunnable);
                if (pressStartTime != 0) {
                    // A long click has ended, so make the final call
                    AudienceWatchLiveAct.mIsStopLongClick = false;
                    dispatchRepeat(true);
                    pressStartTime = 0;
                } else if (displayListener != null && canRepeat()) {
                    displayListener.onDisplay(this, touchX, touchY, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(repeatRunnable);
                if (pressStartTime != 0) {
                    // A long click was cancelled, so make the final call
                    AudienceWatchLiveAct.mIsStopLongClick = false;
                    dispatchRepeat(true);
                    pressStartTime = 0;
                }
                break;
        }
        // Calling super keeps the framework's long-press detection working.
        return super.onTouchEvent(event);
    }

    private void dispatchRepeat(boolean finishRepeat) {
        long now = SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            // Counts 0, 1, 2… during the press; -1 marks the final call.
            repeatListener.onRepeat(this, now - pressStartTime, finishRepeat ? -1 : repeatCount++);
        }
        if (displayListener != null && canRepeat() && !finishRepeat) {
            displayListener.onDisplay(this, touchX, touchY, true);
        }
    }

    /**
     * 判断是否可以进行赞人
     */
    private boolean canRepeat() {
        // Zan is blocked by the continue-zan view, by setIsShow(false), or by the activity's
        // static stop flag.
        boolean flag = true;
        if (continueZanView != null) {
            flag = !continueZanView.getIsStopClick();
        }
        return flag && showing && !AudienceWatchLiveAct.mIsStopLongClick;
    }

    public void setIsShow(boolean isShow) {
        showing = isShow;
    }

    public interface RepeatListener {

        void onRepeat(View view, long duration, int repeatCount);
    }

    public interface OnZanDisplayListener {
        /**
         * @param parentView the FullScreenRepeatLayout, use it to add the view to it.
         * @param x the touch x position, you can place it there.
         * @param y the touch y position
         * @param shouldUpdate true to update an exist display view, false to create a new one.
         */
        void onDisplay(ViewGroup parentView, float x, float y, boolean shouldUpdate);
    }
}
