/*
 * Turns list scroll callbacks into pixel deltas. When a touch scroll starts, it snapshots the
 * first visible child's position and edges. Each later onScroll compares the current first child
 * with that snapshot, reports the change and a running total to the listener, then takes a new
 * snapshot. Tracking runs from SCROLL_STATE_TOUCH_SCROLL until SCROLL_STATE_IDLE, so fling frames
 * in between are still measured.
 */
package com.bellaza.infashion.lib.listeners;

import android.view.View;
import android.widget.AbsListView;

/**
 * 计算列表每次滚动的距离：hiddenDistanceY为本次向上滚走的像素（正值表示内容上移），
 * scrollDistanceY为累计滚动距离
 */
public class ListScrollDistanceCalculator implements AbsListView.OnScrollListener {

    /**
     * One listener gets both the distance updates and the scroll state changes passed on from
     * onScrollStateChanged.
     */
    public interface ScrollDistanceListener {
        void onScrollDistanceChanged(AbsListView view, int hiddenDistanceY, int scrollDistanceY);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    private ScrollDistanceListener mScrollDistanceListener;
    private boolean mListScrollStarted;
    private int mFirstVisiblePosition;
    private int mFirstVisibleHeight;
    private int mFirstVisibleTop;
    private int mFirstVisibleBottom;
    /**
     * Sum of every delta since this object was created. It falls as content moves up and rises as
     * it moves down, and nothing here resets it.
     */
    private int mTotalScrollDistance;

    public void setScrollDistanceListener(ScrollDistanceListener listener) {
        mScrollDistanceListener = listener;
    }

    public int getTotalScrollDistance() {
        return mTotalScrollDistance;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty list has no child to snapshot, so the listener is not told about the state
        // change either.
        if (view.getCount() == 0) {
            return;
        }
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                mListScrollStarted = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // The snapshot is taken at touch start so the first onScroll measures from where
                // the drag began.
                View firstChild = view.getChildAt(0);
                if (firstChild != null) {
                    mFirstVisiblePosition = view.getFirstVisiblePosition();
                    mFirstVisibleTop = firstChild.getTop();
                    mFirstVisibleBottom = firstChild.getBottom();
                    mFirstVisibleHeight = firstChild.getHeight();
                    mListScrollStarted = true;
                }
                break;
            default:
                break;
        }
        if (mScrollDistanceListener != null) {
            mScrollDistanceListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstChild = view.getChildAt(0);
        // Layout-driven onScroll calls that come outside a touch-started scroll are ignored.
        if (!mListScrollStarted || firstChild == null) {
            return;
        }
        int firstTop = firstChild.getTop();
        int firstBottom = firstChild.getBottom();
        int firstHeight = firstChild.getHeight();
        int delta;
        // Example: item 3 had top -20 and height 100, and item 4 is now first with top -10. The
        // expected top becomes 80, delta is -10 - 80 = -90, and the listener gets hiddenDistanceY
        // 90.
        if (mFirstVisiblePosition < firstVisibleItem) {
            // the first item left the view: content moved up
            mFirstVisibleTop += mFirstVisibleHeight;
            delta = firstTop - mFirstVisibleTop;
        } else if (mFirstVisiblePosition > firstVisibleItem) {
            // an earlier item came into view: content moved down
            mFirstVisibleBottom -= mFirstVisibleHeight;
            delta = firstBottom - mFirstVisibleBottom;
        } else {
            // Same first item as before, so the shift of its bottom edge is the whole scroll.
            delta = firstBottom - mFirstVisibleBottom;
        }
        mTotalScrollDistance += delta;
        if (mScrollDistanceListener != null) {
            mScrollDistanceListener.onScrollDistanceChanged(view, -delta, mTotalScrollDistance);
        }
        // A new snapshot is taken so the next event measures only the movement after this one.
        mFirstVisiblePosition = firstVisibleItem;
        mFirstVisibleTop = firstTop;
        mFirstVisibleBottom = firstBottom;
        mFirstVisibleHeight = firstHeight;
    }
}
