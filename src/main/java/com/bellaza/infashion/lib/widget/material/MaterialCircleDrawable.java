/*
 * Draws a Material-style ripple: a filled circle that grows from zero radius while it fades. The
 * click and long-click effects each have their own animator, radius, paint and visibility flag. A
 * start method builds a ValueAnimator whose update listener writes the current radius and alpha
 * into inherited fields and calls invalidateSelf. The draw methods then paint the circle at
 * mCenterX/mCenterY only while the matching flag is set. Most methods first ask PatchProxy whether
 * a registered changeQuickRedirect takes over the call, and return early if it does.
 */
package com.bellaza.infashion.lib.widget.material;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Interpolator;

import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MaterialCircleDrawable: 圆 实现
 *
 */
public class MaterialCircleDrawable extends MaterialDrawable {

    /**
     * Static redirect handle that every PatchProxy check in this class passes along with the
     * method's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MaterialCircleDrawable(View view) {
        super(view);
    }

    /**
     * Static factory; unless PatchProxy takes the call, it returns a new MaterialCircleDrawable
     * bound to the given view.
     */
    public static final MaterialDrawable build(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 13324, new Class[]{View.class}, MaterialDrawable.class)) {
            return (MaterialDrawable) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 13324, new Class[]{View.class}, MaterialDrawable.class);
        } else {
            return new MaterialCircleDrawable(view);
        }
    }

    /**
     * 开启点击动效
     */
    @Override
    public void startClickEffect(float x, float y, Interpolator interpolator, long duration, final Runnable run) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13325, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13325, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE);
            return;
        }

        // A running effect is ended rather than cancelled, and ValueAnimator.end() fires
        // onAnimationEnd, so the earlier run callback still executes before the new ripple
        // replaces it.
        if (mAnimatorClick != null) {
            if (mAnimatorClick.isRunning()) {
                mAnimatorClick.end();
            }
            mAnimatorClick = null;
        }

        // For bounds anchored at 0,0, right + bottom is at least the diagonal, so the circle
        // outgrows the whole drawable from any center inside it; with bounds 0,0,200,100 the
        // radius runs from 0 to 300.
        final float max = getBounds().right + getBounds().bottom;
        mClickRadius = 0;
        mAnimatorClick = ValueAnimator.ofFloat(mClickRadius, max);
        mAnimatorClick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13329, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13329, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // Alpha falls linearly as the radius grows. With max 300, a radius of 150 gives
                // 255 - 127.5, truncated to 127, and the final frame reaches 0, so the ripple has
                // faded out when it is largest.
                mClickRadius = (float) animation.getAnimatedValue();
                mAlpha = (int) (255 - mClickRadius / max * 255);
                mClickPaint.setAlpha(mAlpha);
                invalidateSelf();
            }
        });
        // The flag set on start is the only thing that lets drawClickEffect paint; end and cancel
        // both clear it and reset the radius, but only a normal end runs the callback.
        mAnimatorClick.addListener(new DefaultAnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                mDrawClickEffect = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13330, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13330, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                mClickRadius = 0;
                mDrawClickEffect = false;
                if (run != null) {
                    run.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mClickRadius = 0;
                mDrawClickEffect = false;
            }
        });
        // mRepeatTime comes from MaterialDrawable; each repeat restarts the animated value at 0,
        // so the ripple grows and fades again before the final end callback.
        mAnimatorClick.setRepeatCount(mRepeatTime);
        mAnimatorClick.setInterpolator(interpolator);
        mAnimatorClick.setDuration(duration);
        mAnimatorClick.start();
    }

    /**
     * 开启长按
     */
    @Override
    public void startLongClickEffect(float x, float y, Interpolator interpolator, long duration, final Runnable run) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13326, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13326, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE);
            return;
        }

        // Same replacement rule as the click effect: ending the old long-click animator first runs
        // its callback and clears its flag.
        if (mAnimatorLongClick != null) {
            if (mAnimatorLongClick.isRunning()) {
                mAnimatorLongClick.end();
            }
            mAnimatorLongClick = null;
        }

        final float max = getBounds().right + getBounds().bottom;
        mLongClickRadius = 0;
        mAnimatorLongClick = ValueAnimator.ofFloat(mLongClickRadius, max);
        mAnimatorLongClick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13331, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13331, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // The fade level goes into the shared mAlpha field, which the click effect also
                // writes, but it is applied only to mLongClickPaint.
                mLongClickRadius = (float) animation.getAnimatedValue();
                mAlpha = (int) (255 - mLongClickRadius / max * 255);
                mLongClickPaint.setAlpha(mAlpha);
                invalidateSelf();
            }
        });
        mAnimatorLongClick.addListener(new DefaultAnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                mDrawLongClickEffect = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13332, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13332, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                mLongClickRadius = 0;
                mDrawLongClickEffect = false;
                if (run != null) {
                    run.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mLongClickRadius = 0;
                mDrawLongClickEffect = false;
            }
        });
        // No repeat count is set here, so the long-click ripple uses ValueAnimator's default and
        // plays once.
        mAnimatorLongClick.setInterpolator(interpolator);
        mAnimatorLongClick.setDuration(duration);
        mAnimatorLongClick.start();
    }

    @Override
    public void drawClickEffect(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13327, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13327, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Nothing is drawn between animations, because the flag is true only from onAnimationStart
        // until the end or cancel callback.
        if (mDrawClickEffect) {
            canvas.drawCircle(mCenterX, mCenterY, mClickRadius, mClickPaint);
        }
    }

    @Override
    public void drawLongClickEffect(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13328, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13328, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Uses mLongClickRadius and mLongClickPaint, which in this class only the long-click
        // animator updates.
        if (mDrawLongClickEffect) {
            canvas.drawCircle(mCenterX, mCenterY, mLongClickRadius, mLongClickPaint);
        }
    }
}
