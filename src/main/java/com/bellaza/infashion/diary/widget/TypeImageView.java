/*
 * Draws the picture through the parent, then adds a white type mark in the lower right corner when
 * mType is "video" or "story". setType stores the string and redraws, and the mark's size follows
 * the shorter side of the view.
 */
package com.bellaza.infashion.diary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A thumbnail that marks what it stands for: "video" gets a play mark and "story" a stack mark in
 * its lower right corner; "photo" (or anything else) shows the plain picture.
 */
public class TypeImageView extends ImageView {

    private String mType;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TypeImageView(Context context) {
        super(context);
    }

    public TypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(String type) {
        mType = type;
        invalidate();
    }

    public String getType() {
        return mType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any other type, including null, draws only the picture; calling equals on the literal
        // needs no null check.
        if (!"video".equals(mType) && !"story".equals(mType)) {
            return;
        }
        // The mark is a fifth of the shorter side with half that as margin, e.g. a 200 by 100 view
        // gives size 20 and margin 10, so the mark ends at (190, 90).
        float size = Math.min(getWidth(), getHeight()) / 5f;
        float margin = size / 2f;
        float right = getWidth() - margin;
        float bottom = getHeight() - margin;
        mPaint.setColor(Color.WHITE);
        if ("video".equals(mType)) {
            mPaint.setStyle(Paint.Style.FILL);
            mPath.reset();
            mPath.moveTo(right - size, bottom - size);
            mPath.lineTo(right, bottom - size / 2f);
            mPath.lineTo(right - size, bottom);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Math.max(1f, size / 8f));
            // A front box shifted down and left by a quarter of the size, plus two lines tracing
            // the top and right edges of a card behind it.
            float step = size / 4f;
            canvas.drawRect(right - size, bottom - size + step, right - step, bottom, mPaint);
            canvas.drawLine(right - size + step, bottom - size, right, bottom - size, mPaint);
            canvas.drawLine(right, bottom - size, right, bottom - step, mPaint);
        }
    }
}
