/*
 * Draws a rounded rectangle over the drawable's bounds, filled or outlined, with a separate radius
 * for each corner. The setters only store values and call invalidateSelf. draw calls update, which
 * copies the stored radii, color, alpha, style and width into the Paint and the draw rectangle,
 * and then builds the Path from them. Because everything is applied at draw time, the setters can
 * be called in any order, and a change of bounds takes effect on the next draw. Each method with a
 * PatchProxy check dispatches to a registered redirect instead of running its own body.
 */
package com.bellaza.infashion.lib.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundCornerShapeDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = RoundCornerShapeDrawable.class.getSimpleName();
    /**
     * update reads indices 0 to 3, so any array stored here needs at least four entries.
     */
    private float[] mCornerRadius = new float[]{0, 0, 0, 0};// 左上,右上,右下,左下
    private Paint mPaint = new Paint();
    private RectF mDrawRoundRect = new RectF();
    private Path mPath = new Path();
    /**
     * The form Path.addRoundRect expects: an x and a y radius per corner. Both come from the same
     * entry of mCornerRadius, so every corner is circular.
     */
    private float[] mPathRadii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};// 左上(宽，高),右上(宽，高),右下,左下
    private int mColor = 0;
    private Paint.Style mPaintStyle = Paint.Style.FILL;
    private float mBorderWidth;
    /**
     * The drawable-level alpha set by setAlpha. It is kept apart from the color's own alpha so
     * that update can combine the two.
     */
    private int mAlpha = 255;

    public RoundCornerShapeDrawable() {
        // Replaces the field's initial Paint with an antialiased one. update then runs against the
        // drawable's initial, empty bounds, so the draw rectangle only becomes meaningful when
        // draw recomputes it.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        update();
    }

    private void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9871, new Class[0], Void.TYPE);
            return;
        }
        mPathRadii[0] = mCornerRadius[0];
        mPathRadii[1] = mCornerRadius[0];
        mPathRadii[2] = mCornerRadius[1];
        mPathRadii[3] = mCornerRadius[1];
        mPathRadii[4] = mCornerRadius[2];
        mPathRadii[5] = mCornerRadius[2];
        mPathRadii[6] = mCornerRadius[3];
        mPathRadii[7] = mCornerRadius[3];
        mPaint.setStyle(mPaintStyle);
        mPaint.setColor(mColor);
        // setColor also overwrites the paint's alpha, so the combined alpha has to be set after
        // it. A color alpha of 200 with mAlpha 128 gives 200 * 128 / 255 = 100 in integer math.
        mPaint.setAlpha(Color.alpha(mColor) * mAlpha / 255);
        mPaint.setStrokeWidth(mBorderWidth);
        if (mPaintStyle == Paint.Style.FILL) {
            mDrawRoundRect.set(getBounds());
        } else if (mPaintStyle == Paint.Style.STROKE) {
            // The stroke straddles the rectangle's edge, so the rectangle is inset by half the
            // width, rounded up. A width of 3 insets each side by 2, keeping the whole stroke
            // inside the bounds.
            int offset = (int) Math.ceil(mPaint.getStrokeWidth() / 2f);
            mDrawRoundRect.set(getBounds().left + offset, getBounds().top + offset, getBounds().right - offset, getBounds().bottom - offset);
        }
    }

    public void setColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9872, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9872, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mColor = color;
        invalidateSelf();
    }

    public enum Style {
        SOLID,/**  实心 */
        HOLLOW,/**  空心 */
    }

    /**
     * A null style matches neither branch, so the previous style is kept.
     */
    public void setPaintStyle(Style cpStyle) {
        if (PatchProxy.isSupport(new Object[]{cpStyle}, this, changeQuickRedirect, false, 9873, new Class[]{Style.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cpStyle}, this, changeQuickRedirect, false, 9873, new Class[]{Style.class}, Void.TYPE);
            return;
        }
        if (cpStyle == Style.SOLID) {
            mPaintStyle = Paint.Style.FILL;
        } else if (cpStyle == Style.HOLLOW) {
            mPaintStyle = Paint.Style.STROKE;
        }
        invalidateSelf();
    }

    public void setBorderWidth(float borderWidth) {
        if (PatchProxy.isSupport(new Object[]{new Float(borderWidth)}, this, changeQuickRedirect, false, 9874, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(borderWidth)}, this, changeQuickRedirect, false, 9874, new Class[]{float.class}, Void.TYPE);
            return;
        }
        mBorderWidth = borderWidth;
        invalidateSelf();
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later edits to it show up on the next
     * draw. A null array, or one with fewer than four entries, throws from update at draw time.
     */
    public void setCornerRadii(float[] radii) {
        if (PatchProxy.isSupport(new Object[]{radii}, this, changeQuickRedirect, false, 9875, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{radii}, this, changeQuickRedirect, false, 9875, new Class[]{float[].class}, Void.TYPE);
            return;
        }
        mCornerRadius = radii;
        invalidateSelf();
    }

    /**
     * Gives all four corners the same radius in a fresh array, so any array passed earlier to
     * setCornerRadii is no longer read.
     */
    public void setCornerRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, 9876, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, 9876, new Class[]{float.class}, Void.TYPE);
            return;
        }
        mCornerRadius = new float[]{radius, radius, radius, radius};
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9877, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9877, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Recomputing here makes the rectangle follow the current bounds and applies every
        // setter's stored value before the path is built.
        update();
        canvas.save();
        canvas.drawColor(Color.TRANSPARENT);
        mPath.reset();
        mPath.addRoundRect(mDrawRoundRect, mPathRadii, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9878, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9878, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mAlpha = i;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
