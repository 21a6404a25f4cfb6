/*
 * Draws a pie-shaped overlay whose filled wedge shrinks as progress rises from 0 to 100.
 * onSizeChanged sizes the drawing rectangle to the whole view. setProgress clamps and stores the
 * value, then requests a redraw. onDraw turns the stored value into an angle. setProgress and
 * onDraw are both synchronized on the view, so a progress update and a draw never run at the same
 * time.
 */
package com.bellaza.infashion.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc: 画饼进度条(弧形进度条)
 */
public class ArcProgress extends View {
    /**
     * When a replacement is registered in this field, each method's PatchProxy check sends the
     * call to it and skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint;
    private RectF mRectF;
    /**
     * Percent from 0 to 100, kept in that range by setProgress.
     */
    private int mProgress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 12838, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 12838, new Class[]{}, void.class);
        } else {
            // The rectangle stays empty until onSizeChanged fills it, so a draw before layout
            // paints nothing.
            mRectF = new RectF();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.dcolor_ffffff_80));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 12839, new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 12839, new Class[]{int.class, int.class, int.class, int.class}, void.class);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            // Uses the full width and height, so a view that is not square draws an oval wedge
            // rather than a circular one.
            mRectF.set(0, 0, w, h);
        }
    }

    /**
     * 设置进度
     *
     * @param progress 0~100
     */
    public synchronized void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 12840, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 12840, new Class[]{int.class}, void.class);
        } else {
            // Out-of-range input is clamped, e.g. -5 becomes 0 and 150 becomes 100.
            if (progress < 0) {
                progress = 0;
            } else if (progress > 100) {
                progress = 100;
            }
            mProgress = progress;
            // postInvalidate lets callers report progress from a worker thread; the redraw runs
            // later on the UI thread.
            postInvalidate();
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12841, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12841, new Class[]{Canvas.class}, void.class);
        } else {
            // The cast truncates: progress 33 gives 118.8, which becomes 118 degrees.
            int sweepAngle = (int) (3.6f * mProgress);
            // Starts at the progress angle and sweeps the rest of the circle, with the centre
            // included to form a wedge; angles run clockwise from three o'clock. At progress 25
            // the wedge runs from 90 to 360 degrees, leaving the first quarter uncovered. At 0 the
            // whole oval is filled, and at 100 nothing is drawn.
            canvas.drawArc(mRectF, sweepAngle, 360 - sweepAngle, true, mPaint);
        }
    }
}
