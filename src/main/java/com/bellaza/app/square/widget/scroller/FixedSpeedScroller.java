/*
 * Scroller whose startScroll replaces the duration it is given with this instance's own, so every
 * scroll started that way takes the same time however far it goes.
 */
package com.bellaza.app.square.widget.scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * @Description: (ViewPager切换速度修改)
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Defaults to 450 ms; the three-argument constructor replaces it.
     */
    private int duration = 450;// 滑动时长，值越大滑动越慢

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
