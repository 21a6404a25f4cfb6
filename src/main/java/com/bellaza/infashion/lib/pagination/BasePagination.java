/*
 * Acts as the scroll listener for either a RecyclerView or an AbsListView. It forwards every
 * scroll event to a wrapped listener and asks OnPaginationListener for the next page once the end
 * of the list is reached. mCurrentPage holds the page requested last: loadFirst resets it to 1,
 * loadNext increments it before notifying, and doFailure rolls it back. mLoadMoreEnable gates
 * automatic loading; it starts false and every internal call sets it to false, so the caller must
 * call loadMoreEnable(true) after each page arrives or no further page is requested. HTTP results
 * pass through to mOnCompleteListener.
 */
package com.bellaza.infashion.lib.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasePagination extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener,
        HttpCore.OnCompleteListener, IPagination {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView.OnScrollListener mRecyclerOnScrollListener;
    private AbsListView.OnScrollListener mAbsOnScrollListener;
    private HttpCore.OnCompleteListener mOnCompleteListener;
    private OnPaginationListener mOnPaginationListener;

    /**
     * Page number last asked for; it begins at 1, so the first automatic load asks for page 2.
     */
    private int mCurrentPage = 1;
    private boolean mLoadMoreEnable;

    public void setRecyclerOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerOnScrollListener = listener;
    }

    public void setAbsOnScrollListener(AbsListView.OnScrollListener listener) {
        mAbsOnScrollListener = listener;
    }

    public void setOnCompleteListener(HttpCore.OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    public void setOnPaginationListener(OnPaginationListener listener) {
        mOnPaginationListener = listener;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * mAbsOnScrollListener is called without a null check, so it must be set before the list
     * delivers scroll events.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]
                {view, scrollState}, this, changeQuickRedirect, false, 10698, new Class[]
                {AbsListView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {view, scrollState}, this, changeQuickRedirect, false, 10698, new Class[]
                    {AbsListView.class, int.class}, void.class);
        } else {
            mAbsOnScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    /**
     * Forwarding happens before the flag check, so the wrapped listener sees every event. The end
     * test fires when the last visible index reaches the total: first item 15 plus 5 visible
     * against 20 items gives 20 >= 20. totalItemCount > 0 keeps an empty list from loading.
     * Clearing the flag before loadNext keeps the stream of onScroll calls that follows from
     * requesting yet another page.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]
                        {view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 10699, new Class[]
                        {AbsListView.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                            {view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 10699, new Class[]
                            {AbsListView.class, int.class, int.class, int.class}, void.class);
        } else {
            Log.e("onScrollDistanceChanged", "firstVisibleItem>>" + firstVisibleItem + " totalItemCount: " + totalItemCount);
            mAbsOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (!mLoadMoreEnable) {
                return;
            }
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadMoreEnable(false);
                loadNext();
            }
        }
    }

    /**
     * mRecyclerOnScrollListener is called without a null check, so it must be set before the
     * RecyclerView delivers scroll events.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]
                {recyclerView, newState}, this, changeQuickRedirect, false, 10700, new Class[]
                {RecyclerView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {recyclerView, newState}, this, changeQuickRedirect, false, 10700, new Class[]
                    {RecyclerView.class, int.class}, void.class);
        } else {
            super.onScrollStateChanged(recyclerView, newState);
            mRecyclerOnScrollListener.onScrollStateChanged(recyclerView, newState);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]
                {recyclerView, dx, dy}, this, changeQuickRedirect, false, 10701, new Class[]
                {RecyclerView.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {recyclerView, dx, dy}, this, changeQuickRedirect, false, 10701, new Class[]
                    {RecyclerView.class, int.class, int.class}, void.class);
        } else {
            super.onScrolled(recyclerView, dx, dy);
            mRecyclerOnScrollListener.onScrolled(recyclerView, dx, dy);
            // Only a positive dy, meaning scrolling toward later items, can start a load; upward
            // or purely horizontal scrolling never does.
            boolean scrolledDown = dy > 0;
            if (!mLoadMoreEnable) {
                return;
            }
            if (scrolledDown) {
                checkLoadMore(recyclerView);
            }
        }

    }

    /**
     * Requires mOnPaginationListener. onRefresh takes no page argument; getCurrentPage already
     * reads 1 when it runs.
     */
    @Override
    public void loadFirst() {
        if (PatchProxy.isSupport(new Object[]
                {}, this, changeQuickRedirect, false, 10702, new Class[]
                {}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {}, this, changeQuickRedirect, false, 10702, new Class[]
                    {}, void.class);
        } else {
            loadMoreEnable(false);//加载第一次禁止加载下一页，否则第一页的响应之前回触发加载第二页
            mCurrentPage = 1;
            mOnPaginationListener.onRefresh();
        }
    }

    /**
     * Increments first so the callback gets the new number: from page 1 it calls onLoadMore(2). It
     * does not check mLoadMoreEnable, so every direct call advances the page.
     */
    @Override
    public void loadNext() {
        if (PatchProxy.isSupport(new Object[]
                {}, this, changeQuickRedirect, false, 10703, new Class[]
                {}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {}, this, changeQuickRedirect, false, 10703, new Class[]
                    {}, void.class);
        } else {
            mCurrentPage++;
            mOnPaginationListener.onLoadMore(mCurrentPage);
        }
    }

    public void loadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * Success does not re-enable loading; that is still left to loadMoreEnable(true).
     */
    @Override
    public void doSuccess(Object data) {
        if (PatchProxy.isSupport(new Object[]
                {data}, this, changeQuickRedirect, false, 10704, new Class[]
                {Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {data}, this, changeQuickRedirect, false, 10704, new Class[]
                    {Object.class}, void.class);
        } else {
            if (null != mOnCompleteListener) {
                mOnCompleteListener.doSuccess(data);
            }
        }
    }

    /**
     * The rollback sits inside the null check, so without a complete listener the page stays
     * advanced. A failed first page drops the count from 1 to 0, and the next loadNext asks for
     * page 1 again.
     */
    @Override
    public void doFailure(int code, String error) {
        if (PatchProxy.isSupport(new Object[]
                {code, error}, this, changeQuickRedirect, false, 10705, new Class[]
                {int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {code, error}, this, changeQuickRedirect, false, 10705, new Class[]
                    {int.class, String.class}, void.class);
        } else {
            if (null != mOnCompleteListener) {
                mOnCompleteListener.doFailure(code, error);
                mCurrentPage--;//请求失败后，当前page要减掉
            }
        }
    }

    /**
     * Public, so it repeats the isLoadMoreEnable check that onScrolled already made. It loads when
     * the last visible position is the adapter's final index, such as index 19 of 20 items, or -1
     * when nothing is laid out. Only LinearLayoutManager and its subclasses, such as
     * GridLayoutManager, are handled; other layout managers never trigger a load.
     */
    public void checkLoadMore(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]
                {recyclerView}, this, changeQuickRedirect, false, 10706, new Class[]
                {RecyclerView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {recyclerView}, this, changeQuickRedirect, false, 10706, new Class[]
                    {RecyclerView.class}, void.class);
        } else {
            // A null view or a view with no adapter has no item count to compare against.
            if ((null == recyclerView) || (null == recyclerView.getAdapter())) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if ((layoutManager instanceof LinearLayoutManager) && isLoadMoreEnable()) {
                int lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int count = recyclerView.getAdapter().getItemCount() - 1;
                if ((lastPos == -1) || (lastPos == count)) {
                    loadMoreEnable(false);
                    loadNext();
                }
            }
        }
    }

}
