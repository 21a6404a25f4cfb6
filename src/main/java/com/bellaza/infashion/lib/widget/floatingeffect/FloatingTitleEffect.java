/*
 * A RecyclerView scroll listener that pins a floating title above the list and pushes it off the
 * top as the next item's top edge comes up beneath it. A caller reports finger state through
 * setTouchUp and setTouchDown and supplies the floating holder. onScrolled then sends upward
 * scrolls to continueUp and downward ones to continueDown, but only when the direction matches
 * that state. Both methods decide whether the floating title shows, bind the first visible item's
 * data into it, and set its top margin through setMarginTop. The layout manager must be a
 * LinearLayoutManager, and every view holder must implement ViewHolderInfoProvider.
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
 * Each callback first asks PatchProxy for a registered replacement on changeQuickRedirect and runs
 * that instead if there is one.
 */
public class FloatingTitleEffect extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = FloatingTitleEffect.class.getSimpleName();

    private Context mContext;

    /**
     * mCurState holds one of these values; onScrolled compares it only against STATE_TOUCH_UP and
     * STATE_TOUCH_DOWN.
     */
    private static final int STATE_TOUCH_UP = 1;  // 手指从屏幕上移开
    private static final int STATE_TOUCH_DOWN = 2; // 手指放在屏幕上
    private static final int STATE_IN_MIDDLE = 3; // 手指触摸滑动屏



    /**
     * Starts at 0, which matches no state, so onScrolled does nothing until setTouchUp or
     * setTouchDown has been called.
     */
    private int mCurState;

    /**
     * Must be set through setFloatingViewHolder before any scroll, because every positioning path
     * reads its mRootView.
     */
    public FloatingViewHolder mFloatingHolder;

    // 记录浮动View高度
    private int mTitleHeight;

    public FloatingTitleEffect(Context context){
        mContext = context;
    }


    /**
     * Allows upward scrolls (dy > 0) to reposition the floating title.
     */
    public void setTouchUp(){
        mCurState = STATE_TOUCH_UP;
    }

    /**
     * Allows downward scrolls (dy < 0) to reposition the floating title.
     */
    public void setTouchDown(){
        mCurState = STATE_TOUCH_DOWN;
    }

    public void setFloatingViewHolder(FloatingViewHolder floatingHolder) {
        mFloatingHolder = floatingHolder;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 13234,new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 13234,new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
        }else{
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // getChildCount counts the item views currently laid out, so an empty list returns
            // before any view holder lookup.
            int itemCount = layoutManager.getChildCount();
            if(itemCount < 1){
                return;
            }

            // The floating view's measured height can change after layout, so it is re-read on
            // each call and cached in mTitleHeight for the margin maths.
            if (mTitleHeight != mFloatingHolder.mRootView.getMeasuredHeight()) {
                mTitleHeight = mFloatingHolder.mRootView.getMeasuredHeight();
            }

            // Scrolls whose direction does not match the touch state are ignored, for example dy =
            // -12 while the state is STATE_TOUCH_UP.
            if(dy > 0 && mCurState == STATE_TOUCH_UP){
                continueUp(recyclerView, layoutManager, dy);
            }else if(dy < 0 && mCurState == STATE_TOUCH_DOWN){
                continueDown(recyclerView, layoutManager, dy);
            }
        }
    }

    /**
     * Lets callers reposition the floating title without a scroll event; it skips the touch-state
     * check, and isUp alone picks the direction.
     */
    public void onContinueMove(RecyclerView recyclerView, boolean isUp){
        if(PatchProxy.isSupport(new Object[]{recyclerView, new Byte(isUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13235, new Class[]{RecyclerView.class, boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Byte(isUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13235, new Class[]{RecyclerView.class, boolean.class}, Void.TYPE);
        }else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int itemCount = layoutManager.getChildCount();
            if(itemCount < 1){
                return;
            }
            if (mTitleHeight != mFloatingHolder.mRootView.getMeasuredHeight()) {
                mTitleHeight = mFloatingHolder.mRootView.getMeasuredHeight();
            }
            if(isUp){
                continueUp(recyclerView, layoutManager, 0);
            }else{
                continueDown(recyclerView, layoutManager, 0);
            }
        }

    }

    /**
     * 手指向上滑动
     * @param recyclerView
     * @param layoutManager
     * @param dy
     */
    private void continueUp(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dy){


        if(PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13236, new Class[]{RecyclerView.class, LinearLayoutManager.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13236, new Class[]{RecyclerView.class, LinearLayoutManager.class, int.class}, Void.TYPE);
        }else {
            // Takes the first visible item and the one after it; the second item's top edge
            // decides how far the floating title is pushed up.
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int secondIndex = firstIndex + 1;
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            // With only one visible item, second and first are the same position, for example
            // first 5 and last 5.
            if (secondIndex > lastVisibleIndex) {
                secondIndex = lastVisibleIndex;
            }

            RecyclerView.ViewHolder firstVH = recyclerView.findViewHolderForLayoutPosition(firstIndex);
            RecyclerView.ViewHolder secondVH = recyclerView.findViewHolderForLayoutPosition(secondIndex);

            // The casts throw if a view holder does not implement ViewHolderInfoProvider.
            ViewHolderInfoProvider firstVHInfo = (ViewHolderInfoProvider) firstVH;
            ViewHolderInfoProvider secondVHInfo = (ViewHolderInfoProvider) secondVH;

            View firstView = firstVHInfo.getItemView();
            View secondView = secondVHInfo.getItemView();

            // Without both item views no position can be worked out, so the floating title is
            // hidden and nothing else changes.
            if(firstView == null || secondView == null){
                mFloatingHolder.hide();
                return;
            }

            // The provider returns -1 when no item in the visible range carries a title; that case
            // hides the floating title below.
            int firstFragIndex = firstVHInfo.getFirstItemPositionWithTitleForRange(firstIndex, lastVisibleIndex);
            int secondMeasureHeight = secondView.getMeasuredHeight();
            int secondTop = secondView.getTop();

            // The floating title is shown only when the first visible item is at or past the first
            // titled item and has moved off the top edge.
            if(firstFragIndex == -1){
                // 在所有的item标题都没显示之前 mFloatingHolder 一直是不显示
                mFloatingHolder.hide();
            }else if(firstIndex >= firstFragIndex){
                // firstIndex >= firstFragIndex 说明第一个Item就是含有标题的Item
                if(firstView.getTop() == 0){
                    // 在第一个Item移动到刚好处于展示的位置时，不展示浮动标题
                    mFloatingHolder.hide();
                }else{
                    // Show is called on every scroll frame here, so FloatingViewHolder.show is
                    // expected to tolerate repeated calls.
                    mFloatingHolder.show();
                }
            }else{
                // 在含有标题的Item还没有滑动到展示区域的时候，浮层一直不展示
                mFloatingHolder.hide();
            }

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mFloatingHolder.mRootView.getLayoutParams();

                // While the second item's top is within one title height of the list top, the
                // margin becomes secondTop minus the height: a 100 px title with secondTop 40
                // gives -60, so the title's bottom meets the second item.
                if(secondTop <= mTitleHeight){
                    int mTitleTopMargin = secondTop - mTitleHeight;
                    // Once the second item is more than a title height above the top, for example
                    // secondTop -150 with height 100, which gives -250, the margin resets to 0 for
                    // the next title.
                    if(mTitleTopMargin < -mTitleHeight){
                        firstVHInfo.bindFloatingView(mFloatingHolder);
                        setMarginTop(mFloatingHolder.mRootView, 0);
                    }else{
                        firstVHInfo.bindFloatingView(mFloatingHolder);
                        setMarginTop(mFloatingHolder.mRootView, mTitleTopMargin);
                    }
                }else{
                    // The second item is still lower than a title height, so the floating title
                    // sits flush at the top.
                    setMarginTop(mFloatingHolder.mRootView, 0);
                    firstVHInfo.bindFloatingView(mFloatingHolder);
                }

        }
    }

    /**
     * 手指向下滑动
     * @param recyclerView
     * @param layoutManager
     * @param dy
     */
    private void continueDown(RecyclerView recyclerView, LinearLayoutManager layoutManager, int dy){

        if(PatchProxy.isSupport(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13237, new Class[]{RecyclerView.class, LinearLayoutManager.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{recyclerView, layoutManager, new Integer(dy)}, this, changeQuickRedirect, false, 13237, new Class[]{RecyclerView.class, LinearLayoutManager.class, int.class}, Void.TYPE);
        }else {
            // Follows the same steps as continueUp, except that the margin is only adjusted while
            // the second item's top is at or below the list top.
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int secondIndex = firstIndex + 1;
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            if (secondIndex > lastVisibleIndex) {
                secondIndex = lastVisibleIndex;
            }

            RecyclerView.ViewHolder firstVH = recyclerView.findViewHolderForLayoutPosition(firstIndex);
            RecyclerView.ViewHolder secondVH = recyclerView.findViewHolderForLayoutPosition(secondIndex);

            ViewHolderInfoProvider firstVHInfo = (ViewHolderInfoProvider) firstVH;
            ViewHolderInfoProvider secondVHInfo = (ViewHolderInfoProvider) secondVH;

            View firstView = firstVHInfo.getItemView();
            View secondView = secondVHInfo.getItemView();

            if(firstView == null || secondView == null){
                mFloatingHolder.hide();
                return;
            }

            int firstFragIndex = firstVHInfo.getFirstItemPositionWithTitleForRange(firstIndex, lastVisibleIndex);

            // Same visibility rules as continueUp: show only past the first titled item when the
            // first item is not exactly at the top.
            if(firstFragIndex == -1){
                mFloatingHolder.hide();
            }else if(firstIndex >= firstFragIndex){
                if(firstView.getTop() == 0){
                    mFloatingHolder.hide();
                }else{
                    mFloatingHolder.show();
                }
            }else{
                mFloatingHolder.hide();
            }

            int secondTop = secondView.getTop();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mFloatingHolder.mRootView.getLayoutParams();
                // 当secondTop < 0时，不对其间隔进行作用。
                if(secondTop >= 0){
                    // Here secondTop is between 0 and the title height, so the margin falls
                    // between -height and 0; for example secondTop 30 with height 100 gives -70 as
                    // the title slides back down.
                    if(secondTop <= mTitleHeight){
                        // 减去它本身的高度
                        int mTitleTopMargin = secondTop - mTitleHeight;
                        // Since secondTop is at most mTitleHeight, the margin here is never
                        // positive, so the else branch applies the value.
                        if(mTitleTopMargin > 0){
                            firstVHInfo.bindFloatingView(mFloatingHolder);
                            setMarginTop(mFloatingHolder.mRootView, 0);
                        }else{
                            firstVHInfo.bindFloatingView(mFloatingHolder);
                            setMarginTop(mFloatingHolder.mRootView, mTitleTopMargin);
                        }
                    }else{
                        // The second item is more than a title height down, so the floating title
                        // rests at margin 0.
                        setMarginTop(mFloatingHolder.mRootView, 0);
                        firstVHInfo.bindFloatingView(mFloatingHolder);
                    }
                }

        }
    }

    /**
     * The root view's layout params must be MarginLayoutParams, or the cast throws.
     */
    private void setMarginTop(View mRootView, int mTitleTopMargin) {
        if(PatchProxy.isSupport(new Object[]{mRootView, new Integer(mTitleTopMargin)}, this, changeQuickRedirect, false, 13238, new Class[]{View.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{mRootView, new Integer(mTitleTopMargin)}, this, changeQuickRedirect, false, 13238, new Class[]{View.class, int.class}, Void.TYPE);
        }else {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)mRootView.getLayoutParams();
            // setLayoutParams triggers a new layout pass, so it is called only when the margin
            // actually changes, not on every scroll frame.
            if(mlp.topMargin != mTitleTopMargin){
                mlp.topMargin = mTitleTopMargin;
                mRootView.setLayoutParams(mlp);
            }
        }
    }

    /**
     * Adds nothing beyond the patch check; touch state arrives only through setTouchUp and
     * setTouchDown.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13239, new Class[]{RecyclerView.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13239, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
        }else {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
