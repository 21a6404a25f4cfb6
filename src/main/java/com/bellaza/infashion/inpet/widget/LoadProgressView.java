/*
 * Draws a pill-shaped progress bar: a translucent white track across the whole view and a gradient
 * fill whose width follows the last setProgress value. onSizeChanged sizes the track, setProgress
 * rebuilds the fill rectangle and its gradient and asks for a redraw, and onDraw paints the track
 * first and then the fill on top.
 */
package com.bellaza.infashion.inpet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LoadProgressView extends View {

    private Paint dstPaint;
    private Paint srcPaint;
    private RectF dst;
    private RectF src;
    private LinearGradient gradient;
    private int progress;
    private int width;
    private int height;

    public LoadProgressView(Context context) {
        this(context, null);
    }

    public LoadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dstPaint = new Paint();
        dstPaint.setColor(0x66FFFFFF);
        dstPaint.setAntiAlias(true);

        srcPaint = new Paint();
        srcPaint.setAntiAlias(true);

        dst = new RectF();
        src = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        dst.set(0, 0, width, height);
    }

    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0f;
        } else if (progress > 100) {
            progress = 100f;
        }

        // The clamped percent becomes a fraction; 40 on a 300-pixel view gives a fill 120 pixels
        // wide.
        float realProgress = 1.0f * progress / 100;

        // Uses the width from the last onSizeChanged, so after a resize the old fill stays until
        // setProgress runs again.
        src.set(0, 0, width * realProgress, height);
        // Rebuilt on every call so the color ramp spans only the filled part.
        gradient = new LinearGradient(0, 0, width * realProgress, height, 0xff43ddf4, 0xff36d4b0, Shader.TileMode.CLAMP);
        srcPaint.setShader(gradient);
        // postInvalidate allows progress to be set from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height rounds the ends fully; integer division drops half a
        // pixel for odd heights.
        canvas.drawRoundRect(dst, height / 2, height / 2, dstPaint);
        canvas.drawRoundRect(src, height / 2, height / 2, srcPaint);
    }
}
