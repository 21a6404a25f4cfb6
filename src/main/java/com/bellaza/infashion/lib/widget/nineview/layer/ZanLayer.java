/*
 * Plays a centered feedback animation over a view: a circle grows from radius 0 to half the view's
 * shorter side while fading, a bitmap scales up and then down in the middle, and a caption below
 * it fades out. setContext loads the circle color, caption and bitmap, and measureSelf stores the
 * size; showAnimator needs both before it runs. Each animator's update listener writes shared
 * fields (mRadius, paint alphas, mMatrix) and asks for a redraw, and drawAnimator only reads them.
 * The grow animator's end listener starts the shrink and caption animators. The shrink animator's
 * end listener sets mDrawZan for one last bitmap frame.
 */
package com.bellaza.infashion.lib.widget.nineview.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.util.Pools;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bellaza.lib.in.delegate.R;

public class ZanLayer extends DrawableLayer {
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mZanPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private TextPaint mZanTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The start values given here are placeholders; showAnimator resets the circle and both scale
     * ranges from the measured size on every run, and only mZanTxtAnimator keeps its 1 to 0 range.
     */
    ValueAnimator mCircleAnimator = ValueAnimator.ofFloat(0, 200);
    ValueAnimator mZanBiggerAnimator = ValueAnimator.ofFloat(0.1f, 1f);
    ValueAnimator mZanSmallerAnimator = ValueAnimator.ofFloat(1f, 0);
    ValueAnimator mZanTxtAnimator = ValueAnimator.ofFloat(1f, 0);

    private int mViewWidth;
    private int mViewHeight;
    private int mMax;
    private float mZanMax;
    private float mBitMapMax;
    private float mBitmapWidth;
    private float mBitmapHeight;
    private Float mRadius = 0f;
    private int mAlpha;

    private int mCicleColor;
    private boolean mDrawZan = false;

    private Matrix mMatrix = new Matrix();

    private float mTextWidth;
    private String mZanText;

    /**
     * Holds up to five released layers for reuse; since the constructor is private, obtain is the
     * only way to get one, and a reused layer keeps its animators, listeners and last field
     * values.
     */
    private static Pools.SimplePool<ZanLayer> zanLayerPool = new Pools.SimplePool<ZanLayer>(5);

    private ZanLayer() {
        initAnimator();
    }

    public static ZanLayer obtain() {
        ZanLayer instance = zanLayerPool.acquire();
        return (instance != null) ? instance : new ZanLayer();
    }

    @Override
    public void release() {
        zanLayerPool.release(this);
    }

    @Override
    public int measureSelf(int widthMeasureSpec, int heightMeasureSpec) {
        // The two arguments are stored directly as pixel width and height and are not decoded as
        // MeasureSpecs; the layer reports 0 as its measured result.
        mViewWidth = widthMeasureSpec;
        mViewHeight = heightMeasureSpec;
        return 0;
    }

    @Override
    public void layoutSelf(Context context) {
    }

    @Override
    protected void drawItSelf(Canvas canvas) {
        drawAnimator(canvas);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // A nonzero color is kept, so a pooled layer that already has a color does not reload it.
        if (mCicleColor == 0) {
            mCicleColor = context.getResources().getColor(R.color.dcolor_ececec_60);
        }
        mZanText = context.getResources().getString(R.string.delegate_favor_text);
        mZanTextPaint.setTextSize(15 * context.getResources().getDisplayMetrics().density);
        mZanTextPaint.setColor(0xFFFFFFFF);
        // The caption width is measured once here so drawAnimator can center the text
        // horizontally.
        mTextWidth = mZanTextPaint.measureText(mZanText);
        mZanBitmap = getZanBitmap();
    }

    private void showAnimator() {
        // A start is ignored while the circle or either scale animator is still running; the
        // caption fade is not part of this check.
        if (mCircleAnimator.isRunning() || mZanBiggerAnimator.isRunning() || mZanSmallerAnimator.isRunning()) {
            return;
        }

        mBitmapWidth = mZanBitmap.getWidth();
        mBitmapHeight = mZanBitmap.getHeight();
        // Half of the shorter view side, using integer division: for a 400x300 view, mMax is 300 /
        // 2 = 150.
        mMax = mViewWidth > mViewHeight ? mViewHeight / 2 : mViewWidth / 2;
        mBitMapMax = mBitmapHeight > mBitmapWidth ? mBitmapWidth : mBitmapHeight;
        // Float division sizes the bitmap so that its shorter side ends at half of mMax. For a
        // 100x80 bitmap, mBitMapMax is 80 and mZanMax is (150 / 80) / 2 = 0.9375. The grow
        // animator then runs from 0.46875 to 0.9375, and the shrink animator runs down to 0.28125.
        mZanMax = (mMax / mBitMapMax) / 2;
        mCircleAnimator.setFloatValues(0, mMax);
        mZanBiggerAnimator.setFloatValues(mZanMax / 2, mZanMax);
        mZanSmallerAnimator.setFloatValues(mZanMax, mZanMax * 0.3f);
        mCirclePaint.setColor(mCicleColor);
        // Both alphas are restored to opaque because the previous run ended with the bitmap at 0
        // and the caption at 0.
        mZanPaint.setAlpha(255);
        mZanTextPaint.setAlpha(255);
        mCircleAnimator.start();
        mZanBiggerAnimator.start();
    }

