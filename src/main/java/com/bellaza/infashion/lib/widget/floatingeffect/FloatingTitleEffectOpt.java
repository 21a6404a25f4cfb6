/*
 * Keeps a floating title pinned over a RecyclerView laid out by a LinearLayoutManager, and pushes
 * it upward as the next titled item reaches it. A caller first sets the FloatingViewHolder and
 * then reports the finger direction with setTouchUp or setTouchDown. onScrolled acts only on
 * deltas that match that direction, while onContinueMove runs the same update without a delta.
 * Both refresh the cached title height and call continueUp or continueDown. Those ask the first
 * visible holder which positions carry titles, bind its data into the floating view and move it
 * through setMarginTop.
 */
package com.bellaza.infashion.lib.widget.floatingeffect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every view holder in the list must implement ViewHolderInfoProvider, because each lookup result
 * is cast to it. setFloatingViewHolder must be called before the first scroll callback, since
 * mFloatingHolder is used without a null check.
 */
public class FloatingTitleEffectOpt extends RecyclerView.OnScrollListener {

    private static final int STATE_TOUCH_UP = 1;
    private static final int STATE_TOUCH_DOWN = 2;
    private static final int STATE_IN_MIDDLE = 3;

    /**
     * When PatchProxy.isSupport reports a redirect for a method, the call goes through
     * accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = FloatingTitleEffectOpt.class.getSimpleName();
    /**
     * Measured height of the floating root view, read again before each update so a remeasured
     * title is picked up. It is the distance over which an incoming title pushes the floating one.
     */
    private int mTitleHeight;
    public FloatingViewHolder mFloatingHolder;
    /**
     * Starts at 0, which matches neither touch state, so onScrolled moves nothing until setTouchUp
     * or setTouchDown has been called.
     */
    private int mCurState;
    private Context mContext;

    public FloatingTitleEffectOpt(Context context) {
        mContext = context;
    }

    public void setTouchUp() {
        mCurState = STATE_TOUCH_UP;
    }

    public void setTouchDown() {
        mCurState = STATE_TOUCH_DOWN;
    }

    public void setFloatingViewHolder(FloatingViewHolder floatingViewHolder) {
        mFloatingHolder = floatingViewHolder;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 13240, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 13240, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // With no attached children there is no first visible holder to ask, so nothing changes.
        if (layoutManager.getChildCount() >= 1) {
            if (mTitleHeight != mFloatingHolder.mRootView.getMeasuredHeight()) {
                mTitleHeight = mFloatingHolder.mRootView.getMeasuredHeight();
            }
            // Scrolls whose sign disagrees with the recorded touch state leave the floating view
            // as it is.
            if (dy > 0 && mCurState == STATE_TOUCH_UP) {
                continueUp(recyclerView, layoutManager, dy);
            } else if (dy < 0 && mCurState == STATE_TOUCH_DOWN) {
                continueDown(recyclerView, layoutManager, dy);
            }
        }
    }

