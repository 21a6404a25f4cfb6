package com.bellaza.infashion.lib.component.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.Arrays;

/**
 * The view listens to its own touches, receives scale, drag and fling callbacks from the versioned
 * detector, gets double and single taps from the platform detector, and rebuilds its matrices on
 * global layout passes.
 */
public class PhotoCropViewCropCenter extends ImageView implements View.OnTouchListener, VersionedGestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ViewTreeObserver.OnGlobalLayoutListener {

    private final String LOG_TAG = "PhotoCropViewCropCenter";
    static final boolean DEBUG_GESTURE = false;
    /**
     * Multiplies drag deltas and fling velocities, so the image moves at half the finger's speed:
     * a 40 px drag shifts it by 20 px.
     */
    private static final float FLEXIBLE_RADIO = 0.5f;

    /**
     * Whether the view is still attached; running animations stop once it is detached.
     */
    private boolean mIsViewAlive = true;

    /**
     * Interface definition for a callback to be invoked when the Photo is displayed with a new matrix
     */
    public interface OnMatrixChangedListener {

        /**
         * Callback for when the Matrix displaying the Drawable has changed. This could be because the view's
         * bounds have changed, or the user has zoomed.
         *
         * @param rect - Rectangle displaying the image with the current Matrix applied
         */
        void onMatrixChanged(RectF rect);
    }

    /**
     * Interface definition for a callback to be invoked when the Photo
     * is tapped with a single tap.
     */
    public interface OnPhotoTapListener {

        /**
         * Callback for when the Photo is tapped with a single
         * tap.
         *
         * @param view - View the user tapped.
         * @param x    - where the user tapped from the left of the Drawable, as percentage of the Drawable width.
         * @param y    - where the user tapped from the top of the Drawable, as percentage of the Drawable height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Interface definition for a callback to be invoked when the ImageView
     * is tapped with a single tap.
     */
    public interface OnViewTapListener {

        /**
         * A callback to receive where the user taps on the View.
         *
         * @param view - View the user tapped.
         * @param x    - x coordinate of the tap within the View.
         * @param y    - y coordinate of the tap within the View.
         */
        void onViewTap(View view, float x, float y);
    }

    private final int DEFAULT_FRAME_STROKE_WIDTH = 2;
    /**
     * These limits are compared with getScale(), which reads only the supplementary matrix, so 1.0
     * means no user zoom on top of the base fit; a double tap cycles min to mid to max and back to
     * min.
     */
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;

    /**
     * The base matrix holds the fit to the frame and the supplementary matrix holds user gestures;
     * mDrawMatrix is a scratch result that getDisplayMatrix overwrites on every call, so a held
     * reference changes with the next call.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect(Matrix); callers that keep it see it change when any later
     * call maps another matrix.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array filled by getValue so reading one matrix entry does not allocate.
     */
    private final float[] mMatrixValues = new float[9];

    // Listeners
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private View.OnLongClickListener mLongClickListener;

    /**
     * View bounds from the last layout that rebuilt the base matrix; all start at zero, so the
     * first layout with a drawable always triggers a rebuild.
     */
    private int mIvTop, mIvRight, mIvBottom, mIvLeft;
    private FlingRunnable mCurrentFlingRunnable;
    /**
     * The last-motion pair is the ACTION_DOWN position, used for the total distance compared with
     * the slop; the recent-motion pair is the previous event position, used only for drag
     * direction.
     */
    private int mLastMotionY;
    private int mLastMotionX;
    private float mRecentMotionX;
    private float mRecentMotionY;
    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    private OnDoActionListener mOndoActionListener;

    /**
     * Chooses how the base matrix fits the drawable and how an image smaller than the frame is
     * aligned; the ImageView itself is put in MATRIX mode in the constructor.
     */
    private ScaleType mScaleType;

    /**
     * Gates all touch handling in onTouch and base-matrix rebuilding in onGlobalLayout and
     * update().
     */
    private boolean mZoomEnabled;
    private ViewTreeObserver mViewTreeObserver;

    // Gesture Detectors
    private GestureDetector mGestureDetector;
    private VersionedGestureDetector mScaleDragDetector;
    /**
     * Pixel distance, from 10 dp, that a move must exceed along its main axis before the bounce
     * state is judged.
     */
    private int mDefaultTouchSlop;

    //////////////////////////////////////////////////
    private Scroller mScroller;
    /**
     * Set during ACTION_MOVE when the drag pushes toward a side with no hidden image left; while
     * set, onDrag skips bounds correction so the image follows the finger past the frame, and on
     * release it slides back. Cleared on each ACTION_DOWN.
     */
    private boolean mIsNeedCheckBounce = false;
    /**
     * Last scroller position already applied, so computeScroll translates by the difference to the
     * new position rather than by the absolute position.
     */
    private int mCurBounceX;
    private int mCurBounceY;
    //////////////////////////////////////////////////

    ////////////////////////////////////////////
    ////cropper framework attributes
    private int mFrameWidth;
    private int mFrameHeight;
    private int mFrameStrokeWidth;
    private String mFrameColor;

    /**
     * The line around the frame, the thick translucent stroke that covers everything outside it,
     * and the fill drawn under the image inside it.
     */
    private Paint mFramePaint;
    private Paint mFrameMaskPaint;
    private Paint mFrameBackgroundPaint;
    ////////////////////////////////////////////

