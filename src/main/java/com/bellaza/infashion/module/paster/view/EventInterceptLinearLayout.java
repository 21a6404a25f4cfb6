/*
 * LinearLayout whose children can be cut off from touch input by a flag. While
 * setIsInterceptTouchEvent(true) is in effect, the layout claims every touch event during
 * interception; otherwise it uses normal LinearLayout interception.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventInterceptLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false, so the layout behaves like a plain LinearLayout until the flag is set.
     */
    private boolean mIsInterceptTouchEvent;

    public EventInterceptLinearLayout(Context context) {
        super(context);
    }

    public EventInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsInterceptTouchEvent(boolean isInterceptTouchEvent) {
        mIsInterceptTouchEvent = isInterceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15683, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15683, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning true makes the layout take the gesture. Android then sends ACTION_CANCEL to
        // the child that held it and routes the rest of the gesture to this view's onTouchEvent.
        return mIsInterceptTouchEvent ? true : super.onInterceptTouchEvent(event);
    }
}
