/*
 * A round progress indicator: a filled background disk, a full ring, and a progress arc or pie
 * wedge that starts at the top and runs clockwise. The sweep comes from onProgressUpdate as a 0 to
 * 1 ratio, and reset sets it back to zero. setProgressStyle must be called before the first draw,
 * since onDraw reads the config without a null check.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进行圆环
 */

public class PetCameraProgressView extends View {
    private Paint mPaint;
    /**
     * Sweep of the progress in degrees: 0 is empty, 360 a full circle.
     */
    private float mAngle  = 0f;
    private Config mConfig;
    private RectF mRectF = new RectF();

    public PetCameraProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PetCameraProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setProgressStyle(Config config) {
        this.mConfig = config;
    }

    /**
     * Each tick adds interval/total of a full circle, e.g. a total of 10000 ms with a 100 ms
     * interval adds 3.6 degrees per tick.
     */
    private CountDownTimer obtain(final long total, final long interval) {
        return new CountDownTimer(total, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                float ratio = 1f * interval / total;
                mAngle += ratio * 360;
                postInvalidate();
            }

            @Override
            public void onFinish() {
                float ratio = 1f * interval / total;
                mAngle += ratio * 360;
                postInvalidate();
            }
        };
    }

    public void reset() {
        mAngle = 0f;
        invalidate();
    }

    public void startProgress(final long duration) {
        reset();
    }
    public void onProgressUpdate(float ratio) {
        // A ratio of 0.25 gives 90 degrees; ratios above 1 sweep past a full circle.
        mAngle = ratio * 360;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw background
        if (mConfig.isDefault) {
            mPaint.setColor(0x33ffffff);
        } else {
            mPaint.setColor(mConfig.bkgColor);
        }
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        // The disk is inset by half the stroke width, e.g. a 200 px view with width 10 gives a
        // rect from 5 to 195.
        int halfWidth = mConfig.width / 2;
        mRectF.set(halfWidth, halfWidth, getWidth() - halfWidth, getHeight() - halfWidth);
        canvas.save();
        canvas.drawArc(mRectF, 0, 360, false, mPaint);
        canvas.restore();
        // draw ring
        if (mConfig.isDefault) {
            mPaint.setColor(0x4cffffff);
        } else {
            mPaint.setColor(mConfig.ringColor);
        }
        mPaint.setStrokeWidth(mConfig.width);
        mPaint.setStyle(Paint.Style.STROKE);
        // The ring is inset by the full width, and its stroke is centered on the rect, so with
        // width 10 it covers 5 to 15 px from the edge.
        halfWidth = mConfig.width;
        mRectF.set(halfWidth, halfWidth, getWidth() - halfWidth, getHeight() - halfWidth);
        canvas.save();
        canvas.drawArc(mRectF, 0, 360, false, mPaint);
        canvas.restore();
        // draw progress
        if (mConfig.type == Config.TYPE_ARC) {
            mPaint.setColor(mConfig.color);
            mPaint.setStrokeWidth(mConfig.width);
            mPaint.setStyle(Paint.Style.STROKE);
            halfWidth = mConfig.width;
            mRectF.set(halfWidth, halfWidth, getWidth() - halfWidth, getHeight() - halfWidth);
            canvas.save();
            // Start angle 270 is the top, since Android measures 0 degrees at three o'clock, and a
            // positive sweep runs clockwise.
            canvas.drawArc(mRectF, 270, mAngle, false, mPaint);
            canvas.restore();
        } else if (mConfig.type == Config.TYPE_FAN) {
            mPaint.setColor(mConfig.color);
            mPaint.setStrokeWidth(mConfig.width);
            mPaint.setStyle(Paint.Style.FILL);
            halfWidth = mConfig.width;
            mRectF.set(halfWidth, halfWidth, getWidth() - halfWidth, getHeight() - halfWidth);
            canvas.save();
            // With useCenter true, the arc is closed to the center and filled as a pie wedge.
            canvas.drawArc(mRectF, 270, mAngle, true, mPaint);
            canvas.restore();
        }
    }

    public static class Config {
        public int color;
        public int bkgColor;
        public int ringColor;
        public int width;
        /**
         * A new Config draws an arc in the default colors until its fields are changed.
         */
        public int type = TYPE_ARC;
        public boolean isDefault = true;
        public final static int TYPE_ARC = 0;
        public final static int TYPE_FAN = 1;
    }
}
