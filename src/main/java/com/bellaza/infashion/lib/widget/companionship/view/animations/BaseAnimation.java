/*
 * Declares a three-part animation contract that subclasses drive on a view. Each part has an
 * immediate form and a form that first waits a given number of milliseconds, and each reports to
 * an optional AnimatorListener.
 */
package com.bellaza.infashion.lib.widget.companionship.view.animations;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseAnimation {
    /**
     * The two type values are distinct powers of two, 1 and 2, so each occupies its own bit.
     */
    public static final int TYPE_FADE = 1;
    public static final int TYPE_FILP = 1 << 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 第一段动画: 渐现
     */
    public abstract void animationPartI(Animator.AnimatorListener l);
    public abstract void animationPartIDelay(Animator.AnimatorListener l, long delay);

    /**
     * 第二段动画: 暂停
     */
    public abstract void animationPartII(Animator.AnimatorListener l);
    public abstract void animationPartIIDelay(Animator.AnimatorListener l, long delay);

    /**
     * 第3段动画: 渐隐
     */
    public abstract void animationPartIII(Animator.AnimatorListener l);
    public abstract void animationPartIIIIDelay(Animator.AnimatorListener l, long delay);

    public abstract void cancelAnimation();
}
