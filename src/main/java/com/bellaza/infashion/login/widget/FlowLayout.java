/*
 * Places children in rows that wrap when the next child, margins included, would pass the
 * available width, and centres each row horizontally. onMeasure sums row heights and takes the
 * widest row to size the container unless a spec is EXACTLY. onLayout repeats the same wrap test
 * against the final width, stores each row's views, height and width in three parallel lists, then
 * places the rows from top to bottom. The generateLayoutParams overrides supply
 * MarginLayoutParams, and both passes cast each child's params to that type.
 */
package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 流式布局，子View按行排列，每行水平居中
 */
public class FlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";
    /**
     * Robust hot-patch hook handed to the PatchProxy check in each overridden method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three lists are parallel by row index and are rebuilt from scratch on every onLayout
     * call.
     */
    private List<List<View>> mAllViews = new ArrayList<>();//存放所有View集合，以第一层开始为index=0
    private List<Integer> mLineHeight = new ArrayList<>();//存放每一行的高度
    private List<Integer> mLineWidth = new ArrayList<>();//存放每一行的宽度

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Converts params from another layout into margin params with zero margins, so the casts in
     * onMeasure and onLayout succeed.
     */
    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 14777, new Class[]{LayoutParams.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 14777, new Class[]{LayoutParams.class}, LayoutParams.class);
        }
        return new MarginLayoutParams(p);
    }

    /**
     * Used during XML inflation, so layout_margin attributes on children are read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 14778, new Class[]{AttributeSet.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 14778, new Class[]{AttributeSet.class}, LayoutParams.class);
        }
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params fill the parent in both directions and have zero margins.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14779, new Class[0], LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14779, new Class[0], LayoutParams.class);
        }
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 14780, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 14780, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Sets a provisional measured size; the setMeasuredDimension call at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 获得ViewConponent容器的测量模式
         */
        int sizewidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeheight = MeasureSpec.getSize(heightMeasureSpec);
        // The child-based totals are used only when the mode is AT_MOST or UNSPECIFIED; EXACTLY
        // keeps the parent's size.
        int modewidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeheight = MeasureSpec.getMode(heightMeasureSpec);
        int lineWidth = 0;//每行的宽度
        int lineheight = 0;//每行的高度
        int totalwidth = 0;//总宽度
        int totalheight = 0;//总高度

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild subtracts this view's padding but not the child's margins, so the
            // margins are added to the measured size just below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lparam = (MarginLayoutParams) child.getLayoutParams();

            int childw = child.getMeasuredWidth() + lparam.leftMargin + lparam.rightMargin;
            int childh = child.getMeasuredHeight() + lparam.topMargin + lparam.bottomMargin;

            // Example with sizewidth 300 and children 120x40, 120x50 and 120x30: the first two
            // share a row (width 240, height 50), then 240 + 120 = 360 > 300 closes that row with
            // totalwidth 240 and totalheight 50, and a new row starts at 120x30.
            if (lineWidth + childw > sizewidth) {
                // A first child wider than sizewidth still gets its own row; the empty row closed
                // before it adds 0 height.
                totalwidth = Math.max(totalwidth, Math.max(lineWidth, childw));
                totalheight += lineheight;
                lineWidth = childw;
                lineheight = childh;
            } else {
                lineWidth += childw;
                lineheight = Math.max(lineheight, childh);
            }

            // The last row is never closed by the wrap branch, so it is added here; in the example
            // totalwidth stays 240 and totalheight becomes 80. With no children, both totals stay
            // 0.
            if (i == childCount - 1) {
                totalwidth = Math.max(totalwidth, lineWidth);
                totalheight += lineheight;
            }
        }
        //ViewConponent容器的宽度和高度实际大小,以子项View为基准；或者以maxwidth、maxheight为基准
        setMeasuredDimension((modewidth == MeasureSpec.EXACTLY) ? sizewidth : totalwidth, (modeheight == MeasureSpec.EXACTLY) ? sizeheight : totalheight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14781, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14781, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        mAllViews.clear();
        mLineHeight.clear();
        mLineWidth.clear();

        int width = getWidth();//ViewConponent容的宽度
        int lineWidth = 0;//每行的宽度
        int lineheight = 0;//每行的高度
        List<View> lineViews = new ArrayList<>();//定义刚开始行中的view集合

        int childCount = getChildCount();//子项的View数量
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lparam = (MarginLayoutParams) child.getLayoutParams();
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            // A first child wider than the view records an empty row of height 0 before itself,
            // which shifts nothing vertically.
            if (childw + lparam.leftMargin + lparam.rightMargin + lineWidth > width) {//换行,

                mLineHeight.add(lineheight);//记录行高的同时也记录了行宽
                mLineWidth.add(lineWidth);
                mAllViews.add(lineViews);//记录行

                // The child that did not fit starts the new row; the lines below add it in both
                // branches.
                lineWidth = 0;
                lineheight = 0;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childw + lparam.leftMargin + lparam.rightMargin;//行宽
            lineheight = Math.max(lineheight, childh + lparam.topMargin + lparam.bottomMargin);
            lineViews.add(child);
        }

        // The row still open after the loop is stored here, so there is always at least one row,
        // which is empty when there are no children.
        mLineHeight.add(lineheight);//存储每一行的高度,以第一行索引为0开始
        mAllViews.add(lineViews);//按行存储每一行里个子View的对象
        mLineWidth.add(lineWidth);

        int linenums = mAllViews.size();
        int left = 0;
        int top = 0;
        for (int i = 0; i < linenums; i++) {//按行布局每一行，第一层开始，索引为0
            lineViews = mAllViews.get(i);//获取当层的子View集合
            lineheight = mLineHeight.get(i);//获取当层的高
            lineWidth = mLineWidth.get(i);//获取当层的宽
            // Example: a width of 300 and a row width of 240 give left = 150 - 120 = 30, leaving
            // 30 px on each side.
            left = width / 2 - lineWidth / 2;//每行居中，开始布局View时的左侧start，以第一个子View布局左侧开始
            for (int j = 0; j < lineViews.size(); j++) {//按列布局每一个子View
                View child = lineViews.get(j);
                // Gone children are not placed and do not advance left, though their measured size
                // and margins were counted in the row width above.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Every child is aligned to the top of its row plus its own top margin, not
                // centred within the row height.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;//下一个子View开始布局的位置也就left，根据前一个已绘制完的对象大小来定
            }
            // The next row begins right below this row's tallest child, margins included.
            top += lineheight;//下一层View布局绘制开始top
        }
    }
}
