/*
 * Picks the cell layout for a number of items. Counts 1 through 9 map to the LayoutN class with
 * the same number. Every other count, including 0, negatives and anything above 9, falls back to
 * Layout1. Each call builds a new manager, so no instance is shared between callers.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LayoutManagerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SpliceLayoutManager getLayoutManagerByCount(int count) {
        // If PatchProxy reports a replacement for this method, that replacement's manager is
        // returned instead.
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 14074, new Class[]{int.class}, SpliceLayoutManager.class)) {
            return (SpliceLayoutManager) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 14074, new Class[]{int.class}, SpliceLayoutManager.class);
        }
        SpliceLayoutManager manager;
        switch (count) {
            case 1:
                manager = new Layout1();
                break;
            case 2:
                manager = new Layout2();
                break;
            case 3:
                manager = new Layout3();
                break;
            case 4:
                manager = new Layout4();
                break;
            case 5:
                manager = new Layout5();
                break;
            case 6:
                manager = new Layout6();
                break;
            case 7:
                manager = new Layout7();
                break;
            case 8:
                manager = new Layout8();
                break;
            case 9:
                manager = new Layout9();
                break;
            // Out-of-range counts end up here, so their cells are placed as Layout1 places them.
            default:
                manager = new Layout1();
                break;
        }
        return manager;
    }
}
