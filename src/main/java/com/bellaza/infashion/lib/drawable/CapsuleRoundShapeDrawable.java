/*
 * Draws a capsule inside the drawable's bounds, either filled or as an outline: a rectangle whose
 * short ends are half-circles. The setters change the shared Paint (style, stroke width, color and
 * alpha) and then call invalidateSelf. draw rebuilds the reusable Path from the current bounds on
 * every call. Each public method with a PatchProxy check first asks PatchProxy whether a redirect
 * is registered for its index; if so, it hands the call to accessDispatch and returns without
 * running its own body.
 */
package com.bellaza.infashion.lib.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CapsuleRoundShapeDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mirrors the paint's style. draw reads it to choose which outline geometry to build, so it
     * must change together with mPaint.
     */
    private Paint.Style mPaintStyle;
    private Paint mPaint;
    /**
     * Reused across draws and reset before each rebuild, so no new Path is allocated per frame.
     */
    private Path mPath;
    /**
     * Kept alongside the paint's stroke width, but draw reads the width back from mPaint rather
     * than from this field.
     */
    private float mBorderWidth;

    public CapsuleRoundShapeDrawable() {
        mPaintStyle = Paint.Style.FILL;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The color used until setColor is called. The paint starts in FILL to match the initial
        // mPaintStyle.
        mPaint.setColor(0xffff0000);

        mPath = new Path();
    }

    public enum Style {
        SOLID,/**  实心 */
        HOLLOW,/**  空心 */
    }

    /**
     * Maps SOLID to fill and HOLLOW to stroke. A null style matches neither branch, so the
     * previous style is kept, but the drawable is still invalidated.
     */
    public void setPaintStyle(Style cpStyle) {
        if (PatchProxy.isSupport(new Object[]{cpStyle}, this, changeQuickRedirect, false, 9818, new Class[]{Style.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cpStyle}, this, changeQuickRedirect, false, 9818, new Class[]{Style.class}, void.class);
            return;
        }
        if (cpStyle == Style.SOLID) {
            mPaintStyle = Paint.Style.FILL;
        } else if (cpStyle == Style.HOLLOW) {
            mPaintStyle = Paint.Style.STROKE;
        }
        mPaint.setStyle(mPaintStyle);
        invalidateSelf();
    }

    /**
     * The width only shows in HOLLOW mode, where draw also pulls the outline in by half of it.
     */
    public void setBorderWidth(float borderWidth) {
        if (PatchProxy.isSupport(new Object[]{new Float(borderWidth)}, this, changeQuickRedirect, false, 9819, new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(borderWidth)}, this, changeQuickRedirect, false, 9819, new Class[]{float.class}, void.class);
            return;
        }
        mBorderWidth = borderWidth;
        mPaint.setStrokeWidth(mBorderWidth);
        invalidateSelf();
    }

    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9820, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9820, new Class[]{Canvas.class}, void.class);
            return;
        }
        Rect rect = getBounds();
        // save and restore undo the translation, so the caller's canvas state is unchanged after
        // drawing.
        canvas.save();
        // Translating to the bounds' origin lets the path be built in local coordinates, from
        // (0,0) to (width,height).
        canvas.translate(rect.left, rect.top);
        // The end-cap radius is half the height, truncated to an int. For bounds 100 by 40 it is
        // 20, so the straight edges run from x 20 to x 80. The right cap's oval is (60,0,100,40),
        // swept 180 degrees from its top. The left cap's oval is (0,0,40,40), swept from its
        // bottom back to its top.
        int radius = (int) (rect.height() / 2f);
        if (mPaintStyle == Paint.Style.FILL) {
            mPath.reset();
            mPath.moveTo(radius, 0);
            mPath.lineTo(rect.width() - radius, 0);
            mPath.arcTo(new RectF(rect.width() - radius * 2, 0, rect.width(), rect.height()), -90, 180);
            mPath.lineTo(radius, rect.height());
            mPath.arcTo(new RectF(0, 0, radius * 2, rect.height()), 90, 180);
            mPath.close();
        } else if (mPaintStyle == Paint.Style.STROKE) {
            // A stroke is centred on the path, so the outline is pulled in by half the stroke
            // width, rounded up, to keep it within the bounds. A width of 3 gives an offset of 2,
            // and each cap oval shrinks by that offset on every side.
            int offset = (int) Math.ceil(mPaint.getStrokeWidth() / 2f);
            mPath.reset();
            mPath.moveTo(radius, offset);
            mPath.lineTo(rect.width() - radius, offset);
            mPath.arcTo(new RectF(rect.width() - radius * 2 + offset, offset, rect.width() - offset, rect.height() - offset), -90, 180);
            mPath.lineTo(radius, rect.height() - offset);
            mPath.arcTo(new RectF(offset, offset, radius * 2 - offset, rect.height() - offset), 90, 180);
            mPath.close();
        }
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9821, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9821, new Class[]{int.class}, void.class);
            return;
        }
        mPaint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9822, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9822, new Class[]{int.class}, void.class);
            return;
        }
        mPaint.setColor(color);
        invalidateSelf();
    }
}
