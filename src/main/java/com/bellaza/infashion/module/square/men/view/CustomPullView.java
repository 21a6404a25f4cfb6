/*
 * Watches drags over a LinearLayout whose first child is cast to a ScrollView, and turns a
 * downward drag that starts while that ScrollView is scrolled to the top into a pull gesture.
 * onInterceptTouchEvent records the down point and takes over the gesture once the finger has
 * moved down by at least the touch slop. The taken-over events then reach handleTouch, which
 * reports distances and the end of the gesture. Both methods share the down point, the pull start
 * point and the started flag.
 */
package com.bellaza.infashion.module.square.men.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class CustomPullView extends LinearLayout {

    private float mDownY;
    /**
     * Y where the pull actually began; onPullMove distances are measured from here, not from the
     * down point.
     */
    private float mDownRealY;
    private boolean mHasStarted = false;
    private CustomPullListener mListener;

    public CustomPullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomPullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCustomPullListener(CustomPullListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownRealY = mDownY;
                mHasStarted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float diffY = moveY - mDownY;
                ScrollView scrollView = (ScrollView) getChildAt(0);
                // A positive diffY means the finger moved down, and a pull only begins while the
                // ScrollView sits at its top.
                if ((diffY >= ViewConfiguration.getTouchSlop()) && (scrollView.getScrollY() == 0)) {
                    mDownRealY = moveY;
                    if (mListener != null) {
                        mListener.onPullStart();
                        mHasStarted = true;
                    }
                    onInterceptTouchEvent = true;
                }
                break;
            default:
                break;
        }
        return onInterceptTouchEvent || super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    private boolean handleTouch(MotionEvent ev) {
        // Returning true keeps this view receiving the rest of the gesture; only up or cancel
        // returns false.
        boolean onInterceptTouchEvent = true;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (!mHasStarted) {
                    float moveY = ev.getY();
                    float diffY = moveY - mDownY;
                    ScrollView scrollView = (ScrollView) getChildAt(0);
                    if ((diffY >= ViewConfiguration.getTouchSlop()) && (scrollView.getScrollY() == 0)) {
                        mDownRealY = moveY;
                        if (mListener != null) {
                            mListener.onPullStart();
                            mHasStarted = true;
                        }
                    }
                } else {
                    float realMove = ev.getY();
                    float diff = realMove - mDownRealY;
                    // Movement above the start point is clamped to 0, so with the pull begun at
                    // y=200 a finger at 260 reports 60 and one at 180 reports 0.
                    if (diff >= 0) {
                        if (mListener != null) {
                            mListener.onPullMove(diff);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onPullMove(0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // onPullEnd fires on up or cancel whether or not a pull was started.
                if (mListener != null) {
                    mListener.onPullEnd();
                }
                onInterceptTouchEvent = false;
                break;
            default:
                break;
        }
        return onInterceptTouchEvent;
    }

    public interface CustomPullListener {
        void onPullStart();

        void onPullMove(float y);

        void onPullEnd();
    }
}
