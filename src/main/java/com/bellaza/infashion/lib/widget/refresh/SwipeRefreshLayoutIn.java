/*
 * SwipeRefreshLayout's own pull is bridged to onRefresh(REFRESH_UP). The first RecyclerView or
 * AbsListView found in the content gets one of two scroll helpers, and the load-more callbacks of
 * both helpers lead to performLoadMore, which raises REFRESH_DOWN. mIsRefreshingDown stays set
 * until the caller passes false to setRefreshingDown, and both helpers are kept in step with it.
 * dispatchDraw compares the progress circle's top with its first laid-out position and reports
 * changes to the offset listener.
 */
package com.bellaza.infashion.lib.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新 + 滑到底部加载更多的刷新布局。
 * Up: 顶部下拉刷新（回调 onRefresh(REFRESH_UP)）；Down: 列表滑到底部加载更多（回调 onRefresh(REFRESH_DOWN)）。
 * 内容可以是 RecyclerView、AbsListView，或包着它们的布局。
 */
public class SwipeRefreshLayoutIn extends SwipeRefreshLayout {

    /**
     * Passed to OnRefreshListener.onRefresh to tell the top pull apart from the bottom load.
     */
    public static final int REFRESH_UP = 1;
    public static final int REFRESH_DOWN = 2;

    public interface OnRefreshListener {
        void onRefresh(int type);
    }

    public interface OnOffsetChangeListener {
        void onChange(int offset);
    }

    public interface OnNestedScrollListener {
        /**
         * Returning true makes onNestedPreScroll mark the whole dy as consumed.
         */
        boolean consumeScroll(int dy);
    }

    private OnRefreshListener mOnRefreshListener;
    private OnOffsetChangeListener mOnOffsetChangeListener;
    private OnNestedScrollListener mOnNestedScrollListener;

    /**
     * Read by canChildScrollUp; false blocks the top pull.
     */
    private boolean mRefreshingUpAble = true;
    private boolean mRefreshingDownAble = true;
    /**
     * Set by performLoadMore or setRefreshingDown(true); only setRefreshingDown(false) clears it.
     */
    private boolean mIsRefreshingDown;
    private boolean mAlwaysRefreshingAnimation;
    private boolean mDisallowIntercept;

    private boolean mIsUsePreload;

    /**
     * Stays null when the superclass has not added a child by the time the constructor runs.
     */
    private View mCircleView;
    /**
     * MIN_VALUE means not recorded yet; onLayout records it once.
     */
    private int mCircleOriginalTop = Integer.MIN_VALUE;
    /**
     * Starts at 0, so an offset of 0 is never reported until some other value has been.
     */
    private int mLastOffset;

    /**
     * The list found by ensureScrollTarget; once set, no further search is made.
     */
    private View mScrollTarget;
    private final RecyclerOnScrollListener mRecyclerOnScrollListener = new RecyclerOnScrollListener();
    private final ListOnScrollListener mListOnScrollListener = new ListOnScrollListener();

