/*
 * Builds rounded-corner mask bitmaps with static helpers. getWhiteBitmap makes an opaque white
 * bitmap, and getMaskBitmap cuts a rounded rectangle of the given radius out of any bitmap so only
 * the corners keep the source pixels. setViewBitmap chains the two and installs the result as a
 * view's background. No state is kept between calls, and each call allocates new bitmaps.
 */
package com.bellaza.app.square.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置圆角
 */
public class RoundedShapeMaskUtils {
    /**
     * Each method below checks this redirect first and, when PatchProxy.isSupport accepts it,
     * returns whatever PatchProxy.accessDispatch yields instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap getWhiteBitmap(int w, int h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h)}, null, changeQuickRedirect, true, 2185, new Class[]{int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h)}, null, changeQuickRedirect, true, 2185, new Class[]{int.class, int.class}, Bitmap.class);
        } else {
            // RGB_565 has no alpha channel, so every pixel is opaque; w and h must be positive or
            // createBitmap throws.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            return bitmap;
        }
    }

    public static void setViewBitmap(View view, int w, int h, float radii) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(w), new Integer(h), new Float(radii)}, null, changeQuickRedirect, true, 2186, new Class[]{View.class, int.class, int.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(w), new Integer(h), new Float(radii)}, null, changeQuickRedirect, true, 2186, new Class[]{View.class, int.class, int.class, float.class}, void.class);
        } else {
            Bitmap whiBitmap = getMaskBitmap(getWhiteBitmap(w, h), radii);
            // As a background, the mask is drawn beneath the view's content, so the white corners
            // show only where the content leaves them uncovered.
            view.setBackgroundDrawable(new BitmapDrawable(whiBitmap));
        }
    }

    /**
     * Returns a mask with the rounded rectangle shape cut out of the given bitmap.
     */
    public static Bitmap getMaskBitmap(Bitmap bitmap, float radii) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Float(radii)}, null, changeQuickRedirect, true, 2187, new Class[]{Bitmap.class, float.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Float(radii)}, null, changeQuickRedirect, true, 2187, new Class[]{Bitmap.class, float.class}, Bitmap.class);
        } else {
            Bitmap output = null;
            // The output has the same size as the given bitmap, so 300x200 gives 300x200.
            // Anything drawn past that edge is clipped.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888);
            } else {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888);

            }

            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            // The same rectangle serves as both source and destination, so the bitmap is copied
            // one to one with no scaling.
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint.setAntiAlias(true);
            // The radius stays a float here; with radii 0 the rectangle fills the whole output and
            // the returned mask is entirely transparent.
            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, radii, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }
    }

}
