/*
 * Turns list gestures into page requests. A refresh resets the counter for this list's slot and
 * asks for page 1. Scrolling to the last item steps the counter up and asks for that page. Page
 * numbers are kept by the IHandlePagination handler under taskPosition, and this listener keeps
 * only two flags that gate loading: mIsLoading stays true after a request until
 * loadMoreEnable(true) clears it, and setIsLoadOver(true) stops any further loads. An optional
 * scroll listener set by the caller gets each scroll callback before the paging check.
 */
package com.bellaza.lib.in.delegate.component.location;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 列表滑动监听,下拉刷新和上拉加载更多
 */
public class ListOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Each method first asks PatchProxy whether a patch is registered under its numeric id through
     * this field; if so, the call is forwarded there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true when a load starts. Within this class only loadMoreEnable(true) sets it back to
     * false, so the caller must do that once a page has arrived or no further page is requested.
     */
    public boolean mIsLoading;
    public boolean mIsLoadOver;
    private IHandlePagination paginationHandler;
    private AbsListView.OnScrollListener onScrollListener;
    /**
     * Index of the counter in the handler that this list uses; it is 0 unless setTaskPosition is
     * called.
     */
    private int taskPosition;

    public ListOnRefreshListener(IHandlePagination handler) {
        this.paginationHandler = handler;
    }

    public void setTaskPosition(int taskPosition) {
        this.taskPosition = taskPosition;
    }

    public int getTaskPosition() {
        return taskPosition;
    }

    public void loadMoreEnable(boolean isEnable) {
        // Inverted flag: enabling clears mIsLoading so the next scroll to the bottom can load, and
        // disabling sets it so none does.
        mIsLoading = !(isEnable);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23794, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23794, new Class[0], Void.TYPE);
        } else {
            // The counter is reset to 1 and page 1 is passed directly rather than read back from
            // the handler; mIsLoading is set only after the task is launched.
            paginationHandler.reset(taskPosition);
            launchPagination(1);
            mIsLoading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{listView, new Integer(scrollState)}, this, changeQuickRedirect, false, 23795, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, new Integer(scrollState)}, this, changeQuickRedirect, false, 23795, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(listView, scrollState);
            }

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (listView.getFirstVisiblePosition() == 0) {

                    }
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {

                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 23796, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 23796, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (onScrollListener != null) {
                // A NullPointerException thrown by the delegate is swallowed, so the paging check
                // below still runs.
                try {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                } catch (NullPointerException e) {

                }
            }

            // No load while one is pending or after the caller has reported the end.
            if (!mIsLoading && !mIsLoadOver) {
                // Fires when the last item is visible: with firstVisibleItem 10, visibleItemCount
                // 8 and totalItemCount 18, 10 + 8 >= 18 holds. The totalItemCount > 0 test keeps
                // an empty list, where 0 + 0 >= 0, from triggering.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the request so the many onScroll calls that follow while the list
                    // is still at the bottom do not start more loads.
                    mIsLoading = true;
                    loadNextPage();
                }
            }
        }
    }

    /**
     * 是否已经加载完成
     *
     * @param isLoadOver
     */
    public void setIsLoadOver(boolean isLoadOver) {
        this.mIsLoadOver = isLoadOver;
    }

    private void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23797, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23797, new Class[0], Void.TYPE);
        } else {
            // Increment first, then read: a counter at 1 yields a request for page 2.
            paginationHandler.increase(taskPosition);
            launchPagination(paginationHandler.fetch(taskPosition));
        }
    }

    private void launchPagination(int pagination) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pagination)}, this, changeQuickRedirect, false, 23798, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pagination)}, this, changeQuickRedirect, false, 23798, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The handler decides what loading a page means; taskPosition tells it which list's
            // counter is involved.
            paginationHandler.launchPaginationTask(pagination, taskPosition);
        }
    }

    /**
     * The delegate receives every scroll callback ahead of this class's own paging logic.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
