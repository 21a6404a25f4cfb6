/*
 * Computes the bounds of each of eight cells in a splice layout. Two equal squares sit across the
 * top, then two rows of three equal columns, with 4-pixel gaps between cells. Each call returns a
 * new Rect for one sort index, relative to the layout's top-left corner. The layout must already
 * be measured, because every edge comes from its measured size.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Layout8 implements SpliceLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getRect(int sortIndex, SpliceLayout layout) {
        // If PatchProxy reports a replacement for this method, that replacement's Rect is returned
        // and the calculation below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(sortIndex), layout}, this, changeQuickRedirect, false, 14072, new Class[]{int.class, SpliceLayout.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{new Integer(sortIndex), layout}, this, changeQuickRedirect, false, 14072, new Class[]{int.class, SpliceLayout.class}, Rect.class);
        }
        Rect rect = new Rect();
        int wholeWidth = layout.getMeasuredWidth();
        int wholeHeight = layout.getMeasuredHeight();
        // The top squares split the width left after one gap, and each is as tall as it is wide.
        // For width 1000 each is 498.
        int oneWidth = (wholeWidth - 4) / 2;
        int oneHeight = oneWidth;
        // The lower columns split the width left after two gaps. For width 1000 each is 330.
        int twoWidth = (wholeWidth - 8) / 3;
        int twoHeight = twoWidth;
        switch (sortIndex) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = oneWidth;
                rect.bottom = oneHeight;
                break;
            // The second square ends at wholeWidth and takes any odd pixel. At width 1001 the left
            // square is 498 wide and this one spans 502..1001, which is 499.
            case 1:
                rect.left = 4 + oneWidth;
                rect.top = 0;
                rect.right = wholeWidth;
                rect.bottom = oneHeight;
                break;
            // The second row starts one gap below the top squares. At width 1000 it spans 502..832
            // down.
            case 2:
                rect.left = 0;
                rect.top = 4 + oneHeight;
                rect.right = twoWidth;
                rect.bottom = 4 + oneHeight + twoHeight;
                break;
            case 3:
                rect.left = twoWidth + 4;
                rect.top = 4 + oneHeight;
                rect.right = (twoWidth * 2) + 4;
                rect.bottom = 4 + oneHeight + twoHeight;
                break;
            case 4:
                rect.left = 4 * 2 + twoWidth * 2;
                rect.top = 4 + oneHeight;
                rect.right = wholeWidth;
                rect.bottom = 4 + oneHeight + twoHeight;
                break;
            // The bottom row stretches to the measured height, so its height need not equal
            // twoWidth.
            case 5:
                rect.left = 0;
                rect.top = 4 * 2 + oneHeight + twoHeight;
                rect.right = twoWidth;
                rect.bottom = wholeHeight;
                break;
            case 6:
                rect.left = 4 + twoWidth;
                rect.top = 4 * 2 + oneHeight + twoHeight;
                rect.right = 4 + twoWidth * 2;
                rect.bottom = wholeHeight;
                break;
            case 7:
                rect.left = 4 * 2 + twoWidth * 2;
                rect.top = 4 * 2 + oneHeight + twoHeight;
                rect.right = wholeWidth;
                rect.bottom = wholeHeight;
                break;
            // Indexes outside 0 to 7 get an empty Rect with every edge at 0.
            default:
                break;

        }
        return rect;
    }
}
