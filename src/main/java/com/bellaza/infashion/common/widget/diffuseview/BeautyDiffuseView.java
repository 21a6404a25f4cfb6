/*
 * Animates one white ring from the centre out to the corners while it thins and fades.
 * startAnimation2 drives mFraction from 0 to 1, and each update triggers a redraw. onDraw reads
 * that fraction, and a value of -1 means nothing is drawn.
 */
package com.bellaza.infashion.common.widget.diffuseview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a ring that spreads out from the centre and fades, played once when beauty is first
 * applied.
 */
public class BeautyDiffuseView extends View {

    private static final long DURATION = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Progress of the current ring, 0..1, or -1 when no ring is shown; starting at -1 keeps the
     * view empty before the first run.
     */
    private float mFraction = -1;
    private ValueAnimator mAnimator;

    public BeautyDiffuseView(Context context) {
        this(context, null);
    }

    public BeautyDiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyDiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Plays the spreading ring once; listener (may be null) hears the animation's events.
     */
    public void startAnimation2(Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            // Cancelling the old run first means only one animator drives mFraction at a time.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on end and also after cancel, so the ring is cleared however the run stops.
                mFraction = -1;
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFraction < 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Distance from the centre to a corner, so at fraction 1 the ring reaches the corners; a
        // 200 by 100 view gives hypot(100, 50) ≈ 111.8.
        float maxRadius = (float) Math.hypot(cx, cy);
        // The stroke starts at a fifth of the half height and shrinks, never below 1 px; in that
        // view at fraction 0.5 it is 50 × 0.2 × 0.5 = 5.
        mPaint.setStrokeWidth(Math.max(1f, cy * 0.2f * (1 - mFraction)));
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        canvas.drawCircle(cx, cy, maxRadius * mFraction, mPaint);
    }
}
