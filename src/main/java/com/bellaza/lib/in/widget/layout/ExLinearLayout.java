/*
 * Draws a LinearLayoutCompat's dividers in its own onDraw, sizing each divider by the width and
 * height the divider drawable reports intrinsically. setDividerDrawable caches that size in two
 * fields, and onDraw picks the vertical or horizontal pass by orientation. Each pass walks the
 * children and asks hasDividerBeforeChildAt which slots need a divider. It then computes one edge
 * coordinate from a child's bounds and margins and hands it to drawHorizontalDivider or
 * drawVerticalDivider, which set the drawable's bounds and draw it. Every method first checks
 * PatchProxy.isSupport with the static changeQuickRedirect and, when that reports true, routes the
 * call through PatchProxy.accessDispatch and skips its own body.
 */
package com.bellaza.lib.in.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.ViewUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * LinearLayoutCompat that draws its dividers itself, sized by the divider drawable's intrinsic size.
 */
public class ExLinearLayout extends LinearLayoutCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intrinsic width of the divider drawable, used as the thickness of the vertical dividers
     * drawn in horizontal orientation; it stays 0 until a non-null drawable is set.
     */
    private int dividerWidth;
    /**
     * Intrinsic height of the divider drawable, used as the thickness of the horizontal dividers
     * drawn in vertical orientation.
     */
    private int dividerHeight;

    public ExLinearLayout(Context context) {
        super(context);
    }

    public ExLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24943, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24943, new Class[]{Canvas.class}, void.class);
            return;
        }
        // Without a drawable there is nothing to draw; super.onDraw is not called, so the passes
        // below are the only divider drawing this view does.
        if (getDividerDrawable() == null) {
            return;
        }
        if (getOrientation() == VERTICAL) {
            drawDividersVertical(canvas);
        } else {
            drawDividersHorizontal(canvas);
        }
    }

    void drawDividersVertical(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24945, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24945, new Class[]{Canvas.class}, void.class);
            return;
        }
        final int count = getVirtualChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getVirtualChildAt(i);
            // Null and GONE children get no leading divider.
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // The divider ends right where the child's top margin begins: with top 100,
                    // topMargin 8 and dividerHeight 2 it spans 90 to 92.
                    final int top = child.getTop() - lp.topMargin - dividerHeight;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        // Index count asks about the divider after the last child. With no children there are no
        // bounds to use, so it sits flush against the bottom padding; otherwise it starts right
        // below the last child's bottom margin.
        if (hasDividerBeforeChildAt(count)) {
            final View child = getVirtualChildAt(count - 1);
            final int bottom;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                bottom = child.getBottom() + lp.bottomMargin;
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    void drawDividersHorizontal(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24946, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24946, new Class[]{Canvas.class}, void.class);
            return;
        }
        final int count = getVirtualChildCount();
        // In right-to-left layout children run from right to left, so a child's leading divider
        // goes on its right side and the trailing divider goes left of the last child.
        final boolean isLayoutRtl = ViewUtils.isLayoutRtl(this);
        for (int i = 0; i < count; i++) {
            final View child = getVirtualChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int position;
                    if (isLayoutRtl) {
                        // Right-to-left: the divider starts just past the right margin, e.g. right
                        // 200 and rightMargin 4 give a start of 204.
                        position = child.getRight() + lp.rightMargin;
                    } else {
                        // Left-to-right: the divider ends at the left margin, e.g. left 50,
                        // leftMargin 4 and dividerWidth 3 give 43 to 46.
                        position = child.getLeft() - lp.leftMargin - dividerWidth;
                    }
                    drawVerticalDivider(canvas, position);
                }
            }
        }

        if (hasDividerBeforeChildAt(count)) {
            final View child = getVirtualChildAt(count - 1);
            int position;
            // With no children the trailing divider goes against the end-side padding: the left
            // padding in right-to-left, or the right padding minus its own width in left-to-right.
            if (child == null) {
                if (isLayoutRtl) {
                    position = getPaddingLeft();
                } else {
                    position = getWidth() - getPaddingRight() - dividerWidth;
                }
            } else {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (isLayoutRtl) {
                    position = child.getLeft() - lp.leftMargin - dividerWidth;
                } else {
                    position = child.getRight() + lp.rightMargin;
                }
            }
            drawVerticalDivider(canvas, position);
        }
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        if (PatchProxy.isSupport(new Object[]{divider}, this, changeQuickRedirect, false, 24944, new Class[]{Drawable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{divider}, this, changeQuickRedirect, false, 24944, new Class[]{Drawable.class}, void.class);
            return;
        }
        super.setDividerDrawable(divider);
        // Only a non-null drawable updates the cached size; a null one keeps the old values, which
        // onDraw never uses because it returns early.
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        }
    }

    void drawHorizontalDivider(Canvas canvas, int top) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Integer(top)}, this, changeQuickRedirect, false, 24947, new Class[]{Canvas.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Integer(top)}, this, changeQuickRedirect, false, 24947, new Class[]{Canvas.class, int.class}, void.class);
            return;
        }
        // Horizontally the bounds run from the left padding plus divider padding to the right
        // padding; vertically they are dividerHeight tall, starting at top.
        getDividerDrawable().setBounds(getPaddingLeft() + getDividerPadding(), top,
                getWidth() - getPaddingRight(), top + dividerHeight);
        getDividerDrawable().draw(canvas);
    }

    void drawVerticalDivider(Canvas canvas, int left) {
        if (PatchProxy.isSupport(new Object[]{canvas, new Integer(left)}, this, changeQuickRedirect, false, 24948, new Class[]{Canvas.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas, new Integer(left)}, this, changeQuickRedirect, false, 24948, new Class[]{Canvas.class, int.class}, void.class);
            return;
        }
        // Vertically the bounds run from the top padding plus divider padding down to the bottom
        // padding minus divider padding; horizontally they are dividerWidth wide, starting at
        // left.
        getDividerDrawable().setBounds(left, getPaddingTop() + getDividerPadding(),
                left + dividerWidth, getHeight() - getPaddingBottom() - getDividerPadding());
        getDividerDrawable().draw(canvas);
    }

    /**
     * Virtual children map one to one onto getChildCount and getChildAt, so the indices passed to
     * hasDividerBeforeChildAt are real child indices.
     */
    int getVirtualChildCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24949, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24949, new Class[0], int.class)).intValue();
        }
        return getChildCount();
    }

    View getVirtualChildAt(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24950, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24950, new Class[]{Integer.TYPE}, View.class);
        }
        return getChildAt(index);
    }
}
