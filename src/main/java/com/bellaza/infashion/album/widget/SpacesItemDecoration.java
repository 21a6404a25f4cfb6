/*
 * Item spacing for a grid RecyclerView with spanCount columns. When useHead is true it leaves
 * adapter position 0 as an unspaced header and counts columns from the item after it. The left and
 * right insets share spacing between neighbouring cells, and every row after the first gets
 * spacing on top.
 */
package com.bellaza.infashion.album.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RecycleView间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	public static ChangeQuickRedirect changeQuickRedirect;
	private int spacing;
	private boolean useHead;
	private int spanCount;

	public SpacesItemDecoration(int _spanCount, int _space, boolean _useHead) {
		spanCount = _spanCount;
		spacing = _space;
		useHead = _useHead;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if(PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6891, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6891, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
		int pos = parent.getChildAdapterPosition(view);
		if(useHead && pos == 0){	//如果使用头部标题,头部标题不进行特殊处理
			return;
		}
		// Moving positions back by one when there is a header makes the first photo fall in column
		// 0.
		int real_pos =  useHead ? pos - 1 : pos;
		// With spacing 12 and spanCount 3, columns 0, 1 and 2 get left/right 0/8, 4/4 and 8/0.
		// Each gap between neighbours then adds up to 12, and each cell loses 8 in total.
		outRect.left = spacing * (real_pos % spanCount) / spanCount;
		outRect.right = spacing - (spacing * ((real_pos % spanCount) + 1)) / spanCount;

		// Only the first row goes without top spacing; with a header, that row is positions 1 to
		// spanCount.
		if(pos >= spanCount + (useHead? 1: 0)){
			outRect.top = spacing;
		}
	}
}
