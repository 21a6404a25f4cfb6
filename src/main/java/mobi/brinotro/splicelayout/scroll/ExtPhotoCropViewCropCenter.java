/*
 * Extends PhotoCropViewCropCenter with an optional mask bitmap. When drawing, it keeps the view's
 * content only where the mask has alpha. For hit tests, a point is inside only if the matching
 * mask pixel is non-zero. With no mask, every point counts as inside.
 */
package mobi.brinotro.splicelayout.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ExtPhotoCropViewCropCenter extends PhotoCropViewCropCenter {

    private Paint maskPaint;

    private Bitmap maskBitmap;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    public ExtPhotoCropViewCropCenter(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        maskPaint = new Paint();
        // DST_IN scales the pixels already drawn by the mask's alpha, so transparent parts of the
        // mask become holes.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);

        this.setDrawingCacheBackgroundColor(0);
        this.setDrawingCacheEnabled(true);
    }

    public void setMaskBitmap(Bitmap bmp) {
        maskBitmap = bmp;
        invalidate();
    }

    public boolean hasHollow() {
        return maskBitmap != null;
    }

    @Override
    public boolean isOpaque() {
        // Reports not opaque while the cache background is 0, as initPaint sets it, because masked
        // holes show what is behind the view.
        return getDrawingCacheBackgroundColor() != 0;
    }

    @Override
    public boolean isInMaskArea(float x, float y) {
        if (maskBitmap != null) {
            float[] out = new float[2];
            float[] in = new float[] {x, y};
            Matrix m = new Matrix();
            // Maps view coordinates onto mask pixels. For example, a 200x100 view with a 100x50
            // mask maps (150, 40) to (75, 20), and the result is then clamped to valid pixel
            // indexes.
            m.setScale(maskBitmap.getWidth() * 1.0f / getWidth(), maskBitmap.getHeight() * 1.0f / getHeight());
            m.mapPoints(out, in);
            out[0] = Math.min(Math.max(0, out[0]), maskBitmap.getWidth() - 1);
            out[1] = Math.min(Math.max(0, out[1]), maskBitmap.getHeight() - 1);
            return maskBitmap.getPixel((int)out[0], (int)out[1]) != 0;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An offscreen layer confines the DST_IN mask to this view's own drawing; without it, the
        // mask would also cut into what the canvas already holds.
        final int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        if (maskBitmap != null) {
            srcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            // The mask is stretched over the whole canvas, which matches the scaling used in
            // isInMaskArea.
            dstRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(maskBitmap, srcRect, dstRect, maskPaint);
        }

        canvas.restoreToCount(saveCount);
    }
}
