/*
 * Lays out visible children in rows, like words in text. onMeasure and onLayout walk the children
 * with the same wrapping rule: the first sizes the layout against the available width, and the
 * second places the children against the final width. Children that are GONE take no space.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，放不下时换行；同行子View之间和行与行之间都隔mSpacing
 */
public class MultiLineLayout extends ViewGroup {

    private int mSpacing;

    public MultiLineLayout(Context context) {
        this(context, null);
    }

    public MultiLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp, rounded to whole pixels.
        mSpacing = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no limit, so every child stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the layout's own spec, with its padding taken into
            // account.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A child wraps only when it is not first on its line: with width 300, no padding and
            // spacing 10, children 120 wide sit at 0 and 130, and a third at 260 would end at 380,
            // so it starts a new line; a child wider than the line still gets a line to itself.
            if (left > getPaddingLeft() && left + cw + getPaddingRight() > maxWidth) {
                top += lineHeight + mSpacing;
                left = getPaddingLeft();
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, ch);
            // The used width is that of the widest line, including the right padding.
            usedWidth = Math.max(usedWidth, left + cw + getPaddingRight());
            left += cw + mSpacing;
        }
        int height = top + lineHeight + getPaddingBottom();
        // An exact width is taken as given; otherwise the widest line is used, no wider than the
        // limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth, maxWidth);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same rule as in onMeasure, but against the laid-out width, so the rows match when
            // that width equals the measured one.
            if (left > getPaddingLeft() && left + cw + getPaddingRight() > width) {
                top += lineHeight + mSpacing;
                left = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(left, top, left + cw, top + ch);
            lineHeight = Math.max(lineHeight, ch);
            left += cw + mSpacing;
        }
    }
}
