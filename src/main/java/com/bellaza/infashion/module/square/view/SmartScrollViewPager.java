/*
 * Keeps a ViewPager's parent from stealing a gesture once it turns horizontal. Each touch event
 * goes through a GestureDetector whose scroll callback reports whether the movement is mainly
 * horizontal. The resulting lock is passed to the parent's requestDisallowInterceptTouchEvent
 * before the pager handles the event itself.
 */
package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 显示ScrollView 和 PagerView嵌套 滑动冲突
 */
public class SmartScrollViewPager extends android.support.v4.view.ViewPager {

    private GestureDetector mGestureDetector;
    /**
     * Once a horizontal scroll is seen, this stays true until the gesture ends, and the parent is
     * kept from intercepting.
     */
    private boolean mIsLockOnHorizontalAxis = false;
    private String TAG = "SmartScrollViewPager";

    public SmartScrollViewPager(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new XScrollDetector());
    }

    public SmartScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "SmartScrollViewPager");
        mGestureDetector = new GestureDetector(context, new XScrollDetector());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        Log.d(TAG, "onTouchEvent " + action);
        if (!mIsLockOnHorizontalAxis) {
            // The detector is only consulted while unlocked, so a later vertical movement cannot
            // clear the lock mid-gesture.
            mIsLockOnHorizontalAxis =  mGestureDetector.onTouchEvent(event);
        }
        // Only an up or a cancel resets the lock.
        if (event.getAction() == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) { //手指离开屏幕的动作
            mIsLockOnHorizontalAxis = false;
        }
        // Sent on every event, so a false value lets the parent intercept again.
        getParent().requestDisallowInterceptTouchEvent(mIsLockOnHorizontalAxis);
        return super.onTouchEvent(event);
    }

    private class XScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (e1 != null && e2 != null) {
                Log.d(TAG, "onScroll: e1 x: "+e1.getX()+" y: "+e1.getY() +
                        "  e2 x: "+ e2.getX()+" y: "+e2.getY() +
                        "  disX: "+distanceX +"  disY: "+distanceY);
            }
           // Compares the per-callback distances: distanceX 12 and distanceY 5 return true and
           // lock the pager.
           return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }
}
