/*
 * A ViewPager that ignores touch swipes, so pages change only through code such as setCurrentItem,
 * while the children inside a page still receive their own touches.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不响应手势滑动的ViewPager，只通过setCurrentItem切页
 */
public class DisallowScrollViewPager extends ViewPager {

    public DisallowScrollViewPager(Context context) {
        super(context);
    }

    public DisallowScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reporting every event as unhandled means a drag never starts.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves each touch with the page's children.
        return false;
    }
}
