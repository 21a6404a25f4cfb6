/*
 * The drawn transform is mBaseMatrix, which scales the drawable to cover the view and centres it,
 * followed by mSuppMatrix, which holds the user's pan and zoom or a saved crop. Drags, pinches,
 * new drawables, new items and size changes all end in checkAndDisplayMatrix, which shifts the
 * image back so no gap shows and sets the image matrix. updateBaseMatrix rebuilds the base and
 * clears the supplementary transform, applying the item's saved crop once while mItemCropApplied
 * is false.
 */
package com.bellaza.infashion.lib.widget.splicelayout.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;

/**
 * 拼图里的一格：图片始终铺满格子（初始居中裁剪，或按条目里保存的百分比裁剪），可拖动、双指缩放，
 * 单击回调ImageItemClickListener；setFrameStroke画出格子的边框（颜色透明即不显示）。
 * getCropperRectForDrawable()是可见区域相对图片的显示像素，除以getDisplayScale()即图片像素。
 */
public class PhotoCropViewCropCenter extends AppCompatImageView {

    public interface ImageItemClickListener {
        void clicked(android.view.View v, BeanStoryNodeImage item);
    }

    public interface OnFingerMoveListener {
        void onFingerDown(float x, float y);

        void onFingerMove(float x, float y);

        void onFingerUp(float x, float y);
    }

    /**
     * Upper bound on the zoom in mSuppMatrix; the lower bound is 1, so the image never gets
     * smaller than the base fill.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Rebuilt as base followed by supplementary on each getDrawMatrix call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object and overwrites it on each call.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BeanStoryNodeImage mImageItem;
    /**
     * False means the item's saved crop is still to be applied on the next base update.
     */
    private boolean mItemCropApplied;
    private ImageItemClickListener mImageItemClickListener;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public PhotoCropViewCropCenter(Context context) {
        this(context, null);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // Colour 0 is fully transparent, so no frame is drawn until setFrameStroke gives a visible
        // colour.
        mFramePaint.setColor(0);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector follow the gesture to scrolls and
                // confirmed taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mImageItemClickListener != null) {
                    mImageItemClickListener.clicked(PhotoCropViewCropCenter.this, mImageItem);
                    return true;
                }
                // Without a listener, the tap falls back to the view's normal click handling.
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are previous position minus current, so negating them moves the
                // image with the finger: a finger moving right 10 px gives -10, and the image
                // shifts +10.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImageItem(BeanStoryNodeImage item) {
        mImageItem = item;
        mItemCropApplied = false;
        updateBaseMatrix();
    }

    public void setImageItemClickListener(ImageItemClickListener listener) {
        mImageItemClickListener = listener;
    }

    public void setFrameStroke(int strokeWidth, int color) {
        mFramePaint.setStrokeWidth(strokeWidth);
        mFramePaint.setColor(color);
        invalidate();
    }

    /**
     * 回到居中裁剪，不再用条目里保存的裁剪
     */
    public void reset() {
        // Marking the crop as applied makes updateBaseMatrix skip it and leave the centre crop.
        mItemCropApplied = true;
        updateBaseMatrix();
    }

    public RectF getCropperRectForDrawable() {
        RectF displayRect = getDisplayRect();
        RectF cropperRect = new RectF();
        if (displayRect == null) {
            return cropperRect;
        }
        // After clamping, the image's left edge is at or left of 0. For an image shown from -120
        // to 1080 in a 600 px view, the crop runs from 120 to 720.
        cropperRect.left = -displayRect.left;
        cropperRect.top = -displayRect.top;
        cropperRect.right = cropperRect.left + getWidth();
        cropperRect.bottom = cropperRect.top + getHeight();
        return cropperRect;
    }

    /**
     * 每个图片像素对应的显示像素
     */
    public float getDisplayScale() {
        // Both axes are scaled alike, so the x scale serves for y too.
        return getValue(getDrawMatrix(), Matrix.MSCALE_X);
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Keeps the total zoom within 1 to MAX_SCALE_FACTOR: at 3.5 a factor of 1.5 would give
        // 5.25, so the factor becomes 4 / 3.5 ≈ 1.14.
        float current = getValue(mSuppMatrix, Matrix.MSCALE_X);
        float scale = current * factor;
        if (scale < 1f) {
            factor = 1f / current;
        } else if (scale > MAX_SCALE_FACTOR) {
            factor = MAX_SCALE_FACTOR / current;
        }
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable gets the item's saved crop applied again.
        mItemCropApplied = false;
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout or without a drawable nothing happens; onSizeChanged and setImageDrawable
        // call again later.
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the image cover the view. In a 600x600 view, a 1200x800 image
        // gets scales 0.5 and 0.75, takes 0.75, is shown 900x600 and is shifted left by 150.
        float scale = Math.max(viewWidth * 1f / dw, viewHeight * 1f / dh);
        mBaseMatrix.reset();
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        // Any pan or zoom is dropped whenever the base is rebuilt, including on a size change.
        mSuppMatrix.reset();

        ImageItem image = mImageItem == null ? null : mImageItem.image;
        // The percentages are fractions of the drawable's width and height, since they are
        // multiplied by dw and dh below.
        if (!mItemCropApplied && image != null && image.leftPercent >= 0 && image.topPercent >= 0
                && image.rightPercent > image.leftPercent && image.bottomPercent > image.topPercent) {
            float cropWidth = (image.rightPercent - image.leftPercent) * dw;
            float cropHeight = (image.bottomPercent - image.topPercent) * dh;
            // The scale at which the saved crop covers the view.
            float targetScale = Math.max(viewWidth / cropWidth, viewHeight / cropHeight);
            // The crop is used only if it zooms at least as far as the base fill; otherwise the
            // centre crop stays.
            if (targetScale / scale >= 1f) {
                Matrix target = new Matrix();
                target.postScale(targetScale, targetScale);
                // Moves the crop's top-left corner to the view's origin.
                target.postTranslate(-image.leftPercent * dw * targetScale, -image.topPercent * dh * targetScale);
                Matrix inverseBase = new Matrix();
                if (mBaseMatrix.invert(inverseBase)) {
                    // Inverse of base followed by the target means base then supplementary gives
                    // exactly the target.
                    mSuppMatrix.set(inverseBase);
                    mSuppMatrix.postConcat(target);
                }
            }
            // Marked even when the crop was rejected, so later size changes fall back to the
            // centre crop.
            mItemCropApplied = true;
        }
        checkAndDisplayMatrix();
    }

    /**
     * 保证图片铺满格子后显示
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            // An edge that has moved inside the view is pulled back to it: a left edge at 30 gives
            // dx -30.
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, with scaling handled first.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // From the first touch on, the parent stops intercepting this gesture, so a drag pans
            // the image instead of scrolling the parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed while a drawable is set.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFramePaint.getStrokeWidth() > 0 && mFramePaint.getAlpha() != 0) {
            // Insetting by half the stroke keeps the whole line inside the view.
            float half = mFramePaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mFramePaint);
        }
    }
}
