/*
 * Draws a full-screen loading screen: a flat background, a camera bitmap centred on it, a caption
 * under the camera, and a spinning progress ring inside the lens area. When loading finishes, it
 * grows a transparent hole out from the lens to show what lies behind. Each frame is composed into
 * one static screen-sized bitmap through a private Canvas and then copied onto the target canvas,
 * so the DST_IN hole clears pixels of that bitmap only. Motion comes from two view Animations
 * started on the parent view: ProgressAnimation loops, moving the arc trims and rotation held in
 * the shared Ring, while FinishAnimation counts frames in mShowFlashLine and enlarges the Ring's
 * hole radius. Call start() to spin, finish(Runnable) to play the reveal and run the callback at
 * its end, and stop() to clear and reset.
 */
package com.bellaza.infashion.lib.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Implements Animatable, but start, finish and stop hand Animation objects to the parent view
 * given to the constructor, so applyTransformation runs as that view animates rather than on a
 * timer of its own.
 */
public class InCameraAnimatorDrawable extends Drawable implements Animatable {
    /**
     * Static hook checked at the top of most methods: when PatchProxy.isSupport accepts the call,
     * it is routed to PatchProxy.accessDispatch and the local body is skipped. Each nested class
     * has its own such field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Grows the transparent hole over the whole background when loading finishes.
     */
    class FinishAnimation extends Animation {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Ring ring;

        FinishAnimation(Ring ring) {
            this.ring = ring;
        }

