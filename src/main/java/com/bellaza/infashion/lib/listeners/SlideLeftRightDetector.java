/*
 * Classifies a finished touch gesture as a left or right slide. It compares the x where the
 * gesture was first seen with the x where it ends. A caller installs the instance as a view's
 * touch listener and sets an OnSlideListener. It may also chain another OnTouchListener, which
 * receives every event first. State lives in fields across events: the start x and the
 * isRecodeFirstDown flag, which is cleared on up or cancel so the next gesture records a fresh
 * start.
 */
package com.bellaza.infashion.lib.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlideLeftRightDetector implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final String TAG = SlideLeftRightDetector.class.getSimpleName();
    float downX;
    float downY;
    /**
     * Reference x for the current gesture, taken from the first DOWN or MOVE that arrives while
     * isRecodeFirstDown is false.
     */
    float firstDownX;
    /**
     * True from the first DOWN or MOVE of a gesture until its UP or CANCEL. It stops later events
     * from overwriting firstDownX.
     */
    boolean isRecodeFirstDown;
    float upX;
    float upY;
    private OnSlideListener mOnSlideListener;
    private View.OnTouchListener mRawOnTouchListener;

    /**
     * The horizontal shift must be strictly greater than this, in the same pixel units as getX.
     * With the default of 0, any nonzero shift counts as a slide.
     */
    float MIN_DISTANCE = 0;

    public SlideLeftRightDetector() {
        super();
    }

    public SlideLeftRightDetector(float minDistance) {
        super();
        MIN_DISTANCE = minDistance;
    }

    /**
     * Passing false leaves the threshold at 0.
     */
    public SlideLeftRightDetector(boolean useTouchSlop) {
        super();
        if (useTouchSlop) {
            MIN_DISTANCE = ViewConfiguration.getTouchSlop();
        }
    }

    public void setOnSlideListener(OnSlideListener l) {
        mOnSlideListener = l;
    }

    /**
     * The chained listener sees every event before slide detection. Its return value is ignored.
     */
    public void setOnTouchListener(View.OnTouchListener l) {
        mRawOnTouchListener = l;
    }

    public interface OnSlideListener {
        void onSlideLeft();

        void onSlideRight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 10599, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 10599, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (mRawOnTouchListener != null) {
            mRawOnTouchListener.onTouch(v, event);
        }
        float xMove = 0;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                if (!isRecodeFirstDown) {
                    isRecodeFirstDown = true;
                    firstDownX = event.getX();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The start is also recorded on MOVE, so a gesture whose DOWN was not delivered
                // here still gets a reference point.
                if (!isRecodeFirstDown) {
                    isRecodeFirstDown = true;
                    firstDownX = event.getX();
                }
                break;

            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a cancelled gesture can still report a slide.
            case MotionEvent.ACTION_CANCEL:
                isRecodeFirstDown = false;
                upX = event.getX();
                upY = event.getY();
                // Example: first down at x 300 and up at x 120 gives 180, which is positive, so
                // onSlideLeft. Down at 100 and up at 250 gives -150, so onSlideRight. With
                // MIN_DISTANCE 200, the 180 case reports nothing.
                xMove = firstDownX - upX;
                if (Math.abs(xMove) > MIN_DISTANCE) {
                    if (xMove < 0) {
                        if (mOnSlideListener != null) {
                            mOnSlideListener.onSlideRight();
                        }
                        Log.d(TAG, "onSlideRight");
                    }

                    if (xMove > 0) {
                        if (mOnSlideListener != null) {
                            mOnSlideListener.onSlideLeft();
                        }
                        Log.d(TAG, "onSlideLeft");
                    }
                }

                break;

            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // Events are never consumed, so the view's own touch handling still runs after this
        // listener.
        return false;
    }
}
