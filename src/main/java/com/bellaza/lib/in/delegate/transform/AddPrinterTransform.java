/*
 * Glide bitmap transformation that paints a watermark bitmap, loaded once from PrinterUtil in the
 * constructor, along the bottom-left edge of each image. transform first makes sure the bitmap
 * matches the requested output size and then draws the watermark on it. equals, hashCode and the
 * disk cache key are all derived from the class name, so Glide treats every instance as the same
 * transformation.
 */
package com.bellaza.lib.in.delegate.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

/**
 * 在图片底部绘制当前水印
 */
public class AddPrinterTransform extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fetched once per instance; when it is null, transform only resizes and draws no watermark.
     */
    private Bitmap printerBitmap;

    public AddPrinterTransform(Context context) {
        super();
        printerBitmap = PrinterUtil.getCurrentPrinterBitmap(context);
    }

    @Override public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // When PatchProxy reports that changeQuickRedirect handles this method, the call is
        // forwarded there and the body below does not run; the other methods with this check
        // follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 24369, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 24369, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Bitmap source = toTransform;

        int width = source.getWidth();
        int height = source.getHeight();

        // When the size already matches, the incoming bitmap is drawn on directly. Otherwise a
        // pooled ARGB_8888 bitmap of the output size receives the source drawn at its top-left
        // corner. If the pool has none, createBitmap takes the top-left outWidth by outHeight
        // region of the source instead.
        if (width != outWidth || height != outHeight) {
            Bitmap toReuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            if (toReuse == null) {
                source = Bitmap.createBitmap(source, 0, 0, outWidth, outHeight);
            } else {
                new Canvas(toReuse).drawBitmap(source, 0, 0, null);
                source = toReuse;
            }
        }

        if (printerBitmap != null) {
            Canvas canvas = new Canvas(source);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The watermark's bottom edge lines up with the bottom of the output. For example,
            // with outHeight 800 and a watermark 60 pixels high, it is drawn at x 0, y 740.
            canvas.drawBitmap(printerBitmap, 0, outHeight - printerBitmap.getHeight(), null);
        }

        return source;
    }

    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24370, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24370, new Class[0], String.class);
        }
        return getClass().getName();
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 24371, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 24371, new Class[]{MessageDigest.class}, Void.TYPE);
            return;
        }
        // Only the class name goes into the key, so every instance produces identical cache key
        // bytes.
        messageDigest.update(getId().getBytes());
    }

    /**
     * Any AddPrinterTransform counts as equal to any other, which agrees with hashCode and the
     * cache key both coming from the class name.
     */
    @Override public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o instanceof AddPrinterTransform)
            return true;

        return false;
    }

    @Override public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24372, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24372, new Class[0], Integer.TYPE)).intValue();
        }
        return getId().hashCode();
    }
}
