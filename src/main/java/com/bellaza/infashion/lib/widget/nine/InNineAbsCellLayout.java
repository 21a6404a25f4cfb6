/*
 * Lays out up to nine child views as photo cells in fixed slots, with the gap between them scaled
 * by screen density. The constructor builds one list of slot records for each count from 1 to 9.
 * onMeasure takes its width from the parent, gets the height from InNineMeasureUtil.measure, and
 * passes that helper the same slot lists. measureChildren then copies the slots for the current
 * count into each child's LayoutParams, and onLayout places the children from those values. Every
 * method first asks PatchProxy whether the call is redirected, and if so it returns the dispatched
 * result instead of running the body below.
 */
package com.bellaza.infashion.lib.widget.nine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class InNineAbsCellLayout extends ViewGroup {
	// 默认间隔
	protected static final int DEFAULT_GAP = 4;
	// 3:4
	protected static final float RATIO_3X4 = 4 / 3.0f;
	// 4:3
	protected static final float RATIO_4X3 = 3 / 4.0f;
	/**
	 * Ratio value used as given, with no label of its own.
	 */
	protected static final float RATIO_1X1_5 = 0.633333f;

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Replaced in the constructor by DEFAULT_GAP times density, with the fraction cut off. For
	 * example, a density of 2.0 gives 8 px and 1.5 gives 6 px.
	 */
	protected int mGap = DEFAULT_GAP;
	/**
	 * Scratch objects held by this layout. Nothing in this class reads them.
	 */
	protected int[] mTmp = new int[2];
	protected Rect mRect = new Rect();

	/**
	 * Current photo count. It selects the slot list at index mMaxCount - 1, so the lookups below
	 * need it to be between 1 and 9.
	 */
	protected int mMaxCount = 9;

	/**
	 * Entry k holds k + 1 slot records. For example, entry 0 serves one photo and entry 8 serves
	 * nine.
	 */
	protected final List<List<LayoutInfo>> LAYOUTS = new ArrayList<List<LayoutInfo>>();

	public InNineAbsCellLayout(Context context) {
		this(context, null);
	}

	public InNineAbsCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 为 1..9 张图各准备一组布局信息
		for (int i = 0; i < 9; i++) {
			List<LayoutInfo> infos = new ArrayList<LayoutInfo>();
			for (int j = 0; j < i + 1; j++) {
				infos.add(new LayoutInfo());
			}
			LAYOUTS.add(infos);
		}

		float density = context.getResources().getDisplayMetrics().density;
		mGap = (int) (DEFAULT_GAP * density);
	}
	
	/**
	 * 获取ChildView的静态方式宽高
	 */
	public int[] getChildWidthAndHeight(int pos) {
		if (PatchProxy.isSupport(new Object[] { pos }, this, changeQuickRedirect, false, 13518, new Class[] { int.class }, int[].class)) {
			return (int[]) PatchProxy.accessDispatch(new Object[] { pos }, this, changeQuickRedirect, false, 13518, new Class[] { int.class }, int[].class);
		} else {
			int[] whs = new int[] { 0, 0 };
			// Needs mMaxCount from 1 to 9 and pos below mMaxCount, or the list lookup throws. The
			// size is only meaningful once a measure pass has filled the slots.
			LayoutInfo info = LAYOUTS.get(mMaxCount - 1).get(pos);
			whs[0] = info.w;
			whs[1] = info.h;
			return whs;
		}
	}

	/**
	 * 设置图片数
	 */
	public void setPhotoCount(int count) {
		if (PatchProxy.isSupport(new Object[] { count }, this, changeQuickRedirect, false, 13519, new Class[] { int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { count }, this, changeQuickRedirect, false, 13519, new Class[] { int.class }, void.class);
		} else {
			// Not range-checked here. The new count takes effect on the next measure pass, which
			// forceLayout marks this view to run.
			mMaxCount = count;
			forceLayout();
		}
	}

	@SuppressLint("WrongCall")
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[] { widthMeasureSpec, heightMeasureSpec }, this, changeQuickRedirect, false, 13520, new Class[] { int.class, int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { widthMeasureSpec, heightMeasureSpec }, this, changeQuickRedirect, false, 13520, new Class[] { int.class, int.class }, void.class);
		} else {
			// Sets the measured width (and a provisional height) from the parent's specs. Only the
			// width is kept.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// The helper gets the slot lists along with the count, width and gap. Its returned
			// height replaces the one super produced.
			int height = InNineMeasureUtil.measure(InNineAbsCellLayout.this, mMaxCount, getMeasuredWidth(), getMeasuredHeight(), mGap, LAYOUTS);

			setMeasuredDimension(getMeasuredWidth(), height);

			// Runs after the height is set, so children get the slots prepared for this pass.
			measureChildren();
		}
	}

	public void measureChildren() {
		if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 13521, new Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 13521, new Class[] {  }, void.class);
		} else {
			// A count of 0 or less leaves every child's params untouched.
			if (mMaxCount > 0) {
				int count = getChildCount();
				// Children past the photo count get no slot and keep their previous params.
				count = count > mMaxCount ? mMaxCount : count;

				List<LayoutInfo> infoList = LAYOUTS.get(mMaxCount - 1);

				for (int i = 0; i < count; i++) {
					View cv = getChildAt(i);
					// A GONE child still uses up slot i. For example, if child 1 is GONE, child 2
					// still takes slot 2 rather than slot 1.
					if (cv.getVisibility() == GONE)
						continue;
					LayoutInfo info = infoList.get(i);
					LayoutParams lp = (LayoutParams) cv.getLayoutParams();
					lp.x = info.x;
					lp.y = info.y;
					// These overwrite the standard width and height. The w and h fields in
					// LayoutParams keep their construction-time values.
					lp.width = info.w;
					lp.height = info.h;
					measureChild(cv);
					// Records the index only the first time. onLayout rewrites it on every layout
					// pass anyway.
					if (lp.position == Integer.MIN_VALUE) {
						lp.position = i;
					}
				}
			}
		}
	}

	/**
	 * One slot: its offset inside this layout (x, y) and its size (w, h) in pixels.
	 */
	public static class LayoutInfo {

		int x;
		int y;

		int w;
		int h;

		public void setPositionAndSize(int x, int y, int w, int h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
	}

	/**
	 * 获取实际高度
	 */
	public int getActureHeight() {
		if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 13522, new Class[] {  }, int.class)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 13522, new Class[] {  }, int.class)).intValue();
		} else {
			// Uses the measured width and height, so the result reflects the latest measure pass.
			// Unlike onMeasure, it passes no slot lists.
			return InNineMeasureUtil.measureOnly(this, mMaxCount, getMeasuredWidth(), getMeasuredHeight(), mGap);
		}
	}

	public final int makeSpecSize(int mode, int size) {
		if (PatchProxy.isSupport(new Object[] { mode, size }, this, changeQuickRedirect, false, 13523, new Class[] { int.class, int.class }, int.class)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] { mode, size }, this, changeQuickRedirect, false, 13523, new Class[] { int.class, int.class }, int.class)).intValue();
		} else {
			// The arguments are swapped on purpose: this method takes the mode first, while
			// MeasureSpec.makeMeasureSpec takes the size first.
			return MeasureSpec.makeMeasureSpec(size, mode);
		}
	}

	public void measureChild(View child) {
		if (PatchProxy.isSupport(new Object[] { child }, this, changeQuickRedirect, false, 13524, new Class[] { View.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { child }, this, changeQuickRedirect, false, 13524, new Class[] { View.class }, void.class);
		} else {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Forces the child to exactly the slot size. The params have to be copied from a slot
			// first, or WRAP_CONTENT (-2) would be passed as a size.
			int ws = makeSpecSize(MeasureSpec.EXACTLY, lp.width);
			int hs = makeSpecSize(MeasureSpec.EXACTLY, lp.height);
			child.measure(ws, hs);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (PatchProxy.isSupport(new Object[] { changed ? (byte) 1 : (byte) 0, l, t, r, b }, this, changeQuickRedirect, false, 13525, new Class[] { boolean.class, int.class, int.class, int.class, int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { changed ? (byte) 1 : (byte) 0, l, t, r, b }, this, changeQuickRedirect, false, 13525, new Class[] { boolean.class, int.class, int.class, int.class, int.class }, void.class);
		} else {
			int count = getChildCount();
			LayoutParams lp = null;

			for (int i = 0; i < count; i++) {
				View cv = getChildAt(i);
				lp = (LayoutParams) cv.getLayoutParams();
				// Rewrites position with the current child index on every pass.
				lp.position = i;
				int left = lp.x;
				int top = lp.y;
				// Child coordinates are relative to this layout, so l and t are not needed. This
				// loop covers every child, including GONE ones and those past the photo count.
				cv.layout(left, top, left + lp.width, top + lp.height);
			}
		}
	}

	public void addCell(View child) {
		if (PatchProxy.isSupport(new Object[] { child }, this, changeQuickRedirect, false, 13526, new Class[] { View.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { child }, this, changeQuickRedirect, false, 13526, new Class[] { View.class }, void.class);
		} else {
			// The new child is appended at the end, so its index equals the current child count.
			int childPid = getChildCount();
			// Once the photo count is reached, extra cells are silently dropped.
			if (childPid >= mMaxCount)
				return;
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			LayoutParams _lp = null;
			if (lp == null) {
				_lp = generateDefaultLayoutParams();
			} else {
				// Converts foreign params so that the later casts to this class's LayoutParams
				// succeed.
				_lp = generateLayoutParams(lp);
			}

			addView(child, childPid, _lp);
		}
	}

	public void addCell(View child, LayoutParams lp) {
		if (PatchProxy.isSupport(new Object[] { child, lp }, this, changeQuickRedirect, false, 13527, new Class[] { View.class, LayoutParams.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { child, lp }, this, changeQuickRedirect, false, 13527, new Class[] { View.class, LayoutParams.class }, void.class);
		} else {
			// Unlike the single-argument version, this one does not check the photo count.
			addView(child, lp);
		}
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 13528, new Class[] {  }, LayoutParams.class)) {
			return (LayoutParams) PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 13528, new Class[] {  }, LayoutParams.class);
		} else {
			// Both sizes start as WRAP_CONTENT until measureChildren copies a slot's pixel size
			// into them.
			return new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		if (PatchProxy.isSupport(new Object[] { attrs }, this, changeQuickRedirect, false, 13529, new Class[] { AttributeSet.class }, LayoutParams.class)) {
			return (LayoutParams) PatchProxy.accessDispatch(new Object[] { attrs }, this, changeQuickRedirect, false, 13529, new Class[] { AttributeSet.class }, LayoutParams.class);
		} else {
			return new LayoutParams(getContext(), attrs);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		if (PatchProxy.isSupport(new Object[] { p }, this, changeQuickRedirect, false, 13530, new Class[] { ViewGroup.LayoutParams.class }, LayoutParams.class)) {
			return (LayoutParams) PatchProxy.accessDispatch(new Object[] { p }, this, changeQuickRedirect, false, 13530, new Class[] { ViewGroup.LayoutParams.class }, LayoutParams.class);
		} else {
			return new LayoutParams(p);
		}
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public static ChangeQuickRedirect changeQuickRedirect;
		public int cellX;

		public int cellY;

		/**
		 * Integer.MIN_VALUE marks position, x and y as not yet assigned.
		 */
		public int position = Integer.MIN_VALUE;
		public int x = Integer.MIN_VALUE;
		public int y = Integer.MIN_VALUE;

		/**
		 * Copied from width and height only when the params are constructed. Later measure passes
		 * do not update them.
		 */
		public int w;
		public int h;

		public LayoutParams(int width, int height) {
			super(width, height);
			this.w = width;
			this.h = height;
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			this.w = this.width;
			this.h = this.height;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			this.w = this.width;
			this.h = this.height;
		}

		@Override
		public String toString() {
			if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 13531, new Class[] {  }, String.class)) {
				return (String) PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, 13531, new Class[] {  }, String.class);
			} else {
				// Reports x, y, the cell coordinates and the standard width and height, but not
				// position, w or h.
				return new StringBuffer()
						.append("x : " + x + ", y : " + y + "\n")
						.append("cellX : " + cellX + ", cellY : " + cellY + "\n")
						.append("width : " + width + ", height : " + height + "\n")
						.toString();
			}
		}
	}
}
