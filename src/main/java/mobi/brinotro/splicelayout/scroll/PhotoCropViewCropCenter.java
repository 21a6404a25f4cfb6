/*
 * Picture cell whose drawing matrix is the base matrix (centre crop) followed by a supplementary
 * matrix (the user's pan and zoom). updateBaseMatrix rebuilds both whenever the drawable, the size
 * or the item changes, but only once both a drawable and a laid-out size exist. It also applies
 * the item's saved crop once per item or drawable. Gesture callbacks and the zoom buttons change
 * only the supplementary matrix, and every change goes through checkAndDisplayMatrix. That method
 * pushes the picture back over the view's edges and then installs the combined matrix.
 */
package mobi.brinotro.splicelayout.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import mobi.brinotro.splicelayout.bean.InnerImageItem;

/**
 * One cell of a splice layout: shows its picture so that it always covers the whole cell (centre
 * crop at first, or the crop saved in the item's percentages), lets the user move and zoom it when
 * touch is enabled, and reports taps (ImageItemClickListener) and long presses. The visible part,
 * in display pixels relative to the picture, is getCropperRectForDrawable(); divided by
 * getDisplayScale() it gives picture pixels.
 */
public class PhotoCropViewCropCenter extends AppCompatImageView {

    public interface ImageItemClickListener {
        void clicked(android.view.View selectedView, InnerImageItem innerImageItem);
    }

    /**
     * Upper limit of the supplementary scale, that is the zoom over centre crop; zoomBy holds the
     * lower limit at 1, the centre-crop size.
     */
    private static final float MAX_SCALE_FACTOR = 4f;
    /**
     * Each button press multiplies or divides the scale by this; three zoom-ins from 1 give 1.331.
     */
    private static final float ZOOM_STEP = 1.1f;

