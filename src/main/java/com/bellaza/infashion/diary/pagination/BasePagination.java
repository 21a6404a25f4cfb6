/*
 * Drives page-by-page loading for a RecyclerView. It is added as a scroll listener, and when a
 * scroll toward the end brings the last visible item near the end, it turns further triggers off
 * and asks OnPaginationListener for the next page. The owner must turn loading back on with
 * loadMoreEnable(true) after a page arrives. Scroll events and HTTP results are also passed to
 * optional delegate listeners, and a failure reported to a set delegate rolls the page counter
 * back by one.
 */
package com.bellaza.infashion.diary.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellaza.infashion.lib.http.core.HttpCore;

public class BasePagination extends RecyclerView.OnScrollListener implements IPagination, HttpCore.OnCompleteListener {
    /**
     * Page number last requested, starting at 1; loadFirst resets it, and loadNext increments it
     * before asking for that page.
     */
    private int mCurrentPage = 1;
    /**
     * Starts false, so scrolling loads nothing until the owner enables it.
     */
    private boolean mLoadMoreEnable;
    private RecyclerView.OnScrollListener mRecyclerOnScrollListener;
    private HttpCore.OnCompleteListener mOnCompleteListener;
    private OnPaginationListener mOnPaginationListener;

    public BasePagination() {
    }

    public void setRecyclerOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mRecyclerOnScrollListener = onScrollListener;
    }

    public void setOnCompleteListener(HttpCore.OnCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }

    public void setOnPaginationListener(OnPaginationListener onPaginationListener){
        mOnPaginationListener = onPaginationListener;
    }

    /** 获取当前加载的页数 */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (mRecyclerOnScrollListener != null) {
            mRecyclerOnScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mRecyclerOnScrollListener != null) {
            mRecyclerOnScrollListener.onScrolled(recyclerView, dx, dy);
        }
        // Positive dy means the content moves toward the end of the list; scrolling back toward
        // the start never triggers a load.
        boolean isSlidingUpward = dy > 0;
        if (mLoadMoreEnable && isSlidingUpward) {
            checkLoadMore(recyclerView);
        }
    }

    /** 加载第一页 */
    @Override
    public void loadFirst() {
        loadMoreEnable(false);
        mCurrentPage = 1;
        // Requires setOnPaginationListener to have been called first, since this delegate is
        // called without a null check.
        mOnPaginationListener.onRefresh();
    }

    @Override
    public void loadNext() {
        // Example: after loadFirst the page is 1, so the first loadNext requests page 2.
        mCurrentPage++;
        mOnPaginationListener.onLoadMore(mCurrentPage);
    }

    public void loadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    @Override
    public void doSuccess(Object object) {
        if (mOnCompleteListener != null) {
            mOnCompleteListener.doSuccess(object);
        }
    }

    @Override
    public void doFailure(int errorCode, String s) {
        if (mOnCompleteListener != null) {
            mOnCompleteListener.doFailure(errorCode, s);
            // Undoes the increment from loadNext so a retry asks for the same page; this happens
            // only when a delegate is set.
            mCurrentPage--;
        }
    }

    /** 检查是否需要加载下一页 */
    public void checkLoadMore(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers never trigger a load.
        if (layoutManager instanceof LinearLayoutManager) {
            // 最后可见Item位置
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // 总数
            int itemCount = recyclerView.getAdapter().getItemCount();
            // +5 ==> 提前加载
            if (itemCount >= 5 && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                // Example: with 20 items, last visible 13 becomes 18, which is not below 18, so
                // loading goes ahead; last visible 12 becomes 17 and the method returns.
                lastVisibleItemPosition += 5;
            }
            // With fewer than 5 items no offset is added, so positions 0 and 1 fall through to
            // loading, as NO_POSITION does in every case.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION
                    && lastVisibleItemPosition != 0
                    && lastVisibleItemPosition != 1
                    && lastVisibleItemPosition < itemCount - 2) {
                return;
            }
            // Turning loading off before loadNext stops later scroll events from asking again
            // until the owner turns it back on.
            loadMoreEnable(false);
            loadNext();
        }
    }
}
