package com.bellaza.infashion.publish2.component.function.crop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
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

import com.bellaza.infashion.lib.component.cropper.Compat;
import com.bellaza.infashion.lib.component.cropper.CropperUtils;
import com.bellaza.infashion.lib.component.cropper.ScrollerProxy;
import com.bellaza.infashion.lib.component.cropper.VersionedGestureDetector;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.MatrixUtils;

/**
 * The photo editor's crop view: the lib cropper (infashion.lib.component.cropper) grown by fill and
 * fit modes, rotations and mirrors kept in mSuppMatrix2, frames that move between ratios, and the
 * matrices and frame its callers read to cut the photo.
 */
public class PhotoCropViewFreedom extends ImageView implements
		VersionedGestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, ViewTreeObserver.OnGlobalLayoutListener {

	private final String LOG_TAG = PhotoCropViewFreedom.class.getSimpleName();

	private boolean mIsViewAlive = true;

	static final boolean DEBUG_GESTURE = true;

	private final int DEFAULT_FRAME_STROKE_WIDTH = 2;

	private float mMinScale = DEFAULT_MIN_SCALE;
	private float mMidScale = DEFAULT_MID_SCALE;
	private float mMaxScale = DEFAULT_MAX_SCALE;
	/**
	 * Pinch zoom-out stops below this supplementary scale; double tap uses mMinScale instead.
	 */
	private float mMinLimitedScale = DEFAULT_MIN_LIMITED_SCALE;
	/**
	 * The base matrix fits the drawable to the frame, the supplementary matrix holds the user zoom
	 * and pan, and the draw matrix is their product.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * The rotations and mirrors made so far, about the frame centre. reset() keeps it, so a new
	 * frame or a new rotation can lay it over the rebuilt base again; clean() clears it.
	 */
	public final Matrix mSuppMatrix2 = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	private ScaleType mScaleType = ScaleType.FIT_CENTER;
	private boolean mIsNeedCheckBounce = false;
	private int mMaxTextureSize;
	private ViewTreeObserver mViewTreeObserver;
	private boolean mZoomEnabled;
	private FlingRunnable mCurrentFlingRunnable;
	private GestureDetector mGestureDetector;
	private VersionedGestureDetector mScaleDragDetector;
	private PointF mScaleCenterPoint = new PointF();
	private int mCurTransformMode = MODE_NONE;
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_SCALE = 2;
	private Scroller mScroller;
	private int mCurBounceX;
	private int mCurBounceY;
	private float mRecentMotionX;
	private float mRecentMotionY;
	private int mLastMotionX;
	private int mLastMotionY;

	/**
	 * cropper
	 */
	private int mFrameWidth;
	private int mFrameHeight;
	/**
	 * The frame size drawn in onDraw; it follows mFrameWidth/mFrameHeight, through an animation
	 * in setFrameSizeTransform.
	 */
	private int mShowFrameWidth;
	private int mShowFrameHeight;
	/**
	 * The frame ratio (width : height) given with the frame size; 0 : 0 for a free frame.
	 */
	private int mRatioWidth;
	private int mRatioHeight;
	/**
	 * Fill mode: the photo covers the frame. Otherwise the whole photo fits inside the frame and
	 * the frame background shows around it.
	 */
	private boolean mIsFillMode = true;
	private ValueAnimator mFrameAnimator;
	private ValueAnimator mFillAnimator;
	private OnOperateListener mOnOperateListener;
	private int mFrameStrokeWidth;
	private String mFrameColor;
	private Paint mFramePaint;
	private Paint mFrameMaskPaint;
	private Paint mFrameBackgroundPaint;
	private int mDefaultTouchSlop;
	private OnDoActionListener mOndoActionListener;

	/**
	 * Interface definition for callback to be invoked when drag.
	 */
	public interface OnDoActionListener {
		/**
		 * callback to be invoked when drag.
		 */
		public void onDrag();

	}

	/**
	 * Callbacks for the user's drag, pinch and double tap on the photo.
	 */
	public interface OnOperateListener {
		void onDrag(float dx, float dy);

		void onScale(float scaleFactor, float focusX, float focusY);

		void onDoubleTap();
	}

	/**
	 * Callback for when the Matrix displaying the Drawable has changed.
	 * This could be because the View's bounds have changed, or the user has
	 * zoomed.
	 */
	public interface OnMatrixChangedListener {

		/**
		 * Callback for when the Matrix displaying the Drawable has changed.
		 * This
		 * could be because the View's bounds have changed, or the user has
		 * zoomed.
		 *
		 * @param rect - Rectangle displaying the Drawable's new bounds.
		 */
		void onMatrixChanged(RectF rect);
	}

	/**
	 * Interface definition for a callback to be invoked when the Photo is
	 * tapped with a single
	 * tap.
	 *
	 * @see OnViewTapListener
	 */
	public interface OnPhotoTapListener {

		/**
		 * A callback to receive where the user taps on a photo. You will only
		 * receive a
		 * callback if the user taps on the actual photo, tapping on 'whitespace'
		 * will be ignored.
		 *
		 * @param view - View the user tapped.
		 * @param x - where the user tapped from the of the Drawable, as
		 * percentage of the
		 * Drawable width.
		 * @param y - where the user tapped from the top of the Drawable, as
		 * percentage of the
		 * Drawable height.
		 */
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * Interface definition for a callback to be invoked when the ImageView is
	 * tapped with a single tap.
	 *
	 * @see OnPhotoTapListener
	 */
	public interface OnViewTapListener {

		/**
		 * A callback to receive where the user taps on a ImageView. You will
		 * receive a callback if the user taps anywhere on the view, tapping on
		 * 'whitespace' will not be ignored.
		 *
		 * @param view - View the user tapped.
		 * @param x - where the user tapped from the left of the View.
		 * @param y - where the user tapped from the top of the View.
		 */
		void onViewTap(View view, float x, float y);
	}

	private OnMatrixChangedListener mMatrixChangeListener;
	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;
	private OnLongClickListener mLongClickListener;

	// Int storing the last screen top row, for checking if anything had changed
	private int mIvTop;
	private int mIvRight;
	private int mIvBottom;
	private int mIvLeft;

	private class AnimatedZoomRunnable implements Runnable {

		// These are 'postScale' values, means they're compounded each iteration
		static final float ANIMATION_SCALE_PER_ITERATION_IN = 1.07f;
		static final float ANIMATION_SCALE_PER_ITERATION_OUT = 0.93f;

		private final float mFocalX, mFocalY;
		private final float mTargetZoom;
		private final float mDeltaScale;

		public AnimatedZoomRunnable(final float currentZoom, final float targetZoom,
				final float focalX, final float focalY) {
			mTargetZoom = targetZoom;
			mFocalX = focalX;
			mFocalY = focalY;

			// Each frame multiplies the scale by 1.07 or 0.93. From 1.0 to 1.75 it takes nine
			// frames to reach 1.838, and the last frame corrects by 1.75/1.838.
			if (currentZoom < targetZoom) {
				mDeltaScale = ANIMATION_SCALE_PER_ITERATION_IN;
			} else {
				mDeltaScale = ANIMATION_SCALE_PER_ITERATION_OUT;
			}
		}

		public void run() {
			// Stops once the view is detached; the runnable is then not posted again.
			if (mIsViewAlive) {
				mSuppMatrix.postScale(mDeltaScale, mDeltaScale, mFocalX, mFocalY);
				checkMatrixBounds();
				setImageViewMatrix(getDisplayMatrix());
				final float currentScale = getScale();
				// The target is compared with getScale(), the supplementary scale only. The bounds
				// check runs on every step.
				if ((mDeltaScale > 1f && currentScale < mTargetZoom)
						|| (mDeltaScale < 1f && mTargetZoom < currentScale)) {
					// We haven't hit our target scale yet, so post ourselves
					// again
					Compat.postOnAnimation(PhotoCropViewFreedom.this, this);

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

		private final ScrollerProxy mScroller;
		private int mCurrentX, mCurrentY;

		public FlingRunnable(Context context) {
			mScroller = ScrollerProxy.getScroller(context);
		}

		public void cancelFling() {
			Log.d(LOG_TAG, "Cancel Fling");
			mScroller.forceFinished(true);
		}

		public void fling(int width, int height, int velocityX, int velocityY) {

			final RectF rect = getDisplayRect();

			if (rect == null) {
				return;
			}
			Log.d(LOG_TAG, rect.toString());

			// Scroller positions are the negated image offsets, so run() translates by the old
			// position minus the new one.
			final int startX = Math.round(-rect.left);
			final int minX;
			final int maxX;
			if (width < rect.width()) {
				minX = -getLeftRightGap();
				maxX = Math.round(rect.width() - width) - getLeftRightGap();
			} else {
				minX = maxX = startX;
			}

			final int startY = Math.round(-rect.top);
			final int minY;
			final int maxY;
			if (height < rect.height()) {
				minY = -getTopBottomGap();
				maxY = Math.round(rect.height() - height) - getTopBottomGap();
			} else {
				minY = maxY = startY;
			}

			mCurrentX = startX;
			mCurrentY = startY;
			Log.d(LOG_TAG, "fling. StartX:" + startX + " StartY:" + startY
					+ " MaxX:" + maxX + " MaxY:" + maxY);

			// If we actually can move, fling the scroller
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX,
						maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (mIsViewAlive) {
				if (mScroller.computeScrollOffset()) {
					final int newX = mScroller.getCurrX();
					final int newY = mScroller.getCurrY();
					Log.d(LOG_TAG, "fling run(). CurrentX:" + mCurrentX
							+ " CurrentY:" + mCurrentY + " NewX:"
							+ newX + " NewY:" + newY);
					// The translation is relative to the last position, which is stored below.
					mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY
							- newY);
					setImageViewMatrix(getDisplayMatrix());

					mCurrentX = newX;
					mCurrentY = newY;

					// Post On animation
					Compat.postOnAnimation(PhotoCropViewFreedom.this, this);
				}
			}
		}
	}

	public PhotoCropViewFreedom(Context context) {
		this(context, null);
	}

	public PhotoCropViewFreedom(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public PhotoCropViewFreedom(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		// super is called directly because this class's setScaleType rejects MATRIX. The image
		// matrix is set entirely by setImageViewMatrix.
		super.setScaleType(ScaleType.MATRIX);

		/**
		 * cropper
		 */
		mFrameWidth = 320;
		mFrameHeight = 320;
		mShowFrameWidth = mFrameWidth;
		mShowFrameHeight = mFrameHeight;
		mFrameStrokeWidth = DEFAULT_FRAME_STROKE_WIDTH;
		mFrameColor = "#FFE7513D";
		mFramePaint = new Paint();
		mFramePaint.setAntiAlias(true);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(mFrameStrokeWidth);
		mFramePaint.setColor(Color.parseColor(mFrameColor));

		mFrameMaskPaint = new Paint();
		mFrameMaskPaint.setAntiAlias(true);
		mFrameMaskPaint.setStyle(Paint.Style.STROKE);
		mFrameMaskPaint.setStrokeWidth(20);
		mFrameMaskPaint.setColor(Color.parseColor("#80000000"));

		mFrameBackgroundPaint = new Paint();
		mFrameBackgroundPaint.setAntiAlias(true);
		mFrameBackgroundPaint.setStyle(Paint.Style.FILL);
		mFrameBackgroundPaint.setColor(Color.WHITE);

		init();
	}

	public void setFrameSize(int width, int height, int strokeWidth, String color) {
		Log.d(LOG_TAG, "setFrameSize: " + width + " " + height +
				"  strokeWidth: " + strokeWidth);
		mFrameWidth = width;
		mFrameHeight = height;
		mShowFrameWidth = width;
		mShowFrameHeight = height;
		mFrameStrokeWidth = strokeWidth;
		mFrameColor = color;

		// update() rebuilds the base matrix and resets the supplementary matrix, so any user zoom
		// and pan are lost.
		update();
		invalidate();
	}

	/**
	 * Sets the frame chosen for the ratio ratioWidth : ratioHeight (0 : 0 for a free frame; the
	 * sizes already carry the ratio), rebuilds the photo under it and lays a waiting init matrix
	 * over it. In fill mode a photo that then leaves part of the frame bare is made to cover it.
	 */
	public void setFrameSize(int width, int height, int strokeWidth, String color, int ratioWidth,
			int ratioHeight) {
		cancelFrameAnimation();
		setFrameSize(width, height, strokeWidth, color);
		if (getDrawable() != null) {
			loadInitMatrix(false);
			if (mIsFillMode && !isFrameCovered()) {
				mSuppMatrix.postConcat(getCenterCropMatrix());
			}
			setImageViewMatrix(getDisplayMatrix());
		}
	}

	/**
	 * Sets a new frame at once for the gestures and the photo (see setFrameSize), while the drawn
	 * frame moves from its old size to the new one in duration milliseconds. The caller lays its
	 * corrections over the rebuilt matrices afterwards.
	 */
	public void setFrameSizeTransform(int width, int height, int strokeWidth, String color,
			int ratioWidth, int ratioHeight, int duration) {
		final int fromWidth = mShowFrameWidth;
		final int fromHeight = mShowFrameHeight;
		cancelFrameAnimation();
		setFrameSize(width, height, strokeWidth, color);
		if (duration <= 0 || (fromWidth == width && fromHeight == height)) {
			return;
		}
		mShowFrameWidth = fromWidth;
		mShowFrameHeight = fromHeight;
		mFrameAnimator = ValueAnimator.ofFloat(0f, 1f);
		mFrameAnimator.setDuration(duration);
		mFrameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				mShowFrameWidth = Math.round(fromWidth + (mFrameWidth - fromWidth) * fraction);
				mShowFrameHeight = Math.round(fromHeight + (mFrameHeight - fromHeight) * fraction);
				invalidate();
			}
		});
		mFrameAnimator.start();
	}

	private void cancelFrameAnimation() {
		if (mFrameAnimator != null) {
			mFrameAnimator.cancel();
			mFrameAnimator = null;
		}
		mShowFrameWidth = mFrameWidth;
		mShowFrameHeight = mFrameHeight;
	}

	private void cancelFillAnimation() {
		if (mFillAnimator != null) {
			mFillAnimator.cancel();
			mFillAnimator = null;
		}
	}

	public boolean isFillMode() {
		return mIsFillMode;
	}

	/**
	 * Only records the mode; fillModeTransform moves the photo to it.
	 */
	public void setFillMode(boolean isFillMode) {
		mIsFillMode = isFillMode;
	}

	/**
	 * Moves the photo in duration milliseconds to the current mode: covering the frame (fill)
	 * or whole inside it, centred in both cases.
	 */
	public void fillModeTransform(int duration) {
		if (getDrawable() == null) {
			return;
		}
		cancelFillAnimation();
		final float[] fromValues = new float[9];
		final float[] toValues = new float[9];
		mSuppMatrix.getValues(fromValues);
		Matrix target = new Matrix(mSuppMatrix);
		target.postConcat(mIsFillMode ? getCenterCropMatrix() : getTmpMatrix());
		target.getValues(toValues);
		if (duration <= 0) {
			mSuppMatrix.set(target);
			setImageViewMatrix(getDisplayMatrix());
			return;
		}
		final float[] values = new float[9];
		mFillAnimator = ValueAnimator.ofFloat(0f, 1f);
		mFillAnimator.setDuration(duration);
		mFillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				for (int i = 0; i < 9; i++) {
					values[i] = fromValues[i] + (toValues[i] - fromValues[i]) * fraction;
				}
				mSuppMatrix.setValues(values);
				setImageViewMatrix(getDisplayMatrix());
			}
		});
		mFillAnimator.start();
	}

	/**
	 * The base matrix fits the photo into the frame; callers may lay more over it.
	 */
	public Matrix getBaseMatrix() {
		return mBaseMatrix;
	}

	/**
	 * The user's zoom and pan (and what callers lay over them), live.
	 */
	public Matrix getSuppMatrix() {
		return mSuppMatrix;
	}

	/**
	 * The frame in view pixels, as gestures and cropping use it (the drawn frame may still be
	 * moving to it).
	 */
	public Rect getRealFrameRect() {
		return getFrameRect();
	}

	/**
	 * The centre of the frame, the pivot for rotating and mirroring the photo.
	 */
	public PointF getCenterPoint() {
		Rect frame = getRealFrameRect();
		return new PointF(frame.exactCenterX(), frame.exactCenterY());
	}

	/**
	 * A matrix that, laid over the display, fits the whole photo into the frame, centred.
	 */
	public Matrix getTmpMatrix() {
		return getFrameFitMatrix(false);
	}

	/**
	 * A matrix that, laid over the display, makes the photo just cover the frame, centred.
	 */
	public Matrix getCenterCropMatrix() {
		return getFrameFitMatrix(true);
	}

	private Matrix getFrameFitMatrix(boolean cover) {
		Matrix matrix = new Matrix();
		RectF displayRect = getDisplayRect();
		if (displayRect == null || displayRect.width() == 0 || displayRect.height() == 0) {
			return matrix;
		}
		RectF rect = new RectF(displayRect);
		Rect frame = getRealFrameRect();
		float widthScale = frame.width() / rect.width();
		float heightScale = frame.height() / rect.height();
		float scale = cover ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
		matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
		matrix.postTranslate(frame.exactCenterX() - rect.centerX(), frame.exactCenterY() - rect.centerY());
		return matrix;
	}

	/**
	 * After a left-right mirror: a shift along x that puts the photo back against the frame
	 * (centred when it is narrower than the frame, otherwise leaving no bare edge).
	 */
	public Matrix getMirrorCorrectMatrix() {
		Matrix matrix = new Matrix();
		RectF rect = getDisplayRect();
		if (rect != null) {
			Rect frame = getRealFrameRect();
			matrix.postTranslate(getBoundsDelta(rect.left, rect.right, frame.left, frame.right), 0);
		}
		return matrix;
	}

	/**
	 * After a top-bottom mirror: the same correction along y.
	 */
	public Matrix getMirrorVerticalMatrix() {
		Matrix matrix = new Matrix();
		RectF rect = getDisplayRect();
		if (rect != null) {
			Rect frame = getRealFrameRect();
			matrix.postTranslate(0, getBoundsDelta(rect.top, rect.bottom, frame.top, frame.bottom));
		}
		return matrix;
	}

	private float getBoundsDelta(float start, float end, int frameStart, int frameEnd) {
		if (end - start <= frameEnd - frameStart) {
			return (frameStart + frameEnd) / 2f - (start + end) / 2f;
		} else if (start > frameStart) {
			return frameStart - start;
		} else if (end < frameEnd) {
			return frameEnd - end;
		}
		return 0;
	}

	private boolean isFrameCovered() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return false;
		}
		Rect frame = getRealFrameRect();
		return rect.left <= frame.left + 1 && rect.top <= frame.top + 1
				&& rect.right >= frame.right - 1 && rect.bottom >= frame.bottom - 1;
	}

	public void setFrameColor(int color) {
		mFrameColor = String.format("#%08X", color);
		invalidate();
	}

	public void setFrameMaskColor(int color) {
		mFrameMaskPaint.setColor(color);
		invalidate();
	}

	public void setFrameBackgroundColor(int color) {
		mFrameBackgroundPaint.setColor(color);
		invalidate();
	}

	public void setOnOperateListener(OnOperateListener listener) {
		mOnOperateListener = listener;
	}

	/**
	 * Hook for a matrix a subclass keeps: laid over the supplementary matrix after a frame is set
	 * (isReset false) and after a new layout (isReset true).
	 */
	public void loadInitMatrix(boolean isReset) {
	}

	/**
	 * Clears the photo's matrices, its rotations and mirrors and any running animation, ready
	 * for the next photo.
	 */
	public void clean() {
		cancelFrameAnimation();
		cancelFillAnimation();
		reset();
		mSuppMatrix2.reset();
		mIvTop = 0;
		mIvRight = 0;
		mIvBottom = 0;
		mIvLeft = 0;
		setImageViewMatrix(getDisplayMatrix());
	}

	/**
	 * Display = base, then the user transform. The returned Matrix is the shared mDrawMatrix and
	 * is overwritten by the next call.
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
	 * Uses mFrameWidth directly, so a zero frame size gives an empty rectangle at the origin.
	 */
	public Rect getFrameRect() {
		Rect rect = new Rect();
		rect.left = this.getLeftRightGap();
		rect.top = this.getTopBottomGap();
		rect.right = rect.left + mFrameWidth;
		rect.bottom = rect.top + mFrameHeight;
		return rect;
	}

	/**
	 * The frame position relative to the displayed image's top-left corner, in view pixels, not
	 * drawable pixels.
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

	public float getDisplayScale() {
		return getValue(getDisplayMatrix(), Matrix.MSCALE_X);
	}

	public void setOnDoActionListener(OnDoActionListener l) {
		this.mOndoActionListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Records the canvas bitmap limit on every draw. onScale reads it to cap zoom-out; it
		// stays 0 until the first draw.
		mMaxTextureSize = canvas.getMaximumBitmapWidth();
		int width = getWidth();
		int height = getHeight();
		if (width != 0 && height != 0) {
			final int left = (width - mShowFrameWidth) / 2;
			final int top = (height - mShowFrameHeight) / 2;

			// An odd remainder is rounded up before halving. With a width of 1081 and a frame of
			// 320, leftGap becomes 381, while getLeftRightGap() gives 380, so the drawn frame and
			// the frame used for gestures can differ by one pixel.
			int ww = width - mShowFrameWidth;
			if (isOddNumber(ww)) {
				ww++;
			}
			int hh = height - mShowFrameHeight;
			if (isOddNumber(hh)) {
				hh++;
			}
			final int leftGap = ww / 2;
			final int topGap = hh / 2;

			mFramePaint.setStrokeWidth(mFrameStrokeWidth);
			mFramePaint.setColor(Color.parseColor(mFrameColor));

			// The frame is inset by half the stroke width, rounded up, so a stroke centred on the
			// rectangle edge stays inside the frame. With a stroke of 2 the inset is 1; with 3 it
			// is 2.
			int l1 = leftGap + (isOddNumber(mFrameStrokeWidth) ? (mFrameStrokeWidth + 1) : mFrameStrokeWidth) / 2;
			int t1 = topGap + (isOddNumber(mFrameStrokeWidth) ? (mFrameStrokeWidth + 1) : mFrameStrokeWidth) / 2;
			int r1 = leftGap + mShowFrameWidth - (isOddNumber(mFrameStrokeWidth) ? (mFrameStrokeWidth + 1) : mFrameStrokeWidth) / 2;
			int b1 = topGap + mShowFrameHeight - (isOddNumber(mFrameStrokeWidth) ? (mFrameStrokeWidth + 1) : mFrameStrokeWidth) / 2;
			RectF rectFrameBackground = new RectF(l1,
					t1,
					r1,
					b1);
			// The white background is drawn before super.onDraw, so it sits under the image. The
			// frame stroke and the mask are drawn after it, so they sit over the image.
			canvas.drawRect(rectFrameBackground, mFrameBackgroundPaint);

			super.onDraw(canvas);

			RectF rectFrame = new RectF(l1,
					t1,
					r1,
					b1);
			// A stroke width of 0 means no frame line (Paint would draw it as a hairline).
			if (mFrameStrokeWidth > 0) {
				canvas.drawRect(rectFrame, mFramePaint);
			}

			// The mask is drawn as one thick stroke. Its width is the larger of the two gaps so
			// the band reaches the view edge on both axes. Example: a 1080x1500 view with a
			// 320x320 frame gives gaps 380 and 590, a stroke of 591 and a rectangle of (85, 295,
			// 995, 1205). The inner edge of the stroke then falls about on the frame edge.
			int borderMaskWidth = leftGap > topGap ? leftGap : topGap;
			mFrameMaskPaint.setStrokeWidth((isOddNumber(mFrameStrokeWidth) ? 2 : 1) + borderMaskWidth);

			int l = leftGap - (isOddNumber(borderMaskWidth) ? (borderMaskWidth + 1) : borderMaskWidth) / 2;
			int t = topGap - (isOddNumber(borderMaskWidth) ? (borderMaskWidth + 1) : borderMaskWidth) / 2;
			int r = mShowFrameWidth + (isOddNumber(borderMaskWidth) ? (borderMaskWidth + 1) : borderMaskWidth) + l;
			int b = mShowFrameHeight + (isOddNumber(borderMaskWidth) ? (borderMaskWidth + 1) : borderMaskWidth) + t;
			RectF rectFrameMask = new RectF(l, t, r, b);
			canvas.drawRect(rectFrameMask, mFrameMaskPaint);
		}
	}

	private boolean isOddNumber(int num) {
		return num % 2 != 0;
	}

	private void init() {
		mViewTreeObserver = getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(this);

		// Create Gesture Detectors...
		if (!isInEditMode()) {
			// The detectors are not created in edit mode. setZoomable(true) then builds the base
			// matrix if a drawable is already set.
			mScaleDragDetector = VersionedGestureDetector.newInstance(
					getContext(), this);

			mGestureDetector = new GestureDetector(getContext(),
					new GestureDetector.SimpleOnGestureListener() {

				@Override
				public void onLongPress(MotionEvent e) {
					if (mLongClickListener != null) {
						mLongClickListener.onLongClick(PhotoCropViewFreedom.this);
					}
				}
			});

			mGestureDetector.setOnDoubleTapListener(this);

			// Finally, update the UI so that we're zoomable
			setZoomable(true);
		}

		mScroller = new Scroller(getContext(), new DecelerateInterpolator());

		// The 10dp slop separates a horizontal from a vertical move in onTouchEvent.
		mDefaultTouchSlop = CropperUtils.dip2px(getContext(), 10);
		Log.d(LOG_TAG, "default touch slop: " + mDefaultTouchSlop);
	}

	/**
	 * This restores the default zoom levels and clears all matrices, but does not apply the result
	 * to the view.
	 */
	public void reset() {
		mMinScale = 1.0f;
		mMidScale = 1.75f;
		mMaxScale = 3.0f;

		mBaseMatrix.reset();
		mDrawMatrix.reset();
		mSuppMatrix.reset();

		mDisplayRect.left = 0;
		mDisplayRect.top = 0;
		mDisplayRect.right = 0;
		mDisplayRect.bottom = 0;
	}

	private void cleanup() {
		// The listener is removed through the current observer, since the stored one may no longer
		// be alive.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		mViewTreeObserver = null;

		// Clear listeners too
		mMatrixChangeListener = null;
		mPhotoTapListener = null;
		mViewTapListener = null;

		// Finally, clear any fling
		cancelFling();		cancelFrameAnimation();
		cancelFillAnimation();
	}

	@Override
	public void onGlobalLayout() {
		if (mZoomEnabled) {
			final int top = getTop();
			final int right = getRight();
			final int bottom = getBottom();
			final int left = getLeft();
			/**
			 * We need to check whether the ImageView's bounds have changed,
			 * keeping track of the ImageView's bounds and then checking
			 * if the values change.
			 */
			Log.d(LOG_TAG, "onGlobalLayout: " + left + " " + top + " " + right + " " + bottom);
			// The base is rebuilt only when the bounds change and a drawable is set. Without this
			// check, every layout pass would discard the user's zoom and pan.
			if ((top != mIvTop || bottom != mIvBottom || left != mIvLeft || right != mIvRight)
					&& getDrawable() != null) {
				// Update our base matrix, as the bounds have changed
				updateBaseMatrix(getDrawable());
				// This must run after updateBaseMatrix, which resets the supplementary matrix; the
				// crop scale is then applied on top of the fresh base.
				if (mIsFillMode) {
					setFirstShowCenterCropMode(getDrawable());
				}
				// A matrix kept for the reset path goes over the fresh layout.
				loadInitMatrix(true);
				// Update values as something has changed
				mIvTop = top;
				mIvRight = right;
				mIvBottom = bottom;
				mIvLeft = left;
			}
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		if (mOnOperateListener != null) {
			mOnOperateListener.onDoubleTap();
		}
		try {
			float scale = getScale();
			float x = ev.getX();
			float y = ev.getY();
			// Double tap cycles: below mid goes to mid, from mid up to max goes to max, and at max
			// or above returns to min.
			if (scale < mMidScale) {
				zoomTo(mMidScale, x, y);
			} else if (scale >= mMidScale && scale < mMaxScale) {
				zoomTo(mMaxScale, x, y);
			} else {
				zoomTo(mMinScale, x, y);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Can sometimes happen when getX() and getY() is called
		}

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Wait for the confirmed onDoubleTap() instead
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		if (mPhotoTapListener != null) {
			final RectF displayRect = getDisplayRect();

			if (null != displayRect) {
				final float x = e.getX(), y = e.getY();

				// Check to see if the user tapped on the photo
				if (displayRect.contains(x, y)) {

					// Reports the tap as a 0..1 fraction of the displayed image and consumes it.
					// Taps outside the image go to the view listener.
					float xResult = (x - displayRect.left)
							/ displayRect.width();
					float yResult = (y - displayRect.top)
							/ displayRect.height();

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

	@Override
	public void onDrag(float dx, float dy) {
		Log.d(LOG_TAG, String.format("onDrag: dx: %.2f. dy: %.2f", dx, dy));
		// Panning happens only in drag mode, so two-finger motion only scales. There is no bounds
		// check here; absorb() runs on finger lift.
		if (mCurTransformMode == MODE_DRAG && getDrawable() != null) {
			if (mOndoActionListener != null) {
				mOndoActionListener.onDrag();
			}
			if (mOnOperateListener != null) {
				mOnOperateListener.onDrag(dx, dy);
			}
			mSuppMatrix.postTranslate(dx, dy);
			setImageViewMatrix(getDisplayMatrix());
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		if (getDrawable() != null) {
		}
	}

	/**
	 * 根据给定的补充矩阵计算裁剪框在原图上对应的宽高
	 * 
	 * @param supplyMatrix 预先变换后的补充矩阵
	 * @return 裁剪框在原图上的宽和高
	 */
	private float[] getPreRealCropperSize(Matrix supplyMatrix) {
		Matrix drawMatrix = new Matrix();
		drawMatrix.set(mBaseMatrix);
		drawMatrix.postConcat(supplyMatrix);
		// 获取图片的边界
		RectF drawableRect = getDisplayRect(drawMatrix);
		RectF cropperRect = new RectF();
		// 计算左间距
		cropperRect.left = getLeftRightGap() - drawableRect.left;
		// 计算上间距
		cropperRect.top = getTopBottomGap() - drawableRect.top;
		// 计算右边界
		cropperRect.right = cropperRect.left + mFrameWidth;
		// 计算下边界
		cropperRect.bottom = cropperRect.top + mFrameHeight;
		// Dividing by MSCALE_X alone assumes a uniform scale with no rotation. A 320x320 frame at
		// scale 0.5 gives 640x640 drawable pixels.
		RectF rf = cropperRect;
		float bitmapScale = getValue(drawMatrix, Matrix.MSCALE_X);
		rf.left /= bitmapScale;
		rf.top /= bitmapScale;
		rf.right /= bitmapScale;
		rf.bottom /= bitmapScale;
		return new float[] { rf.width(), rf.height() };
	}

	/**
	 * 处理双指缩放
	 */
	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {

		Log.d(LOG_TAG, String.format("onScale: scale: %.2f. fX: %.2f. fY: %.2f",
				scaleFactor, focusX, focusY));
		if (mCurTransformMode != MODE_SCALE) {
			return;
		}

		if (getDrawable() == null) {
			return;
		}

		// Both limits are compared with getScale(), which reads only the supplementary matrix. The
		// bounds are therefore relative to the base fit: growth stops above mMaxScale and
		// shrinking stops below mMinLimitedScale.
		if ((getScale() > mMaxScale && scaleFactor > 1.0f)
				|| (getScale() < mMinLimitedScale && scaleFactor < 1.0f)) {
			return;
		}

		// 根据该放大或缩小比例算出放大后的canvas bitmap的大小，启发式过滤大小如果太大就不出来了
		Matrix tempSupplyMatrix = new Matrix(mSuppMatrix);
		// Tries the scale on a copy first, so a rejected step leaves mSuppMatrix untouched.
		// Scaling is about mScaleCenterPoint, the drawable centre captured on finger down, not
		// about the pinch focus passed in.
		tempSupplyMatrix.postScale(scaleFactor, scaleFactor, mScaleCenterPoint.x,
				mScaleCenterPoint.y);
		float[] preCropperSize = getPreRealCropperSize(tempSupplyMatrix);
		Log.d(LOG_TAG, "pre cropper width: " + preCropperSize[0] +
				"  height: " + preCropperSize[1]);
		int maxTexture = mMaxTextureSize;

		Log.d(LOG_TAG, "max texture from canvas: " + mMaxTextureSize);

		// The texture limit is taken from the canvas first, then from CropperUtils, then falls
		// back to 4800.
		if (maxTexture <= 0) {
			maxTexture = CropperUtils.getMaxTextureSize();
			Log.d(LOG_TAG, "max texture form opengl: " + maxTexture);
		}

		if (maxTexture <= 0) {
			maxTexture = 4 * 1200;
		}

		// Only zoom-out is refused, because shrinking the image grows the region the frame covers
		// in drawable pixels. Example: a 320 px frame at display scale 0.05 covers 6400 px, which
		// is over 4800, so the step is dropped.
		if ((preCropperSize[0] > maxTexture || preCropperSize[1] > maxTexture)
				&& scaleFactor < 1.0f) {
			return;
		}

		if (mOnOperateListener != null) {
			mOnOperateListener.onScale(scaleFactor, focusX, focusY);
		}
		mSuppMatrix.postScale(scaleFactor, scaleFactor, mScaleCenterPoint.x,
				mScaleCenterPoint.y);
		setImageViewMatrix(getDisplayMatrix());
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean handle = false;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				// The drawable centre is stored here because onScale scales about it. Drag mode
				// starts on the first finger and becomes scale mode on the second.
				mCurTransformMode = MODE_DRAG;
				// 获得图片的边界
				RectF drawRect = getDisplayRect(getDisplayMatrix());
				if (drawRect != null) {
					mScaleCenterPoint.set(drawRect.centerX(), drawRect.centerY());
				}
				// 请求父容器不要拦截触屏事件
				getParent().requestDisallowInterceptTouchEvent(true);
				mIsNeedCheckBounce = false;
				mLastMotionX = (int) ev.getX();
				mLastMotionY = (int) ev.getY();
				mRecentMotionX = ev.getX();
				mRecentMotionY = ev.getY();
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				Log.d(LOG_TAG, "@@@@@@@@@@ MotionEvent.ACTION_POINTER_DOWN");
				RectF drawRect2 = getDisplayRect(getDisplayMatrix());
				if (drawRect2 != null) {
					mScaleCenterPoint.set(drawRect2.centerX(), drawRect2.centerY());
				}
				mCurTransformMode = MODE_SCALE;
				break;

			// This falls through on purpose. Lifting any finger ends the transform and runs
			// absorb(); the finger still down does not pan again until the next ACTION_DOWN sets
			// MODE_DRAG.
			case MotionEvent.ACTION_POINTER_UP:
				Log.d(LOG_TAG, "################ MotionEvent.ACTION_POINTER_UP");
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mCurTransformMode = MODE_NONE;
				// 对图片的位置作修正
				absorb();
				break;
			case MotionEvent.ACTION_MOVE:
				int mTouchSlop = mDefaultTouchSlop;
				// xDiff and yDiff are measured from the ACTION_DOWN point and compared with the
				// 10dp slop. xDis and yDis are measured from the previous move event and give the
				// direction.
				int xDiff = (int) Math.abs(mLastMotionX - ev.getX());
				int yDiff = (int) Math.abs(mLastMotionY - ev.getY());

				float xDis = ev.getX() - mRecentMotionX;
				float yDis = ev.getY() - mRecentMotionY;
				mRecentMotionX = ev.getX();
				mRecentMotionY = ev.getY();

				// 左右的滑动
				if (Math.abs(xDiff) > Math.abs(yDiff) && Math.abs(xDiff) > mTouchSlop) {
					if (xDis > 0) {
						// 当大于边框时不归位
						if (!isDrawableRectWidther() || !isDrawableRectWidthFree(true)) {
							mIsNeedCheckBounce = true;
						}
					} else {
						// 当大于边框时不归位
						if (!isDrawableRectWidther() || !isDrawableRectWidthFree(false)) {
							mIsNeedCheckBounce = true;
						}
					}
				}
				// 上下的滑动
				if (Math.abs(yDiff) > Math.abs(xDiff) && Math.abs(yDiff) > mTouchSlop) {
					if (yDis > 0) {
						// 当大于边框时不归位
						if (isDrawableRectHighter() && isDrawableRectHightFree(true)) {
							break;
						}
						mIsNeedCheckBounce = true;
					} else {
						// 当大于边框时不归位
						if (isDrawableRectHighter() && isDrawableRectHightFree(false)) {
							break;
						}
						mIsNeedCheckBounce = true;
					}
				}

				break;
		}

		// Both detectors see every event; the touch counts as handled if either one consumes it.
		if (null != mGestureDetector && mGestureDetector.onTouchEvent(ev)) {
			handle = true;
		}

		if (null != mScaleDragDetector && mScaleDragDetector.onTouchEvent(ev)) {
			handle = true;
		}

		return handle;
	}

	private Rect getDisplayRectInt() {
		Rect drawableRect = new Rect();
		RectF tmpRect = getDisplayRect(getDisplayMatrix());
		drawableRect.set((int) tmpRect.left, (int) tmpRect.top, (int) tmpRect.right,
				(int) tmpRect.bottom);
		return drawableRect;
	}

	private void absorb() {
		if (getDrawable() == null) {
			return;
		}
		Rect frameRect = getFrameRect();
		Rect drawableRect = getDisplayRectInt();
		// absorb() snaps an image edge onto the frame edge when they are within 8dp of each other.
		// The rectangles are truncated to ints first.
		int absorbDim = DisplayUtil.dip2px(getContext(), 8);
		if (MatrixUtils.isApproximateEqual(frameRect.left, drawableRect.left, absorbDim)) {
			if (MatrixUtils.isApproximateEqual(frameRect.right, drawableRect.right, absorbDim)) {
				// When both edges are close, the image is centred on the frame and then scaled to
				// the frame width. Example: frame 380..700 and image 384..706 give expectDiff 1
				// and a shift of -5, then a scale of 320/322 about the new centre.
				int expectDiff = (drawableRect.width() - frameRect.width()) / 2;
				int expectLeft = frameRect.left - expectDiff;
				int transLeft = expectLeft - drawableRect.left;
				mSuppMatrix.postTranslate(transLeft, 0);
				RectF tempRect = getDisplayRect(getDisplayMatrix());
				float scale = frameRect.width() / (float) drawableRect.width();
				mSuppMatrix.postScale(scale, scale, tempRect.centerX(), tempRect.centerY());
			} else {
				mSuppMatrix.postTranslate(frameRect.left - drawableRect.left, 0);
			}
		} else if (MatrixUtils.isApproximateEqual(frameRect.right, drawableRect.right, absorbDim)) {
			mSuppMatrix.postTranslate(frameRect.right - drawableRect.right, 0);
		}
		// The rectangle is read again because the horizontal pass may have moved or scaled the
		// image.
		drawableRect = getDisplayRectInt();
		if (MatrixUtils.isApproximateEqual(frameRect.top, drawableRect.top, absorbDim)) {
			if (MatrixUtils.isApproximateEqual(frameRect.bottom, drawableRect.bottom, absorbDim)) {
				int expectDiff = (drawableRect.height() - frameRect.height()) / 2;
				int expectTop = frameRect.top - expectDiff;
				int transTop = expectTop - drawableRect.top;
				mSuppMatrix.postTranslate(0, transTop);
				RectF tempRect = getDisplayRect(getDisplayMatrix());
				float scale = frameRect.height() / (float) drawableRect.height();
				mSuppMatrix.postScale(scale, scale, tempRect.centerX(), tempRect.centerY());
			} else {
				mSuppMatrix.postTranslate(0, frameRect.top - drawableRect.top);
			}
		} else if (MatrixUtils.isApproximateEqual(frameRect.bottom, drawableRect.bottom, absorbDim)) {
			mSuppMatrix
					.postTranslate(0, frameRect.bottom - drawableRect.bottom);
		}
		setImageViewMatrix(getDisplayMatrix());
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();

			// This drives the view's own mScroller; mCurBounceX and mCurBounceY hold the last
			// position so that only the delta is applied.
			mSuppMatrix.postTranslate(x - mCurBounceX, y - mCurBounceY);
			setImageViewMatrix(getDisplayMatrix());

			mCurBounceX = x;
			mCurBounceY = y;
			postInvalidate();
		}
	}

	private boolean isDrawableRectHighter() {
		boolean result = false;
		RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect != null) {
			float height = rect.height();
			if (height > mFrameHeight) {
				result = true;
			}
		}
		return result;
	}

	private boolean isDrawableRectWidther() {
		boolean result = false;
		RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect != null) {
			float width = rect.width();
			if (width > mFrameWidth) {
				result = true;
			}
		}
		return result;
	}

	private boolean isDrawableRectHightFree(boolean isDown) {
		boolean result = true;
		RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect == null) {
			result = false;
		} else {
			if (isDown) {
				if (!(rect.top < getTopBottomGap())) {
					result = false;
				}
			} else {
				if (!(rect.bottom > (mFrameHeight + getTopBottomGap()))) {
					result = false;
				}
			}
		}
		return result;
	}

	private boolean isDrawableRectWidthFree(boolean isRight) {
		boolean result = true;
		RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect == null) {
			result = false;
		} else {
			if (isRight) {
				if (!(rect.left < getLeftRightGap())) {
					result = false;
				}
			} else {
				if (!(rect.right > (mFrameWidth + getLeftRightGap()))) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 计算回弹偏移量（偏移量未被使用）
	 * 
	 * @return 始终为null
	 */
	private int[] isNeedBounceBack() {
		int[] delta = null;
		RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect != null) {
			float height = rect.height();
			float width = rect.width();
			int cropperHeight = mFrameHeight;
			if (height <= cropperHeight) {
				switch (mScaleType) {
					case FIT_START:
						float delta1 = -rect.top;
						break;
					case FIT_END:
						float delta2 = cropperHeight - height - rect.top;
						break;
					default:
						float delta3 = ((cropperHeight - height) / 2 - rect.top) + getTopBottomGap();
						break;
				}
			} else {
				if (rect.top > getTopBottomGap()) {
					float delta4 = -rect.top + getTopBottomGap();
				} else if (rect.bottom < getTopBottomGap() + cropperHeight) {
					float delta5 = getTopBottomGap() + cropperHeight - rect.bottom;
				}
			}

			int cropperWidth = mFrameWidth;
			if (width <= cropperWidth) {
				switch (mScaleType) {
					case FIT_START:
						float delta01 = -rect.left;
						break;
					case FIT_END:
						float delta02 = cropperWidth - width - rect.left;
						break;
					default:
						float delta03 = ((cropperWidth - width) / 2 - rect.left) + getLeftRightGap();
						break;
				}
			} else {
				if (rect.left > getLeftRightGap()) {
					float delta04 = -rect.left + getLeftRightGap();
				} else if (rect.right < getLeftRightGap() + cropperWidth) {
					float delta05 = getLeftRightGap() + cropperWidth - rect.right;
				}
			}
		}
		return delta;
	}

	private void fling(int sX, int sY, int velocityX, int velocityY) {
		int width = getFrameWidth();
		int height = getFrameHeight();
		RectF rect = getDisplayRect();
		if (rect != null) {

			final int minX;
			final int maxX;

			int startX = Math.round(rect.left);
			if (width < rect.width()) {
				minX = getLeftRightGap();
				maxX = Math.round(rect.width() - width) - getLeftRightGap();
			} else {
				minX = maxX = startX;
			}
			final int minY;
			final int maxY;
			int startY = Math.round(rect.top);
			if (height < rect.height()) {
				minY = getTopBottomGap();
				maxY = Math.round(rect.height() - height) - getTopBottomGap();
			} else {
				minY = maxY = startY;
			}

			mCurBounceX = startX;
			mCurBounceY = startY;

			Log.d(LOG_TAG, "fling. StartX:" + startX + " StartY:" + startY
					+ " MinX:" + minX + " MaxX:" + maxX + " minY:" + minY + " MaxY:" + maxY);

			// If we actually can move, fling the scroller
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX,
						maxX, minY, maxY);
				invalidate();
			}
		}
	}

	public final void update() {
		if (getDrawable() != null && mSuppMatrix != null) {
			if (mZoomEnabled) {
				// update the matrix with the new Drawable
				updateBaseMatrix(getDrawable());
			} else {
				// Reset the Matrix...
				resetMatrix();
			}
		}
	}

	/**
	 * cancel the flinger
	 */
	private void cancelFling() {
		if (mCurrentFlingRunnable != null) {
			mCurrentFlingRunnable.cancelFling();
			mCurrentFlingRunnable = null;
		}
	}

	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDisplayMatrix());
		// The correction goes into mSuppMatrix, so callers must apply getDisplayMatrix()
		// afterwards to show it.
		if (rect == null || getDrawable() == null) {
			return;
		}
		Log.d(LOG_TAG, "checkMatrixBounds cur rect: " + rect.toString() +
				"  width: " + rect.width() + "  height: " + rect.height());

		final float height = rect.height(), width = rect.width();
		float deltaX = 0, deltaY = 0;
		int cropperHeight = mFrameHeight;
		// Along an axis where the image is no larger than the frame, it is centred in the frame by
		// default; FIT_START and FIT_END align to the view edge instead. Along a larger axis, an
		// exposed gap is closed. Example: a frame height of 320 with a gap of 590 and an image top
		// of 600 gives deltaY = -10.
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
					deltaY = ((cropperHeight - height) / 2 - rect.top) + getTopBottomGap();
					break;
			}
		} else if (rect.top > getTopBottomGap()) {
			deltaY = -rect.top + getTopBottomGap();
			Log.d(LOG_TAG, "+2222222222222+: " + rect.top + "    " + getTopBottomGap());
		} else if (rect.bottom < getTopBottomGap() + cropperHeight) {
			deltaY = getTopBottomGap() + cropperHeight - rect.bottom;
			Log.d(LOG_TAG, "+333333333333333+: " + cropperHeight + "    " + getTopBottomGap()
					+ "  " + rect.bottom);
		}

		int cropperWidth = mFrameWidth;
		if (width <= cropperWidth) {
			switch (mScaleType) {
				case FIT_START:
					deltaX = -rect.left;
					break;
				case FIT_END:
					deltaX = cropperWidth - width - rect.left;
					break;
				default:
					deltaX = ((cropperWidth - width) / 2 - rect.left) + getLeftRightGap();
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

		// The result is the shared mDisplayRect, so copy it before calling anything that maps
		// again. It returns null when no drawable is set.
		Drawable d = getDrawable();
		if (null != d) {
			mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(mDisplayRect);
			return mDisplayRect;
		}

		return null;
	}

	/**
	 * Helper method that 'unpacks' a Matrix and returns the required value
	 *
	 * @param matrix - Matrix to get values from
	 * @param whichValue - Which value from Matrix.M* to return
	 * @return float - returned value
	 */
	private float getValue(Matrix matrix, int whichValue) {
		// This reuses mMatrixValues, so the value must be read before the next call.
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	/**
	 * Resets the supplementary Matrix, corrects its bounds and applies the
	 * resulting display Matrix
	 */
	private void resetMatrix() {
		Log.d(LOG_TAG, "resetMatrix");
		mSuppMatrix.reset();
		checkMatrixBounds();
		setImageViewMatrix(getDisplayMatrix());
	}

	protected void setImageViewMatrix(Matrix matrix) {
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
	 * Returns 0 when no frame width is set. Otherwise it is the left offset of a centred frame,
	 * rounded down.
	 */
	public int getLeftRightGap() {
		int result;
		if (mFrameWidth == 0) {
			result = 0;
		} else {
			int realWidth = getWidth();
			result = (realWidth - mFrameWidth) / 2;
		}
		return result;
	}

	public int getTopBottomGap() {
		int result;
		if (mFrameHeight == 0) {
			result = 0;
		} else {
			int realHeight = getHeight();
			result = (realHeight - mFrameHeight) / 2;
		}
		return result;
	}

	/**
	 * 设置图片的起始位置为中心裁剪
	 * 
	 * @param d
	 */
	private void setFirstShowCenterCropMode(Drawable d) {
		{
			Log.d(LOG_TAG, "setFirstShowCenterCropMode");
			float cropperWidth = getFrameWidth();
			float cropperHeight = getFrameHeight();
			RectF rect = getDisplayRect(getDisplayMatrix());
			if (rect == null || getDrawable() == null) {
				return;
			}
			Log.d(LOG_TAG, "***** display rect: " + rect);
			float rectWidth = rect.width();
			float rectHeight = rect.height();
			Log.d(LOG_TAG, "***** drawable width height: " + rectWidth + "  " + rectHeight);

			float widthScale = cropperWidth / rectWidth;
			float heightScale = cropperHeight / rectHeight;
			float scale = Math.max(widthScale, heightScale);
			Log.d(LOG_TAG, "***** scale: " + scale);

			// On first layout the image is scaled so it covers the frame on both axes, about the
			// view centre. Example: a 4000x3000 image shown FIT_CENTER at 320x240 gets scale
			// max(1, 1.333) = 1.333, giving 426.7x320, and checkMatrixBounds then centres it.
			// After this, getScale() reports 1.333, not 1.
			mSuppMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

			// Get the final dimensions
			final float dstW = rectWidth * scale;
			final float dstH = rectHeight * scale;
			// Now we can calculate the translation
			final float wOffset = (getWidth() - dstW) / 2;
			final float hOffset = (getHeight() - dstH) / 2;

			checkMatrixBounds();
			setImageViewMatrix(getDisplayMatrix());
		}
	}

	/**
	 * 对drawable进行平衡位移调整，及初始展示时中心展示
	 * 
	 * @param d
	 */
	private void updateBaseMatrix(Drawable d) {

		final float cropperWidth = getFrameWidth();
		final float cropperHeight = getFrameHeight();
		final int drawableWidth = d.getIntrinsicWidth();
		final int drawableHeight = d.getIntrinsicHeight();
		Log.d(LOG_TAG, "cropper: " + cropperWidth + " " + cropperHeight);
		Log.d(LOG_TAG, "drawble: " + drawableWidth + " " + drawableHeight);
		final Matrix matrix = mBaseMatrix;
		matrix.reset();
		// The base fit targets the frame size placed at the origin, not the view. For FIT_CENTER,
		// adjustBaseMatrixBounds then moves it into the frame.
		float widthScale = cropperWidth / drawableWidth;
		float heightScale = cropperHeight / drawableHeight;
		if (mScaleType == ScaleType.CENTER) {
			matrix.postTranslate((cropperWidth - drawableWidth) / 2F,
					(cropperHeight - drawableHeight) / 2F);

		} else if (mScaleType == ScaleType.CENTER_CROP) {
			float scale = Math.max(widthScale, heightScale);
			matrix.postScale(scale, scale);

			// Get the final dimensions
			final float dstW = drawableWidth * scale;
			final float dstH = drawableHeight * scale;
			// Now we can calculate the translation
			final float wOffset = (getWidth() - dstW) / 2;
			final float hOffset = (getHeight() - dstH) / 2;

			// CENTER_CROP centres on the view size, not the frame.
			matrix.postTranslate(wOffset, hOffset);

		} else if (mScaleType == ScaleType.CENTER_INSIDE) {
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			matrix.postScale(scale, scale);
			float dx = (cropperWidth - drawableWidth * scale) / 2F;
			float dy = (cropperHeight - drawableHeight * scale) / 2F;
			matrix.postTranslate(dx, dy);

		} else {
			RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF mTempDst = new RectF(0, 0, cropperWidth, cropperHeight);
			switch (mScaleType) {
				case FIT_START:
					matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.START);
					break;
				case FIT_END:
					matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.END);
					break;
				case FIT_CENTER:
					matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);
					// This runs before resetMatrix(), so it measures the base matrix alone.
					adjustBaseMatrixBounds();
					break;
				case FIT_XY:
					matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
					break;

				default:
					break;
			}
		}
		// 重置矩阵的位置
		resetMatrix();
	}

	/**
	 * 矩阵的平衡位移
	 */
	private void adjustBaseMatrixBounds() {
		RectF rect = getDisplayRect(mBaseMatrix);
		Log.d(LOG_TAG, "adjustBaseMatrixBounds rect: " + rect.toString());
		if (rect == null || getDrawable() == null) {
			return;
		}

		final float height = rect.height(), width = rect.width();
		float deltaX = 0, deltaY = 0;
		int cropperHeight = mFrameHeight;
		if (height <= cropperHeight) {
			switch (mScaleType) {
				case FIT_START:
					deltaY = -rect.top;
					break;
				case FIT_END:
					deltaY = cropperHeight - height - rect.top;
					break;
				default:
					deltaY = ((cropperHeight - height) / 2 - rect.top) + getTopBottomGap();
					break;
			}
		} else if (rect.top > getTopBottomGap()) {
			deltaY = -rect.top + getTopBottomGap();
		} else if (rect.bottom < getTopBottomGap() + cropperHeight) {
			deltaY = getTopBottomGap() + cropperHeight - rect.bottom;
		}

		int cropperWidth = mFrameWidth;
		if (width <= cropperWidth) {
			switch (mScaleType) {
				case FIT_START:
					deltaX = -rect.left;
					break;
				case FIT_END:
					deltaX = cropperWidth - width - rect.left;
					break;
				default:
					deltaX = ((cropperWidth - width) / 2 - rect.left) + getLeftRightGap();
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

	private Matrix getDisplayMatriy(int imageViewWidth, int imageViewHeight, int drawableWidth,
			int drawableHeight) {
		Matrix matrix = new Matrix();
		/**
		 * Fit the Drawable into the ImageView
		 */
		RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
		RectF mTempDst = new RectF(0, 0, imageViewWidth, imageViewHeight);

		matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);

		/**
		 * Get the Display Rect of the newly transformed Drawable
		 */
		RectF rect = new RectF();
		rect.set(0, 0, drawableWidth, drawableHeight);
		matrix.mapRect(rect);

		final float height = rect.height(), width = rect.width();
		float deltaX = 0, deltaY = 0;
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

	public boolean canZoom() {
		return mZoomEnabled;
	}

	/**
	 * Gets the Display Rectangle of the currently displayed Drawable. The
	 * Rectangle is relative to
	 * this View and includes all scaling and translations.
	 *
	 * @return - RectF of Displayed Drawable
	 */
	public RectF getDisplayRect() {
		return getDisplayRect(getDisplayMatrix());
	}

	/**
	 * @return The current scale of the image.
	 */
	public float getScale() {
		// This reads only the user part of the transform; getDisplayScale() includes the base fit.
		return getValue(mSuppMatrix, Matrix.MSCALE_X);
	}

	/**
	 * @return The current scale type in use. Defaults to FIT_CENTER;
	 */
	public ScaleType getScaleType() {
		return mScaleType;
	}

	/**
	 * Sets the minimum scale level. What this value represents depends on the
	 * current {@link android.widget.ImageView.ScaleType}
	 *
	 * @param minScale - Minimum Scale Level
	 */
	public void setMinScale(float minScale) {
		checkZoomLevels(minScale, mMidScale, mMaxScale);
		mMinScale = minScale;
	}

	/**
	 * Sets the mid scale level. What this value represents depends on the
	 * current {@link android.widget.ImageView.ScaleType}
	 *
	 * @param midScale - Middle Scale Level
	 */
	public void setMidScale(float midScale) {
		checkZoomLevels(mMinScale, midScale, mMaxScale);
		mMidScale = midScale;
	}

	/**
	 * Sets the maximum scale level. What this value represents depends on the
	 * current {@link android.widget.ImageView.ScaleType}
	 *
	 * @param maxScale - Maximum Scale Level
	 */
	public void setMaxScale(float maxScale) {
		checkZoomLevels(mMinScale, mMidScale, maxScale);
		mMaxScale = maxScale;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// After any new image the base fit is rebuilt and the user transform is cleared.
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
		this.mMatrixChangeListener = listener;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		mLongClickListener = l;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.mViewTapListener = listener;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX is refused since this view computes the matrix itself. A new scale type rebuilds
		// the base and clears the user zoom.
		if (scaleType == null || ScaleType.MATRIX == scaleType) {
			throw new IllegalArgumentException(scaleType.name()
					+ " is not supported in PhotoCropView");
		}

		if (scaleType != mScaleType) {
			mScaleType = scaleType;
			update();
		}
	}

	/**
	 * Controls whether the zoom on the Photo is enabled.
	 *
	 * @param zoomEnabled - Whether the zoom is enabled.
	 */
	public void setZoomable(boolean zoomEnabled) {
		mZoomEnabled = zoomEnabled;
		update();
	}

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
		cleanup();
		// Running animation and fling runnables check this flag and stop posting themselves.
		mIsViewAlive = false;
		super.onDetachedFromWindow();
	}

	/**
	 * The rule is strictly min < mid < max, checked against the stored values, so the order of the
	 * setters matters. Moving from 1/1.75/3 to 2/3/4 fails if setMinScale(2) comes first, because
	 * 2 >= 1.75; set max, then mid, then min.
	 */
	private void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
		if (minZoom >= midZoom) {
			throw new IllegalArgumentException(
					"MinZoom should be less than MidZoom");
		} else if (midZoom >= maxZoom) {
			throw new IllegalArgumentException(
					"MidZoom should be less than MaxZoom");
		}
	}

	public static final float DEFAULT_MAX_SCALE = 3.0f;
	public static final float DEFAULT_MID_SCALE = 1.75f;
	public static final float DEFAULT_MIN_SCALE = 1.0f;
	public static final float DEFAULT_MIN_LIMITED_SCALE = 0.5f;
}