    /**
     * Set only by updateBaseMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Changed only by uniform scaling and translation, so its MSCALE_X value is its whole scale.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch space refilled by each getDrawMatrix call, so every caller gets this same object
     * back.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * getDisplayRect hands out this object itself, and the next call overwrites it.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowBorder;
    private boolean mTouchEnabled = true;

    private InnerImageItem mImageItem;
    /**
     * Set once the saved crop has been tried for the current item and drawable, so later rebuilds,
     * such as on a size change, don't apply it again.
     */
    private boolean mItemCropApplied;
    private ImageItemClickListener mImageItemClickListener;
    private OnLongClickListener mLongClickListener;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoCropViewCropCenter(Context context) {
        this(context, null);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report the scroll, tap or long
                // press of this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mImageItemClickListener != null) {
                    mImageItemClickListener.clicked(PhotoCropViewCropCenter.this, mImageItem);
                    return true;
                }
                // With no item listener, a tap goes to the view's ordinary click listener.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The listener is kept here and not given to the view, so long presses come only
                // from the gesture detector; its return value is ignored.
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(PhotoCropViewCropCenter.this);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mTouchEnabled) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mTouchEnabled) {
                    return false;
                }
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImageItem(InnerImageItem item) {
        mImageItem = item;
        mItemCropApplied = false;
        // The new item's crop is applied here when the drawable and size are already known,
        // otherwise on the later rebuild.
        updateBaseMatrix();
    }

    public InnerImageItem getImageItem() {
        return mImageItem;
    }

    public void setImageItemClickListener(ImageItemClickListener listener) {
        mImageItemClickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        mTouchEnabled = touchEnabled;
    }

    public void setShowBorder(boolean showBorder) {
        mShowBorder = showBorder;
        invalidate();
    }

    public void setFrameStroke(int strokeWidth, int color) {
        mBorderPaint.setStrokeWidth(strokeWidth);
        mBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * Whether (x, y), in view coordinates, is inside the shape of this cell; a plain cell is a
     * rectangle, so every point inside the view counts.
     */
    public boolean isInMaskArea(float x, float y) {
        return true;
    }

    public void clickZoomIn() {
        zoomBy(ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    public void clickZoomOut() {
        zoomBy(1f / ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The new scale is clamped to 1..MAX_SCALE_FACTOR by changing the factor. At scale 3.8, a
        // factor of 1.1 would give 4.18, so the factor becomes 4/3.8 ≈ 1.053 and the scale lands
        // on 4.
        float scale = getValue(mSuppMatrix, Matrix.MSCALE_X) * factor;
        if (scale < 1f) {
            factor = 1f / getValue(mSuppMatrix, Matrix.MSCALE_X);
        } else if (scale > MAX_SCALE_FACTOR) {
            factor = MAX_SCALE_FACTOR / getValue(mSuppMatrix, Matrix.MSCALE_X);
        }
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /**
     * The visible area (the whole view) measured from the top-left corner of the displayed
     * picture, in display pixels.
     */
    public RectF getCropperRectForDrawable() {
        // Example: a picture drawn from (-30, -50) to (570, 750) in a 400×300 view gives (30, 50,
        // 430, 350); with no drawable every side is 0.
        RectF displayRect = getDisplayRect();
        RectF cropperRect = new RectF();
        if (displayRect == null) {
            return cropperRect;
        }
        cropperRect.left = -displayRect.left;
        cropperRect.top = -displayRect.top;
        cropperRect.right = cropperRect.left + getWidth();
        cropperRect.bottom = cropperRect.top + getHeight();
        return cropperRect;
    }

    /**
     * Display pixels per picture pixel.
     */
    public float getDisplayScale() {
        // Valid as a single number because neither matrix is rotated or skewed; a centre-crop
        // scale of 0.5 with a zoom of 2 gives 1.
        return getValue(getDrawMatrix(), Matrix.MSCALE_X);
    }

    public RectF getDisplayRect() {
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

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The saved percentages are relative to the picture, so a new drawable lets them be
        // applied again.
        mItemCropApplied = false;
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding resets the supplementary matrix, so a size change drops the user's pan and
        // zoom, and a crop already applied is not applied again.
        updateBaseMatrix();
    }

    /**
     * Base matrix: centre crop of the picture in the view. When the item carries a saved crop, the
     * supplementary matrix is set once so that exactly that part fills the view.
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Nothing is built yet; setImageDrawable and onSizeChanged call this again once both a
        // drawable and a size exist.
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes both sides cover the view: a 400×300 view and an 800×400 picture
        // give max(0.5, 0.75) = 0.75. The picture is drawn 600×300, and the translation below
        // shifts it by -100 in x to centre it.
        float scale = Math.max(viewWidth * 1f / dw, viewHeight * 1f / dh);
        mBaseMatrix.reset();
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        mSuppMatrix.reset();

        // The percent fields are fractions of the picture (they are multiplied by dw and dh); an
        // empty or inverted crop is skipped.
        if (!mItemCropApplied && mImageItem != null && mImageItem.rightPercent > mImageItem.leftPercent
                && mImageItem.bottomPercent > mImageItem.topPercent) {
            float cropWidth = (mImageItem.rightPercent - mImageItem.leftPercent) * dw;
            float cropHeight = (mImageItem.bottomPercent - mImageItem.topPercent) * dh;
            float targetScale = Math.max(viewWidth / cropWidth, viewHeight / cropHeight);
            float factor = targetScale / scale;
            // A factor below 1 would mean zooming out past centre crop, which would leave gaps, so
            // such a crop is ignored and centre crop stays. Example: for the picture above with a
            // crop of x 0.25–0.75 and y 0–1, the crop is 400×400, so targetScale is max(1, 0.75) =
            // 1 and the factor is 1/0.75 ≈ 1.33.
            if (factor >= 1f) {
                Matrix target = new Matrix();
                target.postScale(targetScale, targetScale);
                // This puts the crop's top-left corner at the view's origin, not its centre; the
                // side that overflows extends right or down.
                target.postTranslate(-mImageItem.leftPercent * dw * targetScale, -mImageItem.topPercent * dh * targetScale);
                Matrix inverseBase = new Matrix();
                // The base scale is always positive here, so the inversion succeeds.
                if (mBaseMatrix.invert(inverseBase)) {
                    // supp = target * base^-1, applied after the base matrix
                    mSuppMatrix.set(inverseBase);
                    mSuppMatrix.postConcat(target);
                }
            }
            // Set even when the factor check dropped the crop, so it is tried only once.
            mItemCropApplied = true;
        }
        checkAndDisplayMatrix();
    }

    /**
     * Keeps the picture covering the whole view, then shows the matrix.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // Supplementary scale never falls below 1, so the picture is never smaller than the
            // view, and one test per axis is enough. Example: a picture drawn from x = 20 to 820
            // in a 400-wide view is shifted by -20.
            float dx = 0;
            float dy = 0;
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
        // Without a picture, nothing is intercepted and the view handles touch like a plain
        // ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (mTouchEnabled) {
            // Pinch zoom sees events only while touch is enabled; the gesture detector always
            // runs, so taps and long presses still work.
            mScaleDetector.onTouchEvent(event);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        // On touch down the parent is told not to intercept, so a scrolling container can't take a
        // pan or pinch away from the cell.
        if (mTouchEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // While touch is enabled, every event is consumed even when no gesture used it.
        return handled || mTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBorder) {
            // Inset by half the stroke width so the stroke isn't half clipped at the view's edges.
            float half = mBorderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        }
    }
}
