/*
 * Draws the trace tool's magnifier. While a touch is held, it stretches a region of the original
 * bitmap to fill the whole view, draws a region of the cover bitmap on top the same way, and rings
 * the touch point with a white circle. setMagnifier supplies the two bitmaps and the circle's
 * paint, setRect supplies the source regions and the touch state, and setCircle sets the circle's
 * center. Nothing is drawn until both bitmaps and both regions are set and touch-up is false.
 */
package com.bellaza.infashion.publish2.component.function.trace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TraceMagnifierView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Bitmap mBitmapCover;
    public Bitmap mBitmapOrigin;
    /**
     * Starts true, so the view stays empty until setRect or setTouchUp reports a touch in
     * progress.
     */
    public boolean mIsTouchUp;
    private float mCenterX;
    private float mCenterY;
    public Rect mRectAfter;
    public Rect mRectCoverBefore;
    public Rect mRectOriginBefore;
    /**
     * 15 dp converted to pixels once, at construction.
     */
    private float mRadiusCircle;
    public Paint paintCircle;

    public TraceMagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsTouchUp = true;
        setFocusable(true);
        mRadiusCircle = (float) DisplayUtil.dip2px(context, 15.0f);
    }

    /**
     * Also builds the circle paint, a 2 px anti-aliased white stroke (-1 is 0xFFFFFFFF), but does
     * not redraw.
     */
    public void setMagnifier(Bitmap originbitmap, Bitmap coverbitmap) {
        if (PatchProxy.isSupport(new Object[]{originbitmap, coverbitmap}, this, changeQuickRedirect, false, 19274, new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originbitmap, coverbitmap}, this, changeQuickRedirect, false, 19274, new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE);
            return;
        }
        mBitmapOrigin = originbitmap;
        mBitmapCover = coverbitmap;
        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setStrokeWidth(2.0f);
        paintCircle.setColor(-1);
        paintCircle.setStyle(Paint.Style.STROKE);
    }

    /**
     * The regions are source rectangles inside each bitmap and both are scaled to the full view,
     * so a 100×100 region in a 300×300 view is drawn at three times its size. Redraws at once.
     */
    public void setRect(Rect rectorigin, Rect rectcover, boolean touchup) {
        if (PatchProxy.isSupport(new Object[]{rectorigin, rectcover, Byte.valueOf(touchup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19275, new Class[]{Rect.class, Rect.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rectorigin, rectcover, Byte.valueOf(touchup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19275, new Class[]{Rect.class, Rect.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mRectOriginBefore = rectorigin;
        mRectCoverBefore = rectcover;
        mIsTouchUp = touchup;
        invalidate();
    }

    /**
     * Does not invalidate; the new center shows at the next redraw, such as the one setRect
     * triggers.
     */
    public void setCircle(float centerx, float centery) {
        this.mCenterX = centerx;
        this.mCenterY = centery;
    }

    /**
     * true hides the magnified image at the next draw; false shows it again with the last regions.
     */
    public void setTouchUp(boolean touchup) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(touchup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19276, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(touchup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19276, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mIsTouchUp = touchup;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 19277, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 19277, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if ((!mIsTouchUp) && (mBitmapOrigin != null) && (mBitmapCover != null) && (mRectOriginBefore != null) && (mRectCoverBefore != null)) {
            // The destination is sized from the view's width and height at the first draw that
            // gets this far, and is reused after that.
            if (mRectAfter == null) {
                mRectAfter = new Rect();
                mRectAfter.left = 0;
                mRectAfter.top = 0;
                mRectAfter.right = getWidth();
                mRectAfter.bottom = getHeight();
            }
            try {
                // The cover is drawn after the original so it lies on top, and the circle is drawn
                // last over both.
                canvas.drawBitmap(mBitmapOrigin, mRectOriginBefore, mRectAfter, null);
                canvas.drawBitmap(mBitmapCover, mRectCoverBefore, mRectAfter, null);
                canvas.drawCircle(mCenterX, mCenterY, mRadiusCircle, paintCircle);
            } catch (Exception exception) {

            }
        }
    }

}
