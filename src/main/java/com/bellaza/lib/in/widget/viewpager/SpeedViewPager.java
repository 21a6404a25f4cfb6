/*
 * Looping pager with a fixed page-switch scroller set through reflection, two offscreen pages kept
 * on each side, an optional swipe lock and a touch-observer hook. Unlike AutoLoopViewPager it has
 * no timer, and only setDisableSwipe sets its lock.
 */
package com.bellaza.lib.in.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.Field;

public class SpeedViewPager extends LoopViewPager {
    private boolean swipeDisabled = false;
    private Context context;

    public SpeedViewPager(Context context) {
        super(context);
        // Assigned before setScrollSpeed, which passes it to the new scroller; both constructors
        // keep this order.
        this.context = context;
        setScrollSpeed();
        // Keeps two pages on each side of the current one attached, so up to five pages are held
        // at once.
        setOffscreenPageLimit(2);
    }

    public SpeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setScrollSpeed();
        setOffscreenPageLimit(2);
    }

    /**
     * 设置是否可以滑动
     */
    public void setDisableSwipe(boolean disabled) {
        // Starts false and does not depend on the adapter's page count.
        swipeDisabled = disabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeDisabled) {
            // Both touch handlers return false while locked, so the pager never pages by touch.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeDisabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    private OnDispatchTouchEventListener touchEventListener;

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            // Runs before normal dispatch for every event, locked or not.
            touchEventListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener {
        void dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * 设置两页面切换的时间
     */
    public void setScrollSpeed() {
        try {
            // Swaps ViewPager's private mScroller for a FixedSpeedScroller set to 380. On failure
            // the trace is printed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            field.set(this, new FixedSpeedScroller(context, interpolator, 380));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
