/*
 * Fills the view's full bounds with the paint color, clipped to a rounded rectangle whose corners
 * take their radii from mCornerRadius; the path is rebuilt on every draw, so size changes and new
 * radii need no separate setup.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills the view with one color inside a rounded rectangle whose four corners each have their own
 * radius (the color twin of ArbitraryRoundCornerImageView).
 */
public class ArbitraryRoundCornerColorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Radii in the x,y pairs that Path.addRoundRect expects, one pair per corner.
     */
    private final float[] mPathRadii = new float[8];
    private float[] mCornerRadius = new float[4];

    public ArbitraryRoundCornerColorView(Context context) {
        this(context, null);
    }

    public ArbitraryRoundCornerColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArbitraryRoundCornerColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * 圆角半径按顺时针顺序：左上 -- 右上 -- 右下 -- 左下 (four values, in px)
     */
    public void setCornerRadius(float[] radius) {
        // Keeps the caller's array itself, so writing into it later changes the next draw; a null
        // or short array leaves the missing corners square.
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Copies each corner radius into both its x and y slot: {8, 0, 8, 0} becomes {8,8, 0,0,
        // 8,8, 0,0}, which rounds only the top-left and bottom-right corners.
        for (int i = 0; i < 4; i++) {
            float r = mCornerRadius != null && i < mCornerRadius.length ? mCornerRadius[i] : 0;
            mPathRadii[i * 2] = r;
            mPathRadii[i * 2 + 1] = r;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mPathRadii, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
    }
}
