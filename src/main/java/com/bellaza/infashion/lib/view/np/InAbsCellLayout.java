/*
 * Lays out up to nine child cells in a photo grid, taking each cell's position and size from a
 * table keyed by photo count rather than from the children. The constructor allocates LAYOUTS as
 * nine lists holding 1 to 9 LayoutInfo cells and converts the gap to pixels. onMeasure keeps the
 * default View width, gets the height from MeasureUtil.measure given the count, gap and table,
 * then measureChildren copies each cell into the matching child's LayoutParams and measures the
 * child exactly. onLayout places every child at the x, y, width and height stored in those params.
 * mMaxCount selects the table entry and also caps how many cells addCell(View) accepts.
 */
package com.bellaza.infashion.lib.view.np;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class InAbsCellLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final float RATIO_3X4 = 1.3333334f;
    protected static final float RATIO_1X1_5 = 0.633333f;
    protected static final float RATIO_4X3 = 0.75f;
    protected static final int DEFAULT_GAP = 4;
    /**
     * The constructor replaces this with DEFAULT_GAP dp in whole pixels, truncated by the cast:
     * density 2.625 gives 10.5, stored as 10.
     */
    protected int mGap = 4;

    protected int[] mTmp = new int[2];
    protected Rect mRect = new Rect();

    /**
     * Must stay between 1 and 9, because LAYOUTS.get(mMaxCount - 1) has only indices 0 to 8 and
     * throws outside them; only measureChildren tolerates 0 or less, by returning early.
     */
    protected int mMaxCount = 9;

    /**
     * One cell rectangle in pixels, relative to this layout's top-left corner; measureChildren
     * copies it into a child's params. The constructor leaves all four fields at zero.
     */
    public static class LayoutInfo {
        public int x;
        public int y;
        public int w;
        public int h;

        protected LayoutInfo() {
        }
    }

    /**
     * Indexed by photo count minus one: entry 2 holds the three cells used when mMaxCount is 3.
     * The lists and cells are created once in the constructor and are read in place afterwards, so
     * readers see whatever values they hold at that moment.
     */
    protected final List<List<LayoutInfo>> LAYOUTS = new ArrayList<List<LayoutInfo>>();

    public InAbsCellLayout(Context context) {
        this(context, null);
    }

    public InAbsCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // layout for i + 1 photos holds i + 1 cells
        for (int i = 0; i < 9; i++) {
            List<LayoutInfo> singelLayoutList = new ArrayList<LayoutInfo>();
            for (int j = 0; j < (i + 1); j++) {
                LayoutInfo info = new LayoutInfo();
                singelLayoutList.add(info);
            }
            LAYOUTS.add(singelLayoutList);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mGap = (int)(dm.density * DEFAULT_GAP);
    }

    /**
     * The count is stored without a range check; a value above 9 makes the next LAYOUTS lookup
     * throw, as described for mMaxCount.
     */
    public void setPhotoCount(int photoCount) {
        if (PatchProxy.isSupport(new Object[]{photoCount}, this, changeQuickRedirect, false, 12788, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoCount}, this, changeQuickRedirect, false, 12788, new Class[]{int.class}, Void.TYPE);
            return;
        }
        this.mMaxCount = photoCount;
        // Asks for a new measure up the tree, so the new count applies on the next pass.
        requestLayout();
    }

    /**
     * Returns {w, h} of one cell in the current layout; childIndex must be below mMaxCount. With
     * mMaxCount 4, childIndex 2 reads LAYOUTS.get(3).get(2), while childIndex 4 throws.
     */
    public int[] getChildWidthAndHeight(int childIndex) {
        if (PatchProxy.isSupport(new Object[]{childIndex}, this, changeQuickRedirect, false, 12789, new Class[]{int.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{childIndex}, this, changeQuickRedirect, false, 12789, new Class[]{int.class}, int[].class);
        }
        int[] result = new int[2];
        LayoutInfo info = LAYOUTS.get(mMaxCount - 1).get(childIndex);
        result[0] = info.w;
        result[1] = info.h;
        return result;
    }

    @SuppressLint("WrongCall")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12790, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12790, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Only the width from this default measurement is kept; the default height is just passed
        // on to MeasureUtil.measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This call receives LAYOUTS before measureChildren reads cells from it, so these two
        // steps must stay in this order.
        int height = MeasureUtil.measure(this, mMaxCount, getMeasuredWidth(),
                getMeasuredHeight(), mGap, LAYOUTS);

        setMeasuredDimension(getMeasuredWidth(), height);

        measureChildren();

        ULog.d("onmeasure", height);
    }

    public void measureChildren() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12791, new Class[0], Void.TYPE);
            return;
        }
        if (mMaxCount <= 0) {
            return;
        }
        int childCount = getChildCount();
        // Children past mMaxCount are neither positioned nor measured: with 5 children and
        // mMaxCount 3, only children 0 to 2 get cells from LAYOUTS.get(2).
        if (childCount > mMaxCount) {
            childCount = mMaxCount;
        }

        List<LayoutInfo> sigleLayoutInfos = LAYOUTS.get(mMaxCount - 1);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A GONE child keeps its old params and is not measured, but it still uses up its cell
            // index, so a GONE child at index 1 leaves cell 1 empty.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutInfo info = sigleLayoutInfos.get(i);

            // This cast needs each child to carry this class's LayoutParams, which is why addCell
            // converts other params through generateLayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.x = info.x;
            lp.y = info.y;
            // This overwrites WRAP_CONTENT or any XML size with the cell's pixel size; the w and h
            // fields keep the values the params were created with.
            lp.width = info.w;
            lp.height = info.h;

            ULog.d("measureChildren", "lp width", lp.width, "height", lp.height);
            ULog.d("measureChildren", "lp x", lp.x, "y", lp.y);

            measureChild(child);

            // Set only while still unassigned; onLayout overwrites position with the child index
            // on every layout pass anyway.
            if (lp.position == Integer.MIN_VALUE) {
                lp.position = i;
            }
        }
    }

    /**
     * Takes mode before size, the reverse of the (size, mode) order of
     * MeasureSpec.makeMeasureSpec.
     */
    public final int makeSpecSize(int mode, int size) {
        if (PatchProxy.isSupport(new Object[]{mode, size}, this, changeQuickRedirect, false, 12792, new Class[]{int.class, int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mode, size}, this, changeQuickRedirect, false, 12792, new Class[]{int.class, int.class}, Integer.TYPE)).intValue();
        }
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    /**
     * Measures the child at exactly lp.width by lp.height, so it must run after measureChildren
     * has written pixel sizes into them.
     */
    public void measureChild(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 12793, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 12793, new Class[]{View.class}, Void.TYPE);
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();

        int widthSpec = makeSpecSize(MeasureSpec.EXACTLY, lp.width);
        int heightSpec = makeSpecSize(MeasureSpec.EXACTLY, lp.height);

        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 12794, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 12794, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // l, t, r and b go unused because child.layout takes coordinates relative to this view: a
        // cell at x 0, y 130 that is 120 by 120 is placed at (0, 130, 120, 250). The loop covers
        // every child, not only the first mMaxCount, and sets each child's position to its current
        // index.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.position = i;

            int x = lp.x;
            int y = lp.y;

            child.layout(x, y, x + lp.width, y + lp.height);
        }
    }

    public void addCell(View cell) {
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, 12795, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, 12795, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int childCount = getChildCount();
        // When the count reaches mMaxCount, the cell is dropped without notice. Otherwise it is
        // appended after the existing children.
        if (childCount >= mMaxCount) {
            return;
        }
        ViewGroup.LayoutParams lp = cell.getLayoutParams();
        if (lp == null) {
            // A cell without params gets WRAP_CONTENT ones, and params of another class are
            // converted, so the cast in measureChildren succeeds.
            addView(cell, childCount, generateDefaultLayoutParams());
        } else {
            addView(cell, childCount, generateLayoutParams(lp));
        }
    }

    /**
     * Unlike addCell(View), this overload does not check mMaxCount and goes straight to addView.
     */
    public void addCell(View cell, LayoutParams lp) {
        if (PatchProxy.isSupport(new Object[]{cell, lp}, this, changeQuickRedirect, false, 12796, new Class[]{View.class, LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cell, lp}, this, changeQuickRedirect, false, 12796, new Class[]{View.class, LayoutParams.class}, Void.TYPE);
        } else {
            addView(cell, lp);
        }
    }


    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12797, new Class[0], LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12797, new Class[0], LayoutParams.class);
        }
        // measureChildren replaces these WRAP_CONTENT sizes with cell sizes before any child is
        // measured.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 12798, new Class[]{AttributeSet.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 12798, new Class[]{AttributeSet.class}, LayoutParams.class);
        }
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 12799, new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 12799, new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class);
        }
        return new LayoutParams(p);
    }

    /**
     * Per-child state: x and y are pixel offsets written by measureChildren and read by onLayout,
     * position is the child's index, and w and h hold the width and height the params were created
     * with.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Integer.MIN_VALUE marks position, x and y as not yet assigned; measureChildren tests
         * position against it.
         */
        public int position = Integer.MIN_VALUE;
        public int x = Integer.MIN_VALUE;
        public int y = Integer.MIN_VALUE;
        public int cellX;
        public int cellY;
        public int w;
        public int h;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.w = this.width;
            this.h = this.height;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            this.w = this.width;
            this.h = this.height;
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
            this.w = this.width;
            this.h = this.height;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12800, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12800, new Class[0], String.class);
            }
            // Prints width and height, which measureChildren overwrites with cell sizes, rather
            // than w and h.
            return new StringBuffer()
                .append("x : " + x + ", y : " + y + "\n")
                .append("cellX : " + cellX + ", cellY : " + cellY + "\n")
                .append("width : " + width + ", height : " + height + "\n")
                .toString();
        }
    }
}
