/*
 * Draws a ring progress indicator: a faint full circle, an arc clockwise from twelve o'clock
 * covering progress/max of the ring, and optional centred text. Setters store the state and ask
 * for a redraw through postInvalidate, and onDraw reads the fields on the next frame. The centre
 * shows mText when it is set, otherwise the integer percentage. setProgress clears mText, so
 * custom text lasts only until the next progress update.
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
 * 圆环进度条：灰色底环 + 进度弧 + 中间百分比文字
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mRoundColor = 0x66FFFFFF;
    private int mRoundProgressColor = Color.WHITE;
    private int mTextColor = Color.WHITE;
    private float mTextSize = 36;
    private float mRoundWidth = 6;
    private boolean mTextIsDisplayable = true;

    private int mMax = 100;
    private int mProgress;
    /** 非null时中间显示这段文字而不是百分比 */
    private String mText;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stroke width becomes 3dp, replacing the 6 px field default; for example, density 2 gives
        // 6 px and density 3 gives 9 px.
        mRoundWidth = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The radius is pulled in by half the stroke so the stroke stays inside the view. A 100×60
        // view with a 6 px stroke gives min(50, 30) − 3 = 27.
        float radius = Math.min(centerX, centerY) - mRoundWidth / 2;
        // A view too small for its stroke, or one with no size yet, draws nothing.
        if (radius <= 0) {
            return;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mRoundColor);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        mPaint.setColor(mRoundProgressColor);
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Start angle −90 is twelve o'clock, and the sweep is proportional: progress 25 of max 100
        // sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);

        if (mTextIsDisplayable) {
            // The percentage is truncated, not rounded: 2 of 3 gives 66%.
            String text = mText != null ? mText : (int) (100f * mProgress / mMax) + "%";
            // The same Paint was just used for the stroked rings, so style, stroke width, colour
            // and size are all reset before drawing text.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            float textWidth = mPaint.measureText(text);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of (ascent + descent) moves the baseline
            // down far enough to centre the glyphs vertically on the view centre.
            canvas.drawText(text, centerX - textWidth / 2, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        // max is the divisor in onDraw, so zero or negative values are rejected.
        if (max <= 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        mMax = max;
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * 可在非UI线程调用
     */
    public synchronized void setProgress(int progress) {
        // Progress is clamped into [0, mMax]; for example, 150 with max 100 becomes 100, and −5
        // becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > mMax) {
            progress = mMax;
        }
        mProgress = progress;
        // Clearing the custom text brings the percentage back.
        mText = null;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        postInvalidate();
    }

    /**
     * 中间显示的文字，替代百分比直到下一次setProgress；空串即不显示文字
     */
    public void setText(String text) {
        mText = text;
        postInvalidate();
    }
}
