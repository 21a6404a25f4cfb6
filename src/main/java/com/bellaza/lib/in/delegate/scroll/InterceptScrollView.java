/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically further than
 * the system touch slop, so its children stop receiving it. It also forwards every scroll offset
 * change to one optional listener. The gesture state is the down position recorded on ACTION_DOWN,
 * which each ACTION_MOVE is compared against. ScrollChangeHelper installs the listener through
 * setScrollViewListener.
 */
package com.bellaza.lib.in.delegate.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InterceptScrollView extends ScrollView {
    /**
     * When PatchProxy reports a replacement for a method of this class, that method hands its call
     * over and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 按下X坐标
     */
    private int downX;
    /**
     * 按下Y坐标
     */
    private int downY;
    /**
     * 触发移动事件的最小距离
     */
    private int touchSlop;

    public InterceptScrollView(Context context) {
        this(context, null);
    }

    public InterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // A density-scaled pixel distance, read once here and used as the vertical threshold in
        // onInterceptTouchEvent.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 24319, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 24319, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the reference point does not move as the
                // content scrolls under the finger.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Example: with a slop of 16 and a down at y=400, a move to y=417 or y=383
                // intercepts, but y=416 does not. Horizontal movement is not checked.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }

        // Down events, and moves still inside the slop, fall through to the normal ScrollView
        // decision.
        return super.onInterceptTouchEvent(ev);
    }

    private OnScrollChangeListener scrollListener = null;

    /**
     * Replaces any earlier listener, and passing null stops the forwarding.
     */
    public void setScrollViewListener(OnScrollChangeListener scrollViewListener) {
        this.scrollListener = scrollViewListener;

    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 24320, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 24320, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The base class runs first, then the listener receives both the new and the old offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }

    }


    public interface OnScrollChangeListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

}
