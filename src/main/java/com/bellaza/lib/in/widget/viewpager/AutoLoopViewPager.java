/*
 * Looping pager that moves one page forward every interval milliseconds while auto-scroll is
 * enabled, the view is visible and no finger is down. A static Handler holding only a weak
 * reference posts message 0, and each handled message advances the pager and schedules the next
 * one. Touch down and hiding stop the chain; touch up, cancel and becoming visible restart it.
 * Paging by touch is blocked for adapters with at most one page, and the constructor swaps in a
 * fixed-speed scroller.
 */
package com.bellaza.lib.in.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 自动轮播的Viewpager,支持循环
 */
public class AutoLoopViewPager extends LoopViewPager {
    private AutoScrollHandler handler;
    //时间间隔 ms
    private int interval = 3000;
    private boolean swipeDisabled = false;
    private boolean autoScrollEnabled = false;
    private Context context;

    public AutoLoopViewPager(Context context) {
        this(context, null);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before setScrollSpeed, which passes this field to the new scroller.
        this.context = context;
        setScrollSpeed();
        handler = new AutoScrollHandler(this);
    }

    public void setAutoScroll(boolean opened) {
        this.autoScrollEnabled = opened;
    }

    public void setInterval(int interval) {
        // Applies from the next scheduled message onward; a message already pending keeps its old
        // delay.
        this.interval = interval;
    }

    /**
     * Does nothing unless setAutoScroll(true) was called. Clearing first means repeated calls
     * never stack timers. No adapter, or a single page, never starts the loop.
     */
    public void startAutoScroll() {
        if (autoScrollEnabled) {
            stopAutoScroll();
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                handler.sendEmptyMessageDelayed(0, interval);
            }
        }
    }

    public void stopAutoScroll() {
        // A null token removes every pending message and callback on this handler, ending the
        // chain.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE restarts; INVISIBLE and GONE both stop the timer.
        if (visibility == VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Uses the page count at the time of the call. A later setDisableSwipe overrides this, and
        // the next setAdapter overrides that in turn.
        swipeDisabled = (adapter == null || adapter.getCount() <= 1);
    }

    /**
     * 设置是否可以滑动
     */
    public void setDisableSwipe(boolean disabled) {
        swipeDisabled = disabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeDisabled) {
            // Returning false from both touch handlers leaves events to other views, so the pager
            // never pages by touch.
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
            // The listener sees every event, including ones the swipe lock ignores. It cannot stop
            // dispatch.
            touchEventListener.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pausing on down stops the pager from moving under a finger. Up or cancel
                // restarts it, waiting a full interval.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class AutoScrollHandler extends Handler {
        private WeakReference<AutoLoopViewPager> pagerRef;

        public AutoScrollHandler(AutoLoopViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                AutoLoopViewPager pager = pagerRef.get();
                if (pager != null) {
                    // Each message advances by one and reschedules itself, so the loop runs until
                    // stopAutoScroll. Once the pager is collected, the weak reference is null and
                    // the chain ends.
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(0, pager.interval);
                }
            }
        }
    }

    public interface OnDispatchTouchEventListener {
        void dispatchTouchEvent(MotionEvent event);
    }

    /**
     * 设置两页面切换的时间
     */
    public void setScrollSpeed() {
        try {
            // Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller set to
            // 380. On any failure the trace is printed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            field.set(this, new FixedSpeedScroller(context, interpolator, 380));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
