/*
 * Draws a progress ring and, once progress reaches 1, an animated two-segment stroke inside it.
 * onMeasure builds the full circle and stroke paths from the measured size and stores their
 * lengths; setProgress drives two ValueAnimators whose listeners write mProgress and
 * mFinishProgress and invalidate; onDraw cuts each path to its length times its fraction with
 * PathMeasure.getSegment. The ring is drawn twice: the whole circle in the faint color underneath,
 * then the covered arc on top in the solid color. Paths and measures are allocated once in init
 * and reused, and onDraw relies on the paths onMeasure built.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LoadingView.class.getSimpleName();

    //提前准备好的4个path对象和2个PathMeasure, 为了画动画效果需要
    private Path mCirclePath, mCircleDst, mFinishPath, mFinishDst;
    private PathMeasure mCirclePathMeasure, mFinishPathMeasure;

    //图形的长度
    private float mCircleLength, mFinishLength;

    //外部传递过来的进度,0-1
    private float mProgress, mFinishProgress;

    /**
     * Ring and stroke width in pixels, 2dp converted in init; it also shrinks the circle radius.
     */
    private int strokeWidth;
    /**
     * Measured size cached by onMeasure for building the paths and as the rotation pivot in
     * onDraw.
     */
    private int width, height;
    private Paint mPaint;
    private ValueAnimator mCircleAnimator;
    private ValueAnimator mFinishAnimator;

    private int coverColor = Color.parseColor("#FFFF4545");
    private int underColor = Color.parseColor("#4DFF4545");

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17526, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17526, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mCirclePathMeasure = new PathMeasure();
        mFinishPathMeasure = new PathMeasure();
        // Example: at density 3.0 this is (int)(6.0 + 0.5) = 6 px.
        strokeWidth = dip2px(context, 2f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mCirclePath = new Path();
        mCircleDst = new Path();

        mFinishPath = new Path();
        mFinishDst = new Path();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec),
                new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 17527,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec),
                    new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 17527,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        mCirclePath.reset();
        // The radius is half of width minus the stroke so the stroke, centered on the path, stays
        // inside the view; width 96 and stroke 6 give radius 45 around center 48. Integer division
        // truncates odd sizes.
        mCirclePath.addCircle(width / 2, height / 2, (width - strokeWidth) / 2, Path.Direction.CW);
        mCirclePathMeasure.setPath(mCirclePath, false);
        mCircleLength = mCirclePathMeasure.getLength();

        mFinishPath.reset();
        // The stroke runs from 19dp in on the left at mid height, down to 22dp above the bottom,
        // then up to 16dp in from the right edge; its points are offsets from the edges, so they
        // move with the view size.
        mFinishPath.moveTo(dip2px(getContext(), 19f), height / 2);
        mFinishPath.lineTo(dip2px(getContext(), 27f), height - dip2px(getContext(), 22f));
        mFinishPath.lineTo(width - dip2px(getContext(), 16f),
                height / 2 - dip2px(getContext(), 8f));
        mFinishPathMeasure.setPath(mFinishPath, false);
        mFinishLength = mFinishPathMeasure.getLength();
    }

    // 如果收到一个 0 1 的值, 我就把它当做一个圆的百分比, 当然也可以直接写 Path, 跟圆一样就行, 毕竟是动画
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 17528,
                new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 17528,
                    new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Resetting clears last frame's segment, since getSegment appends to the destination; the
        // lineTo gives it a starting point first.
        mCircleDst.reset();
        mCircleDst.lineTo(0, 0);
        mPaint.setColor(underColor);
        canvas.drawPath(mCirclePath, mPaint);

        mPaint.setColor(coverColor);
        // Example: circle length 283 and progress 0.5 give stop 141.5, half the ring; getSegment
        // pins a stop beyond the length to the full length.
        float stop = mCircleLength * mProgress;
        mCirclePathMeasure.getSegment(0, stop, mCircleDst, true);
        canvas.save();
        // addCircle starts at the rightmost point, so rotating by -90 degrees about the center
        // makes the arc begin at the top and grow clockwise; save and restore keep the rotation
        // off the stroke drawn next.
        canvas.rotate(-90, width / 2, height / 2);
        canvas.drawPath(mCircleDst, mPaint);
        canvas.restore();

        mFinishDst.reset();
        mFinishDst.lineTo(0, 0);
        float finishStop = mFinishLength * mFinishProgress;
        mFinishPathMeasure.getSegment(0, finishStop, mFinishDst, true);
        // Drawn unrotated, in the cover color still set on the paint.
        canvas.drawPath(mFinishDst, mPaint);
    }

    /**
     * Animates the shown ring from its current value to progress instead of jumping; reaching 1 or
     * more also plays the inner stroke from empty to full.
     */
    public void setProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 17529, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 17529, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (mCircleAnimator == null) {
            mCircleAnimator = ValueAnimator.ofFloat(0, progress);
            mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17531,
                            new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect,
                                false, 17531, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Starting from mProgress, the value currently on screen, keeps the ring continuous when a
        // new target arrives mid-animation; a running animator is not started again.
        mCircleAnimator.setFloatValues(mProgress, progress);
        if (!mCircleAnimator.isStarted()) {
            mCircleAnimator.start();
        }
        // Each call with progress at or above 1 restarts the inner stroke animation from 0; a
        // lower value hides the stroke by zeroing its fraction.
        if (progress >= 1) {
            if (mFinishAnimator == null) {
                mFinishAnimator = ValueAnimator.ofFloat(0, 1f);
                mFinishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17532,
                                new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect,
                                    false, 17532, new Class[]{ValueAnimator.class}, Void.TYPE);
                            return;
                        }
                        mFinishProgress = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            mFinishAnimator.start();
        } else {
            mFinishProgress = 0;
        }
    }

    /**
     * Returns the animated value on screen, which lags the last value passed to setProgress until
     * the animator ends.
     */
    public float getProgress() {
        return mProgress;
    }

    private int dip2px(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, this, changeQuickRedirect,
                false, 17530, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, this,
                    changeQuickRedirect, false, 17530, new Class[]{Context.class, Float.TYPE},
                    Integer.TYPE);
        }
        // Adding 0.5 before the int cast rounds to nearest for positive values: density 2.75 and
        // 19dp give 52.25 + 0.5, so 52.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }
}
