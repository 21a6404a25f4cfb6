/*
 * Places two cells: a full-width top cell whose height is three quarters of the container width,
 * and a bottom cell that starts GAP pixels lower and runs to the container's measured bottom. Any
 * other position yields an empty Rect.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:两图布局，上方4:3大图，下方一图
 */
public class Layout2 implements SpliceLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getRect(int position, SpliceLayout container) {
        if (PatchProxy.isSupport(new Object[]{position, container}, this, changeQuickRedirect, false, 14066, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{position, container}, this, changeQuickRedirect, false, 14066, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class);
        }
        Rect rect = new Rect();
        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();
        switch (position) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = measuredWidth;
                // A width of 1080 gives a top cell that runs from 0 to 810.
                rect.bottom = (int) (measuredWidth * SpliceLayoutManager.RATIO_4X3);
                break;
            case 1:
                rect.left = 0;
                // The same product plus GAP is truncated once, so a width of 1080 gives a top of
                // 814, and this cell takes whatever measured height is left below that.
                rect.top = (int) (measuredWidth * SpliceLayoutManager.RATIO_4X3 + GAP);
                rect.right = measuredWidth;
                rect.bottom = measuredHeight;
                break;
        }
        return rect;
    }
}