    private void drawAnimator(Canvas canvas) {
        if (mZanBitmap == null)
            return;
        // Each shape is drawn only while its animator is running, so nothing is painted between
        // runs except the single mDrawZan frame.
        if (mCircleAnimator.isRunning()) {
            canvas.drawCircle((mViewWidth) / 2, (mViewHeight) / 2, mRadius, mCirclePaint);
        }
        if (mZanBiggerAnimator.isRunning() || mZanSmallerAnimator.isRunning()) {
            canvas.drawBitmap(mZanBitmap, mMatrix, mZanPaint);
            // The caption's baseline is placed half the bitmap's unscaled shorter side below the
            // view's center, plus one line height (descent minus the negative ascent).
            canvas.drawText(mZanText, (mViewWidth - mTextWidth) / 2, (mViewHeight + mBitMapMax) / 2 + mZanTextPaint.descent() - mZanTextPaint.ascent(), mZanTextPaint);

        }
        // After the shrink ends, the bitmap is drawn once more with the paint alpha already set to
        // 0, and the flag is cleared so this happens for only one frame.
        if (mDrawZan) {
            canvas.drawBitmap(mZanBitmap, mMatrix, mZanPaint);
            mDrawZan = false;
        }
    }

    private void initAnimator() {
        // mCicleColor is still 0 at construction; the real color is applied in showAnimator.
        mCirclePaint.setColor(mCicleColor);
        mZanPaint.setAlpha(0);

        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                // The circle fades linearly with its radius: at radius 75 with mMax 150, mAlpha is
                // (int)(255 - 127.5) = 127.
                mAlpha = (int) (255 - (mRadius / mMax) * 255);
                // The fade is scaled by the color's own alpha, so the circle never becomes more
                // opaque than the configured color.
                int i =  (int)(Color.alpha(mCicleColor) * (mAlpha / 255f));
                mCirclePaint.setAlpha(i);
                invalidateRect(ZanLayer.this, null);
            }
        });
        mCircleAnimator.setRepeatCount(0);
        mCircleAnimator.setInterpolator(new DecelerateInterpolator());
        mCircleAnimator.setDuration(300);

        mZanBiggerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (Float) animation.getAnimatedValue();
                mMatrix.setScale(s, s);
                // Scaling is done about the origin and then shifted to center the scaled bitmap.
                // With a 400x300 view, a 100x80 bitmap and s = 0.5, the offset is (175, 130).
                mMatrix.postTranslate((mViewWidth - mBitmapWidth * s) / 2, (mViewHeight - mBitmapHeight * s) / 2);
                invalidateRect(ZanLayer.this, null);
            }
        });
        mZanBiggerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the second phase: the shrink and the caption fade start together as soon
                // as the grow finishes.
                mZanSmallerAnimator.start();
                mZanTxtAnimator.start();
            }
        });
        mZanBiggerAnimator.setRepeatCount(0);
        mZanBiggerAnimator.setDuration(300);
        mZanBiggerAnimator.setInterpolator(new DecelerateInterpolator());

        mZanSmallerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (Float) animation.getAnimatedValue();
                mMatrix.setScale(s, s);
                mMatrix.postTranslate((mViewWidth - mBitmapWidth * s) / 2, (mViewHeight - mBitmapHeight * s) / 2);
                invalidateRect(ZanLayer.this, null);
            }
        });
        mZanSmallerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDrawZan = true;
                mZanPaint.setAlpha(0);
                invalidateRect(ZanLayer.this, null);
            }
        });
        mZanSmallerAnimator.setRepeatCount(0);
        mZanSmallerAnimator.setInterpolator(new AccelerateInterpolator());
        mZanSmallerAnimator.setDuration(300);

        mZanTxtAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the animated 1 to 0 value onto a 255 to 0 text alpha.
                mZanTextPaint.setAlpha((int) ((Float) animation.getAnimatedValue() * 255));
                invalidateRect(ZanLayer.this, null);
            }
        });
        mZanTxtAnimator.setDuration(300);
        mZanTxtAnimator.setInterpolator(new AccelerateInterpolator());
    }

    private void cancelAnim() {
        if (mCircleAnimator.isRunning()) {
            mCircleAnimator.cancel();
        }
        if (mZanBiggerAnimator.isRunning()) {
            mZanBiggerAnimator.cancel();
        }
        if (mZanSmallerAnimator.isRunning()) {
            mZanSmallerAnimator.cancel();
        }
    }

    @Override
    public boolean onClickEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent e) {
        // Double clicks are passed on and consumed, while single clicks return false so they stay
        // unhandled here.
        doubleClickLayerItem(this);
        return true;
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        showAnimator();
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        cancelAnim();
    }
}
