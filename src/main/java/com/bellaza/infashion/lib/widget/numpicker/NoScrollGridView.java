/*
 * Lets a grid sit inside a scrolling parent and take the full height of all its rows, so the
 * parent does the scrolling. Only the height spec is replaced during measuring; the width spec is
 * passed through unchanged.
 */
package com.bellaza.infashion.lib.widget.numpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不自己滚动的GridView：按全部内容的高度测量，放在ScrollView等可滚动容器里使用
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its size in the low 30 bits and its mode in the top two, so
        // MAX_VALUE >> 2 is the largest size that fits. Combined with AT_MOST, this lets GridView
        // report the height of every row instead of clipping to the parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
