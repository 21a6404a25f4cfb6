/*
 * Turns pull-to-refresh and scroll-to-end events into paging calls on an IHandlePagination, for
 * the list chosen by taskPosition. A refresh resets that list's counter and launches page 1.
 * Reaching the last item increases the counter and launches the page that fetch returns.
 * mIsLoading and mIsLoadOver gate load-more; onRefresh and the scroll trigger both set mIsLoading,
 * so no further page is requested until loadMoreEnable(true) or a direct write clears it. An
 * optional extra scroll listener gets each scroll event before this class acts on it.
 */
package com.bellaza.infashion.publish.component.publish.interfaces;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * When PatchProxy.isSupport accepts this redirect for a method's id, the guarded methods below
     * pass their arguments to PatchProxy.accessDispatch and return without running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mIsLoading;
    /**
     * Set through setIsLoadOver; while true, reaching the list end requests nothing.
     */
    public boolean mIsLoadOver;
    private IHandlePagination mReference;
    private int taskPosition;
    private AbsListView.OnScrollListener mOnScrollListener;

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    public ListOnRefreshListener(IHandlePagination reference) {
        mReference = reference;
    }

    public void setTaskPosition(int position) {
        taskPosition = position;
    }

    public int getTaskPosition() {
        return taskPosition;
    }

    /**
     * Inverted flag: true clears mIsLoading so the next scroll to the end can load, and false
     * blocks load-more.
     */
    public void loadMoreEnable(boolean enable) {
        mIsLoading = !enable;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17503, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17503, new Class[0], Void.TYPE);
            return;
        }
        // The reset comes before page 1 is launched, so a later load-more increases from the reset
        // counter.
        mReference.reset(taskPosition);
        pagination(1);
        mIsLoading = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 17504, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 17504, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (view.getFirstVisiblePosition() == 0) {
                    //当前处于list头部
                }
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    //当前处于list尾部
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 17505, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 17505, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mOnScrollListener != null) {
            // A NullPointerException from the forwarded listener is swallowed so the load-more
            // check below still runs.
            try {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            } catch (NullPointerException ignore) {
            }
        }
        if (!mIsLoading && !mIsLoadOver) {
            // With 20 items, first visible 15 and 5 visible, 15 + 5 >= 20 triggers a load; an
            // empty list never does.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                // Set before the request so further onScroll calls while still at the bottom do
                // not launch more pages.
                mIsLoading = true;
                onLoadMoreItems();
            }
        }
    }

    public void setIsLoadOver(boolean isLoadOver) {
        mIsLoadOver = isLoadOver;
    }

    private void onLoadMoreItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17506, new Class[0], Void.TYPE);
            return;
        }
        mReference.increase(taskPosition);
        pagination(mReference.fetch(taskPosition));
    }

    private void pagination(int pagination) {

        if (PatchProxy.isSupport(new Object[]{new Integer(pagination)}, this, changeQuickRedirect, false, 17507, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pagination)}, this, changeQuickRedirect, false, 17507, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mReference.launchPaginationTask(pagination, taskPosition);
    }
}
