package com.bellaza.infashion.common.base.animation.listener;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks; subclasses override only the ones they need. It serves
 * both the framework animators and the nineoldandroids ones.
 */
public class DefaultAnimatorListener implements Animator.AnimatorListener,
        com.nineoldandroids.animation.Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }
}
