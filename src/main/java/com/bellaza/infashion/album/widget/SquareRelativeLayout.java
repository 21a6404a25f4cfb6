/*
 * A RelativeLayout measured as a square whose side follows the width constraint, so a cell is as
 * tall as it is wide.
 */
package com.bellaza.infashion.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareRelativeLayout extends RelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	}

	/**
	 * Passing the width spec as the height spec gives the height the same mode and size: an exact
	 * 300px width yields an exact 300px height, and children are laid out in a 300 by 300 box.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 6892, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 6892, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// 修改为宽高一样
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
