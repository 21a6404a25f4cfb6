/*
 * Uses MultiLineLayout's wrapping under another name; the two constructors only pass through and
 * add no behaviour.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.view.MultiLineLayout;

/**
 * 标签等的流式布局（排列规则同MultiLineLayout：从左到右，放不下换行）
 */
public class FlowLayout extends MultiLineLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
