/*
 * ViewPager that can be locked. While locked it neither intercepts nor handles touch events, so
 * swiping between pages stops and its children receive the gestures instead. The lock is a single
 * flag, set by setLocked or flipped by toggleLock, and both touch methods read it on every event.
 */
package com.bellaza.infashion.friend.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoViewPager extends ViewPager {

    /**
     * Robust patch hook, checked at the start of both touch methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While true, both touch methods return false without calling ViewPager.
     */
    private boolean isLocked = false;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9064, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9064, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (!isLocked) {
            try {
                // An IllegalArgumentException thrown by ViewPager's own interception is printed
                // and the event is reported as not intercepted, so the child keeps the gesture.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9065, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9065, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (!isLocked) {
            return super.onTouchEvent(ev);
        }
        // Returning false while locked reports the event as not consumed by this view.
        return false;
    }

    public void toggleLock() {
        // Flips the lock; two calls in a row restore the previous state.
        isLocked = !isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public boolean isLocked() {
        return isLocked;
    }
}
