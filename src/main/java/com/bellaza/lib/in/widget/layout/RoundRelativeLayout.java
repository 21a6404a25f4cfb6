/*
 * A RelativeLayout whose background and children are drawn only inside a rounded rectangle.
 * onSizeChanged sizes bounds to the view. draw fills a layer with the rounded shape, then draws
 * the content into a second layer blended with SRC_IN, and restores both so only the inside of the
 * shape reaches the canvas. The radius comes only from the field default or the roundRadius
 * attribute.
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
import android.widget.RelativeLayout;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description:圆角布局
 *
 */

public class RoundRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint roundPaint, maskPaint;
    /**
     * Used as pixels with no density scaling, so without roundRadius the corner is 4 px on any
     * screen.
     */
    private float radius = 4f;
    private RectF bounds;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes sure draw() runs for this ViewGroup even without a background, so the clip is
        // applied.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
            radius = ta.getDimension(R.styleable.RoundView_roundRadius, radius);
            ta.recycle();
        }
        initPaints();
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24961, new Class[0], Void.TYPE);
        } else {
            roundPaint = new Paint();
            roundPaint.setAntiAlias(true);
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            // Blends in the content only where the shape layer beneath has alpha.
            maskPaint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_IN));
            bounds = new RectF();
        }


    }

    @Override
    public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 24962, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 24962, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Empty before the first layout, so nothing is drawn until a size is known.
            bounds.set(0, 0, w, h);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24963, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24963, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            canvas.saveLayer(bounds, roundPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, roundPaint);
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // Restores in reverse order of the layers: content onto the shape, then the shape
            // result onto the canvas.
            canvas.restore();
            canvas.restore();
        }

    }
}
