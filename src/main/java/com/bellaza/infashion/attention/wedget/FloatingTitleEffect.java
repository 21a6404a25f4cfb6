/*
 * Moves and shows or hides a separate floating title view over a list while it scrolls. On each
 * scroll with items, it refreshes the cached title height. Then, if the scroll direction matches
 * the state set by setTouchUp or setTouchDown, it runs continueUp or continueDown. Both read the
 * first visible holder and the next one through ViewHolderInfoProvider. From them they decide
 * visibility, shift the floating view's top margin so the next item's title appears to push it,
 * and let the first holder fill the floating view. setFloatingTitleView must be called before any
 * such scroll.
 */
package com.bellaza.infashion.attention.wedget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 浮动title效果展示类
 *
 */

public class FloatingTitleEffect extends RecyclerView.OnScrollListener {
    private final String TAG = FloatingTitleEffect.class.getSimpleName();
    private Context mContext;
    /**
     * These states only gate onScrolled. mCurState starts at 0, which matches none of them, so no
     * title work happens until setTouchUp or setTouchDown is called.
     */
    private static final int STATE_TOUCH_DOWN = 2;
    private static final int STATE_TOUCH_UP = 1;
    private static final int STATE_IN_MIDDLE = 3; //(不做处理的状态，中间状态)
    private int mCurState; //当前的状态
    /**
     * Its layout params must be MarginLayoutParams, because the top margin is rewritten on each
     * handled scroll.
     */
    public View mFloatingTitleView;
    /**
     * Measured height of the floating title, re-read on every onScrolled pass so that a later
     * re-measure is picked up.
     */
    private int mTitleHeight;
    public FloatingTitleEffect(Context context) {
        mContext = context;
    }

    //touch up的时候触发的事件
    
    public void setTouchUp(){
        //当touch up的时候，设置为可以往上顶的状态
        mCurState = STATE_TOUCH_UP;
    }

    
    /**
     * Enables the continueDown path for scrolls with negative dy and turns off the positive-dy
     * path.
     */
    public void setTouchDown(){
        mCurState = STATE_TOUCH_DOWN;
    }

    public void setFloatingTitleView(View titleView){
        mFloatingTitleView = titleView;
    }

    
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast requires a LinearLayoutManager, whose first and last visible positions drive
        // both continue methods.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int childCount = linearLayoutManager.getChildCount();
        //没有子元素的话
        if(childCount < 1){
            return;
        }
        if(mTitleHeight != mFloatingTitleView.getMeasuredHeight()){
            mTitleHeight = mFloatingTitleView.getMeasuredHeight();
        }

