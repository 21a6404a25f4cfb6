/*
 * Draws one photo bitmap scaled to fit the measured view, then places it vertically by a fixed
 * offset, an aspect-ratio preset or centering. A setter stores the bitmap and tries to fit it at
 * once. If the view has no measured size yet, fitting fails and onDraw retries it through
 * ensureFitted before drawing. adjustBitmapDrawRect computes drawRect and a scale, and resetTop
 * then moves the rect vertically while keeping its height. drawPhoto may widen and lengthen
 * drawRect to the screen height before drawing the whole bitmap into it. Every method except the
 * constructors first asks PatchProxy and, when it reports support, hands the call over and skips
 * its own body.
 */
package com.bellaza.camera2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraPhotoView extends View {
    /**
     * Redirect hook shared by all instances and passed to each PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bitmap bitmap;
    /**
     * True once drawRect and scale are computed for the current bitmap; each setter and
     * clearPhotoBitmap reset it so the next fit recomputes.
     */
    private boolean fitted = false;
    /**
     * Bitmap pixels per view pixel on the limiting axis, as returned by adjustBitmapDrawRect; 1.0
     * until a fit succeeds.
     */
    private float scale = 1.0f;
    /**
     * Destination rect in view coordinates; on draw the whole bitmap is stretched into it.
     */
    private Rect drawRect = new Rect();
    /**
     * Zero or more fixes the rect's top edge in pixels; a negative value lets resetTop choose the
     * top from the bitmap's aspect ratio or by centering.
     */
    private int topOffset = 0;
    /**
     * Set on the canvas before drawing so the scaled bitmap gets anti-aliasing and bitmap
     * filtering.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CameraPhotoView(Context context) {
        super(context);
    }

    public CameraPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3938, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3938, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // -1 makes resetTop compute the top itself; it is stored even when the bitmap is rejected
        // below.
        topOffset = -1;  //计算topOffset
        // An invalid bitmap leaves the previous bitmap and its fit in place.
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            this.bitmap = bitmap;
            fitted = false;
            scale = 1.0f;
            // Fits immediately if the view is already measured; otherwise fitted stays false and
            // onDraw fits later.
            fitBitmap();
            // postInvalidate rather than invalidate, so this setter may also be called off the UI
            // thread.
            postInvalidate();
        }
    }

    /**
     * Same as the one-argument setter, except the given offset fixes drawRect's top edge when it
     * is zero or more.
     */
    public void setPhotoBitmap(Bitmap bitmap, int topOffset) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(topOffset)}, this, changeQuickRedirect, false, 3939, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(topOffset)}, this, changeQuickRedirect, false, 3939, new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.topOffset = topOffset;
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            this.bitmap = bitmap;
            fitted = false;
            scale = 1.0f;
            fitBitmap();
            postInvalidate();
        }
    }

    public void clearPhotoBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3940, new Class[0], Void.TYPE);
            return;
        }
        // The bitmap last handed to a setter is recycled here, so callers must not draw or reuse
        // it afterwards.
        BitmapUtil.recycleBitmap(bitmap);
        bitmap = null;
        fitted = false;
        scale = 1.0f;
        // No redraw is requested; the next onDraw finds no valid bitmap and draws nothing.
        drawRect.setEmpty();
    }

    /**
     * fit the bitmap when view measure or bitmap set
     */
    private void fitBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3941, new Class[0], Void.TYPE);
            return;
        }
        // Returns early once fitted, so repeated draws reuse the same rect.
        if (fitted || !BitmapUtil.checkBitmapValid(bitmap) || drawRect == null) {
            return;
        }
        float newScale = adjustBitmapDrawRect(this, bitmap, drawRect, topOffset);
        // Float.MIN_VALUE is the failure result (unmeasured view or bad input); leaving fitted
        // false makes the next onDraw try again.
        if (newScale != Float.MIN_VALUE) {
            fitted = true;
            scale = newScale;
        }
    }

    /**
     * ensure bitmap fitted
     */
    private void ensureFitted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3942, new Class[0], Void.TYPE);
            return;
        }
        if (fitted) {
            return;
        }
        fitBitmap();
    }

    /**
     * 描绘位图
     */
    private void drawPhoto(Canvas cvs) {
        if (PatchProxy.isSupport(new Object[]{cvs}, this, changeQuickRedirect, false, 3943, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cvs}, this, changeQuickRedirect, false, 3943, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (!BitmapUtil.checkBitmapValid(bitmap) || drawRect == null) {
            return;
        }

        Bitmap tempBitmap = bitmap;
        if (!BitmapUtil.checkBitmapValid(tempBitmap)) {
            return;
        }
        cvs.setDrawFilter(drawFilter);

        // 当图片宽高比和屏幕大小比悬殊时,做黑边处理
        try {
            int tWidth = tempBitmap.getWidth();
            int tHeight = tempBitmap.getHeight();

            int rWidth = drawRect.width();
            int rHeight = drawRect.height();

            int rootWidth = DisplayUtil.getScreenWidth(getContext());
            int rootHeight = DisplayUtil.getScreenHeight(getContext());

            float rRatio = rWidth * 1.0f / rHeight;
            float tRatio = tWidth * 1.0f / tHeight;
            float rootRatio = rootWidth * 1.0f / rootHeight;

            // Applies only when the rect has a width/height ratio in [0.4, 0.7), spans exactly the
            // screen width and is shorter than the screen, and the bitmap's width/height exceeds
            // the screen's. Example: screen 1080x2000, rect 1080x1800, bitmap 3:4 gives s = 2000 *
            // 0.6 = 1200 and dx = 60, so the rect grows to 1200 wide and 2000 tall.
            if (rRatio >= 0.4 && rRatio < 0.7 && tRatio > rootRatio && rWidth == rootWidth && rHeight < rootHeight) {//检测屏幕尺寸
                int s = (int) (rootHeight * rRatio);
                int dx = (s - drawRect.width()) / 2;
                // The change is written back into drawRect, so its width no longer equals the
                // screen width and later draws skip this branch until the rect is refitted.
                drawRect.left = drawRect.left - dx;
                drawRect.right = drawRect.right + dx;
                // Only the bottom moves, by the missing height, so the rect ends up exactly as
                // tall as the screen while its top stays put.
                drawRect.bottom = drawRect.bottom + (rootHeight - drawRect.height());
            }
            // A null source rect draws the whole bitmap scaled into drawRect; the null paint uses
            // defaults, and the canvas draw filter still applies.
            cvs.drawBitmap(tempBitmap, null, drawRect, null); // TODO 裁切
        } catch (Exception e) {
            // If anything in the adjustment throws, the bitmap is still drawn into whatever
            // drawRect holds.
            cvs.drawBitmap(tempBitmap, null, drawRect, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 3944, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3944, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Completes a fit that failed in the setter because the view had not been measured yet.
        ensureFitted();
        drawPhoto(canvas);
    }

    /**
     * 根据view的尺寸调整drawRect，使位图按比例绘制在view内
     *
     * @return 缩放比例，无法计算时返回Float.MIN_VALUE
     */
    public float adjustBitmapDrawRect(View view, Bitmap bitmap, Rect drawRect, int topOffset) {
        if (PatchProxy.isSupport(new Object[]{view, bitmap, drawRect, new Integer(topOffset)}, this, changeQuickRedirect, false, 3945, new Class[]{View.class, Bitmap.class, Rect.class, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{view, bitmap, drawRect, new Integer(topOffset)}, this, changeQuickRedirect, false, 3945, new Class[]{View.class, Bitmap.class, Rect.class, Integer.TYPE}, Float.TYPE)).floatValue();
        }
        if (view == null || drawRect == null) {
            return Float.MIN_VALUE;
        }
        if (!BitmapUtil.checkBitmapValid(bitmap)) {
            return Float.MIN_VALUE;
        }
        // These are measured sizes, which are zero before the first measure pass; that case
        // returns the failure value below.
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();


        if (viewWidth <= 0 || viewHeight <= 0) {
            return Float.MIN_VALUE;
        }
        int bwidth = bitmap.getWidth();
        int bheight = bitmap.getHeight();
        float scale;
        // Ratios are bitmap size over view size, so a value above 1 means the bitmap is larger on
        // that axis.
        float xScale = bwidth * 1.0f / viewWidth;
        float yScale = bheight * 1.0f / viewHeight;

        int xCompare = Float.compare(xScale, 1.0f);
        int yCompare = Float.compare(yScale, 1.0f);

        // A bitmap no larger than the view on either axis, and no taller in aspect than the view,
        // is stretched to the view width with its height kept in ratio. Example: 540x720 in a
        // 1080x1920 view gives xScale 0.5, a 1080x1440 rect and a returned scale of 0.5.
        if (xCompare <= 0 && yCompare <= 0 && xScale >= yScale) {//当图片和view一样大或者小时，居中
            drawRect.left = (viewWidth - viewWidth) / 2;
            drawRect.right = drawRect.left + viewWidth;
            drawRect.top = 0;
            drawRect.bottom = drawRect.top + (int) (bheight / xScale);
            scale = xScale;
        } else {// 当图片大于view时，做缩小处理
            //按比较大的缩放处理
            if (xScale >= yScale) {
                drawRect.left = (viewWidth - viewWidth) / 2;
                drawRect.right = drawRect.left + viewWidth;
                drawRect.top = 0;
                drawRect.bottom = drawRect.top + (int) (bheight / xScale);
            } else {
                // Height-limited case, centred horizontally. Example: 1000x3000 in 1080x1920 gives
                // yScale 1.5625 and a 640x1920 rect with left 220.
                int scaledWidth = (int) (bwidth / yScale);
                drawRect.left = (viewWidth - scaledWidth) / 2;
                drawRect.right = drawRect.left + scaledWidth;
                drawRect.top = 0;
                drawRect.bottom = drawRect.top + viewHeight;
            }
            // Equivalent to taking the larger of the two ratios.
            scale = Float.compare(xScale, yScale) < 0 ? yScale : xScale;
        }
        float bitmapRatio = bwidth * 1.0f / bheight;
        // Only the vertical placement changes after this; resetTop keeps the height computed
        // above.
        resetTop(view.getContext(), drawRect, viewHeight, bitmapRatio, topOffset);
        LogUtil.i("TEST", "adjust view  width =" + viewWidth + ",height= " + viewHeight);
        LogUtil.i("TEST", "adjust bmp  bwidth =" + bwidth + ",bheight= " + bheight);
        return scale;
    }

    /**
     * Static preset top for a width/height pair: an exact ratio of 0.75 gives 50dp, exactly 1.0
     * gives 100dp, and anything else gives 0. Unlike resetTop there is no tolerance, so 1080x1441
     * gives 0.
     */
    public static int getTop(Context context, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 3946, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 3946, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int top = 0;
        float sRatio = width * 1.0f / height;
        if (sRatio == 0.75f) { //4:3
            top = DisplayUtil.dip2px(context, 50f);
        } else if (sRatio == 1.0f) { //1:1
            top = DisplayUtil.dip2px(context, 100f);
        }
        return top;
    }

    /**
     * 调整上下顶点值
     */
    private void resetTop(Context context, Rect drawRect, int height, float heightRatio, int topOffset) {
        if (PatchProxy.isSupport(new Object[]{context, drawRect, new Integer(height), new Float(heightRatio), new Integer(topOffset)}, this, changeQuickRedirect, false, 3947, new Class[]{Context.class, Rect.class, Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, drawRect, new Integer(height), new Float(heightRatio), new Integer(topOffset)}, this, changeQuickRedirect, false, 3947, new Class[]{Context.class, Rect.class, Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The ratio received is bitmap width over height (bitmapRatio from adjustBitmapDrawRect),
        // and height is the view's measured height.
        int heightBmp = drawRect.height();
        int top = 0;

        // The order decides the result: a caller offset wins, then the 0.75 and 1.0 presets within
        // 0.006 (1080x1448 still counts as 0.75), then centring when the rect is shorter than the
        // view, else 0. Example: 2000x1000 in 1080x1920 gives a 540-tall rect and a top of (1920 -
        // 540) / 2 = 690.
        if (topOffset >= 0) {
            top = topOffset;
        } else if (Math.abs(heightRatio - 0.75f) < 0.006f) { //4:3
            top = DisplayUtil.dip2px(context, 50f);
        } else if (Math.abs(heightRatio - 1.0f) < 0.006f) { //0.006f为误差值
            top = DisplayUtil.dip2px(context, 100f);
        } else if (heightBmp < height) {  //垂直居中
            top = (height - heightBmp) / 2;
        }

        drawRect.top = top;
        drawRect.bottom = top + heightBmp;
        LogUtil.i("TEST", "resetTop heightBmp =" + heightBmp);
        LogUtil.i("TEST", "resetTop ratioBmp =" + heightRatio);
        LogUtil.i("TEST", "resetTop top =" + top);
        LogUtil.i("TEST", "resetTop topOffset =" + topOffset);
    }
}
