/*
 * Gives items of a staggered grid even spacing. Each item gets half the spacing above and below.
 * Each side column gets the full spacing on its outer edge and half on its inner edge, so two
 * inner halves meet as one full gap.
 */
package com.bellaza.lib.in.delegate.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int spacing;

    public StaggeredItemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // and the offset logic below is skipped.
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 24318, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 24318, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }

        // The cast requires a StaggeredGridLayoutManager; full-span items fail the check below,
        // and their outRect is left as passed in.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        if (!layoutParams.isFullSpan()) {//判断是否占满一行，只对非占满状态做正正常处理
            int position = layoutParams.getSpanIndex();
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
            // Every span index other than 0 is handled as the right column. With spacing 20, span
            // 0 gets left 20 and right 10, and span 1 gets left 10 and right 20, so both outer
            // edges get 20 and the gap between columns is 10 + 10.
            if (position == 0) {//左侧
                outRect.left = spacing;
                outRect.right = spacing / 2;
            } else {//右侧
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
        }
    }
}
