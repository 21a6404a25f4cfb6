/*
 * Glide transformation that redraws the source bitmap into a pooled bitmap of the same size. It
 * fills a rounded rectangle, inset by the margin, with the source pixels through a shader. The
 * corner type picks which of the four corners get the radius; the rest stay square. equals,
 * hashCode and updateDiskCacheKey are all built from radius, margin and corner type, so Glide
 * treats instances with the same three values as one transformation for memory and disk caching.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：按CornerType给指定的角加圆角，margin为四周留白
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefix shared by hashCode and the disk cache key, so keys from this class differ from those
     * of other transformations.
     */
    private static final String ID = "com.bellaza.infashion.lib.util.RoundedCornersTransformation";

    /**
     * OTHER_ types round every corner except the named one; DIAGONAL_ types round the named corner
     * and its opposite.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }

    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        mRadius = radius;
        mMargin = margin;
        // A null corner type falls back to ALL, which also keeps hashCode from failing on
        // ordinal().
        mCornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output size follows the source, not outWidth and outHeight, so any resizing must
        // happen in an earlier transformation.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader maps each source pixel to the same position, so the path only masks the
        // source without scaling it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        boolean tl = false, tr = false, br = false, bl = false;
        switch (mCornerType) {
            case ALL: tl = tr = br = bl = true; break;
            case TOP_LEFT: tl = true; break;
            case TOP_RIGHT: tr = true; break;
            case BOTTOM_LEFT: bl = true; break;
            case BOTTOM_RIGHT: br = true; break;
            case TOP: tl = tr = true; break;
            case BOTTOM: bl = br = true; break;
            case LEFT: tl = bl = true; break;
            case RIGHT: tr = br = true; break;
            case OTHER_TOP_LEFT: tr = br = bl = true; break;
            case OTHER_TOP_RIGHT: tl = br = bl = true; break;
            case OTHER_BOTTOM_LEFT: tl = tr = br = true; break;
            case OTHER_BOTTOM_RIGHT: tl = tr = bl = true; break;
            case DIAGONAL_FROM_TOP_LEFT: tl = br = true; break;
            case DIAGONAL_FROM_TOP_RIGHT: tr = bl = true; break;
            default: break;
        }
        float r = mRadius;
        // Four x/y radius pairs in the order Path.addRoundRect expects: top-left, top-right,
        // bottom-right, bottom-left; a square corner gets 0 for both.
        float[] radii = new float[]{
                tl ? r : 0, tl ? r : 0,
                tr ? r : 0, tr ? r : 0,
                br ? r : 0, br ? r : 0,
                bl ? r : 0, bl ? r : 0
        };
        Path path = new Path();
        // Only the path is painted, so the margin strip and the cut corners are not drawn; with
        // margin 10 on a 200x100 source the shape spans 10..190 by 10..90.
        path.addRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return other.mRadius == mRadius && other.mMargin == mMargin && other.mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // Equal instances hash the same because the sum uses the same three fields as equals.
        return ID.hashCode() + mRadius * 10000 + mMargin * 1000 + mCornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Any field added to equals must be added here too, or differently configured results
        // would share a disk cache entry.
        messageDigest.update((ID + "(radius=" + mRadius + ", margin=" + mMargin + ", cornerType=" + mCornerType + ")").getBytes(Charset.forName("UTF-8")));
    }
}
