/*
 * Computes the bounds of each of nine cells in a splice layout. The first cell is full width and
 * three quarters as tall as the measured width. Below it are two rows of four equal columns, with
 * 4-pixel gaps between cells. Each call returns a new Rect for one sort index, relative to the
 * layout's top-left corner. The layout must already be measured, because every edge comes from its
 * measured size.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Layout9 implements SpliceLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getRect(int sortIndex, SpliceLayout layout) {
        // If PatchProxy reports a replacement for this method, that replacement's Rect is returned
        // and the calculation below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(sortIndex), layout}, this, changeQuickRedirect, false, 14073, new Class[]{int.class, SpliceLayout.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{new Integer(sortIndex), layout}, this, changeQuickRedirect, false, 14073, new Class[]{int.class, SpliceLayout.class}, Rect.class);
        }
        Rect rect = new Rect();
        int wholeWidth = layout.getMeasuredWidth();
        int wholeHeight = layout.getMeasuredHeight();
        int oneHeight = (int) (wholeWidth * 0.75f);
        // Four columns share the width left after three gaps. For width 1000 each is (1000 - 12) /
        // 4 = 247, so the columns start at 0, 251, 502 and 753.
        int itemWidth = (wholeWidth - 12) / 4;
        int itemHeight = itemWidth;
        switch (sortIndex) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = wholeWidth;
                rect.bottom = oneHeight;
                break;
            // At width 1000 the middle row runs from 754 (the 750-pixel top cell plus a gap) down
            // to 1001.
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
            case 3:
                rect.left = 4 * 2 + itemWidth * 2;
                rect.top = 4 + oneHeight;
                rect.right = 4 * 2 + itemWidth * 3;
                rect.bottom = 4 + oneHeight + itemHeight;
                break;
            // The fourth column ends at wholeWidth, so it takes the remainder of the division by
            // 4. At width 1001 it spans 753..1001.
            case 4:
                rect.left = 4 * 3 + itemWidth * 3;
                rect.top = 4 * 1 + oneHeight;
                rect.right = wholeWidth;
                rect.bottom = 4 * 1 + oneHeight + itemHeight;
                break;
            // The bottom row starts two gaps and one item height below the top cell. It extends to
            // the measured height, so its height can differ from itemWidth.
            case 5:
                rect.left = 0;
                rect.top = 4 * 2 + oneHeight + itemHeight;
                rect.right = itemWidth;
                rect.bottom = wholeHeight;
                break;
            case 6:
                rect.left = 4 + itemWidth;
                rect.top = 4 * 2 + oneHeight + itemHeight;
                rect.right = 4 + itemWidth * 2;
                rect.bottom = wholeHeight;
                break;
            case 7:
                rect.left = 4 * 2 + itemWidth * 2;
                rect.top = 4 * 2 + oneHeight + itemHeight;
                rect.right = 4 * 2 + itemWidth * 3;
                rect.bottom = wholeHeight;
                break;
            case 8:
                rect.left = 4 * 3 + itemWidth * 3;
                rect.top = 4 * 2 + oneHeight + itemHeight;
                rect.right = wholeWidth;
                rect.bottom = wholeHeight;
                break;
            // Indexes outside 0 to 8 get an empty Rect with every edge at 0.
            default:
                break;
        }
        return rect;
    }
}
