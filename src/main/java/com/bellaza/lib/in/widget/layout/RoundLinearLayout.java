package com.bellaza.lib.in.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A LinearLayout clipped to rounded corners. draw stacks two offscreen layers over the view's
 * bounds: the rounded shape, then the normal drawing blended with SRC_IN. The radius is kept in
 * pixels. It is set to defaultRadius dp, then to roundRadius if given, then to setRadius if
 * called.
 */
public class RoundLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint roundPaint, maskPaint;
    private float radius;
    /**
     * Field initializers run after super() returns, so this is already 4 when the constructor
     * calls resetRadius.
     */
    private float defaultRadius = 4;// dp
    private RectF bounds;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps draw() on the drawing path even when the layout has no background, so the clip is
        // never bypassed.
        setWillNotDraw(false);
        resetRadius();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
            // getDimension already returns pixels, so an XML value needs no density scaling.
            radius = ta.getDimension(R.styleable.RoundView_roundRadius, radius);
            ta.recycle();
        }
        initPaints();
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24956, new Class[0], Void.TYPE);
        } else {
            roundPaint = new Paint();
            roundPaint.setAntiAlias(true);
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            // With SRC_IN, content pixels keep only the alpha the rounded shape below them has.
            maskPaint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_IN));
            bounds = new RectF();
        }


    }

    /**
     * 设置圆角大小 dp
     *
     * @param radiusDp dp
     */
    public void setRadius(int radiusDp) {
        if (PatchProxy.isSupport(new Object[]{radiusDp}, this, changeQuickRedirect, false, 24957, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{radiusDp}, this, changeQuickRedirect, false, 24957, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Pixels from dp plus a half, e.g. 8 dp at density 1.5 gives 12.5 px. This does not
            // redraw the view.
            radius = getResources().getDisplayMetrics().density * radiusDp + 0.5f;
        }

    }

    /**
     * 重设圆角大小 4
     */
    public void resetRadius() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24958, new Class[0], Void.TYPE);
        } else {
            // No rounding term here, e.g. density 2 gives 8 px.
            radius = getResources().getDisplayMetrics().density * defaultRadius;
        }


    }

    @Override
    public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 24959, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 24959, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Both layers and the shape use this rectangle, so it must follow every resize.
            bounds.set(0, 0, w, h);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24960, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24960, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            canvas.saveLayer(bounds, roundPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, roundPaint);
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // The inner restore blends the content onto the shape and the outer one writes the
            // clipped result to the canvas. The two restores must match the two saveLayer calls.
            canvas.restore();
            canvas.restore();
        }

    }
}
