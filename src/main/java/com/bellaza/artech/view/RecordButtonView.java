/*
 * Draws one white stroked ring centred in the view and can make it pulse. startAnimation runs a
 * ValueAnimator from 0 to 1 and back, endlessly and decelerating, 1500 ms per pass. Each frame
 * sets the ring radius between a base radius and base plus a range, both derived from the width in
 * onSizeChanged. stopAnimation cancels the animator and returns the ring to its base radius.
 */
package com.bellaza.artech.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class RecordButtonView extends View {

    private Interpolator interpolator = new DecelerateInterpolator();
    private Paint paint;
    private float radiusRange;
    private float baseRadius;
    private float currentRadius;
    private int viewWidth;
    private int viewHeight;
    private ValueAnimator animator;

    public RecordButtonView(Context context) {
        super(context);
        init();
    }

    public RecordButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Interpolated fraction of the current pass, so the radius grows and then shrinks
                // on reversed passes.
                float alpha = animation.getAnimatedFraction();
                currentRadius = baseRadius + alpha * radiusRange;
                invalidate();
            }
        });
        animator.setDuration(1500);
        animator.setInterpolator(interpolator);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startAnimation() {
        animator.start();
    }

    public void stopAnimation() {
        // The radius is reset and redrawn even when nothing was running, so the ring always ends
        // at rest.
        if (animator.isRunning()) {
            animator.cancel();
        }
        currentRadius = baseRadius;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Half the width minus the stroke is split 5/6 base, 1/6 range, so the largest ring equals
        // (w - 10) / 2; w = 130 gives base 50 and range 10, pulsing from 50 to 60.
        baseRadius = (w - 10) / 2f * 5 / 6;
        radiusRange = (w - 10) / 2f / 6;
        currentRadius = baseRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Centre uses integer division, so odd sizes shift it half a pixel.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, currentRadius, paint);
    }
}
