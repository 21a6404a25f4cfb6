package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The square's own pager class, used for the essence pager and the carousel; it pages like the
 * support library's ViewPager.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
