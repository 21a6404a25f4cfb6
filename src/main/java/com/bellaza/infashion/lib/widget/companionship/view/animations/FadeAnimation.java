/*
 * Drives a view's alpha through three chained tweens: 0 to 1, then 1 to 0.5, then 0.5 to 0. Each
 * part reads the view's current alpha and starts only when it exactly equals that part's start
 * value, so the parts take effect only in order and each expects the previous one to have
 * finished. The newest ObjectAnimator is kept in mAnimator, which is what cancelAnimation stops.
 * The no-delay methods forward to their delay variants with 0.
 */
package com.bellaza.infashion.lib.widget.companionship.view.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FadeAnimation extends BaseAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mView;
    /**
     * Overwritten by each part that actually starts, so it holds only the most recent animator.
     */
    private ObjectAnimator mAnimator;
    public static final int DURATION = 3000;

    /**
     * Alpha at which part II stops and at which part III must find the view.
     */
    public static final float DEFAULT_ALPHA = 0.5f;

    public FadeAnimation(View v) {
        mView = v;
    }

    @Override
    public void animationPartI(Animator.AnimatorListener l) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped, as in every method of this class.
        if(PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 13177, new Class[]{Animator.AnimatorListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 13177, new Class[]{Animator.AnimatorListener.class}, void.class);
            return;
        }
        animationPartIDelay(l, 0l);
    }

    @Override
    public void animationPartIDelay(Animator.AnimatorListener l, long delay) {
        float min = 0.0f;
        float max = 1.0f;
        if(PatchProxy.isSupport(new Object[]{l,delay}, this, changeQuickRedirect, false, 13178, new Class[]{Animator.AnimatorListener.class,long.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l,delay}, this, changeQuickRedirect, false, 13178, new Class[]{Animator.AnimatorListener.class,long.class}, void.class);
            return;
        }if (mView.getAlpha() == min) {
            // Reached only when alpha was exactly 0; otherwise nothing starts and l is never
            // called, for example on a view left at 0.3.
            PropertyValuesHolder propertyValue = PropertyValuesHolder.ofFloat("alpha", min, max);
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, propertyValue);
            if (l != null) {
                mAnimator.addListener(l);
            }
            mAnimator.setInterpolator(Cubic.INOUT);
            // The delay is in ms and is applied before the 1500 ms fade-in (3000/2) begins.
            mAnimator.setStartDelay(delay);
            mAnimator.setDuration(DURATION/2).start();
        }
    }

    @Override
    public void animationPartII(Animator.AnimatorListener l) {
        if(PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 13179, new Class[]{Animator.AnimatorListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 13179, new Class[]{Animator.AnimatorListener.class}, void.class);
            return;
        }animationPartIIDelay(l, 0l);

    }

    @Override
    public void animationPartIIDelay(Animator.AnimatorListener l, long delay) {
        float min1 = 1.0f;
        float mAlpha1 = DEFAULT_ALPHA;
        if(PatchProxy.isSupport(new Object[]{l,delay}, this, changeQuickRedirect, false, 13180, new Class[]{Animator.AnimatorListener.class,long.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l,delay}, this, changeQuickRedirect, false, 13180, new Class[]{Animator.AnimatorListener.class,long.class}, void.class);
            return;
        }
        if (mView.getAlpha() == min1) {
            PropertyValuesHolder propertyValue = PropertyValuesHolder.ofFloat("alpha", min1, mAlpha1);
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, propertyValue);
            if (l != null) {
                mAnimator.addListener(l);
            }
            mAnimator.setInterpolator(Cubic.OUT);
            mAnimator.setStartDelay(delay);
            mAnimator.setDuration(DURATION/2).start();
        }
    }

    @Override
    public void animationPartIII(Animator.AnimatorListener l) {
        if(PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 13181, new Class[]{Animator.AnimatorListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 13181, new Class[]{Animator.AnimatorListener.class}, void.class);
            return;
        }animationPartIIIIDelay(l, 0l);

    }

    @Override
    public void animationPartIIIIDelay(Animator.AnimatorListener l, long delay) {
        float mAlpha1 = DEFAULT_ALPHA;
        float min = 0.0f;
        if(PatchProxy.isSupport(new Object[]{l,delay}, this, changeQuickRedirect, false, 13182, new Class[]{Animator.AnimatorListener.class,long.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l,delay}, this, changeQuickRedirect, false, 13182, new Class[]{Animator.AnimatorListener.class,long.class}, void.class);
            return;
        }
        // The exact comparison works because part II ends on 0.5 itself. Part III then fades to 0
        // in 750 ms (3000/4), which leaves the view at the start value of part I.
        if (mView.getAlpha() == mAlpha1) {
            PropertyValuesHolder propertyValue = PropertyValuesHolder.ofFloat("alpha", mAlpha1, min);
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, propertyValue);
            if (l != null) {
                mAnimator.addListener(l);
            }
            mAnimator.setInterpolator(Cubic.OUT);
            mAnimator.setStartDelay(delay);
            mAnimator.setDuration(DURATION/4).start();
        }
    }

    @Override
    public void cancelAnimation() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13183, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13183, new Class[0], void.class);
            return;
        }
        // Only the last animator started is cancelled. Cancel leaves alpha where it stopped, for
        // example 0.7 partway through part II, which matches none of the three start values.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
