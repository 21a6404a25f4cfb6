/*
 * Drives paged loading of an AbsListView from two triggers: swipe-to-refresh and scrolling to the
 * last item. Page bookkeeping and the load itself go to an IHandlePagination, keyed by
 * taskPosition in every call. A refresh resets that position's counter and requests page 1.
 * Reaching the end increments the counter and requests the page that fetch then reports.
 * mIsLoading and mIsLoadOver gate only the scroll trigger, so the owner must clear mIsLoading, for
 * example through loadMoreEnable(true), after each load, or no further scroll loads start.
 */
package com.bellaza.infashion.friend.interfaces;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * PatchProxy checks this at the start of the callbacks and the two private helpers; when it
     * redirects a call, the method body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional outside listener that gets the scroll callbacks before this class runs its own
     * logic.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * True while a page request is pending; onRefresh and onScroll set it, and only the owner
     * clears it.
     */
    public boolean mIsLoading;

    /**
     * Set through setIsLoadOver when no pages remain; it blocks end-of-list loading but not
     * refresh.
     */
    public boolean mIsLoadOver;

    public void setOnScrollListener(AbsListView.OnScrollListener outListener) {
        mOnScrollListener = outListener;
    }

    /**
     * Key passed to every IHandlePagination call; it is 0 until setTaskPosition is called.
     */
    private int taskPosition;


    public ListOnRefreshListener(IHandlePagination mReference) {
        this.mReference = mReference;
    }

    /**
     * Must be non-null, because both triggers dereference it.
     */
    private IHandlePagination mReference;

    public void setTaskPosition(int position) {
        this.taskPosition = position;
    }

    public int getTaskPosition() {
        return taskPosition;
    }

    /**
     * The mapping is inverted: enabling clears mIsLoading, and disabling sets it so that
     * onScroll's guard fails.
     */
    public void loadMoreEnable(boolean enabled) {
        mIsLoading = !enabled;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8893, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8893, new Class[]{}, Void.TYPE);
            return;
        }

        // Refresh ignores both flags and requests page 1 directly instead of asking fetch.
        mReference.reset(taskPosition);
        pagination(1);
        mIsLoading = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 8894, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 8894, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (view.getFirstVisiblePosition() == 0) {
                }
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8895, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 8895, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mOnScrollListener != null) {
            try {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            } catch (NullPointerException e) {
            }
        }

        // Example: with 10 items, 6 as the first visible and 4 visible, 6+4 >= 10, so the next
        // page loads. The check totalItemCount > 0 keeps an empty list from loading.
        if (!mIsLoading && !mIsLoadOver && totalItemCount > 0) {
            if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
                // This is set before the load, so later onScroll calls made while the last row
                // stays visible launch no duplicate request.
                mIsLoading = true;
                onLoadMoreItems();
            }

        }
    }

    public void setIsLoadOver(boolean load) {
        mIsLoadOver = load;
    }

    private void onLoadMoreItems() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8896, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8896, new Class[]{}, Void.TYPE);
            return;
        }
        // The counter is increased before fetch is read, so the requested page is whatever fetch
        // reports after the increment.
        mReference.increase(taskPosition);
        pagination(mReference.fetch(taskPosition));
    }

    private void pagination(final int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8897, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8897, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both triggers end here; the page goes through unchanged together with the current
        // taskPosition.
        mReference.launchPaginationTask(page, taskPosition);
    }

}
