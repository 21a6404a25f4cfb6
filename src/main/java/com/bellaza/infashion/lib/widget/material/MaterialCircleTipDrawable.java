/*
 * Plays a repeating tip animation: a circle centered in the host view grows to half the view's
 * shorter side while it fades. The fade is scaled by the alpha already in mColor. startClickEffect
 * sizes the bounds to the view, recomputes the center and drives mClickRadius and the paint alpha
 * through a ValueAnimator. drawClickEffect paints the circle while mDrawClickEffect is set, and
 * isRunning reports whether that animator is active. Most methods first let PatchProxy take the
 * call if a changeQuickRedirect is registered.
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

/**
 * 圆形扩散提示动画
 *
 */
public class MaterialCircleTipDrawable extends MaterialDrawable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MaterialCircleTipDrawable() {
    }

    public MaterialCircleTipDrawable(View view) {
        super(view);
    }

    /**
     * Static factory; unless PatchProxy takes the call, it returns a new tip drawable bound to the
     * given view.
     */
    public static final MaterialCircleTipDrawable build(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 13333, new Class[]{View.class}, MaterialCircleTipDrawable.class)) {
            return (MaterialCircleTipDrawable) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 13333, new Class[]{View.class}, MaterialCircleTipDrawable.class);
        } else {
            return new MaterialCircleTipDrawable(view);
        }
    }

    /**
     * True only while the current click animator exists and is running; false before the first
     * start and after it ends or is cancelled.
     */
    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13334, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13334, new Class[0], Boolean.TYPE);
        } else {
            return mAnimatorClick != null && mAnimatorClick.isRunning();
        }
    }

    @Override
    public void startClickEffect(float x, float y, Interpolator interpolator, long duration, final Runnable run) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13335, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13335, new Class[]{float.class, float.class, Interpolator.class, long.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Ending the previous run triggers its onAnimationEnd, so its callback runs before the new
        // animation begins.
        if (mAnimatorClick != null) {
            if (mAnimatorClick.isRunning()) {
                mAnimatorClick.end();
            }
            mAnimatorClick = null;
        }

        // 选定边长 width, height
        setBounds(0, 0, mView.get().getWidth(), mView.get().getHeight());
        int width = getBounds().width();//选定边长
        int height = getBounds().height();//选定边长
        // Center and radius use integer division: a 101 by 60 view gives center 50,30 and max
        // radius 30, so the circle just reaches the shorter pair of edges.
        mCenterX = width / 2;
        mCenterY = height / 2;
        final float max = Math.min(width, height) / 2;
        mClickRadius = 0;
        mAnimatorClick = ValueAnimator.ofFloat(mClickRadius, max);
        mAnimatorClick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13337, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13337, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                mClickRadius = (float) animation.getAnimatedValue();
                // mAlpha is the 0-255 fade level; with max 30 and radius 15 it is 255 - 127.5,
                // truncated to 127.
                mAlpha = (int) (255 - mClickRadius / max * 255);
                // 按颜色自身的透明度缩放
                int alpha = (int) (Color.alpha(mColor) * (mAlpha / 255.0f));
                // With a color alpha of 128 and mAlpha 127, the paint gets (int)(128 * 0.498) =
                // 63, so a translucent color never exceeds its own opacity.
                mClickPaint.setAlpha(alpha);
                invalidateSelf();
            }
        });
        // A plain AnimatorListener, so all four callbacks are written out: start sets the draw
        // flag, end clears it and runs the callback, cancel clears it without running it.
        mAnimatorClick.addListener(new Animator.AnimatorListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                mDrawClickEffect = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13338, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13338, new Class[]{Animator.class}, Void.TYPE);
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
                mAlpha = 255;
                mDrawClickEffect = false;
            }

            // Resets radius and alpha at each repeat boundary, so the next cycle starts small and
            // opaque before its first update frame.
            @Override
            public void onAnimationRepeat(Animator animator) {
                mClickRadius = 0;
                mAlpha = 255;
            }
        });
        // Repeat count comes from mRepeatTime in MaterialDrawable; onAnimationEnd, and so the
        // callback, follows only the last cycle.
        mAnimatorClick.setRepeatCount(mRepeatTime);
        mAnimatorClick.setInterpolator(interpolator);
        mAnimatorClick.setDuration(duration);
        mAnimatorClick.start();
    }

    @Override
    public void startLongClickEffect(float x, float y, Interpolator interpolator, long duration, Runnable runnable) {

    }

    @Override
    public void drawClickEffect(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13336, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13336, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Paints only between onAnimationStart and the end or cancel callback, using the paint
        // alpha last set by the update listener.
        if (mDrawClickEffect) {
            canvas.drawCircle(mCenterX, mCenterY, mClickRadius, mClickPaint);
        }
    }

    @Override
    public void drawLongClickEffect(Canvas canvas) {

    }
}
