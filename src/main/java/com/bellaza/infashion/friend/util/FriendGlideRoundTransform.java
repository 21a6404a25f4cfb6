/*
 * Rounds the corners of images that Glide loads. transform passes the bitmap to roundCrop, which
 * paints it through a BitmapShader onto a same-sized ARGB_8888 bitmap, clipped to a rounded
 * rectangle. That target bitmap comes from the pool when Glide has one. The radius is fixed in
 * pixels at construction. getId, updateDiskCacheKey, equals and hashCode are all built from the
 * radius, so Glide's caches can tell transforms with different radii apart.
 */
package com.bellaza.infashion.friend.util;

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
 * Glide transformation that draws the source bitmap with rounded corners. Each instance keeps
 * its own corner radius.
 */
public class FriendGlideRoundTransform extends BitmapTransformation {

    /**
     * Robust patch hook. When it holds a patch that covers a method, the PatchProxy check at the
     * start of that method forwards the call and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Corner radius in pixels, used for both the x and y radius of every corner.
     */
    private float radius = 0f;

    public FriendGlideRoundTransform(Context context) {
        // Uses a default radius of 4 dp.
        this(context, 4);
    }

    public FriendGlideRoundTransform(Context context, int dp) {
        super();
        // Converts dp to pixels with the system display density, not the density of the given
        // context; for example, 4 dp at density 3.0 gives a 12 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 8988, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 8988, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        // outWidth and outHeight are not used; the result keeps the source bitmap's own size.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (PatchProxy.isSupport(new Object[]{pool, source}, null, changeQuickRedirect, true, 8989, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, source}, null, changeQuickRedirect, true, 8989, new Class[]{BitmapPool.class, Bitmap.class}, Bitmap.class);
        }
        // A null source gives a null result and takes nothing from the pool.
        if (source == null) return null;

        // Reuses a pooled bitmap of exactly this size and config when there is one; otherwise a
        // new one is allocated below.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle below matches the source size, so the shader maps pixels one to one and
        // CLAMP never has to extend the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Anti-aliasing, set above, smooths the curved edges of the corners.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8990, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8990, new Class[0], String.class);
        }
        // The radius is rounded for the id; for example, 12.4 px gives the class name followed by
        // 12, so radii that round to the same whole number share an id.
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 8991, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 8991, new Class[]{MessageDigest.class}, Void.TYPE);
            return;
        }
        // Feeds the id bytes into Glide's disk cache key, so results cached for one radius are not
        // reused for another.
        messageDigest.update(getId().getBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Compares the exact float radius, not the rounded value used in the id.
        return o instanceof FriendGlideRoundTransform && ((FriendGlideRoundTransform) o).radius == radius;
    }


    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8992, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8992, new Class[0], Integer.TYPE)).intValue();
        }
        // Hashes the id string, so equal radii always give equal hashes.
        return getId().hashCode();
    }
}
