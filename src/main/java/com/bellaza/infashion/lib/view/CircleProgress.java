/*
 * Draws a full base ring and, over it in white, an arc that starts at the top and sweeps clockwise
 * in proportion to mProgress / mMax; the stroke width is set in dp once, and the ring fits within
 * the view's smaller dimension.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：细底环 + 按进度扫过的弧
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;
    private float mStrokeWidth;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = 3 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is taken off so the stroke stays inside the view; a view too small for
        // that draws nothing.
        float radius = Math.min(cx, cy) - mStrokeWidth / 2;
        if (radius <= 0) {
            return;
        }
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(0x33FFFFFF);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is 12 o'clock: progress 25 of max 100 sweeps 90 degrees, ending at 3
        // o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }

    public void setMax(int max) {
        // Zero or negative maximums are ignored, which keeps the division in onDraw defined.
        if (max > 0) {
            mMax = max;
            postInvalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax using the maximum in force at this call; postInvalidate allows calls
        // from off the UI thread.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }
}
