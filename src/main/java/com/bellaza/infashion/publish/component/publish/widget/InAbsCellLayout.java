/*
 * Lays out up to nine child cells in fixed slots. onMeasure passes the photo count, measured
 * width, gap and LAYOUTS to MeasureUtil.measure and uses the result as the height. measureChildren
 * then copies the slot geometry that LAYOUTS holds for the current count into each child's
 * LayoutParams and measures the child exactly at that size. onLayout places each child at the x
 * and y stored in its params, so a measure pass must come before layout. setPhotoCount chooses
 * which slot list is used, and addCell stops adding cells once that count is reached.
 */
package com.bellaza.infashion.publish.component.publish.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class InAbsCellLayout extends ViewGroup {

	/** 屏幕的默认间隙 */
	protected static final int DEFAULT_GAP = 4;

	/** 屏幕的默认间隙 */
	protected int mGap = DEFAULT_GAP;

	protected int[] mTmp = new int[2];

	protected Rect mRect = new Rect();

	/** 支持最大照片数量 	 */
	protected int mMaxCount = 1;

	/**
	 * One slot list per photo count. Entry n holds n + 1 slots, built in the constructor for
	 * counts 1 to 9, so any count outside that range makes LAYOUTS.get(mMaxCount - 1) throw.
	 */
	protected final List<List<LayoutInfo>> LAYOUTS = new ArrayList<List<LayoutInfo>>();

	/**
	 * The .0f divisor forces float division; with two ints, 4 / 3 would give 1.
	 */
	protected static final float RATIO_3X4 = 4 / 3.0f;

	protected static final float RATIO_4X3 = 3 / 4.0f;

	protected static final float RATIO_1X1_5 = 0.633333f;

	public InAbsCellLayout(Context context) {
		this(context, null);
	}

	public InAbsCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		for (int i = 0; i < 9; i++) {
			List<LayoutInfo> list = new ArrayList<LayoutInfo>();
			for (int j = 0; j < i + 1; j++) {
				LayoutInfo info = new LayoutInfo();
				list.add(info);
			}
			LAYOUTS.add(list);
		}

		final float density = context.getResources().getDisplayMetrics().density;
		// Converts the 4 dp gap to pixels. For example, density 2.0 gives 8 px and 3.0 gives 12
		// px; the cast drops any fraction.
		mGap = (int) (DEFAULT_GAP * density);
	}

	public void setPhotoCount(int count) {
		mMaxCount = count;
		// Asks for a new measure up the tree, so the new count applies on the next pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int height = MeasureUtil.measure(this, mMaxCount, getMeasuredWidth(), getMeasuredHeight(), mGap, LAYOUTS);
		setMeasuredDimension(getMeasuredWidth(), height);

		measureChildren();
	}

	protected void measureChildren() {
		final int size = getChildCount();
		// Child i always takes slot i, so a GONE child still uses up its slot, and more children
		// than mMaxCount makes list.get(i) throw.
		final List<LayoutInfo> list = LAYOUTS.get(mMaxCount - 1);
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			LayoutInfo info = list.get(i);

			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.x = info.x;
			lp.y = info.y;
			lp.width = info.w;
			lp.height = info.h;

			measureChild(child);

			// position is set only on the first measure; onLayout overwrites it with the current
			// index on every pass.
			if (lp.position == Integer.MIN_VALUE) {
				lp.position = i;
			}
		}
	}

	/**
	 * Takes the mode first and the size second, the reverse order of MeasureSpec.makeMeasureSpec.
	 */
	protected final int makeSpecSize(int spec, int size) {
		return MeasureSpec.makeMeasureSpec(size, spec);
	}

	protected void measureChild(View child) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		child.measure(makeSpecSize(MeasureSpec.EXACTLY, lp.width), makeSpecSize(MeasureSpec.EXACTLY, lp.height));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int size = getChildCount();
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);

			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.position = i;
			int left = lp.x;
			int top = lp.y;
			child.layout(left, top, left + lp.width, top + lp.height);
		}
	}

	public void addCell(View view) {
		int index = getChildCount();
		// Once the child count equals mMaxCount the view is not added; the two-argument overload
		// below adds without this check.
		if (index != mMaxCount) {
			ViewGroup.LayoutParams vlp = view.getLayoutParams();
			LayoutParams lp;
			if (vlp == null) {
				lp = generateDefaultLayoutParams();
			} else {
				lp = generateLayoutParams(vlp);
			}
			addView(view, index, lp);
		}
	}

	public void addCell(View view, LayoutParams lp) {
		addView(view, lp);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	protected static class LayoutInfo {
		int h;
		int w;
		int x;
		int y;
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		/** x 	 */
		public int x = Integer.MIN_VALUE;

		/** y 	 */
		public int y = Integer.MIN_VALUE;

		/** 当前view的位置 	 */
		public int position = Integer.MIN_VALUE;

		/** 当前view的cell横坐标 	 */
		public int cellX;

		/** 当前view的cell纵坐标	 */
		public int cellY;

		/** 当前view的宽度	 */
		public int w;

		/** 当前view的高度 	 */
		public int h;

		public LayoutParams(int width, int height) {
			super(width, height);
			// w and h copy width and height only here, so the width and height that
			// measureChildren assigns later are not reflected in them.
			w = width;
			h = height;
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

			w = width;
			h = height;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);

			w = width;
			h = height;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("x : " + x + ", y : " + y + "\n");
			sb.append("cellX : " + cellX + ", cellY : " + cellY + "\n");
			sb.append("width : " + width + ", height : " + height + "\n");
			return sb.toString();
		}
	}
}
