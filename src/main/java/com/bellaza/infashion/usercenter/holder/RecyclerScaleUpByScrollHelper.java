/*
 * Scroll listener for a vertical list that shrinks the first visible item and grows the next one
 * as the list moves, keeping both heights between a normal and a maximum value. When scrolling
 * stops, it smooth-scrolls so the second visible child settles at the top or back to a position
 * derived from the maximum height. The two heights are static, so every constructor call (225dp
 * and 115dp) and every setItemHeightDimention call changes them for all instances. The list must
 * use a LinearLayoutManager and AnimatableViewHolder holders, since both are cast without checks.
 */
package com.bellaza.infashion.usercenter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.usercenter.adapter.AnimatableViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerScaleUpByScrollHelper extends RecyclerView.OnScrollListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Static and shared, so the most recently constructed helper or setter call decides the bounds
	 * used by every instance.
	 */
	private static int mMaxHeight;
	private static int mNormalHeight;
	private Context mContext;
	private final String TAG = RecyclerScaleUpByScrollHelper.class.getSimpleName();

	public RecyclerScaleUpByScrollHelper(Context context){
		mContext = context;
		setItemHeightDimention(DisplayUtil.dip2px(mContext, 225), DisplayUtil.dip2px(mContext, 115));
	}

	public static void setItemHeightDimention(int maxHeight, int normalHeight){
		mMaxHeight = maxHeight;
		mNormalHeight = normalHeight;
	}

	public static int getMaxItemHeight(){
		return mMaxHeight;
	}

	public static int getNormaItemHeight(){
		return mNormalHeight;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 22776, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 22776, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		int firstItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		AnimatableViewHolder viewHolder0 = (AnimatableViewHolder)recyclerView.findViewHolderForLayoutPosition(firstItem);
		AnimatableViewHolder viewHolder1 = (AnimatableViewHolder)recyclerView.findViewHolderForLayoutPosition(firstItem + 1);
		if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 2) {
			int view0Height = viewHolder0.getContentView().getLayoutParams().height;
			int view1Height = viewHolder1.getContentView().getLayoutParams().height;
			View child0 = recyclerView.getChildAt(0);
			View child1 = recyclerView.getChildAt(1);
			int divisor = 1;
			// The snap distance is halved when the second item is above normal and either the
			// first is strictly between the bounds or the second is below maximum. With normal 115
			// and max 225, heights 180 and 160 give divisor 2, while a second height of 115 keeps
			// divisor 1.
			if (((view0Height < mMaxHeight && view0Height > mNormalHeight) || view1Height < mMaxHeight) && view1Height > mNormalHeight) {
				divisor = 2;
			} else {
				LogUtil.i(TAG, "view0: " + view0Height);
				LogUtil.i(TAG, "view1: " + view1Height);
			}
			LogUtil.i(TAG, "maxheight:" + mMaxHeight);
			// If child1's top is below the normal height, the list scrolls by (top - max) /
			// divisor, which is negative when top is less than max. For example, top 200, max 225
			// and divisor 1 scroll back by 25. Otherwise the list scrolls by top / divisor, so a
			// top of 100 moves child1 up to the top edge. Integer division truncates toward zero.
			if (child1.getTop() > mNormalHeight) {
				LogUtil.i(TAG, "a:" + (child1.getTop() - mMaxHeight) / divisor);
				recyclerView.smoothScrollBy(0, (child1.getTop() - mMaxHeight) / divisor);
			} else {
				LogUtil.i(TAG, "b:" + child1.getTop() / divisor);
				recyclerView.smoothScrollBy(0, child1.getTop() / divisor);
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 22777, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 22777, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		int firstItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		AnimatableViewHolder viewHolder0 = (AnimatableViewHolder)recyclerView.findViewHolderForLayoutPosition(firstItem);
		AnimatableViewHolder viewHolder1 = (AnimatableViewHolder)recyclerView.findViewHolderForLayoutPosition(firstItem + 1);
		// Both holders are needed, for example when only one item is laid out or the next one is
		// not yet bound.
		if (viewHolder0 == null || viewHolder1 == null) {
			return;
		}
		LogUtil.i(TAG, "scroll y: " + dy);
		// the first item shrinks and the next one grows, both kept within [normal, max]
		int itemNewHeight = viewHolder0.getContentView().getLayoutParams().height - dy;
		if (itemNewHeight > mMaxHeight) {
			itemNewHeight = mMaxHeight;
		} else if (itemNewHeight < mNormalHeight) {
			itemNewHeight = mNormalHeight;
		}
		viewHolder0.animate(mMaxHeight, mNormalHeight, itemNewHeight);
		itemNewHeight = viewHolder1.getContentView().getLayoutParams().height + dy;
		if (itemNewHeight > mMaxHeight) {
			itemNewHeight = mMaxHeight;
		} else if (itemNewHeight < mNormalHeight) {
			itemNewHeight = mNormalHeight;
		}
		viewHolder1.animate(mMaxHeight, mNormalHeight, itemNewHeight);
	}
}
