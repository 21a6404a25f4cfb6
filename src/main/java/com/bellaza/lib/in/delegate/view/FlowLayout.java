package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout of the publish pages (topic tags in rows); the layout work is the one of the
 * login module's FlowLayout.
 */
public class FlowLayout extends com.bellaza.infashion.login.widget.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
