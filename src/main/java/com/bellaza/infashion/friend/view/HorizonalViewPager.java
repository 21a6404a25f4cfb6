package com.bellaza.infashion.friend.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Adds no behavior; it acts exactly like a plain ViewPager.
 */
public class HorizonalViewPager extends ViewPager {

    public HorizonalViewPager(Context context) {
        this(context, null);
    }

    public HorizonalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