    /**
     * 继续滑动(不操作dy)
     */
    public void onContinueMove(RecyclerView recyclerView, boolean isUp) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Byte(isUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13241, new Class[]{RecyclerView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Byte(isUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13241, new Class[]{RecyclerView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Unlike onScrolled, this ignores mCurState, so the caller picks the direction through
        // isUp and the update works from the current layout alone.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (layoutManager.getChildCount() >= 1) {
            if (mTitleHeight != mFloatingHolder.mRootView.getMeasuredHeight()) {
                mTitleHeight = mFloatingHolder.mRootView.getMeasuredHeight();
            }
            if (isUp) {
                continueUp(recyclerView, layoutManager, 0);
            } else {
                continueDown(recyclerView, layoutManager, 0);
            }
        }
    }

    /**
     * Finds the first titled position among the visible items. When that is the first visible item
     * itself, the next titled item after it becomes the one whose top edge pushes the floating
     * title.
     */
    private void continueUp(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13242, new Class[]{RecyclerView.class, LinearLayoutManager.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13242, new Class[]{RecyclerView.class, LinearLayoutManager.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        int firstVisiPosition = layoutManager.findFirstVisibleItemPosition();
        int nextFirstVisiPosion = firstVisiPosition + 1;
        int lastVisiPostion = layoutManager.findLastVisibleItemPosition();
        ViewHolderInfoProvider firstVH = (ViewHolderInfoProvider) recyclerView.findViewHolderForLayoutPosition(firstVisiPosition);
        int firstVisiItemPostWithTitle = firstVH.getFirstItemPositionWithTitleForRange(firstVisiPosition, lastVisiPostion);
        int nextItemPostWithTitle = firstVisiItemPostWithTitle;

        if (firstVisiItemPostWithTitle == firstVisiPosition) {
            nextItemPostWithTitle = firstVH.getFirstItemPositionWithTitleForRange(firstVisiItemPostWithTitle + 1, lastVisiPostion);
        }

        if (nextItemPostWithTitle != -1) {
            int pos = nextItemPostWithTitle <= lastVisiPostion ? nextItemPostWithTitle : lastVisiPostion;
            ViewHolderInfoProvider vh = (ViewHolderInfoProvider) recyclerView.findViewHolderForLayoutPosition(pos);
            int top = vh.getItemView().getTop();

            // Shown once the first visible item is at or past a titled item; this method never
            // hides it.
            if (firstVisiItemPostWithTitle != -1 && firstVisiPosition >= firstVisiItemPostWithTitle) {
                mFloatingHolder.show();
            }

            // With mTitleHeight 100, a next-title top of 40 gives a margin of -60, sliding the
            // floating title up by the overlap. A top of -20 gives -120, which is below -100, so
            // the margin is reset to 0. Both branches bind the first visible holder's data.
            if (top <= mTitleHeight) {
                int oritentation = top - mTitleHeight;
                if (oritentation < -mTitleHeight) {

                    oritentation = 0;
                    firstVH.bindFloatingView(mFloatingHolder);

                } else {
                    firstVH.bindFloatingView(mFloatingHolder);
                }

                setMarginTop(mFloatingHolder.mRootView, oritentation);

            } else {
                // A next title still lower than mTitleHeight leaves the floating view at its
                // resting margin of 0.
                setMarginTop(mFloatingHolder.mRootView, 0);
                firstVH.bindFloatingView(mFloatingHolder);
            }
            return;
        }
    }

    /**
     * Uses the same lookup as continueUp, but the margin and bound data change only while the next
     * title's top is not negative. With a negative top they stay as they were.
     */
    private void continueDown(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13243, new Class[]{RecyclerView.class, LinearLayoutManager.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13243, new Class[]{RecyclerView.class, LinearLayoutManager.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        int firstVisiPosition = layoutManager.findFirstVisibleItemPosition();
        int nextFirstVisiPosion = firstVisiPosition + 1;
        int lastVisiPostion = layoutManager.findLastVisibleItemPosition();
        ViewHolderInfoProvider firstVH = (ViewHolderInfoProvider) recyclerView.findViewHolderForLayoutPosition(firstVisiPosition);
        int firstVisiItemPostWithTitle = firstVH.getFirstItemPositionWithTitleForRange(firstVisiPosition, lastVisiPostion);
        int nextItemPostWithTitle = firstVisiItemPostWithTitle;

        if (firstVisiItemPostWithTitle == firstVisiPosition) {
            nextItemPostWithTitle = firstVH.getFirstItemPositionWithTitleForRange(firstVisiItemPostWithTitle + 1, lastVisiPostion);
        }

        if (nextItemPostWithTitle != -1) {
            int pos = nextItemPostWithTitle <= lastVisiPostion ? nextItemPostWithTitle : lastVisiPostion;
            ViewHolderInfoProvider vh = (ViewHolderInfoProvider) recyclerView.findViewHolderForLayoutPosition(pos);
            int top = vh.getItemView().getTop();

            if (firstVisiItemPostWithTitle != -1 && firstVisiPosition >= firstVisiItemPostWithTitle) {
                mFloatingHolder.show();
            }

            // With mTitleHeight 100, a top of 30 gives a margin of -70 and a top of 100 gives 0. A
            // top of 150 takes the else branch and also gives 0.
            if (top >= 0) {
                if (top <= mTitleHeight) {
                    int oritentation = top - mTitleHeight;
                    if (oritentation > 0) {
                        oritentation = 0;
                        firstVH.bindFloatingView(mFloatingHolder);
                    } else {
                        firstVH.bindFloatingView(mFloatingHolder);
                    }

                    setMarginTop(mFloatingHolder.mRootView, oritentation);

                } else {
                    setMarginTop(mFloatingHolder.mRootView, 0);
                    firstVH.bindFloatingView(mFloatingHolder);
                }
            }
            if (firstVisiPosition >= firstVisiItemPostWithTitle) {
                mFloatingHolder.show();
            }
        }
    }

    private void setMarginTop(View v, int topMargin) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(topMargin)}, this, changeQuickRedirect, false, 13244, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(topMargin)}, this, changeQuickRedirect, false, 13244, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The root view's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Writing only on change avoids a layout request from setLayoutParams on every scroll
        // frame that leaves the margin the same.
        if (lp.topMargin != topMargin) {
            lp.topMargin = topMargin;
            v.setLayoutParams(lp);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13245, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13245, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Scroll state changes do not move the floating title; only the default handling runs.
        super.onScrollStateChanged(recyclerView, newState);
    }
}
