/*
 * Places six cells: a top-left square whose side is RATIO_1X1_5 of the width, two cells stacked to
 * its right, and below them three cells in a row that reach the container's measured bottom.
 * Positions other than 0 to 5 yield an empty Rect.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:六图布局，上方左大图右两小图，下方三图并排
 */
public class Layout6 implements SpliceLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getRect(int position, SpliceLayout container) {
        if (PatchProxy.isSupport(new Object[]{position, container}, this, changeQuickRedirect, false, 14070, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{position, container}, this, changeQuickRedirect, false, 14070, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class);
        }
        Rect rect = new Rect();
        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();
        // Holds the square's side, which serves as both its width and height and is truncated to
        // int once, so every later sum is integer: a width of 1080 gives 683.
        int semiHeight = (int) (measuredWidth * RATIO_1X1_5);
        // (1080 - 8) / 3 = 357, so the lower cells span 0 to 357, 361 to 718 and 722 to 1080.
        int semiWidth = (measuredWidth - GAP * 2) / 3;
        switch (position) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = semiHeight;
                rect.bottom = semiHeight;
                break;
            case 1:
                rect.left = semiHeight + GAP;
                rect.top = 0;
                rect.right = measuredWidth;
                // (683 - 4) / 2 = 339 ends the upper right cell, and the cell below it starts at
                // 343 and ends at 683.
                rect.bottom = (semiHeight - GAP) / 2;
                break;
            case 2:
                rect.left = semiHeight + GAP;
                rect.top = (semiHeight - GAP) / 2 + GAP;
                rect.right = measuredWidth;
                rect.bottom = semiHeight;
                break;
            case 3:
                rect.left = 0;
                // The lower row starts one GAP below the square, at 687 for a width of 1080.
                rect.top = semiHeight + GAP;
                rect.right = semiWidth;
                rect.bottom = measuredHeight;
                break;
            case 4:
                rect.left = semiWidth + GAP;
                rect.top = semiHeight + GAP;
                rect.right = semiWidth * 2 + GAP;
                rect.bottom = measuredHeight;
                break;
            case 5:
                rect.left = (semiWidth + GAP) * 2;
                rect.top = semiHeight + GAP;
                rect.right = measuredWidth;
                rect.bottom = measuredHeight;
                break;

        }
        return rect;
    }
}
