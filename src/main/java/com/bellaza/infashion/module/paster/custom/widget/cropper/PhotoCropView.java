/*
 * Shows an image behind a crop frame centred in the view and lets the user drag, pinch, double-tap
 * and fling it, then pulls it back to the frame's edges or centre. The image's placement is a base
 * matrix, built from the scale type and frame size, followed by a supplementary matrix that the
 * gesture callbacks change. getDisplayMatrix joins the two, and setImageViewMatrix hands the
 * result to ImageView and the matrix listener. onTouch records whether a drag has run past an
 * edge, then passes each event to a GestureDetector and a VersionedGestureDetector, whose
 * callbacks reach onDrag, onScale, onFling and the tap methods. Edges are clamped at once by
 * checkMatrixBounds, or after release by a Scroller bounce that computeScroll drives; zoom and
 * fling animations run in posted runnables that stop once the view is detached.
 */
package com.bellaza.infashion.module.paster.custom.widget.cropper;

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

import com.bellaza.infashion.lib.component.cropper.VersionedGestureDetector;

import java.util.Arrays;

public class PhotoCropView extends ImageView implements GestureDetector.OnDoubleTapListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, VersionedGestureDetector.OnGestureListener {

    static final boolean DEBUG_GESTURE = false;

    private final String LOG_TAG = "PhotoCropView";
    /**
     * Cleared on detach and set again on attach; both posted runnables check it, so their
     * animation stops once the view leaves the window.
     */
    private boolean mIsViewAlive = true;

    // 默认值
    private final int DEFAULT_FRAME_STROKE_WIDTH = 2;
    /**
     * Defaults for the supplementary scale, where 1.0 means the image sits exactly as the base
     * matrix placed it; reset() restores these same three values.
     */
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;

    // 缩放参数, 最小值/中间值/最大值
    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;

    /**
     * Set true by init() outside edit mode; while false, onTouch and onGlobalLayout do nothing and
     * update() only clears the user's transform.
     */
    private boolean mZoomEnabled; // 是否允许缩放
    /**
     * The scale type this view applies itself through the base matrix; the ImageView superclass is
     * kept in MATRIX mode.
     */
    private ScaleType mScaleType;

    // 变换矩阵
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Scratch result that getDisplayMatrix overwrites with base followed by supplementary and then
     * returns, so a caller holding it sees it change on the next call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Holds the user's pan and zoom, applied after the base matrix; its x scale is what getScale
     * reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Shared buffer that every getDisplayRect call overwrites and returns, including the rect
     * handed to OnMatrixChangedListener; copy it to keep a value.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    // 回调
    private View.OnLongClickListener mLongClickListener;
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    // 变换缩放工具
    private GestureDetector mGestureDetector;
    private VersionedGestureDetector mScaleDragDetector;

    /**
     * View bounds for which the base matrix was last built; onGlobalLayout rebuilds only when the
     * current bounds differ from these.
     */
    private int mIvTop, mIvRight, mIvBottom, mIvLeft;
    /**
     * The fling in progress, if any; it is cancelled on each ACTION_DOWN and on detach.
     */
    private FlingRunnable mCurrentFlingRunnable;

    // 需要检查变换边界
    private boolean mIsNeedCheckBounce = false;
    private ViewTreeObserver mViewTreeObserver;
    /**
     * Ten dp in pixels; a move must exceed this along its main axis before it can mark a bounce.
     */
    private int mDefaultTouchSlop;
    /**
     * Position of the previous MOVE event, used to find the direction of the latest step.
     */
    private float mRecentMotionX;
    private float mRecentMotionY;
    /**
     * Position of the ACTION_DOWN, used to measure the total distance of the gesture.
     */
    private int mLastMotionX;
    private int mLastMotionY;
    /**
     * Drives the release bounce through startScroll and also the private fling method;
     * computeScroll reads it on each draw.
     */
    private Scroller mScroller;
    // 当前回弹的距离
    private int mCurBounceX;
    /**
     * With mCurBounceX, holds the Scroller position already applied to mSuppMatrix, so
     * computeScroll translates only by the difference.
     */
    private int mCurBounceY;

    private final static float FLEXIBLE_RADIO = 0.5f;

    /**
     * Crop frame size in view pixels; zero makes getFrameWidth/Height fall back to the view size
     * and makes the gap zero.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    private Paint mFramePaint;
    private Paint mFrameMaskPaint;
    private Paint mFrameBackgroundPaint;
    private int mFrameStrokeWidth;
    /**
     * Parsed with Color.parseColor on every onDraw, so a string it cannot read throws at draw time
     * rather than in setFrameSize.
     */
    private String mFrameColor;

    public PhotoCropView(Context context) {
        this(context, null);
    }

    public PhotoCropView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoCropView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // 初始化设置
        super.setScaleType(ScaleType.MATRIX);
        // A scale type from the layout was stored by the ImageView constructor; FIT_CENTER is
        // only the default.
        if (null == mScaleType) {
            mScaleType = ScaleType.FIT_CENTER;
        }

        mFrameWidth = 320; // default
        mFrameHeight = 320;
        mFrameStrokeWidth = DEFAULT_FRAME_STROKE_WIDTH;
        mFrameColor = "#FFE7513D"; // default

