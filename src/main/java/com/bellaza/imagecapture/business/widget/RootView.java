/*
 * Plays a two-stage bitmap animation drawn over this layout's children in dispatchDraw. First a
 * Scroller shrinks the bitmap from half the screen size toward half the destination size, centered
 * in the view; when it ends, a pending flag starts an AnimationUtils move from the start rectangle
 * toward the end point, drawing the bitmap cropped to the destination box. Each frame calls
 * invalidate to request the next, and the end action runs once after both stages stop.
 */
package com.bellaza.imagecapture.business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bellaza.imagecapture.utils.AnimationUtils;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.common.base.animation.interpolator.Quart;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RootView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int startX;
    private int startY;
    private int startWidth;
    private int startHeight;
    private int endX;
    private int endY;
    private Runnable endAction;
    private AnimationUtils animation = null;
    private Scroller scroller = null;
    private Bitmap bitmap = null;
    /**
     * Set by startAnimation and consumed in dispatchDraw once the Scroller stage has finished,
     * which starts the second stage exactly once.
     */
    private boolean animationPending = false;
    /**
     * Destination box size used by both stages and by the start offset; stays 10 by 10 until
     * setDestSize.
     */
    private int destWidth = 10;
    private int destHeight = 10;
    /**
     * Reused every frame as the bitmap's target rectangle.
     */
    private Rect bounds = new Rect();

    /**
     * Every constructor calls this, so both animators exist before the first dispatchDraw.
     */
    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5477, new Class[0], Void.TYPE);
            return;
        }
        animation = new AnimationUtils(getContext(), 0, 0, 0, 0, 30);
        scroller = new Scroller(getContext(), Quart.INOUT);
    }

    public RootView(Context context) {
        super(context);
        initialize();
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void startAnimation(int startX, int startY, int startWidth, int startHeight, int endX, int endY, Bitmap bitmap, Runnable endAction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(startWidth), new Integer(startHeight), new Integer(endX), new Integer(endY), bitmap, endAction}, this, changeQuickRedirect, false, 5478, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(startWidth), new Integer(startHeight), new Integer(endX), new Integer(endY), bitmap, endAction}, this, changeQuickRedirect, false, 5478, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Runnable.class}, Void.TYPE);
            return;
        }
        // These fields are set on the caller's thread before the Scroller is started on the UI
        // thread through the Activity, so getContext() must be an Activity.
        this.bitmap = bitmap;
        animationPending = true;
        this.endAction = endAction;

        // Turns the given center into a top-left corner using the current destination size, so
        // setDestSize must come first; startX 500 with destWidth 100 gives 450.
        this.startX = startX - destWidth / 2;
        this.startY = startY - destHeight / 2;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endY = endY;
        this.endX = endX;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5480, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5480, new Class[0], Void.TYPE);
                    return;
                }
                // Scrolls from the screen size to the destination size over 400 ms; a 1080-wide
                // screen with destWidth 10 runs x from 1080 down to 10.
                scroller.startScroll(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), destWidth - DisplayUtil.getScreenWidth(), destHeight - DisplayUtil.getScreenHeight(), 400);
                invalidate();
            }
        });
    }

    public void setDestSize(int width, int height) {
        destWidth = width;
        destHeight = height;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5479, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5479, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.dispatchDraw(canvas);
        // Stage one draws only while the Scroller is active and the bitmap exists and is not
        // recycled.
        if (scroller.computeScrollOffset() && bitmap != null && !bitmap.isRecycled()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // Halving makes the bitmap start at half the screen size; in a 1080-wide view x starts
            // at 540, giving a left edge of (1080 - 540) / 2 = 270.
            x /= 2;
            y /= 2;
            float ratio = bitmap.getHeight() / (float) bitmap.getWidth();
            // Width is x and height follows the bitmap's aspect ratio, but the top offset uses the
            // halved scroller y, not the drawn height.
            bounds.set((getWidth() - x) / 2, (getHeight() - y) / 2, (getWidth() - x) / 2 + x, (int) (x * ratio) + (getHeight() - y) / 2);
            canvas.drawBitmap(bitmap, null, bounds, null);
            invalidate();
        } else if (animationPending) {
            animation.startAnimation(startX, startY, startWidth, startHeight, endX, endY);
            animationPending = false;
            invalidate();
        }
        if (animation.computeScrollOffset() && bitmap != null && !bitmap.isRecycled()) {
            int x = animation.getCurrentX();
            int y = animation.getCurrentY();
            // Scales the bitmap to destWidth keeping its aspect; a 300x400 bitmap with a 100 by
            // 100 box gives height 133 and offset (133 - 100) / 2 = 16, so bounds run from y - 16
            // to y + 117.
            int height = destWidth * bitmap.getHeight() / bitmap.getWidth();
            bounds.set(x, y - (height - destHeight) / 2, x + destWidth, y + height - (height - destHeight) / 2);
            // Clipping to y through y + destHeight crops the scaled bitmap to the destination box,
            // centered vertically.
            Rect cliprect = new Rect(bounds);
            cliprect.top = y;
            cliprect.bottom = y + destHeight;
            canvas.save();
            canvas.clipRect(cliprect);
            canvas.drawBitmap(bitmap, null, bounds, null);
            canvas.restore();
            invalidate();
        } else if (!animationPending) {
            if (endAction != null) {
                endAction.run();
                endAction = null;
            }
        }
    }
}
