/*
 * Draws a click ripple. startClickEffect sizes the drawable to its view and runs a ValueAnimator
 * that grows a centered circle while fading its paint. drawClickEffect paints that circle whenever
 * the drawable is drawn. The animator's listeners share mClickRadius, mAlpha, mDrawClickEffect and
 * mClickPaint with the draw path, and each frame calls invalidateSelf so the circle is redrawn.
 * The long-click hooks are empty, so long presses draw nothing from this class. Each method first
 * checks changeQuickRedirect; when PatchProxy reports a replacement, it dispatches to that and
 * skips its own body.
 */
package com.bellaza.infashion.lib.widget.material;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaterialMagicDrawable extends MaterialDrawable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty: no long-click animation starts and run is never called.
     */
    @Override
    public void startLongClickEffect(float x, float y, final Interpolator interpolator, long duration, Runnable run) {
    }

    @Override
    public void startClickEffect(float x, float y, final Interpolator interpolator, final long duration, final Runnable run) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13368, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13368, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE);
            return;
        }
        // The previous animator is ended, not cancelled, so its onAnimationEnd still fires and
        // runs the Runnable passed with that earlier click before the new animator replaces it.
        if (mAnimatorClick != null) {
            if (mAnimatorClick.isStarted()) {
                mAnimatorClick.end();
            }
            mAnimatorClick = null;
        }
        // Bounds follow the view's current size, so mView.get() must return the view here; with a
        // zero-sized view max is 0 and the circle never grows.
        setBounds(0, 0, mView.get().getWidth(), mView.get().getHeight());
        int width = getBounds().width();
        int height = getBounds().height();
        mCenterX = width / 2;
        mCenterY = height / 2;
        // The ripple stops at the shorter half-side and starts at 10 percent of it. For a 200x100
        // view the center is (100, 50), max is 50 and the radius runs from 5 to 50.
        final float max = Math.min(mCenterX, mCenterY);
        mClickRadius = max * 0.1f;
        mAnimatorClick = ValueAnimator.ofFloat(mClickRadius, max);
        mAnimatorClick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13370, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13370, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                float minus = 1 - animation.getAnimatedFraction();
                mClickRadius = value;
                // On the last frame the radius equals max, so relativeValue is 0.5 and mAlpha ends
                // at 255 - 63.75, cast to 191.
                float relativeValue = (mClickRadius - max / 2) / max;
                mAlpha = (int) (255 - (255 * relativeValue * 0.5f));
                // The paint fades linearly with the animated fraction: a color alpha of 255 gives
                // 127 halfway and 0 at the end.
                int alpha = (int) (Color.alpha(mColor) * minus);
                mClickPaint.setAlpha(alpha);
                invalidateSelf();
            }
        });
        mAnimatorClick.addListener(new Animator.AnimatorListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                // mDrawClickEffect gates drawClickEffect, so the circle shows only from this
                // callback until end or cancel.
                mDrawClickEffect = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13371, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13371, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Radius and flag are cleared before the callback, so the circle is gone on the
                // next draw. run is called only on a normal end, never on cancel.
                mClickRadius = 0.0f;
                mDrawClickEffect = false;
                if (run != null) {
                    run.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mClickRadius = 0.0f;
                mAlpha = 255;
                mDrawClickEffect = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Between repeats the radius and mAlpha are reset; the next frame sets the radius
                // again from the animator's values.
                mClickRadius = 0.0f;
                mAlpha = 255;
            }
        });
        // Each repeat restarts the whole grow-and-fade cycle.
        mAnimatorClick.setRepeatCount(mRepeatTime);
        mAnimatorClick.setInterpolator(interpolator);
        mAnimatorClick.setStartDelay(50);
        mAnimatorClick.setDuration(duration);
        mAnimatorClick.start();
    }

    public MaterialMagicDrawable(View view) {
        super(view);
    }

    /**
     * Static factory, equivalent to calling the constructor.
     */
    public static final MaterialMagicDrawable build(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 13366, new Class[]{View.class}, MaterialMagicDrawable.class)) {
            return (MaterialMagicDrawable) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 13366, new Class[]{View.class}, MaterialMagicDrawable.class);
        }
        return new MaterialMagicDrawable(view);
    }

    /**
     * False before any click and after the animator ends; per ValueAnimator, also false during the
     * 50 ms start delay.
     */
    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13367, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13367, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mAnimatorClick != null && mAnimatorClick.isRunning();
    }

    @Override
    public void drawClickEffect(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13369, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13369, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (mDrawClickEffect) {
            canvas.drawCircle(mCenterX, mCenterY, mClickRadius, mClickPaint);
        }
    }

    @Override
    public void drawLongClickEffect(Canvas canvas) {
    }
}
