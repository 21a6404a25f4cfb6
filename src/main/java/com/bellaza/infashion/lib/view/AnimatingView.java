/*
 * Draws a single stroked ring centered in the view that grows from the center to the edge while
 * fading out, repeating every PERIOD_MS; each frame schedules the next through
 * postInvalidateOnAnimation, and the loop stops once animation is disabled.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 提示用的动画：从中心向外扩散、逐渐变淡的圆环，循环播放；setmAnimateEnabled(false)时不画
 */
public class AnimatingView extends View {

    private static final long PERIOD_MS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mAnimateEnabled;
    private long mStartTime;

    public AnimatingView(Context context) {
        this(context, null);
    }

    public AnimatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFF5A5F);
    }

    public void setmAnimateEnabled(boolean enabled) {
        mAnimateEnabled = enabled;
        // Restarts the cycle, so the ring begins at the center at full opacity.
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mAnimateEnabled) {
            return;
        }
        // Position in the current cycle, from 0 to just under 1: after 1500 ms, 1500 % 1200 = 300
        // gives 0.25, so the ring's radius is a quarter of maxRadius and its alpha is (int) (255 *
        // 0.75) = 191.
        float fraction = ((System.currentTimeMillis() - mStartTime) % PERIOD_MS) / (float) PERIOD_MS;
        // Subtracting the stroke width keeps the whole ring inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        if (maxRadius > 0) {
            mPaint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
