/*
 * Crops a bitmap to a square taken from its top-left corner and rounds the square's corners, as a
 * Glide transformation. transform ignores the requested size and calls the static
 * roundCornersSquare, which reads the corner radius from a static field. getId joins the class
 * name with that rounded radius to form the disk cache key and the hash, while equals treats every
 * instance of this class as equal. Every method except the constructors and equals first asks
 * PatchProxy whether to divert the call.
 */
package com.bellaza.camera2.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

/**
 * 将矩形图片变为圆角矩形。
 */
public class GlideRoundTransform2 extends BitmapTransformation {

    public GlideRoundTransform2(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform2(Context context, int dp) {
        super();
        // dp is scaled by the system display density, so 4 dp at density 3 gives 12 px. This
        // writes the static field, so the value from the most recently constructed instance is the
        // one every instance draws with and reports in getId.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    /**
     * The output is a square with the shorter source side as its side; outWidth and outHeight are not
     * used.
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 3858, new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class}, Bitmap.class))
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 3858, new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class}, Bitmap.class);
        return roundCornersSquare(pool, toTransform);
    }

    /**
     * @description 保证图片为宽高一样。
     */
    private static Bitmap roundCornersSquare(BitmapPool pool, Bitmap source) {
        if (PatchProxy.isSupport(new Object[]{pool, source}, null, changeQuickRedirect, true, 3859, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, source}, null, changeQuickRedirect, true, 3859, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        }

        if (source == null) return null;

        // The shorter side sets both sides. The square is cut from the top-left corner, so a 200x300
        // source keeps only its top 200 rows.
        int width = Math.min(source.getWidth(), source.getHeight());

        // If the pool yields null, a new width-by-width ARGB_8888 bitmap is made. The alpha
        // channel lets the rounded-off corners stay transparent.
        Bitmap result = pool.get(width, width, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader draws this square sub-bitmap, so its origin lines up with the canvas origin.
        Bitmap result2 = Bitmap.createBitmap(source, 0, 0, width, width);
        paint.setShader(new BitmapShader(result2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, width, width);
        // Example: a 200x300 source with a 12 px radius yields a 200x200 bitmap whose corners are
        // cut on 12 px arcs.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private static float cornerRadius = 0f;

    public String getId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3860, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3860, new Class[0], String.class) : getClass().getName() + Math.round(cornerRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 3861, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 3861, new Class[]{MessageDigest.class}, Void.TYPE);
            return;
        }
        // Writes the id's bytes, in the platform default charset, into the cache key digest.
        messageDigest.update(getId().getBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return o instanceof GlideRoundTransform2;
    }

    @Override
    public int hashCode() {
        // Hashes the id, which depends only on the class name and the shared static radius, so all
        // instances hash alike, as equals requires.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3862, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3862, new Class[0], Integer.TYPE)).intValue() : getId().hashCode();
    }
}
