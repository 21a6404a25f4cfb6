/*
 * Classifies a finished touch gesture as an upward or downward slide. It compares the y where the
 * gesture was first seen with the y where it ends. The instance is installed as a view's touch
 * listener, with an OnSlideListener and an optional chained OnTouchListener that receives every
 * event first. The firstDownY and isRecodeFirstDown fields carry the start point across events and
 * are reset on up or cancel.
 */
package com.bellaza.infashion.lib.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlideUpDownDetector implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final String TAG = SlideUpDownDetector.class.getSimpleName();
    float downX;
    float downY;
    /**
     * Reference y for the current gesture. It is kept until the gesture's UP or CANCEL because
     * isRecodeFirstDown blocks later overwrites.
     */
    float firstDownY;
    boolean isRecodeFirstDown;
    float upX;
    float upY;
    private OnSlideListener mOnSlideListener;
    private View.OnTouchListener mRawOnTouchListener;

    /**
     * Strict lower bound on the vertical shift, in getY pixel units. The default of 0 accepts any
     * nonzero shift.
     */
    float MIN_DISTANCE = 0;

    public SlideUpDownDetector() {
        super();
    }

    public SlideUpDownDetector(float minDistance) {
        super();
        MIN_DISTANCE = minDistance;
    }

    public SlideUpDownDetector(boolean useTouchSlop) {
        super();
        if (useTouchSlop) {
            MIN_DISTANCE = ViewConfiguration.getTouchSlop();
        }
    }

    public void setOnSlideListener(OnSlideListener l) {
        mOnSlideListener = l;
    }

    /**
     * The chained listener receives each event first, and whatever it returns is discarded.
     */
    public void setOnTouchListener(View.OnTouchListener l) {
        mRawOnTouchListener = l;
    }

    public interface OnSlideListener {
        void onSlideUp();

        void onSlideDown();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 10600, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 10600, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (mRawOnTouchListener != null) {
            mRawOnTouchListener.onTouch(v, event);
        }
        float yMove = 0;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                if (!isRecodeFirstDown) {
                    isRecodeFirstDown = true;
                    firstDownY = event.getY();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A MOVE starts the gesture when no DOWN was seen for it.
                if (!isRecodeFirstDown) {
                    isRecodeFirstDown = true;
                    firstDownY = event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
            // A cancelled gesture is measured the same way as a released one.
            case MotionEvent.ACTION_CANCEL:
                isRecodeFirstDown = false;
                upX = event.getX();
                upY = event.getY();
                // Screen y grows downward, so a positive value means the finger moved up. Example:
                // down at y 500 and up at 200 gives 300, so onSlideUp. Down at 200 and up at 450
                // gives -250, so onSlideDown.
                yMove = firstDownY - upY;
                if (Math.abs(yMove) > MIN_DISTANCE) {
                    if (yMove < 0) {
                        if (mOnSlideListener != null) {
                            mOnSlideListener.onSlideDown();
                        }
                    }

                    if (yMove > 0) {
                        if (mOnSlideListener != null) {
                            mOnSlideListener.onSlideUp();
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // Returning false leaves the events to the view's own handling.
        return false;
    }
}
