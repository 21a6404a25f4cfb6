/*
 * Shows an image behind a fixed crop frame centred in the view and lets the user pan, pinch-zoom
 * and double-tap-zoom it, pulling the image back so it fills the frame wherever it is large enough
 * to. The drawn transform is mBaseMatrix, which fits the drawable to the frame size according to
 * mScaleType, followed by mSuppMatrix, which holds the user's zoom and pan; each change reaches
 * the ImageView through setImageViewMatrix. Touch events first pass through onTouch's own edge
 * checks and then reach a GestureDetector and a VersionedGestureDetector, whose callbacks onDrag,
 * onScale, onFling and onDoubleTap change mSuppMatrix. A drag that pushes an image edge into the
 * frame lets the image overshoot, and on finger-up a Scroller driven by computeScroll slides it
 * back. Callers read the crop through getCropperMatrix or getCropperRectForDrawable, both relative
 * to the frame's top-left corner.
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

import com.bellaza.infashion.lib.component.cropper.CropperUtils;
import com.bellaza.infashion.lib.component.cropper.VersionedGestureDetector;

import java.util.Arrays;

/**
 * 处理裁剪和拖动背景图的类，带裁剪框和回弹动画
 */
public class PhotoCropViewCropCenter extends ImageView implements GestureDetector.OnDoubleTapListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, VersionedGestureDetector.OnGestureListener {

    static final boolean DEBUG_GESTURE = false;

    public final static float DEFAULT_MAX_SCALE = 3.0f; // 最大缩放
    /**
     * Middle step of the double-tap cycle. Like the other two limits, it is compared with
     * getScale(), which reads mSuppMatrix alone, so 1.0 means the base fit with no user zoom.
     */
    public final static float DEFAULT_MID_SCALE = 1.75f;
    public final static float DEFAULT_MIN_SCALE = 1.0f; // 最小缩放

    private final String LOG_TAG = "PhotoCropViewCropCenter";
    /**
     * Cleared on detach and set on attach. The zoom and fling runnables check it before each step,
     * so a detached view stops animating at its next frame.
     */
    private boolean mIsViewAlive = true;
    private final int DEFAULT_FRAME_STROKE_WIDTH = 2; // PX
    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    /**
     * Edges from the last layout that rebuilt the matrices. onGlobalLayout compares them with the
     * current edges so that it rebuilds only after a real size or position change.
     */
    private int mIvLeft; // 控件的左上右下边
    private int mIvTop;
    private int mIvRight;
    private int mIvBottom;
    /**
     * Fits the drawable to the frame for the chosen mScaleType. It is rebuilt only by
     * updateBaseMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Scratch result of base times supp. getDisplayMatrix overwrites it on every call, and
     * getCropperMatrix returns this same object after shifting it, so a later getDisplayMatrix
     * call also changes a matrix a caller still holds.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * User zoom and pan, applied after mBaseMatrix. Drag, scale, fling, bounce and the zoom
     * animation all post-concatenate onto it, and resetMatrix clears it.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Shared output of getDisplayRect(Matrix). Every call overwrites it, so a caller that keeps
     * the rect across another call sees it change.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch buffer for getValue, so reading one matrix entry allocates nothing.
     */
    private final float[] mMatrixValues = new float[9];
    /**
     * Layout mode used to build mBaseMatrix. The ImageView itself always runs in MATRIX mode.
     */
    private ScaleType mScaleType;
    /**
     * Set during a move when the drag would pull an image edge inside the frame. While it is set,
     * onDrag stops clamping so the image can overshoot, and ACTION_UP then starts the bounce-back.
     * Only ACTION_DOWN clears it.
     */
    private boolean mIsNeedCheckBounce = false;
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnLongClickListener mLongClickListener;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private OnDoActionListener mOndoActionListener;
    /**
     * A value of 0 means "use the whole view" in getFrameWidth/getFrameHeight and gives a gap of 0
     * in getLeftRightGap/getTopBottomGap.
     */
    private int mFrameWidth; // 边框宽，高
    private int mFrameHeight;
    private int mFrameStrokeWidth; // 边框线宽
    private Paint mFramePaint;
    /**
     * Kept as a string and parsed again by Color.parseColor in every onDraw, so a colour string
     * that cannot be parsed makes drawing throw IllegalArgumentException.
     */
    private String mFrameColor;
    /**
     * A wide translucent stroke drawn around the frame to darken everything outside it. onDraw
     * recomputes its width each pass.
     */
    private Paint mFrameMaskPaint;
    /**
     * Fills the frame area before the image is drawn, so transparent parts of the image show white
     * inside the frame.
     */
    private Paint mFrameBackgroundPaint;
    private VersionedGestureDetector mScaleDragDetector;
    private GestureDetector mGestureDetector;
    /**
     * Position of the last ACTION_DOWN. xDiff and yDiff in ACTION_MOVE are measured from here to
     * test against the touch slop.
     */
    private int mLastMotionX;
    private int mLastMotionY;
    /**
     * Drives only the finger-up bounce-back through computeScroll. Flings use the separate
     * scroller inside FlingRunnable.
     */
    private Scroller mScroller;
    /**
     * Last scroller position already applied. computeScroll turns the scroller's absolute
     * positions into step translations by subtracting these.
     */
    private int mCurBounceX;
    private int mCurBounceY;
    /**
     * Distance in pixels, converted from 10 dp, that a move must travel from the down point along
     * its main axis before the edge checks in onTouch run.
     */
    private int mDefaultTouchSlop;
    /**
     * Position of the previous touch event. Its difference from the current event gives the
     * direction of this move step.
     */
    private float mRecentMotionX;
    private float mRecentMotionY;
    /**
     * When false, onTouch ignores all events, onGlobalLayout does nothing, and update only resets
     * mSuppMatrix.
     */
    private boolean mZoomEnabled;
    private ViewTreeObserver mViewTreeObserver;
    /**
     * The fling in progress, kept so that a new ACTION_DOWN or a detach can stop it.
     */
    private FlingRunnable mCurrentFlingRunnable;
    private final static float FLEXIBLE_RADIO = 0.5f; // 拖动阻尼系数：手指横向滑动距离2X长像素，图片横向滑动X长像素

