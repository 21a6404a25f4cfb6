/*
 * Lays out children in a fixed grid of equal cells: mCountX columns by mCountY rows, with mGap
 * pixels between cells and the padding around them. onMeasure derives the cell size from the
 * measured size, then measures each visible child at exactly that size. onLayout places each child
 * at the pixel x, y stored in its LayoutParams and records its child index there. addCell fills
 * cells in row-major order, turning the index into a column and row and then into pixels. The mTmp
 * and mRect buffers are reused, so an array or rect returned by one call is overwritten by the
 * next.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsCellLayout extends ViewGroup {
    protected int mCellWidth;
    protected int mCellHeight;
    protected int mCountX = 3;          // 默认3列
    protected int mCountY = 3;          // 默认3行
    protected int mGap = 10;            // 默认格间距
    protected int[] mTmp = new int[2];  // 临时变量，不可在多线程中使用
    protected Point mPoint = new Point();
    protected Rect mRect = new Rect();

    public AbsCellLayout(Context context) {
        this(context, null);
    }

    /**
     * The gap starts equal to the left padding, so gaps and outer padding match unless the
     * three-argument setCountXY changes the gap.
     */
    public AbsCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 默认格间距取左padding
        mGap = getPaddingLeft();
    }

    /**
     * 设置布局XY值和格间距
     *
     * @param countX
     * @param countY
     * @param gap
     */
    public void setCountXY(int countX, int countY, int gap) {
        // The two-argument form runs first because it resets mGap to the left padding. The gap is
        // set afterwards and the cell size is recomputed with it. The layout already requested
        // there will measure again with the new gap.
        setCountXY(countX, countY);
        mGap = gap;
        computeChildWH();
    }

    /**
     * 设置布局XY值
     *
     * @param countX 列数
     * @param countY 行数
     */
    public void setCountXY(int countX, int countY) {
        // Discards any gap set earlier and falls back to the left padding.
        mGap = getPaddingLeft();
        mCountX = countX;
        mCountY = countY;
        computeChildWH();
        requestLayout();
    }

    /**
     * 计算每个child长宽，没有处理边界
     */
    protected void computeChildWH() {
        // 下面的值需在子view测量和布局时准确
        int realWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int realHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Example: measured width 320 with 10px padding on each side gives realWidth 300. With 3
        // columns and gap 10, cellWidth = (300 - 20) / 3 = 93, and integer division drops the
        // remainder. A count of 0 throws ArithmeticException.
        mCellWidth = (realWidth - mGap * (mCountX - 1)) / mCountX;
        mCellHeight = (realHeight - mGap * (mCountY - 1)) / mCountY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 可重新设置大小，目前延用父类处理方式
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cell size depends on the size super.onMeasure just set, so it must be computed after
        // that call and before children are measured.
        computeChildWH();
        measureChildren();
    }

    /**
     * 测量每个子view
     */
    protected void measureChildren() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            // GONE children keep their previous size and position.
            if (child.getVisibility() == GONE) continue;

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The child's requested size is overwritten with the cell size.
            lp.width = mCellWidth;
            lp.height = mCellHeight;
            measureChild(child);

            // position is MIN_VALUE only until the first onLayout assigns it. Pixel x, y are
            // therefore derived from cellX, cellY only once per new child, and later values
            // written into x, y are kept.
            if (lp.position == Integer.MIN_VALUE) {
                setCellPosition(lp);
            }
        }
    }

    /**
     * Arguments are (mode, size), the reverse of MeasureSpec.makeMeasureSpec.
     */
    protected final int makeSpecSize(int spec, int size) {
        return MeasureSpec.makeMeasureSpec(size, spec);
    }

    /**
     * 测量单个view
     *
     * @param child
     */
    protected void measureChild(View child) {
        // EXACTLY in both directions makes the child one cell in size, whatever it asks for.
        child.measure(makeSpecSize(MeasureSpec.EXACTLY, mCellWidth),
                makeSpecSize(MeasureSpec.EXACTLY, mCellHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // 设置position值，方便后面使用
            lp.position = i;

            // Placement reads only the stored pixel x, y. A change to cellX or cellY shows up only
            // once x, y are updated as well.
            int left = lp.x;
            int top = lp.y;
            child.layout(left, top, left + lp.width, top + lp.height);
        }
    }

    /**
     * 添加Cell
     *
     * @param view
     */
    public void addCell(View view) {
        int index = getChildCount();
        // Returns without adding once all mCountX*mCountY cells are filled. For example, a 3x3
        // grid takes 9 cells and drops the tenth.
        if (index == mCountX * mCountY) return;

        LayoutParams lp;
        // Either way, the width and height in the new params are replaced by the cell size below.
        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else {
            lp = generateLayoutParams(vlp);
        }
        lp.width = mCellWidth;
        lp.height = mCellHeight;

        // mTmp must be read at once, because the next getXYByIndex call overwrites it.
        int[] tmp = getXYByIndex(index);
        lp.cellX = tmp[0];
        lp.cellY = tmp[1];

        // 设置位置
        setCellPosition(lp);

        // Inserting at getChildCount() appends the view, so child order matches row-major cell
        // order when cells are added this way.
        addView(view, index, lp);
    }

    /**
     * 添加Cell
     *
     * @param view
     * @param lp
     */
    public void addCell(View view, LayoutParams lp) {
        // Uses lp as given: cellX, cellY and x, y must already be set, and the capacity check of
        // the other addCell does not apply.
        addView(view, lp);
    }

    /**
     * 通过cell的X,Y值度量出子view最终位置xy
     *
     * @param lp
     */
    protected void setCellPosition(LayoutParams lp) {
        // Example: padding 10, cell width 93, gap 10 and cellX 2 give x = 10 + 2 * 103 = 216.
        lp.x = getPaddingLeft() + lp.cellX * (mCellWidth + mGap);
        lp.y = getPaddingTop() + lp.cellY * (mCellHeight + mGap);
    }

    /**
     * Returns the shared mRect, which every call overwrites, so use or copy it before calling
     * again.
     */
    protected Rect getXYByCellXY(int x, int y) {
        mRect.left = getPaddingLeft() + (mCellWidth + mGap) * x;
        mRect.top = getPaddingTop() + (mCellHeight + mGap) * y;
        mRect.right = mRect.left + mCellWidth;
        mRect.bottom = mRect.top + mCellHeight;

        return mRect;
    }

    /**
     * 通过位置获取cell的XY值
     *
     * @param index
     * @return
     */
    protected int[] getXYByIndex(int index) {
        // Row-major order: with 3 columns, index 4 gives column 1, row 1.
        int x = index % mCountX;
        int y = index / mCountX;
        mTmp[0] = x;
        mTmp[1] = y;

        return mTmp;
    }

    /**
     * 通过cell的XY值获取位置
     *
     * @param x
     * @param y
     * @return
     */
    protected int getIndexByCellXY(int x, int y) {
        // The inverse of getXYByIndex: column 1, row 1 with 3 columns gives 3 * 1 + 1 = 4.
        return mCountX * y + x;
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

    /**
     * 扩展ViewGroup.LayoutParams层以此增加X,Y等属性
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * 在布局中位置
         */
        public int position = Integer.MIN_VALUE;
        /**
         * 绝对位置XY，相对于parent
         */
        public int x = Integer.MIN_VALUE;
        public int y = Integer.MIN_VALUE;
        /**
         * cell在布局中的列、行坐标
         */
        public int cellX;
        public int cellY;
        /**
         * 宽高
         */
        public int w;
        public int h;

        /**
         * w and h record the width and height requested at construction. Cell sizing later
         * overwrites width and height but not w and h.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            w = width;
            h = height;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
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
