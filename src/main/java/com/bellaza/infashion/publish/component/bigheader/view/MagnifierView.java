/*
 * Draws a magnified view of part of a bitmap: the region of an original bitmap chosen by a source
 * rectangle is scaled to fill the whole view, a second cover bitmap is laid over the same region
 * with a translucent paint, and a thin outlined circle is drawn on top. setMagnifier supplies both
 * bitmaps and builds the paints, setCircle places the circle, and setRect or setTouchUp switch
 * drawing on and request a redraw. Nothing is drawn while the touch-up flag is set, which is its
 * starting value, or while either bitmap or the source rectangle is missing.
 */
package com.bellaza.infashion.publish.component.bigheader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MagnifierView extends View {
    public Bitmap mBitmapCover;
    public Bitmap mBitmapOrigin;
    /**
     * Starts true, so the view stays blank until a caller passes false through setRect or
     * setTouchUp.
     */
    public boolean mIsTouchUp = true;
    /**
     * Destination rectangle, built once on the first complete draw from the view's size at that
     * moment and reused for every later frame.
     */
    public Rect mRectAfter;
    public Rect mRectBefore;
    public Paint mPaint;
    public Paint paintCircle;
    private float mCenterX;
    private float mCenterY;
    private float mRadiusCircle;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The width and height arguments are not used; the view's size comes from layout.
     */
    public MagnifierView(Context context, int width, int height) {
        super(context);
        this.setFocusable(true);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(true);
    }

    /**
     * Must run before the view can draw anything: onDraw needs both bitmaps, and the paints for
     * the cover layer and the circle exist only after this call. It does not request a redraw
     * itself.
     */
    public void setMagnifier(Bitmap bitmapOrigin, Bitmap bitmapCover) {
        // Each method first asks PatchProxy whether a redirect is registered for its numeric id;
        // if so, accessDispatch runs instead and the body below is skipped.
        if(PatchProxy.isSupport(new Object[]{bitmapOrigin, bitmapCover}, this, changeQuickRedirect, false, 17192, new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmapOrigin, bitmapCover}, this, changeQuickRedirect, false, 17192, new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE);
            return;
        }

        this.mBitmapOrigin = bitmapOrigin;
        this.mBitmapCover = bitmapCover;
        this.mPaint = new Paint();
        this.mPaint.setColor(-65536);
        // Alpha 120 of 255 makes the cover bitmap blend over the original instead of hiding it.
        this.mPaint.setAlpha(120);
        this.mPaint.setAntiAlias(true);
        this.paintCircle = new Paint();
        this.paintCircle.setAntiAlias(true);
        this.paintCircle.setStrokeWidth(2f);
        this.paintCircle.setColor(-1);
        this.paintCircle.setStyle(Paint.Style.STROKE);
    }

    /**
     * rectBefore is the region of the source bitmaps that gets scaled to the full view; it is
     * stored by reference, so later changes to that Rect show on the next draw.
     */
    public void setRect(Rect rectBefore, boolean isTouchUp) {
        if(PatchProxy.isSupport(new Object[]{rectBefore, Byte.valueOf(isTouchUp ? ((byte)1) : ((byte)0))}, this, changeQuickRedirect, false, 17193, new Class[]{Rect.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rectBefore, Byte.valueOf(isTouchUp ? ((byte)1) : ((byte)0))}, this, changeQuickRedirect, false, 17193, new Class[]{Rect.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        this.mRectBefore = rectBefore;
        this.mIsTouchUp = isTouchUp;
        this.invalidate();
    }

    /**
     * Stores the circle only, with no invalidate, so callers should set it before setRect or
     * setTouchUp for the next redraw to pick it up.
     */
    public void setCircle(float centerX, float centerY, float radiusCircle) {
        this.mCenterX = centerX;
        this.mCenterY = centerY;
        this.mRadiusCircle = radiusCircle;
    }

    public void setTouchUp(boolean isTouchUp) {
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf(isTouchUp ? ((byte)1) : ((byte)0))}, this, changeQuickRedirect, false, 17194, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isTouchUp ? ((byte)1) : ((byte)0))}, this, changeQuickRedirect, false, 17194, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        this.mIsTouchUp = isTouchUp;
        this.invalidate();
    }

    public void onDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 17195, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 17195, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        super.onDraw(canvas);
        if(this.mIsTouchUp || this.mBitmapOrigin == null) {
            return;
        }

        if(this.mBitmapCover == null) {
            return;
        }

        if(this.mRectBefore == null) {
            return;
        }

        if(this.mRectAfter == null) {
            this.mRectAfter = new Rect();
            this.mRectAfter.left = 0;
            this.mRectAfter.top = 0;
            this.mRectAfter.right = this.getWidth();
            this.mRectAfter.bottom = this.getHeight();
        }

        // Layer order matters: original first, cover blended on top, circle last so its outline is
        // not painted over. An exception from any draw call is caught and dropped, leaving
        // whatever layers were already drawn.
        try {
            canvas.drawBitmap(this.mBitmapOrigin, this.mRectBefore, this.mRectAfter, null);
            canvas.drawBitmap(this.mBitmapCover, this.mRectBefore, this.mRectAfter, this.mPaint);
            canvas.drawCircle(this.mCenterX, this.mCenterY, this.mRadiusCircle, this.paintCircle);
        }
        catch(Exception e) {
        }
    }
}