    public PhotoCropViewCropCenter(Context context) {
        this(context, null);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The image must be drawn through setImageMatrix, which the ImageView only applies in
        // MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        // A scale type from the layout was stored by the ImageView constructor; FIT_CENTER is
        // only the default.
        if (null == mScaleType) {
            mScaleType = ScaleType.FIT_CENTER;
        }

        /////////////////////////////////
        // cropper framework
        mFrameWidth = 320;
        mFrameHeight = 320;
        mFrameStrokeWidth = 2;
        mFrameColor = "#FFE7513D";

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mFrameStrokeWidth);
        mFramePaint.setColor(Color.parseColor(mFrameColor));

        mFrameMaskPaint = new Paint();
        mFrameMaskPaint.setAntiAlias(true);
        mFrameMaskPaint.setStyle(Paint.Style.STROKE);
        // This width is only a starting value; onDraw sets the mask stroke width from the gaps on
        // each draw.
        mFrameMaskPaint.setStrokeWidth(20);
        mFrameMaskPaint.setColor(Color.parseColor("#80000000"));

        mFrameBackgroundPaint = new Paint();
        mFrameBackgroundPaint.setAntiAlias(true);
        mFrameBackgroundPaint.setStyle(Paint.Style.FILL);
        mFrameBackgroundPaint.setColor(Color.WHITE);

        /////////////////////////////////
        init();
    }

    /**
     * The color string is parsed on every onDraw, so a string Color.parseColor rejects throws
     * there, not here. update() refits the drawable to the new frame size before the redraw.
     */
    public void setFrameSize(int width, int height, int strokeWidth, String color) {
        Log.d(LOG_TAG, "setFrameSize: " + width + " " + height + "  strokeWidth: " + strokeWidth);
        mFrameWidth = width;
        mFrameHeight = height;
        mFrameStrokeWidth = strokeWidth;
        mFrameColor = color;

        update();
        invalidate();
    }