        /**
         * Called once per frame of the 500 ms finish animation. interpolatedTime has already
         * passed through END_CURVE_INTERPOLATOR, so it stays 0 for the first 250 ms and the hole
         * only starts growing in the second half.
         */
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 9846, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 9846, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE);
                return;
            }
            // Counts frames since the finish started. draw shows the flash-line bitmap only while
            // this is 1 or 2, and from frame 3 on it enforces a minimum hole radius.
            InCameraAnimatorDrawable.this.mShowFlashLine++;
            // The hole radius reaches the length of the background's longer side at time 1; for a
            // 1080x1920 background at time 0.5 that gives 1920 * 0.5 = 960.
            float value = InCameraAnimatorDrawable.this.mRectBackGround.width() > InCameraAnimatorDrawable.this.mRectBackGround.height() ? ((float) InCameraAnimatorDrawable.this.mRectBackGround.width()) * interpolatedTime : ((float) InCameraAnimatorDrawable.this.mRectBackGround.height()) * interpolatedTime;
            this.ring.setRadius(value);
        }
    }

    /**
     * Clears the frame counter at both ends of the finish animation and runs the stored finish
     * runnable once the reveal is done.
     */
    class FinishAnimationListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        FinishAnimationListener() {
        }

        public void onAnimationStart(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9847, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9847, new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            // Resetting here makes the first applyTransformation raise the count to 1, so the
            // flash line appears on the first two frames.
            InCameraAnimatorDrawable.this.mShowFlashLine = 0;
            InCameraAnimatorDrawable.this.invalidateSelf();
        }

        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9848, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9848, new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            InCameraAnimatorDrawable.this.mShowFlashLine = 0;
            InCameraAnimatorDrawable.this.invalidateSelf();
            // The runnable is cleared after it runs, so it fires at most once per finish, and a
            // later finish(null) has nothing left to run.
            if (InCameraAnimatorDrawable.this.mFinishRunnable != null) {
                InCameraAnimatorDrawable.this.mFinishRunnable.run();
            }
            InCameraAnimatorDrawable.this.mFinishRunnable = null;
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Endless spinning progress arc.
     */
    class ProgressAnimation extends Animation {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Ring ring;

        ProgressAnimation(Ring ring) {
            this.ring = ring;
        }

        /**
         * Drives one 1333 ms cycle of the arc, always offset from the trims and rotation that
         * storeOriginals captured when the cycle began, so each cycle continues from where the
         * last one ended.
         */
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 9849, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, 9849, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE);
                return;
            }
            // Computes a small trim that is held back from the arc's growth. For example, at
            // density 2 the stroke is 5 and the centre radius is 7.5, so 5 / (2π * 7.5) ≈ 0.106,
            // and Math.toRadians of that ≈ 0.00185.
            float minProgressArc = (float) Math.toRadians(((double) this.ring.getStrokeWidth()) / (6.283185307179586d * this.ring.getCenterRadius()));
            float startingEndTrim = this.ring.getStartingEndTrim();
            float startingStartTrim = this.ring.getStartingStartTrim();
            float startingRotation = this.ring.getStartingRotation();
            // The end trim grows by MAX_PROGRESS_ARC less minProgressArc over the first half of
            // each cycle and then holds. The
            // start trim below stays put for the first half and then catches up, so the arc first
            // lengthens and then shrinks.
            this.ring.setEndTrim(((InCameraAnimatorDrawable.MAX_PROGRESS_ARC - minProgressArc) * InCameraAnimatorDrawable.START_CURVE_INTERPOLATOR.getInterpolation(interpolatedTime)) + startingEndTrim);
            // END_CURVE_INTERPOLATOR returns 0 until the halfway point, so the start trim only
            // moves in the second half. At t = 0.75 it adds 0.5 * 0.8 = 0.4 to the starting value.
            this.ring.setStartTrim((InCameraAnimatorDrawable.END_CURVE_INTERPOLATOR.getInterpolation(interpolatedTime) * InCameraAnimatorDrawable.MAX_PROGRESS_ARC) + startingStartTrim);
            // Ring rotation gains a quarter of a turn over each cycle, on top of the rotation
            // captured at the cycle's start.
            this.ring.setRotation((0.25f * interpolatedTime) + startingRotation);
            // Each cycle turns the drawable by 144°, offset by 144° per completed cycle. With
            // mRotationCount 2 at t = 0.5, that is 72 + 288 = 360. Cycle 4 ends at 720, and the
            // count then wraps to 0, which is the same angle.
            InCameraAnimatorDrawable.this.setRotation((144.0f * interpolatedTime) + (720.0f * (InCameraAnimatorDrawable.this.mRotationCount / 5.0f)));
        }
    }

    class ProgressAnimationListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Ring ring;

        ProgressAnimationListener(Ring ring) {
            this.ring = ring;
        }

        public void onAnimationStart(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9850, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9850, new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            // Starting a fresh loop restarts the five-step rotation sequence used by
            // ProgressAnimation.
            InCameraAnimatorDrawable.this.mRotationCount = 0.0f;
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9851, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9851, new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            // Order matters here. storeOriginals captures the end-of-cycle trims and rotation
            // before the start trim jumps to the end trim, so the next cycle builds on the
            // pre-jump values. The colour also advances once per cycle.
            this.ring.storeOriginals();
            this.ring.goToNextColor();
            this.ring.setStartTrim(this.ring.getEndTrim());
            // Keeps the count within 0..4, so 720 * count / 5 stays below 720.
            InCameraAnimatorDrawable.this.mRotationCount = (InCameraAnimatorDrawable.this.mRotationCount + 1.0f) % 5.0f;
        }
    }

    /**
     * Forwards the Ring's invalidate and schedule requests to this drawable, so a change to any
     * Ring property repaints the whole drawable. The Drawable argument is not used.
     */
    class RingCallback implements Drawable.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        RingCallback() {
        }

        public void invalidateDrawable(Drawable d) {
            if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, 9852, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, 9852, new Class[]{Drawable.class}, Void.TYPE);
            } else {
                InCameraAnimatorDrawable.this.invalidateSelf();
            }
        }

        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            if (PatchProxy.isSupport(new Object[]{d, what, new Long(when)}, this, changeQuickRedirect, false, 9853, new Class[]{Drawable.class, Runnable.class, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{d, what, new Long(when)}, this, changeQuickRedirect, false, 9853, new Class[]{Drawable.class, Runnable.class, Long.TYPE}, Void.TYPE);
            } else {
                InCameraAnimatorDrawable.this.scheduleSelf(what, when);
            }
        }

        public void unscheduleDrawable(Drawable d, Runnable what) {
            if (PatchProxy.isSupport(new Object[]{d, what}, this, changeQuickRedirect, false, 9854, new Class[]{Drawable.class, Runnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{d, what}, this, changeQuickRedirect, false, 9854, new Class[]{Drawable.class, Runnable.class}, Void.TYPE);
            } else {
                InCameraAnimatorDrawable.this.unscheduleSelf(what);
            }
        }
    }

    /**
     * Maps input with max(0, (x - 0.5) * 2) before the accelerate-decelerate curve. Inputs 0..0.5
     * give 0, 0.75 becomes 0.5 (curve value 0.5), and 1 gives 1, so motion happens only in the
     * second half.
     */
    private static class EndCurveInterpolator extends AccelerateDecelerateInterpolator {
        public static ChangeQuickRedirect changeQuickRedirect;

        private EndCurveInterpolator() {
        }

        public float getInterpolation(float input) {
            if (PatchProxy.isSupport(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 9855, new Class[]{Float.TYPE}, Float.TYPE)) {
                return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 9855, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
            }
            return super.getInterpolation(Math.max(0.0f, (input - 0.5f) * 2.0f));
        }
    }

    /**
     * Holds the arc state (trims, rotation, colour index), the hole radius and the dot radius, and
     * paints the lens area. It never repaints itself; every setter that changes the picture asks
     * the callback to invalidate.
     */
    private static class Ring {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mAlpha;
        private float mArrowScale;
        private final Paint mArrowPaint;
        private int mBackgroundColor;
        private final Drawable.Callback mCallback;
        private final Paint mCirclePaint;
        private int mColorIndex;
        private int[] mColors;
        /**
         * Trims and rotation are fractions of a full turn; draw multiplies them by 360 to get
         * degrees.
         */
        private float mEndTrim;
        private final Paint mPaint;
        private Paint mPaintDrawTransparent;
        /**
         * Radius in pixels of the transparent hole punched at the lens centre; it is 0 until the
         * finish animation grows it.
         */
        private float mRadius;
        /**
         * Radius in pixels of the white dot drawn near the head of the arc.
         */
        private float mRadiusPoint;
        /**
         * Distance in pixels from the lens centre to the arc's stroke centre. setInsets and the
         * dot position read this value.
         */
        private double mRingCenterRadius;
        private float mRotation;
        private boolean mShowArrow;
        private float mStartTrim;
        /**
         * Snapshot values set by storeOriginals and zeroed by resetOriginals; ProgressAnimation
         * adds its per-cycle motion to these.
         */
        private float mStartingEndTrim;
        private float mStartingRotation;
        private float mStartingStartTrim;
        /**
         * Amount each side of the lens rect is shrunk to get the oval the arc is drawn on.
         */
        private float mStrokeInset;
        private float mStrokeWidth;
        private final RectF mTempBounds;

        public Ring(Drawable.Callback callback) {
            this.mTempBounds = new RectF();
            this.mPaint = new Paint();
            this.mArrowPaint = new Paint();
            this.mStartTrim = 0.0f;
            this.mEndTrim = 0.0f;
            this.mRotation = 0.0f;
            // Default only. mPaint's stroke width stays at the Paint default until setStrokeWidth
            // is called, which updateSizes does during construction.
            this.mStrokeWidth = 5.0f;
            this.mStrokeInset = 2.5f;
            this.mCirclePaint = new Paint();
            this.mCallback = callback;
            this.mPaint.setStrokeCap(Paint.Cap.SQUARE);
            this.mPaint.setAntiAlias(true);
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mArrowPaint.setStyle(Paint.Style.FILL);
            this.mArrowPaint.setAntiAlias(true);
            this.mCirclePaint.setAntiAlias(true);
            this.mPaintDrawTransparent = new Paint();
            this.mPaintDrawTransparent.setAntiAlias(true);
            // DST_IN keeps destination pixels scaled by the source alpha. With colour 0 the source
            // alpha is 0, so drawing with this paint makes the covered pixels fully transparent.
            this.mPaintDrawTransparent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            this.mPaintDrawTransparent.setColor(0);
        }

        public void setRadius(float val) {
            if (PatchProxy.isSupport(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 9856, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 9856, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            this.mRadius = val;
            invalidateSelf();
        }

        public float getRadius() {
            return this.mRadius;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.mBackgroundColor = backgroundColor;
        }

        /**
         * Paints, in order: the background disc, two concentric discs, the coloured arc, the white
         * dot and then the hole. Later layers cover earlier ones, and the hole is last so it
         * clears all of them.
         */
        public void draw(Canvas c, Rect bounds) {
            if (PatchProxy.isSupport(new Object[]{c, bounds}, this, changeQuickRedirect, false, 9857, new Class[]{Canvas.class, Rect.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{c, bounds}, this, changeQuickRedirect, false, 9857, new Class[]{Canvas.class, Rect.class}, Void.TYPE);
                return;
            }
            RectF mTempBounds = this.mTempBounds;
            this.mTempBounds.set(bounds);
            mTempBounds.inset(this.mStrokeInset, this.mStrokeInset);
            // Example: startTrim 0.1, endTrim 0.5 and rotation 0.25 give startAngle 126° and sweep
            // (0.75 * 360) - 126 = 144°.
            float startAngle = (this.mStartTrim + this.mRotation) * 360.0f;
            float sweepAngle = ((this.mEndTrim + this.mRotation) * 360.0f) - startAngle;
            this.mCirclePaint.setColor(this.mBackgroundColor);
            c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), (float) (bounds.width() / 2), this.mCirclePaint);
            this.mCirclePaint.setColor(Color.parseColor("#b2b2b2"));
            // The middle disc's radius is the width divided by STROKE_WIDTH (2.5); a 64 px lens
            // rect gives 25.6.
            c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), ((float) bounds.width()) / InCameraAnimatorDrawable.STROKE_WIDTH, this.mCirclePaint);
            this.mCirclePaint.setColor(Color.parseColor("#5f5f5f"));
            // Integer division: a 65 px wide rect gives a radius of 16, not 16.25.
            c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), (float) (bounds.width() / 4), this.mCirclePaint);
            // mColors must have been set and mColorIndex must be within its length, or this
            // indexing throws.
            this.mPaint.setColor(this.mColors[this.mColorIndex]);
            c.drawArc(mTempBounds, startAngle, sweepAngle, false, this.mPaint);
            // drawCircle rotates the canvas and leaves the rotation in place. The hole drawn next
            // is centred on that pivot, so the rotation does not move it, and the caller's restore
            // undoes it.
            drawCircle(c, startAngle, sweepAngle, bounds);
            // Punches out the transparent hole of the current radius
            c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), this.mRadius, this.mPaintDrawTransparent);
        }

        private void drawCircle(Canvas c, float startAngle, float sweepAngle, Rect bounds) {
            if (PatchProxy.isSupport(new Object[]{c, new Float(startAngle), new Float(sweepAngle), bounds}, this, changeQuickRedirect, false, 9858, new Class[]{Canvas.class, Float.TYPE, Float.TYPE, Rect.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{c, new Float(startAngle), new Float(sweepAngle), bounds}, this, changeQuickRedirect, false, 9858, new Class[]{Canvas.class, Float.TYPE, Float.TYPE, Rect.class}, Void.TYPE);
                return;
            }
            // Computed from the integer half of the stroke inset times mArrowScale; nothing below
            // reads it.
            float arrowScale = ((float) (((int) this.mStrokeInset) / 2)) * this.mArrowScale;
            // cos(0) = 1 and sin(0) = 0, so before rotation the dot sits mRingCenterRadius pixels
            // to the right of the centre, on the arc's stroke line.
            float startX = (float) (((double) bounds.exactCenterX()) + (this.mRingCenterRadius * Math.cos(0.0d)));
            float startY = (float) (((double) bounds.exactCenterY()) + (this.mRingCenterRadius * Math.sin(0.0d)));
            this.mArrowPaint.setColor(Color.parseColor("#ffffff"));
            // Rotating about the centre to the arc's end angle less ARROW_OFFSET_ANGLE puts the
            // dot 5° behind the arc's head; for start 126° and sweep 144° that is 265°.
            c.rotate((startAngle + sweepAngle) - InCameraAnimatorDrawable.ARROW_OFFSET_ANGLE, bounds.exactCenterX(), bounds.exactCenterY());
            c.drawCircle(startX, startY, this.mRadiusPoint, this.mArrowPaint);
        }

        /**
         * Keeps a reference to the caller's array rather than a copy, and restarts the colour
         * sequence at index 0.
         */
        public void setColors(@NonNull int[] colors) {
            if (PatchProxy.isSupport(new Object[]{colors}, this, changeQuickRedirect, false, 9859, new Class[]{int[].class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{colors}, this, changeQuickRedirect, false, 9859, new Class[]{int[].class}, Void.TYPE);
                return;
            }
            this.mColors = colors;
            setColorIndex(0);
        }

        public void setColorIndex(int index) {
            this.mColorIndex = index;
        }

        public void goToNextColor() {
            // With the two default colours, the index alternates 0, 1, 0. An empty array makes
            // this modulo by zero throw ArithmeticException.
            this.mColorIndex = (this.mColorIndex + 1) % this.mColors.length;
        }

        /**
         * Only the arc paint gets the filter; the discs, dot and bitmaps are drawn unfiltered.
         */
        public void setColorFilter(ColorFilter filter) {
            if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 9860, new Class[]{ColorFilter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 9860, new Class[]{ColorFilter.class}, Void.TYPE);
                return;
            }
            this.mPaint.setColorFilter(filter);
            invalidateSelf();
        }

        /**
         * Stored for getAlpha only; draw does not read it.
         */
        public void setAlpha(int alpha) {
            this.mAlpha = alpha;
        }

        public int getAlpha() {
            return this.mAlpha;
        }

        public void setStrokeWidth(float strokeWidth) {
            if (PatchProxy.isSupport(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect, false, 9861, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect, false, 9861, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            this.mStrokeWidth = strokeWidth;
            this.mPaint.setStrokeWidth(strokeWidth);
            invalidateSelf();
        }

        public void setRadiusPoint(float radiusPoint) {
            this.mRadiusPoint = radiusPoint;
        }

        public float getStrokeWidth() {
            return this.mStrokeWidth;
        }

        public void setStartTrim(float startTrim) {
            if (PatchProxy.isSupport(new Object[]{new Float(startTrim)}, this, changeQuickRedirect, false, 9862, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(startTrim)}, this, changeQuickRedirect, false, 9862, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            this.mStartTrim = startTrim;
            invalidateSelf();
        }

        public float getStartTrim() {
            return this.mStartTrim;
        }

        public float getStartingStartTrim() {
            return this.mStartingStartTrim;
        }

        public float getStartingEndTrim() {
            return this.mStartingEndTrim;
        }

        public void setEndTrim(float endTrim) {
            if (PatchProxy.isSupport(new Object[]{new Float(endTrim)}, this, changeQuickRedirect, false, 9863, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(endTrim)}, this, changeQuickRedirect, false, 9863, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            this.mEndTrim = endTrim;
            invalidateSelf();
        }

        public float getEndTrim() {
            return this.mEndTrim;
        }

        public void setRotation(float rotation) {
            if (PatchProxy.isSupport(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, 9864, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, 9864, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            this.mRotation = rotation;
            invalidateSelf();
        }

        public float getRotation() {
            return this.mRotation;
        }

        /**
         * Sets the inset so that the arc's oval has mRingCenterRadius as its radius. At density 2,
         * a 64 px edge minus a 7.5 centre radius gives an inset of 24.5. Without a positive centre
         * radius, it falls back to half the stroke width, rounded up.
         */
        public void setInsets(int width, int height) {
            if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9865, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 9865, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            float minEdge = (float) Math.min(width, height);
            if (this.mRingCenterRadius <= 0.0d || minEdge < 0.0f) {
                this.mStrokeInset = (float) Math.ceil((double) (this.mStrokeWidth / 2.0f));
            } else {
                this.mStrokeInset = (float) (((double) (minEdge / 2.0f)) - this.mRingCenterRadius);
            }
        }

        public float getInsets() {
            return this.mStrokeInset;
        }

        public void setCenterRadius(double centerRadius) {
            this.mRingCenterRadius = centerRadius;
        }

        public double getCenterRadius() {
            return this.mRingCenterRadius;
        }

        public void setShowArrow(boolean show) {
            if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9866, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9866, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (this.mShowArrow != show) {
                this.mShowArrow = show;
                invalidateSelf();
            }
        }

        public void setArrowScale(float scale) {
            if (PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 9867, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 9867, new Class[]{Float.TYPE}, Void.TYPE);
            } else if (scale != this.mArrowScale) {
                this.mArrowScale = scale;
                invalidateSelf();
            }
        }

        public float getStartingRotation() {
            return this.mStartingRotation;
        }

        /**
         * Captures the current trims and rotation as the base for the next ProgressAnimation
         * cycle.
         */
        public void storeOriginals() {
            this.mStartingStartTrim = this.mStartTrim;
            this.mStartingEndTrim = this.mEndTrim;
            this.mStartingRotation = this.mRotation;
        }

        /**
         * Zeroes both the snapshot and the live trims and rotation; each setter call triggers an
         * invalidate.
         */
        public void resetOriginals() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9868, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9868, new Class[0], Void.TYPE);
                return;
            }
            this.mStartingStartTrim = 0.0f;
            this.mStartingEndTrim = 0.0f;
            this.mStartingRotation = 0.0f;
            setStartTrim(0.0f);
            setEndTrim(0.0f);
            setRotation(0.0f);
        }

        /**
         * Passes null; RingCallback ignores the argument and invalidates the outer drawable.
         */
        private void invalidateSelf() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9869, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9869, new Class[0], Void.TYPE);
            } else {
                this.mCallback.invalidateDrawable(null);
            }
        }
    }

    private static class StartCurveInterpolator extends AccelerateDecelerateInterpolator {
        public static ChangeQuickRedirect changeQuickRedirect;

        private StartCurveInterpolator() {
        }

        public float getInterpolation(float input) {
            if (PatchProxy.isSupport(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 9870, new Class[]{Float.TYPE}, Float.TYPE)) {
                return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 9870, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
            }
            return super.getInterpolation(Math.min(1.0f, 2.0f * input));
        }
    }

    /**
     * Matches the 1333 ms cycle length passed to the progress animation in initAnimators.
     */
    private static final int ANIMATION_DURATION = 1333;
    private static final float ARROW_OFFSET_ANGLE = 5.0f;
    private static final float CENTER_RADIUS = 3.75f;
    private static final int CIRCLE_DIAMETER = 32;
    private static final Interpolator EASE_INTERPOLATOR;
    private static final Interpolator END_CURVE_INTERPOLATOR;
    private static final Interpolator LINEAR_INTERPOLATOR;
    private static final Interpolator START_CURVE_INTERPOLATOR;
    /**
     * The longest stretch the arc's trims advance in one cycle, as a fraction of a turn (0.8 =
     * 288°).
     */
    private static final float MAX_PROGRESS_ARC = 0.8f;
    private static final float NUM_POINTS = 5.0f;
    /**
     * Scaled by density to give the stroke width. Ring.draw also uses it as the divisor for the
     * middle disc's radius.
     */
    private static final float STROKE_WIDTH = 2.5f;
    /**
     * One screen-sized bitmap shared by every instance. Each draw repaints it in full, and it also
     * sets the intrinsic size.
     */
    private static Bitmap sBackgroundBitmap;
    private Animation mAnimation;
    private final ArrayList<Animation> mAnimators;
    /**
     * Default arc colours, cycled once per progress cycle.
     */
    private final int[] COLORS;
    /**
     * Reused each frame to draw into sBackgroundBitmap; draw rebinds it before painting.
     */
    private Canvas mCanvas;
    private final Drawable.Callback mCallback;
    private Bitmap camaraBitmap;
    private Bitmap mFlashLineBitmap;
    private Animation mFinishAnimation;
    /**
     * Callback for the end of the finish animation; it is set by finish and cleared once it has
     * run.
     */
    private Runnable mFinishRunnable;
    private double mHeight;
    private int mHeightCamaraBitmap;
    /**
     * Time of the last accepted finish call; starts at 0, so the first call always passes the 1000
     * ms check.
     */
    private long mLastTime;
    private float mMarginText;
    private Paint mPaintBackground;
    private Paint mPaintBitmap;
    private Paint mPaintText;
    private View mParent;
    /**
     * Layout rects in the background bitmap's pixel space: the full bitmap, the centred camera,
     * the lens area where the Ring draws, and the flash-line position.
     */
    private Rect mRectBackGround;
    private Rect mRectCamara;
    private Rect mRectCircle;
    private Rect mRectFreshline;
    private final Ring mRing;
    private float mRotation;
    /**
     * Number of completed progress cycles, 0..4, used to offset the drawable's rotation by 144°
     * per cycle.
     */
    private float mRotationCount;
    private Resources mResources;
    /**
     * Finish-animation frame counter; it is 0 outside a finish, which hides the flash line and
     * skips the minimum hole radius.
     */
    private int mShowFlashLine;
    private String mText;
    private float mTextSize;
    private double mWidth;
    private int mWidthCamaraBitmap;

    static {
        LINEAR_INTERPOLATOR = new LinearInterpolator();
        END_CURVE_INTERPOLATOR = new EndCurveInterpolator();
        START_CURVE_INTERPOLATOR = new StartCurveInterpolator();
        EASE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    }

    /**
     * Order matters: the Ring must exist before updateSizes configures it. updateSizes must run
     * before initPaint, which reads mTextSize, and before initBitmap, which sizes the lens and
     * flash rects from mWidth and mHeight.
     */
    public InCameraAnimatorDrawable(Context context, View parent) {
        this.COLORS = new int[]{Color.parseColor("#ec584d"), -16776961};
        this.mAnimators = new ArrayList<>();
        this.mShowFlashLine = 0;
        this.mText = "loading\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7";
        this.mCanvas = new Canvas();
        this.mCallback = new RingCallback();
        this.mParent = parent;
        this.mResources = context.getResources();
        this.mRing = new Ring(this.mCallback);
        this.mRing.setColors(this.COLORS);
        updateSizes();
        initAnimators();
        initPaint();
        initBitmap();
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9825, new Class[0], Void.TYPE);
            return;
        }
        this.mPaintBitmap = new Paint();
        this.mPaintBackground = new Paint();
        this.mPaintBackground.setColor(Color.parseColor("#ececec"));
        this.mPaintText = new Paint();
        // mTextSize comes from updateSizes, so calling updateSizes again later does not change
        // this paint.
        this.mPaintText.setTextSize(this.mTextSize);
        this.mPaintText.setAntiAlias(true);
        this.mPaintText.setTextAlign(Paint.Align.CENTER);
        this.mPaintText.setColor(-16777216);
    }

    private void initBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9826, new Class[0], Void.TYPE);
            return;
        }
        int height = this.mResources.getDisplayMetrics().heightPixels;
        int width = this.mResources.getDisplayMetrics().widthPixels;
        // Created only once per process, at the display size seen then. It has an alpha channel so
        // the hole can be transparent.
        if (sBackgroundBitmap == null) {
            sBackgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
        this.camaraBitmap = BitmapFactory.decodeResource(this.mResources, R.drawable.bussiness_loading_camera);
        this.mFlashLineBitmap = BitmapFactory.decodeResource(this.mResources, R.drawable.bussiness_loading_camera_flashline);
        this.mWidthCamaraBitmap = this.camaraBitmap.getWidth();
        this.mHeightCamaraBitmap = this.camaraBitmap.getHeight();
        // Layout uses the bitmap's actual size, which matters when it was created earlier at a
        // different display size.
        width = sBackgroundBitmap.getWidth();
        height = sBackgroundBitmap.getHeight();
        this.mRectBackGround = new Rect(0, 0, width, height);
        // Centres the camera bitmap. For a 1080x1920 background and a 300x220 bitmap, this gives
        // left 390, top 850, right 690 and bottom 1070.
        int leftCamara = (this.mRectBackGround.right - this.mWidthCamaraBitmap) / 2;
        int topCamara = (this.mRectBackGround.bottom - this.mHeightCamaraBitmap) / 2;
        width = (this.mRectBackGround.right + this.mWidthCamaraBitmap) / 2;
        height = (this.mRectBackGround.bottom + this.mHeightCamaraBitmap) / 2;
        this.mRectCamara = new Rect(leftCamara, topCamara, width, height);
        // Lens circle and flash line positions are relative to the camera bitmap size
        this.mRectCircle = new Rect((int) (((float) this.mRectCamara.left) + (((float) this.mWidthCamaraBitmap) * 0.36666667f)), (int) (((float) this.mRectCamara.top) + (((float) this.mHeightCamaraBitmap) * 0.26363635f)), (int) ((((float) this.mRectCamara.left) + (((float) this.mWidthCamaraBitmap) * 0.36666667f)) + this.mWidth), (int) ((((float) this.mRectCamara.top) + (((float) this.mHeightCamaraBitmap) * 0.26363635f)) + this.mHeight));
        // Both rects are mWidth x mHeight (32 dp square), so the lens ring and the flash line
        // share one size.
        this.mRectFreshline = new Rect((int) (((float) this.mRectCamara.left) + (((float) this.mWidthCamaraBitmap) * 0.76f)), (int) (((float) this.mRectCamara.top) + (((float) this.mHeightCamaraBitmap) * 0.06363636f)), (int) ((((float) this.mRectCamara.left) + (((float) this.mWidthCamaraBitmap) * 0.76f)) + this.mWidth), (int) ((((float) this.mRectCamara.top) + (((float) this.mHeightCamaraBitmap) * 0.06363636f)) + this.mHeight));
    }

    /**
     * Scales every size from density. At density 2: text 36 px, text margin 50 px, lens rect 64
     * px, stroke 5 px, centre radius 7.5 px and dot radius 4 px.
     */
    public void updateSizes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9827, new Class[0], Void.TYPE);
            return;
        }
        Ring ring = this.mRing;
        final float screenDensity = this.mResources.getDisplayMetrics().density;
        this.mTextSize = 18.0f * screenDensity;
        this.mMarginText = 25.0f * screenDensity;
        this.mWidth = 32.0f * screenDensity;
        this.mHeight = 32.0f * screenDensity;
        ring.setStrokeWidth(STROKE_WIDTH * screenDensity);
        ring.setCenterRadius(3.75f * screenDensity);
        ring.setColorIndex(0);
        // Must follow setStrokeWidth and setCenterRadius, because setInsets computes the inset
        // from them.
        ring.setInsets((int) this.mWidth, (int) this.mHeight);
        ring.setRadiusPoint(2.0f * screenDensity);
    }

    public void showArrow(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9828, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9828, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mRing.setShowArrow(show);
        }
    }

    public void setArrowScale(float scale) {
        if (PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 9829, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 9829, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.mRing.setArrowScale(scale);
        }
    }

    public void setStartEndTrim(float startAngle, float endAngle) {
        if (PatchProxy.isSupport(new Object[]{new Float(startAngle), new Float(endAngle)}, this, changeQuickRedirect, false, 9830, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(startAngle), new Float(endAngle)}, this, changeQuickRedirect, false, 9830, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        this.mRing.setStartTrim(startAngle);
        this.mRing.setEndTrim(endAngle);
    }

    public void setProgressRotation(float rotation) {
        if (PatchProxy.isSupport(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, 9831, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, 9831, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.mRing.setRotation(rotation);
        }
    }

    public void setBackgroundColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9832, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9832, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mRing.setBackgroundColor(color);
        }
    }

    /**
     * colors must be non-empty; the array is kept by reference and indexed on every draw.
     */
    public void setColorSchemeColors(int... colors) {
        if (PatchProxy.isSupport(new Object[]{colors}, this, changeQuickRedirect, false, 9833, new Class[]{int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{colors}, this, changeQuickRedirect, false, 9833, new Class[]{int[].class}, Void.TYPE);
            return;
        }
        this.mRing.setColors(colors);
        this.mRing.setColorIndex(0);
    }

    public int getIntrinsicHeight() {
        // Reports the shared background bitmap's size, which is the display size when that bitmap
        // was first created.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9834, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9834, new Class[0], Integer.TYPE)).intValue() : sBackgroundBitmap.getHeight();
    }

    public int getIntrinsicWidth() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9835, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9835, new Class[0], Integer.TYPE)).intValue() : sBackgroundBitmap.getWidth();
    }

    /**
     * Composes the frame offscreen and then copies it. Drawing the DST_IN hole straight onto c
     * would clear pixels the caller had already drawn there, not just this drawable's own layer.
     */
    public void draw(Canvas c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 9836, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 9836, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        Canvas canvas = this.mCanvas;
        canvas.setBitmap(sBackgroundBitmap);
        // The background colour is fully opaque, so filling the whole rect also fills in last
        // frame's hole before a new one is punched.
        canvas.drawRect(this.mRectBackGround, this.mPaintBackground);
        canvas.drawBitmap(this.camaraBitmap, (float) this.mRectCamara.left, (float) this.mRectCamara.top, this.mPaintBitmap);
        // Counts 1 and 2 are the first two frames of the finish animation.
        if (this.mShowFlashLine > 0 && this.mShowFlashLine < 3) {
            canvas.drawBitmap(this.mFlashLineBitmap, (float) this.mRectFreshline.left, (float) this.mRectFreshline.top, this.mPaintBitmap);
        } else if (this.mShowFlashLine > 0 && this.mRing.getRadius() < ((float) this.mRectCircle.width()) / 2.5f) {
            this.mRing.setRadius(((float) this.mRectCircle.width()) / 2.5f);
        }
        // save and restore undo the canvas rotation left by Ring.drawCircle, so the next frame
        // starts unrotated.
        canvas.save();
        canvas.drawText(this.mText, (float) (this.mRectCamara.left + (this.mRectCamara.width() / 2)), ((float) this.mRectCamara.bottom) + this.mMarginText, this.mPaintText);
        this.mRing.draw(canvas, this.mRectCircle);
        canvas.restore();
        // Copies the whole composed bitmap at the origin, regardless of getBounds.
        c.drawBitmap(sBackgroundBitmap, 0.0f, 0.0f, this.mPaintBitmap);
    }

    public void setAlpha(int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 9837, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 9837, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mRing.setAlpha(alpha);
        }
    }

    public int getAlpha() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9838, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9838, new Class[0], Integer.TYPE)).intValue() : this.mRing.getAlpha();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        if (PatchProxy.isSupport(new Object[]{colorFilter}, this, changeQuickRedirect, false, 9839, new Class[]{ColorFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{colorFilter}, this, changeQuickRedirect, false, 9839, new Class[]{ColorFilter.class}, Void.TYPE);
        } else {
            this.mRing.setColorFilter(colorFilter);
        }
    }

    /**
     * Stores the whole-drawable angle set by ProgressAnimation and requests a redraw.
     */
    void setRotation(float rotation) {
        if (PatchProxy.isSupport(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, 9840, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, 9840, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        this.mRotation = rotation;
        invalidateSelf();
    }

    private float getRotation() {
        return this.mRotation;
    }

    public int getOpacity() {
        // Translucent because the finish reveal makes part of the bitmap transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * True if either the finish or the progress animation has started and not yet ended.
     */
    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9841, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9841, new Class[0], Boolean.TYPE)).booleanValue();
        }
        ArrayList<Animation> animators = this.mAnimators;
        int N = animators.size();
        for (int i = 0; i < N; i++) {
            Animation animator = animators.get(i);
            if (animator.hasStarted() && !animator.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts the spinner from a clean state: no flash line, no hole, first colour and zeroed
     * trims and rotation. It then hands the looping progress animation to the parent view.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9842, new Class[0], Void.TYPE);
            return;
        }
        this.mAnimation.reset();
        this.mShowFlashLine = 0;
        this.mRing.setRadius(0.0f);
        // resetOriginals then zeroes both the snapshot and the live values, so the arc always
        // starts from nothing.
        this.mRing.storeOriginals();
        this.mRing.setColorIndex(0);
        this.mRing.resetOriginals();
        this.mParent.startAnimation(this.mAnimation);
    }

    /**
     * Ignores calls that come within 1000 ms of the last accepted one. A null runnable keeps any
     * callback already stored.
     */
    public void finish(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 9843, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 9843, new Class[]{Runnable.class}, Void.TYPE);
        } else if (System.currentTimeMillis() - this.mLastTime >= 1000) {
            this.mLastTime = System.currentTimeMillis();
            // Starting the finish animation on the parent replaces the looping progress animation,
            // so the arc holds its last pose while the hole grows.
            this.mAnimation.reset();
            this.mRing.storeOriginals();
            if (runnable != null) {
                this.mFinishRunnable = runnable;
            }
            this.mParent.startAnimation(this.mFinishAnimation);
        }
    }

    /**
     * Removes whatever animation the parent view is running and returns the arc, rotation and
     * colour to their initial state. The hole radius and any stored finish runnable are left as
     * they are.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9844, new Class[0], Void.TYPE);
            return;
        }
        this.mParent.clearAnimation();
        setRotation(0.0f);
        this.mRing.setShowArrow(false);
        this.mRing.setColorIndex(0);
        this.mRing.resetOriginals();
    }

    /**
     * Builds both animations once, with the same Ring. The finish animation lasts 500 ms on the
     * end curve; the progress animation loops with a linear interpolator, one 1333 ms cycle per
     * repeat.
     */
    private void initAnimators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9845, new Class[0], Void.TYPE);
            return;
        }
        final Ring ring = this.mRing;
        Animation finishAnimation = new FinishAnimation(ring);
        finishAnimation.setInterpolator(END_CURVE_INTERPOLATOR);
        finishAnimation.setDuration(500);
        finishAnimation.setAnimationListener(new FinishAnimationListener());
        Animation animation = new ProgressAnimation(ring);
        // -1 and 1 are Animation.INFINITE and Animation.RESTART, so the cycle repeats without end
        // and onAnimationRepeat fires between cycles.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(1);
        animation.setInterpolator(LINEAR_INTERPOLATOR);
        animation.setDuration(1333);
        animation.setAnimationListener(new ProgressAnimationListener(ring));
        this.mFinishAnimation = finishAnimation;
        this.mAnimation = animation;
        // Both are listed here so isRunning can check them.
        this.mAnimators.add(finishAnimation);
        this.mAnimators.add(animation);
    }
}
