/*
 * Scroll listener for AbsListView that triggers load-more when the list nears or reaches its last
 * position. Every callback first goes to an optional wrapped listener; only onScrollStateChanged
 * then compares the last visible position with the item count. A load fires once and sets
 * mIsLoading, which blocks further loads until setIsLoadMoreEnable(true) clears it, while
 * setIsLoadOver(true) stops all checks.
 */
package com.bellaza.infashion.lib.widget.refresh;

import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 滑动到底部加载更多的监听类
 * 类使用了预加载的
 */
public class ListOnScrollListener implements AbsListView.OnScrollListener {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private final String TAG = ListOnScrollListener.class.getSimpleName();

    private AbsListView.OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnTouchBottomListener mOnTouchBottomListener; // 是否滑动到底部

    private boolean mIsLoading;   // 是否正在加载更多
    private boolean mIsLoadOver;   // 是否加载完毕了
    private boolean mIsTouchBottom; // 是否滑动到了底部
    private boolean mIsSurpportPreload; // 是否支持预加载，默认关闭。
    private boolean mIsSupportFooterRefresh;  // 是否支持footer加载更多
    /**
     * Distance from the end, in positions, that counts as near enough when preload is on; the
     * default 1 means the last position.
     */
    private int mVisibleThreshoud = 1; // 最后一个可见item的预加载阀值。

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    
    public interface OnTouchBottomListener {
        void onTouchBottom();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    	mOnScrollListener = listener;
    }
    
    public void setIsSupportPreload(boolean isSupport) {
        mIsSurpportPreload = isSupport;
    }

    public void setIsSupportFooterRefresh(boolean isSupport){
    	mIsSupportFooterRefresh = isSupport;
    }
    
    public void setPreloadThreshoud(int visibleThreshoud) {
        mVisibleThreshoud = visibleThreshoud;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setIsLoadMoreEnable(boolean enable) {
        // Enabling clears both the loading and touch-bottom latches; disabling sets them, so
        // neither load-more nor touch-bottom can fire.
        mIsLoading = !enable;
        mIsTouchBottom = !enable;
    }
    
    public void setIsLoadOver(boolean isOver){
    	mIsLoadOver = isOver;
    }

    private void onLoadMoreItems() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,13775, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13775, new Class[0], Void.TYPE);
			return;
		}
        if (mOnLoadMoreListener != null)
            mOnLoadMoreListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 13776, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 13776, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
    	
        // These positions include header and footer rows, so they are compared with
        // totalItemCount, while itemCount below counts data rows only.
        final int lastVisibleItem = view.getLastVisiblePosition();
        final int totalItemCount = view.getCount();
        int headerViewsCount = 0;
        int footerViewsCount = 0;
        
        if (view instanceof ListView) {
        	headerViewsCount = headerViewsCount + ((ListView)view).getHeaderViewsCount();
        	footerViewsCount = footerViewsCount + ((ListView)view).getFooterViewsCount();
		}
        
        // Example: 25 rows with 1 header and 1 footer gives itemCount 23.
        int itemCount = totalItemCount - headerViewsCount - footerViewsCount;
        
    	if (mIsLoadOver) {
        	return;
    	}
        
    	if (!mIsLoading) {

			if (mIsSurpportPreload) {
			    // Example: with 20 rows and threshold 3, a last visible position of 17 or more
			    // triggers; the comparison uses totalItemCount, which includes header and footer
			    // rows.
			    boolean hasReachedPreloadThreshoud = lastVisibleItem >= totalItemCount - mVisibleThreshoud;
			    if (itemCount > 0 && hasReachedPreloadThreshoud) {
			        // Set before the listener is called, so a repeated scroll-state change cannot
			        // request a second load.
			        mIsLoading = true;
			        onLoadMoreItems();
			    }
			} else {
				if (mIsSupportFooterRefresh) {
					// With footer refresh, itemCount >= 0 lets a list holding only header or
					// footer rows still load once its last row is visible.
					if (itemCount >= 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
						mIsLoading = true;
						onLoadMoreItems();
					}
				}else {
					if (itemCount > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
					    mIsLoading = true;
					    onLoadMoreItems();
					}
				}
			}

    	}
    	
    	// mIsTouchBottom latches the first time the last row is visible, so onTouchBottom fires at
    	// most once per enable.
    	if (!mIsTouchBottom && itemCount > 0) {
	    	if (lastVisibleItem == totalItemCount - 1) {
	    		mIsTouchBottom = true;
	    		if (mOnTouchBottomListener != null) {
	    			mOnTouchBottomListener.onTouchBottom();
	    		}
	    	}
		}
    	
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 13777, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 13777, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Only forwards; no load checks happen here, only when the scroll state changes.
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
    }

}
