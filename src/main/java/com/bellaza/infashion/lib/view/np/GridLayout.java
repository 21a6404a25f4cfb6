/*
 * Lays children out in a fixed grid of square cells. onMeasure and onLayout each derive the cell
 * side from width, padding, column count and spacing. Both walk the non-GONE children in order,
 * and the first countX×countY of them each get a cell. The measured height covers only the rows
 * actually used. setCountXY changes the shape and requests a new layout.
 */
package com.bellaza.infashion.lib.view.np;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 等分网格：countX列 × countY行的正方形格子，格子间距spacing；超出格子数的子View不显示
 */
public class GridLayout extends ViewGroup {

    private int mCountX = 3;
    private int mCountY = 3;
    private int mSpacing = 0;

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountXY(int countX, int countY) {
        setCountXY(countX, countY, mSpacing);
    }

    public void setCountXY(int countX, int countY, int spacing) {
        // Counts are clamped to at least 1, since mCountX is a divisor in getCellSize and in the
        // index maths. Spacing is clamped to at least 0.
        mCountX = Math.max(1, countX);
        mCountY = Math.max(1, countY);
        mSpacing = Math.max(0, spacing);
        requestLayout();
    }

    /**
     * 按顺序放入下一个格子
     */
    public void addCell(View cell) {
        addView(cell);
    }

    private int getCellSize(int width) {
        // Example: width 320, padding 10 + 10, 3 columns and spacing 5 leave 290 px of content, so
        // each cell is 96 px. The 2 px remainder from integer division stays empty on the right.
        int content = width - getPaddingLeft() - getPaddingRight() - (mCountX - 1) * mSpacing;
        return Math.max(0, content / mCountX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken whatever the spec's mode, so the grid width is exactly what the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = getCellSize(width);
        int max = mCountX * mCountY;
        int shown = 0;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children beyond capacity are counted but not measured; onLayout gives them an empty
            // rectangle.
            if (shown < max) {
                child.measure(cellSpec, cellSpec);
            }
            shown++;
        }
        // Ceiling division: 7 visible children in 3 columns give (7 + 2) / 3 = 3 rows, capped at
        // mCountY. No visible children give 0 rows.
        int rows = Math.min(mCountY, (Math.min(shown, max) + mCountX - 1) / mCountX);
        // With 3 rows of 96 px and spacing 5, the height is 298 plus vertical padding. resolveSize
        // then fits that into an EXACTLY or AT_MOST parent spec.
        int height = getPaddingTop() + getPaddingBottom() + (rows > 0 ? rows * cell + (rows - 1) * mSpacing : 0);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size is recomputed from the width actually given by the parent, using the same
        // formula as onMeasure.
        int cell = getCellSize(r - l);
        int max = mCountX * mCountY;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Overflow children get a zero-size frame at the origin, so they take no visible
            // space.
            if (index >= max) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // index counts only visible children, so GONE children leave no hole. For example,
            // index 4 with 3 columns lands at row 1, column 1.
            int col = index % mCountX;
            int row = index / mCountX;
            int left = getPaddingLeft() + col * (cell + mSpacing);
            int top = getPaddingTop() + row * (cell + mSpacing);
            child.layout(left, top, left + cell, top + cell);
            index++;
        }
    }
}
