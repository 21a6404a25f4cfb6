/*
 * A GridView that measures itself tall enough for all of its rows, so it can sit inside a
 * ScrollView and let that parent do all the scrolling. onMeasure keeps the parent's width spec but
 * replaces the height spec with AT_MOST of a very large size. GridView then reports its full
 * content height instead of being clamped to the viewport or shrunk to one row.
 */
package com.bellaza.infashion.module.paster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重写GridView，避免在ScrollView也是能有滚动效果
 */
public class NoScrollGridView extends GridView {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * MeasureSpec封装了从父布局传递给子布局的布局要求，每个MeasureSpec代表了宽度或高度要求。
     * 它的构成主要是测量模式和大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15688, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15688, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // MeasureSpec keeps the mode in the top two bits and the size in the low 30, and
        // Integer.MAX_VALUE >> 2 is 536870911. Under AT_MOST, GridView adds up all its row heights
        // and keeps that total because it stays below the cap; under UNSPECIFIED it would measure
        // only one row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        //大小取29位所能表示的最大值
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
