/*
 * Slides a title view up and down with the finger by changing its top margin, keeping it between
 * minus its height (hidden) and 0 (shown). Each move shifts the margin by 0.8 of the finger delta.
 * Reaching either limit tells the OnStateChangeListener. On lift, a partly moved title animates to
 * whichever limit is nearer and then tells the listener. setTitleView must be called before any
 * touch callback.
 */
package com.bellaza.infashion.attention.wedget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bellaza.infashion.lib.util.LogUtil;

/**
 * 
 * 随手指滑动隐藏、显示标题栏的效果类
 * 
 */

public class TitleBarHideEffect implements ListenDispatchRecyclerView.OnFingerMoveListener{
    private final String TAG = TitleBarHideEffect.class.getSimpleName();
    private Context mContext;
    public View mTitleView;
    /**
     * Measured height of the title, re-read in every callback so that a later re-measure is used.
     */
    private int mTitleHeight;
    private OnStateChangeListener mListener;

    public TitleBarHideEffect(Context context) {
        mContext = context;
    }
    public void setOnStateChangeListener(OnStateChangeListener listener){
        mListener = listener;
    }
    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    @Override
    public void onMove(float oneDis, float continousDis) {
        // The margin moves by 0.8 of the finger delta. With margin -10 and oneDis -50, the offset
        // is -40 and the new margin is -50.
        float changeAlpha = 0.8f;
        final float offsetY = oneDis * changeAlpha;
        if (mTitleHeight != mTitleView.getMeasuredHeight()) {
            mTitleHeight = mTitleView.getMeasuredHeight();
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        topMargin = topMargin + (int) offsetY;
        // With height 120, a margin of -130 is clamped to -120 and the listener hears
        // onTouchUpContinue. The listener is called on every move that hits a limit, not only the
        // first.
        if (topMargin < -mTitleHeight) {//防止超出不该出的范围了
            topMargin = -mTitleHeight;
            continueUp();
        }
        if (topMargin > 0) {
            topMargin = 0;
            continueDown();
        }
        layoutParams.topMargin = topMargin;
        mTitleView.setLayoutParams(layoutParams);
    }

    @Override
    public void onDown() {
        if (mTitleHeight != mTitleView.getMeasuredHeight()) {
            mTitleHeight = mTitleView.getMeasuredHeight();
        }
    }

    //up的时候需要对滑动情况作出评判
    @Override
    public void onUp() {
        if (mTitleHeight != mTitleView.getMeasuredHeight()) {
            mTitleHeight = mTitleView.getMeasuredHeight();
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        // With height 120, a release at -70 is below -60, so the title animates closed; a release
        // at -50 animates open. Integer division makes a height of 121 give -60.
        if (topMargin == 0 || topMargin == -mTitleHeight) { //如果在初始化状态或者结束状态
            return;
        } else if (topMargin < -mTitleHeight / 2) { //大于一半的时候
            animate(topMargin,-mTitleHeight,true);
        } else {
            animate(topMargin,0,false);

        }
    }

    /**
     * Animates the top margin from src to dst over 200 ms. When the animation ends, the listener
     * is told the matching direction, just as a drag that reaches the limit would tell it.
     */
    private void animate(final int src, final int dst, final boolean isTowardTop) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(src, dst);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // The margin is recomputed from the eased fraction each frame. From -70 to -120, a
                // fraction of 0.5 gives -95.
                int lastTopMargin = src + (int) (value * (dst - src));
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
                int curTopMargin = layoutParams.topMargin;
                layoutParams.topMargin = lastTopMargin;
                mTitleView.setLayoutParams(layoutParams);

            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // A cancelled animation still reaches onAnimationEnd under the Animator contract, so
            // the listener is told even then.
            @Override
            public void onAnimationEnd(Animator animation) {
                if(isTowardTop){
                    if(mListener != null){
                        mListener.onTouchUpContinue();
                    }
                }else{
                    if(mListener != null){
                        mListener.onTouchDownContinue();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil.d(TAG, "onAnimationCancel");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
    }

    /**
     * 显示头条
     */
    public void show(){
        // Sets the margin straight to 0 with no animation and without telling the listener.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
        layoutParams.topMargin = 0;
        mTitleView.setLayoutParams(layoutParams);
    }
    private void continueUp(){
        if(mListener != null){
            mListener.onTouchUpContinue();
        }
    }
    private void continueDown(){
        if(mListener != null){
            mListener.onTouchDownContinue();
        }
    }

    public interface OnStateChangeListener {
        void onTouchUpContinue();
        void onTouchDownContinue();
    }
}
