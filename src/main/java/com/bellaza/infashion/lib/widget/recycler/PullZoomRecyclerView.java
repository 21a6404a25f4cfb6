/*
 * onInterceptTouchEvent decides when a gesture becomes a pull and takes it from the list.
 * onTouchEvent then turns the finger's distance into a pull, and applyPull turns the pull into
 * extra layout height. On release, the refresh check reads mPull before springBack animates it
 * back to zero through the same applyPull. The drag state fields are shared by both touch methods.
 * The header container must already be set and attached as a list row, or no pull starts.
 */
package com.bellaza.infashion.lib.widget.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Wraps a RecyclerView whose first row holds a header container. Pulling down while the list
 * shows its top makes the header container (and the zoom view inside it) taller; on release it
 * springs back, and a pull longer than the refresh distance asks the listener to refresh.
 */
public class PullZoomRecyclerView extends FrameLayout {

    /** The finger moves this many times further than the header grows. */
    private static final float FRICTION = 2.0f;
    /** Pull, in dp, that triggers a refresh on release. */
    private static final int REFRESH_DISTANCE_DP = 60;
    /**
     * Spring-back time in milliseconds, as ValueAnimator.setDuration takes it.
     */
    private static final int BACK_DURATION = 200;

    private final RecyclerView mRecyclerView;
    private ViewGroup mHeaderContainer;
    private View mZoomView;
    /**
     * -1 means the header's natural height has not been read yet; applyPull reads it once, and
     * setHeaderContainer resets it.
     */
    private int mHeaderHeight = -1;
    /**
     * -1 means not yet read, as for mHeaderHeight; only used for a zoom view separate from the
     * container.
     */
    private int mZoomHeight = -1;
    /**
     * Current extra height in pixels; it keeps its value after the finger lifts, so the refresh
     * check and springBack can start from it.
     */
    private int mPull;

    private final int mTouchSlop;
    private final int mRefreshDistance;
    private boolean mIsBeingDragged;
    private float mInitialY;
    private float mInitialX;
    private ValueAnimator mBackAnimator;

    private OnRefreshListener mOnRefreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts dp to pixels and rounds to nearest: at density 3.0, 60 * 3 + 0.5 gives 180 px.
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mRecyclerView = new RecyclerView(context);
        // The list's own top edge effect is turned off, so pulling at the top only stretches the
        // header.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The view in the list header that grows while pulling. Its natural height is read when the
     * first pull starts (or taken from its layout params when they give a fixed height).
     */
    public void setHeaderContainer(ViewGroup headerContainer) {
        mHeaderContainer = headerContainer;
        // A new container gets its natural height read afresh on its next pull.
        mHeaderHeight = -1;
    }

    /** The view that zooms with the header; it may be the header container itself. */
    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        mZoomHeight = -1;
    }

    /**
     * A pull is possible only when the header container is attached to a parent (its row is in the
     * list) and the list cannot scroll any further up.
     */
    private boolean isReadyForPull() {
        if (mHeaderContainer == null || mHeaderContainer.getParent() == null) {
            return false;
        }
        return !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && isReadyForPull()) {
                    float dy = ev.getY() - mInitialY;
                    float dx = ev.getX() - mInitialX;
                    // Only a downward move past the touch slop that is more vertical than
                    // horizontal starts a drag: with slop 8, dy 20 and dx 5 start one, dy 20 and
                    // dx 30 do not.
                    if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        mIsBeingDragged = true;
                        // Measuring from here, not from the down point, makes the pull start at 0
                        // instead of jumping by the slop.
                        mInitialY = ev.getY();
                        // A running spring-back is stopped so the animator and the finger don't
                        // both set the height.
                        cancelBack();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the RecyclerView; later events arrive
        // in onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                // Reached when no child used the down event; the gesture is claimed only if a pull
                // could start from here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && isReadyForPull() && ev.getY() - mInitialY > mTouchSlop) {
                    mIsBeingDragged = true;
                    mInitialY = ev.getY();
                    cancelBack();
                }
                if (mIsBeingDragged) {
                    // Half the finger's distance becomes the pull: 100 px below the start gives 50
                    // px. Upward movement is clamped to 0, so the header never goes below its
                    // natural height.
                    applyPull((int) (Math.max(0, ev.getY() - mInitialY) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The check uses the pull at release, before it springs back: at density 2 the
                    // distance is 120 px, so the finger must travel 240 px.
                    if (mPull >= mRefreshDistance && mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                    springBack();
                    return true;
                }
                break;
        }
        return mIsBeingDragged;
    }

    private void applyPull(int pull) {
        if (mHeaderContainer == null) {
            return;
        }
        // A fixed height in the layout params is preferred; otherwise the current measured height
        // is taken as the natural one.
        if (mHeaderHeight < 0) {
            ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
            mHeaderHeight = lp != null && lp.height > 0 ? lp.height : mHeaderContainer.getHeight();
        }
        mPull = pull;
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp != null) {
            // Height is always natural plus pull, so a pull of 0 restores the original size.
            lp.height = mHeaderHeight + pull;
            mHeaderContainer.setLayoutParams(lp);
        }
        // A zoom view that fills its container grows with it; one with a fixed height is made
        // taller by the same amount.
        if (mZoomView != null && mZoomView != mHeaderContainer) {
            ViewGroup.LayoutParams zlp = mZoomView.getLayoutParams();
            if (zlp != null && zlp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                if (mZoomHeight < 0) {
                    // Read once, like the header height, so repeated calls do not keep adding the
                    // pull onto the previous frame.
                    mZoomHeight = zlp.height > 0 ? zlp.height : mZoomView.getHeight();
                }
                zlp.height = mZoomHeight + pull;
                mZoomView.setLayoutParams(zlp);
            }
        }
    }

    private void springBack() {
        cancelBack();
        // Nothing to animate when the header is already at its natural height.
        if (mPull <= 0) {
            return;
        }
        // Every animation frame goes through applyPull, so mPull falls to 0 with the last frame.
        mBackAnimator = ValueAnimator.ofInt(mPull, 0);
        mBackAnimator.setDuration(BACK_DURATION);
        mBackAnimator.setInterpolator(new DecelerateInterpolator());
        mBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyPull((Integer) animation.getAnimatedValue());
            }
        });
        mBackAnimator.start();
    }

    private void cancelBack() {
        if (mBackAnimator != null) {
            // After cancel the header stays at the height the last frame set, and mPull keeps that
            // value.
            ValueAnimator animator = mBackAnimator;
            mBackAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the animator from resizing the header after this view leaves the window.
        cancelBack();
        super.onDetachedFromWindow();
    }
}
