package com.bellaza.lib.in.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * ViewPager scroller that runs every page change in a fixed time; the work is the one of the
 * square module's FixedSpeedScroller.
 */
public class FixedSpeedScroller extends com.bellaza.app.square.widget.scroller.FixedSpeedScroller {

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator, duration);
    }
}