        // The frame line; onDraw sets its width and colour again from the fields each time.
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mFrameStrokeWidth);
        mFramePaint.setColor(Color.parseColor(mFrameColor));

        // Band drawn over the area outside the frame; onDraw replaces this stroke width with one
        // sized to the larger gap.
        mFrameMaskPaint = new Paint();
        mFrameMaskPaint.setAntiAlias(true);
        mFrameMaskPaint.setStyle(Paint.Style.STROKE);
        mFrameMaskPaint.setStrokeWidth(20.0f);
        mFrameMaskPaint.setColor(Color.parseColor("#80000000"));

        // Filled inside the frame, so any part of the frame that the image leaves uncovered shows
        // as white.
        mFrameBackgroundPaint = new Paint();
        mFrameBackgroundPaint.setAntiAlias(true);
        mFrameBackgroundPaint.setStyle(Paint.Style.FILL);
        mFrameBackgroundPaint.setColor(Color.WHITE);

        init();
    }

    /**
     * Stores the new frame and rebuilds through update(), which also clears the user's pan and
     * zoom when a drawable is set. A frame wider than the view gives a negative gap from
     * getLeftRightGap.
     */
    public void setFrameSize(int cropperWidth, int cropperHeight, int frameStrokeWidth, String frameColor) {
        Log.d(LOG_TAG, "setFrameSize: " + cropperWidth + " " + cropperHeight + "  strokeWidth: " + frameStrokeWidth);
        mFrameWidth = cropperWidth;
        mFrameHeight = cropperHeight;
        mFrameStrokeWidth = frameStrokeWidth;
        mFrameColor = frameColor;
        update();
        this.invalidate();
    }

    /**
     * Rebuilds mDrawMatrix as the base matrix followed by the supplementary one and returns that
     * shared object; getCropperMatrix translates this same object, so its translation lasts only
     * until the next call.
     */
    public Matrix getDisplayMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Used by updateBaseMatrix and the fling; the bounds checks read mFrameWidth directly.
     */
    public int getFrameWidth() {
        return mFrameWidth == 0 ? getWidth() : mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight == 0 ? getHeight() : mFrameHeight;
    }

    /**
     * Shifts the display matrix by the gaps so it maps drawable pixels into frame coordinates:
     * with a 400 px wide view and a 320 px frame the gap is 40, and a drawable point shown at x 40
     * maps to 0, the frame's left edge. The result is the shared mDrawMatrix.
     */
    public Matrix getCropperMatrix() {
        Matrix matrix = getDisplayMatrix();
        matrix.postTranslate(-getLeftRightGap(), -getTopBottomGap());
        return matrix;
    }

    /**
     * Gives the frame's place relative to the displayed image's top-left, in view pixels of the
     * scaled image, not intrinsic drawable pixels: gap 40 and image left -60 give left 100 and
     * right 100 + mFrameWidth. getDisplayRect() clamps mSuppMatrix first, so calling this can move
     * the image.
     */
    public RectF getCropperRectForDrawable() {
        RectF rect = getDisplayRect();
        RectF cropperRectForDrawable = new RectF();
        cropperRectForDrawable.left = getLeftRightGap() - rect.left;
        cropperRectForDrawable.top = getTopBottomGap() - rect.top;
        cropperRectForDrawable.right = cropperRectForDrawable.left + mFrameWidth;
        cropperRectForDrawable.bottom = cropperRectForDrawable.top + mFrameHeight;
        return cropperRectForDrawable;
    }

    /**
     * Reads the x scale of base and supplementary together, so unlike getScale it includes the fit
     * scale: a drawable fitted at 0.5 and zoomed to 2 gives 1.0.
     */
    public float getDisplayScale() {
        Matrix matrix = getDisplayMatrix();
        return getValue(matrix, Matrix.MSCALE_X);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int imgWidth = getWidth();
        int imgHeight = getHeight();
        Log.d(LOG_TAG, "imgWidth: " + imgWidth + "  imgHeight: " + imgHeight);
        if (imgWidth != 0 && imgHeight != 0) {
            // Odd margins are rounded down as in getLeftRightGap(): view 401 and frame 320 give
            // 40, the gap used for clamping and cropping.
            int cropperAreaMarginX = getLeftRightGap();
            int cropperAreaMarginY = getTopBottomGap();

            // Width and colour are applied again on each draw so values from setFrameSize take
            // effect.
            mFramePaint.setStrokeWidth(mFrameStrokeWidth);
            mFramePaint.setColor(Color.parseColor(mFrameColor));
            // Each side moves inward by half the stroke, rounded up, so the whole line lies inside
            // the frame: stroke 2 insets by 1, stroke 3 by 2.
            int l = cropperAreaMarginX + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;
            int t = cropperAreaMarginY + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;
            int r = mFrameWidth + cropperAreaMarginX - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;
            int b = mFrameHeight + cropperAreaMarginY - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth) / 2;

            Log.d(LOG_TAG, l + "  " + t + "  " + r + "  " + b);

            // Drawn before super.onDraw so the image paints over it.
            RectF frameBackgroundRect = new RectF(l, t, r, b);
            canvas.drawRect(frameBackgroundRect, mFrameBackgroundPaint);

            // The ImageView draws the drawable with the current image matrix, between the white
            // fill and the frame line.
            super.onDraw(canvas);

            RectF frameRect = new RectF(l, t, r, b);
            canvas.drawRect(frameRect, mFramePaint);

            boolean isOdd = isOddNumber(imgHeight - mFrameHeight);
            Log.d(LOG_TAG, "Odd-even: " + (isOdd ? "odd" : "even"));
            Log.d(LOG_TAG, "frame mask: " + cropperAreaMarginX + "  " + cropperAreaMarginY);
            // The mask stroke is as wide as the larger gap and centred on a rect that lies half
            // that width outside the frame, so on every side it covers from the frame edge to at
            // least the view edge; the extra 1 or 2 px overlap the frame line. Example: view
            // 400x600, frame 320x320, stroke 2 give gaps 40 and 140, rect (-30, 70, 430, 530) and
            // stroke 141, whose top edge spans y -0.5 to 140.5.
            int maskWidth = cropperAreaMarginX > cropperAreaMarginY ? cropperAreaMarginX : cropperAreaMarginY;
            Log.d(LOG_TAG, "mask width: " + maskWidth);
            mFrameMaskPaint.setStrokeWidth(maskWidth + (isOddNumber(mFrameStrokeWidth) ? 2 : 1));
            int l1 = cropperAreaMarginX - (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) / 2;
            int t1 = cropperAreaMarginY - (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) / 2;
            int r1 = mFrameWidth + (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) + l1;
            int b1 = mFrameHeight + (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) + t1;
            Log.d(LOG_TAG, "l " + l1 + " t " + t1 + " r " + r1 + " b " + b1);
            RectF maskRect = new RectF(l1, t1, r1, b1);
            canvas.drawRect(maskRect, mFrameMaskPaint);

        }
    }

    /**
     * In Java an odd negative number gives -1 here, which is still non-zero, so negatives count as
     * odd too.
     */
    private boolean isOddNumber(int number) {
        return number % 2 != 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set again because onDetachedFromWindow cleared it, so newly posted zoom and fling
        // runnables can run.
        mIsViewAlive = true;
        mViewTreeObserver = getViewTreeObserver();
        // Removed first so the listener already added in init() is not registered twice.
        mViewTreeObserver.removeGlobalOnLayoutListener(this);
        mViewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // cleanup drops the matrix, photo-tap and view-tap listeners, so after detaching and
        // attaching again they must be set anew; the long-click listener is kept.
        cleanup();
        mIsViewAlive = false;
        super.onDetachedFromWindow();
    }

    private void init() {
        setOnTouchListener(this);
        mViewTreeObserver = getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(this);

        // 在编辑情况下无需初始化
        if (!isInEditMode()) {
            // In edit mode neither detector is built and setZoomable(true) is skipped, so touches
            // there do nothing. Only long press is handled by this listener; double and single
            // taps reach this view through setOnDoubleTapListener.
            mScaleDragDetector = com.bellaza.infashion.lib.component.cropper.VersionedGestureDetector.newInstance(getContext(), this);
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public void onLongPress(MotionEvent e) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClick(PhotoCropView.this);
                    }
                }
            });
            mGestureDetector.setOnDoubleTapListener(this);
            setZoomable(true);
        }
        // Built in edit mode too, because computeScroll uses it on every draw.
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());

        mDefaultTouchSlop = com.bellaza.infashion.lib.component.cropper.CropperUtils.dip2px(getContext(), 10);
        Log.d(LOG_TAG,"default touch slop: " + mDefaultTouchSlop);
    }

    /**
     * 重置缩放参数和矩阵到初始状态
     */
    public void reset() {
        // The matrices are cleared and the base becomes identity, but nothing is passed to the
        // ImageView here; the image shows the change only when the image matrix is next set, for
        // example through update().
        mMinScale = 1.0f; // 最小值
        mMidScale = 1.75f; // 中值
        mMaxScale = 3.0f; // 最大值
        mBaseMatrix.reset();
        mDrawMatrix.reset();
        mSuppMatrix.reset();
        mDisplayRect.left = 0;
        mDisplayRect.top = 0;
        mDisplayRect.right = 0;
        mDisplayRect.bottom = 0;
    }

    private void cleanup() {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mViewTreeObserver = null;
        mMatrixChangeListener = null;
        mPhotoTapListener = null;
        mViewTapListener = null;
        // Stops only the FlingRunnable's scroller; a bounce already running on mScroller is left
        // alone.
        cancelFling();
    }

    @Override
    public void onGlobalLayout() {
        Log.d(LOG_TAG, "onGlobalLayout");
        if (mZoomEnabled) {
            int top = getTop();
            int right = getRight();
            int bottom = getBottom();
            int left = getLeft();
            Log.d(LOG_TAG, "onGlobalLayout: " + left + " " + top + " " + right + " " + bottom);
            // 如果ImageView的尺寸发生变化且有图片，更新Base矩阵后再记录新的尺寸
            if ((top != mIvTop || bottom != mIvBottom || left != mIvLeft || right != mIvRight) && getDrawable() != null) {
                // Rebuilding the base matrix also clears the user's pan and zoom through
                // resetMatrix. The bounds are recorded only after a rebuild, so a change seen
                // while there is no drawable is handled at a later layout.
                updateBaseMatrix(getDrawable());
                mIvTop = top;
                mIvRight = right;
                mIvBottom = bottom;
                mIvLeft = left;
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        try {
            float scale = getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Cycles the supplementary scale around the tap point: with the defaults, 1.0 goes to
            // 1.75, both 1.75 and 2.5 go to 3.0, and 3.0 or above goes back to 1.0.
            if (scale < mMidScale) {
                // 放大到中间值
                zoomTo(mMidScale, x, y);
            } else if (scale >= mMidScale && scale < mMaxScale) {
                zoomTo(mMaxScale, x, y);
            } else {
                zoomTo(mMinScale, x, y);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        if (mPhotoTapListener != null) {
            // getDisplayRect() clamps the image before the hit test.
            RectF displayRect = getDisplayRect();
            if (null != displayRect) {
                float x = ev.getX();
                float y = ev.getY();
                // 检查是否命中图片
                if (displayRect.contains(x, y)) {
                    // Tap position as a fraction of the displayed image: left 40, width 320 and a
                    // tap at x 200 give 0.5.
                    float xResponse = (x - displayRect.left) / displayRect.width();
                    float yResponse = (y - displayRect.top) / displayRect.height();
                    mPhotoTapListener.onPhotoTap(this, xResponse, yResponse);
                    return true;
                }
            }
        }

        // Reached when no photo listener is set or the tap missed the image; this path returns
        // false even after notifying.
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(this, ev.getX(), ev.getY());
        }

        return false;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (getDrawable() != null) {
            // 拖动距离减半
            mSuppMatrix.postTranslate(dx * 0.5f, dy * 0.5f);
            // Once onTouch has marked a bounce for this gesture, the image can be dragged past the
            // frame edges and the Scroller pulls it back on release; otherwise each step is
            // clamped at once.
            if (!mIsNeedCheckBounce) {
                checkMatrixBounds();
            }
            setImageViewMatrix(getDisplayMatrix());
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (null != getDrawable()) {
            // 飞行速度减半
            mCurrentFlingRunnable = new FlingRunnable(getContext());
            // The frame size is passed as the viewport size, so the fling limits keep the frame
            // covered. The runnable reposts itself on each animation frame.
            mCurrentFlingRunnable.fling(getFrameWidth(), getFrameHeight(), (int) (velocityX * 0.5f),
                    (int) (velocityY * 0.5f));
            post(mCurrentFlingRunnable);
        }
    }

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
        // Growth is refused once the supplementary scale reaches mMaxScale, judged before this
        // step, so the step that crosses it is still applied. Shrinking is not limited here;
        // ACTION_UP animates a scale below mMinScale back up.
        if (getDrawable() != null && (getScale() < mMaxScale || scaleFactor < 1f)) {
            // Scales about the gesture focus in view coordinates; the clamp that follows only
            // translates, so the scale stays as set.
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkMatrixBounds();
            setImageViewMatrix(getDisplayMatrix());
        }
	}

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;

        if (mZoomEnabled) {
            // The switch only updates bounce state and may return early on release. The event then
            // goes to both detectors, so any callback they make reads the updated flag.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 禁止父容器拦截滑动事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // 可能还正在飞行，取消
                    cancelFling();
                    // A new gesture starts with no bounce pending and with both reference points
                    // at the touch-down position.
                    mIsNeedCheckBounce = false;
                    mLastMotionX = (int) ev.getX();
                    mLastMotionY = (int) ev.getY();
                    mRecentMotionX = ev.getX();
                    mRecentMotionY = ev.getY();

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    RectF displayRect;
                    // A scale that a pinch left below the minimum animates back to mMinScale
                    // around the image's centre; this can run together with the bounce below.
                    if (getScale() < mMinScale && (displayRect = getDisplayRect()) != null) {
                        v.post(new AnimatedZoomRunnable(getScale(), mMinScale, displayRect.centerX(), displayRect.centerY()));
                        handled = true;
                    }

                    // 回弹效验
                    if (mIsNeedCheckBounce) {
                        // The array holds the image's current left and top plus the offset needed;
                        // the Scroller animates it over 400 ms, and computeScroll applies each
                        // step to mSuppMatrix.
                        int[] bounceCoordinates = isNeedBounceBack();
                        if (null != bounceCoordinates) {
                            Log.d(LOG_TAG, "startScroll: " + Arrays.toString(bounceCoordinates));
                            mCurBounceX = bounceCoordinates[0];
                            mCurBounceY = bounceCoordinates[1];
                            mScroller.startScroll(bounceCoordinates[0], bounceCoordinates[1],
                                    bounceCoordinates[2], bounceCoordinates[3], 400);
                            invalidate();
                            // Returning here keeps this event from reaching the two gesture
                            // detectors below.
                            return true;
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // xDiff and yDiff measure from touch-down and pick the dominant axis; xMoved
                    // and yMoved measure the last step and pick the direction. When both distances
                    // are equal, neither axis is tested.
                    int xDiff = (int) Math.abs(mLastMotionX - ev.getX());
                    int yDiff = (int) Math.abs(mLastMotionY - ev.getY());

                    float xMoved = ev.getX() - mRecentMotionX;
                    float yMoved = ev.getY() - mRecentMotionY;

                    mRecentMotionX = ev.getX();
                    mRecentMotionY = ev.getY();

                    Log.d(LOG_TAG, "xDiff: " + xDiff + " yDiff: " + yDiff);

                    // x轴（水平）移动，图片不够宽或已到边界时需要回弹
                    if (Math.abs(xDiff) > Math.abs(yDiff) && Math.abs(xDiff) > mDefaultTouchSlop) {
                        // Moving right brings the left edge in, so no bounce is needed only while
                        // the image is wider than the frame and its left edge is still left of the
                        // frame's left edge: with gap 40, image left 20 is free and image left 50
                        // is not.
                        if (xMoved > 0) {
                            // moving towards right
                            if (isDrawableRectWidther() && isDrawableRectWidthFree(true)) {
                                // no bounce
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        } else {
                            // moving towards left
                            if (isDrawableRectWidther() && isDrawableRectWidthFree(false)) {
                                // no bounce
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        }

                    }
                    // Same test vertically; once set, the flag stays until the next ACTION_DOWN.
                    if (Math.abs(yDiff) > Math.abs(xDiff) && Math.abs(yDiff) > mDefaultTouchSlop) {
                        if (yMoved > 0) {
                            // moving down
                            if (isDrawableRectHighter() && isDrawableRectHightFree(true)) {
                                // no bounce
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        } else {
                            // moving up
                            if (isDrawableRectHighter() && isDrawableRectHightFree(false)) {
                                // no bounce
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        }
                    }

                    break;
            }

            // 分发给手势检测器
            if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
            if (mScaleDragDetector != null && mScaleDragDetector.onTouchEvent(ev)) {
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each step translates by the change since the
        // last applied position, and postInvalidate asks for another step until the Scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            int newX = mScroller.getCurrX();
            int newY = mScroller.getCurrY();
            mSuppMatrix.postTranslate(newX - mCurBounceX, newY - mCurBounceY);
            setImageViewMatrix(getDisplayMatrix());
            mCurBounceX = newX;
            mCurBounceY = newY;
            // 进一步移动
            postInvalidate();
        }
    }

    /**
     * 图片显示宽度是否大于框宽
     */
    private boolean isDrawableRectWidther() {
        // The private overload does not clamp, so these helpers see any overscroll left by the
        // current drag.
        RectF displayRect = getDisplayRect(getDisplayMatrix());
        return displayRect != null && displayRect.width() > mFrameWidth;
    }

    private boolean isDrawableRectHighter() {
        RectF displayRect = getDisplayRect(getDisplayMatrix());
        return displayRect != null && displayRect.height() > mFrameHeight;
    }

    /**
     * True when the named edge still lies beyond the frame: true tests whether the top edge is
     * above the frame's top, false whether the bottom edge is below the frame's bottom.
     */
    private boolean isDrawableRectHightFree(boolean top) {
        boolean ret = false;
        RectF displayRect = getDisplayRect(getDisplayMatrix());
        if (displayRect != null) {
            if (top) {
                if (displayRect.top < getTopBottomGap()) {
                    ret = true;
                }
            } else {
                if (displayRect.bottom > mFrameHeight + getTopBottomGap()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Horizontal counterpart: true tests the left edge against the frame's left, false the right
     * edge against the frame's right.
     */
    private boolean isDrawableRectWidthFree(boolean left) {
        boolean ret = false;
        RectF displayRect = getDisplayRect(getDisplayMatrix());
        if (displayRect != null) {
            if (left) {
                if (displayRect.left < getLeftRightGap()) {
                    ret = true;
                }
            } else {
                if (displayRect.right > mFrameWidth + getLeftRightGap()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 获取图片回弹坐标参数，原始x, 原始y, dx, dy；无需回弹时返回null
     */
    private int[] isNeedBounceBack() {
        RectF displayRect = getDisplayRect(getDisplayMatrix());
        if (displayRect == null) {
            return null; // 不需要回弹
        }
        // Uses the same rules as checkMatrixBounds but returns the offset instead of moving.
        // Example: frame 320 tall, gap 140, image 200 tall at top 150 gives deltaY 50, which puts
        // its top at 200, centred in the frame.
        final float height = displayRect.height(), width = displayRect.width();

        float deltaX = 0, deltaY = 0;
        // 竖向回弹距离计算
        if (height <= mFrameHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -displayRect.top;
                    break;
                case FIT_END:
                    deltaY = mFrameHeight - height - displayRect.top;
                    break;
                default:
                    deltaY = (mFrameHeight - height) / 2 - displayRect.top + getTopBottomGap();
                    break;
            }
        } else if (displayRect.top > getTopBottomGap()) {
            // Example: gap 140 and top 160 give -20. An image taller than the frame cannot have
            // both edges inside it, so at most one of these branches applies.
            deltaY = -displayRect.top + getTopBottomGap();
        } else if (displayRect.bottom < getTopBottomGap() + mFrameHeight) {
            deltaY = mFrameHeight + getTopBottomGap() - displayRect.bottom;
        }

        // 横向回弹距离计算
        if (width <= mFrameWidth) {
            switch (mScaleType) {
                case FIT_START:
                    deltaX = -displayRect.left;
                    break;
                case FIT_END:
                    deltaX = mFrameWidth - width - displayRect.left;
                    break;
                default:
                    deltaX = (mFrameWidth - width) / 2 - displayRect.left + getLeftRightGap();
                    break;
            }
        } else if (displayRect.left > getLeftRightGap()) {
            deltaX = -displayRect.left + getLeftRightGap();
        } else if (displayRect.right < getLeftRightGap() + mFrameWidth) {
            deltaX = mFrameWidth + getLeftRightGap() - displayRect.right;
        }
        // The deltas are truncated to int for the Scroller, so an offset under one pixel yields a
        // zero-length scroll.
        if (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0) {
            return null;
        } else {
            return new int[]{(int) displayRect.left, (int) displayRect.top, (int) deltaX, (int) deltaY};
        }
    }

    private void fling(int viewWidth, int viewHeight, int velocityX,
                       int velocityY) {
        final int cropperWidth = getFrameWidth(); // 获取实际区域
        final int cropperHeight = getFrameHeight();
        // 移动
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        Log.d(LOG_TAG, rect.toString());

        final int startX = Math.round(rect.left);
        int minX, maxX, minY, maxY;

        if (cropperWidth < rect.width()) {
            minX = getLeftRightGap();
            maxX = Math.round(rect.width() - cropperWidth) - getLeftRightGap();
        } else {
            minX = maxX = startX;
        }

        final int startY = Math.round(rect.top);
        if (cropperHeight < rect.height()) {
            minY = getTopBottomGap();
            maxY = Math.round(rect.height() - cropperHeight) - getTopBottomGap();
        } else {
            minY = maxY = startY;
        }

        // 回弹
        mCurBounceX = startX;
        mCurBounceY = startY;

        // If we actually can move, fling the scroller
        if (startX != maxX || startY != maxY) {
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            PhotoCropView.this.invalidate();
        }
    }

    /**
     * 更新基准矩阵和范围
     */
    public final void update() {
        // mSuppMatrix is checked because the ImageView constructor can call the overridden
        // setImageDrawable or setScaleType before this class's field initializers have run.
        // Without a drawable nothing changes.
        if (null != getDrawable() && null != mSuppMatrix) {
            if (mZoomEnabled) {
                updateBaseMatrix(getDrawable());
            } else {
                resetMatrix();
            }
        }
    }

    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    /**
     * matrix边界检测
     * 如果出现边界则跳回边界
     */
    private void checkMatrixBounds() {
        final RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect == null || getDrawable() == null) {
            return;
        }

        // Both axes follow one pattern. An image no larger than the frame is placed by scale type:
        // FIT_START moves its edge to view coordinate 0, FIT_END puts its far edge at the frame
        // size from the view origin, neither adding the gap, and other types centre it in the
        // frame. A larger image has any edge that has crossed into the frame pulled back to the
        // frame edge. Only translation is posted, and the change shows once the display matrix is
        // next handed to the view.
        final float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;
        // 竖向回弹距离计算
        if (height <= mFrameHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = mFrameHeight - height - rect.top;
                    break;
                default:
                    deltaY = (mFrameHeight - height) / 2 - rect.top + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            deltaY = -rect.top + getTopBottomGap();
        } else if (rect.bottom < getTopBottomGap() + mFrameHeight) {
            deltaY = mFrameHeight + getTopBottomGap() - rect.bottom;
        }

        // 横向回弹距离计算
        if (width <= mFrameWidth) {
            switch (mScaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = mFrameWidth - width - rect.left;
                    break;
                default:
                    deltaX = (mFrameWidth - width) / 2 - rect.left + getLeftRightGap();
                    break;
            }
        } else if (rect.left > getLeftRightGap()) {
            deltaX = -rect.left + getLeftRightGap();
        } else if (rect.right < getLeftRightGap() + mFrameWidth) {
            deltaX = mFrameWidth + getLeftRightGap() - rect.right;
        }
        // 移动过去
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 获取显示区域界限
     *
     * @param matrix
     * @return 没有图片时返回null
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (null != d) {
            // The intrinsic size is mapped, so the rect is where the whole image lands in view
            // pixels.
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            matrix.mapRect(mDisplayRect);

            return mDisplayRect;
        }

        return null;
    }

    /**
     * 获取数组的值
     *
     * @param matrix
     * @param whichValue
     * @return
     */
    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    /**
     * Resets the supplementary Matrix, and then displays the contents
     */
    private void resetMatrix() {
        // Drops the user's pan and zoom so the display matrix equals the base matrix.
        mSuppMatrix.reset();
        setImageViewMatrix(getDisplayMatrix());
        checkMatrixBounds();
    }

    /**
     * 将矩阵设置给ImageView
     *
     * @param matrix
     */
    private void setImageViewMatrix(Matrix matrix) {
        // 设置给ImageView
        setImageMatrix(matrix);

        // 回调通知
        if (null != mMatrixChangeListener) {
            // The listener gets the shared mDisplayRect, mapped with the matrix just applied.
            RectF displayRect = getDisplayRect(matrix);
            if (null != displayRect) {
                mMatrixChangeListener.onMatrixChanged(displayRect);
            }
        }
    }

    /**
     * 生成图片基准矩阵
     *
     * @param drawable
     */
    private void updateBaseMatrix(Drawable drawable) {
        // The fit types size the image against the frame, not the view. Only CENTER_CROP centres
        // in the whole view here, and FIT_CENTER is shifted into the frame afterwards by
        // adjustBaseMatrixBounds.
        final float cropperWidth = getFrameWidth();
        final float cropperHeight = getFrameHeight();
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();

        Log.d(LOG_TAG, "cropper: " + cropperWidth + " " + cropperHeight);
        Log.d(LOG_TAG, "drawble: " + drawableWidth + " " + drawableHeight);

        // 重置
        mBaseMatrix.reset();

        // 比例计算
        final float widthScale = cropperWidth / drawableWidth;
        final float heightScale = cropperHeight / drawableHeight;
        if (mScaleType == ScaleType.CENTER) {
            // Keeps the intrinsic size and centres it in a frame-sized box at the view's origin,
            // without the gaps.
            mBaseMatrix.postTranslate((cropperWidth - drawableWidth) / 2F, (cropperHeight - drawableHeight) / 2F);

        } else if (mScaleType == ScaleType.CENTER_CROP) {
            // Fills the frame: a 640x480 drawable and a 320x320 frame give scale max(0.5, 0.667) =
            // 0.667, about 427x320; in a 400x600 view dx is about -13.3 and dy 140, so the image
            // height matches the frame exactly.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);

            // 居中
            float dx = (getWidth() - drawableWidth * scale) / 2F;
            float dy = (getHeight() - drawableHeight * scale) / 2F;
            mBaseMatrix.postTranslate(dx, dy);

        } else if (mScaleType == ScaleType.CENTER_INSIDE) {
            // Never enlarges, because the scale is capped at 1.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);

            float dx = (cropperWidth - drawableWidth * scale) / 2F;
            float dy = (cropperHeight - drawableHeight * scale) / 2F;

            mBaseMatrix.postTranslate(dx, dy);

        } else {
            RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF mTempDst = new RectF(0, 0, cropperWidth, cropperHeight);

            switch (mScaleType) {
                case FIT_CENTER:
                    // Example: 640x480 into a 320x320 frame maps to 320x240 at top 40; in a
                    // 400x600 view adjustBaseMatrixBounds then adds 40 across and 140 down, which
                    // centres it in the frame at (40, 180).
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);

                    // 边界校检
                    adjustBaseMatrixBounds();
                    break;
                case FIT_START:
                    // FIT_START, FIT_END and FIT_XY get no gap offset in the base matrix; the
                    // checkMatrixBounds call in resetMatrix adjusts the supplementary matrix
                    // instead.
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

        // Every path ends by clearing the user's pan and zoom.
        resetMatrix();
    }

    /**
     * 对基准矩阵做边界检测，使图片对齐到框内
     */
    private void adjustBaseMatrixBounds() {
        final RectF rect = getDisplayRect(mBaseMatrix);
        if (rect == null || getDrawable() == null) {
            return;
        }

        // Same clamping rules as checkMatrixBounds, applied to the base matrix alone so the
        // supplementary matrix can start from identity.
        final float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;
        // 竖向回弹距离计算
        if (height <= mFrameHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = mFrameHeight - height - rect.top;
                    break;
                default:
                    deltaY = (mFrameHeight - height) / 2 - rect.top + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            deltaY = -rect.top + getTopBottomGap();
        } else if (rect.bottom < getTopBottomGap() + mFrameHeight) {
            deltaY = mFrameHeight + getTopBottomGap() - rect.bottom;
        }

        // 横向回弹距离计算
        if (width <= mFrameWidth) {
            switch (mScaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = mFrameWidth - width - rect.left;
                    break;
                default:
                    deltaX = (mFrameWidth - width) / 2 - rect.left + getLeftRightGap();
                    break;
            }
        } else if (rect.left > getLeftRightGap()) {
            deltaX = -rect.left + getLeftRightGap();
        } else if (rect.right < getLeftRightGap() + mFrameWidth) {
            deltaX = mFrameWidth + getLeftRightGap() - rect.right;
        }
        Log.d(LOG_TAG, "adjust base matrix: " + deltaX + " " + deltaY);
        mBaseMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 获取一个矩阵，将原始图片的矩阵居中缩放
     */
    private Matrix getDisplayMatriy(int parentWidth, int parentHeight, int originalDrawableWidth, int originalDrawableHeight) {
        // Builds a new matrix that fits the drawable centred in a parentWidth x parentHeight box
        // with no gaps; the view's own matrices are untouched.
        Matrix matrix = new Matrix();

        RectF mTempSrc = new RectF(0, 0, originalDrawableWidth, originalDrawableHeight);
        RectF mTempDst = new RectF(0, 0, parentWidth, parentHeight);

        matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);

        RectF rect = new RectF();
        rect.set(0, 0, originalDrawableWidth, originalDrawableHeight);
        matrix.mapRect(rect); // 更新rect

        final float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;
        // 竖向回弹距离计算
        if (height <= parentHeight) {
            deltaY = (parentHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < parentHeight) {
            deltaY = parentHeight - rect.bottom;
        }

        // 横向回弹距离计算
        if (width <= parentWidth) {
            deltaX = (parentWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < parentWidth) {
            deltaX = parentWidth - rect.right;
        }


        matrix.postTranslate(deltaX, deltaY);

        return matrix;
    }

    /**
     * 是否允许缩放
     * Whether the ImageView's drawable can be zoomed
     */
    public boolean canZoom() {
        return mZoomEnabled;
    }

    /**
     * Returns the Display Rectangle of the currently displayed Drawable. The
     * Rectangle gives the Drawables bounds and height/width.
     *
     * @return RectF - Rectangle of the Drawable's Bounds
     */
    public RectF getDisplayRect() {
        // Clamps mSuppMatrix first, so reading the rect can move the image, though the clamped
        // matrix is not passed to the view here. The result is the shared mDisplayRect, or null
        // when there is no drawable.
        checkMatrixBounds();
        return getDisplayRect(getDisplayMatrix());
    }

    /**
     * Returns the current scale value
     *
     * @return float - current scale value
     */
    public float getScale() {
        // Only the supplementary scale, so 1.0 is the base fit whatever the drawable's size.
        // MSCALE_X equals the scale only while no rotation or skew is applied, which nothing here
        // adds.
        return getValue(mSuppMatrix, Matrix.MSCALE_X);
    }

    /**
     * Set the MinZoom level.
     *
     * @param minScale
     */
    public void setMinScale(float minScale) {
        // Each setter checks against the current other two values, so raising all three means
        // setting max first: from 1, 1.75, 3, setMidScale(4) throws, while setMaxScale(5) followed
        // by setMidScale(4) succeeds.
        checkZoomLevels(minScale, mMidScale, mMaxScale);
        mMinScale = minScale;
    }

    /**
     * Set the MidZoom level.
     *
     * @param midScale
     */
    public void setMidScale(float midScale) {
        checkZoomLevels(mMinScale, midScale, mMaxScale);
        mMidScale = midScale;
    }

    /**
     * Set the MaxZoom level.
     *
     * @param maxScale
     */
    public void setMaxScale(float maxScale) {
        checkZoomLevels(mMinScale, mMidScale, maxScale);
        mMaxScale = maxScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // update() runs after super so the base matrix is built for the new drawable; this also
        // clears the user's pan and zoom.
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

    /**
     * Register a callback to be invoked when the Matrix has been changed for
     * this View. An example would be the用户缩放该视图
     *
     * @param listener - Listener to be registered.
     */
    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    /**
     * Register a callback to be invoked when the Photo is long-pressed.
     *
     * @param listener - Listener to be registered
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Stored only and not passed to View, so the framework's long click does not fire it; the
        // GestureDetector's onLongPress set up in init() does.
        this.mLongClickListener = listener;
    }

    /**
     * Register a callback to be invoked when the Photo displayed by this view
     * is tapped with a single tap.
     *
     * @param listener - Listener to be registered.
     */
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.mPhotoTapListener = listener;
    }

    /**
     * Register a callback to be invoked when the View is tapped with a single
     * tap.
     *
     * @param listener - Listener to be registered.
     */
    public void setOnViewTapListener(OnViewTapListener listener) {
        this.mViewTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is refused because the superclass already runs in MATRIX mode and this view
        // applies the chosen type itself.
        if (scaleType == null || ScaleType.MATRIX == scaleType) {
            throw new IllegalArgumentException(scaleType + " is not supported in PhotoCropView");
        }

        // Setting the same type again does nothing, so the user's transform is kept.
        if (scaleType != mScaleType) {
            this.mScaleType = scaleType;

            update();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * Allows you to enable/disable the zoom functionality on the ImageView.
     *
     * @param zoomable - Whether the zoom functionality is enabled.
     */
    public void setZoomable(boolean zoomable) {
        // Turning zoom off clears the user's transform through update() and leaves the base matrix
        // as it was built.
        mZoomEnabled = zoomable;
        update();
    }

    /**
     * Zooms to the specified scale, around the focal point given.
     *
     * @param scale  - Scale to zoom to
     * @param focalX - X Focus Point
     * @param focalY - Y Focus Point
     */
    public void zoomTo(float scale, float focalX, float focalY) {
        // Starts from the current supplementary scale; the runnable's first step runs on a later
        // pass of the UI thread.
        post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    /**
     * Requires strict order min < mid < max, so equal values throw.
     */
    private void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("MinZoom should be less than MidZoom");
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("MidZoom should be less than MaxZoom");
        }
    }

    /**
     * A zero frame width gives 0, matching getFrameWidth's whole-view fallback; a frame wider than
     * the view gives a negative gap.
     */
    public int getLeftRightGap() {
        return mFrameWidth == 0 ? 0 : ((getWidth() - mFrameWidth) / 2); // TODO: 和padding结合
    }

    public int getTopBottomGap() {
        return mFrameHeight == 0 ? 0 : ((getHeight() - mFrameHeight) / 2); // TODO: 和padding结合
    }


    /**
     * Zooms the supplementary matrix by a fixed factor per animation frame until it reaches or
     * passes the target, then scales once more by target/current to land exactly. From 1.0 to
     * 1.75: 1.07^8 ≈ 1.718 continues, 1.07^9 ≈ 1.838 stops, and the correction 1.75/1.838 ≈ 0.952
     * ends at 1.75.
     */
    private class AnimatedZoomRunnable implements Runnable {

        // These are 'postScale' values, means they're compounded each iteration
        static final float ANIMATION_SCALE_PER_ITERATION_IN = 1.07f;
        static final float ANIMATION_SCALE_PER_ITERATION_OUT = 0.93f;

        private final float mFocalX, mFocalY;
        private final float mTargetZoom;
        private final float mDeltaScale;

        public AnimatedZoomRunnable(final float currentZoom, final float targetZoom, final float focalX, final float focalY) {
            mTargetZoom = targetZoom;
            mFocalX = focalX;
            mFocalY = focalY;

            // Equal zooms count as zooming out: one 0.93 step, then the correction back up.
            if (currentZoom < targetZoom) {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_IN;
            } else {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_OUT;
            }
        }

        @Override
        public void run() {
            // After detach it stops without a final correction, leaving the zoom where the last
            // step put it.
            if (mIsViewAlive) {
                mSuppMatrix.postScale(mDeltaScale, mDeltaScale, mFocalX, mFocalY);
                checkMatrixBounds();
                setImageViewMatrix(getDisplayMatrix());

                final float currentScale = getScale();

                if ((mDeltaScale > 1f && currentScale < mTargetZoom) || (mDeltaScale < 1f && mTargetZoom < currentScale)) {
                    // We haven't hit our target scale yet, so post ourselves again
                    com.bellaza.infashion.lib.component.cropper.Compat.postOnAnimation(PhotoCropView.this, this);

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
    }

    private class FlingRunnable implements Runnable {

        private final com.bellaza.infashion.lib.component.cropper.ScrollerProxy mScroller;
        private int mCurrentX, mCurrentY;

        public FlingRunnable(Context context) {
            mScroller = com.bellaza.infashion.lib.component.cropper.ScrollerProxy.getScroller(context);
        }

        public void cancelFling() {
            mScroller.forceFinished(true);
        }

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            final RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }
            Log.d(LOG_TAG, rect.toString());

            // Positions are scroll offsets, the negated image left and top, so the image moves
            // opposite to the scroller. With gap 40, image width 640 and frame 320, x runs from
            // -40, which puts the image's left at view x 40, to 280, which puts its right at view
            // x 360, the frame's right edge.
            final int startX = Math.round(-rect.left);
            final int minX, maxX, minY, maxY;

            if (viewWidth < rect.width()) {
                minX = -getLeftRightGap();
                maxX = Math.round(rect.width() - viewWidth) - getLeftRightGap();
            } else {
                minX = maxX = startX;
            }

            final int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = -getTopBottomGap();
                maxY = Math.round(rect.height() - viewHeight) - getTopBottomGap();
            } else {
                minY = maxY = startY;
            }

            mCurrentX = startX;
            mCurrentY = startY;

            // If we actually can move, fling the scroller
            if (minX != maxX || minY != maxY) {
                // If neither axis has room to move, no fling starts.
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // Each frame applies only the change since the last position and reposts itself, until
            // the scroller finishes, the view detaches, or cancelFling forces it to finish. No
            // bounds check runs here; the fling limits alone keep the image over the frame.
            if (mIsViewAlive && mScroller.computeScrollOffset()) {

                final int newX = mScroller.getCurrX();
                final int newY = mScroller.getCurrY();

                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                setImageViewMatrix(getDisplayMatrix());

                mCurrentX = newX;
                mCurrentY = newY;

                // Post On animation
                com.bellaza.infashion.lib.component.cropper.Compat.postOnAnimation(PhotoCropView.this, this);
            }
        }
    }


    /**
     * onSingleTapConfirmed passes x and y as fractions from 0 to 1 of the displayed image's size,
     * 0.5 at its centre, and calls this only when the tap lands inside the image.
     */
    public interface OnPhotoTapListener {

        /**
         * A callback to receive where the user taps on a photo. You will only receive a callback if
         * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
         *
         * @param view - View the user tapped.
         * @param x    - where the user tapped from the left of the Drawable, as percentage of the
         *             Drawable width.
         * @param y    - where the user tapped from the top of the Drawable, as percentage of the
         *             Drawable height.
         */
        public void onPhotoTap(View view, float x, float y);
    }

    /**
     * Called only when no photo-tap listener is set, or when the tap falls outside the displayed
     * image.
     */
    public interface OnViewTapListener {

        /**
         * A callback to receive where the user taps on a ImageView. You will receive a callback if
         * the user taps anywhere on the view, tapping on 'whitespace' will not be ignored.
         *
         * @param view - View the user tapped.
         * @param x    - where the user tapped from the left of the View.
         * @param y    - where the user tapped from the top of the View.
         */
        public void onViewTap(View view, float x, float y);
    }

    /**
     * Called from setImageViewMatrix with the shared mDisplayRect, which later calls overwrite;
     * copy it to keep a value.
     */
    public interface OnMatrixChangedListener {

        /**
         * Callback for when the Matrix displaying the Drawable has changed. This could be because
         * the view has been panned, zoomed, etc.
         *
         * @param rect - Rectangle displaying the Drawable's new bounds.
         */
        public void onMatrixChanged(RectF rect);
    }

}
