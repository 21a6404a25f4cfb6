/*
 * Rounds the corners of a bitmap for Glide without changing its size. transform passes the source
 * to roundCorners, which fills a rectangle of the source's full size with a shader of the source,
 * using one corner radius for both axes. The radius is fixed in the constructor. getId joins the
 * class name with the rounded radius, and that id feeds the disk cache key and hashCode, while
 * equals compares the raw radius. Every method except the constructors and equals first asks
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

public class GlideRoundTransform extends BitmapTransformation {

    public GlideRoundTransform(Context context) {
        // Defaults to a 4 dp radius.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        // The radius is converted to pixels with the system display density, not the context's: 4
        // dp at density 3 gives 12 px. Each instance keeps its own radius.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 3853, new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class}, Bitmap.class))
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 3853, new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class}, Bitmap.class);
        // outWidth and outHeight are ignored, so the output always has the source's width and
        // height.
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (PatchProxy.isSupport(new Object[]{pool, source}, null, changeQuickRedirect, true, 3854, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, source}, null, changeQuickRedirect, true, 3854, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        }

        if (source == null) return null;

        // A pooled ARGB_8888 bitmap is used when the pool gives one, else a new one is allocated.
        // The alpha channel lets the cut-off corners stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted; with a 12 px radius, the area of each corner
        // outside its 12 px arc is not drawn.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private float cornerRadius = 0f;

    public String getId() {
        // Math.round drops the fraction, so a 12.0 px radius gives the class name followed
        // directly by 12.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3855, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3855, new Class[0], String.class) : getClass().getName() + Math.round(cornerRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 3856, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 3856, new Class[]{MessageDigest.class}, Void.TYPE);
            return;
        }
        // Writes the id's bytes in the platform default charset, so instances with the same id add
        // the same bytes to the key.
        messageDigest.update(getId().getBytes());
    }

    /**
     * Equality checks the class and the radius.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).cornerRadius == cornerRadius;
    }

    @Override
    public int hashCode() {
        // Hashes the id, so instances that are equal under equals always hash alike. Radii that
        // round to the same pixel also share a hash.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3857, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3857, new Class[0], Integer.TYPE)).intValue() : getId().hashCode();
    }
}
