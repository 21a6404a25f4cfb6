/*
 * Lets an outside listener see every touch event that reaches this looping pager, before the pager
 * handles it. The listener is only notified: it cannot stop or change the event, and the return
 * value still comes from the parent class.
 */
package com.bellaza.infashion.module.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bellaza.lib.in.widget.viewpager.LoopViewPager;

public class ListenTouchEventLoopViewPager extends LoopViewPager {
    public ListenTouchEventLoopViewPager(Context context) {
        super(context);
    }

    public ListenTouchEventLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        mOnDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, dispatch works exactly as in the parent.
        if (mOnDispatchTouchEventListener != null) {
            mOnDispatchTouchEventListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener {
        void dispatchTouchEvent(MotionEvent event);
    }
}
