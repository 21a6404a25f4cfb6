/*
 * Wraps an OverScroller behind a factory method. A caller starts a fling, then polls
 * computeScrollOffset each frame and reads getCurrX/getCurrY until it returns false, or stops
 * early with forceFinished.
 */
package com.bellaza.infashion.lib.component.cropper;

import android.content.Context;
import android.widget.OverScroller;

/**
 * 裁剪视图甩动用的滚动器（基于OverScroller）
 */
public class ScrollerProxy {

    private final OverScroller mScroller;

    public static ScrollerProxy getScroller(Context context) {
        return new ScrollerProxy(context);
    }

    private ScrollerProxy(Context context) {
        mScroller = new OverScroller(context);
    }

    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    /**
     * overX and overY let the fling run past the min/max bounds by that many pixels before
     * OverScroller brings it back.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    public void forceFinished(boolean finished) {
        mScroller.forceFinished(finished);
    }

    public int getCurrX() {
        return mScroller.getCurrX();
    }

    public int getCurrY() {
        return mScroller.getCurrY();
    }
}
