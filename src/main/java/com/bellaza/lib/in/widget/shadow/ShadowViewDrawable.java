/*
 * Paints a filled rounded rectangle carrying a drop shadow, then draws the same rectangle again
 * with SRC_OUT compositing, so the first fill is cleared and mainly the shadow around the shape
 * stays visible. The constructor fixes the fill color, the corner radii and the shadow layer from
 * a ShadowProperty. onBoundsChange recomputes the rectangle by insetting the drawable's size by
 * the shadow offset on the sides selected in the property's side flags. draw renders both passes
 * with one shared Paint, and setColor changes only the fill color and returns the drawable for
 * chaining.
 */
package com.bellaza.lib.in.widget.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShadowViewDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RectF bounds = new RectF(); // 画布边界
    private RectF shadowRect; // 画布中阴影区域矩形
    private Paint paint;
    private float radiusX;
    private float radiusY;
    private int shadowOffset; // 阴影偏移

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    private ShadowProperty shadowProperty;
    private int width;
    private int height;

    public ShadowViewDrawable(ShadowProperty shadowProperty, int color, float radiusX, float radiusY) {
        this.shadowProperty = shadowProperty;
        // The offset is copied once here, while the side flags are read again on every bounds
        // change.
        shadowOffset = this.shadowProperty.getShadowOffset();
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Shadow radius, offsets and color are copied onto the paint once, at construction.
        paint.setShadowLayer(shadowProperty.getShadowRadius(),
                shadowProperty.getShadowDx(), shadowProperty.getShadowDy(),
                shadowProperty.getShadowColor()
        );

        // Stays empty until the first non-empty bounds arrive, so a draw before then paints a
        // zero-size rectangle.
        shadowRect = new RectF();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, false, 24976, new Class[]{Rect.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, false, 24976, new Class[]{Rect.class}, void.class);
            return;
        }
        super.onBoundsChange(bounds);
        // Bounds of zero or negative size are ignored and the previous rectangle is kept.
        if (bounds.right - bounds.left > 0 && bounds.bottom - bounds.top > 0) {
            this.bounds.left = bounds.left;
            this.bounds.right = bounds.right;
            this.bounds.top = bounds.top;
            this.bounds.bottom = bounds.bottom;
            width = (int) (this.bounds.right - this.bounds.left);
            height = (int) (this.bounds.bottom - this.bounds.top);
            // shadow side flags: 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom
            int shadowSide = shadowProperty.getShadowSide();
            int left = (shadowSide & 0x1) == 0x1 ? shadowOffset : 0;
            int top = (shadowSide & 0x10) == 0x10 ? shadowOffset : 0;
            int right = width - ((shadowSide & 0x100) == 0x100 ? shadowOffset : 0);
            int bottom = height - ((shadowSide & 0x1000) == 0x1000 ? shadowOffset : 0);
            // Coordinates start at 0,0 rather than at the bounds' left and top. Example: width
            // 200, height 100, offset 10 and flags 0x1001 give (10, 0, 200, 90).
            shadowRect = new RectF(left, top, right, bottom);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 24977, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 24977, new Class[]{Canvas.class}, void.class);
            return;
        }
        // The paint still holds the SRC_OUT mode from the previous draw, so it is reset first;
        // this pass is a normal fill with the shadow layer.
        paint.setXfermode(null);
        canvas.drawRoundRect(shadowRect, radiusX, radiusY, paint);

        // Under Porter-Duff SRC_OUT the source is kept only where the destination is transparent,
        // so drawing the same rectangle again clears the pixels the first pass made opaque.
        paint.setXfermode(xfermode);
        canvas.drawRoundRect(shadowRect, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public ShadowViewDrawable setColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24978, new Class[]{Integer.TYPE}, ShadowViewDrawable.class)) {
            return (ShadowViewDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 24978, new Class[]{Integer.TYPE}, ShadowViewDrawable.class);
        }
        // No invalidateSelf is called here, so the new color appears on the next draw.
        paint.setColor(color);
        return this;
    }
}
