/*
 * Draws an adjustable focus region over an image centered in a parent view group; the region is
 * either a circle or a straight band that can be rotated. The parent forwards scroll, pinch and
 * rotate gestures here, and they move the center, scale the radius and feather widths, or turn the
 * band. While isDraw is set, onDraw masks the image outside the sharp region and paints dark bars
 * over the canvas outside the image. On finger up and in switchEffect, applyEffects hands the
 * region to the EffectProcessor in image-relative coordinates. setImageDisplaySize must run before
 * onDraw, and onDraw before band-mode applyEffects, because onDraw records the canvas size, the
 * center and the rotation matrix.
 */
package com.bellaza.infashion.publish2.component.function.blureffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.util.Pools;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.almeros.android.multitouch.RotateGestureDetector;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the three listener interfaces so the parent's detectors deliver gestures straight to
 * this object. Among those callbacks only onScroll, onScale and onRotate change state; the others
 * just return fixed values.
 */
public class BlurEffectView extends BaseBlurEffect implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener,
        RotateGestureDetector.OnRotateGestureListener {

    /**
     * Each PatchProxy-guarded method checks PatchProxy.isSupport against this field first. When
     * that check reports true, the call goes to PatchProxy.accessDispatch and the body in the else
     * branch is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all instances. It supplies the PointF objects that the band polygon collects and
     * releasePointF returns, and keeps at most eight released points, so band draws reuse them
     * instead of allocating new ones.
     */
    private static Pools.SimplePool<PointF> pointFPool = new Pools.SimplePool<PointF>(8);

    /**
     * Gates all painting in onDraw. ACTION_DOWN and switchEffect set it; ACTION_UP, ACTION_CANCEL,
     * stopDraw and the cancel runnable clear it.
     */
    private boolean isDraw = false;

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. The cancel runnable checks it, so a
     * hide posted during a touch does not remove the overlay under the finger.
     */
    private boolean isDown = false;

    private Context mContext;

    /**
     * Supplies the gesture detectors, the invalidate calls and the message queue for the posted
     * runnables.
     */
    private BlurEffectsViewGroup mParentView;

    private EffectProcessor mEffectProcessor;

    /**
     * Fills the mask path and, afterwards, the dark letterbox bars. Its color is set to mMaskColor
     * again at the start of each overlay draw because the bars leave it dark gray.
     */
    private Paint mPaint = new Paint();

    /**
     * Draws the circle outlines and the gradient fill. Its shader is cleared before the strokes so
     * the outlines stay plain white.
     */
    private Paint mCirclePaint = new Paint();

    private Paint mRectPaint = new Paint();

    /**
     * Created in onDraw. calculatePoint replaces its contents on every call, so it acts as a
     * reusable matrix and holds no rotation between calls.
     */
    private Matrix mRotateMatrix = null;

    /**
     * Absolute band rotation in degrees, changed only by onRotate in band mode. The circle shape
     * never reads it.
     */
    private float mRotationDegrees = 0f;

    /**
     * NaN marks the center as unplaced; the next onDraw puts it at the middle of the canvas. The
     * center is in canvas pixels.
     */
    private float mCenterX = Float.NaN;

    private float mCenterY = Float.NaN;

    /**
     * In circle mode this is the radius of the sharp disk; in band mode it is half the width of
     * the sharp band. onScale keeps it at or above 10dp and its double at or below the image
     * diagonal.
     */
    private float mRadius;

    /**
     * Width of the soft ring outside mRadius; the outer edge of the circle sits at mRadius +
     * mCircleFeatherRadius.
     */
    private float mCircleFeatherRadius;

    /**
     * Width of the soft strip on each side of the band; the outer lines sit mRadius +
     * mRectFeatherRadius from the center line.
     */
    private float mRectFeatherRadius;

    /**
     * Chooses the shape for drawing and applyEffects, and decides whether onRotate has any effect.
     */
    private boolean mDrawCircle = true;

    /**
     * Zero until the first onDraw records the canvas size. applyEffects, onScroll and all the edge
     * geometry read these values.
     */
    private int mCanvasWidth = 0;

    private int mCanvasHeight = 0;

    /**
     * Built once by cancelDraw and then reused, so the single removeCallbacks call in ACTION_DOWN
     * drops every pending post of it.
     */
    private Runnable mCancelDrawRunnable;

    /**
     * Index 0 holds the width and index 1 the height of the image as shown. The code treats the
     * image as centered, so each margin is half of the canvas size minus these values.
     */
    private float[] mDisplayImageSize;

    /**
     * Image diagonal; onScale keeps the diameter 2 * mRadius at or below it.
     */
    private float mHypotenuseLength;

    /**
     * Scratch input for calculatePoint in applyEffects, reused so that call does not allocate.
     */
    private float[] mRectLinePoint = new float[2];

    /**
     * Image bounds in canvas coordinates. setImageDisplaySize clears it and the next onDraw
     * rebuilds it.
     */
    private RectF mRectF;

    /**
     * Reused for each even-odd mask path and reset before every shape.
     */
    private Path mPath = new Path();

    /**
     * Painted over the image outside the sharp region. It is also the outer stop of the circle
     * gradient, so the gradient's edge matches the mask.
     */
    private int mMaskColor = Color.parseColor("#85ffffff");

    /**
     * Reused for each of the four letterbox bars.
     */
    private RectF mTmpRectF = new RectF();

    /**
     * Default mRadius and default feather widths in dp. The constructor and reset convert them to
     * pixels.
     */
    private final int DEFAULT_RADIUS_DP = 50;

    private final int DEFAULT_FEATHER_RADIUS_DP = 50;


    /**
     * Registers this object as the parent's scale, gesture and rotate listener, and converts the
     * default sizes to pixels. The circle paint is white for its outlines.
     */
    public BlurEffectView(Context context, BlurEffectsViewGroup parentView, EffectProcessor effectProcessor) {
        this.mContext = context;
        this.mParentView = parentView;
        mParentView.setScaleGestureListener(this);
        mParentView.setGestureDetectorListener(this);
        mParentView.setRotateDetectorListener(this);
        mRadius = DisplayUtil.dip2px(context, DEFAULT_RADIUS_DP);
        mCircleFeatherRadius = DisplayUtil.dip2px(context, DEFAULT_FEATHER_RADIUS_DP);
        mRectFeatherRadius = DisplayUtil.dip2px(context, DEFAULT_FEATHER_RADIUS_DP);
        mEffectProcessor = effectProcessor;
        mCirclePaint.setDither(true);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

    }

    /**
     * Returns to the circle shape with default sizes and no rotation. Clearing the canvas size,
     * center and matrix makes the next onDraw recenter the region. isDraw, mRectF and the image
     * size are left unchanged.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18746, new Class[0], Void.TYPE);
        } else {
            mDrawCircle = true;
            mCanvasWidth = 0;
            mCanvasHeight = 0;
            mCenterX = Float.NaN;
            mCenterY = Float.NaN;
            mRotateMatrix = null;
            mRotationDegrees = 0f;
            mRadius = DisplayUtil.dip2px(mContext, DEFAULT_RADIUS_DP);
            mCircleFeatherRadius = DisplayUtil.dip2px(mContext, DEFAULT_FEATHER_RADIUS_DP);
            mRectFeatherRadius = DisplayUtil.dip2px(mContext, DEFAULT_FEATHER_RADIUS_DP);
        }
    }

    /**
     * Must be called before onDraw, onScroll or applyEffects, because they all index this array.
     * For example, a 300 by 400 image gives a diagonal of 500, so the circle diameter can grow to
     * 500. Clearing mRectF makes onDraw rebuild the image bounds for the new size.
     */
    public void setImageDisplaySize(float[] imageDisplaySize) {
        if (PatchProxy.isSupport(new Object[]{imageDisplaySize}, this, changeQuickRedirect, false, 18747, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageDisplaySize}, this, changeQuickRedirect, false, 18747, new Class[]{float[].class}, Void.TYPE);
        } else {
            mDisplayImageSize = imageDisplaySize;
            mHypotenuseLength = (float) Math.sqrt(mDisplayImageSize[0] * mDisplayImageSize[0] + mDisplayImageSize[1] * mDisplayImageSize[1]);
            mRectF = null;
        }
    }

    /**
     * Takes a point from the shared pool, or creates one when the pool is empty. A pooled point
     * keeps its old values, so the caller must set its coordinates.
     */
    private PointF acquirePointF() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18748, new Class[0], PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18748, new Class[0], PointF.class);
        } else {
            PointF t = pointFPool.acquire();
            if (t == null) {
                t = new PointF();
            }
            return t;
        }
    }

    /**
     * Returns each point to the pool but leaves the list filled; onDraw clears mPointFList before
     * building the next band shape. A null or empty list is ignored.
     */
    private void releasePointF(List<PointF> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 18749, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 18749, new Class[]{List.class}, Void.TYPE);
        } else {
            if (list != null && !list.isEmpty()) {
                for (PointF p : list) {
                    pointFPool.release(p);
                }
            }
        }
    }

    /**
     * Rotation turns only the band; in circle mode the gesture is consumed without any effect. The
     * delta is subtracted rather than added, which fixes the turning direction, and the total is
     * not wrapped to 360.
     */
    @Override
    public boolean onRotate(RotateGestureDetector detector) {
        if (PatchProxy.isSupport(new Object[]{detector}, this, changeQuickRedirect, false, 18750, new Class[]{RotateGestureDetector.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{detector}, this, changeQuickRedirect, false, 18750, new Class[]{RotateGestureDetector.class}, Boolean.TYPE);
        } else {
            if (!mDrawCircle) {
                mRotationDegrees -= detector.getRotationDegreesDelta();
            }
            return true;
        }
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
        return true;
    }

    @Override
    public void onRotateEnd(RotateGestureDetector detector) {

    }

    /**
     * A down event shows the overlay at once, drops any pending hide and starts the processor. An
     * up or cancel event hides the overlay, redraws, and sends the region with isDone false. Other
     * actions are ignored here.
     */
    @Override
    public void onMotionEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18751, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18751, new Class[]{MotionEvent.class}, Void.TYPE);
        } else {
            // ACTION_MASK strips the pointer index, so multi-touch events compare against the
            // plain action codes.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isDown = true;
                    // Removing the runnable first stops a hide queued by cancelDraw from clearing
                    // isDraw during this new touch.
                    if (mCancelDrawRunnable != null) {
                        mParentView.removeCallbacks(mCancelDrawRunnable);
                    }
                    isDraw = true;
                    if (mEffectProcessor != null) {
                        mEffectProcessor.startProcessor();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isDraw = false;
                    mParentView.invalidate();
                    applyEffects(false);
                    isDown = false;
                    break;
            }
        }
    }


    /**
     * Shows the overlay and posts applyEffects(true) to run later on the UI thread. The processor
     * therefore receives the current region with isDone true after this call has returned.
     */
    public void switchEffect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18752, new Class[0], Void.TYPE);
        } else {
            isDraw = true;
            mParentView.invalidate();
            mParentView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18766, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18766, new Class[0], Void.TYPE);
                    } else {
                        applyEffects(true);
                    }
                }
            });
        }
    }

    public void setEffectProcessor(EffectProcessor effectProcessor) {
        mEffectProcessor = effectProcessor;
    }

    /**
     * postInvalidate lets this be called off the UI thread. Nothing happens if the overlay is
     * already hidden.
     */
    public void stopDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18753, new Class[0], Void.TYPE);
        } else {
            if (isDraw) {
                isDraw = false;
                mParentView.postInvalidate();
            }
        }
    }

    /**
     * Schedules hiding the overlay after timeoutMillis, or on the next pass of the queue when the
     * value is zero or negative. Nothing is scheduled while the overlay is hidden. Each call posts
     * the same runnable again, and ACTION_DOWN removes all of its posts.
     */
    public void cancelDraw(long timeoutMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeoutMillis)}, this, changeQuickRedirect, false, 18754, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeoutMillis)}, this, changeQuickRedirect, false, 18754, new Class[]{long.class}, Void.TYPE);
        } else {
            if (isDraw) {
                if (mCancelDrawRunnable == null) {
                    mCancelDrawRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18767, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18767, new Class[0], Void.TYPE);
                            } else {
                                // ACTION_DOWN's removeCallbacks clears only posts made before the
                                // touch, so this check stops a hide posted during the touch.
                                if (!isDown) {
                                    isDraw = false;
                                    mParentView.invalidate();
                                }
                            }
                        }
                    };
                }
                if (timeoutMillis > 0) {
                    mParentView.postDelayed(mCancelDrawRunnable, timeoutMillis);
                } else {
                    mParentView.post(mCancelDrawRunnable);
                }
            }
        }
    }

    /**
     * left and top are the margins between the canvas and the centered image, so subtracting them
     * turns canvas coordinates into image coordinates. For example, a 1080 by 1920 canvas with a
     * 1080 by 1440 image gives left 0 and top 240, so center (540, 960) reaches the processor as
     * (540, 720). In band mode the processor also gets a second point on the rotated center line,
     * which fixes the band's direction.
     */
    public void applyEffects(boolean isDone) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18755, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18755, new Class[]{boolean.class}, Void.TYPE);
        } else {
            float left = (mCanvasWidth - mDisplayImageSize[0]) / 2;
            float top = (mCanvasHeight - mDisplayImageSize[1]) / 2;
            if (mEffectProcessor != null) {
                if (mDrawCircle) {
                    mEffectProcessor.applyCircleEffects(mCenterX - left, mCenterY - top, mRadius, mCircleFeatherRadius, isDone);
                } else {
                    // A point 50 px left of the center, rotated with the band, lies on the band's
                    // center line. If the rotation carries it outside the image, the point 50 px
                    // to the right is used instead. With no rotation the first point is (mCenterX
                    // - 50, mCenterY).
                    mRectLinePoint[0] = mCenterX - 50;
                    mRectLinePoint[1] = mCenterY;
                    float[] p1 = calculatePoint(mRectLinePoint);
                    if (!isPointInnerDisplayImage(p1)) {
                        mRectLinePoint[0] = mCenterX + 50;
                        mRectLinePoint[1] = mCenterY;
                        p1 = calculatePoint(mRectLinePoint);
                    }
                    mEffectProcessor.applyRectEffects(p1[0] - left, p1[1] - top, mCenterX - left, mCenterY - top, mRadius, mRectFeatherRadius, isDone);
                }
            }
        }
    }

    /**
     * Tests the point against the centered image rectangle with inclusive bounds, so a point
     * exactly on an edge counts as inside.
     */
    private boolean isPointInnerDisplayImage(float[] point) {
        float left = (mCanvasWidth - mDisplayImageSize[0]) / 2;
        float top = (mCanvasHeight - mDisplayImageSize[1]) / 2;
        return point[0] >= left && point[0] <= mCanvasWidth - left
                && point[1] >= top && point[1] <= mCanvasHeight - top;
    }

    /**
     * The canvas size, image bounds, center and matrix are filled even when isDraw is false, so
     * later geometry calls have valid values. Only the shape branches and the letterbox bars
     * depend on isDraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18756, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18756, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            mCanvasWidth = canvas.getWidth();
            mCanvasHeight = canvas.getHeight();
            float left = (mCanvasWidth - mDisplayImageSize[0]) / 2;
            float top = (mCanvasHeight - mDisplayImageSize[1]) / 2;
            // Built once per image size, so a change in canvas size alone leaves these bounds as
            // they are.
            if (mRectF == null) {
                mRectF = new RectF(left, top, left + mDisplayImageSize[0], top + mDisplayImageSize[1]);
            }
            if (Float.isNaN(mCenterX)) {
                mCenterX = canvas.getWidth() / 2f;
                mCenterY = canvas.getHeight() / 2f;
            }
            // Creating the matrix here is what makes calculatePoint usable. The zero rotation set
            // now is replaced on each calculatePoint call.
            if (mRotateMatrix == null) {
                mRotateMatrix = new Matrix();
                mRotateMatrix.setRotate(0, mCenterX, mCenterY);
            }

            if (isDraw) {
                mPaint.setColor(mMaskColor);
                if (mDrawCircle) {
                    mCirclePaint.setShader(null);
                    mPath.reset();
                    // Under the even-odd rule the image rectangle minus the outer circle is
                    // filled, so the mask covers the image everywhere except the feathered disk.
                    mPath.setFillType(Path.FillType.EVEN_ODD);
                    mPath.addRect(mRectF, Path.Direction.CCW);
                    mPath.addCircle(mCenterX, mCenterY, mRadius + mCircleFeatherRadius, Path.Direction.CW);
                    canvas.drawPath(mPath, mPaint);
                    // Two white outlines are drawn: a 2dp ring at the outer feather edge and a 4dp
                    // ring at mRadius.
                    mCirclePaint.setStyle(Paint.Style.STROKE);
                    mCirclePaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 2));
                    canvas.drawCircle(mCenterX, mCenterY, mRadius + mCircleFeatherRadius, mCirclePaint);
                    mCirclePaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 4));
                    canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
                    // The gradient runs from transparent at the center, through faint white at the
                    // mRadius stop, to the mask color at the outer edge, so the mask fades in
                    // across the feather ring. For example, radius 150 with feather 150 puts the
                    // middle stop at 150 / 300 = 0.5.
                    RadialGradient radialGradient = new RadialGradient(mCenterX, mCenterY, mRadius + mCircleFeatherRadius, new int[]{0, Color.parseColor("#20ffffff"), mMaskColor}, new float[]{0, mRadius / (mRadius + mCircleFeatherRadius), 1}, Shader.TileMode.CLAMP);
                    mCirclePaint.setShader(radialGradient);
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(mCenterX, mCenterY, mRadius + mCircleFeatherRadius, mCirclePaint);
                } else {
                    // The paint is reset completely before it is configured, so no style or width
                    // from an earlier band draw carries over.
                    mRectPaint.reset();
                    mPath.reset();
                    mRectPaint.setAntiAlias(true);
                    mRectPaint.setDither(true);
                    mRectPaint.setColor(Color.WHITE);
                    mRectPaint.setStyle(Paint.Style.STROKE);
                    mRectPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 4));
                    // Each line is given unrotated, as a horizontal line across the canvas at
                    // mCenterY plus or minus an offset. The helper rotates it about the center,
                    // clips it to the canvas and returns its two end points. This 4dp pair marks
                    // the sharp edges at plus and minus mRadius.
                    float[] linePoint = calculateLineDisplayImageJoinPoint(0, mCenterY - mRadius, mCanvasWidth, mCenterY - mRadius);
                    canvas.drawLine(linePoint[0], linePoint[1], linePoint[2], linePoint[3], mRectPaint);
                    linePoint = calculateLineDisplayImageJoinPoint(0, mCenterY + mRadius, mCanvasWidth, mCenterY + mRadius);
                    canvas.drawLine(linePoint[0], linePoint[1], linePoint[2], linePoint[3], mRectPaint);

                    mRectPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 1));
                    // The 1dp feather lines at plus and minus (mRadius + mRectFeatherRadius) come
                    // from the variant that also returns the distances from the four canvas
                    // corners at indices 4 to 7. It also returns a flag at index 8, which is -1
                    // when the line misses the canvas.
                    float[] linePoint2 = linePoint = calculateLineDisplayImageJoinPointAndSpace(0, mCenterY - mRadius - mRectFeatherRadius, mCanvasWidth, mCenterY - mRadius - mRectFeatherRadius);
                    canvas.drawLine(linePoint[0], linePoint[1], linePoint[2], linePoint[3], mRectPaint);

                    float[] linePoint3 = linePoint = calculateLineDisplayImageJoinPointAndSpace(0, mCenterY + mRadius + mRectFeatherRadius, mCanvasWidth, mCenterY + mRadius + mRectFeatherRadius);
                    canvas.drawLine(linePoint[0], linePoint[1], linePoint[2], linePoint[3], mRectPaint);
                    // Collects the corner indices 4 to 7 that fall inside the band; index ends up
                    // as the number found minus one.
                    mVertexIndexs[0] = mVertexIndexs[1] = mVertexIndexs[2] = mVertexIndexs[3] = -1;
                    int index = -1;
                    // a canvas corner lies between the two feather lines when its distances to both lines add up to the band width
                    for (int i = 4; i <= 7; i++) {
                        // For example, with a band 200 px wide, a corner 50 px from one feather
                        // line and 150 px from the other sums to 200 and counts as inside; a
                        // corner outside the band sums to more. The 0.005 tolerance absorbs float
                        // rounding.
                        if (Math.abs(linePoint2[i] + linePoint3[i] - 2 * (mRadius + mRectFeatherRadius)) < 0.005f) {
                            mVertexIndexs[++index] = i;
                        }
                    }
                    // With one to three corners inside the band, the band's outline runs through
                    // those corners. With all four inside (index 3), the band covers the whole
                    // canvas and no mask is drawn. With none inside, the else branch draws a plain
                    // quadrilateral.
                    if (index != -1) {
                        if (index != 3) {
                            // The list still holds the points released after the previous band
                            // draw. Clearing it here stops them being counted again.
                            mPointFList.clear();
                            List<PointF> points = getAllIntersectionSort(mVertexIndexs, linePoint2, linePoint3);
                            mPath.reset();

                            // The sorted points trace the band's outline along the canvas border.
                            // Joining them with the image rectangle under the even-odd rule leaves
                            // the band unmasked.
                            mPath.setFillType(Path.FillType.EVEN_ODD);
                            mPath.addRect(mRectF, Path.Direction.CCW);
                            mPath.moveTo(points.get(0).x, points.get(0).y);
                            for (int i = 1; i < points.size(); i++) {
                                mPath.lineTo(points.get(i).x, points.get(i).y);
                            }

                            canvas.drawPath(mPath, mPaint);
                            // The points go back to the pool straight after drawing; the list
                            // itself is cleared at the next band draw.
                            releasePointF(mPointFList);
                        }
                    } else {
                        mPath.reset();
                        mPath.setFillType(Path.FillType.EVEN_ODD);
                        mPath.addRect(mRectF, Path.Direction.CCW);
                        // The path runs along the first feather line and then back along the
                        // second one, end to start. This order makes the four points a closed
                        // quadrilateral rather than a crossed shape.
                        mPath.moveTo(linePoint2[0], linePoint2[1]);
                        mPath.lineTo(linePoint2[2], linePoint2[3]);
                        mPath.lineTo(linePoint3[2], linePoint3[3]);
                        mPath.lineTo(linePoint3[0], linePoint3[1]);
                        mPath.close();
                        canvas.drawPath(mPath, mPaint);
                    }
                }
                // A nonzero margin means the image does not fill the canvas, so the strips outside
                // it are covered with opaque dark gray.
                if (left != 0) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.parseColor("#ff333333"));
                    mTmpRectF.set(0, 0, left, mCanvasHeight);
                    canvas.drawRect(mTmpRectF, mPaint);
                    mTmpRectF.set(mCanvasWidth - left, 0, mCanvasWidth, mCanvasHeight);
                    canvas.drawRect(mTmpRectF, mPaint);
                }
                if (top != 0) {
                    mPaint.setColor(Color.parseColor("#ff333333"));
                    mPaint.setStyle(Paint.Style.FILL);
                    mTmpRectF.set(0, 0, mCanvasWidth, top);
                    canvas.drawRect(mTmpRectF, mPaint);
                    mTmpRectF.set(0, mCanvasHeight - top, mCanvasWidth, mCanvasHeight);
                    canvas.drawRect(mTmpRectF, mPaint);
                }
            }
        }
    }

    /**
     * Gathers the corners inside the band (through setVertex) and the end points of each feather
     * line that reaches the canvas, then sorts them into a walk around the canvas border. It
     * returns mPointFList itself; its points come from the pool and the caller must release them.
     */
    private List<PointF> getAllIntersectionSort(int[] vertexIndexs, float[] p1, float p2[]) {
        if (PatchProxy.isSupport(new Object[]{vertexIndexs, p1, p2}, this, changeQuickRedirect, false, 18757, new Class[]{int[].class, float[].class, float[].class}, List.class)) {
            return (List<PointF>) PatchProxy.accessDispatch(new Object[]{vertexIndexs, p1, p2}, this, changeQuickRedirect, false, 18757, new Class[]{int[].class, float[].class, float[].class}, List.class);
        } else {
            setVertex(vertexIndexs);
            if (p1[8] != -1) {
                PointF p = acquirePointF();
                p.set(p1[0], p1[1]);
                mPointFList.add(p);
                p = acquirePointF();
                p.set(p1[2], p1[3]);
                mPointFList.add(p);
            }
            if (p2[8] != -1) {
                PointF p = acquirePointF();
                p.set(p2[0], p2[1]);
                mPointFList.add(p);
                p = acquirePointF();
                p.set(p2[2], p2[3]);
                mPointFList.add(p);
            }
            // Points on the left edge (x == 0) sort first by increasing y, then the bottom edge by
            // increasing x, then the right edge by decreasing y, then the top edge by decreasing
            // x. Because the top edge is tested first, (0,0) and (W,0) sort with the top edge,
            // (W,H) with the right and (0,H) with the bottom. Exact equality matches here because
            // calculateRectJoinPoint sets one coordinate to exactly 0, W or H.
            Collections.sort(mPointFList, new Comparator<PointF>() {
                @Override
                public int compare(PointF o1, PointF o2) {
                    if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, 18768, new Class[]{PointF.class, PointF.class}, Integer.TYPE)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, 18768, new Class[]{PointF.class, PointF.class}, Integer.TYPE);
                    } else {
                        if (o1.equals(o2)) {
                            return 0;
                        } else if (o1.y == 0 && o2.y == 0) {
                            return o1.x < o2.x ? 1 : -1;
                        } else if (o1.y == 0) {
                            return 1;
                        } else if (o2.y == 0) {
                            return -1;
                        } else if (o1.x == mCanvasWidth && o2.x == mCanvasWidth) {
                            return o1.y < o2.y ? 1 : -1;
                        } else if (o1.x == mCanvasWidth) {
                            return 1;
                        } else if (o2.x == mCanvasWidth) {
                            return  -1;
                        } else if (o1.y == mCanvasHeight && o2.y == mCanvasHeight) {
                            return o1.x > o2.x ? 1 : -1;
                        } else if (o1.y == mCanvasHeight) {
                            return 1;
                        } else if (o2.y == mCanvasHeight) {
                            return -1;
                        } else if (o1.x == 0 && o2.x == 0) {
                            return o1.y > o2.y ? 1 : -1;
                        }
                        return 0;
                    }
                }
            });

            return mPointFList;
        }
    }

    /**
     * Holds the corner indices inside the band, filled from the front and padded with -1. onDraw
     * rewrites it on each band draw.
     */
    private int[] mVertexIndexs = new int[4];

    /**
     * Shared scratch list for the band polygon; its points belong to the pool between draws.
     */
    private List<PointF> mPointFList = new ArrayList<>();

    /**
     * Adds one canvas corner per index: 4 is (0,0), 5 is (W,0), 6 is (W,H) and 7 is (0,H). This is
     * the same order in which the distance helper stores corner distances. Entries of -1 are
     * skipped.
     */
    private void setVertex(int[] vertexs) {
        if (PatchProxy.isSupport(new Object[]{vertexs}, this, changeQuickRedirect, false, 18758, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vertexs}, this, changeQuickRedirect, false, 18758, new Class[]{int[].class}, Void.TYPE);
        } else {
            for (int i = 0; i < mVertexIndexs.length; i++) {
                if (vertexs[i] != -1) {
                    if (vertexs[i] == 4) {
                        PointF p = acquirePointF();
                        p.set(0, 0);
                        mPointFList.add(p);
                    } else if (vertexs[i] == 5) {
                        PointF p = acquirePointF();
                        p.set(mCanvasWidth, 0);
                        mPointFList.add(p);
                    } else if (vertexs[i] == 6) {
                        PointF p = acquirePointF();
                        p.set(mCanvasWidth, mCanvasHeight);
                        mPointFList.add(p);
                    } else if (vertexs[i] == 7) {
                        PointF p = acquirePointF();
                        p.set(0, mCanvasHeight);
                        mPointFList.add(p);
                    }
                }
            }
        }
    }

    /**
     * Switching the shape keeps the center, the sizes and the band rotation.
     */
    @Override
    public void setDrawCircle(boolean circle) {
        mDrawCircle = circle;
    }

    /**
     * Scales mRadius only when the new diameter stays within the image diagonal and the new radius
     * stays at or above 10dp; a rejected step changes nothing. Each feather width scales with it
     * only if it also stays at or above 10dp, so a feather can stop shrinking while the radius
     * keeps shrinking. For example, radius 150 px and factor 1.2 give 180 px when 360 is within
     * the diagonal.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (PatchProxy.isSupport(new Object[]{scaleGestureDetector}, this, changeQuickRedirect, false, 18759, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{scaleGestureDetector}, this, changeQuickRedirect, false, 18759, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE);
        } else {

            float ratio = scaleGestureDetector.getScaleFactor();
            if (mRadius * 2 * ratio <= mHypotenuseLength && mRadius * ratio >= DisplayUtil.dip2px(mContext, 10)) {
                mRadius = mRadius * ratio;
                if (mCircleFeatherRadius * ratio >= DisplayUtil.dip2px(mContext, 10)) {
                    mCircleFeatherRadius = mCircleFeatherRadius * ratio;
                }
                if (mRectFeatherRadius * ratio >= DisplayUtil.dip2px(mContext, 10)) {
                    mRectFeatherRadius = mRectFeatherRadius * ratio;
                }
            }
            return true;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * GestureDetector reports the distance as previous minus current position, so subtracting it
     * moves the center with the finger. Each axis moves only if its new value stays within the
     * image's span, inclusive, so at an edge the center slides along it. For example, a 1440 high
     * image on a 1920 canvas keeps y within 240 to 1680.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        if (mCenterY - distanceY >= (mCanvasHeight - mDisplayImageSize[1]) / 2 && mCenterY - distanceY <= mCanvasHeight - (mCanvasHeight - mDisplayImageSize[1]) / 2) {
            mCenterY -= distanceY;
        }
        if (mCenterX - distanceX >= (mCanvasWidth - mDisplayImageSize[0]) / 2 && mCenterX - distanceX <= mCanvasWidth - (mCanvasWidth - mDisplayImageSize[0]) / 2) {
            mCenterX -= distanceX;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Flings are consumed without moving the center.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return true;
    }

    private PointF[] calculateLineJoinPoint(PointF[] points, float space, float[] abc) {
        if (PatchProxy.isSupport(new Object[]{points, new Float(space), abc}, this, changeQuickRedirect, false, 18760, new Class[]{PointF[].class, float.class, float[].class}, PointF[].class)) {
            return (PointF[]) PatchProxy.accessDispatch(new Object[]{points, new Float(space), abc}, this, changeQuickRedirect, false, 18760, new Class[]{PointF[].class, float.class, float[].class}, PointF[].class);
        } else {
            PointF p0 = new PointF();
            PointF p1 = new PointF();
            if (Float.compare(points[0].y, points[1].y) == 0) {
                p0.x = 0;
                p0.y = points[0].y - space;
                p1.x = mCanvasWidth;
                p1.y = points[0].y - space;
            } else if (Float.compare(points[0].x, points[1].x) == 0) {
                p0.x = points[0].x - space;
                p0.y = 0;
                p1.x = points[0].x - space;
                p1.y = mCanvasHeight;
            } else {
                float x0 = points[0].x;
                float y0 = -points[0].y;
                float x1 = points[1].x;
                float y1 = -points[1].y;
                float v1 = -abc[1] * (x0 - x1) + (y1 - y0) * abc[0];
                p0.x = 0;
                p0.y = -(v1 / (x0 - x1));
                p1.x = mCanvasWidth;
                p1.y = -(((y1 - y0) * abc[0] + -v1) / (x1 - x0));
            }
            return new PointF[]{p0, p1};
        }
    }

    private PointF[] calculateCenterLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18761, new Class[0], PointF[].class)) {
            return (PointF[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18761, new Class[0], PointF[].class);
        } else {
            float[] p1 = calculatePoint(new float[]{0, mCenterY});
            float[] p2 = new float[]{mCenterX, mCenterY};
            float[] p3 = null;
            float[] p4 = null;
            if (Float.compare(p1[1], p2[1]) == 0) {
                p3 = new float[]{0, mCenterY};
                p4 = new float[]{mCanvasWidth, mCenterY};
            } else if (Float.compare(p1[0], p2[0]) == 0) {
                p3 = new float[]{mCenterX, 0};
                p4 = new float[]{mCenterX, mCanvasHeight};
            } else {
                List<PointF> points = calculateRectJoinPoint(p1[0], -p1[1], p2[0], -p2[1], (mCanvasWidth - mDisplayImageSize[0]) / 2, (mCanvasHeight - mDisplayImageSize[1]) / 2);
                PointF point1 = points.get(0);
                for (int i = 1; i < points.size(); i++) {
                    if (!points.get(0).equals(points.get(i))) {
                        point1 = points.get(i);
                        break;
                    }
                }
                return new PointF[]{points.get(0), point1};
            }
            return new PointF[]{new PointF(p3[0], p3[1]), new PointF(p4[0], p4[1])};

        }
    }


    /**
     * Rotates the two given points about the center, then clips the resulting line to the whole
     * canvas. It returns {x0, y0, x1, y1, flag} in canvas coordinates. The flag is -1, with zeroed
     * points, when the line misses the canvas. A horizontal result spans the full width at the
     * given y0.
     */
    private float[] calculateLineDisplayImageJoinPoint(float x0, float y0, float x1, float y1) {
        if (PatchProxy.isSupport(new Object[]{new Float(x0), new Float(y0), new Float(x1), new Float(y1)}, this, changeQuickRedirect, false, 18762, new Class[]{float.class, float.class, float.class, float.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(x0), new Float(y0), new Float(x1), new Float(y1)}, this, changeQuickRedirect, false, 18762, new Class[]{float.class, float.class, float.class, float.class}, float[].class);
        } else {
            float[] p0 = calculatePoint(new float[]{x0, y0});
            float[] p1 = calculatePoint(new float[]{x1, y1});
            float[] p2 = null;
            float[] p3 = null;
            if (Float.compare(p0[1], p1[1]) == 0) {
                p2 = new float[]{0, y0};
                p3 = new float[]{mCanvasWidth - 0, y0};

            } else if (Float.compare(p0[0], p1[0]) == 0) {
                p2 = new float[]{x0, 0};
                p3 = new float[]{x0, mCanvasHeight - 0};
            } else {
                // The y values are negated because calculateRectJoinPoint and its helpers take y
                // pointing up; they return points in canvas coordinates again.
                List<PointF> points = calculateRectJoinPoint(p0[0], -p0[1], p1[0], -p1[1], 0, 0);

                if (points != null && !points.isEmpty()) {
                    PointF point1 = points.get(0);
                    // A line through a canvas corner yields that corner twice, once from each of
                    // the two edges that meet there. The second end point is therefore the first
                    // hit that differs from the first one.
                    for (int i = 1; i < points.size(); i++) {
                        if (!points.get(0).equals(points.get(i))) {
                            point1 = points.get(i);
                            break;
                        }
                    }
                    return new float[]{points.get(0).x, points.get(0).y, point1.x, point1.y, 0};
                } else {
                    return new float[]{0, 0, 0, 0, -1};
                }

            }
            return new float[]{p2[0], p2[1], p3[0], p3[1], 0};
        }
    }

    /**
     * Works like calculateLineDisplayImageJoinPoint, but also returns the distances from the
     * corners (0,0), (W,0), (W,H) and (0,H) at indices 4 to 7, plus the flag at index 8. The
     * distances are filled even when the line misses the canvas, so onDraw can still find corners
     * inside the band.
     */
    private float[] calculateLineDisplayImageJoinPointAndSpace(float x0, float y0, float x1, float y1) {
        if (PatchProxy.isSupport(new Object[]{new Float(x0), new Float(y0), new Float(x1), new Float(y1)}, this, changeQuickRedirect, false, 18763, new Class[]{float.class, float.class, float.class, float.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(x0), new Float(y0), new Float(x1), new Float(y1)}, this, changeQuickRedirect, false, 18763, new Class[]{float.class, float.class, float.class, float.class}, float[].class);
        } else {
            float a = 0, b = 0, c = 0, d = 0;
            float[] p0 = calculatePoint(new float[]{x0, y0});
            float[] p1 = calculatePoint(new float[]{x1, y1});
            float[] p2 = null;
            float[] p3 = null;
            if (Float.compare(p0[1], p1[1]) == 0) {
                p2 = new float[]{0, y0};
                p3 = new float[]{mCanvasWidth - 0, y0};
                // For a horizontal line, both top corners are |y0| away and both bottom corners
                // |y0 - H| away. For example, y0 = 300 on a canvas 1000 high gives 300 for the top
                // corners and 700 for the bottom corners.
                b = Math.abs(y0);
                a = Math.abs(y0 - mCanvasHeight);
                if (y0 < 0 || y0 > mCanvasHeight) {
                    return new float[]{0, 0, 0, 0, b, b, a, a, -1};
                }
                c = b;
                d = a;
            } else if (Float.compare(p0[0], p1[0]) == 0) {
                p2 = new float[]{x0, 0};
                p3 = new float[]{x0, mCanvasHeight - 0};
                // For a vertical line, the left corners are |x0| away and the right corners |W -
                // x0| away.
                a = Math.abs(x0);
                c = Math.abs(mCanvasWidth - x0);
                if (x0 < 0 || x0 > mCanvasWidth) {
                    return new float[]{0, 0, 0, 0, a, c, c, a, -1};
                }
                d = c;
                b = a;
            } else {
                float x0_1 = p0[0];
                float y0_1 = -p0[1];
                float x1_1 = p1[0];
                float y1_1 = -p1[1];
                // These are the coefficients of the line a_1 x + b_1 y + c_1 = 0 through the two
                // rotated points. A point's distance to the line is then the absolute value of a_1
                // X + b_1 Y + c_1, divided by the square root of a_1 squared plus b_1 squared.
                float a_1 = y0_1 - y1_1;
                float b_1 = x1_1 - x0_1;
                float c_1 = x0_1 * y1_1 - x1_1 * y0_1;
                // distances from the four canvas corners to the line (y axis flipped)
                a = (float) Math.abs((a_1 * 0 + b_1 * 0 + c_1) / Math.sqrt(a_1 * a_1 + b_1 * b_1));
                b = (float) Math.abs((a_1 * mCanvasWidth + b_1 * 0 + c_1) / Math.sqrt(a_1 * a_1 + b_1 * b_1));
                c = (float) Math.abs((a_1 * mCanvasWidth + b_1 * -mCanvasHeight + c_1) / Math.sqrt(a_1 * a_1 + b_1 * b_1));
                d = (float) Math.abs((a_1 * 0 + b_1 * -mCanvasHeight + c_1) / Math.sqrt(a_1 * a_1 + b_1 * b_1));

                List<PointF> points = calculateRectJoinPoint(x0_1, y0_1, x1_1, y1_1, 0, 0);

                if (points != null && !points.isEmpty()) {
                    PointF point1 = points.get(0);
                    for (int i = 1; i < points.size(); i++) {
                        if (!points.get(0).equals(points.get(i))) {
                            point1 = points.get(i);
                            break;
                        }
                    }
                    return new float[]{points.get(0).x, points.get(0).y, point1.x, point1.y, a, b, c, d, 0};
                } else {
                    return new float[]{0, 0, 0, 0, a, b, c, d, -1};
                }
            }
            // The horizontal and vertical branches reorder their locals so that indices 4 to 7
            // still match the corners (0,0), (W,0), (W,H) and (0,H).
            return new float[]{p2[0], p2[1], p3[0], p3[1], b, c, d, a, 0};

        }
    }


    /**
     * Intersects the line through (x0, y0) and (x1, y1), given with y pointing up, with the four
     * sides of the canvas rectangle inset by leftSpace and topSpace, in the order left, bottom,
     * right, top. Only hits on the rectangle, with inclusive bounds, are kept, in canvas
     * coordinates. For example, on a 100 by 100 canvas with no inset, the line through canvas
     * points (0, 20) and (100, 80) hits the left and right sides at those points. Its bottom and
     * top hits, at x 133 and x -33, are dropped.
     */
    private List<PointF> calculateRectJoinPoint(float x0, float y0, float x1, float y1, float leftSpace, float topSpace) {
        if (PatchProxy.isSupport(new Object[]{new Float(x0), new Float(y0), new Float(x1), new Float(y1), new Float(leftSpace), new Float(topSpace)}, this, changeQuickRedirect, false, 18764, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class}, List.class)) {
            return (List<PointF>) PatchProxy.accessDispatch(new Object[]{new Float(x0), new Float(y0), new Float(x1), new Float(y1), new Float(leftSpace), new Float(topSpace)}, this, changeQuickRedirect, false, 18764, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class}, List.class);
        } else {
            List<PointF> points = new ArrayList<>();
            float[] pointArray = new float[8];
            pointArray[0] = leftSpace;
            pointArray[1] = calculatePointYAtLine(x0, y0, x1, y1, pointArray[0]);
            pointArray[3] = mCanvasHeight - topSpace;
            pointArray[2] = calculatePointXAtLine(x0, y0, x1, y1, pointArray[3]);
            pointArray[4] = mCanvasWidth - leftSpace;
            pointArray[5] = calculatePointYAtLine(x0, y0, x1, y1, pointArray[4]);
            pointArray[7] = topSpace;
            pointArray[6] = calculatePointXAtLine(x0, y0, x1, y1, pointArray[7]);
            // A line through a corner passes this test on two sides, so the list can hold the same
            // point twice; it can also be empty.
            for (int i = 0; i < 4; i++) {
                if (pointArray[i * 2] >= leftSpace && pointArray[i * 2] <= mCanvasWidth - leftSpace
                        && pointArray[i * 2 + 1] >= topSpace && pointArray[i * 2 + 1] <= mCanvasHeight - topSpace) {
                    PointF p = new PointF(pointArray[i * 2], pointArray[i * 2 + 1]);
                    points.add(p);
                }
            }

            return points;
        }
    }

    /**
     * Returns the canvas y (pointing down) of the line at x2, from points given with y pointing
     * up. The formula divides by x0 - x1, which is why callers handle vertical lines separately.
     */
    private float calculatePointYAtLine(float x0, float y0, float x1, float y1, float x2) {
        return -((x2 - x1) * (y0 - y1) / (x0 - x1) + y1);
    }

    /**
     * Flips y2 to the upward axis and returns the line's x there. The formula divides by y0 - y1.
     * In the example above, y2 = 100 gives about 133.3.
     */
    private float calculatePointXAtLine(float x0, float y0, float x1, float y1, float y2) {
        return ((-y2 - y1) * (x0 - x1) / (y0 - y1) + x1);
    }

    // rotates the point around the current center by the current rotation
    private float[] calculatePoint(float[] point) {
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, 18765, new Class[]{float[].class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, 18765, new Class[]{float[].class}, float[].class);
        } else {
            // A new array on each call lets callers hold two results at once. setRotate replaces
            // the whole matrix, so the rotation used is always the absolute mRotationDegrees about
            // the current center and never accumulates.
            float[] dst = new float[2];
            mRotateMatrix.setRotate(mRotationDegrees, mCenterX, mCenterY);
            mRotateMatrix.mapPoints(dst, point);
            return dst;
        }
    }

    /**
     * Receives the region in image coordinates. startProcessor is called on each finger down;
     * applyCircleEffects or applyRectEffects is called with isDone false on finger up and with
     * isDone true from switchEffect. For the band, (lineX, lineY) is a second point on the center
     * line, 50 px from the center before rotation.
     */
    public interface EffectProcessor {
        void applyCircleEffects(float centerX, float centerY, float radius, float featherRadius, boolean isDone);

        void applyRectEffects(float lineX, float lineY, float centerX, float centerY, float radius, float featherRadius, boolean isDone);

        void startProcessor();
    }
}
