/*
 * Draws a horizontal bar whose length is a fraction of the view's width. The constructors create
 * the paint, and onSizeChanged records the width and makes the stroke as thick as the view is
 * tall. setProgress stores the fraction and requests a redraw, and onDraw paints a line from the
 * left edge to width times that fraction. setPaintColor changes the bar colour, which starts as
 * white.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayProgressView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fraction of the width to fill; it is 0 until setProgress is called and is not clamped.
     */
    private float progress;

    private Paint paint;
    private int width;
    private int height;

    public PlayProgressView(Context context) {
        super(context);
        // Every constructor creates the paint, since onSizeChanged and onDraw use it without a
        // null check.
        initPaint();
    }

    public PlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PlayProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2751, new Class[0], Void.TYPE);
            return;
        }
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 2752, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 2752, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // height comes from getHeight(), which matches h once the new size is applied; the stroke
        // then takes that full height.
        height = getHeight();
        paint.setStrokeWidth(height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2753, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2753, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The line runs along y=5 with a stroke as thick as the view, centred on that line.
        // Example: width 400 and progress 0.25 draw from x=0 to x=100; progress above 1 runs past
        // the right edge.
        canvas.drawLine(0,5, width * progress,5, paint);

    }

    public void setProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2754, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2754, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.progress = progress;
        // invalidate schedules onDraw so the new length appears.
        invalidate();

    }

    public void setPaintColor(int color) {
        if(PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2755, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2755, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // There is no invalidate here, so the new colour shows on the next redraw, such as the
        // next setProgress.
        paint.setColor(color);

    }
}
