/*
 * Shows a bitmap in an ImageView with only the chosen corners rounded. display() wraps the bitmap
 * in a new FlexibleRoundedDrawable and sets it on the view. The drawable paints through a
 * BitmapShader whose matrix is rebuilt each time the bounds change, so the bitmap fills the
 * bounds. In draw it paints a rounded rectangle over the whole area, then covers each corner that
 * is not in the mask with a square patch using the same shader, which makes that corner square
 * again. The radius and mask are fixed when the displayer is created.
 */
package com.bellaza.livecam.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 显示圆角图片，只圆指定的角。corners 是角的组合，例如
 * CORNER_TOP_LEFT | CORNER_TOP_RIGHT = 3 只圆上面两个角。
 */
public class FlexibleRoundedBitmapDisplayer {
    /**
     * Bit flags, so CORNER_ALL is 15.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    /**
     * In pixels, and used as both the x and the y radius.
     */
    private final int cornerRadius;
    private final int corners;

    public FlexibleRoundedBitmapDisplayer(int cornerRadiusPixels, int corners) {
        this.cornerRadius = cornerRadiusPixels;
        this.corners = corners;
    }

    public void display(Bitmap bitmap, ImageView imageView) {
        // When either argument is null nothing happens, and the view keeps its current drawable.
        if (bitmap == null || imageView == null) {
            return;
        }
        // Each call creates a new drawable that keeps a reference to the bitmap rather than a
        // copy.
        imageView.setImageDrawable(new FlexibleRoundedDrawable(bitmap, cornerRadius, corners));
    }

    /**
     * Draws the bitmap stretched over its bounds with the chosen corners rounded.
     */
    static class FlexibleRoundedDrawable extends Drawable {
        private final Bitmap bitmap;
        private final float radius;
        private final int corners;
        private final Paint paint;
        private final BitmapShader shader;
        private final RectF rect = new RectF();

        FlexibleRoundedDrawable(Bitmap bitmap, int radius, int corners) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.corners = corners;
            // CLAMP repeats the edge pixels wherever the shader reaches past the bitmap.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Bitmap filtering smooths the image when the shader matrix scales it.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            rect.set(bounds);
            Matrix matrix = new Matrix();
            // FILL scales each axis separately, so a 100×50 bitmap in 200×200 bounds is scaled ×2
            // across and ×4 down, and its aspect ratio is not kept.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // Until onBoundsChange has run the rect is empty, so nothing appears.
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Corners left out of the set are squared off again.
            if ((corners & CORNER_TOP_LEFT) == 0) {
                // Each patch is radius by radius and is painted with the same shader, so it fills
                // the curved cut with bitmap pixels. For example, corners = 3 draws only the two
                // bottom patches.
                canvas.drawRect(rect.left, rect.top, rect.left + radius, rect.top + radius, paint);
            }
            if ((corners & CORNER_TOP_RIGHT) == 0) {
                canvas.drawRect(rect.right - radius, rect.top, rect.right, rect.top + radius, paint);
            }
            if ((corners & CORNER_BOTTOM_LEFT) == 0) {
                canvas.drawRect(rect.left, rect.bottom - radius, rect.left + radius, rect.bottom, paint);
            }
            if ((corners & CORNER_BOTTOM_RIGHT) == 0) {
                canvas.drawRect(rect.right - radius, rect.bottom - radius, rect.right, rect.bottom, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size is the bitmap's, so the ImageView scales by the bitmap's
            // dimensions.
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter are set on the shared paint, so they apply to the rounded
            // rectangle and to the patches alike.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable always reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
