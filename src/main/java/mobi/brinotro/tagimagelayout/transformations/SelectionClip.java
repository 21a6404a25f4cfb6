/*
 * Glide bitmap transformation that cuts a box out of the source image and stretches it to exactly
 * the requested output size. The box is given as four fractions of the source width and height.
 * transform turns those fractions into pixel edges and draws the source through a
 * scale-then-translate matrix. The id built from the fractions backs equals, hashCode and the disk
 * cache key, so two clips with equal fractions count as the same transformation.
 */
package mobi.brinotro.tagimagelayout.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 图片截取
 */
public class SelectionClip extends BitmapTransformation {

    /**
     * 表示框左、上、右、下各自的位置，使用百分比来表示。例如，left=0.25f，则表示裁剪框的左边框在图片的宽度25%的位置
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * The context argument is not stored, and the four fractions are kept exactly as given, with
     * no clamping.
     */
    public SelectionClip(Context context, float left, float top, float right, float bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // RGB_565 has no alpha channel, so the output is opaque; the bitmap is created new rather
        // than taken from the pool.
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        int bitmapWidth = toTransform.getWidth();
        int bitmapHeight = toTransform.getHeight();

        RectF src = new RectF();
        src.left = bitmapWidth * left;
        src.top = bitmapHeight * top;
        src.right = bitmapWidth * right;
        src.bottom = bitmapHeight * bottom;

        Matrix matrix = new Matrix();
        matrix.reset();
        // Translation is applied after scaling, so it is in output pixels, which is why it is
        // multiplied by the scale. Example: a 1000-wide source with left 0.25 and right 0.75 gives
        // a 500-pixel box; with outWidth 250, scalex is 0.5 and the shift is -250 * 0.5 = -125, so
        // the box's left edge lands at x 0 and its right edge at x 250.
        float scalex = outWidth / src.width();
        float scaley = outHeight / src.height();
        matrix.postScale(scalex, scaley);
        matrix.postTranslate(-src.left * scalex, -src.top * scaley);
        canvas.drawBitmap(toTransform, matrix, paint);

        return result;
    }

    public String getId() {
        return "clip" + left + top + right + bottom;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SelectionClip && getId().equals(((SelectionClip) obj).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
