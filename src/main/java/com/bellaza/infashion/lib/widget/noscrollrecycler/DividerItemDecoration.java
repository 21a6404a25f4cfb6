/*
 * Reserves divider gaps between the items of a RecyclerView laid out by a LinearLayoutManager and
 * paints a Drawable into them. getItemOffsets reserves the divider's intrinsic height in vertical
 * lists or width in horizontal ones. The gap goes before every item except position 0, also before
 * position 0 when first is set, and after the final item when last is set. onDraw paints the
 * divider into those same gaps for the children currently on screen, using the orientation read by
 * getOrientation. Without a divider, both callbacks defer to the base class and add nothing.
 */
package com.bellaza.infashion.lib.widget.noscrollrecycler;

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

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the four-argument constructors: first adds a gap before position 0, and last
     * adds one after the adapter's final item.
     */
    private boolean first = false;
    private boolean last = false;
    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Reads the listDivider drawable from the attributes and theme; the TypedArray is recycled
        // as soon as the drawable has been taken.
        final TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        setDivider(ta.getDrawable(0));
        ta.recycle();
    }

    public DividerItemDecoration(Drawable divider) {
        setDivider(divider);
    }

    private void setDivider(Drawable divider) {
        if (PatchProxy.isSupport(new Object[]{divider}, this, changeQuickRedirect, false, 13534, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{divider}, this, changeQuickRedirect, false, 13534, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        this.divider = divider;
        // Sizes are cached once here. A null divider gives 0, and a Drawable with no intrinsic
        // size reports -1.
        dividerHeight = divider == null ? 0 : divider.getIntrinsicHeight();
        dividerWidth = divider == null ? 0 : divider.getIntrinsicWidth();
    }

    public DividerItemDecoration(Context context, AttributeSet attrs, boolean before, boolean after) {
        this(context, attrs);
        this.first = before;
        this.last = after;
    }

    public DividerItemDecoration(Drawable divider, boolean before, boolean after) {
        this(divider);
        this.first = before;
        this.last = after;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 13535, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 13535, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        if (divider == null) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        // The layout position, not the adapter position, decides whether this view counts as first
        // or last.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        boolean isFirst = position == 0;
        boolean isLast = position == parent.getAdapter().getItemCount() - 1;
        // Example with three items in a vertical list, first false and last true: item 0 gets top
        // 0, items 1 and 2 get top dividerHeight, and only item 2 also gets bottom dividerHeight.
        int beforeSpacing = (this.first || !isFirst) ? 1 : 0;
        int afterSpacing = (this.last && isLast) ? 1 : 0;
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = beforeSpacing != 0 ? dividerHeight : 0;
            outRect.bottom = afterSpacing != 0 ? dividerHeight : 0;
        } else {
            outRect.left = beforeSpacing != 0 ? dividerWidth : 0;
            outRect.right = afterSpacing != 0 ? dividerWidth : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 13536, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 13536, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        if (divider == null) {
            super.onDraw(c, parent, state);
            return;
        }
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        boolean isVertical = orientation == LinearLayoutManager.VERTICAL;
        int size;
        // The divider spans the parent's width inside its padding in vertical lists, or its height
        // inside its padding in horizontal ones; the other axis is set per child below.
        if (isVertical) {
            size = dividerHeight;
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            size = dividerWidth;
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each child's divider sits in the gap reserved in front of it, just outside its
            // margin. For example, in a vertical list a child with top 100, topMargin 8 and
            // dividerHeight 2 gets bounds from 90 to 92.
            if (params.getViewLayoutPosition() != 0 || this.first) {
                if (isVertical) {
                    top = child.getTop() - params.topMargin - size;
                    bottom = top + size;
                } else {
                    left = child.getLeft() - params.leftMargin - size;
                    right = left + size;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
        // The trailing divider is drawn only when the last child on screen is the adapter's final
        // item, placed just past that child's bottom or right margin.
        if (this.last && childCount > 0) {
            final View child = parent.getChildAt(childCount - 1);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (params.getViewLayoutPosition() == itemCount - 1) {
                if (isVertical) {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                } else {
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private int getOrientation(RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 13537, new Class[]{RecyclerView.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 13537, new Class[]{RecyclerView.class}, Integer.TYPE)).intValue();
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Subclasses such as GridLayoutManager pass this check, and any other manager throws. The
        // throw can only happen once a divider is set, because both callbacks return before
        // calling this when the divider is null.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager");
        }
    }
}
