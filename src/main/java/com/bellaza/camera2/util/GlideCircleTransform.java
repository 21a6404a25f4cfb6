/*
 * Turns a bitmap into a circle for Glide: transform hands the source to cropCircle, which cuts out
 * the centred square and paints it as a filled disc through a shader, then adds an outline if one
 * was set up. getId builds a string from the class name and, when an outline is set, its width and
 * color. That string feeds the disk cache key, equals and hashCode. Every method except the
 * constructors and equals first asks PatchProxy whether to divert the call.
 */
package com.bellaza.camera2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {


    /**
     * Leaves strokePaint null, so no outline is drawn and getId adds no stroke suffix.
     */
    public GlideCircleTransform(Context context) {
        super();
    }

    public GlideCircleTransform(Context context, int strokeWidth, int strokeColor) {
        super();
        // The width argument goes through DisplayUtil.dip2px. That result is both the Paint's
        // stroke width and the inset used when the outline is drawn.
        this.strokeWidth = DisplayUtil.dip2px(context, strokeWidth);
        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(this.strokeWidth);
    }


    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // When PatchProxy.isSupport returns true, the result of accessDispatch with the same
        // arguments is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 3848, new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class}, Bitmap.class))
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 3848, new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class}, Bitmap.class);
        return cropCircle(pool, toTransform);
    }

    // Crops the centre square and draws it as a circle, with an optional outline
    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (PatchProxy.isSupport(new Object[]{pool, source}, this, changeQuickRedirect, false, 3849, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, source}, this, changeQuickRedirect, false, 3849, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        }

        if (source == null) return null;

        // Example: a 300x200 source gives size 200, x 50 and y 0, so 50 columns are cut from each
        // side.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // If the pool returns null, a fresh bitmap of the same size and config is made. ARGB_8888
        // keeps an alpha channel, so the area outside the disc can be transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float r = size / 2f;

        canvas.drawCircle(r, r, r, paint);
        if (strokePaint != null) {
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the outline inside the bitmap. Size 100 and width 4 give r 50 and a circle of
            // radius 48 whose stroke spans 46 to 50.
            canvas.drawCircle(r, r, r - strokeWidth / 2, strokePaint);
        }
        return result;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getId() {
        // With a 4 px white outline the id ends in ".4.0.-1", since the float width prints with a
        // decimal and the color is a signed int.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3850, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3850, new Class[0], String.class) : getClass().getName() + (strokePaint == null ? "" : "." + strokeWidth + "." + strokePaint.getColor());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 3851, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 3851, new Class[]{MessageDigest.class}, Void.TYPE);
            return;
        }
        messageDigest.update(getId().getBytes());
    }


    /**
     * Two instances are equal when their stroke width and color match. getId includes the stroke,
     * so each outline gets its own cache key.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return o instanceof GlideCircleTransform && getId().equals(((GlideCircleTransform) o).getId());
    }

    @Override
    public int hashCode() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3852, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3852, new Class[0], Integer.TYPE)).intValue() : getId().hashCode();
    }

    private float strokeWidth = 0f;//描边宽度（像素pixel）
    private Paint strokePaint;
}
