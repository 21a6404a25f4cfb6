/*
 * Places four cells: a full-width top cell three quarters of the width tall, and below it three
 * cells in a row separated by GAP, each reaching the container's measured bottom. Positions other
 * than 0 to 3 yield an empty Rect.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:四图布局，上方4:3大图，下方三图并排
 */
public class Layout4 implements SpliceLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getRect(int position, SpliceLayout container) {
        if (PatchProxy.isSupport(new Object[]{position, container}, this, changeQuickRedirect, false, 14068, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{position, container}, this, changeQuickRedirect, false, 14068, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class);
        }
        Rect rect = new Rect();
        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();//该方法在onMeasure后才有用
        // Integer division drops the remainder: a width of 1080 gives (1080 - 8) / 3 = 357, so the
        // first two cells span 0 to 357 and 361 to 718.
        int semiWidth = (measuredWidth - GAP * 2) / 3;
        switch (position) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = measuredWidth;
                rect.bottom = (int) (measuredWidth * SpliceLayoutManager.RATIO_4X3);
                break;
            case 1:
                rect.left = 0;
                rect.top = (int) (measuredWidth * SpliceLayoutManager.RATIO_4X3 + GAP);
                rect.right = semiWidth;
                rect.bottom = measuredHeight;
                break;
            case 2:
                rect.left = semiWidth + GAP;
                rect.top = (int) (measuredWidth * SpliceLayoutManager.RATIO_4X3 + GAP);
                rect.right = semiWidth * 2 + GAP;
                rect.bottom = measuredHeight;
                break;
            case 3:
                // The cell starts after two cells and two gaps, at 722 for a width of 1080. It
                // runs to the full width, so it takes up the pixel that the division dropped and
                // is 358 wide.
                rect.left = (semiWidth + GAP) * 2;
                rect.top = (int) (measuredWidth * SpliceLayoutManager.RATIO_4X3 + GAP);
                rect.right = measuredWidth;
                rect.bottom = measuredHeight;
                break;

        }
        return rect;
    }
}
