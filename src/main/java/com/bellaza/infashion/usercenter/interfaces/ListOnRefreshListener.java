/*
 * Bridges pull-to-refresh and list scrolling to an IHandlePagination callback for one task
 * position. A refresh resets that position's paging and requests page 1, while scrolling to the
 * end advances the page and requests the next one. The public flag mHasRequestedMore blocks
 * further scroll-triggered requests until loadMoreEnable(true) clears it, so scrolling cannot
 * submit another page while one is pending. Scroll events are first forwarded to an optional extra
 * listener.
 */
package com.bellaza.infashion.usercenter.interfaces;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SwipeRefreshLayout OnRefreshListener 和 OnScrollListener 的包装
 * <p/>
 * 用于避免翻页时的重复提交问题，回调使用需要实现{@link com.bellaza.infashion.usercenter.interfaces
 * .IHandlePagination}
 */
public class ListOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    // anti pagination multi submit
    public boolean mHasRequestedMore;
    private IHandlePagination mReference;
    /**
     * Position key passed to every IHandlePagination call; it stays 0 until setTaskPosition is
     * called.
     */
    private int mTaskPosition;
    private AbsListView.OnScrollListener mOnScrollListener;

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    public ListOnRefreshListener(IHandlePagination reference) {
        this.mReference = reference;
    }

    public void setTaskPosition(int position) {
        this.mTaskPosition = position;
    }

    public int getTaskPosition() {
        return mTaskPosition;
    }

    /**
     * Passing true re-enables scroll-triggered loading, and passing false suppresses it.
     */
    public void loadMoreEnable(boolean isShow) {
        mHasRequestedMore = !isShow;
    }

    @Override
    public void onRefresh() {
        // Robust hook: if a patch is installed for this method's id, PatchProxy runs the patched
        // version and the original body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24165, new Class[0], Void.TYPE);
            return;
        }
        // The reset comes before the request so the callback's page state for this position starts
        // over. The flag is set afterwards so that scrolling during the refresh does not also
        // request a page.
        mReference.reset(mTaskPosition);
        pagination(1);
        mHasRequestedMore = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 24166, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 24166, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The delegate runs before this class looks at the scroll state.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // 空闲状态
                int first = view.getFirstVisiblePosition();
                int last = view.getLastVisiblePosition();
                int count = view.getCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 24167, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 24167, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A NullPointerException from the delegate is swallowed so the load-more check below still
        // runs.
        if (mOnScrollListener != null) {
            try {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            } catch (NullPointerException npe) {
                // 补充空指针
            }
        }
        if (!mHasRequestedMore) {
            // Example: first visible 20, 10 visible and 30 total gives 30 >= 30, so the last row
            // is on screen and the next page is requested. The totalItemCount > 0 test keeps an
            // empty list from triggering it.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount && totalItemCount > 0) {
                // The flag is set before calling out, so further onScroll events are ignored until
                // loading is re-enabled.
                mHasRequestedMore = true;
                onLoadMoreItems();
            }
        }
    }

    /**
     * 加载更多
     */
    private void onLoadMoreItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24168, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24168, new Class[0], Void.TYPE);
            return;
        }
        // increase runs before fetch, so the page requested is whatever fetch reports after the
        // advance.
        mReference.increase(mTaskPosition);
        int pageNum = mReference.fetch(mTaskPosition);
        pagination(pageNum);
    }

    /**
     * 分页拉取
     */
    private void pagination(int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 24169, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 24169, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Requests from both refresh and load-more reach launchPaginationTask through here, tagged
        // with this listener's position.
        mReference.launchPaginationTask(mTaskPosition, page);
    }
}