    public PhotoCropViewCropCenter(Context context) {
        this(context, null);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoCropViewCropCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly because the overridden setScaleType rejects MATRIX. The
        // ImageView must stay in MATRIX mode for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        // A scale type from the layout was stored by the ImageView constructor; FIT_CENTER is
        // only the default.
        if (null == mScaleType) {
            mScaleType = ScaleType.FIT_CENTER;
        }

        // 裁剪框
        mFrameWidth = 320;
        mFrameHeight = 320;
        mFrameStrokeWidth = DEFAULT_FRAME_STROKE_WIDTH;
        // The frame defaults to 320 x 320 px with a 2 px border until setFrameSize replaces them.
        mFrameColor = "#FFE7513D";

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mFrameStrokeWidth);
        mFramePaint.setColor(Color.parseColor(mFrameColor));

        mFrameMaskPaint = new Paint();
        mFrameMaskPaint.setAntiAlias(true);
        mFrameMaskPaint.setStyle(Paint.Style.STROKE);
        // Placeholder width only; onDraw sets the real mask width on each pass.
        mFrameMaskPaint.setStrokeWidth(20);
        mFrameMaskPaint.setColor(Color.parseColor("#80000000"));

        mFrameBackgroundPaint = new Paint();
        mFrameBackgroundPaint.setAntiAlias(true);
        mFrameBackgroundPaint.setStyle(Paint.Style.FILL);
        mFrameBackgroundPaint.setColor(Color.WHITE);

