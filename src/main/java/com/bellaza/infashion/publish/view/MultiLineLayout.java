/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * right padding, with a gap of 10dp between children and between rows. onMeasure measures each
 * child and adds up the row heights to get its own height, while taking its width from the parent;
 * onLayout then walks the measured sizes again to place each child.
 */
package com.bellaza.infashion.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiLineLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 子视图的间距
     */
    private int mSpacing = 10;

    /**
     * Both constructors replace the field's raw 10 with 10dp in pixels, e.g. 30px at density 3.
     */
    public MultiLineLayout(Context context) {
        super(context);
        mSpacing = dp2Px(context, 10);
    }

    public MultiLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp2Px(context, 10);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When PatchProxy reports a replacement for this method, the call is forwarded there and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 17966, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 17966, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // measureChildNew calls setMeasuredDimension itself, as onMeasure requires.
        measureChildNew(widthMeasureSpec, heightMeasureSpec, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 17967, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 17967, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The view's own width, the same right edge measureChildNew tested against through
        // widthSize.
        int width = r - l;
        int paddingLeft = getPaddingLeft();
        int top = getPaddingTop();
        int paddingRight = getPaddingRight();
        int count = getChildCount();
        int left = paddingLeft;
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The current child counts toward lineHeight after the wrap test. measureChildNew
            // folds it in the same way, and the two must stay in step or the measured height won't
            // match the laid-out height.
            if (left + childWidth + paddingRight > width) {// 需要换行，则t需要叠加上上一行的高度
                // Example with width 300, padding 0, spacing 30 and children 120 wide: the first
                // sits at left 0, the second at 150, and the third would end at 420, so it moves
                // to a new row at left 0. A child too wide for an empty row also takes this
                // branch, starting one gap lower and sitting alone on its row.
                top = lineHeight + mSpacing + top;
                left = paddingLeft;
                lineHeight = childHeight;
            }
            lineHeight = Math.max(childHeight, lineHeight);
            // Children are top-aligned in their row; lineHeight only decides where the next row
            // starts.
            child.layout(left, top, left + childWidth, childHeight + top);
            left += mSpacing + childWidth;
        }
    }

    // 记录所有View所占的总宽度和总高度为测量的高度和宽度
    private void measureChildNew(int widthMeasureSpec, int heightMeasureSpec, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)}, this, changeQuickRedirect, false, 17968, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)}, this, changeQuickRedirect, false, 17968, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        int heightResult = 0;
        int widthResult = 0;
        //已确定宽度的情况
        int widthSize = resolveSize(0, widthMeasureSpec);

        int widthUsed = paddingLeft;
        int heightUsed = paddingTop;
        int childHeightUsed = 0;

        int childNumbers = getChildCount();
        for (int i = 0; i < childNumbers; i++) {
            View childView = getChildAt(i);
            LayoutParams childParam = childView.getLayoutParams();
            // Children get the parent's specs minus padding, with their own LayoutParams; the
            // spacing is not taken off.
            childView.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childParam.width), getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childParam.height));
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            // Only used when this child stays on the current row; a wrap starts the new row at the
            // child's own height.
            int lineHeight = Math.max(measuredHeight, childHeightUsed);

            if ((widthUsed + measuredWidth + paddingRight) > widthSize) {
                //折行
                widthUsed = paddingLeft + measuredWidth + mSpacing;
                heightUsed = childHeightUsed + mSpacing + heightUsed;
                childHeightUsed = measuredHeight;
            } else {
                //不折行
                widthUsed = mSpacing + measuredWidth + widthUsed;
                childHeightUsed = lineHeight;
            }
        }
        // The loop adds a row's height only when the next row starts, so the last row is added
        // here. Example with padding 0 and spacing 30: two rows of 40px give 40+30 = 70 from the
        // wrap plus 40 = 110. With no children the height is just the two paddings.
        heightResult = heightUsed + childHeightUsed + paddingBottom;
        widthResult = widthSize;
        setMeasuredDimension(widthResult, heightResult);
    }

    /**
     * dp 转 px
     */
    private int dp2Px(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, this, changeQuickRedirect, false, 17969, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, this, changeQuickRedirect, false, 17969, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the cast truncates: 10dp at density 2.625
        // is 26.25, then 26.75, then 26.
        return (int) (scale * dp + 0.5f);
    }
}
