/*
 * Turns raw touch events into drag deltas, fling velocities and pinch scale factors for an
 * OnGestureListener. The caller feeds each MotionEvent to onTouchEvent. Every event goes first to
 * the ScaleGestureDetector, then updates the active pointer, then is checked for drag and fling.
 * The state kept between events is the active pointer, the last reported position, the dragging
 * flag, and a VelocityTracker that lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 */
package com.bellaza.infashion.lib.component.cropper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 拖动、甩动、双指缩放的手势识别，结果交给OnGestureListener
 */
public class VersionedGestureDetector {

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    /**
     * Marks that no finger is down.
     */
    private static final int INVALID_POINTER_ID = -1;

    private final OnGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private final float mMinimumVelocity;

    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private float mLastTouchX;
    private float mLastTouchY;
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Index of the active pointer in the current event, worked out again for each event and never
     * negative.
     */
    private int mActivePointerIndex = 0;

    public static VersionedGestureDetector newInstance(Context context, OnGestureListener listener) {
        return new VersionedGestureDetector(context, listener);
    }

    private VersionedGestureDetector(Context context, OnGestureListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Fling speed and drag slop come from the system settings, scaled for screen density.
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is not passed on, so the listener never scales by an
                // undefined amount.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * If the stored index is not valid for this event, the exception is caught and the first
     * pointer's coordinate is used instead.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);

        // Masking strips the pointer index bits, so ACTION_POINTER_UP is matched whichever finger
        // lifted.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Takes the lifted finger's index out of the action's index bits.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers, and the last position is reset to that finger so the next move
                    // doesn't jump by the gap between fingers.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
            default:
                break;
        }
        // After UP or CANCEL the id is invalid, so pointer 0 is looked up instead; a missing
        // pointer gives -1, which is reset to 0.
        mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
        if (mActivePointerIndex < 0) {
            mActivePointerIndex = 0;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new tracker for each gesture, recycled on UP or CANCEL.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Until dragging starts the last position stays at the down point, so the slop
                    // is measured as a straight-line distance from there.
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }
                if (mIsDragging) {
                    // Once dragging, each move reports the change since the last reported position
                    // and moves that position forward.
                    mListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give velocity in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float vX = mVelocityTracker.getXVelocity();
                    final float vY = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // Velocity is negated for the listener, so a finger moving left at -800
                        // px/s with a 50 px/s minimum gives onFling(x, y, 800, ...).
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Every event is taken as consumed, so a view using this keeps getting the rest of the
        // gesture.
        return true;
    }
}