        // init runs after the paints and frame size are set. Through setZoomable it calls update,
        // which may already lay the image out against this default frame.
        init();
    }

    /**
     * Changes the frame and then rebuilds both matrices through update, so any user zoom and pan
     * are lost. borderColor must be a string that Color.parseColor accepts, since onDraw parses
     * it.
     */
    public void setFrameSize(int frameWidth, int frameHeight, int frameBorderWidth, String borderColor) {
        Log.d(LOG_TAG, "setFrameSize: " + frameWidth + " " + frameHeight + "  strokeWidth: " + frameBorderWidth);
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
        mFrameStrokeWidth = frameBorderWidth;
        mFrameColor = borderColor;
        update();
        invalidate();
    }

    /**
     * Recomputes the shared mDrawMatrix as base followed by supp. Callers must not keep the
     * returned object across another call.
     */
    public Matrix getDisplayMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    public int getFrameWidth() {
        // When no frame size is set, the whole view acts as the frame.
        return mFrameWidth == 0 ? getWidth() : mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight == 0 ? getHeight() : mFrameHeight;
    }

    /**
     * Maps drawable pixels to coordinates whose origin is the frame's top-left corner. Example:
     * with a 200 px left gap, a drawable point shown at view x = 250 maps to 50.
     */
    public Matrix getCropperMatrix() {
        Matrix matrix = getDisplayMatrix(); // 获取显示的矩阵
        // This shifts the shared mDrawMatrix in place, so the returned matrix is valid only until
        // the next getDisplayMatrix call.
        matrix.postTranslate(-getLeftRightGap(), -getTopBottomGap()); // 左右上下的空间
        return matrix;
    }

    /**
     * Gives the frame's position in scaled display pixels, measured from the displayed image's
     * top-left corner. Example: gaps of 200/480 and a display rect at (150, 400) give left 50, top
     * 80, and a right edge at 50 + frame width. getDisplayRect() clamps mSuppMatrix first.
     */
    public RectF getCropperRectForDrawable() {
        RectF displayRect = getDisplayRect();
        RectF rect = new RectF();
        rect.left = getLeftRightGap() - displayRect.left;
        rect.top = getTopBottomGap() - displayRect.top;
        // Uses mFrameWidth/mFrameHeight directly, not getFrameWidth, so a zero frame size gives an
        // empty rect.
        rect.right = rect.left + mFrameWidth;
        rect.bottom = rect.top + mFrameHeight;
        return rect;
    }

    /**
     * Reads the X scale of the full base × supp transform, unlike getScale, which reads the user
     * zoom alone.
     */
    public float getDisplayScale() {
        return getValue(getDisplayMatrix(), Matrix.MSCALE_X);
    }

    public void setOnDoActionListener(OnDoActionListener listener) {
        mOndoActionListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only once the view has a size. The order of the steps is frame background, then
        // the image, then the frame border, then the outer mask.
        int imgWidth = getWidth();
        int imgHeight = getHeight();
        Log.d(LOG_TAG, "imgWidth: " + imgWidth + "  imgHeight: " + imgHeight);
        if (imgWidth != 0 && imgHeight != 0) {
            // Offsets centre the frame in the view, and odd remainders are rounded down as in
            // getLeftRightGap(). Example: 721 - 320 = 401 gives a 200 px offset.
            int offsetX = getLeftRightGap(); // 边框左右偏移
            int offsetY = getTopBottomGap();
            // frame, left, top, right, bottom
            mFramePaint.setStrokeWidth(mFrameStrokeWidth);
            mFramePaint.setColor(Color.parseColor(mFrameColor));
            // Insets the border by half its stroke width, rounded up, because Android centres a
            // stroke on its path. Example: a 2 px stroke moves each edge 1 px inward, and a 3 px
            // stroke moves it 2 px, so the whole line stays inside the frame.
            int l = offsetX + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth)
                    / 2;
            int t = offsetY + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth)
                    / 2;
            int r = mFrameWidth
                    + offsetX
                    - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth)
                    / 2;
            int b = mFrameHeight
                    + offsetY
                    - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth + 1 : mFrameStrokeWidth)
                    / 2;
            Log.d(LOG_TAG, l + "  " + t + "  " + r + "  " + b);
            // Drawn before super.onDraw so the image covers it. The border is drawn after the
            // image so it stays on top.
            canvas.drawRect(new RectF(l, t, r, b), mFrameBackgroundPaint); // 画框背景
            super.onDraw(canvas); // 绘制图片
            canvas.drawRect(new RectF(l, t, r, b), mFramePaint); // 画框边
            boolean isOddNumber = isOddNumber(imgHeight - mFrameHeight);
            Log.d(LOG_TAG, "Odd-even: " + (isOddNumber ? "odd" : "even"));
            // get mask's width
            int maskWidth = (offsetX > offsetY ? offsetX : offsetY);
            Log.d(LOG_TAG, "frame mask: " + offsetX + "  " + offsetY);
            Log.d(LOG_TAG, "mask width: " + maskWidth);
            // The mask stroke is as wide as the larger gap, plus 1 or 2 px. Example: a 720 x 1280
            // view with a 320 frame gives offsets 200/480, so the stroke is 481 px for an even
            // border.
            mFrameMaskPaint.setStrokeWidth(maskWidth + (isOddNumber(mFrameStrokeWidth) ? 2 : 1));
            // Places the mask rect half a mask width outside the frame so that the inner edge of
            // the stroke meets the frame edge. Example: l = 200 − 240 = −40, and the stroke then
            // spans about −280 to 200, covering everything left of the frame.
            l = offsetX - (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) / 2;
            t = offsetY - (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) / 2;
            r = mFrameWidth + (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) + l;
            b = mFrameHeight + (isOddNumber(maskWidth) ? maskWidth + 1 : maskWidth) + t;
            Log.d(LOG_TAG, "l " + l + " t " + t + " r " + r + " b " + b);
            canvas.drawRect(new RectF(l, t, r, b), mFrameMaskPaint);
        }
    }

    /**
     * Also true for negative odd numbers, since their remainder is −1.
     */
    private boolean isOddNumber(int number) {
        return number % 2 != 0;
    }

    private void init() {
        // The view listens to its own touches. The global layout listener rebuilds the matrices
        // once the view has real bounds.
        setOnTouchListener(this);
        mViewTreeObserver = getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(this);
        // Both detectors are skipped in the layout editor. setZoomable(true) sits in the same
        // block, so zoom stays disabled there and onTouch handles nothing.
        if (!isInEditMode()) {
            mScaleDragDetector = VersionedGestureDetector.newInstance(getContext(), this);
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                public void onLongPress(MotionEvent e) {
                    if (null != mLongClickListener) {
                        mLongClickListener.onLongClick(PhotoCropViewCropCenter.this);
                    }
                }
            });
            mGestureDetector.setOnDoubleTapListener(this); // 双击处理（按比例缩放）
            // Turns on touch handling and runs update, which lays out any drawable already set.
            setZoomable(true);
        }
        // The decelerate interpolator makes the bounce-back slow down as it reaches the frame
        // edge.
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        // 10 dp is converted to pixels with CropperUtils.dip2px, so the slop has the same physical
        // size on every screen density.
        mDefaultTouchSlop = CropperUtils.dip2px(getContext(), 10);
        Log.d(LOG_TAG, "default touch slop: " + mDefaultTouchSlop);
    }

    /**
     * Clears the zoom limits and all matrices but does not pass anything to setImageMatrix. The
     * image on screen keeps its old matrix until a later call applies one.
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
     * Called on detach. It stops the layout callback and an active fling and drops the matrix and
     * tap listeners; the long-click and drag-action listeners stay set. onAttachedToWindow
     * registers the layout listener again, but the listeners cleared here stay null until they are
     * set again.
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
     * Layout can change the view size and therefore the frame gaps, so after a real change the
     * base matrix and the initial centre-crop zoom are rebuilt. Any user zoom and pan are lost.
     */
    public void onGlobalLayout() {
        if (mZoomEnabled) {
            int top = getTop();
            int right = getRight();
            int bottom = getBottom();
            int left = getLeft();
            Log.d(LOG_TAG, "onGlobalLayout: " + left + " " + top + " " + right + " " + bottom);
            // Layouts that leave the edges unchanged are ignored, so a pass that only redraws
            // keeps the user's pan and zoom.
            if (top != mIvTop || bottom != mIvBottom || left != mIvLeft || right != mIvRight) {
                if (getDrawable() != null) {
                    updateBaseMatrix(getDrawable());
                    setFirstShowCenterCropMode(getDrawable()); // 启始显示效果CenterCrop
                    // Edges are stored only when a drawable exists, so a layout that happened with
                    // no image is redone on the first layout after an image arrives.
                    mIvTop = top;
                    mIvRight = right;
                    mIvBottom = bottom;
                    mIvLeft = left;
                }
            }
        }
    }

    /**
     * Steps the user zoom min → mid → max → min around the tap point. Example with the defaults:
     * scale 1.0 animates to 1.75, 1.75 to 3.0, and 3.0 back to 1.0.
     */
    public boolean onDoubleTap(MotionEvent em) {
        try {
            float scale = getScale();
            // 根据ev的X和Y获取点击图片位置的x和y坐标
            float x = em.getX();
            float y = em.getY();
            if (scale < mMidScale) { // 最小->中，中->最大
                zoomTo(mMidScale, x, y);
            } else if (scale >= mMidScale && scale < mMaxScale) {
                zoomTo(mMaxScale, x, y);
            } else { // 最大->最小
                zoomTo(mMinScale, x, y);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // The double tap counts as handled even when the zoom threw an
        // ArrayIndexOutOfBoundsException, which is caught and dropped.
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        // Wait for the confirmed onDoubleTap() instead
        return false;
    }

    /**
     * Calls the photo listener with the tap as a fraction of the displayed image. The view
     * listener runs only when the photo listener is missing or the tap fell outside the image.
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null != mPhotoTapListener) {
            // The public getDisplayRect() first clamps mSuppMatrix into the frame, so a tap can
            // move the image back inside the frame without passing the matrix to the ImageView.
            final RectF displayRect = getDisplayRect();
            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();
                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // Example: with a display rect from x = 100 to 500, a tap at x = 300 gives
                    // (300 − 100) / 400 = 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    mPhotoTapListener.onPhotoTap(this, xResult, yResult);
                    return true;
                }
            }
        }

        // Gets raw view coordinates. It returns false, so the tap is not reported as consumed.
        if (null != mViewTapListener) {
            mViewTapListener.onViewTap(this, e.getX(), e.getY());
        }
        return false;
    }

    /**
     * Called by the scale/drag detector for each move. It notifies the drag-action listener first
     * and then moves the image.
     */
    public void onDrag(float dx, float dy) {
        if (getDrawable() != null) {
            if (mOndoActionListener != null) {
                mOndoActionListener.onDrag();
            }
            // The image moves half as far as the finger on both axes. Example: a 40 px swipe pans
            // the image 20 px.
            mSuppMatrix.postTranslate(dx * FLEXIBLE_RADIO, 0.5f * dy);
            // Clamping stays on until onTouch detects an edge entering the frame. After that the
            // image may leave the bounds and is pulled back on finger-up.
            if (!mIsNeedCheckBounce) {
                checkMatrixBounds();
            }
            setImageViewMatrix(getDisplayMatrix());
        }
    }

    /**
     * Each fling replaces the stored runnable. The velocity is halved before use, matching the
     * halved drag speed.
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (getDrawable() != null) {
            mCurrentFlingRunnable = new FlingRunnable(getContext());
            // Passes the frame size, not the view size, as the viewport for the fling limits.
            mCurrentFlingRunnable.fling(getFrameWidth(), getFrameHeight(), (int) (velocityX * 0.5f),
                    (int) (0.5f * velocityY));
            post(mCurrentFlingRunnable);
        }
    }

    /**
     * Zooms about the pinch focus and then clamps the image back into the frame.
     */
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (getDrawable() != null) {
            // Zooming in stops once the user zoom reaches mMaxScale, while zooming out is always
            // allowed. The step that crosses the limit is still applied, so the scale can end
            // slightly above max.
            if ((getScale() < mMaxScale || scaleFactor < 1f)) {
                mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                checkMatrixBounds();
                setImageViewMatrix(getDisplayMatrix());
            }
        }
    }

    /**
     * 处理拖动与放大
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        // With zoom disabled the view consumes nothing, and the event goes on to normal View
        // handling.
        if (mZoomEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from taking over the gesture, so drags reach this
                    // view.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // A new touch stops any fling and resets the overshoot flag, so each gesture
                    // starts clamped.
                    cancelFling();
                    mIsNeedCheckBounce = false;
                    mLastMotionX = (int) event.getX();
                    mLastMotionY = (int) event.getY();
                    mRecentMotionX = event.getX();
                    mRecentMotionY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The user zoom fell below the minimum, so it is animated back to mMinScale
                    // around the image centre and the up event is marked handled.
                    if (getScale() < mMinScale) {
                        RectF rect = getDisplayRect();
                        if (null != rect) { // 手指抬起时小于mMinScale，则缩放到mMinScale
                            v.post(new AnimatedZoomRunnable(getScale(), mMinScale, rect.centerX(), rect
                                    .centerY()));
                            handled = true;
                        }
                    } else {
                        handled = false;
                    }

                    // 判断是否需要校正动画
                    if (mIsNeedCheckBounce) {
                        int[] isNeedBounceBack; // null是不需要
                        // isNeedBounceBack returns null when the image already fills the frame
                        // correctly. Otherwise it returns {left, top, dx, dy}.
                        if ((isNeedBounceBack = isNeedBounceBack()) != null) {
                            Log.d(LOG_TAG, "startScroll: " + Arrays.toString(isNeedBounceBack));
                            mCurBounceX = isNeedBounceBack[0];
                            mCurBounceY = isNeedBounceBack[1];
                            // Starts from the rect's integer position so that computeScroll can
                            // apply the change between frames as a translation. The slide takes
                            // 400 ms.
                            mScroller.startScroll(isNeedBounceBack[0], isNeedBounceBack[1], // (x  y)
                                    isNeedBounceBack[2], isNeedBounceBack[3], 400);// (dx  dy)
                            invalidate();
                            // Returns before the event reaches the gesture detectors, so they do
                            // not receive this up event.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance from the down point, used only for the slop and main-axis test.
                    // willloseX and willloseY give the direction since the previous event.
                    int xDiff = (int) Math.abs(mLastMotionX - event.getX());
                    int yDiff = (int) Math.abs(mLastMotionY - event.getY());
                    // 与上次事件相比的位移
                    float willloseX = event.getX() - mRecentMotionX;
                    float willloseY = event.getY() - mRecentMotionY;
                    mRecentMotionX = event.getX();
                    mRecentMotionY = event.getY();
                    Log.d(LOG_TAG, "xDiff: " + xDiff + " yDiff: " + yDiff);
                    // 左右滑动，判断两个方向
                    if (Math.abs(xDiff) > Math.abs(yDiff) && Math.abs(xDiff) > mDefaultTouchSlop) {
                        // A rightward swipe uncovers the image's left side. Overshoot is allowed
                        // once no image is left beyond the frame's left edge, or always when the
                        // image is no wider than the frame.
                        if (willloseX > 0) { // 向右滑
                            if (isDrawableRectWidther()) { // 图片横向距离 > 边框横向距离
                                // isDrawableRectWidthFree(true) is true while image content still
                                // lies left of the frame. Only when none remains does the drag
                                // become an overshoot.
                                if (!isDrawableRectWidthFree(true)) { // 边框左到显示左，无部分未被充满
                                    mIsNeedCheckBounce = true;
                                }
                            } else { // 图片横向距离<=边框距离
                                // An image no wider than the frame cannot fill it across, so any
                                // horizontal swipe is treated as an overshoot.
                                mIsNeedCheckBounce = true;
                            }
                        } else {// 向左滑
                            if (isDrawableRectWidther()) { // 图片横向距离 > 边框横向
                                if (!isDrawableRectWidthFree(false)) { // 边框右到显示右，无部分未被充满
                                    mIsNeedCheckBounce = true;
                                }
                            } else { // 图片横向距离可被包含在边框中
                                mIsNeedCheckBounce = true;
                            }
                        }
                    }
                    // 上下滑动
                    if (Math.abs(yDiff) > Math.abs(xDiff) && Math.abs(yDiff) > mDefaultTouchSlop) {
                        // The vertical checks mirror the horizontal ones, using the top and bottom
                        // of the frame. Only the axis with the larger movement is checked.
                        if (willloseY > 0) { // 向下滑
                            if (isDrawableRectHighter()) { // 图片纵向距离 > 边框纵向距离
                                if (!isDrawableRectHightFree(true)) { // 边框上到显示上与上边框， 无部分未被充满
                                    mIsNeedCheckBounce = true;
                                }
                            } else { // 图片纵向<=边框纵向
                                mIsNeedCheckBounce = true;
                            }
                        } else { // 向上滑
                            if (isDrawableRectHighter()) { // 图片纵向距离 > 边框纵向距离
                                if (!isDrawableRectHightFree(false)) { // 边框下到显示下与下边框， 无部分未被充满
                                    mIsNeedCheckBounce = true;
                                }
                            } else { // 图片纵向<=边框纵向
                                mIsNeedCheckBounce = true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Try the Scale/Drag detector
            if (null != mGestureDetector && mGestureDetector.onTouchEvent(event)) {
                handled = true;
            }
            // The edge checks above run before the detectors, so mIsNeedCheckBounce is already
            // current when the drag detector calls onDrag for this same event.
            if (null != mScaleDragDetector && mScaleDragDetector.onTouchEvent(event)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * if bounce back after touch up, compute scroller
     */
    public void computeScroll() {
        // Called by the View system during drawing. Each frame applies the scroller's change since
        // the last frame and asks for another draw until the scroller is done.
        if (mScroller.computeScrollOffset()) {
            int cx = mScroller.getCurrX();
            int cy = mScroller.getCurrY();
            // Example: a bounce from top 520 with dy −40 goes through positions such as 510, 495
            // and 480, and applies −10, −15, −15 in turn.
            mSuppMatrix.postTranslate(cx - mCurBounceX, cy - mCurBounceY);
            setImageViewMatrix(getDisplayMatrix());
            mCurBounceX = cx;
            mCurBounceY = cy;
            postInvalidate();
        }
    }

    /**
     * 处理惯性滑动动画
     */
    private class FlingRunnable implements Runnable {

        /**
         * Scroller position already applied. It is in negated display coordinates, so run
         * translates by old minus new.
         */
        private int mCurrentX;
        private int mCurrentY;
        private final ScrollerProxy mScroller;

        public FlingRunnable(Context context) {
            // The fling scroller comes from ScrollerProxy.getScroller, separate from the bounce
            // mScroller.
            mScroller = ScrollerProxy.getScroller(context);
        }

        public void cancelFling() {
            mScroller.forceFinished(true);
        }

        /**
         * Sets the scroll limits from the display rect clamped by getDisplayRect(). On an axis
         * where the image is no larger than the frame, min equals max, so that axis stays still.
         */
        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (null != rect) {
                Log.d(LOG_TAG, rect.toString());
                // The scroll position is the negated image origin, so moving the image left raises
                // the scroll value.
                final int startX = Math.round(-rect.left);
                int minX, maxX, minY, maxY;

                // Example: image width 600, frame 320 and gap 200 give a range from −200 to 600 −
                // 320 − 200 = 80.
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
                    // The fling starts only when at least one axis has room to move. Otherwise run
                    // finds no scroll in progress and stops at once.
                    mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                }
            }
        }

        public void run() {
            // Stops quietly once the view is detached. cancelFling also ends the loop, because
            // computeScrollOffset then returns false.
            if (!mIsViewAlive) {
                return;
            }

            if (mScroller.computeScrollOffset()) {

                final int newX = mScroller.getCurrX();
                final int newY = mScroller.getCurrY();

                // Old minus new turns the growth of the negated scroll position into the opposite
                // image translation.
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
     * True when the displayed image is taller than the frame, so it can be panned vertically. It
     * is false when there is no drawable.
     */
    private boolean isDrawableRectHighter() {
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null != rect) {
            return rect.height() > mFrameHeight;
        }
        return false;
    }

    /**
     * True when the displayed image is wider than the frame. It is false when there is no
     * drawable.
     */
    private boolean isDrawableRectWidther() {
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null != rect) {
            return rect.width() > mFrameWidth;
        }
        return false;
    }

    /**
     * 边框上到显示上与上边框， 无部分未被充满；下到显示下 与下边框， 无部分未被充满。
     */
    private boolean isDrawableRectHightFree(boolean isUp) {
        // isUp = true asks whether image content still lies above the frame top (rect.top < top
        // gap); false asks whether content lies below the frame bottom. Example: with a top gap of
        // 480, rect.top 470 counts as free and 480 does not.
        boolean isFree = false;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null != rect) {
            if (isUp) { // 检查上边，Top到frameTop
                if (rect.top < getTopBottomGap()) {
                    isFree = true;
                }
            } else { // 检查下边，Bottom到frameBottom
                if (rect.bottom > getTopBottomGap() + mFrameHeight) {
                    isFree = true;
                }
            }
        }
        return isFree;
    }

    /**
     * 是否显示图的边到边框充满，返回false则需要校正至充满
     */
    private boolean isDrawableRectWidthFree(boolean isLeft) {
        // isLeft = true asks whether image content lies left of the frame's left edge; false asks
        // about the right edge. A false result means a drag that way would uncover part of the
        // frame.
        boolean isFree = false;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null != rect) {
            if (isLeft) { // 检查左边，left to frame left free
                if (rect.left < getLeftRightGap()) {
                    isFree = true;
                }
            } else { // 检查右边，right to frame right free
                if (rect.right > getLeftRightGap() + mFrameWidth) {
                    isFree = true;
                }
            }
        }
        return isFree;
    }

    /**
     * 是否需要校正回弹
     */
    private int[] isNeedBounceBack() {
        // Works out the same correction as checkMatrixBounds but returns it instead of applying
        // it, so ACTION_UP can animate it. The values are truncated to int, so a fractional part
        // of the correction is dropped.
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null == rect) { // 为空，不需要
            return null;
        }
        float deltaX = 0, deltaY = 0;
        final float height = rect.height(), width = rect.width();
        // An image no taller than the frame is placed by mode, so FIT_START and FIT_END align to
        // the view's top or bottom and the default case centres it in the frame. An image taller
        // than the frame only has a gap above or below the frame closed.
        if (height <= mFrameHeight) { // rect在屏幕中加不满一个屏的处理
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = mFrameHeight - height - rect.top;
                    break;
                default:
                    // Example: frame 320 high with top gap 480, image height 200 and rect.top 500
                    // give deltaY = 60 − 500 + 480 = 40, which moves the image to 540–740, centred
                    // in 480–800.
                    deltaY = (mFrameHeight - height) / 2 - rect.top + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            // The image top has moved below the frame top, so it is pulled up to the frame top.
            // Example: top 520 with gap 480 gives −40.
            deltaY = -rect.top + getTopBottomGap();
        } else if (rect.bottom < getTopBottomGap() + mFrameHeight) {
            deltaY = getTopBottomGap() + mFrameHeight - rect.bottom;
        }
        // display横向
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
            deltaX = getLeftRightGap() + mFrameWidth - rect.right;
        }

        // No correction is needed on either axis, so no bounce animation starts.
        if (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0) { // 无需动画
            return null;
        } else {
            return new int[]{(int) rect.left, (int) rect.top, (int) deltaX, (int) deltaY};
        }
    }

    /**
     * Works like FlingRunnable.fling but drives mScroller, so computeScroll applies the motion.
     * The start and limits use the image origin directly, not negated.
     */
    private void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
        int frameWidth = getFrameWidth(); // 这里要用裁剪框的长宽
        int frameHeight = getFrameHeight();
        RectF rect = getDisplayRect();
        if (null != rect) {
            Log.d(LOG_TAG, rect.toString());
            // Starting from the image origin makes the values computeScroll adds equal to image
            // translations in the same direction.
            final int startX = Math.round(rect.left);
            int minX, maxX, minY, maxY;

            if (frameWidth < rect.width()) {
                minX = getLeftRightGap();
                maxX = Math.round(rect.width() - frameWidth) - getLeftRightGap();
            } else {
                minX = maxX = startX;
            }

            final int startY = Math.round(rect.top);
            if (frameHeight < rect.height()) {
                minY = getTopBottomGap();
                maxY = Math.round(rect.height() - frameHeight) - getTopBottomGap();
            } else {
                minY = maxY = startY;
            }

            // Sets the bounce baseline so that computeScroll's first step applies only the
            // scroller's movement.
            mCurBounceX = startX;
            mCurBounceY = startY;

            // If we actually can move, fling the scroller
            if (startX != maxX || startY != maxY) {
                // Runs only when the start differs from the max on either axis, then asks for a
                // redraw so that computeScroll begins.
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                invalidate();
            }
        }
    }

    /**
     * Rebuilds the layout for the current drawable when zoom is on, or only clears the user
     * transform when it is off. Each path ends by passing the matrix to the ImageView.
     */
    public final void update() {
        // update can run from the ImageView constructor through the overridden setters, before
        // this class's field initializers have run. At that point mSuppMatrix is still null.
        if (getDrawable() != null && mSuppMatrix != null) {
            if (mZoomEnabled) {
                updateBaseMatrix(getDrawable());
                setFirstShowCenterCropMode(getDrawable());
            } else {
                resetMatrix();
            }
        }
    }

    /**
     * Stops the running fling's scroller and drops it, so the next ACTION_DOWN or detach does
     * nothing more to it.
     */
    private void cancelFling() {
        if (null != mCurrentFlingRunnable) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    /**
     * 将显示矩阵校正到裁剪框范围内
     */
    private void checkMatrixBounds() {
        // Post-translates mSuppMatrix so that the image covers the frame on each axis where it is
        // large enough, or is placed by mode where it is smaller. It does not pass the matrix to
        // the ImageView itself.
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null == rect || null == getDrawable()) {
            return;
        }
        Log.d(LOG_TAG, "checkMatrixBounds cur rect: " + rect.toString() + "  width: " + rect.width()
                + "  height: " + rect.height());
        float deltaX = 0, deltaY = 0;
        float height = rect.height(), width = rect.width();
        // On each axis only one correction is made: placement when the image is smaller, otherwise
        // closing a gap at the near edge first and then at the far edge.
        if (height <= mFrameHeight) { // rect在屏幕中加不满一个屏的处理
            Log.d(LOG_TAG, "+1111111111111+: height<=cropperHeight");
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
            Log.d(LOG_TAG, "+2222222222222+: " + rect.top + "    " + getTopBottomGap());
        } else if (rect.bottom < getTopBottomGap() + mFrameHeight) {
            // Example: frame 320 high, top gap 480 and rect.bottom 780 give 800 − 780 = 20,
            // pulling the image down until its bottom meets the frame bottom.
            deltaY = getTopBottomGap() + mFrameHeight - rect.bottom;
            Log.d(LOG_TAG, "+333333333333333+: " + mFrameHeight + "    " + getTopBottomGap() + "  "
                    + rect.bottom);
        }
        // display横向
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
            deltaX = getLeftRightGap() + mFrameWidth - rect.right;
        }
        Log.d(LOG_TAG, "correct: " + deltaX + " " + deltaY);
        // Scale is left alone, so getScale() reads the same value after the correction.
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Helper method that 'unpacks' a Matrix and returns the required value
     */
    private float getValue(Matrix matrix, int whichValue) {
        // Copies all nine entries into the shared buffer and returns one of them. The returned
        // float does not depend on the buffer being kept.
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    /**
     * Helper method that will 'unpack' Matrix values and return the 'display rect' for that image.
     */
    private RectF getDisplayRect(Matrix matrix) {
        // Maps the drawable's intrinsic bounds through the given matrix into the shared
        // mDisplayRect. It returns null when there is no drawable.
        Drawable d = getDrawable();
        if (null != d) {
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(mDisplayRect);
            return mDisplayRect;
        }

        return null;
    }

    /**
     * Drops the user zoom and pan, then clamps and applies the result, so the image shows at the
     * base fit within the frame.
     */
    private void resetMatrix() {
        Log.d(LOG_TAG, "resetMatrix");
        mSuppMatrix.reset();
        checkMatrixBounds();
        setImageViewMatrix(getDisplayMatrix());
    }

    /**
     * The only place that applies a matrix to the ImageView. The change listener receives the
     * shared mDisplayRect, so it must copy the rect to keep it.
     */
    private void setImageViewMatrix(Matrix matrix) {
        setImageMatrix(matrix);
        if (null != mMatrixChangeListener) {
            RectF displayRect = getDisplayRect(matrix);
            if (null != displayRect) {
                mMatrixChangeListener.onMatrixChanged(displayRect);
            }
        }
    }

    /**
     * Space between a view edge and the centred frame, rounded down. Example: a view 721 px wide
     * and a 320 px frame give 200.
     */
    public int getLeftRightGap() {
        return mFrameWidth == 0 ? 0 : (getWidth() - mFrameWidth) / 2;
    }

    public int getTopBottomGap() {
        return mFrameHeight == 0 ? 0 : (getHeight() - mFrameHeight) / 2;
    }

    /**
     * Scales the user zoom so the image covers the whole frame, like CENTER_CROP, then clamps and
     * applies it.
     */
    private void setFirstShowCenterCropMode(Drawable drawable) {
        Log.d(LOG_TAG, "setFirstShowCenterCropMode");
        float viewWidth = getFrameWidth(); // frame width
        float viewHeight = getFrameHeight();
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null != rect && null != getDrawable()) {
            Log.d(LOG_TAG, "***** display rect: " + rect);
            float drwableWidth = rect.width(); // display width
            float drwableHeight = rect.height();
            Log.d(LOG_TAG, "***** drawable width height: " + drwableWidth + "  " + drwableHeight);
            // The larger ratio makes the shorter side fill the frame. Example: a 320 x 240 display
            // in a 320 x 320 frame gives max(1, 1.333) = 1.333, so the display becomes about 427 x
            // 320. With a FIT_CENTER base one ratio is 1, so the start zoom is never below 1.
            final float scale = Math.max((viewWidth / drwableWidth), viewHeight / drwableHeight);
            Log.d(LOG_TAG, "***** scale: " + scale);
            // Scales about the view centre, which is also the frame centre because the frame is
            // centred.
            mSuppMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2); // 基于旧的矩阵对图片缩放
            getWidth();
            getHeight();
            // Re-aligns any edge the scale pushed inside the frame before the matrix is applied.
            checkMatrixBounds(); // 不越过边界
            setImageViewMatrix(getDisplayMatrix());
        }
    }

    /**
     * Builds mBaseMatrix from the frame size and the drawable's intrinsic size, then clears the
     * user transform through resetMatrix.
     */
    private void updateBaseMatrix(Drawable drawable) {
        float viewWidth = getFrameWidth();
        float viewHeight = getFrameHeight();
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();
        Log.d(LOG_TAG, "cropper: " + viewWidth + " " + viewHeight);
        Log.d(LOG_TAG, "drawble: " + drawableWidth + " " + drawableHeight);
        mBaseMatrix.reset();
        // Frame-to-drawable ratios. Example: a 320 frame and a 640 x 480 drawable give 0.5 and
        // 0.667.
        final float widthScale = viewWidth / drawableWidth;
        final float heightScale = viewHeight / drawableHeight;
        if (mScaleType == ScaleType.CENTER) {
            // No scaling; the drawable is centred in a frame-sized box at the view origin.
            mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (mScaleType == ScaleType.CENTER_CROP) {
            // Covers the frame using the larger ratio, but centres the scaled image on the whole
            // view, not the frame box.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            float dx = (getWidth() - drawableWidth * scale) / 2F;
            float dy = (getHeight() - drawableHeight * scale) / 2F;
            mBaseMatrix.postTranslate(dx, dy);
        } else if (mScaleType == ScaleType.CENTER_INSIDE) {
            // Shrinks to fit the frame but never enlarges the drawable, because the scale is
            // capped at 1.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);

            float dx = (viewWidth - drawableWidth * scale) / 2F;
            float dy = (viewHeight - drawableHeight * scale) / 2F;
            mBaseMatrix.postTranslate(dx, dy);
        } else {
            RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight); // image
            RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight); // frame
            switch (mScaleType) {
                case FIT_CENTER:
                    // Only FIT_CENTER is moved onto the frame's real position by
                    // adjustBaseMatrixBounds. The other FIT modes stay at the view origin until
                    // checkMatrixBounds shifts mSuppMatrix.
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER); // 在新的图片中心
                    adjustBaseMatrixBounds();
                    break;
                case FIT_START:
                    // Aligns to the top-left of a frame-sized box at the view origin.
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.START); // 向左上
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.END); // 向右下
                    break;
                case FIT_XY:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL); // 填充
                    break;
                default:
                    break;
            }
        }

        // This clears the user zoom and pan. adjustBaseMatrixBounds above measures the base matrix
        // alone, not the previous transform still in mSuppMatrix.
        resetMatrix();
    }

    /**
     * FIT_CENTER：该模式保证图片长或宽其中一个会自适应组件大小，图片被完整的显示出来，但同时内容图片四周将可能留有空白。
     * <p/>
     * 将显示矩阵中不在边框范围内的部分校正回来
     */
    private void adjustBaseMatrixBounds() {
        // Moves the FIT_CENTER base from the view origin onto the centred frame. Example: view 720
        // x 1280, frame 320 and a 640 x 480 drawable map to (0, 40)–(320, 280); then dx = 0 − 0 +
        // 200 and dy = 40 − 40 + 480, giving (200, 520)–(520, 760), centred in the frame.
        RectF rect = getDisplayRect(mBaseMatrix);
        Log.d(LOG_TAG, "adjustBaseMatrixBounds rect: " + rect.toString());
        if (null == rect || null == getDrawable()) {
            return;
        }
        float deltaX = 0, deltaY = 0;
        float height = rect.height(), width = rect.width();
        // The same placement rules as checkMatrixBounds, applied to mBaseMatrix alone.
        if (height <= mFrameHeight) { // rect在屏幕中加不满一个屏的处理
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
            deltaY = getTopBottomGap() + mFrameHeight - rect.bottom;
        }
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
            deltaX = getLeftRightGap() + mFrameWidth - rect.right;
        }
        Log.d(LOG_TAG, "adjust base matrix: " + deltaX + " " + deltaY);
        // Puts the correction into the base matrix, so resetMatrix later keeps the frame
        // placement.
        mBaseMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Builds a new FIT_CENTER matrix for the sizes given, without touching any field. Because
     * ScaleToFit.CENTER already centres the image, the corrections below come out as zero apart
     * from float rounding.
     */
    private Matrix getDisplayMatriy(int viewWidth, int viewHeight, int drawableWidth,
                                    int drawableHeight) {

        Matrix baseMatrix = new Matrix();

        // Create a temporary RectF representing the Drawable
        RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
        // Create a temporary RectF representing the viewport
        RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight);

        baseMatrix.setRectToRect(mTempSrc, mTempDst,
                android.graphics.Matrix.ScaleToFit.CENTER);
        RectF rect = new RectF();
        rect.set(0, 0, drawableWidth, drawableHeight);
        baseMatrix.mapRect(rect);
        float width = rect.width();
        float height = rect.height();
        float deltaX = 0, deltaY = 0;
        // Each axis either centres an image that fits or closes a gap at the near or far edge of
        // the viewport.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) { // left free
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) { // right free
            deltaX = viewWidth - rect.right;
        }

        if (height <= viewHeight) { // 加不满一个屏的处理
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) { // top free
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) { // bottom free
            deltaY = viewHeight - rect.bottom;
        }

        baseMatrix.postTranslate(deltaX, deltaY);
        return baseMatrix;

    }

    // Public API Methods

    public boolean canZoom() {
        return mZoomEnabled;
    }

    /**
     * Clamps mSuppMatrix into the frame first, without passing it to the ImageView, and then
     * returns the shared display rect.
     */
    public RectF getDisplayRect() {
        checkMatrixBounds();
        return getDisplayRect(getDisplayMatrix());
    }

    /**
     * User zoom only: 1.0 is the base fit, and the double-tap and pinch limits compare against
     * this value.
     */
    public float getScale() {
        return getValue(mSuppMatrix, Matrix.MSCALE_X);
    }

    /**
     * Each setter checks the new value against the two current ones and throws
     * IllegalArgumentException unless min < mid < max. Example: with the defaults 1 / 1.75 / 3,
     * setMidScale(3.5) throws until max is raised first.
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
        // Sets the drawable first so that update measures the new image's intrinsic size.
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

    /**
     * Called after every matrix change with the shared display rect in view coordinates.
     */
    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Does not call super, so View's own long-click handling is never set up. The stored
        // listener is called from the gesture detector's onLongPress.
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
        // MATRIX is used internally to apply the transforms, so it cannot be chosen as a layout
        // mode; null is rejected too.
        if (null == scaleType || ScaleType.MATRIX == scaleType) {
            throw new IllegalArgumentException(scaleType + " is not supported in PhotoCropView");
        }

        // Setting the current mode again does nothing, so it keeps the user's zoom.
        if (scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setZoomable(boolean zoomable) {
        // Rebuilds the layout right away. Turning zoom off also clears the user transform.
        mZoomEnabled = zoomable;
        update();
    }

    public void zoomTo(float scale, float focalX, float focalY) {
        // Animates from the current user zoom to scale around the focal point in view coordinates,
        // starting on the next frame.
        post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, since init already added this
        // listener in the constructor.
        mIsViewAlive = true;
        mViewTreeObserver = getViewTreeObserver();
        mViewTreeObserver.removeGlobalOnLayoutListener(this);
        mViewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleanup runs before the flag is cleared. Any runnable already posted finds the flag
        // false at its next run and stops.
        cleanup();
        mIsViewAlive = false;
        super.onDetachedFromWindow();
    }

    private void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        // Requires min < mid < max strictly; equal values are rejected as well.
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("MinZoom should be less than MidZoom");
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("MidZoom should be less than MaxZoom");
        }
    }

    /**
     * 缩放动画
     */
    private class AnimatedZoomRunnable implements Runnable {
        // These are 'postScale' values, means they're compounded each iteration
        static final float ANIMATION_SCALE_PER_ITERATION_IN = 1.07f; // 缩放系数
        /**
         * Per-frame factors compound: the scale is multiplied by 1.07 or 0.93 on each frame until
         * the target is passed.
         */
        static final float ANIMATION_SCALE_PER_ITERATION_OUT = 0.93f;

        private final float mFocalX; // 焦点位置
        private final float mFocalY;
        private final float mTargetZoom;
        /**
         * Chosen once from the starting zoom. An equal start and target pick 0.93, which scales
         * down one step and then corrects back up to the target.
         */
        private final float mDeltaScale; // 每次迭代的缩放系数

        public AnimatedZoomRunnable(final float currentZoom, final float targetZoom, final float focalX,
                                    final float focalY) {
            mTargetZoom = targetZoom;
            mFocalX = focalX;
            mFocalY = focalY;

            if (currentZoom < targetZoom) {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_IN;
            } else {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_OUT;
            }
        }

        /**
         * One animation frame: scale around the focal point, clamp, apply, then either post again
         * or finish with an exact correction.
         */
        public void run() {
            if (!mIsViewAlive) { // View已从窗口分离，停止动画
                return;
            }
            // Clamping only translates, so the scale read next is just the compounded factor.
            mSuppMatrix.postScale(mDeltaScale, mDeltaScale, mFocalX, mFocalY);
            checkMatrixBounds();
            setImageViewMatrix(getDisplayMatrix());
            final float currentScale = getScale();
            // Example: from 1.0 toward 1.75, eight steps reach 1.718 and the ninth reaches 1.838,
            // which passes the target and ends the loop.
            if ((mDeltaScale > 1f && currentScale < mTargetZoom)
                    || (mDeltaScale < 1f && mTargetZoom < currentScale)) {
                // We haven't hit our target scale yet, so post ourselves
                // again
                Compat.postOnAnimation(PhotoCropViewCropCenter.this, this);
            } else {
                // 修正误差，精确缩放到 mTargetZoom
                final float delta = mTargetZoom / currentScale;
                // Example: 1.75 / 1.838 ≈ 0.952 brings the scale back to exactly 1.75 at the same
                // focal point.
                mSuppMatrix.postScale(delta, delta, mFocalX, mFocalY);
                checkMatrixBounds();
                setImageViewMatrix(getDisplayMatrix());
            }
        }
    }

    /**
     * Receives a call at the start of every drag step, before the image moves.
     */
    public interface OnDoActionListener {
        public void onDrag();
    }

    /**
     * Interface definition for a callback to be invoked when the internal Matrix has changed for this View.
     */
    public interface OnMatrixChangedListener {
        /**
         * The rect is the shared mDisplayRect in view coordinates, and later matrix changes
         * overwrite it.
         */
        public void onMatrixChanged(RectF rect);
    }

    /**
     * Interface definition for a callback to be invoked when the Photo is tapped with a single tap.
     */
    public interface OnPhotoTapListener {
        /**
         * x and y are fractions of the displayed image, from 0 at the left or top edge to 1 at the
         * right or bottom edge.
         */
        public void onPhotoTap(View view, float x, float y);
    }

    /**
     * Interface definition for a callback to be invoked when the ImageView is tapped with a single tap.
     */
    public interface OnViewTapListener {
        /**
         * x and y are raw view coordinates of a tap that was not reported as a photo tap.
         */
        public void onViewTap(View view, float x, float y);
    }
}
