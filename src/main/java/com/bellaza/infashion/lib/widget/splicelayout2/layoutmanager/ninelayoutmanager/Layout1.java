/*
 * Layout manager for a single photo: it places the child at index 0 over the whole measured area
 * of the SpliceLayout.
 */
package com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout2.SpliceLayout;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Layout1 implements SpliceLayoutManager {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public Rect getRect(int index, SpliceLayout spliceLayout) {
		// When a Robust patch is registered, it supplies the Rect instead of the code below.
		if (PatchProxy.isSupport(new Object[]{new Integer(index), spliceLayout}, this, changeQuickRedirect, false,
				14065, new Class[]{int.class, SpliceLayout.class}, Rect.class)) {
			return (Rect) PatchProxy.accessDispatch(new Object[]{new Integer(index), spliceLayout}, this,
					changeQuickRedirect, false, 14065, new Class[]{int.class, SpliceLayout.class}, Rect.class);
		}
		// Any index other than 0 gets an all-zero Rect; in a 720x480 layout, index 0 gets (0, 0,
		// 720, 480) and index 1 gets (0, 0, 0, 0).
		Rect rect = new Rect();
		if (index == 0) {
			rect.left = 0;
			rect.top = 0;
			rect.right = spliceLayout.getMeasuredWidth();
			rect.bottom = spliceLayout.getMeasuredHeight();
		}
		return rect;
	}
}
