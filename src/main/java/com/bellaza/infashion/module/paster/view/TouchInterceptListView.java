/*
 * A ListView that declines to take over a gesture once its horizontal travel exceeds its vertical
 * travel, leaving horizontal swipes to child views. Four fields carry the travel and last position
 * across one gesture and are reset at each ACTION_DOWN. When travel is not mainly horizontal,
 * ListView's own interception decides.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 拦截ListView的滑动事件，判断是不是横向的滑动
 */
public class TouchInterceptListView extends ListView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The distance fields hold the sum of absolute movement since the last DOWN, not the net
     * displacement, so back-and-forth wobble still adds up.
     */
    private float yDistance;
    private float xDistance;
    /**
     * The last-position fields hold the point of the previous DOWN or MOVE and are the base for
     * the next step's distance.
     */
    private float xLast;
    private float yLast;

    public TouchInterceptListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchInterceptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptListView(Context context) {
        super(context);
    }

    // 累计触屏移动距离，横向滑动时不拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 15695, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 15695, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts from zero so travel from an earlier gesture cannot decide
                // this one.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Example: DOWN at (100,100), MOVE to (130,110) gives x 30 and y 10, so false is
                // returned; a later MOVE to (130,150) gives y 50 and goes to super.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance > yDistance) {
                    // This skips super for this event only; a later MOVE where vertical travel has
                    // caught up reaches super again.
                    return false; // 横向滑动，不拦截，交给子控件处理
                }
                break;
        }
        // DOWN, UP and MOVEs where vertical travel equals or exceeds horizontal travel all reach
        // ListView's normal interception.
        return super.onInterceptTouchEvent(ev);
    }
}
