/*
 * A Glide bitmap transformation that crops the centred square of an image to a circle and can
 * stroke a ring inside its edge. cropCircle does the drawing and is shared with
 * CropCircleTransformation, which passes no border. equals, hashCode and the disk cache key all
 * include the border width and colour, so each setting is cached separately.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆形裁剪并加一圈描边
 */
public class CropCircleBorderTransformation extends BitmapTransformation {

    private static final String ID = "com.bellaza.infashion.lib.util.CropCircleBorderTransformation";

    private final int mBorderWidth;
    private final int mBorderColor;

    public CropCircleBorderTransformation(Context context, int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result size follows the source's shorter side.
        return cropCircle(pool, toTransform, mBorderWidth, mBorderColor);
    }

    /**
     * 取中间正方形裁成圆，borderWidth大于0时沿边画描边
     */
    static Bitmap cropCircle(BitmapPool pool, Bitmap source, int borderWidth, int borderColor) {
        // For example, a 300x200 source gives size 200, dx 50 and dy 0, so the middle 200x200 is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        float dx = (source.getWidth() - size) / 2f;
        float dy = (source.getHeight() - size) / 2f;

        // Taken from Glide's bitmap pool to reuse memory; setHasAlpha keeps the corners outside
        // the circle transparent.
        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            // Shifting the shader by -dx, -dy maps the centred square onto the output's origin.
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its path, so radius r - borderWidth/2 keeps the whole ring
            // inside the bitmap; for example, size 200 and border 4 draw at radius 98 and cover 96
            // to 100.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CropCircleBorderTransformation)) {
            return false;
        }
        CropCircleBorderTransformation other = (CropCircleBorderTransformation) o;
        return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mBorderWidth * 31 + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Must change whenever equals does, or Glide's disk cache could return a bitmap drawn with
        // a different border.
        messageDigest.update((ID + mBorderWidth + "_" + mBorderColor).getBytes(Charset.forName("UTF-8")));
    }
}
