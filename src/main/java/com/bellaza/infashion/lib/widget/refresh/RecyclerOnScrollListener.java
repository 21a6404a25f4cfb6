/*
 * Scroll listener for RecyclerView that requests more data when a downward scroll, or a rightward
 * scroll in a horizontal LinearLayoutManager, brings the last adapter position into view or within
 * a preload threshold. Callbacks go first to an optional wrapped listener, then onScrolled calls
 * checkLoadMore. checkLoadMore reads the last visible positions from the layout manager and fires
 * onLoadMore once, latching mIsLoading until setIsLoadMoreEnable(true) clears it. A second latch
 * reports the first time the final item becomes visible, and setIsLoadOver(true) suppresses both.
 */
package com.bellaza.infashion.lib.widget.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 滑动到底部加载更多的监听类
 */
public class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private final String TAG = RecyclerOnScrollListener.class.getSimpleName();

	private RecyclerView.OnScrollListener mOnScrollListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private OnTouchBottomListener mOnTouchBottomListener;
	
	private boolean mIsLoading; // 是否正在加载更多
	private boolean mIsLoadOver; // 是否加载完毕了
	private boolean mIsTouchBottom; //是否已经滑动到底部
	private boolean mIsSurpportPreload; // 是否支持预加载，默认关闭
	private int mVisibleThreshoud = 1; // 最后一个可见item的预加载阀值
	
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
	
	public interface OnTouchBottomListener {
		void onTouchBottom();
	}

	public void setIsSupportPreload(boolean isSupport) {
		mIsSurpportPreload = isSupport;
	}
	
	public void setPreloadThreshoud(int visibleThreshoud) {
		// Setting a threshold also switches preload on, unlike the setter in ListOnScrollListener.
		mIsSurpportPreload = true;
		mVisibleThreshoud = visibleThreshoud;
	}

	public void setOnScrollListener(RecyclerView.OnScrollListener onScroller) { 
		mOnScrollListener = onScroller;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
		mOnLoadMoreListener = onLoadMoreListener;
	}
	
	public void setOnTouchBottomListener(OnTouchBottomListener onTouchBottomListener){
		mOnTouchBottomListener = onTouchBottomListener;
	}

	public void setIsLoadMoreEnable(boolean enable) {
		mIsLoading = !enable;
		// Enabling clears both latches; disabling sets them, so neither load-more nor touch-bottom
		// can fire.
		mIsTouchBottom = !enable; 
	}

	public void setIsLoadOver(boolean isOver) {
		mIsLoadOver = isOver;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int state) {
		if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(state)}, this, changeQuickRedirect, false, 13778, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(state)}, this, changeQuickRedirect, false, 13778, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		
		super.onScrollStateChanged(recyclerView, state);
		if(mOnScrollListener != null)
			mOnScrollListener.onScrollStateChanged(recyclerView, state);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 13779, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 13779, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		
		super.onScrolled(recyclerView, dx, dy);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrolled(recyclerView, dx, dy);
		}
		
		// Only positive dy counts: scrolling up or a zero-distance layout pass does not trigger a
		// vertical check.
		boolean isScorllDown = dy > 0;
		if (!mIsLoadOver && isScorllDown) {
			checkLoadMore(recyclerView);
		} else if (!mIsLoadOver && dx > 0){
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				int orientation = ((LinearLayoutManager)layoutManager).getOrientation();
				if (orientation == LinearLayoutManager.HORIZONTAL) {
					checkLoadMore(recyclerView);
				}
			}
		}
	}

	/**
	 * Public, so it can also be called outside scrolling; it does nothing for layout managers
	 * other than LinearLayoutManager and StaggeredGridLayoutManager.
	 */
	public void checkLoadMore(RecyclerView recyclerView) {
		if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 13780, new Class[]{RecyclerView.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 13780, new Class[]{RecyclerView.class}, Void.TYPE);
			return;
		}
		
		if (mIsLoadOver) {
			return;
		}
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		int lastVisibleItem;
		int[] lastVisibleItems = null;  
		int itemCount;
		if (layoutManager instanceof LinearLayoutManager) {  
			((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
			lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			itemCount = recyclerView.getAdapter().getItemCount();
			if (!mIsLoading) {

				if (mIsSurpportPreload) {
					// Example: with 30 items and threshold 5, a load fires once lastVisibleItem
					// reaches 25.
					boolean hasReachedPreloadThreshoud = lastVisibleItem >= itemCount - mVisibleThreshoud;
					if (itemCount > 0 && hasReachedPreloadThreshoud) {
					    // Latched before notifying, so later scroll events do not request another
					    // page while this one loads.
					    mIsLoading = true;
					    onLoadMoreItems();
					}
				} else {
					if(itemCount > 0 && lastVisibleItem == itemCount - 1){
						mIsLoading = true;
						onLoadMoreItems();
					}
				}


			}
			// Independent of preload, this fires onTouchBottom once per enable, when the final
			// position itself is visible.
			if(!mIsTouchBottom && itemCount > 0){
				if(lastVisibleItem == itemCount -1){
					mIsTouchBottom = true;
					if (mOnTouchBottomListener != null) {
						mOnTouchBottomListener.onTouchBottom();
					}
				}
			}
				
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
			manager.findFirstVisibleItemPositions(new int[2]);
			// Only indexes 0 and 1 are read below, so only the first two spans are considered.
			lastVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(new int[2]);
			itemCount = recyclerView.getAdapter().getItemCount();
			if (!mIsLoading) {

				if (mIsSurpportPreload) {
					// True unless both spans are still short of itemCount minus the threshold.
					// Example: 40 items, threshold 4, last positions {35, 37} gives 37 >= 36, so a
					// load fires.
					boolean hasReachedPreloadThreshoud = !((lastVisibleItems[0] < itemCount - mVisibleThreshoud) && (lastVisibleItems[1] < itemCount - mVisibleThreshoud));
					if (itemCount > 0 && hasReachedPreloadThreshoud) {
					    mIsLoading = true;
					    onLoadMoreItems();
					}
				} else {
					// Without preload, either span showing the final position is enough to
					// trigger.
					if(itemCount > 0 && (lastVisibleItems[0] == itemCount-1 || lastVisibleItems[1] == itemCount -1)){
						mIsLoading = true;
						onLoadMoreItems();
					}
				}

			}
			if(!mIsTouchBottom && itemCount > 0 && (lastVisibleItems[0] == itemCount-1 || lastVisibleItems[1] == itemCount -1)){
				mIsTouchBottom = true;
				if (mOnTouchBottomListener != null) {
					mOnTouchBottomListener.onTouchBottom();
				}
			}
		}
	}

	private void onLoadMoreItems() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13781, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13781, new Class[0], Void.TYPE);
			return;
		}

		// Without a listener the latch is still set, so loading stays blocked until
		// setIsLoadMoreEnable(true).
		if (mOnLoadMoreListener != null) {
			mOnLoadMoreListener.onLoadMore();
		}
	}

}
