/*
 * Builds a pull-to-zoom list on a RecyclerView by overriding the hooks of PullToZoomBase: it
 * creates the root list, says when a pull may start, resizes the zoom view while pulling and
 * animates it back afterwards. The zoom view and header view both live in mHeaderContainer, which
 * setAdapter gives to a ZoomRecyclerViewAdapter as its header row. The zoom view's resting height
 * is read on the first pull and drives both the resize and the spring-back. setmIsStoryEdit
 * replaces the root list, and setAdapter, setLayoutManager and the other forwarders act on
 * whatever list is current, so it has to be called before them.
 */
package com.bellaza.infashion.diary.zoom.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.infashion.diary.zoom.base.PullToZoomBase;
import com.bellaza.infashion.story.Drag.DragLayer;
import com.bellaza.infashion.story.widget.AnimationRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose first row is a header with a cover (the zoom view) that grows while the
 * list is pulled down at its top. In the layout the first child of this view is the zoom view and
 * the second the header view; both are moved into the header row, which a ZoomRecyclerViewAdapter
 * shows at position 0.
 */
public class ZoomRecyclerView extends PullToZoomBase<RecyclerView> {

    /**
     * The one header row view, holding the zoom view at index 0 and the header view above it; the
     * pull check and the parallax listener test whether the list's first child is this container.
     */
    private FrameLayout mHeaderContainer;
    /**
     * Resting height of the zoom view, read from getHeight() on the first pull and kept from then
     * on; while it is 0, smoothScrollToTop does nothing.
     */
    private int mHeaderHeight;
    private boolean mIsStoryEdit;
    /**
     * Spring-back animator, kept so that a new pull can cancel it.
     */
    private ValueAnimator mScalingRunnable;

    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContainer = new FrameLayout(getContext());
        // Field initializers run after super() returns, so mParallaxListener is already set here;
        // setmIsStoryEdit adds it to the replacement list too.
        mRootView.addOnScrollListener(mParallaxListener);
    }

    @Override
    protected RecyclerView createRootView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Turns off the list's own over-scroll effect at its edges.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are collected first and removed afterwards, because removing inside the index
        // loop would shift the indexes and skip children.
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skips the root list and any direct child that wraps it, such as a DragLayer.
            if (child != mRootView && !(mRootView.getParent() == child)) {
                children.add(child);
            }
        }
        for (View child : children) {
            removeView(child);
        }
        // One XML child gives a zoom view only, two give a zoom view and then a header view; any
        // further children are removed and not used.
        if (children.size() > 0) {
            setZoomView(children.get(0));
        }
        if (children.size() > 1) {
            setHeaderView(children.get(1));
        }
    }

    /** The cover behind the header; it grows while pulling. */
    public void setZoomView(View zoomView) {
        // Replacing takes the old view out of the container; passing null only removes it.
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        if (zoomView != null) {
            // Index 0 keeps the cover under the header view, which is added after it.
            mHeaderContainer.addView(zoomView, 0);
        }
    }

    /** The content drawn over the cover. */
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            mHeaderContainer.addView(headerView);
        }
    }

    /**
     * The story editor drags photos between rows: its list is an AnimationRecyclerView inside a
     * DragLayer.
     */
    public void setmIsStoryEdit(boolean isStoryEdit) {
        mIsStoryEdit = isStoryEdit;
        // The swap happens once; later calls only record the flag and leave the drag list in
        // place.
        if (isStoryEdit && !(mRootView instanceof AnimationRecyclerView)) {
            // Anything already set on the old list (adapter, layout manager, decorations, scroll
            // listeners) leaves with it.
            removeView(mRootView);
            DragLayer dragLayer = new DragLayer(getContext());
            // The layer makes its own list and hands it the drag controller; the rows go there.
            AnimationRecyclerView recyclerView = (AnimationRecyclerView) dragLayer.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.addOnScrollListener(mParallaxListener);
            addView(dragLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mRootView = recyclerView;
            // Zoom is switched off for the story editor.
            setZoomEnabled(false);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The container is added only when the adapter has no header yet, so setting the same
        // adapter twice does not add it again; other adapter types get no header row.
        if (adapter instanceof ZoomRecyclerViewAdapter
                && ((ZoomRecyclerViewAdapter) adapter).getHeaderView() == null) {
            ((ZoomRecyclerViewAdapter) adapter).addHeaderView(mHeaderContainer);
        }
        mRootView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRootView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRootView.getLayoutManager();
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRootView.addOnScrollListener(listener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRootView.addItemDecoration(decoration);
    }

    @Override
    public void setHideHeader(boolean isHideHeader) {
        super.setHideHeader(isHideHeader);
        // GONE collapses the header row completely.
        mHeaderContainer.setVisibility(isHideHeader ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull needs a zoom view, an adapter and at least one laid-out row.
        if (mZoomView == null || mRootView.getAdapter() == null || mRootView.getChildCount() == 0) {
            return false;
        }
        // True only while the header row is the first child and the list cannot scroll further up.
        return mRootView.getChildAt(0) == mHeaderContainer && !mRootView.canScrollVertically(-1);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (mZoomView == null) {
            return;
        }
        // Stops a spring-back in progress so that it does not overwrite the height the finger
        // sets.
        if (mScalingRunnable != null && mScalingRunnable.isRunning()) {
            mScalingRunnable.cancel();
        }
        if (mHeaderHeight <= 0) {
            mHeaderHeight = mZoomView.getHeight();
        }
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        // A negative value grows the cover: a resting height of 600 and a value of -150 give 750.
        lp.height = mHeaderHeight - newScrollValue;
        mZoomView.setLayoutParams(lp);
    }

    @Override
    protected void smoothScrollToTop() {
        // Before a first pull there is no resting height to go back to.
        if (mZoomView == null || mHeaderHeight <= 0) {
            return;
        }
        final ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        // Animates for 200 ms from the current height back to the resting height, writing into the
        // same LayoutParams object on each frame.
        mScalingRunnable = ValueAnimator.ofInt(mZoomView.getHeight(), mHeaderHeight);
        mScalingRunnable.setDuration(200);
        mScalingRunnable.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                mZoomView.setLayoutParams(lp);
            }
        });
        mScalingRunnable.start();
    }

    /** With parallax on, the cover moves up at half the speed of the list. */
    private final RecyclerView.OnScrollListener mParallaxListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mZoomView == null || !isParallax() || recyclerView.getChildCount() == 0) {
                return;
            }
            if (recyclerView.getChildAt(0) == mHeaderContainer) {
                // The container's top goes negative as it scrolls off; a top of -200 gives a
                // translation of +100, so the cover rises only 100 while the row rises 200.
                mZoomView.setTranslationY(-mHeaderContainer.getTop() / 2f);
            }
        }
    };
}
