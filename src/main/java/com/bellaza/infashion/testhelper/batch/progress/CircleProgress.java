package com.bellaza.infashion.testhelper.batch.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round start button of the network check that turns into its progress ring: "开始" until
 * start(), then the percentage, until finish().
 */
public class CircleProgress extends View {

    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStrokeWidth;
    private int mProgress;
    private boolean mStart;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mStrokeWidth = 4 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mStrokeWidth / 2;
        if (radius <= 0) {
            return;
        }
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mRingPaint.setColor(0xFFFF5A5F);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mRingPaint);

        String text = mStart ? mProgress + "%" : (mProgress >= MAX ? "完成" : "开始");
        canvas.drawText(text, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, MAX));
        postInvalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean isStart() {
        return mStart;
    }

    public void start() {
        mStart = true;
        mProgress = 0;
        postInvalidate();
    }

    public void finish() {
        mStart = false;
        postInvalidate();
    }
}
