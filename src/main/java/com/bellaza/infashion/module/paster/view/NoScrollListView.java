/*
 * A ListView that measures every item so that its height fits all content inside a ScrollView.
 * onMeasure passes the width spec through and swaps the height for AT_MOST of a very large value.
 * The enclosing scroller then handles all scrolling.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重写ListView，避免在ScrollView也是能有滚动效果
 */
public class NoScrollListView extends ListView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15689, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15689, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec; with AT_MOST,
        // ListView measures children until the summed height reaches this limit, which in practice
        // means all of them.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // All rows are measured and laid out at once, so row views are not recycled while
        // scrolling the outer container.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
