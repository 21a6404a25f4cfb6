/*
 * Computes the bounds of each of seven cells in a splice layout. The first cell is full width, and
 * its height is three quarters of the measured width. Below it are two rows of three equal
 * columns, with 4-pixel gaps between cells. Each call returns a new Rect for one sort index,
 * measured from the layout's top-left corner. The layout must already be measured, because every
 * edge comes from its measured size.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Layout7 implements SpliceLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getRect(int sortIndex, SpliceLayout layout) {
        // If PatchProxy reports a replacement for this method, that replacement's Rect is returned
        // and the calculation below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(sortIndex), layout}, this, changeQuickRedirect, false, 14071, new Class[]{int.class, SpliceLayout.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{new Integer(sortIndex), layout}, this, changeQuickRedirect, false, 14071, new Class[]{int.class, SpliceLayout.class}, Rect.class);
        }
        Rect rect = new Rect();
        int wholeWidth = layout.getMeasuredWidth();
        int wholeHeight = layout.getMeasuredHeight();
        int oneHeight = (int) (wholeWidth * 0.75f);
        // Three columns share the width left after two 4-pixel gaps. For width 1000 this is (1000
        // - 8) / 3 = 330, and integer division drops any remainder.
        int itemWidth = (wholeWidth - 8) / 3;
        int itemHeight = itemWidth;
        switch (sortIndex) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = wholeWidth;
                rect.bottom = oneHeight;
                break;
            // The middle row starts one gap below the top cell. For width 1000, cell 1 spans
            // 0..330 across and 754..1084 down.
            case 1:
                rect.left = 0;
                rect.top = 4 + oneHeight;
                rect.right = itemWidth;
                rect.bottom = 4 + oneHeight + itemHeight;
                break;
            case 2:
                rect.left = 4 + itemWidth;
                rect.top = 4 + oneHeight;
                rect.right = 4 + itemWidth * 2;
                rect.bottom = 4 + oneHeight + itemHeight;
                break;
            // The right column ends at wholeWidth, not at a computed edge, so it takes the
            // leftover pixels. At width 1000 it spans 668..1000, which is 332 wide.
            case 3:
                rect.left = 4 * 2 + itemWidth * 2;
                rect.top = 4 + oneHeight;
                rect.right = wholeWidth;
                rect.bottom = 4 + oneHeight + itemHeight;
                break;
            // The bottom row runs down to the measured height, so its height follows the layout's
            // height rather than itemWidth.
            case 4:
                rect.left = 0;
                rect.top = 4 * 2 + oneHeight + itemHeight;
                rect.right = itemWidth;
                rect.bottom = wholeHeight;
                break;
            case 5:
                rect.left = 4 + itemWidth;
                rect.top = 4 * 2 + oneHeight + itemHeight;
                rect.right = 4 + itemWidth * 2;
                rect.bottom = wholeHeight;
                break;
            case 6:
                rect.left = 4 * 2 + itemWidth * 2;
                rect.top = 4 * 2 + oneHeight + itemHeight;
                rect.right = wholeWidth;
                rect.bottom = wholeHeight;
                break;
            // Any index outside 0 to 6 gets an empty Rect with every edge at 0.
            default:
                break;
        }
        return rect;
    }
}
