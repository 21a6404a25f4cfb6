/*
 * Gives the photo picker package its own class for the splice layout's aspect-locked frame. The
 * three constructors each pass their arguments straight to the matching parent constructor, so the
 * view can be built in code or inflated from XML.
 */
package com.bellaza.infashion.lib.compounent.photopickers.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo picker's name for com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout.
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
