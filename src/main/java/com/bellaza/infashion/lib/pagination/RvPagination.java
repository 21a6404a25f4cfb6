/*
 * Paginates a RecyclerView only. It forwards scroll events to an optional wrapped listener and
 * requests the next page from OnPaginationListener as the user nears the end. It keeps the
 * requested page in mCurrentPage and passes HTTP results to mOnCompleteListener. It matches
 * BasePagination except that the wrapped scroll listener may be null and the end test looks five
 * items ahead, so the next page is requested before the last row shows. mLoadMoreEnable begins
 * false and is only cleared internally; the caller re-enables it with loadMoreEnable(true) once a
 * page has been handled.
 */
package com.bellaza.infashion.lib.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RvPagination extends RecyclerView.OnScrollListener implements HttpCore.OnCompleteListener, IPagination {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView.OnScrollListener mRecyclerOnScrollListener;
    private HttpCore.OnCompleteListener mOnCompleteListener;
    private OnPaginationListener mOnPaginationListener;

    /**
     * Last page requested; it starts at 1, and loadNext increments it before notifying.
     */
    private int mCurrentPage = 1;
    private boolean mLoadMoreEnable;

    public void setRecyclerOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerOnScrollListener = listener;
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

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]
                {recyclerView, newState}, this, changeQuickRedirect, false, 10707, new Class[]
                {RecyclerView.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {recyclerView, newState}, this, changeQuickRedirect, false, 10707, new Class[]
                    {RecyclerView.class, int.class}, void.class);
        } else {
            super.onScrollStateChanged(recyclerView, newState);
            if (null != mRecyclerOnScrollListener) {
                mRecyclerOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]
                {recyclerView, dx, dy}, this, changeQuickRedirect, false, 10708, new Class[]
                {RecyclerView.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {recyclerView, dx, dy}, this, changeQuickRedirect, false, 10708, new Class[]
                    {RecyclerView.class, int.class, int.class}, void.class);
        } else {
            super.onScrolled(recyclerView, dx, dy);
            if (null != mRecyclerOnScrollListener) {
                mRecyclerOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
            // Loading is considered only for positive dy and only while mLoadMoreEnable is true;
            // checkLoadMore itself does not read the flag.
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
     * mOnPaginationListener must be set; getCurrentPage already reads 1 when onRefresh runs.
     */
    @Override
    public void loadFirst() {
        if (PatchProxy.isSupport(new Object[]
                {}, this, changeQuickRedirect, false, 10709, new Class[]
                {}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {}, this, changeQuickRedirect, false, 10709, new Class[]
                    {}, void.class);
        } else {
            loadMoreEnable(false);//加载第一次禁止加载下一页，否则第一页的响应之前回触发加载第二页
            mCurrentPage = 1;
            mOnPaginationListener.onRefresh();
        }
    }

    /**
     * From page 3 the listener receives onLoadMore(4); no flag is consulted here.
     */
    @Override
    public void loadNext() {
        if (PatchProxy.isSupport(new Object[]
                {}, this, changeQuickRedirect, false, 10710, new Class[]
                {}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {}, this, changeQuickRedirect, false, 10710, new Class[]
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

    @Override
    public void doSuccess(Object data) {
        if (PatchProxy.isSupport(new Object[]
                {data}, this, changeQuickRedirect, false, 10711, new Class[]
                {Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {data}, this, changeQuickRedirect, false, 10711, new Class[]
                    {Object.class}, void.class);
        } else {
            if (null != mOnCompleteListener) {
                mOnCompleteListener.doSuccess(data);
            }
        }
    }

    /**
     * The rollback happens only when a complete listener is set; a failed first page leaves the
     * count at 0, so the next loadNext requests page 1.
     */
    @Override
    public void doFailure(int code, String error) {
        if (PatchProxy.isSupport(new Object[]
                {code, error}, this, changeQuickRedirect, false, 10712, new Class[]
                {int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {code, error}, this, changeQuickRedirect, false, 10712, new Class[]
                    {int.class, String.class}, void.class);
        } else {
            if (null != mOnCompleteListener) {
                mOnCompleteListener.doFailure(code, error);
                mCurrentPage--;//请求失败后，当前page要减掉
            }
        }
    }

    /**
     * Called directly, it loads whenever the position test passes, whatever mLoadMoreEnable holds.
     */
    public void checkLoadMore(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]
                {recyclerView}, this, changeQuickRedirect, false, 10713, new Class[]
                {RecyclerView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]
                    {recyclerView}, this, changeQuickRedirect, false, 10713, new Class[]
                    {RecyclerView.class}, void.class);
        } else {
            if ((null == recyclerView) || (null == recyclerView.getAdapter())) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int count = recyclerView.getAdapter().getItemCount();
                // With at least five items, the visible position is shifted five ahead. For
                // example, 20 items and last visible index 13 give 18, which meets count - 2 = 18,
                // so the load starts with six rows still below.
                if (count >= 5 && lastPos != -1) {
                    lastPos = lastPos + 5;
                }
                // -1 means nothing is laid out. After the shift, any visible index is at least 5,
                // so 0 and 1 can match only when there are fewer than five items. With 3 items,
                // indices 0, 1 and 2 (2 >= 1) all match, so a short list loads on any downward
                // scroll.
                if ((lastPos == -1) || (lastPos == 0) || (lastPos == 1) || (lastPos >= count - 2)) {
                    loadMoreEnable(false);
                    loadNext();
                }
            }
        }
    }
}
