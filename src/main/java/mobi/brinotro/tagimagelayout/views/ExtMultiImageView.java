/*
 * Extends the multi-image view so that each cell can be shaped by a mask bitmap. When drawing, the
 * mask is composited over the cell's image so that only the mask's non-transparent area shows. Tap
 * hit-testing reads the mask pixel under the finger, so taps on transparent parts are ignored.
 * Both paths use the mask held by each PartImgViewTarget, together with the mLayout and mRect
 * inherited from the parent class. setTargets also requests a redraw.
 */
package mobi.brinotro.tagimagelayout.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget;

public class ExtMultiImageView extends MultiImageView {
    private Paint maskPaint;
    private Rect maskRect = new Rect();

    public ExtMultiImageView(Context context) {
        super(context);
    }

    public ExtMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtMultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        maskPaint = new Paint();
        // DST_IN keeps the image already drawn only where the mask has alpha, weighted by that
        // alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        setDrawingCacheBackgroundColor(0);
        setDrawingCacheEnabled(true);
    }

    @Override
    public void setTargets(List<PartImgViewTarget> targets) {
        super.setTargets(targets);
        invalidate();
    }

    @Override
    protected boolean isInMaskArea(MotionEvent e, int index) {
        boolean inMask = true;
        // With no target at this index, or a target without a mask, the parent rule applies, and
        // it accepts every point.
        if (mTargets != null && index < mTargets.size() && index >= 0 && mTargets.get(index).getMaskBitmap() != null) {
            PartImgViewTarget target = mTargets.get(index);
            Bitmap mask = target.getMaskBitmap();
            Rect rect = target.getPositionInParent(mLayout, index, mRect);
            if (mask != null) {
                float[] dst = new float[2];
                float[] src = new float[]{e.getX() - rect.left, e.getY() - rect.top};
                Matrix matrix = new Matrix();
                // Maps a point relative to the cell into mask pixels. For example, a 200-wide cell
                // with a 100-wide mask gives a scale of 0.5, so a tap 150 px into the cell samples
                // mask x 75.
                matrix.setScale(1f * mask.getWidth() / rect.width(), 1f * mask.getHeight() / rect.height());
                matrix.mapPoints(dst, src);
                // Clamping keeps the sample point inside the mask, so getPixel is never asked for
                // a coordinate out of range at the cell's far edges.
                dst[0] = Math.min(Math.max(0, dst[0]), mask.getWidth() - 1);
                dst[1] = Math.min(Math.max(0, dst[1]), mask.getHeight() - 1);
                // Only a pixel whose whole ARGB value is 0 counts as outside; any other value
                // counts as a hit, including zero alpha with some colour.
                inMask = mask.getPixel((int) dst[0], (int) dst[1]) != Color.TRANSPARENT;
            }
        } else {
            inMask = super.isInMaskArea(e, index);
        }
        return inMask;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, which smooths
        // the scaled images and the mask edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        for (int i = 0; i < mTargets.size(); i++) {
            PartImgViewTarget imgViewTarget = mTargets.get(i);
            // Unlike the parent, this takes the cell straight from the layout rather than through
            // the target's getPositionInParent.
            Rect targetRect = mLayout.getRectInParent(i, mRect);
            imgViewTarget.setWidth(targetRect.width());
            imgViewTarget.setHeight(targetRect.height());
            if (!imgViewTarget.isValid()) {
                canvas.drawRect(targetRect, mPlaceHolderPaint);
                if (imgViewTarget.cb != null) {
                    imgViewTarget.cb.onSizeReady(targetRect.width(), targetRect.height());
                    imgViewTarget.cb = null;
                }
            } else {
                Bitmap bitmap = imgViewTarget.getBitmap();
                Bitmap mask = imgViewTarget.getMaskBitmap();
                mPictureRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // An offscreen layer keeps the DST_IN mask from erasing cells drawn earlier;
                // restoreToCount then composites the masked result back onto the canvas.
                int count = canvas.saveLayer(0f, 0f, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(bitmap, mPictureRect, targetRect, null);
                if (mask != null) {
                    maskRect.set(0, 0, mask.getWidth(), mask.getHeight());
                    canvas.drawBitmap(mask, maskRect, targetRect, maskPaint);
                }
                canvas.restoreToCount(count);
            }
        }
    }
}
