/*
 * Tests whether a point given in a parent's coordinates falls inside one of its children.
 * isParentTouchPointInChildView copies the point and shifts it into the child's local space with
 * transformPointToViewLocal. It then checks the point against the child's size with pointInView.
 * Each method first defers to PatchProxy when a redirect exists for its id.
 */
package com.bellaza.infashion.lib.util;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 判断父View中的某一坐标是否落在子View内
 *
 */
public class ViewUtil {
	/**
	 * Passed to every PatchProxy call in this class; no code in this class assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * description：判断坐标点是否在指定的childview中
	 * @param x	坐标X
	 * @param y	坐标Y
	 * @param parent	childview的父view
	 * @param child	需要判断是否点击所在的view
	 * @return
	 */
	public static boolean isParentTouchPointInChildView(float x, float y, ViewGroup parent, View child) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), parent, child}, null, changeQuickRedirect, true, 12258, new Class[]{float.class, float.class, ViewGroup.class, View.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), parent, child}, null, changeQuickRedirect, true, 12258, new Class[]{float.class, float.class, ViewGroup.class, View.class}, boolean.class);
        }
		// Working on a copy keeps the caller's x and y untouched by the in-place transform.
		final float[] localXY = new  float[] {x, y};

		transformPointToViewLocal(localXY, parent, child);

		return pointInView(localXY[0], localXY[1], child);
	}

	public static boolean pointInView(float localX, float localY, View view) {
        if (PatchProxy.isSupport(new Object[]{new Float(localX), new Float(localY), view}, null, changeQuickRedirect, true, 12259, new Class[]{float.class, float.class, View.class}, boolean.class)) {
           return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(localX), new Float(localY), view}, null, changeQuickRedirect, true, 12259, new Class[]{float.class, float.class, View.class}, boolean.class);
        }
        // Half-open range: for a child 100 wide, local x 0 is inside and local x 100 is not.
        return localX >= 0 && localX < (view.getRight() - view.getLeft())
                && localY >= 0 && localY < (view.getBottom() - view.getTop());
	}

	public static void transformPointToViewLocal(float[] pointXY, ViewGroup parent, View child) {
        if (PatchProxy.isSupport(new Object[]{pointXY, parent, child}, null, changeQuickRedirect, true, 12260, new Class[]{float[].class, ViewGroup.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pointXY, parent, child}, null, changeQuickRedirect, true, 12260, new Class[]{float[].class, ViewGroup.class, View.class}, void.class);
            return;
        }
        // Changes the array in place, applying only the parent's scroll and the child's left and
        // top; for example, y 120 with parent scrollY 30 and child top 100 gives local y 50.
        pointXY[0] += parent.getScrollX() - child.getLeft();
        pointXY[1] += parent.getScrollY() - child.getTop();
	}
}
