/*
 * Requests the next page when a downward scroll brings the adapter's final item into view, for
 * linear layouts and two-span staggered layouts. Each scroll and state event is first forwarded to
 * an optional wrapped listener. A single mIsLoading latch is set just before onLoadMore and
 * suppresses further requests until the caller calls setIsLoadMoreEnable(true) after the page
 * arrives. setIsLoadOver(true) stops requests altogether, and the positions and item count are
 * logged on every scroll that passes the checks.
 */
package com.bellaza.infashion.module.square.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 滑动监听器
 */
public class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "ScrollListener";
    private RecyclerView.OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True while a page is being fetched or while loading is disabled. It is cleared only by
     * setIsLoadMoreEnable(true).
     */
    private boolean mIsLoading;
    private boolean mIsLoadOver;

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Passing false blocks loading by setting the latch, and passing true re-arms it.
     */
    public void setIsLoadMoreEnable(boolean isLoadMoreEnable) {
        mIsLoading = !isLoadMoreEnable;
    }

    public void setIsLoadOver(boolean isLoadOver) {
        mIsLoadOver = isLoadOver;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // A redirect reported by PatchProxy replaces the body and returns early, as in every
        // guarded method in this class.
        if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 15828, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 15828, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15829, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15829, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        if (mOnScrollListener != null) {
            // Forwarding comes first, so the wrapped listener also sees the events that the checks
            // below ignore.
            mOnScrollListener.onScrolled(recyclerView, dx, dy);
        }
        boolean isScrollingDown = (dy > 0);
        //如果不是向下滑动或者加载标识为true或者已加载完成就不加载
        if (mIsLoading || mIsLoadOver || !isScrollingDown) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            Log.d(TAG, "firstVisibleItem: " + firstVisibleItem + "  lastVisibleItem: " + lastVisibleItem);
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            Log.d(TAG, "totalItemCount: " + totalItemCount);

            // There is no lookahead here. With 20 items, the request fires only when
            // lastVisibleItem is 19.
            if (lastVisibleItem == totalItemCount - 1) {
                // The latch is set before the callback, so events raised during onLoadMore do not
                // start a second request.
                mIsLoading = true;
                onLoadMoreItems();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisibleArray = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[2]);
            // The arrays are sized for two spans, and only indexes 0 and 1 are compared.
            int[] lastVisibleArray = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[2]);
            Log.d(TAG, "firstVisibleArray: " + firstVisibleArray[0] + " " + firstVisibleArray[1]
                    + "  lastVisibleArray: " + lastVisibleArray[0] + "  " + lastVisibleArray[1]);
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            Log.d(TAG, "totalItemCount: " + totalItemCount);
            // Either span showing the final position is enough. With 20 items, last positions [18,
            // 19] trigger a load.
            if (lastVisibleArray[0] == totalItemCount - 1 || lastVisibleArray[1] == totalItemCount - 1
                    ) {
                mIsLoading = true;
                onLoadMoreItems();
            }

        }
    }

    /**
     * The callback is skipped when no listener is set, which leaves mIsLoading true.
     */
    private void onLoadMoreItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15830, new Class[0], Void.TYPE);
            return;
        }
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
