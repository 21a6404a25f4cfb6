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
 * Matrix被分割为三个区域：展示、选择和临时
 * 
 */
public class PhotoCropView extends ImageView implements View.OnTouchListener,
		VersionedGestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, ViewTreeObserver.OnGlobalLayoutListener {

    static final boolean DEBUG_GESTURE = false;
	private final String LOG_TAG = "PhotoCropView";

	public static final float DEFAULT_MAX_SCALE = 3.0f;
	public static final float DEFAULT_MID_SCALE = 1.75f;
	public static final float DEFAULT_MIN_SCALE = 1.0f;
	private static final float FLEXIBLE_RADIO = 0.5f;

	// These are set so we don't keep allocating them on the heap
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

	// Listeners
	private OnMatrixChangedListener mMatrixChangeListener;
	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;
	private View.OnLongClickListener mLongClickListener;

	// Gesture Detectors
	private GestureDetector mGestureDetector;
	private VersionedGestureDetector mScaleDragDetector;

	private ScaleType mScaleType;

	private float mMinScale = DEFAULT_MIN_SCALE;
	private float mMidScale = DEFAULT_MID_SCALE;
	private float mMaxScale = DEFAULT_MAX_SCALE;

	private boolean mZoomEnabled;
	private FlingRunnable mCurrentFlingRunnable;
	private boolean mIsViewAlive = true;
	private ViewTreeObserver mViewTreeObserver;

	// cropper
    private final int DEFAULT_FRAME_STROKE_WIDTH = 2;
    private Paint mFramePaint;
    private Paint mFrameBackgroundPaint;
    private String mFrameColor; 
    private int mFrameWidth;
    private int mFrameHeight;
    private int mFrameStrokeWidth;
    
    private int mIvLeft;
    private int mIvRight;
    private int mIvTop;
    private int mIvBottom;
    
    private Paint mFrameMaskPaint;
	
    private Scroller mScroller;
    
    private int mLastMotionX;
    private int mLastMotionY;
    private int mDefaultTouchSlop;
    /**
     * The bounce scroller's last applied position, used to compute the step at each frame.
     */
    private int mCurBounceX;
    private int mCurBounceY;
    private float mRecentMotionX;
    private float mRecentMotionY;
    /**
     * True while onDrag skips clamping; the image springs back when the finger lifts.
     */
    private boolean mIsNeedCheckBounce = false;
    
	public PhotoCropView(Context context) {
		this(context, null);
	}

	public PhotoCropView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public PhotoCropView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// The view always draws through the image matrix. mScaleType only records how
		// updateBaseMatrix fits the drawable.
		super.setScaleType(ScaleType.MATRIX);
		// A scale type from the layout was stored by the ImageView constructor; FIT_CENTER is
		// only the default.
		if (null == mScaleType) {
			mScaleType = ScaleType.FIT_CENTER;
		}
		
		mFrameWidth = 320;
		mFrameHeight = 320;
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
	
    public void setFrameSize(int w, int h, int strokeWidth, String color) {
		Log.d(LOG_TAG, "setFrameSize: "+w+" "+h +"  strokeWidth: "+strokeWidth);
		mFrameWidth = w;
		mFrameHeight = h;
		mFrameStrokeWidth = strokeWidth;
		mFrameColor = color;
		
		// Rebuilds the base matrix for the new frame size. The colour string is parsed later, in
		// onDraw.
		update();
		invalidate();
	}
    
    /**
     * get the scale matrix, 图片的相对scale
     * @return the DisplayMatrix
     */
	public Matrix getDisplayMatrix() {
		// Rebuilds and returns the shared mDrawMatrix from base followed by supp. Supp edits
		// therefore act in view coordinates, on top of the base fit.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}
	
	public int getFrameWidth() {
		// A frame size of 0 means the frame covers the whole view.
		return mFrameWidth == 0 ? getWidth() : mFrameWidth;
	}
	
	public int getFrameHeight() {
		return mFrameHeight == 0 ? getHeight() : mFrameHeight;
	}
	
	/**
	 * only for 画布，平移到坐标为0的位置
	 * @return matrix
	 */
    public Matrix getCropperMatrix() {
    	Matrix matrix = getDisplayMatrix();
        // 移动到起点
        matrix.postTranslate(-getLeftRightGap(), -getTopBottomGap());
        return matrix;
    }
    
    /**
     * get the rect relate to drawable
     * @return
     */
    public RectF getCropperRectForDrawable() {
    	RectF drawableRect = getDisplayRect();
    	RectF cropperRect = new RectF();
    	// The result is in scaled display pixels, not drawable pixels. With gap 200 and the
    	// image's left edge at 150, the crop starts 50 in. It uses mFrameWidth directly, so a zero
    	// frame gives an empty rect.
    	cropperRect.left = getLeftRightGap()-drawableRect.left;
    	cropperRect.top = getTopBottomGap()-drawableRect.top;
    	cropperRect.right = cropperRect.left+mFrameWidth;
    	cropperRect.bottom = cropperRect.top+mFrameHeight;
    	return cropperRect;
    }
    
    /**
     * Base and supp scales multiply here: base 0.5 with supp 2 reads 1.0.
     */
    public float getDisplayScale() {
    	return getValue(getDisplayMatrix(), Matrix.MSCALE_X);
    }

	@Override
	protected void onDraw(Canvas canvas) {
	    int imgWidth = getWidth();
	    int imgHeight = getHeight();
	    Log.d(LOG_TAG, "imgWidth: "+imgWidth+"  imgHeight: "+imgHeight);
	    if (imgWidth == 0 || imgHeight == 0) {
	        return;
	    }

		int imgLeft = (imgWidth-mFrameWidth)/2;
		int imgTop = (imgHeight-mFrameHeight)/2;

        // Rounds the spare width down as getLeftRightGap() does: 721 - 320 = 401 gives 200.
        int leftGap = getLeftRightGap();
        int topGap = getTopBottomGap();
		
		// Stroke and colour are re-applied on every draw so that setFrameSize takes effect.
		// Color.parseColor throws IllegalArgumentException here on an unparsable colour.
		mFramePaint.setStrokeWidth(mFrameStrokeWidth);
		mFramePaint.setColor(Color.parseColor(mFrameColor));

		// A stroke straddles its rect, so the rect is moved in by half the stroke, rounded up, to
		// keep the outline inside the frame. A stroke of 3 moves it in by 2.
		int left = leftGap + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth+1 : mFrameStrokeWidth)/2;
		int top = topGap + (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth+1 : mFrameStrokeWidth)/2;
		int right = mFrameWidth + leftGap - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth+1 : mFrameStrokeWidth)/2;
		int bottom = mFrameHeight + topGap - (isOddNumber(mFrameStrokeWidth) ? mFrameStrokeWidth+1 : mFrameStrokeWidth)/2;
		Log.d(LOG_TAG, ""+left+"  "+top+"  "+right+"  "+bottom);
		
		RectF rectFrameBackground = new RectF(left, top, right, bottom);
		// The fill is drawn before super.onDraw, so the image covers it and only transparent parts
		// of the image show it.
		canvas.drawRect(rectFrameBackground, mFrameBackgroundPaint);
		
	    super.onDraw(canvas);
		
		// Drawn after the image so the outline stays on top.
		RectF rectFrame = new RectF(left, top, right, bottom);
		canvas.drawRect(rectFrame, mFramePaint);
		
		boolean isHightOdd = isOddNumber(imgHeight-mFrameHeight);
		Log.d(LOG_TAG, "Odd-even: "+(isHightOdd?"odd":"even"));
		
		Log.d(LOG_TAG, "frame mask: "+leftGap+"  "+topGap);
		// The mask is one very thick stroke around the frame, as wide as the larger gap, so it
		// reaches past the view edges on every side.
		int mask = leftGap > topGap ? leftGap : topGap;
		Log.d(LOG_TAG, "mask width: "+mask);
		
		mFrameMaskPaint.setStrokeWidth(mask + (isOddNumber(mFrameStrokeWidth) ? 2 : 1));
		// The rect is pushed out by half the mask width so the stroke's inner edge meets the
		// frame. With gaps 200 and 340: mask 340, l = 30, t = 170, r = 690, and a 341 wide stroke
		// has its inner edge near x = 200.5.
		int l = leftGap - (isOddNumber(mask) ? mask + 1 : mask)/2 ;
		int t = topGap - (isOddNumber(mask) ? mask + 1 : mask)/2 ;
		int r = mFrameWidth + (isOddNumber(mask) ? mask + 1 : mask)+l;
		int b = mFrameHeight + (isOddNumber(mask) ? mask + 1 : mask)+t;
		Log.d(LOG_TAG, "l "+l+" t "+t+" r "+r+" b "+b);
		RectF rectFrameMask = new RectF(l, t, r, b);
		canvas.drawRect(rectFrameMask, mFrameMaskPaint);
	}
	
	private boolean isOddNumber(int num) {
        return num % 2 == 0 ? false : true;
	}
	
	private void init() {
		setOnTouchListener(this);

		mViewTreeObserver = getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(this);

		// Detectors are skipped in the layout editor. onTouch checks them for null.
		if (!isInEditMode()) {
			mScaleDragDetector = VersionedGestureDetector.newInstance(
					getContext(), this);

			mGestureDetector = new GestureDetector(getContext(),
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public void onLongPress(MotionEvent e) {
							if (mLongClickListener != null)
								mLongClickListener
										.onLongClick(PhotoCropView.this);
						}
					});

			mGestureDetector.setOnDoubleTapListener(this);

			setZoomable(true);
		}
		
	      // Drives only the release bounce, through computeScroll. Flings use the separate
	      // scroller in FlingRunnable.
	      mScroller = new Scroller(getContext(), new DecelerateInterpolator());
	        mDefaultTouchSlop = CropperUtils.dip2px(getContext(), 10);
	        Log.d(LOG_TAG, "default touch slop: "+mDefaultTouchSlop);
	}

	/**
	 * Resets the scale limits and clears all matrices.
	 */
	public void reset() {
		// Matrices are cleared but not pushed to the view; the next matrix update shows the
		// change.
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

	private void cleanup() {
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		mViewTreeObserver = null;

		// Clear listeners too
		mMatrixChangeListener = null;
		mPhotoTapListener = null;
		mViewTapListener = null;

		cancelFling();
	}
	
	@Override
	public void onGlobalLayout() {
	    Log.d(LOG_TAG, "onGlobalLayout");
		// Only runs while zoom is on. The cached bounds start at 0, so the first layout that has a
		// drawable builds the base matrix.
		if (mZoomEnabled) {
			int top = getTop();
			int right = getRight();
			int bottom = getBottom();
			int left = getLeft();
			Log.d(LOG_TAG, "onGlobalLayout: "+left+" "+top+" "+right+" "+bottom);

			/**
			 * We need to check whether the ImageView's bounds have changed,
			 * keeping track of the ImageView's bounds and then checking
			 * if the values change.
			 */
			if ((top != mIvTop || bottom != mIvBottom || left != mIvLeft
					|| right != mIvRight) && getDrawable() != null) {
				// Update our base matrix, as the bounds have changed
				updateBaseMatrix(getDrawable());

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
		try {
			float scale = getScale();
			float x = ev.getX();
			float y = ev.getY();

			// Double tap cycles min, then mid, then max, then back to min.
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

					// The tap is reported as a fraction of the image. A rect with left 100 and
					// width 400, tapped at x = 300, reports 0.5.
					float xResult = (x - displayRect.left)
							/ displayRect.width();
					float yResult = (y - displayRect.top)
							/ displayRect.height();

					mPhotoTapListener.onPhotoTap(this, xResult, yResult);
					return true;
				}
			}
		}
		// Reached only when the tap missed the image or no photo listener is set.
		if (mViewTapListener != null) {
			mViewTapListener.onViewTap(this, e.getX(), e.getY());
		}

		return false;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (getDrawable() == null) {
			return; // Nothing to do
		}

		// Pans move at half the finger speed. A 40 px finger move shifts the image 20 px.
		mSuppMatrix.postTranslate(dx * FLEXIBLE_RADIO, dy * FLEXIBLE_RADIO);

        // While a bounce is pending, onDrag stops clamping, so the image can be pulled past the
        // frame edge. It is pulled back when the finger lifts.
        if (!mIsNeedCheckBounce) {
            checkMatrixBounds();
        }

		setImageViewMatrix(getDisplayMatrix());
	}

	@Override
	public void onFling(float startX, float startY, float velocityX,
			float velocityY) {
        if (getDrawable() == null) {
            return;
        }

        // The frame size serves as the viewport. Velocity is halved to match the half-speed drag.
        mCurrentFlingRunnable = new FlingRunnable(getContext());
        
        velocityX = velocityX*FLEXIBLE_RADIO;
        velocityY = velocityY*FLEXIBLE_RADIO;
        mCurrentFlingRunnable.fling(getFrameWidth(), getFrameHeight(), (int) velocityX,
                (int) velocityY);
        post(mCurrentFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}

		// Zooming in stops once the scale is at or above max, though one step can overshoot.
		// Zooming out is not limited here; a scale under min is animated back on release.
		if (getScale() < mMaxScale || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkMatrixBounds();
			setImageViewMatrix(getDisplayMatrix());
		}
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;

        if (mZoomEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops parent containers from taking over the touch stream mid-pan.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    cancelFling();
                    // Each new gesture starts with clamping in force again.
                    mIsNeedCheckBounce = false;
                    mLastMotionX = (int) ev.getX();
                    mLastMotionY = (int) ev.getY();
                    mRecentMotionX = ev.getX();
                    mRecentMotionY = ev.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release or cancel, a scale below min animates back to min about the image
                    // centre.
                    if (getScale() < mMinScale) {
                        RectF rect = getDisplayRect();
                        if (null != rect) {
                            v.post(new AnimatedZoomRunnable(getScale(),
                                    mMinScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        }
                    }

                    if (mIsNeedCheckBounce) {
                        int[] startEnd = isNeedBounceBack();
                        if (startEnd != null) {
                            Log.d(LOG_TAG, "startScroll: " + Arrays.toString(startEnd));
                            mCurBounceX = startEnd[0];
                            mCurBounceY = startEnd[1];
                            // Scrolls from the display rect's corner by the missing offset over
                            // 400 ms. computeScroll turns each step into a translation of
                            // mSuppMatrix.
                            mScroller.startScroll(startEnd[0], startEnd[1], startEnd[2], startEnd[3], 400);
                            // 如果不需要回弹效果，在getX或getY小于某值时注释该行即可
                            invalidate();
                            // Returns before the detectors below, so they never receive this up
                            // event.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int touchSlop = mDefaultTouchSlop;
                    int xDiff = (int) Math.abs(mLastMotionX - ev.getX());
                    int yDiff = (int) Math.abs(mLastMotionY - ev.getY());
                    float xDis = ev.getX()-mRecentMotionX;
                    float yDis = ev.getY()-mRecentMotionY;
                    mRecentMotionX = ev.getX();
                    mRecentMotionY = ev.getY();
                    Log.d(LOG_TAG, "xDiff: "+xDiff+" yDiff: "+yDiff);
                    // The axis is chosen by total travel since ACTION_DOWN, which must pass the
                    // slop. The direction comes from the latest step only.
                    if (Math.abs(xDiff) > Math.abs(yDiff) && Math.abs(xDiff) > touchSlop) {
                        if (xDis > 0) {   
                            // A bounce is flagged when the image is no wider than the frame, or
                            // when it has no overhang left on the side it is being pulled away
                            // from.
                            if (!isDrawableRectWidther() || !isDrawableRectWidthFree(true)) {
                                mIsNeedCheckBounce = true;
                            } 
                        } else {
                            if (!isDrawableRectWidther() || !isDrawableRectWidthFree(false)) {
                                mIsNeedCheckBounce = true;
                            }
                        }
                    }
                    if (Math.abs(yDiff) > Math.abs(xDiff) && Math.abs(yDiff) > touchSlop) {
                        if (yDis > 0) {
                            // Same rule vertically. The empty branch means there is still overhang
                            // to reveal, so no bounce is needed.
                            if (isDrawableRectHighter() && isDrawableRectHightFree(true)) {
                                
                            } else {
                                mIsNeedCheckBounce = true;
                            } 
                        } else {
                            if (isDrawableRectHighter() && isDrawableRectHightFree(false)) {
                                
                            } else {
                                mIsNeedCheckBounce = true;
                            }
                        }
                    }
                    
                    break;
            }

            // Try the gesture detector, then the Scale/Drag detector
            if (null != mGestureDetector && mGestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
            if (null != mScaleDragDetector && mScaleDragDetector.onTouchEvent(ev)) {
                handled = true;
            }
        }
        return handled;
    }
    
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            // Applies only the distance moved since the previous frame. The bounce start values
            // seeded at touch-up make the first step measure from the start of the scroll.
            mSuppMatrix.postTranslate(x - mCurBounceX, y - mCurBounceY);
            
            setImageViewMatrix(getDisplayMatrix());

            mCurBounceX = x;
            mCurBounceY = y;
            
            postInvalidate();
        }
    }
    
    private boolean isDrawableRectHighter() {
        boolean isHigher = false;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect != null) {
            float height = rect.height();

            if (height > mFrameHeight) {
                isHigher = true;
            } 
        }
        return isHigher;
    }
    
    private boolean isDrawableRectWidther() {
        boolean isWider = false;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect != null) {
            float width = rect.width();

            if (width > mFrameWidth) {
                isWider = true;
            } 
        }
        return isWider;
    }
     
    
    /**
     * 是否自由地超出边界
     * @param isDown 是否进一步向下移动
     * @return
     */
    private boolean isDrawableRectHightFree(boolean isDown) {
        boolean isFree = true;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect == null) {
            isFree = false;
        } else if (isDown){
            if (!(rect.top < getTopBottomGap())) {
                isFree = false;
            }
        } else {
            if (!(rect.bottom > mFrameHeight+getTopBottomGap())) {
                isFree = false;
            }
        }
        return isFree;
    }
    
    /**
     * 是否自由地超出左边界或右边界
     * @param isRight 是否进一步向右移动
     * @return
     */
    private boolean isDrawableRectWidthFree(boolean isRight) {
        boolean isFree = true;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect == null) {
            isFree = false;
        } else if (isRight){
            if (!(rect.left < getLeftRightGap())) {
                isFree = false;
            }
        } else {
            if (!(rect.right > mFrameWidth+getLeftRightGap())) {
                isFree = false;
            }
        }
        return isFree;
    }


    
    /**
     * Calculate whether to rebound
     * 
     * @return rebound x, rebound y
     */
    private int[] isNeedBounceBack() {
        // Uses the same rules as checkMatrixBounds but only reports the correction. It returns
        // {left, top, dx, dy} for Scroller.startScroll, or null when nothing is off.
        int[] bounce = null;
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect != null) {
            float height = rect.height();
            float width = rect.width();

            float deltaX = 0, deltaY = 0;

            if (height <= mFrameHeight) {
                switch (mScaleType) {
                    case FIT_START:
                        deltaY = -rect.top;
                        break;
                    case FIT_END:
                        deltaY = mFrameHeight - height - rect.top;
                        break;
                    default:
                        deltaY = (mFrameHeight - height) / 2 - rect.top
                                + getTopBottomGap();
                        break;
                }
            } else if (rect.top > getTopBottomGap()) {
                deltaY = -rect.top + getTopBottomGap();
            } else if (rect.bottom < (getTopBottomGap() + mFrameHeight)) {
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
                        deltaX = (mFrameWidth - width) / 2 - rect.left
                                + getLeftRightGap();
                        break;
                }
            } else if (rect.left > getLeftRightGap()) {
                deltaX = -rect.left + getLeftRightGap();
            } else if (rect.right < (getLeftRightGap() + mFrameWidth)) {
                deltaX = getLeftRightGap() + mFrameWidth - rect.right;
            }

            // 如果要去除接近零的浮点数，在此处设设置临界值,不过该程序不用处理
            if (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0) {
                
            } else {
                // Offsets are cut to whole pixels, so any fraction below one pixel is left in
                // place.
                bounce = new int[] {
                        (int) rect.left, (int) rect.top, (int) deltaX,
                        (int) deltaY
                };
            }
        }
        return bounce;
    }

    private void fling(int sX, int sY, int velocityX, int velocityY) {
        int width = getFrameWidth();
        int height = getFrameHeight();
        int minX, maxX, minY, maxY;

        RectF rect = getDisplayRect();
        if (rect != null) {
            Log.d(LOG_TAG,rect.toString());
            int startX = Math.round(rect.left);
            int startY = Math.round(rect.top);

            if (width < rect.width()) {
                minX = getLeftRightGap();
                maxX = Math.round(rect.width() - width) - getLeftRightGap();
            } else {
                minX = maxX = startX;
            }

            if (height < rect.height()) {
                minY = getTopBottomGap();
                maxY = Math.round(rect.height() - height) - getTopBottomGap();
            } else {
                minY = maxY = startY;
            }
            
            mCurBounceX = startX;
            mCurBounceY = startY;

            if (startX != maxX || startY != maxY) {
                mScroller.fling(startX, startY, velocityX, velocityY, minX,
                        maxX, minY, maxY);
                invalidate();
            }
        }
    }
	
	/**
	 * ImageView calls this method when its size changed, and the matrix needs
	 * to be update.
	 */
	public final void update() {
		if (getDrawable() != null && mSuppMatrix != null) {
			if (mZoomEnabled) {
				updateBaseMatrix(getDrawable());
			} else {
				// With zoom off, the base fit is kept and only pan and zoom are cleared.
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
     * Keeps the drawable inside the cropper frame by translating the supp matrix.
     */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect == null || getDrawable() == null) {
            return;
        }
        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (height <= mFrameHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = mFrameHeight - height - rect.top;
                    break;
                default:
                    deltaY = (mFrameHeight - height) / 2 - rect.top
                            + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            deltaY = -rect.top + getTopBottomGap();
        } else if (rect.bottom < (getTopBottomGap() + mFrameHeight)) {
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
                    deltaX = (mFrameWidth - width) / 2 - rect.left
                            + getLeftRightGap();
                    break;
            }
        } else if (rect.left > getLeftRightGap()) {
            deltaX = -rect.left + getLeftRightGap();
        } else if (rect.right < (getLeftRightGap() + mFrameWidth)) {
            deltaX = getLeftRightGap() + mFrameWidth - rect.right;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable bounds through the given matrix.
     * 
     * @return the mapped rect, or null if there is no drawable
     */
    private RectF getDisplayRect(Matrix matrix) {
        // Returns the shared mDisplayRect, which the next call overwrites. Copy it if it must
        // outlive that call.
        Drawable d = getDrawable();
        if (d != null) {
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(mDisplayRect);
            return mDisplayRect;
        }
        return null;
    }

	/**
	 * Helper method that 'unpacks' a Matrix and returns the required value
	 * 
	 * @param matrix
	 *            - Matrix to unpack
	 * @param whichValue
	 *            - Which value from Matrix.M* to return
	 * @return float - returned value
	 */
	private float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	/**
	 * Clears the supp matrix, and then displays the contents
	 */
	private void resetMatrix() {
	    mSuppMatrix.reset();
		setImageViewMatrix(getDisplayMatrix());
		checkMatrixBounds();
	}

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
	
	public int getLeftRightGap() {
		if (mFrameWidth == 0) {
			return 0;
		} else {
			int realWidth = getWidth();
			// An odd difference rounds down: 721 - 320 = 401 gives 200.
			return (realWidth - mFrameWidth)/2;
		}
	}
	
	public int getTopBottomGap() {
		if (mFrameHeight == 0) {
			return 0;
		} else {
			int realHeight = getHeight();
			return (realHeight - mFrameHeight)/2;
		}
	}

    /**
     * Fits the drawable to a frame-sized rect at the origin. CENTER_CROP centres on the view, and
     * FIT_CENTER is then shifted into the frame. resetMatrix then clears any pan or zoom.
     */
    private void updateBaseMatrix(Drawable d) {
        float cropperWidth = getFrameWidth();
        float cropperHeight = getFrameHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();

        Log.d(LOG_TAG, "cropper: "+cropperWidth+" "+cropperHeight);
        Log.d(LOG_TAG, "drawble: "+drawableWidth+" "+drawableHeight);
        
        mBaseMatrix.reset();

        final float widthScale = cropperWidth / drawableWidth;
        final float heightScale = cropperHeight / drawableHeight;

        if (mScaleType == ScaleType.CENTER) {
            mBaseMatrix.postTranslate((cropperWidth - drawableWidth) / 2F, (cropperHeight - drawableHeight) / 2F);
        }
        else if (mScaleType == ScaleType.CENTER_CROP) {
            // The larger ratio makes both sides cover the frame. A 640x480 drawable in a 320x320
            // frame uses 0.667 and becomes about 427x320.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            float dstW = drawableWidth * scale;
            float dstH = drawableHeight * scale;
            float wOffset = (getWidth() - dstW) / 2F;
            float hOffset = (getHeight() - dstH) / 2F;

            mBaseMatrix.postTranslate(wOffset, hOffset);
        }
        else if (mScaleType == ScaleType.CENTER_INSIDE) {
            // FIXME the code here is not good. if Math.min(widthScale,
            // heightScale) > 1.0,
            // it will make the cropper small.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));

            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((cropperWidth - drawableWidth * scale) / 2F,
                    (cropperHeight - drawableHeight * scale) / 2F);
        } 
        else {
            RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF mTempDst = new RectF(0, 0, cropperWidth, cropperHeight);
            switch (mScaleType) {
                case FIT_XY:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst,
                            Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst,
                            Matrix.ScaleToFit.START);
                    break;
                case FIT_CENTER:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst,
                            Matrix.ScaleToFit.CENTER);
                    // setRectToRect places the image relative to (0,0). The adjust moves it into
                    // the frame: 640x480 into 320x320 gives 320x240 at top 40, and deltaY works
                    // out to exactly the top gap.
                    adjustBaseMatrixBounds();
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(mTempSrc, mTempDst,
                            Matrix.ScaleToFit.END);
                    break;
                default:
                    break;
            }
        }
        resetMatrix();
    }
	
	/**
	 * Calculate the Matrix again to balance the deviation, keeping the
	 * drawable inside the cropper frame.
	 */
    private void adjustBaseMatrixBounds() {
        RectF rect = getDisplayRect(mBaseMatrix);
        if (rect == null || getDrawable() == null) {
            return;
        }
        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (height <= mFrameHeight) {
            switch (mScaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = mFrameHeight - height - rect.top;
                    break;
                default:
                    deltaY = (mFrameHeight - height) / 2 - rect.top
                            + getTopBottomGap();
                    break;
            }
        } else if (rect.top > getTopBottomGap()) {
            deltaY = -rect.top + getTopBottomGap();
        } else if (rect.bottom < (getTopBottomGap() + mFrameHeight)) {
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
                    deltaX = (mFrameWidth - width) / 2 - rect.left
                            + getLeftRightGap();
                    break;
            }
        } else if (rect.left > getLeftRightGap()) {
            deltaX = -rect.left + getLeftRightGap();
        } else if (rect.right < (getLeftRightGap() + mFrameWidth)) {
            deltaX = getLeftRightGap() + mFrameWidth - rect.right;
        }
        Log.d(LOG_TAG, "adjust base matrix: "+deltaX+" "+deltaY);
        mBaseMatrix.postTranslate(deltaX, deltaY);
    }

	/**
	 * Builds a centered FIT_CENTER matrix for the given view and drawable sizes.
	 * 
	 * @return the matrix
	 */
	private Matrix getDisplayMatriy(int imageViewWidth, int imageViewHeight,
			int drawableWidth, int drawableHeight) {
		final Matrix matrix = new Matrix();
		RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);

		RectF mTempDst = new RectF(0, 0, imageViewWidth, imageViewHeight);
		matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);
		RectF rect = new RectF();

		rect.set(0, 0, drawableWidth, drawableHeight);
		matrix.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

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
	 * Rectangle is relative to this View and includes all scaling and
	 * translations.
	 * 
	 * @return - RectF of Displayed Drawable
	 */
	public RectF getDisplayRect() {
		// Clamps mSuppMatrix before mapping, so calling this getter moves the image back inside
		// the frame. The view sees the change at the next setImageViewMatrix.
		checkMatrixBounds();
		return getDisplayRect(getDisplayMatrix());
	}

	/**
	 * Gets the current scale level of the supp matrix
	 * 
	 * @return the current scale
	 */
	public float getScale() {
		// Reads only the supp scale, so 1.0 means the base fit whatever the drawable's size. Min,
		// mid and max are relative to that fit.
		return getValue(mSuppMatrix, Matrix.MSCALE_X);
	}
	
	/**
	 * Sets the minimum scale level which this view can be scaled to
	 * 
	 * @param minScale
	 *            - Minimum Scale level
	 */
	public void setMinScale(float minScale) {
		checkZoomLevels(minScale, mMidScale, mMaxScale);
		mMinScale = minScale;
	}

	/**
	 * Sets the MID scale level which this view can be scaled to
	 * 
	 * @param midScale
	 *            - MID Scale level
	 */
	public void setMidScale(float midScale) {
		checkZoomLevels(mMinScale, midScale, mMaxScale);
		mMidScale = midScale;
	}

	/**
	 * Sets the maximum scale level which this view can be scaled to
	 * 
	 * @param maxScale
	 *            - Maximum Scale level
	 */
	public void setMaxScale(float maxScale) {
		checkZoomLevels(mMinScale, mMidScale, maxScale);
		mMaxScale = maxScale;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Runs after super so the new drawable's size is used.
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
	 * Register a callback to be invoked when the Matrix has changed for this
	 * View. An example would be the user panning or scaling the Photo View
	 * 
	 * @param listener
	 *            - Listener to be registered
	 */
	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		mMatrixChangeListener = listener;
	}

	/**
	 * Register a callback to be invoked when the Photo displayed by this View
	 * is long-pressed
	 * 
	 * @param l
	 *            - Listener to be registered
	 */
	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		// Kept here rather than passed to super. It fires from the gesture detector's long press,
		// so only while zoom is on.
		mLongClickListener = l;
	}

	/**
	 * Register a callback to be invoked when the Photo displayed by this view
	 * is tapped
	 * 
	 * @param listener
	 *            - Listener to be registered
	 */
	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * Register a callback to be invoked when the View is tapped with a single
	 * tap
	 * 
	 * @param listener
	 *            - Listener to be registered
	 */
	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/**
	 * Controls how the image should be resized or moved to match the size of
	 * the ImageView. Any scaling or panning will happen within the confines of
	 * this {@link ScaleType}.
	 * 
	 * @param scaleType
	 *            - The desired scaling mode.
	 * @attr ref android.R.styleable#ImageView_scaleType
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX is refused because the view already uses it internally. Only fit modes are
		// accepted, and null is refused as well.
		if (scaleType == null
				|| ScaleType.MATRIX == scaleType) {
			throw new IllegalArgumentException(
					String.valueOf(scaleType)
							+ " is not supported in PhotoCropView");
		}

		// Matrices are rebuilt only when the type actually changes.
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
	 * Allows you to enable/disable the zoom functionality on the ImageView.
	 * When disabled the supp matrix is reset.
	 * 
	 * @param zoomable
	 *            - Whether the zoom functionality is enabled.
	 */
	public void setZoomable(boolean zoomable) {
		mZoomEnabled = zoomable;
		update();
	}

	public void zoomTo(float scale, float focalX, float focalY) {
		// Animates from the current supp scale toward the target, about the given point.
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
		// onAttachedToWindow sets the flag back to true after a reattach.
		mIsViewAlive = false;
		super.onDetachedFromWindow();
	}

	private class FlingRunnable implements Runnable {
		private final ScrollerProxy mScroller;
		private int mCurrentX, mCurrentY;

		public FlingRunnable(Context context) {
			mScroller = ScrollerProxy.getScroller(context);
		}

		public void cancelFling() {
			mScroller.forceFinished(true);
		}

		public void fling(int width, int height, int velocityX, int velocityY) {
			// This call also clamps the image into the frame before the fling bounds are read.
			final RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}

			int minX, maxX, minY, maxY;

			Log.d(LOG_TAG,rect.toString());
            // Scroller coordinates are the negated display position. An image whose left edge sits
            // at -100 starts the fling at 100.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            

			if (width < rect.width()) {
                // With a view 720 wide, a frame 320 wide (gap 200) and an image 800 wide, x runs
                // from -200 to 280. That keeps the image's left edge between 200 and -280, so its
                // right edge never passes the frame's right edge at 520.
                minX = -getLeftRightGap();
                maxX = Math.round(rect.width() - width) - getLeftRightGap();
			} else {
				minX = maxX = startX;
			}

			if (height < rect.height()) {
                minY = -getTopBottomGap();
                maxY = Math.round(rect.height() - height) - getTopBottomGap();
			} else {
				minY = maxY = startY;
			}

			mCurrentX = startX;
			mCurrentY = startY;

			if (minX != maxX || minY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX,
						maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			// Stops once the view is detached, and also when the scroller finishes or cancelFling
			// forces it to finish.
			if (mIsViewAlive && mScroller.computeScrollOffset()) {
				final int newX = mScroller.getCurrX();
				final int newY = mScroller.getCurrY();

				// The scroller runs on negated image positions, so its position rising by 10 moves
				// the image 10 pixels left. Only the step since the last frame is applied, because
				// mSuppMatrix already holds earlier steps.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				setImageViewMatrix(getDisplayMatrix());

				mCurrentX = newX;
				mCurrentY = newY;

				// Post On animation
				Compat.postOnAnimation(PhotoCropView.this, this);
			}
		}
	}

	/**
	 * Requires min < mid < max strictly. The setters check before assigning, so a failed call
	 * keeps the old values. Raising min from 1 to 2 under the defaults needs mid raised first.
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

	private class AnimatedZoomRunnable implements Runnable {

		/**
		 * Per-frame factors. Going from 1.0 to 1.75 takes 9 frames (1.07^9 ≈ 1.84), and the last
		 * step then scales by about 0.95.
		 */
		final static float ANIMATION_SCALE_PER_ITERATION_IN = 1.07f;
		final static float ANIMATION_SCALE_PER_ITERATION_OUT = 0.93f;

		private final float mFocalX, mFocalY;
		private final float mTargetZoom;
		private final float mDeltaScale;

		public AnimatedZoomRunnable(final float currentZoom,
				final float targetZoom, final float focalX, final float focalY) {
			this.mTargetZoom = targetZoom;
			this.mFocalX = focalX;
			this.mFocalY = focalY;

			// The direction is fixed once, at creation.
			if (currentZoom < targetZoom) {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_IN;
			} else {
                mDeltaScale = ANIMATION_SCALE_PER_ITERATION_OUT;
			}
		}

		@Override
		public void run() {
			if (mIsViewAlive) {
                mSuppMatrix.postScale(mDeltaScale, mDeltaScale, mFocalX, mFocalY);
				checkMatrixBounds();
				setImageViewMatrix(getDisplayMatrix());

				final float currentScale = getScale();

                if ((mDeltaScale > 1f && currentScale < mTargetZoom)
                        || (mDeltaScale < 1f && mTargetZoom < currentScale)) {
					// We haven't hit our target scale yet, so post ourselves
					// again
					Compat.postOnAnimation(PhotoCropView.this, this);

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
	
    /**
     * Interface definition for a callback to be invoked when the internal Matrix has changed for
     * this View.
     */
    public static interface OnMatrixChangedListener {
        /**
         * Callback for when the Matrix displaying the Drawable has changed. This could be because
         * the View's bounds have changed, or the user has zoomed.
         * 
         * @param rect - Rectangle displaying the Drawable's new bounds.
         */
        public void onMatrixChanged(RectF rect);
    }

    /**
     * Interface definition for a callback to be invoked when the Photo is tapped.
     */
    public static interface OnPhotoTapListener {

        /**
         * A callback to receive where the user taps on a photo. You will only receive a callback
         * if the user taps on the actual photo, tapping on 'whitespace' will be ignored.
         * 
         * @param view - View the user tapped.
         * @param x - where the user tapped from the left of the Drawable, as percentage of the Drawable
         *            width.
         * @param y - where the user tapped from the top of the Drawable, as percentage of the
         *            Drawable height.
         */
        public void onPhotoTap(View view, float x, float y);
    }

    /**
     * Interface definition for a callback to be invoked when the ImageView is tapped with a single
     * tap.
     */
    public static interface OnViewTapListener {

        /**
         * A callback to receive where the user taps on a ImageView. You will receive a callback if
         * the user taps anywhere on the view, tapping on 'whitespace' will not be ignored.
         * 
         * @param view - View the user tapped.
         * @param x - where the user tapped from the left of the View.
         * @param y - where the user tapped from the top of the View.
         */
        public void onViewTap(View view, float x, float y);
    }

}
