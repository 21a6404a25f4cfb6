/*
 * A SpliceLayout whose child arrangement comes from a layout manager chosen by photo count.
 * getLayoutManager hands the count to LayoutManagerFactory, so the placement rules live in
 * managers such as Layout1. getContentViewsDrawableRects reads the current children and turns each
 * photo cell into a screen rectangle.
 */
package com.bellaza.infashion.lib.widget.splicelayout2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.SpliceLayoutManager;
import com.bellaza.infashion.lib.widget.splicelayout2.layoutmanager.ninelayoutmanager.LayoutManagerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class NinePicLayout extends SpliceLayout {

	public static ChangeQuickRedirect changeQuickRedirect;

	public NinePicLayout(Context context) {
		super(context);
	}

	public NinePicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NinePicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public SpliceLayoutManager getLayoutManager(int photoCount) {
		// If a Robust patch is registered for this method, PatchProxy runs it, and its result
		// replaces the factory lookup.
		if (PatchProxy.isSupport(new Object[]{new Integer(photoCount)}, this, changeQuickRedirect, false, 14057,
				new Class[]{int.class}, SpliceLayoutManager.class)) {
			return (SpliceLayoutManager) PatchProxy.accessDispatch(new Object[]{new Integer(photoCount)}, this,
					changeQuickRedirect, false, 14057, new Class[]{int.class}, SpliceLayoutManager.class);
		}
		return LayoutManagerFactory.getLayoutManagerByCount(photoCount);
	}

	/**
	 * 获取当前图片在屏幕上的区域，没有子view时返回null
	 */
	public List<Rect> getContentViewsDrawableRects() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14058, new Class[0], List.class)) {
			return (List<Rect>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14058,
					new Class[0], List.class);
		}
		int childCount = getChildCount();
		if (childCount <= 0) {
			return null;
		}
		// Children that are not FriendCardPhotoCell are skipped, so a layout with children but no
		// photo cells returns an empty list rather than null.
		List<Rect> rectList = new LinkedList<Rect>();
		for (int i = 0; i < childCount; i++) {
			final View view = getChildAt(i);
			if (view != null && view instanceof FriendCardPhotoCell) {
				Rect rect = new Rect();
				int[] locations = new int[2];
				view.getLocationOnScreen(locations);
				rect.left = locations[0];
				rect.top = locations[1];
				// The edges come from the on-screen origin plus the measured size, so the values
				// mean something only after a measure pass; for example, origin (40, 300) with a
				// 200x150 measure gives Rect(40, 300, 240, 450).
				rect.right = locations[0] + view.getMeasuredWidth();
				rect.bottom = locations[1] + view.getMeasuredHeight();
				rectList.add(rect);
			}
		}
		return rectList;
	}

}
