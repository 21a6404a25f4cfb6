/*
 * A Glide bitmap transformation that redraws an image with rounded corners. The radius is given in
 * dp and converted to pixels once, in the constructor. transform hands the source to roundBitmap,
 * which paints it through a shader onto an ARGB_8888 bitmap of the same size, taken from Glide's
 * pool when one is available. The disk cache key and hashCode both come from getId, which combines
 * the class name with the rounded radius, and equals compares the radius directly.
 */
package com.bellaza.lib.in.delegate.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Corner radius in pixels; it is 6 dp when the one-argument constructor is used.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        this(context, 6);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        this.radius = DisplayUtil.dip2px(context, dp);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 24373, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 24373, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        } else {
            // outWidth and outHeight are ignored; the result always has the source bitmap's
            // dimensions.
            return roundBitmap(pool, toTransform);
        }
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{pool, bitmap}, null, changeQuickRedirect, true, 24374, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, bitmap}, null, changeQuickRedirect, true, 24374, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        } else if (bitmap == null) {
            return null;
        }
        // Reuses a pooled bitmap with the source's width, height and config when the pool has one;
        // otherwise a new one is allocated.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Painting through a shader that holds the source means the rounded rectangle is filled
        // with the image's own pixels; anti-aliasing smooths the curved corners.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());

        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24375, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24375, new Class[0], String.class);
        } else {
            // Example: a radius of 18.0 pixels yields the class name followed by 18; 17.6 is
            // rounded and yields the same id.
            return getClass().getName() + Math.round(radius);
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 24376, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 24376, new Class[]{MessageDigest.class}, Void.TYPE);
        } else {
            // Feeding the id into the digest makes Glide keep separate disk cache entries for
            // different rounded radii.
            messageDigest.update(getId().getBytes());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Two transforms are equal only when their float radii match exactly.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24377, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24377, new Class[0], Integer.TYPE)).intValue();
        } else {
            return getId().hashCode();
        }
    }
}