    public SwipeRefreshLayoutIn(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutIn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SwipeRefreshLayout adds its progress circle as the first child while being constructed.
        if (getChildCount() > 0) {
            mCircleView = getChildAt(0);
        }
        // This replaces the superclass listener with a bridge. Calling the inherited
        // setOnRefreshListener afterwards would replace the bridge, and REFRESH_UP would no longer
        // arrive.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(REFRESH_UP);
                }
            }
        });
        RecyclerOnScrollListener.OnLoadMoreListener recyclerLoadMore = new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                performLoadMore();
            }
        };
        // Both helpers share one path, so a RecyclerView and an AbsListView are treated alike.
        mRecyclerOnScrollListener.setOnLoadMoreListener(recyclerLoadMore);
        mListOnScrollListener.setOnLoadMoreListener(new ListOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                performLoadMore();
            }
        });
    }

    private void performLoadMore() {
        // The load is refused when bottom loading is off, a load is already running, or a top
        // refresh is showing. For example, reaching the bottom during a top refresh is refused,
        // and the helpers are re-enabled so a later bottom hit is tried again.
        if (!mRefreshingDownAble || mIsRefreshingDown || isRefreshing()) {
            // Re-arm so the next scroll to the bottom is checked again.
            if (!mIsRefreshingDown) {
                mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
                mListOnScrollListener.setIsLoadMoreEnable(true);
            }
            return;
        }
        // Set before the callback so that a bottom hit during the callback is refused.
        mIsRefreshingDown = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(REFRESH_DOWN);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnOffsetChangeListener(OnOffsetChangeListener listener) {
        mOnOffsetChangeListener = listener;
    }

    public void setOnNestedScrollListener(OnNestedScrollListener listener) {
        mOnNestedScrollListener = listener;
    }

    /**
     * 顶部下拉刷新是否可用
     */
    public void setRefreshingUpAble(boolean able) {
        mRefreshingUpAble = able;
    }

    /**
     * 底部加载更多是否可用
     */
    public void setRefreshingDownAble(boolean able) {
        mRefreshingDownAble = able;
        // Turning bottom loading off passes true to both helpers' setIsLoadOver; turning it on
        // passes false.
        mRecyclerOnScrollListener.setIsLoadOver(!able);
        mListOnScrollListener.setIsLoadOver(!able);
        if (able && !mIsRefreshingDown) {
            mRecyclerOnScrollListener.setIsLoadMoreEnable(true);
            mListOnScrollListener.setIsLoadMoreEnable(true);
        }
    }

    public boolean isRefreshingUp() {
        // The top state is the platform's own refreshing flag.
        return isRefreshing();
    }

    public boolean isRefreshingDown() {
        return mIsRefreshingDown;
    }

    public void setRefreshingUp(final boolean refreshing) {
        // The call is deferred only when the always-animate flag is on, refreshing is true and the
        // view has no height yet; every other call goes straight through.
        if (refreshing && mAlwaysRefreshingAnimation && getHeight() == 0) {
            // Not laid out yet: show the spinner once the layout has its size.
            post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(refreshing);
                }
            });
            return;
        }
        setRefreshing(refreshing);
    }

    public void setRefreshingDown(boolean refreshing) {
        // Until this is called with false, performLoadMore refuses every further bottom load.
        mIsRefreshingDown = refreshing;
        // Finishing a load re-arms the bottom check.
        mRecyclerOnScrollListener.setIsLoadMoreEnable(!refreshing);
        mListOnScrollListener.setIsLoadMoreEnable(!refreshing);
    }

    public void setAlwaysRefreshingAnimation(boolean always) {
        mAlwaysRefreshingAnimation = always;
    }

    public void setIsUsePreload(boolean usePreload) {
        mIsUsePreload = usePreload;
        mRecyclerOnScrollListener.setIsSupportPreload(usePreload);
        mListOnScrollListener.setIsSupportPreload(usePreload);
    }

    /**
     * The threshold is set on both helpers before preloading is switched.
     */
    public void setIsUsePreload(boolean usePreload, int threshold) {
        mRecyclerOnScrollListener.setPreloadThreshoud(threshold);
        mListOnScrollListener.setPreloadThreshoud(threshold);
        setIsUsePreload(usePreload);
    }

    public void setRawOnRecyclerScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerOnScrollListener.setOnScrollListener(listener);
        // Tries to attach right away, for when this is called after the content is in place but
        // before any layout.
        ensureScrollTarget();
    }

    public void setRawOnListScrollListener(AbsListView.OnScrollListener listener) {
        mListOnScrollListener.setOnScrollListener(listener);
        ensureScrollTarget();
    }

    /**
     * true时本布局不拦截触摸，手势全部交给内容处理（如内容里的横向滑动）
     */
    public void disallowInterceptTouchEvent(boolean disallow) {
        mDisallowIntercept = disallow;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (mDisallowIntercept) {
            // While set, touch interception by the layout is skipped and the content gets every
            // event.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canChildScrollUp() {
        // With the top refresh turned off the pull is never started.
        if (!mRefreshingUpAble) {
            // Reporting that the child can still scroll up keeps the superclass from starting a
            // pull.
            return true;
        }
        return super.canChildScrollUp();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (mOnNestedScrollListener != null && mOnNestedScrollListener.consumeScroll(dy)) {
            // Marking all of dy as consumed keeps it from both the refresh pull and the child.
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureScrollTarget();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Searching again at layout covers content added after inflation.
        ensureScrollTarget();
        if (mCircleView != null && mCircleOriginalTop == Integer.MIN_VALUE) {
            // The first top seen after layout is the rest position; later moves are measured
            // against it.
            mCircleOriginalTop = mCircleView.getTop();
        }
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOnOffsetChangeListener != null && mCircleView != null && mCircleOriginalTop != Integer.MIN_VALUE) {
            // With a rest top of -40 and a current top of 20, the reported offset is 60.
            int offset = mCircleView.getTop() - mCircleOriginalTop;
            if (offset != mLastOffset) {
                mLastOffset = offset;
                mOnOffsetChangeListener.onChange(offset);
            }
        }
    }

    /**
     * 找到内容里的列表并挂上加载更多的滚动监听
     */
    private void ensureScrollTarget() {
        if (mScrollTarget != null) {
            return;
        }
        // Children are tried in order, and the first one that holds a list wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The progress circle is skipped, so only content children are searched.
            if (child == mCircleView) {
                continue;
            }
            View list = findScrollable(child);
            if (list != null) {
                mScrollTarget = list;
                // A RecyclerView keeps its other scroll listeners. AbsListView.setOnScrollListener
                // replaces any previous one, so a list's own listener has to go through
                // setRawOnListScrollListener.
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).addOnScrollListener(mRecyclerOnScrollListener);
                } else {
                    ((AbsListView) list).setOnScrollListener(mListOnScrollListener);
                }
                return;
            }
        }
    }

    private static View findScrollable(View view) {
        // Depth-first search in child order; a matching view is returned without looking inside
        // it.
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
