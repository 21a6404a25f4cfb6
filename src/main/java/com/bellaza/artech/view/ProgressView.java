/*
 * Draws a progress line along the top edge of the view, its length a fraction of the view's width.
 * Construction sets up the paint and a zero progress. onSizeChanged stores the width and sets the
 * stroke to the view's height. setProgress saves a new fraction and triggers onDraw to repaint the
 * line.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fraction of the width to fill, not clamped; at 0 the line has no length.
     */
    private float progress;

    private Paint paint;
    private int width;
    private int height;

    public ProgressView(Context context) {
        super(context);
        initPaint();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2756, new Class[0], Void.TYPE);
            return;
        }
        paint = new Paint();
        // The 3 px stroke applies only until the first onSizeChanged, which replaces it with the
        // view height.
        paint.setColor(0xffff4545);
        paint.setStrokeWidth(3);
        progress = 0;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 2757, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 2757, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = getHeight();
        paint.setStrokeWidth(h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2758, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2758, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The line runs along y=0 from x=0 to width*progress; with width 300 and progress 0.5 it
        // ends at x=150.
        canvas.drawLine(0, 0, width * progress, 0, paint);

    }

    public void setProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2759, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2759, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.progress = progress;
        // invalidate schedules onDraw so the new length is painted.
        invalidate();

    }
}
