/*
 * Click ripple drawable for a view. Each click effect resizes the drawable to the view, then
 * animates a circle at the view's center whose radius grows from zero to half the smaller side
 * while its paint fades to transparent. The ValueAnimator updates shared radius and alpha fields
 * and invalidates the drawable, and drawClickEffect paints the circle only while a flag set
 * between animation start and end is on. Long-click effects do nothing here, and the optional
 * Runnable runs after the click animation ends.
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
 * 水波纹效果
 */
public class MaterialCircleTipDrawable2 extends MaterialDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MaterialCircleTipDrawable2(View view) {
        super(view);
    }

    /**
     * Factory equivalent to the constructor, routed through the patch check.
     */
    public static final MaterialCircleTipDrawable2 build(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 13429, new Class[]{View.class}, MaterialCircleTipDrawable2.class)) {
            return (MaterialCircleTipDrawable2) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 13429, new Class[]{View.class}, MaterialCircleTipDrawable2.class);
        } else {
            return new MaterialCircleTipDrawable2(view);
        }
    }

    /**
     * Returns false when no click animation has been created yet, or when the last one has
     * finished or been canceled.
     */
    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13430, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13430, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            if (mAnimatorClick != null)
                return mAnimatorClick.isRunning();
            return false;
        }
    }

    @Override
    public void startClickEffect(float x, float y, Interpolator interpolator, long duration, final Runnable run) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13431, new Class[]{float.class, float.class, Interpolator.class, Long.TYPE, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), interpolator, new Long(duration), run}, this, changeQuickRedirect, false, 13431, new Class[]{float.class, float.class, Interpolator.class, Long.TYPE, Runnable.class}, Void.TYPE);
        } else {
            // A running ripple is ended rather than canceled, so its end listener fires and its
            // Runnable runs before the new ripple starts.
            if (mAnimatorClick != null) {
                if (mAnimatorClick.isRunning())
                    mAnimatorClick.end();
                mAnimatorClick = null;
            }

            // Bounds are reset from the view's current size on every click, so the ripple follows
            // size changes.
            setBounds(0, 0, mView.get().getWidth(), mView.get().getHeight());
            int width = getBounds().width();
            int height = getBounds().height();

            // 圆心必须是自身控件的中心
            mCenterX = width / 2;
            mCenterY = height / 2;
            // The x and y touch point is ignored. Halving is done in integers before the float
            // conversion: a 200x101 view gives center (100, 50) and max 50.
            final float max = (width <= height ? width : height) / 2;

            mClickRadius = 0;

            mAnimatorClick = ValueAnimator.ofFloat(mClickRadius, max);
            mAnimatorClick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13433, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13433, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        float curValue = (Float) animation.getAnimatedValue();
                        mClickRadius = curValue;
                        // mAlpha falls linearly from 255 at radius 0 to 0 at max and then scales
                        // the color's own alpha; with max 50, radius 25 and color alpha 200,
                        // mAlpha is 127 and the paint alpha is 99.
                        mAlpha = (int) (255 - (mClickRadius / max) * 255);
                        // 相对透明看效果
                        int alpha = (int) ((Color.alpha(mColor)) * (mAlpha / 255.0f));
                        mClickPaint.setAlpha(alpha);

                        // Triggers a redraw so drawClickEffect paints the new radius.
                        invalidateSelf();
                    }
                }
            });

            mAnimatorClick.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    // Drawing is enabled only once the animator has actually started.
                    mDrawClickEffect = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each repeat restarts the ripple from an empty, opaque state; mRepeatTime
                    // sets how many extra passes run.
                    mClickRadius = 0;
                    mAlpha = 255;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13434, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13434, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        mClickRadius = 0;
                        mDrawClickEffect = false;
                        // The callback runs only after the final pass ends, so the Runnable waits
                        // for all repeats.
                        if (run != null)
                            run.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Canceling clears the ripple without invoking the Runnable.
                    mClickRadius = 0;
                    mAlpha = 255;
                    mDrawClickEffect = false;
                }
            });

            mAnimatorClick.setRepeatCount(mRepeatTime);
            mAnimatorClick.setInterpolator(interpolator);
            mAnimatorClick.setDuration(duration);
            mAnimatorClick.start();

        }
    }

    /**
     * Long press gives no visual feedback here, and the Runnable passed in is never run.
     */
    @Override
    public void startLongClickEffect(float x, float y, Interpolator interpolator, long duration, final Runnable run) {
        /*do nothing*/
    }

    @Override
    public void drawClickEffect(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13432, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13432, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // Outside a running click animation the flag is false and nothing is drawn here.
            if (mDrawClickEffect) {
                canvas.drawCircle(mCenterX, mCenterY, mClickRadius, mClickPaint);
            }
        }
    }

    /**
     * Matching no-op for drawing the long-press effect.
     */
    @Override
    public void drawLongClickEffect(Canvas canvas) {
        /*do nothing*/
    }

}
