package com.bellaza.app.square.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A {@link RecyclerView.ItemDecoration} that can be used as a divider
 * between items of a {@link LinearLayoutManager}. It supports horizontal and
 * vertical orientations and includes the option to specify whether dividers
 * should be placed before the first and after the last item of the list, and
 * also includes the ability to specify the divider via a {@link Drawable}.
 */
public class NoHeadDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;
    private boolean useHeader = false;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link LinearLayoutManager}.
     *
     * @param context            Current context, it will be used to access resources.
     * @param showFirstDivider   True to show a divider above the first item, false otherwise.
     * @param showLastDivider    True to show a divider below the last item, false otherwise.
     */
    public NoHeadDividerItemDecoration(Context context, AttributeSet attrs,
                                       boolean showFirstDivider, boolean showLastDivider) {
        this(context, attrs);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link LinearLayoutManager}.
     *
     * @param showFirstDivider   True to show a divider above the first item, false otherwise.
     * @param showLastDivider    True to show a divider below the last item, false otherwise.
     * @param drawable           Divider used by decoration.
     */
    public NoHeadDividerItemDecoration(Drawable drawable, boolean showFirstDivider, boolean showLastDivider) {
        this(drawable);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link LinearLayoutManager}, taking the divider from the theme's list divider.
     *
     * @param context     Current context, it will be used to access resources.
     */
    public NoHeadDividerItemDecoration(Context context, AttributeSet attrs) {
        // Uses the theme's listDivider. If the theme has none, divider is null and the decoration
        // adds no space and draws nothing.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        setDivider(a.getDrawable(0));
        a.recycle();
    }

    /**
     * This constructor should be used if providing a drawable divider programmatically.
     *
     * @param drawable Divider used by decoration.
     */
    public NoHeadDividerItemDecoration(Drawable drawable) {
        setDivider(drawable);
    }

    /**
     * Sets a divider {@link Drawable} for the divider decoration.
     *
     * @param newDivider divider {@link Drawable} to be used for dividers.
     */
    private void setDivider(Drawable newDivider) {
        if (PatchProxy.isSupport(new Object[]{newDivider}, this, changeQuickRedirect, false, 2181, new Class[]{Drawable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newDivider}, this, changeQuickRedirect, false, 2181, new Class[]{Drawable.class}, void.class);
        } else {
            divider = newDivider;
            // Sizes come from the drawable's intrinsic size, so the divider must have one.
            // Drawable reports -1 when it has none.
            dividerHeight = (divider == null ? 0 : divider.getIntrinsicHeight());
            dividerWidth = (divider != null ? divider.getIntrinsicWidth() : 0);
        }
    }

    /**
     * Sets whether the divider above the item at position 1 (after the header) should be skipped when drawing.
     *
     * @param showFirst True for skipping that divider, false otherwise.
     */
    public void setUseHeader(boolean showFirst) {
        // Only onDraw reads this flag. getItemOffsets still reserves the gap above position 1.
        this.useHeader = showFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 2182, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 2182, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class);
        } else if (divider == null) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            // This is the layout position, so it follows what is laid out now rather than pending
            // adapter changes.
            int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            boolean isFirstItem = itemPosition == 0;
            // Unlike onDraw, this assumes the RecyclerView has an adapter.
            boolean isLastItem = itemPosition == parent.getAdapter().getItemCount() - 1;
            // Every item but the first gets a leading gap, and the first gets one only with
            // showFirstDivider. Only the last item can get a trailing gap. Example: with 5 items,
            // dividerHeight 2 and showLast on, item 0 gets 0 and 0, items 1 to 3 get top 2, and
            // item 4 gets top 2 and bottom 2.
            boolean headerCheck = showFirstDivider || !isFirstItem;
            boolean footerCheck = showLastDivider && isLastItem;

            // Throws IllegalStateException unless the layout manager is a LinearLayoutManager or a
            // subclass of it.
            if (getOrientation2(parent) == LinearLayoutManager.VERTICAL) {
                outRect.top = headerCheck ? dividerHeight : 0;
                outRect.bottom = footerCheck ? dividerHeight : 0;
            } else {
                outRect.left = headerCheck ? dividerWidth : 0;
                outRect.right = footerCheck ? dividerWidth : 0;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, 2183, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas, parent, state}, this, changeQuickRedirect, false, 2183, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, void.class);
        } else if (divider == null) {
            super.onDraw(canvas, parent, state);
        } else {
            // Only the cross-axis pair is fixed here. The other pair is set per child in the loop.
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;

            int orientation = getOrientation2(parent);
            int childCount = parent.getChildCount();
            RecyclerView.Adapter adapter = parent.getAdapter();

            int itemCount = adapter != null ? adapter.getItemCount() : 0;

            final boolean verticalOrientation = orientation == LinearLayoutManager.VERTICAL;
            int drawSize = verticalOrientation ? dividerHeight : dividerWidth;

            if (verticalOrientation) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
            }

            // Only attached children are visited, so dividers are drawn just for items that are
            // currently laid out.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int itemPosition = params.getViewLayoutPosition();

                boolean firstViewCheck = itemPosition == 0;
                boolean headerViewCheck = itemPosition == 1;

                // Don't draw above the first item unless the first divider is enabled.
                if (firstViewCheck && !showFirstDivider) {
                    continue;
                }

                // Don't draw above the item following the header when a header is used.
                if (headerViewCheck && useHeader) {
                    continue;
                }

                if (verticalOrientation) {
                    // The divider fills the leading gap from getItemOffsets, which sits just
                    // outside the child's margin. Example: top 100, topMargin 8 and drawSize 2
                    // give a divider from 90 to 92.
                    top = child.getTop() - params.topMargin - drawSize;
                    bottom = top + drawSize;
                } else { //horizontal
                    left = child.getLeft() - params.leftMargin - drawSize;
                    right = left + drawSize;
                }

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            // Last divider will look like this:
            //  - Divider below the last item:   LIST ROW, DIVIDER
            //  - No divider below the last item: LIST ROW
            if (showLastDivider && childCount > 0) {
                View child = parent.getChildAt(childCount - 1);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int itemPosition = params.getViewLayoutPosition();
                if (itemPosition == itemCount - 1) {
                    if (verticalOrientation) {
                        // Placed right after the bottom margin, in the trailing gap that
                        // getItemOffsets gives the last item.
                        top = child.getBottom() + params.bottomMargin;
                        bottom = top + drawSize;
                    } else {
                        left = child.getRight() + params.rightMargin;
                        right = left + drawSize;
                    }
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }

    /**
     * Looks up the layout manager on every call, so replacing it on the RecyclerView takes effect
     * on the next pass.
     */
    private int getOrientation2(RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 2184, new Class[]{RecyclerView.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 2184, new Class[]{RecyclerView.class}, int.class);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager");
        }
    }
}
