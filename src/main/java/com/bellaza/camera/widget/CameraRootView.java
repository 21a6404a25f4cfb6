/*
 * Plays a two-phase bitmap animation drawn over the layout's children. startAnimation stores the
 * bitmap, destination box and callback, then starts a scroller that shrinks a centred,
 * aspect-preserving image from screen size towards the destination size. When that phase ends,
 * dispatchDraw passes the stored start and end values to AnimationUtils and draws the image,
 * cropped to the destination box, at its moving position. The callback runs after both phases.
 * setDestSize must come before startAnimation, because the start corner and the shrink target both
 * read it.
 */
package com.bellaza.camera.widget;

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

public class CameraRootView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Top-left corner where the second phase starts, set in startAnimation so that the destination
     * box is centred on the given point.
     */
    private int left, top;
    /**
     * Size of the box the first phase shrinks to and the second phase clips to; the 10 px default
     * stays until setDestSize is called.
     */
    private int destWidth = 10, destHeight = 10;

    private AnimationUtils animationUtils = null;
    private Scroller scroller = null;
    private Bitmap bitmap = null;
    private Rect bitmapRect = new Rect();
    /**
     * True from startAnimation until the second phase is launched; the end callback waits for it
     * to be false.
     */
    private boolean animating = false;
    private int endX, endY;
    private int endWidth, endHeight;
    private Runnable endCallback;

    public CameraRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAnimation();
    }

    public CameraRootView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAnimation();
    }

    public CameraRootView(Context context) {
        super(context);

        initAnimation();
    }

    private void initAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3502, new Class[0], Void.TYPE);
            return;
        }
        animationUtils = new AnimationUtils(getContext(), 0, 0, 0, 0, 30);
        // The current X and Y of this scroller carry the animated width and height of the first
        // phase, not a position.
        scroller = new Scroller(getContext(), Quart.INOUT);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 3503, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3503, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Children are drawn first so that the animated bitmap lands on top of them.
        super.dispatchDraw(canvas);

        if (scroller.computeScrollOffset() && bitmap != null && !bitmap.isRecycled()) {
            // Halving makes the image start at half the screen width. The height comes from the
            // width times the bitmap's aspect ratio, so h only places the top edge; e.g. on a
            // 1080-wide screen the first frame is 540 wide.
            int w = scroller.getCurrX() / 2;
            int h = scroller.getCurrY() / 2;
            float scale = (float) bitmap.getHeight() / bitmap.getWidth();

            bitmapRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() - w) / 2 + w, (getHeight() - h) / 2 + (int) (w * scale));
            canvas.drawBitmap(bitmap, null, bitmapRect, null);
            // Invalidating again keeps dispatchDraw, and with it computeScrollOffset, running
            // until the scroller finishes.
            invalidate();
        } else if (animating) {
            // Runs on the first frame after the shrink ends; clearing the flag makes the second
            // phase start only once.
            animationUtils.startAnimation(left, top, endX, endY, endWidth, endHeight);
            animating = false;
            invalidate();
        }

        if (animationUtils.computeScrollOffset() && bitmap != null && !bitmap.isRecycled()) {
            final int offsetX = animationUtils.getCurrentX();
            final int offsetY = animationUtils.getCurrentY();

            // Scales the bitmap to destWidth, centres it vertically on the box and clips it to the
            // box. E.g. destWidth 100, destHeight 100 and a 300x400 bitmap give h = 133, drawn
            // from offsetY - 16 to offsetY + 117 and clipped to offsetY..offsetY + 100.
            final int h = destWidth * bitmap.getHeight() / bitmap.getWidth();
            bitmapRect.set(offsetX, offsetY - (h - destHeight) / 2, offsetX + destWidth, offsetY + h - (h - destHeight) / 2);

            Rect rect = new Rect(bitmapRect);
            rect.top = offsetY;
            rect.bottom = offsetY + destHeight;

            canvas.save();
            canvas.clipRect(rect);

            canvas.drawBitmap(bitmap, null, bitmapRect, null);

            canvas.restore();
            invalidate();
        } else if (!animating && endCallback != null) {
            endCallback.run();
            endCallback = null;
        }
    }

    public void setDestSize(int width, int height) {
        destWidth = width;
        destHeight = height;
    }

    public void startAnimation(int x, int y, int endx, int endy, int endWidth, int endHeight, Bitmap bitmap, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(endx), new Integer(endy), new Integer(endWidth), new Integer(endHeight), bitmap, runnable}, this, changeQuickRedirect, false, 3504, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(endx), new Integer(endy), new Integer(endWidth), new Integer(endHeight), bitmap, runnable}, this, changeQuickRedirect, false, 3504, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Runnable.class}, Void.TYPE);
            return;
        }
        this.bitmap = bitmap;
        animating = true;

        endCallback = runnable;

        // x and y name the centre of the destination box.
        left = x - destWidth / 2;
        top = y - destHeight / 2;

        this.endX = endx;
        this.endY = endy;
        this.endHeight = endHeight;
        this.endWidth = endWidth;

        // Animates width and height from the screen size to the destination size over 400 ms.
        scroller.startScroll(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), destWidth - DisplayUtil.getScreenWidth(), destHeight - DisplayUtil.getScreenHeight(), 400);
        invalidate();
    }

}
