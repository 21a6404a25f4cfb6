/*
 * Watches a RecyclerView's scrolling and asks a listener for more items when the adapter's last
 * item comes into view during a downward scroll. Per column index it keeps an in-progress flag and
 * an enabled flag, seeded in the constructor. Only the flags of the column chosen with
 * setCurColumn are read and set. When a load fires, that column's in-progress flag is raised, and
 * only setIsLoaded(column, true) lowers it again so the column can trigger once more. All scroll
 * callbacks are also passed on to an optional raw listener.
 */
package com.bellaza.infashion.module.tag.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RecyclerOnLoadMoreListener extends RecyclerView.OnScrollListener {
    /**
     * When PatchProxy.isSupport reports a replacement through this field, the guarded methods
     * below hand their arguments to PatchProxy.accessDispatch instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "RvOnRefreshListener";
    /**
     * Keyed by column index; true while a load-more request for that column is pending, so further
     * scroll callbacks do not fire it again.
     */
    private Map<Integer, Boolean> mMapIsLoading;
    /**
     * Keyed by column index; false stops load-more for that column until it is set back to true.
     */
    private Map<Integer, Boolean> mMapIsLoadMoreEnable;
    /**
     * Column whose flags onScrolled checks and which is reported to onLoadMore; it stays 0 until
     * setCurColumn is called.
     */
    private int mCurColumn;
    private OnRecyclerLoadMoreListener mOnRecyclerLoadMoreListener;
    /**
     * Receives every scroll callback unchanged, so callers can still watch scrolling while this
     * object is the one registered.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * For example, column 3 gives keys 0, 1 and 2, each idle and enabled; other indexes get
     * entries only through setIsLoaded or setIsLoadMoreEnable.
     */
    public RecyclerOnLoadMoreListener(int column) {
        mMapIsLoading = new HashMap<>();
        mMapIsLoadMoreEnable = new HashMap<>();
        for (int i = 0; i < column; i++) {
            mMapIsLoading.put(i, false);
            mMapIsLoadMoreEnable.put(i, true);
        }
    }

    public void setOnRecylcerLoadMoreListener(OnRecyclerLoadMoreListener listener) {
        this.mOnRecyclerLoadMoreListener = listener;
    }

    public void setOnRawScrollListener(RecyclerView.OnScrollListener rawListener) {
        this.mOnScrollListener = rawListener;
    }

    public void setCurColumn(int column) {
        this.mCurColumn = column;
    }

    /**
     * Stores the inverse: isLoaded true clears the in-progress flag and allows the next load-more,
     * while false marks the column as pending.
     */
    public void setIsLoaded(int column, boolean isLoaded) {
        if (PatchProxy.isSupport(new Object[]{new Integer(column), new Byte(isLoaded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16234, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(column), new Byte(isLoaded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16234, new Class[]{int.class, boolean.class}, Void.TYPE);
        } else {
            mMapIsLoading.put(column, !isLoaded);
        }
    }

    public void setIsLoadMoreEnable(int column, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(column), new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16235, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(column), new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16235, new Class[]{int.class, boolean.class}, Void.TYPE);
        } else {
            mMapIsLoadMoreEnable.put(column, enable);
        }
    }

    /**
     * Only forwards the state change; the load-more check is done in onScrolled.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 16236, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 16236, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
        } else {
            super.onScrollStateChanged(recyclerView, newState);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16237, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 16237, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onScrolled(recyclerView, dx, dy);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
            // A dy of zero, such as the callback RecyclerView sends after a layout pass, counts as
            // not scrolling down.
            boolean scrollDown = dy > 0; //大于0是向下滚动，继续加载数据

            // Stops unless the current column is enabled, not already loading, and the list moved
            // down.
            if (!mMapIsLoadMoreEnable.get(mCurColumn) || mMapIsLoading.get(mCurColumn) || !scrollDown) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;

                // The first visible position is only logged; the decision below uses the last
                // visible position alone.
                int firstVisibleItem = lm.findFirstVisibleItemPosition();
                int lastVisibleItem = lm.findLastVisibleItemPosition();

                Log.d(TAG, "firstVisibleItem: " + firstVisibleItem + "  lastVisibleItem: " + lastVisibleItem);

                int totalItemCount = recyclerView.getAdapter().getItemCount();
                Log.d(TAG, "totalItemCount: " + totalItemCount);

                // For 20 items this fires when position 19 is visible. The flag is raised before
                // the callback, so scroll events caused by the callback see the load as pending.
                if (lastVisibleItem == totalItemCount - 1) {//加载更多
                    mMapIsLoading.put(mCurColumn, true);
                    onLoadMoreItems();
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;

                // One position per span; the check below reads exactly indexes 0 and 1.
                int[] firstVisibleArray = lm.findFirstVisibleItemPositions(new int[2]);
                int[] lastVisibleArray = lm.findLastVisibleItemPositions(new int[2]);
                Log.d(TAG, "firstVisibleArray: " + firstVisibleArray[0] + " " + firstVisibleArray[1] +
                        "  lastVisibleArray: " + lastVisibleArray[0] + "  " + lastVisibleArray[1]);

                int totalItemCount = recyclerView.getAdapter().getItemCount();
                Log.d(TAG, "totalItemCount: " + totalItemCount);

                // Fires if either span shows the final adapter position.
                if (lastVisibleArray[0] == totalItemCount - 1 || lastVisibleArray[1] == totalItemCount - 1) {//加载更多
                    mMapIsLoading.put(mCurColumn, true);
                    onLoadMoreItems();
                }
            }
        }
    }

    /**
     * With no listener set nothing is reported, but the in-progress flag raised by onScrolled
     * stays set.
     */
    private void onLoadMoreItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16238, new Class[0], Void.TYPE);
        } else if (mOnRecyclerLoadMoreListener != null) {
            mOnRecyclerLoadMoreListener.onLoadMore(mCurColumn);
        }
    }

    /**
     * Gets the column index that should load more; that column's pending flag is cleared only
     * through setIsLoaded.
     */
    public interface OnRecyclerLoadMoreListener {
        void onLoadMore(int column);
    }
}
