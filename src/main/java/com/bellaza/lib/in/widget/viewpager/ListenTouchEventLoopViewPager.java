/*
 * Looping pager that passes every touch event reaching dispatchTouchEvent to an optional listener
 * before normal dispatch. The listener can watch events but cannot consume or change them.
 */
package com.bellaza.lib.in.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 循环ViewPager，分发触摸事件时回调监听
 */
public class ListenTouchEventLoopViewPager extends LoopViewPager {
    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public ListenTouchEventLoopViewPager(Context context) {
        super(context);
    }

    public ListenTouchEventLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        this.mOnDispatchTouchEventListener = onDispatchTouchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnDispatchTouchEventListener != null) {
            // Called before the pager handles the event. With no listener set the callback is
            // skipped, and setting a new one replaces the old.
            mOnDispatchTouchEventListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener {
        void dispatchTouchEvent(MotionEvent ev);
    }
}
