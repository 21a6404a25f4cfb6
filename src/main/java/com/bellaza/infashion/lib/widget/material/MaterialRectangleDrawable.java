/*
 * Draws press feedback for a view as a band that widens sideways from the touch x while it fades
 * out, always spanning the full height of the drawable's bounds. Each start method discards any
 * earlier animator of its kind and builds a ValueAnimator that runs from 0 to the sum of the
 * bounds' right and bottom edges. On every frame it updates the shared mRect, the radius and the
 * paint alpha, then invalidates. The draw methods paint mRect only while the flag set by that
 * animator's start callback is on, and the optional Runnable runs when the animation ends. Every
 * method first asks PatchProxy.isSupport, and when that reports a redirect it forwards the call
 * through accessDispatch and skips its own body.
 */
package com.bellaza.infashion.lib.widget.material;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <br> ClassName:  MaterialRectangleDrawable
 * <br> Description: 边缘为矩形的材料设计动画
 */

public class MaterialRectangleDrawable extends MaterialDrawable {
    /**
     * Passed, with a per-method number, to every PatchProxy.isSupport check in this class to
     * decide whether a call is forwarded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MaterialRectangleDrawable(View view) {
        super(view);
    }

    /**
     * Static factory typed as the base class; when no redirect applies it just wraps the view in a
     * new instance.
     */
    public static final MaterialDrawable build(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 13468, new Class[]{View.class}, MaterialDrawable.class)) {
            return (MaterialDrawable) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 13468, new Class[]{View.class}, MaterialDrawable.class);
        } else {
            return new MaterialRectangleDrawable(view);
        }
    }

    /**
     * One rectangle reused on every frame and shared by the click and long-click animations, so
     * both draw methods paint whichever band was updated last.
     */
    private Rect mRect = new Rect();

    /**
     * 有显示扩散的动画效果
     *
     * @param interpolator 插值器
     * @param duration     动画时长
     */
    @Override
    public void startClickEffect(final float x, final float y, Interpolator interpolator, long duration, final Runnable run) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13469, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13469, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE);
        } else {
            // When the method is called again mid-animation, end() jumps the old animator to its
            // final value and fires its onAnimationEnd, so the previous Runnable still runs before
            // the new effect begins.
            if (mAnimatorClick != null) {
                if (mAnimatorClick.isRunning()) {
                    mAnimatorClick.end();
                }
                mAnimatorClick = null;
            }

            // Serves as both the final half-width and the alpha divisor; for bounds 0,0,200,100 it
            // is 300, so a band from any x inside those bounds covers the whole width before it
            // ends.
            final float k = getBounds().right + getBounds().bottom;

            // Reset before ofFloat reads it, so every run starts from a radius of 0.
            mClickRadius = 0;
            mAnimatorClick = ValueAnimator.ofFloat(this.mClickRadius, k);
            mAnimatorClick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13473, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13473, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        float value = (float) animation.getAnimatedValue();
                        mClickRadius = value;
                        // The band runs from x minus the radius to x plus it, and the int casts
                        // truncate toward zero; top and bottom are copied from the bounds on every
                        // frame, so a bounds change mid-run is picked up.
                        mRect.left = (int) (x - mClickRadius);
                        mRect.right = (int) (x + mClickRadius);
                        mRect.top = getBounds().top;
                        mRect.bottom = getBounds().bottom;
                        // Alpha falls linearly from 255 to 0 as the radius reaches k; with k 300
                        // and radius 150 it computes 255 - 127.5, which the cast makes 127. With a
                        // k of 0 each frame computes 0/0, and the cast turns that NaN into alpha
                        // 0.
                        mAlpha = (int) (255 - mClickRadius / k * 255);
                        mClickPaint.setAlpha(mAlpha);
                        invalidateSelf();
                    }
                }
            });
            mAnimatorClick.addListener(new Animator.AnimatorListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    // Drawing is switched on only here, so drawClickEffect paints nothing between
                    // runs.
                    mDrawClickEffect = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13474, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13474, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // The radius is cleared and the band hidden before the caller's Runnable
                        // runs, so the callback sees the effect as finished.
                        mClickRadius = 0;
                        mDrawClickEffect = false;
                        if (run != null) {
                            run.run();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Resets the same state as the end callback but does not itself call the
                    // Runnable.
                    mClickRadius = 0;
                    mDrawClickEffect = false;

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Interpolator and duration are set on each call because a fresh animator is built
            // every time.
            mAnimatorClick.setInterpolator(interpolator);
            mAnimatorClick.setDuration(duration);
            mAnimatorClick.start();
        }
    }

    /**
     * 有显示扩散的动画效果
     *
     * @param interpolator 插值器
     * @param duration     动画时长
     */
    @Override
    public void startLongClickEffect(final float x, final float y, Interpolator interpolator, long duration, final Runnable run) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13470, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13470, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE);
        } else {
            // Mirrors startClickEffect but keeps its own animator, radius, flag and paint, so a
            // click and a long-click can animate at the same time while both write the same mRect.
            if (mAnimatorLongClick != null) {
                if (mAnimatorLongClick.isRunning()) {
                    mAnimatorLongClick.end();
                }
                mAnimatorLongClick = null;
            }

            final float k = getBounds().right + getBounds().bottom;

            mLongClickRadius = 0;
            mAnimatorLongClick = ValueAnimator.ofFloat(mLongClickRadius, k);
            mAnimatorLongClick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13475, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13475, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        float value = (float) animation.getAnimatedValue();
                        mLongClickRadius = value;
                        mRect.left = (int) (x - mLongClickRadius);
                        mRect.right = (int) (x + mLongClickRadius);
                        mRect.top = getBounds().top;
                        mRect.bottom = getBounds().bottom;
                        // Same linear fade as the click band, applied only to the long-click
                        // paint.
                        mAlpha = (int) (255 - mLongClickRadius / k * 255);
                        mLongClickPaint.setAlpha(mAlpha);
                        invalidateSelf();
                    }
                }
            });
            mAnimatorLongClick.addListener(new Animator.AnimatorListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    mDrawLongClickEffect = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13476, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13476, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // As with the click effect, the flag is cleared before the Runnable runs.
                        mLongClickRadius = 0;
                        mDrawLongClickEffect = false;
                        if (run != null) {
                            run.run();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mLongClickRadius = 0;
                    mDrawLongClickEffect = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAnimatorLongClick.setInterpolator(interpolator);
            mAnimatorLongClick.setDuration(duration);
            mAnimatorLongClick.start();
        }
    }

    @Override
    public void drawClickEffect(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13471, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13471, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // Paints mRect with the click paint only between the animation's start and its end or
            // cancel.
            if (mDrawClickEffect) {
                canvas.drawRect(mRect, mClickPaint);
            }
        }
    }

    @Override
    public void drawLongClickEffect(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13472, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13472, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // Same gate for the long-click effect, drawing the shared mRect with its own paint.
            if (mDrawLongClickEffect) {
                canvas.drawRect(mRect, mLongClickPaint);
            }
        }
    }
}
