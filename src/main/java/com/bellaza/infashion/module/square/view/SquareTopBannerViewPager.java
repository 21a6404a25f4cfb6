/*
 * Looping banner pager that, while a finger is down on it, forbids its ancestors from intercepting
 * the touch stream. An enclosing scroll or refresh container therefore cannot take over a swipe
 * meant for the banner, and the lock is lifted on up or cancel.
 */
package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.lib.in.widget.viewpager.ListenTouchEventLoopViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareTopBannerViewPager extends ListenTouchEventLoopViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public interface OnItemScrollChangeListener {
        /**
         * Receives the item view and its position.
         */
        public void onChange(View view, int position);
    }

    public SquareTopBannerViewPager(Context context) {
        super(context);
    }

    public SquareTopBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15934, new Class[]{MotionEvent.class}, boolean.class)) 
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15934, new Class[]{MotionEvent.class}, boolean.class);
        else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The request travels up the whole parent chain for the rest of this gesture.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel shares the release path, so a gesture that is taken away still frees the
            // parents.
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
            }
            // Every event still reaches the base pager, which does the paging.
            return super.onTouchEvent(event);
        }
    }
}
