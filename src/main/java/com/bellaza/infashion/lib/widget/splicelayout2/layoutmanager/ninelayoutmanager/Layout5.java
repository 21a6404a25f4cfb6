/*
 * Places five cells: a square at the top left whose side is RATIO_1X1_5 of the width, two stacked
 * cells filling the column to its right, and two side-by-side cells below that reach the measured
 * bottom. Each coordinate is computed in float and truncated on its own. Positions other than 0 to
 * 4 yield an empty Rect.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:五图布局，上方左大图右两小图，下方两图并排
 */
public class Layout5 implements SpliceLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getRect(int position, SpliceLayout container) {
        if (PatchProxy.isSupport(new Object[]{position, container}, this, changeQuickRedirect, false, 14069, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{position, container}, this, changeQuickRedirect, false, 14069, new Class[]{Integer.TYPE, SpliceLayout.class}, Rect.class);
        }
        Rect rect = new Rect();
        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();
        int semiWidth = (measuredWidth - GAP) / 2;
        switch (position) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                // A width of 1080 gives 1080 * 0.633333 = 683.99964, which is truncated to 683 for
                // both right and bottom.
                rect.right = (int) (measuredWidth * RATIO_1X1_5);
                rect.bottom = (int) (measuredWidth * RATIO_1X1_5);
                break;
            case 1:
                rect.left = (int) (measuredWidth * RATIO_1X1_5 + GAP);
                rect.top = 0;
                rect.right = measuredWidth;
                // The square's height minus one GAP is split in two: (683.99964 - 4) / 2 truncates
                // to 339, and the second cell then starts at 343 and ends at 683.
                rect.bottom = (int) (((measuredWidth * RATIO_1X1_5) - GAP) / 2);
                break;
            case 2:
                rect.left = (int) (measuredWidth * RATIO_1X1_5 + GAP);
                rect.top = (int) (((measuredWidth * RATIO_1X1_5) - GAP) / 2 + GAP);
                rect.right = measuredWidth;
                rect.bottom = (int) (measuredWidth * RATIO_1X1_5);
                break;
            case 3:
                rect.left = 0;
                // The lower row starts one GAP below the square, at 687 for a width of 1080, and
                // splits the width into 0 to 538 and 542 to 1080.
                rect.top = (int) (measuredWidth * RATIO_1X1_5 + GAP);
                rect.right = semiWidth;
                rect.bottom = measuredHeight;
                break;
            case 4:
                rect.left = semiWidth + GAP;
                rect.top = (int) (measuredWidth * RATIO_1X1_5 + GAP);
                rect.right = measuredWidth;
                rect.bottom = measuredHeight;
                break;

        }
        return rect;
    }
}
