package com.bellaza.infashion.module.brand.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The brand page's name for com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout
 * (a frame that keeps its width to height ratio; the brand header holds its video in it).
 */
public class AspectLockedFrameLayout extends com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout {

    public AspectLockedFrameLayout(Context context) {
        super(context);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
