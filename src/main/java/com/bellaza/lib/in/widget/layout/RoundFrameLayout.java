/*
 * A FrameLayout whose whole drawing, its background and its children, is clipped to a rounded
 * rectangle the size of the view. onSizeChanged keeps bounds equal to that size. draw paints the
 * rounded shape into an offscreen layer, then draws the content into a second layer blended with
 * SRC_IN, so content survives only where the shape is opaque. The radius starts at 4 dp and can
 * come from roundRadius or setRadius.
 */
package com.bellaza.lib.in.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 圆角layout
 */

public class RoundFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint roundPaint, maskPaint;
    private float radius;
    private RectF bounds;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this flag left set, a ViewGroup can be drawn through dispatchDraw alone, which
        // skips the clipping done in draw.
        setWillNotDraw(false);
        // Sets the default first, so getDimension falls back to it when the attribute is absent.
        resetRadius();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
            radius = ta.getDimension(R.styleable.RoundView_roundRadius, radius);
            ta.recycle();
        }
        initPaints();
    }

    private void initPaints() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24951, new Class[0], Void.TYPE);
        } else {
            roundPaint = new Paint();
            roundPaint.setAntiAlias(true);
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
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
        if (PatchProxy.isSupport(new Object[]{radiusDp}, this, changeQuickRedirect, false, 24952, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{radiusDp}, this, changeQuickRedirect, false, 24952, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // dp to pixels plus 0.5, e.g. 10 dp at density 2 gives 20.5 px. Nothing is
            // invalidated, so the new corners show on the next redraw.
            radius = getResources().getDisplayMetrics().density * radiusDp + 0.5f;
        }

    }

    /**
     * 重设圆角大小 4
     */
    public void resetRadius(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24953, new Class[0], Void.TYPE);
        } else {
            // 4 dp in pixels with no 0.5 added, e.g. 12 px at density 3.
            radius = getResources().getDisplayMetrics().density * 4 ;
        }


    }

    @Override
    public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 24954, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 24954, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Until the first size change bounds are empty, so the layers and shape have no area.
            bounds.set(0, 0, w, h);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24955, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24955, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            canvas.saveLayer(bounds, roundPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, roundPaint);
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // The first restore blends the content layer through maskPaint onto the shape, and the
            // second puts the result on the canvas. A pixel outside a corner arc meets shape alpha
            // 0 and ends up transparent.
            canvas.restore();
            canvas.restore();
        }

    }
}
