/*
 * Lays children out on a grid of mCountX columns by mCountY rows, with every cell the same size
 * and cells separated by a pixel gap. onMeasure derives the cell size from the measured size minus
 * padding. It then forces each visible child to exactly that size and stores the child's pixel
 * origin in its LayoutParams, computed from cellX and cellY; onLayout only places each child at
 * that stored origin. addCell(View) fills cells in row-major order, so a child's index in the
 * group and its cell agree. Each method first offers its call to PatchProxy and skips its own body
 * when PatchProxy dispatches the call.
 */
package com.bellaza.infashion.lib.view.np;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class InAbsGridView extends ViewGroup{


    protected static final int DEFAULT_GAP = 4;

    /**
     * Static and shared by every instance; each method passes it to PatchProxy.isSupport, and when
     * that reports a redirect the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor replaces this raw default with DEFAULT_GAP scaled by screen density.
     */
    protected int mGap = DEFAULT_GAP;//gap可自己在外面设定,也可以由实现类在构造器里自己设定。注意：这里的单位都为像素。

    /**
     * Both must stay above zero, because computeChildWH divides by them and getXYByIndex takes a
     * remainder by mCountX.
     */
    protected int mCountX = 3, mCountY = 3;

    /**
     * Zero until the first measure, so any origin set before then falls on the padding corner.
     */
    protected int mCellWidth;

    protected int mCellHeight;


    /**
     * getXYByIndex returns this same array on every call, so a caller must read both values before
     * calling it again.
     */
    protected int[] mTmp = new int[2];//优化，避免频繁allocate new int[2]

    protected Point mPoint = new Point();//优化，避免频繁allocate new Point()

    /**
     * getXYByCellXY returns this same Rect each time, so its values change on the next call.
     */
    protected Rect mRect = new Rect();//优化，避免频繁allocate new Rect()




    public InAbsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With density 2.0 the gap becomes 8 px; with density 1.5 it becomes (int) 6.0 = 6 px.
        mGap = (int)(context.getResources().getDisplayMetrics().density * DEFAULT_GAP);
    }
    public InAbsGridView(Context context) {
        this(context, null);
    }

    /**
     * 自动完成设置X,Y
     * @param countX
     * @param countY
     * @param gap
     * 间隔
     */
    public void setCountXY(int countX, int countY, int gap) {

        if (PatchProxy.isSupport(new Object[]{new Integer(countX),new Integer(countY),new Integer(gap)}, this, changeQuickRedirect, false, 12801, new Class[]{int.class,int.class,int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(countX),new Integer(countY),new Integer(gap)}, this, changeQuickRedirect, false, 12801, new Class[]{int.class,int.class,int.class}, void.class);
            return;
        }
        // The gap is stored after the cell size is recomputed, so that cell size still uses the
        // previous gap until the next measure pass.
        setCountXY(countX, countY);
        this.mGap = gap;
    }

    //设置列数和行数，重新计算格子大小并请求布局
    public void setCountXY(int countX, int countY) {

        if (PatchProxy.isSupport(new Object[]{new Integer(countX),new Integer(countY)}, this, changeQuickRedirect, false, 12802, new Class[]{int.class,int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(countX),new Integer(countY)}, this, changeQuickRedirect, false, 12802, new Class[]{int.class,int.class}, void.class);
            return;
        }
        this.mCountX = countX;
        this.mCountY = countY;
        // computeChildWH reads the measured size, which is zero before the first measure; with gap
        // 8 and 3 columns that gives (0 - 16) / 3 = -5. requestLayout leads to onMeasure, which
        // recomputes the size from real dimensions.
        computeChildWH();
        requestLayout();
    }

    public void computeChildWH() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12803, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12803, new Class[0], void.class);
            return;
        }
        // Example: measured width 300, no padding, gap 4, 3 columns gives (300 - 8) / 3 = 97 after
        // integer division. The last column then ends at 2 * (97 + 4) + 97 = 299, leaving 1 px
        // unused on the right.
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        this.mCellWidth = (w - (mGap * (mCountX - 1))) / mCountX;
        this.mCellHeight = (h - (mGap * (mCountY - 1))) / mCountY;

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 12804, new Class[]{int.class,int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 12804, new Class[]{int.class,int.class}, void.class);
            return;
        }
        // super sets the measured dimension from the specs, and computeChildWH reads that value;
        // the cell size must be known before children are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeChildWH();
        measureChildren();
    }

    public void measureChildren() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12805, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12805, new Class[0], void.class);
            return;
        }
        int count = getChildCount();

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);
            // GONE children are not measured and keep their previous size and origin.
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams)child.getLayoutParams();
                // Whatever size a child asked for is replaced with the cell size.
                lp.width = mCellWidth;
                lp.height = mCellHeight;
                measureChild(child);
                // x and y follow cellX and cellY at the current cell size, also after a resize.
                setCellPosition(lp);//根据cellX,cellY设定位置
            }

        }

    }

    /**
     * Takes arguments as mode then size, the reverse of MeasureSpec.makeMeasureSpec.
     */
    public final int makeSpecSize(int mode, int size) {

        if (PatchProxy.isSupport(new Object[]{new Integer(mode),new Integer(size)}, this, changeQuickRedirect, false, 12806, new Class[]{int.class,int.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(mode),new Integer(size)}, this, changeQuickRedirect, false, 12806, new Class[]{int.class,int.class}, int.class)).intValue();
        }
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    public void measureChild(View child) {

        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 12807, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 12807, new Class[]{View.class}, void.class);
            return;
        }
        // EXACTLY forces the child to the cell size whatever its own preferences.
        child.measure(makeSpecSize(MeasureSpec.EXACTLY, mCellWidth), makeSpecSize(MeasureSpec.EXACTLY, mCellHeight));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (PatchProxy.isSupport(new Object[]{new Byte(changed?(byte) 1:(byte) 0),new Integer(l),new Integer(t),new Integer(r),new Integer(b)}, this, changeQuickRedirect, false, 12808, new Class[]{boolean.class,int.class,int.class,int.class,int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed?(byte) 1:(byte) 0),new Integer(l),new Integer(t),new Integer(r),new Integer(b)}, this, changeQuickRedirect, false, 12808, new Class[]{boolean.class,int.class,int.class,int.class,int.class}, void.class);
            return;
        }
        // l, t, r and b are not used; lp.x and lp.y already include padding and are relative to
        // this view.
        int count = getChildCount();
        for (int i = 0 ; i < count; i ++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            // Records the child's current index in the group on every layout pass.
            lp.position = i;
            int childL = lp.x;
            int childT = lp.y;
            // The width and height come from lp, which measureChildren set to the cell size.
            child.layout(childL, childT, childL + lp.width, childT + lp.height);
        }
    }

    //按顺序添加到下一个空格子，格子已满时不添加
    public void addCell(View child) {

        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 12809, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 12809, new Class[]{View.class}, void.class);
            return;
        }
        int count = getChildCount();
        // With a 3 by 3 grid the ninth child fills the last cell, and any later call returns
        // without adding.
        if (count >= mCountX * mCountY) {
            return;
        }

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        } else {
            // Always builds new params from the old ones. Only width and height carry over, so
            // margins and any earlier cellX or cellY are dropped and replaced below.
            lp = generateLayoutParams(lp);
        }
        ((LayoutParams) lp).width = mCellWidth;
        ((LayoutParams) lp).height = mCellHeight;

        // count is the next free index; with 3 columns the sixth child (count 5) goes to cellX 2,
        // cellY 1. The shared array is read immediately, before any other call can overwrite it.
        int[] xy = getXYByIndex(count);
        ((LayoutParams) lp).cellX = xy[0];
        ((LayoutParams) lp).cellY = xy[1];
        setCellPosition(((LayoutParams) lp));
        // Inserting at index count appends, which keeps each child's index equal to its row-major
        // cell index.
        addView(child, count, lp);

    }

    /**
     * lp is used as given; x and y are filled from its cellX and cellY at the next measure.
     */
    public void addCell(View view, LayoutParams lp) {

        if (PatchProxy.isSupport(new Object[]{view,lp}, this, changeQuickRedirect, false, 12810, new Class[]{View.class,LayoutParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view,lp}, this, changeQuickRedirect, false, 12810, new Class[]{View.class,LayoutParams.class}, void.class);
            return;
        }
        // No capacity check or cell assignment is made here. The caller must set cellX and cellY,
        // and measure overwrites width and height.
        addView(view, lp);
    }

    //根据cellX,cellY, 设定lp中的x,y
    public void setCellPosition(LayoutParams lp) {

        if (PatchProxy.isSupport(new Object[]{lp}, this, changeQuickRedirect, false, 12811, new Class[]{LayoutParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{lp}, this, changeQuickRedirect, false, 12811, new Class[]{LayoutParams.class}, void.class);
            return;
        }
        // Example: cellX 2, cell width 97, gap 4, left padding 10 gives 10 + 2 * 101 = 212.
        lp.x = getPaddingLeft() + lp.cellX * (mCellWidth + mGap);
        lp.y = getPaddingTop() + lp.cellY * (mCellHeight + mGap);
    }

    //根据格子坐标获取左上角xy的位置 (传入的cellX和cellY是第几排)
    public Rect getXYByCellXY(int cellX, int cellY) {

        if (PatchProxy.isSupport(new Object[]{new Integer(cellX),new Integer( cellY)}, this, changeQuickRedirect, false, 12812, new Class[]{int.class,int.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{new Integer(cellX),new Integer( cellY)}, this, changeQuickRedirect, false, 12812, new Class[]{int.class,int.class}, Rect.class);
        }
        // Uses the same arithmetic as setCellPosition and also fills the right and bottom edges.
        // The values go into the shared mRect.
        mRect.left = getPaddingLeft() + (mCellWidth + mGap) * cellX;
        mRect.top = getPaddingTop() + (mCellHeight + mGap) * cellY;
        mRect.right = mRect.left + mCellWidth;
        mRect.bottom = mRect.top +  mCellHeight;
        return mRect;
    }

    //根据index获得正在遍历的child的坐标
    //传入的index是第几个
    public int[] getXYByIndex(int index) {
        // Index 7 with 3 columns gives x 1, y 2. Nothing checks the result against mCountY, so an
        // index past the grid yields a row beyond the last one.
        int x = index % mCountX;
        int y = index / mCountX;

        mTmp[0] = x;
        mTmp[1] = y;
        return mTmp;
    }

    //通过格子坐标,得到第几个index(从0开始)
    public int getIndexByCellXY(int x, int y) {
        // Inverse of getXYByIndex: x 1, y 2 with 3 columns gives 7.
        return y * mCountX + x;
    }



    @Override
    public LayoutParams generateDefaultLayoutParams() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12813, new Class[0], LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12813, new Class[0], LayoutParams.class);
        }
        // addCell replaces these wrap sizes with the cell size before adding the child.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {

        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 12814, new Class[]{AttributeSet.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 12814, new Class[]{AttributeSet.class}, LayoutParams.class);
        }
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {

        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 12815, new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 12815, new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class);
        }
        return new LayoutParams(p);
    }


    /**
     * Extends MarginLayoutParams with the cell coordinates and the pixel origin that measure
     * computes and layout reads.
     */
    public static class LayoutParams extends MarginLayoutParams{

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Integer.MIN_VALUE marks an origin that setCellPosition has not yet filled.
         */
        public int x = Integer.MIN_VALUE;//子位置x
        public int y = Integer.MIN_VALUE;//子位置y
        public int cellX;//格相对于第几列
        public int cellY;//格相对于第几排
        /**
         * w and h copy width and height only at construction; measure later changes width and
         * height but not these copies.
         */
        public int w;
        public int h;

        /**
         * onLayout sets this to the child's index.
         */
        public int position = Integer.MIN_VALUE;//在子中的位置.

        public LayoutParams(int width, int height) {
            super(width, height);
            this.w = width;
            this.h = height;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.w = width;
            this.h = height;
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            this.w = width;
            this.h = height;
        }

        @Override
        public String toString() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12816, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12816, new Class[0], String.class);
            }
            StringBuffer sb = new StringBuffer();
            sb.append("x : " + x + ", y : " + y + "\n");
            sb.append("cellX : " + cellX + ", cellY : " + cellY +"\n");
            // Prints width and height, not the w and h copies.
            sb.append("width : " + width + ", height : " + height + "\n");
            return sb.toString();
        }
    }
}
