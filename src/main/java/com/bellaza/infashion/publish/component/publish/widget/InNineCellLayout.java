/*
 * Adds a single-photo mode to the cell layout. When the count is 1 and a positive desired size is
 * known, the height is rescaled so that size keeps its aspect ratio at the measured width, and the
 * one slot and child fill the whole view.
 */
package com.bellaza.infashion.publish.component.publish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class InNineCellLayout extends InAbsCellLayout {

	/** 期望的宽 	 */
	private int mDesiredWidth;

	/** 期望的高 */
	private int mDesiredHeight;

	public InNineCellLayout(Context context) {
		this(context, null);
	}

	public InNineCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhotoCount(int count, int desiredWidth, int desiredHeight) {
		this.mMaxCount = count;

		// Only the single-photo case stores the desired size. Other counts leave it unchanged and
		// defer to the base class, which also requests layout.
		if (mMaxCount == 1) {
			mDesiredWidth = desiredWidth;
			mDesiredHeight = desiredHeight;

			requestLayout();
		} else {
			super.setPhotoCount(count);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mMaxCount == 1 && mDesiredWidth > 0 && mDesiredHeight > 0) {
			int width = getMeasuredWidth();
			// For example, width 1080 with a desired 600 x 800 gives ratioW 1.8 and height 1440.
			float ratioW = (float) width * 1.0f / mDesiredWidth;
			int height = (int) (mDesiredHeight * ratioW);

			setMeasuredDimension(width, height);

			List<LayoutInfo> list = LAYOUTS.get(0);
			LayoutInfo info = list.get(0);
			info.x = info.y = 0;
			info.w = width;
			info.h = height;

			View child = getChildAt(0);
			if (child != null) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				lp.width = width;
				lp.height = height;
				lp.x = 0;
				lp.y = 0;

				measureChild(child);
			}
		}
	}
}