    /**
     * Combines the base fit with the user transform in that order, so gestures act in view
     * coordinates on top of the fitted image.
     */
    public Matrix getDisplayMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);

        return mDrawMatrix;
    }

    public int getFrameWidth() {
        return mFrameWidth == 0 ? getWidth() : mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight == 0 ? getHeight() : mFrameHeight;
    }

    /**
     * Shifts the display matrix by the gaps so the frame's top-left corner becomes the origin:
     * with a 200 px left gap, a drawable point shown at view x 150 maps to x -50. It modifies and
     * returns the shared mDrawMatrix.
     */
    public Matrix getCropperMatrix() {
        Matrix matrix = getDisplayMatrix();
        matrix.postTranslate(-getLeftRightGap(), -getTopBottomGap());
        return matrix;
    }

    /**
     * Gives the frame as an offset from the displayed image's top-left, in displayed pixels rather
     * than intrinsic drawable pixels. With a 200 px gap and the image's left edge at 150, left is
     * 50 and right is 370 for a 320 px frame. getDisplayRect() runs checkMatrixBounds first, which
     * may translate mSuppMatrix without pushing it to the view.
     */
    public RectF getCropperRectForDrawable() {
        RectF drawableRect = getDisplayRect();
        RectF cropperRect = new RectF();
        cropperRect.left = getLeftRightGap() - drawableRect.left;
        cropperRect.top = getTopBottomGap() - drawableRect.top;
        cropperRect.right = cropperRect.left + mFrameWidth;
        cropperRect.bottom = cropperRect.top + mFrameHeight;
        return cropperRect;
    }

    /**
     * X scale of the combined matrix, that is display pixels per intrinsic drawable pixel, unlike
     * getScale(), which excludes the base fit.
     */
    public float getDisplayScale() {
        return getValue(getDisplayMatrix(), Matrix.MSCALE_X);
    }

    public void setOnDoActionListener(OnDoActionListener l) {
        mOndoActionListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero size means the view has not been laid out yet, so nothing is drawn.
        int imgWidth = getWidth();
        int imgHeight = getHeight();
        Log.d(LOG_TAG, "imgWidth: " + imgWidth + "  imgHeight: " + imgHeight);
        if (imgWidth == 0 || imgHeight == 0)
            return;

        // Odd differences are rounded down as in getLeftRightGap(): a 721 px view and 320 px frame
        // give 401, so the gap is 200.
        int widthHalfDiff = (imgWidth - mFrameWidth) / 2;
        int heightHalfDiff = (imgHeight - mFrameHeight) / 2;

        /////////////////////////////////
        // Round odd differences up to even numbers so the gaps split evenly on both sides.
        int xxx = imgWidth - mFrameWidth;
        if (isOddNumber(xxx)) {
            xxx = xxx + 1;
        }
        int yyy = imgHeight - mFrameHeight;
        if (isOddNumber(yyy)) {
            yyy = yyy + 1;
        }

        // The gap getters replace the earlier half differences, so the frame is drawn with the
        // same rounding the bounds checks use.
        widthHalfDiff = getLeftRightGap();
        heightHalfDiff = getTopBottomGap();
        /////////////////////////////////

        mFramePaint.setStrokeWidth(mFrameStrokeWidth);
        mFramePaint.setColor(Color.parseColor(mFrameColor));
        // Each side is inset by half the stroke, rounded up, so the line lies inside the frame:
        // stroke 2 insets by 1 and stroke 3 by 2. With a 200 px gap and a 320 px frame and stroke
        // 2, left is 201 and right is 519.
        int left = widthHalfDiff + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;
        int top = heightHalfDiff + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;
        int right = widthHalfDiff + mFrameWidth - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;
        int bottom = heightHalfDiff + mFrameHeight - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;
        Log.d(LOG_TAG, left + "  " + top + "  " + right + "  " + bottom);

        RectF rectFrameBackground = new RectF(left, top, right, bottom);
        // The fill goes under the image, so transparent parts of the drawable show white inside
        // the frame.
        canvas.drawRect(rectFrameBackground, mFrameBackgroundPaint);

        ///////////
        super.onDraw(canvas);
        ///////////

        RectF rectFrame = new RectF(left, top, right, bottom);
        canvas.drawRect(rectFrame, mFramePaint);

        ////////////////////////////////////////////////
        boolean isHightOdd = isOddNumber(imgHeight - mFrameHeight);
        Log.d(LOG_TAG, "Odd-even: " + (isHightOdd ? "odd" : "even"));

        Log.d(LOG_TAG, "frame mask: " + widthHalfDiff + "  " + heightHalfDiff);
        // The mask is a stroke as wide as the larger gap, centered on a rectangle pushed outward
        // by half that width, so its inner edge meets the frame. For a 720 by 1280 view and a 320
        // frame, the gaps are 200 and 480, the stroke is 481 and the rectangle is (-40, 240, 760,
        // 1040); the inner edges land at about 200, 480, 520 and 800, and the overflow past the
        // view is clipped.
        int mask = widthHalfDiff > heightHalfDiff ? widthHalfDiff : heightHalfDiff;
        Log.d(LOG_TAG, "mask width: " + mask);
        mFrameMaskPaint.setStrokeWidth((isOddNumber(mFrameStrokeWidth) ? 2 : 1) + mask);

        int l = widthHalfDiff - (isOddNumber(mask) ? mask + 1 : mask) / 2;
        int t = heightHalfDiff - (isOddNumber(mask) ? mask + 1 : mask) / 2;
        int r = mFrameWidth + (isOddNumber(mask) ? mask + 1 : mask) + l;
        int b = mFrameHeight + (isOddNumber(mask) ? mask + 1 : mask) + t;
        Log.d(LOG_TAG, "l " + l + " t " + t + " r " + r + " b " + b);
        RectF rectFrameMask = new RectF(l, t, r, b);
        canvas.drawRect(rectFrameMask, mFrameMaskPaint);

    }

    /**
     * Works for negative values too, since -3 % 2 is -1, which is not zero.
     */
    private boolean isOddNumber(int num) {
        return !(num % 2 == 0);
    }

    /**
     * Hooks this view up as its own touch and layout listener. In edit mode no detectors are made
     * and zoom stays disabled, so onTouch ignores every event there.
     */
    private void init() {
        setOnTouchListener(this);

        mViewTreeObserver = getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(this);

        if (!isInEditMode()) {
            mScaleDragDetector = VersionedGestureDetector.newInstance(getContext(), this);

            // Only long press is handled here; the long-click listener is stored by the overridden
            // setOnLongClickListener and fired from this detector instead of by View.
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClick(PhotoCropViewCropCenter.this);
                    }
                }
            });

            mGestureDetector.setOnDoubleTapListener(this);

            setZoomable(true);
        }

        /////////////////////////////////
        //init the scroller
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        mDefaultTouchSlop = CropperUtils.dip2px(getContext(), 10);
        Log.d(LOG_TAG, "default touch slop: " + mDefaultTouchSlop);
        /////////////////////////////////
    }

    /**
     * Restores the default zoom limits and clears all matrices and the display rect, but does not
     * call setImageMatrix or rebuild the base fit; a later update() or layout change does that.
     */
    public void reset() {
        mMinScale = DEFAULT_MIN_SCALE;
        mMidScale = DEFAULT_MID_SCALE;
        mMaxScale = DEFAULT_MAX_SCALE;

        mBaseMatrix.reset();
        mDrawMatrix.reset();
        mSuppMatrix.reset();

        mDisplayRect.left = 0;
        mDisplayRect.top = 0;
        mDisplayRect.right = 0;
        mDisplayRect.bottom = 0;
    }

    /**
     * Runs on detach: unregisters the layout listener, drops the matrix and tap listeners, and
     * stops any fling.
     */
    private void cleanup() {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        mViewTreeObserver = null;
        mMatrixChangeListener = null;
        mPhotoTapListener = null;
        mViewTapListener = null;

        cancelFling();
    }

    /**
     * Called on every layout pass; the base matrix is only rebuilt when the view's position or
     * size in its parent changed. The bounds are stored only when a drawable exists, so a drawable
     * set later is fitted on the next changed layout.
     */
    @Override
    public void onGlobalLayout() {
        if (mZoomEnabled) {
            final int top = getTop();
            final int right = getRight();
            final int bottom = getBottom();
            final int left = getLeft();
            Log.d(LOG_TAG, "onGlobalLayout: " + left + " " + top + " " + right + " " + bottom);

            if (top != mIvTop || bottom != mIvBottom || left != mIvLeft || right != mIvRight) {
                if (null != getDrawable()) {
                    // Order matters: updateBaseMatrix clears the supplementary matrix through
                    // resetMatrix, and only then is the center-crop zoom applied on top.
                    updateBaseMatrix(getDrawable());

                    setFirstShowCenterCropMode(getDrawable());

                    // Update values as something has changed
                    mIvTop = top;
                    mIvRight = right;
                    mIvBottom = bottom;
                    mIvLeft = left;
                }
            }
        }
    }

    /**
     * Cycles by the current user scale: below mid goes to mid, below max goes to max, otherwise
     * back to min, focused on the tap point. After the first center-crop the scale may already
     * exceed 1, for example 1.333 for a 4:3 image in a square frame, so the first double tap goes
     * to 1.75.
     */
    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        try {
            float scale = getScale();
            float x = ev.getX();
            float y = ev.getY();

            if (scale < mMidScale) {
                zoomTo(mMidScale, x, y);
            } else if (scale >= mMidScale && scale < mMaxScale) {
                zoomTo(mMaxScale, x, y);
            } else {
                zoomTo(mMinScale, x, y);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Wait for the confirmed onDoubleTap() instead
        return false;
    }

    /**
     * A tap inside the displayed image reports its position as fractions of the image size: with
     * the image's left edge at 100 and width 400, a tap at x 300 gives 0.5. Otherwise the raw view
     * coordinates go to the view-tap listener. Only a photo tap returns true.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mPhotoTapListener != null) {
            final RectF displayRect = getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    mPhotoTapListener.onPhotoTap(this, xResult, yResult);
                    return true;
                }
            }
        }
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(this, e.getX(), e.getY());
        }

        return false;
    }

    /**
     * Moves the image at half speed. Bounds are corrected on each step only while no bounce is
     * pending; once one is flagged, the image moves freely and onTouch slides it back on release.
     */
    @Override
    public void onDrag(float dx, float dy) {
        if (getDrawable() != null) {
            if (mOndoActionListener != null) {
                mOndoActionListener.onDrag();
            }
            mSuppMatrix.postTranslate(dx * FLEXIBLE_RADIO, dy * FLEXIBLE_RADIO);
            if (!mIsNeedCheckBounce) {
                checkMatrixBounds();
            }
            setImageViewMatrix(getDisplayMatrix());
        }
    }

    /**
     * Each fling gets a new runnable, bounded by the frame size and using half the detector's
     * velocity; the next ACTION_DOWN cancels it through cancelFling.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (getDrawable() != null) {
            mCurrentFlingRunnable = new FlingRunnable(getContext());
            mCurrentFlingRunnable.fling(getFrameWidth(), getFrameHeight(), (int) (velocityX * FLEXIBLE_RADIO), (int) (velocityY * FLEXIBLE_RADIO));
            post(mCurrentFlingRunnable);
        }
    }

    /**
     * Zooming in is allowed only while the user scale is below max, zooming out always; one step
     * can pass max, as 2.9 times 1.1 gives 3.19. Bounds are corrected at once, so the image stays
     * against the frame during the pinch.
     */
    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (getDrawable() != null && (getScale() < mMaxScale || scaleFactor < 1f)) {
            //////////////////////
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkMatrixBounds();
            //////////////////////
            setImageViewMatrix(getDisplayMatrix());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;

        if (mZoomEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Keeps a scrolling parent from taking over the gesture while the image is
                    // being moved.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    cancelFling();
                    mIsNeedCheckBounce = false;
                    mLastMotionX = (int) ev.getX();
                    mLastMotionY = (int) ev.getY();
                    mRecentMotionX = ev.getX();
                    mRecentMotionY = ev.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:

                    // If the user has zoomed less than min scale, zoom back
                    // to min scale
                    if (getScale() < mMinScale) {
                        RectF rect = getDisplayRect();
                        if (null != rect) {
                            v.post(new AnimatedZoomRunnable(getScale(), mMinScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        }
                    }

                    ////////////////////////
                    if (mIsNeedCheckBounce) {
                        int[] startEnd = isNeedBounceBack();
                        if (null != startEnd) {
                            Log.d(LOG_TAG, "startScroll: " + Arrays.toString(startEnd));
                            mCurBounceX = startEnd[0];
                            mCurBounceY = startEnd[1];
                            mScroller.startScroll(startEnd[0], startEnd[1], startEnd[2], startEnd[3], 400);
                            invalidate();
                            return true;
                        }
                    }
                    ////////////////////////
                    break;

                case MotionEvent.ACTION_MOVE:

                    ////////////////////////////////
                    // mark a bounce-back when dragging toward an edge the drawable can't move past
                    int xDiff = (int) Math.abs(mLastMotionX - ev.getX());
                    int yDiff = (int) Math.abs(mLastMotionY - ev.getY());
                    float xDis = ev.getX() - mRecentMotionX;
                    float yDis = ev.getY() - mRecentMotionY;
                    mRecentMotionX = ev.getX();
                    mRecentMotionY = ev.getY();
                    Log.d(LOG_TAG, "xDiff: " + xDiff + " yDiff: " + yDiff);

                    // Positive xDis means the finger moves right. A bounce is flagged when the
                    // image is no wider than the frame, so there is nothing to pan, or when its
                    // edge is already at the frame edge on the side the drag would pull in. Once
                    // set, the flag stays set until the next ACTION_DOWN.
                    if (Math.abs(xDiff) > Math.abs(yDiff) && Math.abs(xDiff) > mDefaultTouchSlop) {
                        if (xDis > 0) {
                            if (isDrawableRectWidther()) {
                                if (!isDrawableRectWidthFree(true)) {
                                    mIsNeedCheckBounce = true;
                                }
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        } else {
                            if (isDrawableRectWidther()) {
                                if (!isDrawableRectWidthFree(false)) {
                                    mIsNeedCheckBounce = true;
                                }
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        }
                    }
                    // Same rule for the vertical axis; positive yDis is a downward drag. Only the
                    // axis with the larger total distance is judged on each move.
                    if (Math.abs(yDiff) > Math.abs(xDiff) && Math.abs(yDiff) > mDefaultTouchSlop) {
                        if (yDis > 0) {
                            if (isDrawableRectHighter()) {
                                if (!isDrawableRectHightFree(true)) {
                                    mIsNeedCheckBounce = true;
                                }
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        } else {
                            if (isDrawableRectHighter()) {
                                if (!isDrawableRectHightFree(false)) {
                                    mIsNeedCheckBounce = true;
                                }
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        }
                    }
                    ////////////////////////////////
                    break;
            }

            // Try the Scale/Drag detector
            if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
            if (mScaleDragDetector != null && mScaleDragDetector.onTouchEvent(ev)) {
                handled = true;
            }
        }

        return handled;
    }

    /////////////////////////////////////////////////////////////////////
    // used for judging whether we have to bounce back
    private boolean isDrawableRectHighter() {
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null != rect) {
            float height = rect.height();
            if (height > mFrameHeight) {
                return true;
            }
        }
        return false;
    }

    private boolean isDrawableRectWidther() {
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null != rect) {
            float width = rect.width();
            if (width > mFrameWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether a drag down, or up when isDown is false, still has hidden image to reveal:
     * dragging down needs the image top above the frame top. With a 480 px top gap, a top of 450
     * is free and a top of 480 is not.
     */
    private boolean isDrawableRectHightFree(boolean isDown) {
        boolean result = false;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null == rect) {
            return false;
        }

        if (isDown) {
            if (rect.top < getTopBottomGap()) {
                result = true;
            }
        } else {
            if (rect.bottom > getTopBottomGap() + mFrameHeight) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Horizontal version: dragging right needs the left edge left of the frame's left edge,
     * dragging left needs the right edge past the frame's right edge.
     */
    private boolean isDrawableRectWidthFree(boolean isRight) {
        boolean result = false;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null == rect) {
            return false;
        }

        if (isRight) {
            if (rect.left < getLeftRightGap()) {
                result = true;
            }
        } else {
            if (rect.right > getLeftRightGap() + mFrameWidth) {
                result = true;
            }
        }

        return result;
    }

    // need or not
    // array return value:
    // [curX, curY, dx, dy]
    private int[] isNeedBounceBack() {
        RectF rect = getDisplayRect(getDisplayMatrix());

        if (null == rect) {
            return null;
        }

        float deltaX = 0, deltaY = 0;
        float height = rect.height();
        float width = rect.width();

        final int cropperHeight = mFrameHeight;
        if (height <= cropperHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = cropperHeight - height - rect.top;
                    break;
                default:
                    deltaY = (cropperHeight - height) / 2 - rect.top + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            deltaY = -rect.top + getTopBottomGap();
        } else if (rect.bottom < getTopBottomGap() + cropperHeight) {
            deltaY = getTopBottomGap() + cropperHeight - rect.bottom;
        }

        final int cropperWidth = mFrameWidth;
        if (width <= cropperWidth) {
            switch (mScaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = cropperWidth - width - rect.left;
                    break;
                default:
                    deltaX = (cropperWidth - width) / 2 - rect.left + getLeftRightGap();
                    break;
            }
        } else if (rect.left > getLeftRightGap()) {
            deltaX = -rect.left + getLeftRightGap();
        } else if (rect.right < getLeftRightGap() + cropperWidth) {
            deltaX = getLeftRightGap() + cropperWidth - rect.right;
        }

        if (Math.abs(deltaX) != 0 || Math.abs(deltaY) != 0) {
            int[] result = {(int) rect.left, (int) rect.top, (int) deltaX, (int) deltaY};
            return result;
        }

        return null;
    }

    @Override
    public void computeScroll() {
        // The View calls this while drawing; each frame moves the image by the distance the
        // scroller advanced and requests another frame until the scroll ends.
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            mSuppMatrix.postTranslate(x - mCurBounceX, y - mCurBounceY);
            setImageViewMatrix(getDisplayMatrix());
            mCurBounceX = x;
            mCurBounceY = y;

            postInvalidate();
        }
    }

    // starts a fling on the bounce scroller, clamped to the cropper frame
    private void fling(int sX, int sY, int velocityX, int velocityY) {
        final int frameWidth = getFrameWidth();
        final int frameHeight = getFrameHeight();
        final RectF rect = getDisplayRect();
        if (null == rect) {
            return;
        }
        Log.d(LOG_TAG, rect.toString());

        final int startX = Math.round(rect.left);
        final int minX, maxX;

        if (frameWidth < rect.width()) {
            minX = getLeftRightGap();
            maxX = Math.round(rect.width() - frameWidth) - getLeftRightGap();
        } else {
            minX = maxX = startX;
        }
        final int startY = Math.round(rect.top);
        final int minY, maxY;

        if (frameHeight < rect.height()) {
            minY = getTopBottomGap();
            maxY = Math.round(rect.height() - frameHeight) - getTopBottomGap();
        } else {
            minY = maxY = startY;
        }

        mCurBounceX = startX;
        mCurBounceY = startY;

        if (startX != maxX || startY != maxY) {
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            invalidate();
        }
    }

    /////////////////////////////////////////////////////////////////////

    /**
     * Update the base matrix using the current drawable
     */
    public final void update() {
        // Does nothing without a drawable or while the base constructor is still running. With
        // zoom disabled, only the supplementary matrix is cleared.
        if (null != getDrawable() && null != mSuppMatrix) {
            if (mZoomEnabled) {
                updateBaseMatrix(getDrawable());
                setFirstShowCenterCropMode(getDrawable());
            } else {
                resetMatrix();
            }
        }
    }

    /**
     * Cancel any fling animation
     */
    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    /**
     * Keeps the image inside the cropper frame:
     * if bigger than the cropper frame, just scroll to the edge;
     * while smaller, fit center.
     */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect(getDisplayMatrix());

        if (null == rect || null == getDrawable())
            return;

        Log.d(LOG_TAG, "checkMatrixBounds cur rect: " + rect.toString() + "  width: " + rect.width() + "  height: " + rect.height());

        // Only translation is changed and it is not pushed to the view; callers call
        // setImageViewMatrix afterward. Example for the default branch: with a 320 px frame and a
        // 480 px top gap, an image 240 px tall with its top at 500 gets deltaY = 40 - 500 + 480 =
        // 20, which centers it between 480 and 800.
        float deltaX = 0, deltaY = 0;
        float height = rect.height();
        float width = rect.width();

        // Check the height
        final int cropperHeight = mFrameHeight;
        if (height <= cropperHeight) {
            Log.d(LOG_TAG, "+1111111111111+: height<=cropperHeight");
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = cropperHeight - height - rect.top;
                    break;
                default:
                    deltaY = (cropperHeight - height) / 2 - rect.top + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            deltaY = -rect.top + getTopBottomGap();
            Log.d(LOG_TAG, "+2222222222222+: " + rect.top + "    " + getTopBottomGap());
        } else if (rect.bottom < getTopBottomGap() + cropperHeight) {
            deltaY = getTopBottomGap() + cropperHeight - rect.bottom;
            Log.d(LOG_TAG, "+333333333333333+: " + cropperHeight + "    " + getTopBottomGap() + "  " + rect.bottom);
        }

        // Check the width
        final int cropperWidth = mFrameWidth;
        if (width <= cropperWidth) {
            switch (mScaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = cropperWidth - width - rect.left;
                    break;
                default:
                    deltaX = (cropperWidth - width) / 2 - rect.left + getLeftRightGap();
                    break;
            }
        } else if (rect.left > getLeftRightGap()) {
            deltaX = -rect.left + getLeftRightGap();
        } else if (rect.right < getLeftRightGap() + cropperWidth) {
            deltaX = getLeftRightGap() + cropperWidth - rect.right;
        }

        Log.d(LOG_TAG, "correct: " + deltaX + " " + deltaY);

        // Finally actually translate the matrix
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Helper method that maps the supplied Matrix to the current Drawable
     *
     * @param matrix - Matrix to map Drawable against
     * @return RectF - Displayed Rectangle
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (null != d) {
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());

            matrix.mapRect(mDisplayRect);
            return mDisplayRect;
        }
        return null;
    }

    /**
     * Reads one of the nine matrix entries, such as Matrix.MSCALE_X, through the shared scratch
     * array.
     */
    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    /**
     * Resets the supplementary Matrix, keeps it within bounds, and then displays its contents
     */
    private void resetMatrix() {
        Log.d(LOG_TAG, "resetMatrix");
        mSuppMatrix.reset();
        checkMatrixBounds();
        setImageViewMatrix(getDisplayMatrix());
    }

    /**
     * Every matrix change is pushed through here, so the listener sees the displayed rect for
     * exactly the matrix that was set, passed as the shared mDisplayRect.
     */
    private void setImageViewMatrix(Matrix matrix) {
        setImageMatrix(matrix);
        // Call MatrixChangedListener if needed
        if (null != mMatrixChangeListener) {
            RectF displayRect = getDisplayRect(matrix);
            if (null != displayRect) {
                mMatrixChangeListener.onMatrixChanged(displayRect);
            }
        }
    }

    /**
     * Integer division rounds down: a 721 px wide view with a 320 px frame gives 200. Before
     * layout the width is 0, so the gap is negative, -160 for a 320 px frame.
     */
    public int getLeftRightGap() {
        return mFrameWidth == 0 ? 0 : (getWidth() - mFrameWidth) / 2;
    }

    public int getTopBottomGap() {
        return mFrameHeight == 0 ? 0 : (getHeight() - mFrameHeight) / 2;
    }

    /**
     * Scales the user matrix around the view center by the larger of the two frame-to-image
     * ratios, so the image covers the frame on both axes, then the bounds check aligns it. An
     * image shown at 320 by 240 in a 320 frame gets 1.333 and becomes about 427 by 320.
     */
    private void setFirstShowCenterCropMode(Drawable d) {
        Log.d(LOG_TAG, "setFirstShowCenterCropMode");
        final float cropperWidth = getFrameWidth();
        final float cropperHeight = getFrameHeight();
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null == rect || null == getDrawable())
            return;

        Log.d(LOG_TAG, "***** display rect: " + rect);
        float rectWidth = rect.width();
        float rectHeight = rect.height();
        Log.d(LOG_TAG, "***** drawable width height: " + rectWidth + "  " + rectHeight);

        float widthScale = cropperWidth / rectWidth;
        float heightScale = cropperHeight / rectHeight;
        float scale = Math.max(widthScale, heightScale);
        Log.d(LOG_TAG, "***** scale: " + scale);
        mSuppMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

        float dstW = rectWidth * scale;
        float dstH = rectHeight * scale;
        float offsetX = (getWidth() - dstW) / 2f;
        float offsetY = (getHeight() - dstH) / 2f;

        checkMatrixBounds();
        setImageViewMatrix(getDisplayMatrix());
    }

    /**
     * Fits the drawable's intrinsic size to the frame size by scale type, then resetMatrix clears
     * the user transform. The FIT_ cases map into a frame-sized rect at the origin; only
     * FIT_CENTER is then moved into the on-screen frame. A 640 by 480 drawable in a 320 frame is
     * scaled 0.5 to 320 by 240 at (0, 40); with gaps 200 and 480, the adjustment moves it by (200,
     * 480) to (200, 520).
     */
    private void updateBaseMatrix(Drawable d) {
        final float cropperWidth = getFrameWidth();
        final float cropperHeight = getFrameHeight();
        final int drawableWidth = d.getIntrinsicWidth();
        final int drawableHeight = d.getIntrinsicHeight();
        Log.d(LOG_TAG, "cropper: " + cropperWidth + " " + cropperHeight);
        Log.d(LOG_TAG, "drawble: " + drawableWidth + " " + drawableHeight);

        mBaseMatrix.reset();

        final float widthScale = cropperWidth / drawableWidth;
        final float heightScale = cropperHeight / drawableHeight;

        if (mScaleType == ScaleType.CENTER) {
            mBaseMatrix.postTranslate((cropperWidth - drawableWidth) / 2F, (cropperHeight - drawableHeight) / 2F);

        } else if (mScaleType == ScaleType.CENTER_CROP) {
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            float dstW = drawableWidth * scale;
            float dstH = drawableHeight * scale;
            // CENTER_CROP centers the scaled image in the whole view rather than in the frame;
            // since the frame is centered in the view, the two centers coincide up to gap
            // rounding.
            float wOffset = (getWidth() - dstW) / 2;
            float hOffset = (getHeight() - dstH) / 2;
            mBaseMatrix.postTranslate(wOffset, hOffset);

        } else if (mScaleType == ScaleType.CENTER_INSIDE) {
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((cropperWidth - (drawableWidth * scale)) / 2F,
                    (cropperHeight - (drawableHeight * scale)) / 2F);

        } else {
            RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF mTempDst = new RectF(0, 0, cropperWidth, cropperHeight);
            switch (mScaleType) {
                case FIT_CENTER:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);
                    adjustBaseMatrixBounds();
                    break;

                case FIT_START:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.START);

                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.END);

                    break;
                case FIT_XY:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
                    break;

                default:
                    break;
            }
        }

        resetMatrix();
    }

    /**
     * Applies the checkMatrixBounds rules to the base matrix alone, placing a fit that was
     * computed at the origin inside the frame's on-screen position.
     */
    private void adjustBaseMatrixBounds() {
        RectF rect = getDisplayRect(mBaseMatrix);
        Log.d(LOG_TAG, "adjustBaseMatrixBounds rect: " + rect.toString());
        if (null == rect || null == getDrawable())
            return;

        float deltaX = 0, deltaY = 0;
        float height = rect.height();
        float width = rect.width();

        // Check the height
        final int cropperHeight = mFrameHeight;
        if (height <= cropperHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = cropperHeight - height - rect.top;
                    break;
                default:
                    deltaY = (cropperHeight - height) / 2 - rect.top + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            deltaY = -rect.top + getTopBottomGap();
        } else if (rect.bottom < getTopBottomGap() + cropperHeight) {
            deltaY = getTopBottomGap() + cropperHeight - rect.bottom;
        }

        // Check the width
        final int cropperWidth = mFrameWidth;
        if (width <= cropperWidth) {
            switch (mScaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = cropperWidth - width - rect.left;
                    break;
                default:
                    deltaX = (cropperWidth - width) / 2 - rect.left + getLeftRightGap();
                    break;
            }
        } else if (rect.left > getLeftRightGap()) {
            deltaX = -rect.left + getLeftRightGap();
        } else if (rect.right < getLeftRightGap() + cropperWidth) {
            deltaX = getLeftRightGap() + cropperWidth - rect.right;
        }

        Log.d(LOG_TAG, "adjust base matrix: " + deltaX + " " + deltaY);

        mBaseMatrix.postTranslate(deltaX, deltaY);
    }

    private Matrix getDisplayMatriy(int imageViewWidth, int imageViewHeight,
                                    int drawableWidth, int drawableHeight) {
        Matrix matrix = new Matrix();

        RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF mTempDst = new RectF(0, 0, imageViewWidth, imageViewHeight);
        matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);

        RectF rect = new RectF();
        rect.set(0, 0, drawableWidth, drawableHeight);
        matrix.mapRect(rect);

        float deltaX = 0, deltaY = 0;
        float height = rect.height();
        float width = rect.width();

        if (width <= imageViewWidth) {
            deltaX = (imageViewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < imageViewWidth) {
            deltaX = imageViewWidth - rect.right;
        }

        if (height <= imageViewHeight) {
            deltaY = (imageViewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < imageViewHeight) {
            deltaY = imageViewHeight - rect.bottom;
        }

        matrix.postTranslate(deltaX, deltaY);
        return matrix;
    }

    /**
     * @return true if the user can zoom the Photo with known scrollable types, false if not.
     */
    public boolean canZoom() {
        return mZoomEnabled;
    }

    /**
     * Gets the Display Rectangle of the currently displayed Drawable. The Rectangle is relative to this View and includes all scaling and translations.
     *
     * @return - RectF of Displayed Drawable
     */
    public RectF getDisplayRect() {
        checkMatrixBounds();
        return getDisplayRect(getDisplayMatrix());
    }

    /**
     * Returns the current scale value
     *
     * @return float - current scale value
     */
    public float getScale() {
        return getValue(mSuppMatrix, Matrix.MSCALE_X);
    }

    /**
     * The new value is validated with the other two before it is stored, so a rejected value
     * leaves the old one in place: with min 1 and mid 1.75, setMinScale(2) throws.
     */
    public void setMinScale(float minScale) {
        checkZoomLevels(minScale, mMidScale, mMaxScale);
        mMinScale = minScale;
    }

    public void setMidScale(float midScale) {
        checkZoomLevels(mMinScale, midScale, mMaxScale);
        mMidScale = midScale;
    }

    public void setMaxScale(float maxScale) {
        checkZoomLevels(mMinScale, mMidScale, maxScale);
        mMaxScale = maxScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // update() runs after super so the new drawable is fitted; during the ImageView
        // constructor it does nothing because mSuppMatrix is still null.
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    /**
     * Register a callback to be invoked when the Photo is long pressed.
     *
     * @param listener - Listener to be registered.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is rejected because the view already draws in MATRIX mode itself; setting the
        // current type again does nothing, and a new type refits the drawable.
        if (scaleType == null || ScaleType.MATRIX == scaleType) {
            throw new IllegalArgumentException(scaleType.name() + " is not supported in PhotoCropView");
        }

        if (scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * Turning zoom off makes update() clear the user transform while keeping the base fit, and
     * makes onTouch and onGlobalLayout do nothing.
     */
    public void setZoomable(boolean zoomable) {
        mZoomEnabled = zoomable;
        update();
    }

    /**
     * The zoom is posted and animated step by step from the current user scale, not applied at
     * once.
     */
    public void zoomTo(float scale, float focalX, float focalY) {
        post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsViewAlive = true;
        mViewTreeObserver = getViewTreeObserver();
        mViewTreeObserver.removeGlobalOnLayoutListener(this);
        mViewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are cleared before the flag drops, and the flag makes any still-posted zoom or
        // fling runnable return at once.
        cleanup();
        mIsViewAlive = false;
        super.onDetachedFromWindow();
    }

    // requires min < mid < max
    private void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("MinZoom should be less than MidZoom");
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("MidZoom should be less than MaxZoom");
        }
    }

    /**
     * Multiplies the user scale by 1.07 or 0.93 per frame around the focal point until the target
     * is crossed, then scales by target over current to land on it exactly. From 1.0 to 1.75 it
     * takes nine steps, reaching 1.07^9 ≈ 1.838, then corrects by about 0.952; each step is
     * bounds-checked.
     */
    private class AnimatedZoomRunnable implements Runnable {

        static final float ANIMATION_SCALE_PER_ITERATION_IN = 1.07f;
        static final float ANIMATION_SCALE_PER_ITERATION_OUT = 0.93f;

        private final float mFocalX, mFocalY;
        private final float mTargetZoom;
        private final float mDeltaScale;

        public AnimatedZoomRunnable(final float currentZoom, final float targetZoom, final float focalX, final float focalY) {
            mTargetZoom = targetZoom;
            mFocalX = focalX;
            mFocalY = focalY;

            // The direction is fixed at construction; equal current and target zoom count as
            // zooming out.
            if (currentZoom < targetZoom) {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_IN;

            } else {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_OUT;
            }
        }

        public void run() {
            if (!mIsViewAlive) {
                return;
            }

            mSuppMatrix.postScale(mDeltaScale, mDeltaScale, mFocalX, mFocalY);
            checkMatrixBounds();
            setImageViewMatrix(getDisplayMatrix());

            final float currentScale = getScale();

            if ((mDeltaScale > 1f && currentScale < mTargetZoom) || (mDeltaScale < 1f && mTargetZoom < currentScale)) {
                // We haven't hit our target scale yet, so post ourselves
                // again
                Compat.postOnAnimation(PhotoCropViewCropCenter.this, this);

            } else {
                // We've scaled past our target zoom, so calculate the
                // necessary scale so we're back at target zoom
                final float delta = mTargetZoom / currentScale;
                mSuppMatrix.postScale(delta, delta, mFocalX, mFocalY);
                checkMatrixBounds();
                setImageViewMatrix(getDisplayMatrix());
            }
        }
    }

    /**
     * Class for fling scrolling
     *
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxy mScroller;
        private int mCurrentX, mCurrentY;

        public FlingRunnable(Context context) {
            mScroller = ScrollerProxy.getScroller(context);
        }

        public void cancelFling() {
            mScroller.forceFinished(true);
        }

        /**
         * getDisplayRect() corrects the bounds first, so the start position is already inside the
         * allowed range. An axis with no spare image is pinned at its start, and the fling starts
         * only when at least one axis can move.
         */
        public void fling(int frameWidth, int frameHeight, int velocityX, int velocityY) {
            final RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }
            Log.d(LOG_TAG, rect.toString());

            final int startX = Math.round(-rect.left);
            final int minX, maxX;

            if (frameWidth < rect.width()) {
                minX = -getLeftRightGap();
                maxX = Math.round(rect.width() - frameWidth) - getLeftRightGap();
            } else {
                minX = maxX = startX;
            }
            final int startY = Math.round(-rect.top);
            final int minY, maxY;

            if (frameHeight < rect.height()) {
                minY = -getTopBottomGap();
                maxY = Math.round(rect.height() - frameHeight) - getTopBottomGap();
            } else {
                minY = maxY = startY;
            }

            mCurrentX = startX;
            mCurrentY = startY;

            if (minX != maxX || minY != maxY) {
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (!mIsViewAlive) {
                return;
            }

            if (mScroller.computeScrollOffset()) {
                final int newX = mScroller.getCurrX();
                final int newY = mScroller.getCurrY();

                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                setImageViewMatrix(getDisplayMatrix());

                mCurrentX = newX;
                mCurrentY = newY;

                // Post On animation
                Compat.postOnAnimation(PhotoCropViewCropCenter.this, this);
            }
        }
    }

    /**
     * Fired at the start of each onDrag callback, before the translation, and only while a
     * drawable is set.
     */
    public interface OnDoActionListener {
        // when dragging
        void onDrag();
    }
}
