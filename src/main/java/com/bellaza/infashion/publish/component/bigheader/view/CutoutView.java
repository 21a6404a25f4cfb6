/*
 * A touch view where the user paints a mask over a photo. Finger strokes go into an ALPHA_8 cover
 * bitmap the same size as the photo, and onDraw shows it as a translucent red overlay. While
 * drawing, a magnifier view is fed the matching source square. Face outlines can be stamped into
 * the mask, and a native FilterJni instance measures, post-processes and cuts out the masked
 * region. Call setOriginBitmap, then initView, then setMagifier and setSeekbarContainer before
 * touches arrive, because initView reads the photo size and the touch listener uses the magnifier,
 * hint and seekbar views.
 */
package com.bellaza.infashion.publish.component.bigheader.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish.util.util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CutoutView extends View {
	public static ChangeQuickRedirect changeQuickRedirect;
	public Canvas canvasCircle;
	public Canvas canvasCover;
	public Paint paintAlpha;
	public Paint paintCircle;
	public Paint paintCover;
	public boolean isStroke;
	/**
	 * Native handle from FilterJni, created in the constructor and released in finalize; every BH
	 * call on this view passes it.
	 */
	private long mBigHeadInstance;
	/**
	 * ZOOM leaves the current listener in place, NONE removes it, and DRAW installs
	 * cleanOnTouchListener.
	 */
	public final static int TOUCH_METHOD_ZOOM = 0;
	public final static int TOUCH_METHOD_DRAW = 1;
	public final static int TOUCH_METHOD_NONE = 2;
	public int currentTouchMethod;
	public boolean hideCover;
	PorterDuff.Mode pMode;
	/**
	 * Used as the blur radius of paintCover and subtracted from the stroke width. onDraw adds it
	 * back when it sizes the brush circle.
	 */
	private final static float BLUR_WIDTH = 20;
	private Bitmap mBitmapCover;
	private Bitmap mBitmapOrigin;
	/**
	 * Minimum movement, in bitmap pixels along either axis, before a move event adds a new curve
	 * segment.
	 */
	private final static float TOUCH_TOLERANCE = 4;

	private RelativeLayout.LayoutParams magnifierLp;
	private MagnifierView magnifierView;
	private Rect rectBefore;
	private Rect rectAfter;
	private int magnifierWidth;
	private TextView mHint;
	private View mSeekbarContainer;
	private ValueAnimator mMoveOutAnimator;

	/**
	 * Last accepted touch point in view coordinates, where onDraw centres the brush circle.
	 */
	private float originX;
	private float originY;
	/**
	 * Set from the photo's size, not the screen's; forMagnifier clamps its source square to these
	 * bounds.
	 */
	private int SCREEN_W, SCREEN_H;

	public CutoutView(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.isStroke = true;
		this.mBigHeadInstance = -1;
		this.currentTouchMethod = TOUCH_METHOD_DRAW;
		this.hideCover = false;

		setFocusable(true);
		this.mBigHeadInstance = FilterJni.BHNewInstance();
	}

	public void setOriginBitmap(Bitmap b, TextView textView) {
		this.mBitmapOrigin = b;
		this.mHint = textView;
		SCREEN_W = mBitmapOrigin.getWidth();
		SCREEN_H = mBitmapOrigin.getHeight();

		// The native instance gets the photo before any measure or crop call uses it.
		FilterJni.BHSetUpOriginBitmap(mBigHeadInstance, mBitmapOrigin);
		invalidate();
	}

	/**
	 * Sets the photo and keeps the hint view set before.
	 */
	public void setOriginBitmap(Bitmap b) {
		setOriginBitmap(b, mHint);
	}

	/**
	 * Shows b again as the untouched photo.
	 */
	public void setImageBitmap(Bitmap b) {
		setOriginBitmap(b, mHint);
	}

	public Bitmap getBitmapCover() {
		return mBitmapCover;
	}

	public void drawBitmapMask() {
	}

	/**
	 * For each face, util.getFaceCover builds a cover bitmap from the ellipse points and fills
	 * rect, and drawFace stamps it into the mask. Needs initView and a hint view set; the hint
	 * text depends only on whether the face count is zero.
	 */
	public void drawBitmapMask(FaceInfo faceInfos) {
		for (int i = 0; i < faceInfos.getCount(); i++) {
			Point[] ps = faceInfos.getPointsForEllipse()[i];
			Rect rect = new Rect();
			Bitmap faceCover = util.getFaceCover(ps, rect, mBitmapCover.getWidth(), mBitmapCover.getHeight());
			if (faceCover != null) {
				drawFace(faceCover, rect);
			}
		}

		if (faceInfos.getCount() == 0) {
			mHint.setText(R.string.publish_big_head_no_face);
		} else {
			mHint.setText(R.string.publish_big_head_has_face);
		}
	}

	/**
	 * Hides the overlay and the brush circle without touching the mask contents.
	 */
	public void hideCoverZone(boolean isHide) {
		this.hideCover = isHide;

		invalidate();
	}

	/**
	 * DRAW and any unknown value install the drawing listener. currentTouchMethod is stored in
	 * every case, and forMagnifier runs only while it is DRAW.
	 */
	public void switchOnTouchListener(int method) {
		switch (method) {
			case TOUCH_METHOD_DRAW:
				setOnTouchListener(cleanOnTouchListener);
				break;
			case TOUCH_METHOD_ZOOM:
				break;
			case TOUCH_METHOD_NONE:
				setOnTouchListener(null);
				break;
			default:
				setOnTouchListener(cleanOnTouchListener);
				break;
		}
		this.currentTouchMethod = method;
	}

	private final float[] matrixValues = new float[9];

	/**
	 * False from touch down until touch up. onDraw draws the brush circle only while false, and
	 * resets circleRadius when true.
	 */
	private boolean isTouchUp = true;

	/**
	 * Needs mBitmapOrigin, since the mask is sized from it so that mask pixels map 1:1 to photo
	 * pixels. Each call allocates a fresh, empty mask.
	 */
	public void initView(float width) {
		pMode = PorterDuff.Mode.SRC_OVER;

		paintCover = new Paint();
		// The mask is ALPHA_8, so only the alpha of this colour matters: 255 marks pixels fully.
		paintCover.setARGB(255, 255, 255, 255);
		paintCover.setDither(false);
		paintCover.setStyle(Paint.Style.STROKE);
		paintCover.setStrokeJoin(Paint.Join.ROUND);
		paintCover.setStrokeCap(Paint.Cap.ROUND);
		setCoverWidth(width);
		paintCover.setMaskFilter(new BlurMaskFilter(BLUR_WIDTH, BlurMaskFilter.Blur.SOLID));

		paintAlpha = new Paint();
		paintAlpha.setColor(Color.RED);
		paintAlpha.setAlpha(120);
		paintAlpha.setAntiAlias(true);

		paintCircle = new Paint();
		paintCircle.setAntiAlias(true);
		paintCircle.setStrokeWidth(1f);
		paintCircle.setColor(Color.WHITE);
		paintCircle.setStyle(Paint.Style.STROKE);

		scalePath = new Path();
		scaleAllPath = new Path();

		mBitmapCover = Bitmap.createBitmap(mBitmapOrigin.getWidth(), mBitmapOrigin.getHeight(), Bitmap.Config.ALPHA_8);
		canvasCover = new Canvas();
		canvasCover.setBitmap(mBitmapCover);

		canvasCircle = new Canvas();
	}

	/**
	 * CLEAR with drawPaint zeroes every mask pixel. The mode then goes back to SRC_OVER, so an
	 * earlier DST_OUT mode is lost, while -1 keeps the stroke width.
	 */
	public void cleanCanvas() {
		setPaintMode(PAINT_MODE_CLEAR, -1);
		canvasCover.drawPaint(paintCover);
		setPaintMode(PAINT_MODE_SRC_OVER, -1);

		invalidate();
	}

	/**
	 * A constant 1, so every division by the scale in this class leaves values unchanged.
	 */
	public float getScale() {
		return 1.0f;
	}

	/**
	 * Example: a width of 60 gives coverPaintWidth 60, a stroke width of 40 and a blur radius of
	 * 20.
	 */
	public void setCoverWidth(float strokeWidth) {
		this.coverPaintWidth = (strokeWidth / getScale());
		if (pMode == PorterDuff.Mode.DST_OUT)
			paintCover.setStrokeWidth(coverPaintWidth - BLUR_WIDTH / getScale());
		else {
			paintCover.setStrokeWidth(coverPaintWidth - BLUR_WIDTH / getScale());
		}
		paintCover.setMaskFilter(new BlurMaskFilter(BLUR_WIDTH / getScale(), BlurMaskFilter.Blur.SOLID));
	}

	/**
	 * Outside callers pass these raw values to setPaintMode.
	 */
	private final static int PAINT_MODE_DST_OUT = 0;
	private final static int PAINT_MODE_SRC_OVER = 1;
	private final static int PAINT_MODE_CLEAR = 2;

	// A stroke width of -1 keeps the current width.
	public void setPaintMode(int mode, float strokeWidth) {
		switch (mode) {
			case PAINT_MODE_CLEAR:
				pMode = PorterDuff.Mode.CLEAR;
				break;
			case PAINT_MODE_DST_OUT:
				pMode = PorterDuff.Mode.DST_OUT;
				break;
			case PAINT_MODE_SRC_OVER:
				pMode = PorterDuff.Mode.SRC_OVER;
				break;
			default:
				pMode = PorterDuff.Mode.SRC_OVER;
				break;
		}
		paintCover.setXfermode(new PorterDuffXfermode(pMode));

		if (strokeWidth != -1) {
			setCoverWidth(strokeWidth);
		}
	}

	/**
	 * Ratio from BitmapUtil.adjustBitmapDrawRect. Touch handlers multiply view coordinates by it
	 * to get bitmap coordinates, and onDraw divides the circle radius by it. mRect is where the
	 * photo is drawn, and Float.MIN_VALUE means the adjustment failed.
	 */
	private float mAdjustedRatio = 1.0F;
	private Rect mRect = new Rect();
	private boolean mAdjusted = false;

	/**
	 * Stops retrying once it succeeds. onSizeChanged recomputes the values without setting
	 * mAdjusted.
	 */
	private void adjustPaintingBitmap() {
		if (!mAdjusted) {
			float ratio = BitmapUtil.adjustBitmapDrawRect(this, mBitmapOrigin, mRect);
			if (ratio != Float.MIN_VALUE) {
				mAdjusted = true;
				mAdjustedRatio = ratio;
			}
		}
	}

	/**
	 * Returns null when the photo or mask is missing or rect is empty. Otherwise it allocates a
	 * rect-sized output and passes the rect's top-left offset: rect (10,20,110,220) gives a
	 * 100x200 bitmap with offset 10,20.
	 */
	public Bitmap cutResult(Rect rect) {
		Bitmap rtn = null;
		if (mBitmapCover == null || mBitmapOrigin == null) {
			return rtn;
		}
		if (rect.isEmpty()) {
			rtn = null;
		} else {
			rtn = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
			FilterJni.BHCropByMask(mBigHeadInstance, mBitmapCover, rtn, rect.left, rect.top);
		}
		return rtn;
	}

	public Rect mesureCurrent() {
		int[] measureParams = new int[4];
		FilterJni.BHMeasure(mBigHeadInstance, mBitmapCover, measureParams);
		// The four native values are read in Rect constructor order: left, top, right, bottom.
		Rect boundsRect = new Rect(measureParams[0], measureParams[1], measureParams[2], measureParams[3]);
		return boundsRect;
	}

	public List<Rect> mesureRects() {
		return util.getFaceRectList(mBitmapCover);
	}

	/**
	 * Both native passes work on the mask in place, in this order.
	 */
	public void postTreatCutContents() {
		FilterJni.BHReduceRegion(mBigHeadInstance, mBitmapCover);
		FilterJni.BHEclosion(mBigHeadInstance, mBitmapCover);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float ratio = BitmapUtil.adjustBitmapDrawRect(this, mBitmapOrigin, mRect);
		if (ratio != Float.MIN_VALUE) {
			mAdjustedRatio = ratio;
		}
	}

	private void preparePainting() {
		if (!mAdjusted) {
			adjustPaintingBitmap();
		}
	}

	private void drawImage(Canvas canvas, Bitmap bm, Rect rect, Paint paint) {
		if (BitmapUtil.checkBitmapValid(bm)) {
			canvas.drawBitmap(bm, null, rect, paint);
		}
	}

	/**
	 * The photo is drawn first, then the mask. An ALPHA_8 bitmap is drawn in its paint's colour,
	 * so marked pixels show as red at alpha 120.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		preparePainting();
		drawImage(canvas, mBitmapOrigin, mRect, null);
		if ((!hideCover) && (mBitmapCover != null)) {
			drawImage(canvas, mBitmapCover, mRect, paintAlpha);
			if (!isTouchUp) {
				if (circleRadius == -1) {
					// The radius is computed once per gesture in bitmap pixels: coverPaintWidth 60
					// gives (60+20)/2 = 40 and ZONE_RADIUS 100. With a ratio of 2, the circle is
					// drawn 20 view pixels wide.
					circleRadius = (int) ((coverPaintWidth + BLUR_WIDTH) * getScale() / 2);
					ZONE_RADIUS = (int) (2.5 * circleRadius);
				}
				canvas.drawCircle(originX, originY, circleRadius / mAdjustedRatio, paintCircle);
			} else {
				circleRadius = -1;
			}
		}
	}

	private float coverPaintWidth;
	private Path scalePath;
	private Path scaleAllPath;
	private float scaleX;
	private float scaleY;

	/**
	 * Converts to bitmap coordinates and starts both paths. scalePath holds only the newest
	 * segment, while scaleAllPath collects the whole stroke.
	 */
	private void touch_down_scale(float screenX, float screenY) {

		float nowX = screenX / getScale() * mAdjustedRatio;
		float nowY = screenY / getScale() * mAdjustedRatio;
		if (scalePath != null) {
			scalePath.reset();
			scalePath.moveTo(nowX, nowY);
		}
		if (scaleAllPath != null) {
			scaleAllPath.reset();
			scaleAllPath.moveTo(nowX, nowY);
		}
		this.scaleX = nowX;
		this.scaleY = nowY;

		this.originX = screenX;
		this.originY = screenY;

		isTouchUp = false;
	}

	/**
	 * With a ratio of 2, moving from view (100,100) to (101,100) is 2 bitmap pixels and is
	 * ignored, but (103,100) is 6 and adds a segment. The midpoint control point makes each
	 * segment a straight quad.
	 */
	private void touch_move_scale(float screenX, float screenY) {

		float nowX = screenX / getScale() * mAdjustedRatio;
		float nowY = screenY / getScale() * mAdjustedRatio;
		float dx = Math.abs(nowX - scaleX);
		float dy = Math.abs(nowY - scaleY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			if (scalePath != null) {
				scalePath.reset();
				scalePath.moveTo(scaleX, scaleY);
				scalePath.quadTo((scaleX + nowX) / 2, (scaleY + nowY) / 2, nowX, nowY);
			}

			if (scaleAllPath != null) {
				scaleAllPath.moveTo(scaleX, scaleY);
				scaleAllPath.quadTo((scaleX + nowX) / 2, (scaleY + nowY) / 2, nowX, nowY);
			}
			this.scaleX = nowX;
			this.scaleY = nowY;

			this.originX = screenX;
			this.originY = screenY;
		}

		// Runs on every move event, so a move under the tolerance stamps the previous segment
		// again.
		canvasCover.drawPath(scalePath, paintCover);
	}

	/**
	 * Copies paintCover to keep its transfer mode but drops the blur, and places the bitmap at
	 * rect's top-left in mask coordinates.
	 */
	public void drawFace(Bitmap bmpCover, Rect rect) {
		Paint paint = new Paint(paintCover);
		paint.setMaskFilter(null);
		canvasCover.drawBitmap(bmpCover, rect.left, rect.top, paint);
		invalidate();
	}

	/**
	 * isTouchUp is set only when scalePath exists. The last segment is stamped once more before
	 * the path is reset.
	 */
	private void touch_up_scale() {
		if (scalePath != null) {
			scalePath.lineTo(scaleX, scaleY);
			isTouchUp = true;
			canvasCover.drawPath(scalePath, paintCover);
			scalePath.reset();
		}
	}

	/**
	 * Returns true for every action so the view receives the whole gesture. On touch down it hides
	 * the hint and fades out the seekbar; on up or cancel it commits the stroke and restores both.
	 */
	protected View.OnTouchListener cleanOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent motionEvent) {
			float x = motionEvent.getX();
			float y = motionEvent.getY();
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touch_down_scale(x, y);
					// The drawing cache stays enabled only for the duration of a gesture.
					setDrawingCacheEnabled(true);
					invalidate();
					mHint.clearAnimation();
					mHint.setVisibility(View.GONE);
					mHint.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
					moveOutSeekBar(true);
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move_scale(x, y);

					if (currentTouchMethod == TOUCH_METHOD_DRAW) {
						forMagnifier((int) x, (int) y);
					}
					invalidate();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					touch_up_scale();
					magnifierView.setTouchUp(isTouchUp);
					invalidate();
					setDrawingCacheEnabled(false);

					mHint.setVisibility(View.VISIBLE);
					mHint.setText(R.string.publish_big_head_has_face);
					mHint.clearAnimation();
					mHint.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
					moveOutSeekBar(false);
					break;
			}
			return true;
		}
	};

	private float circleRadius = -1;

	private int ZONE_RADIUS = 100;

	/**
	 * Needs RelativeLayout params on the magnifier. Call it after initView so that the mask handed
	 * over is non-null; the magnifier is 100dp square.
	 */
	public void setMagifier(MagnifierView magnifierView, int w, int h) {
		this.magnifierView = magnifierView;
		magnifierLp = (RelativeLayout.LayoutParams) this.magnifierView.getLayoutParams();
		magnifierWidth = DisplayUtil.dip2px(getContext(), 100);

		this.rectBefore = new Rect();
		this.rectAfter = new Rect(0, 0, magnifierWidth, magnifierWidth);

		this.magnifierView.setMagnifier(mBitmapOrigin, mBitmapCover);
	}

	/**
	 * Takes a source square of side magnifierWidth in bitmap coordinates around the touch and
	 * clamps it to the photo; offsetX/Y place the circle inside the magnifier. With width 300 and
	 * ratio 1, x=60 gives l=-90, so offsetX=150*60/150=60 and l=0. With SCREEN_W 1080 and x=1000,
	 * r=1150, so l=780 and offsetX=150+70/150*150=220.
	 */
	private void forMagnifier(int x, int y) {


		int revisionX = (int) (x * mAdjustedRatio);
		int revisionY = (int) (y * mAdjustedRatio);
		ZONE_RADIUS = magnifierWidth / 2;
		int l = revisionX - ZONE_RADIUS;
		int t = revisionY - ZONE_RADIUS;
		int r = revisionX + ZONE_RADIUS;
		int b = revisionY + ZONE_RADIUS;
		// Carries circleRadius in bitmap pixels, which is -1 until onDraw has run during the
		// gesture.
		int cir = (int) (circleRadius / getScale());

		float offsetX = magnifierWidth / 2;
		float offsetY = magnifierWidth / 2;

		if (l < 0) {
			offsetX *= (revisionX * 1f / ZONE_RADIUS);

			l = 0;
		}
		if (t < 0) {
			offsetY *= (revisionY * 1f / ZONE_RADIUS);
			t = 0;
		}
		if (r > SCREEN_W) {
			l = SCREEN_W - ZONE_RADIUS * 2;
			offsetX += ((r - SCREEN_W) * 1f / ZONE_RADIUS * offsetX);
		}
		if (b > SCREEN_H) {
			t = SCREEN_H - ZONE_RADIUS * 2;
			offsetY += ((b - SCREEN_H) * 1f / ZONE_RADIUS * offsetY);
		}
		// A touch in the top-left magnifier-sized area of the view moves the magnifier to the top
		// right; otherwise it sits top left.
		if (x < magnifierWidth && y < magnifierWidth) {
			this.rectAfter.left = 0;
			this.rectAfter.top = 0;
			this.rectAfter.right = magnifierWidth;
			this.rectAfter.bottom = magnifierWidth;
			magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			magnifierView.setLayoutParams(magnifierLp);
		} else {
			this.rectAfter.left = SCREEN_W - magnifierWidth;
			this.rectAfter.top = 0;
			this.rectAfter.right = SCREEN_W;
			this.rectAfter.bottom = magnifierWidth;

			magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			magnifierLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			magnifierView.setLayoutParams(magnifierLp);
		}

		// The clamped source square is handed to the magnifier together with the current touch
		// state.
		rectBefore.left = (int) ((l - matrixValues[Matrix.MTRANS_X]) / getScale());
		rectBefore.top = (int) ((t - matrixValues[Matrix.MTRANS_Y]) / getScale());
		rectBefore.right = (int) (rectBefore.left + (ZONE_RADIUS * 2) / getScale());
		rectBefore.bottom = (int) (rectBefore.top + (ZONE_RADIUS * 2) / getScale());

		int toX = (int) ((x - matrixValues[Matrix.MTRANS_X]) / getScale());
		int toY = (int) ((y - matrixValues[Matrix.MTRANS_Y]) / getScale());
		toX = (int) ((float) toX / getWidth() * magnifierWidth);
		toY = (int) ((float) toY / getHeight() * magnifierWidth);

		magnifierView.setCircle(offsetX, offsetY, cir);
		magnifierView.setRect(rectBefore, isTouchUp);
	}

	/**
	 * Frees the native instance when the view is collected; a Throwable from the superclass is
	 * ignored.
	 */
	@Override
	public void finalize() {
		FilterJni.BHReleaseInstance(mBigHeadInstance);
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	/**
	 * Drops the photo reference and recycles the mask. Afterwards onDraw skips the overlay and
	 * cutResult returns null.
	 */
	public void clean() {
		mBitmapOrigin = null;
		BitmapUtil.recycleBitmap(mBitmapCover);
		mBitmapCover = null;
	}

	public void setSeekbarContainer(View seekbarContainer) {
		mSeekbarContainer = seekbarContainer;
	}

	/**
	 * The animator is created lazily and drives the seekbar alpha from 1 to 0 over 100 ms, and
	 * reverse fades it back. setSeekbarContainer must have been called.
	 */
	private void moveOutSeekBar(boolean moveOut) {
		if (mMoveOutAnimator == null) {
			mMoveOutAnimator = ValueAnimator.ofFloat(0f, 1f);
			mMoveOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float value = (Float) valueAnimator.getAnimatedValue();
					mSeekbarContainer.setAlpha(1 - value);
				}
			});
			mMoveOutAnimator.setDuration(100);
		}
		if (moveOut) {
			mMoveOutAnimator.start();
		} else {
			mMoveOutAnimator.reverse();
		}
	}
}
