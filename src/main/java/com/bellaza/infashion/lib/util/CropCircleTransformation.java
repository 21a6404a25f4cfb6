/*
 * A Glide transformation that crops the centred square of an image to a circle with no border, by
 * calling the shared cropCircle with zero width. All instances are equal and share one cache key,
 * because the result depends only on the input.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆形裁剪：取图片中间的正方形裁成圆
 */
public class CropCircleTransformation extends BitmapTransformation {

    private static final String ID = "com.bellaza.infashion.lib.util.CropCircleTransformation";

    /**
     * The context is not used.
     */
    public CropCircleTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return CropCircleBorderTransformation.cropCircle(pool, toTransform, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
