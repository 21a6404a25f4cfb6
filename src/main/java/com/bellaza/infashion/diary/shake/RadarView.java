package com.bellaza.infashion.diary.shake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread from the centre (around the avatar) and fade out at the edge, like a radar,
 * while the card waits for a shake result. speed is how many pixels a ring grows per frame.
 */
public class RadarView extends View {

    private static final int RING_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> mRadii = new ArrayList<>();
    private int mSpeed = 2;
    private boolean mRadiating;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    public void setSpeed(int speed) {
        mSpeed = Math.max(1, speed);
    }

    public void startRadiate() {
        if (mRadiating) {
            return;
        }
        mRadiating = true;
        mRadii.clear();
        invalidate();
    }

    public void stopRadiate() {
        mRadiating = false;
        mRadii.clear();
        invalidate();
    }

    public boolean isRadiating() {
        return mRadiating;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRadiating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRadiating) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        if (maxRadius <= 0) {
            return;
        }
        // a new ring starts once the last one has covered a share of the way
        if (mRadii.isEmpty() || mRadii.get(mRadii.size() - 1) > maxRadius / RING_COUNT) {
            mRadii.add(0f);
        }
        mPaint.setStrokeWidth(Math.max(1f, maxRadius / 40f));
        for (int i = mRadii.size() - 1; i >= 0; i--) {
            float radius = mRadii.get(i);
            if (radius > maxRadius) {
                mRadii.remove(i);
                continue;
            }
            mPaint.setAlpha((int) (255 * (1f - radius / maxRadius)));
            canvas.drawCircle(cx, cy, radius, mPaint);
            mRadii.set(i, radius + mSpeed);
        }
        postInvalidateOnAnimation();
    }
}
