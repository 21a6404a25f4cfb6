/*
 * Watches an AbsListView and raises two one-shot callbacks, but only when the scroll state
 * changes: onLoadMore when the last visible position comes within the preload threshold of the
 * end, and onTouchBottom when the very last row is visible. Both scroll events are first passed on
 * to an optional wrapped listener. After a callback fires, its flag stays set, so it cannot fire
 * again until setIsLoadMoreEnable(true) clears both flags. setIsLoadOver(true) turns off both
 * checks entirely.
 */
package com.bellaza.infashion.module.square.listeners;

import android.widget.AbsListView;
import android.widget.ListView;

public class PreloadListOnScrollListener implements AbsListView.OnScrollListener {
	private final String TAG = PreloadListOnScrollListener.class.getSimpleName();

	public interface OnLoadMoreListener {
		/**
		 * 当加载更多时会回调
		 */
		public void onLoadMore();

		/**
		 * 当滚动触碰底部时会回调
		 */
		public void onTouchBottom();
	}

	/**
	 * Latched to true when onLoadMore fires; while true, no further load-more is raised.
	 */
	private boolean mIsLoading;
	private boolean mIsLoadOver;
	/**
	 * Latched to true when onTouchBottom fires; cleared only through setIsLoadMoreEnable(true).
	 */
	private boolean mIsTouchBottom; // 是否触碰到底部
	/**
	 * Number of rows from the end that counts as near enough to preload; the default of 1 means
	 * only the final row qualifies.
	 */
	private int mVisibleThreshoud = 1;

	private AbsListView.OnScrollListener mOnScrollListener;
	private OnLoadMoreListener mOnLoadMoreListener;

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	/**
	 * 设置预加载时,当剩余的可视节点 <= threshoud, 提前将数据加载上来
	 * 
	 * @param threshoud
	 */
	public void setPreloadThreshoud(int threshoud) {
		mVisibleThreshoud = threshoud;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/**
	 * 设置加载更多是否可用，当加载更多异常返回或更多的时候，需要将其设置为可用
	 * 
	 * @param isEnable
	 */
	public void setIsLoadMoreEnable(boolean isEnable) {
		// Both flags move together, so passing false blocks both callbacks and passing true
		// re-arms both.
		mIsLoading = !isEnable;
		mIsTouchBottom = !isEnable;
	}

	/**
	 * 设置加载是否完毕
	 * 
	 * @param isLoadOver
	 */
	public void setIsLoadOver(boolean isLoadOver) {
		mIsLoadOver = isLoadOver;
	}

	private void onLoadMoreItems() {
		if (mOnLoadMoreListener != null)
			mOnLoadMoreListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The wrapped listener is notified first, even when loading is over, so its behaviour does
		// not depend on this class's state.
		if (mOnScrollListener != null)
			mOnScrollListener.onScrollStateChanged(view, scrollState);

		int lastVisibleItem = view.getLastVisiblePosition();
		int totalItemCount = view.getCount();

		// 除去HeaderView与FooterView, 得到Adapter的总数量
		int xHeaderCount = 0, xFooterCount = 0;
		if (view instanceof ListView) {
			xHeaderCount += ((ListView) view).getHeaderViewsCount();
			xFooterCount += ((ListView) view).getFooterViewsCount();
		}
		// Example: a ListView with one header, one footer and an empty adapter has a count of 2
		// but an adapter count of 0, so neither callback fires.
		int adapterTotalItemCount = totalItemCount - xHeaderCount - xFooterCount;

		// 如果数据已经加载完毕,不再处理
		if (mIsLoadOver)
			return;

		// 加载更多的逻辑
		if (!mIsLoading) {
			// 此时需要判断可视节点剩余数量
			boolean isUp = lastVisibleItem >= (totalItemCount - mVisibleThreshoud);

			// 首先保证当前Adapter已经存在数据
			// 再判断剩余可视节点是否已达到预加载阈值
			if (adapterTotalItemCount > 0 && isUp) {
				// The flag is set before calling out, so a state change that arrives during
				// onLoadMore does not start a second load.
				mIsLoading = true;
				onLoadMoreItems();
			}
		}

		// 当数据已经全部拉到底部
		if (!mIsTouchBottom && adapterTotalItemCount > 0 && lastVisibleItem == totalItemCount - 1) {
			mIsTouchBottom = true;

			if (mOnLoadMoreListener != null) {
				mOnLoadMoreListener.onTouchBottom();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 当View发生滚动的时候，必须要进行回调
		if (mOnScrollListener != null)
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
