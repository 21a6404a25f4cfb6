/*
 * Adds left spacing to items of a StaggeredGridLayoutManager, giving the first column a full gap
 * and other columns half. Full-span items keep the zeroed rect RecyclerView passes in, so they get
 * no inset.
 */
package com.bellaza.app.square.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 2192, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 2192, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, void.class);
        } else {
            // This cast fails with a ClassCastException under any other layout manager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (!layoutParams.isFullSpan()) {
                // With spacing 10, span 0 gets a left inset of 10 and later spans get 5; an odd
                // spacing such as 7 gives 3 after integer division.
                if (layoutParams.getSpanIndex() == 0) {
                    outRect.left = spacing;
                } else {
                    outRect.left = spacing / 2;
                }
            }
        }
    }
}