        // Only the direction that matches the current state is handled; in STATE_TOUCH_UP, for
        // example, a scroll with dy = -10 changes nothing.
        if(dy > 0 && mCurState == STATE_TOUCH_UP){
            continueUp(recyclerView, linearLayoutManager, dy);
        }else if(dy < 0 && mCurState == STATE_TOUCH_DOWN){
            continueDown(recyclerView, linearLayoutManager, dy);
        }
    }

    /**
     * The item after the first visible one supplies the incoming title whose top sets the margin.
     * The first visible holder finds the titled position in the visible range and fills the
     * floating view.
     */
    private void continueUp(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int dy) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int secondVisibleItem = firstVisibleItem + 1;
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // When a single item is visible, first equals last, so both lookups return the same
        // holder.
        if(secondVisibleItem > lastVisibleItem){
            secondVisibleItem = lastVisibleItem;
        }

        RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForLayoutPosition(firstVisibleItem);
        RecyclerView.ViewHolder secondViewHolder = recyclerView.findViewHolderForLayoutPosition(secondVisibleItem);

        // Both casts require every visible holder to implement ViewHolderInfoProvider.
        ViewHolderInfoProvider _firstViewHolder = (ViewHolderInfoProvider)firstViewHolder;

        ViewHolderInfoProvider _secondViewHolder = (ViewHolderInfoProvider)secondViewHolder;
        View titleView= _secondViewHolder.getItemViewWithTitle();
        if(titleView == null){//如果没有title view的话
            mFloatingTitleView.setVisibility(View.GONE);
        }else{
            //获取有title的可见item的位置
            int titleItemPosition = _firstViewHolder.getFirstItemPositionWithTitleForRange(firstVisibleItem,lastVisibleItem);
            //被待抓住的view迎头的高度
            final int headToTopMargin = titleView.getTop();
            if(titleItemPosition == ViewHolderInfoProvider.NOT_FOUND){
                mFloatingTitleView.setVisibility(View.GONE);
            }else{
                // The floating title is shown only once the list has scrolled to or past the first
                // titled item in view, and NOT_FOUND hides it.
                if(firstVisibleItem >= titleItemPosition){ //当第一个加载的item大于或者等于悬浮头的对应的item
                    mFloatingTitleView.setVisibility(View.VISIBLE);
                }else{
                    mFloatingTitleView.setVisibility(View.GONE);
                }
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mFloatingTitleView.getLayoutParams();
            // With mTitleHeight 100, an incoming title at top 40 gives margin -60, which lifts the
            // floating title 60 px. At top 150 the else branch resets the margin to 0. At top -150
            // the margin would be -250, below -100, so it is set to 0.
            if(headToTopMargin <= mTitleHeight){
                int topMargin = headToTopMargin - mTitleHeight ;
                if(topMargin < -mTitleHeight){//防止超出不该出的范围了
                    topMargin = 0;
                    _firstViewHolder.bindFloatingView(mFloatingTitleView);
                }else{
                    _firstViewHolder.bindFloatingView(mFloatingTitleView);
                }
                setMarginTop(mFloatingTitleView,topMargin);
            }else{
                setMarginTop(mFloatingTitleView, 0);
                _firstViewHolder.bindFloatingView(mFloatingTitleView);
            }
        }
    }

    /**
     * Mirrors continueUp for scrolls with negative dy, but reads the title top after visibility is
     * set and decides visibility again once the margin is placed.
     */
    private void continueDown(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int dy) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int secondVisibleItem = firstVisibleItem + 1;
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if(secondVisibleItem > lastVisibleItem){
            secondVisibleItem = lastVisibleItem;
        }

        RecyclerView.ViewHolder firstViewHolder = recyclerView.findViewHolderForLayoutPosition(firstVisibleItem);
        RecyclerView.ViewHolder secondViewHolder = recyclerView.findViewHolderForLayoutPosition(secondVisibleItem);

        ViewHolderInfoProvider _firstViewHolder = (ViewHolderInfoProvider)firstViewHolder;

        ViewHolderInfoProvider _secondViewHolder = (ViewHolderInfoProvider)secondViewHolder;
        View titleView= _secondViewHolder.getItemViewWithTitle();
        if(titleView == null){//如果没有title view的话
            mFloatingTitleView.setVisibility(View.GONE);
        }else{
            //获取有title的可见item的位置
            int titleItemPosition = _firstViewHolder.getFirstItemPositionWithTitleForRange(firstVisibleItem,lastVisibleItem);

            if(titleItemPosition == ViewHolderInfoProvider.NOT_FOUND){
                mFloatingTitleView.setVisibility(View.GONE);
            }else{
                if(firstVisibleItem >= titleItemPosition){ //当第一个加载的item大于或者等于悬浮头的对应的item
                    mFloatingTitleView.setVisibility(View.VISIBLE);
                }else{
                    mFloatingTitleView.setVisibility(View.GONE);
                }
            }
            //被待抓住的view迎头的高度
            final int headToTopMargin = titleView.getTop();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mFloatingTitleView.getLayoutParams();
            // Only tops within 0 to mTitleHeight shift the title; with height 100, a top of 30
            // gives margin -70. A negative top matches neither branch and leaves the margin as it
            // was.
            if(headToTopMargin >=0 && headToTopMargin <= mTitleHeight){
                int topMarign = headToTopMargin - mTitleHeight;
                if(topMarign > 0){//防止超出不该出的范围了
                    topMarign = 0;
                    _firstViewHolder.bindFloatingView(mFloatingTitleView);
                }else{
                    _firstViewHolder.bindFloatingView(mFloatingTitleView);
                }
                setMarginTop(mFloatingTitleView, topMarign);
            }else if(headToTopMargin > mTitleHeight){
                setMarginTop(mFloatingTitleView, 0);
                _firstViewHolder.bindFloatingView(mFloatingTitleView);
            }
            if(firstVisibleItem >= titleItemPosition){ //当第一个加载的item大于或者等于悬浮头的对应的item
                mFloatingTitleView.setVisibility(View.VISIBLE);
            }else{
                mFloatingTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writing the params back through setLayoutParams makes the view lay out again at the new
     * margin.
     */
    private void setMarginTop(View view,int marginTop){
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = marginTop;
        view.setLayoutParams(lp);
    }
    
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
