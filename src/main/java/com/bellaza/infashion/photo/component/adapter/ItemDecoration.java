/*
 * Spaces out the cells of a staggered grid. Each item that is not full span gets 6dp above and
 * below, 20dp on its outer side and 6dp on the side facing the other column. Full-span items get
 * no offsets at all.
 */
package com.bellaza.infashion.photo.component.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int spacing1;//间距20
    private int spacing2;//间距6

    public ItemDecoration(Context context) {
        spacing1 = DisplayUtil.dip2px(context, 20);
        spacing2 = DisplayUtil.dip2px(context, 6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // If a Robust patch in changeQuickRedirect covers this method, the patched code runs
        // instead and the body below is skipped; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 16721, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 16721, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        // The cast assumes a StaggeredGridLayoutManager; params from any other layout manager
        // would throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams.isFullSpan()) {
            return;
        }
        int spanIndex = layoutParams.getSpanIndex();

        //上下都是6
        outRect.top = spacing2;
        outRect.bottom = spacing2;
        // Span 0 is the left column and any other span counts as the right, so two columns lay out
        // as 20 | item | 6+6 | item | 20 dp.
        if (spanIndex == 0) {
            //左边是20  右边是6
            outRect.left = spacing1;
            outRect.right = spacing2;
        } else {
            outRect.left = spacing2;
            outRect.right = spacing1;
        }
    }

}
