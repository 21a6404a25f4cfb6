/*
 * Watches a RecyclerView's scroll events to ask for the next page before the user reaches the end,
 * and to report once when the last item comes into view. Every scroll and state event is first
 * passed on to an optional wrapped listener. Then, on downward scrolls only, the last visible
 * position is compared with the adapter count, for linear layouts and two-span staggered layouts.
 * Two latches, mIsLoading and mIsTouchBottom, stop repeat callbacks. They are cleared only through
 * setIsLoadMoreEnable(true), so the caller must call it after each page arrives, and
 * setIsLoadOver(true) stops all checks.
 */
package com.bellaza.infashion.module.square.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 预加载的滑动监听器
 */
public class PreloadRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = PreloadRecyclerOnScrollListener.class.getSimpleName();
    private RecyclerView.OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when onLoadMore fires, and it blocks further load requests until
     * setIsLoadMoreEnable(true) clears it.
     */
    private boolean mIsLoading;
    /**
     * Set when onTouchBottom fires, so the bottom is reported only once per page.
     */
    private boolean mIsTouchBottom;
    /**
     * Once true, onScrolled still forwards events but makes no load or bottom checks.
     */
    private boolean mIsLoadOver;

    /**
     * 预加载的阈值
     */
    private int mVisibleThreshoud = 1;

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setPreloadThreshoud(int visibleThreshoud) {
        mVisibleThreshoud = visibleThreshoud;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Passing true re-arms both latches for the next page. Passing false sets them, which blocks
     * load and bottom callbacks until loading is enabled again.
     */
    public void setIsLoadMoreEnable(boolean isLoadMoreEnable) {
        mIsLoading = !isLoadMoreEnable;
        mIsTouchBottom = !isLoadMoreEnable;
    }

    public void setIsLoadOver(boolean isLoadOver) {
        mIsLoadOver = isLoadOver;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // If PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 15825, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 15825, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15826, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 15826, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // Forwarding happens before the checks below, so the wrapped listener also gets upward
        // scrolls and scrolls made after loading is over.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrolled(recyclerView, dx, dy);
        }
        boolean isScrollingDown = (dy > 0);
        //已加载完成就不再预加载
        if (mIsLoadOver) {
            return;
        }
        //不是向下滑动就不处理
        if (!isScrollingDown) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean needLoadMore = false;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            //判断是否需要加载下页
            if (!mIsLoading) {
                // With 20 items and a threshold of 1, a lastVisibleItem of 19 gives 19 >= 19, so a
                // load starts. With nothing visible in an empty adapter this also holds (-1 >=
                // -1), but the count check on the next line filters that case out.
                needLoadMore = (lastVisibleItem >= totalItemCount - mVisibleThreshoud);
                if (totalItemCount > 0 && needLoadMore) {
                    // The latch is set before the callback, so a scroll event raised during
                    // onLoadMore cannot request a second load.
                    mIsLoading = true;
                    onLoadMoreItems();
                }
            }
            //判断是否告知 滑动到 底部
            if (!mIsTouchBottom && totalItemCount > 0 && lastVisibleItem == totalItemCount - 1) {
                mIsTouchBottom = true;
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onTouchBottom();
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The arrays are sized for two spans, and only indexes 0 and 1 are read below.
            int[] firstVisibleArray = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[2]);
            int[] lastVisibleArray = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[2]);
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            //判断是否需要加载下页
            if (!mIsLoading) {
                // A load is needed unless both spans are short of the threshold. With 20 items, a
                // threshold of 1 and last positions [17, 19], the second span reaches 19, so a
                // load starts.
                needLoadMore = !(lastVisibleArray[0] < totalItemCount - mVisibleThreshoud && lastVisibleArray[1] < totalItemCount - mVisibleThreshoud);
                if (totalItemCount > 0 && needLoadMore) {
                    mIsLoading = true;
                    onLoadMoreItems();
                }
            }
            //判断是否告知 滑动到 底部
            if (!mIsTouchBottom && (totalItemCount > 0 && lastVisibleArray[0] == totalItemCount - 1 || lastVisibleArray[1] == totalItemCount - 1)) {
                mIsTouchBottom = true;
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onTouchBottom();
                }
            }
        }
    }

    /**
     * When no listener is registered the request is dropped, but mIsLoading stays set.
     */
    private void onLoadMoreItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15827, new Class[0], Void.TYPE);
            return;
        }
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onTouchBottom();
    }
}
