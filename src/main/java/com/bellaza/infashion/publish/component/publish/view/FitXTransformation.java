/*
 * Glide bitmap transformation that picks a scaling mode per image: a landscape source whose aspect
 * ratio is wider than the requested output is fit inside it, and every other source is
 * center-cropped to fill it. Every instance compares equal and takes its disk cache key and hash
 * from the same identifier string, so Glide treats all of them as one transformation.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public class FitXTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FitXTransformation(Context context) {
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // When a patch is installed for this method, PatchProxy runs it and its result replaces
        // the body below; the same guard appears throughout these files.
        if (PatchProxy.isSupport(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 17523, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 17523, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        int targetX = toTransform.getWidth();
        int targetY = toTransform.getHeight();
        // Example: a 400x200 source (ratio 2.0) into a 300x300 target (ratio 1.0) is fit, leaving
        // empty bands; a 200x400 portrait source fails the first test and is cropped whatever the
        // target.
        if (targetX > targetY && targetX * 1.0 / targetY > outWidth * 1.0 / outHeight) {
            return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        } else {
            return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        }
    }

    public String getId() {
        return "com.bellaza.infashion.publish.component.publish.view.FitXTransformation";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.isSupport(new Object[]{messageDigest}, this, changeQuickRedirect, false, 17524, new Class[]{MessageDigest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDigest}, this, changeQuickRedirect, false, 17524, new Class[]{MessageDigest.class}, Void.TYPE);
        } else {
            messageDigest.update(getId().getBytes());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, which matches hashCode and the disk cache key, both built
        // only from the fixed identifier.
        return o != null && o instanceof FitXTransformation;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17525, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17525, new Class[0], Integer.TYPE)).intValue();
        }
        return getId().hashCode();
    }
}
