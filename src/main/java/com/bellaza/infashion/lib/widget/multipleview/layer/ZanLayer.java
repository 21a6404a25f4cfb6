/*
 * Plays a tap feedback effect on a canvas layer: a circle grows from the view centre while fading,
 * a bitmap grows to a peak scale, then shrinks while a text caption below it fades out. Layers
 * come from a small static pool through obtain and go back through release. startAnimation works
 * out sizes from the dimensions stored by measureSelf and from the bitmap, then starts the circle
 * and growth animators, and end listeners chain the shrink and the caption fade. Each update
 * listener writes the shared radius, paint alpha or matrix and calls invalidateRect, and
 * drawItSelf reads that state to paint whichever stages are running. Most methods first let
 * PatchProxy take the call and skip their own body when it does.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

public class ZanLayer extends DrawableLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Bitmap mZanBitmap;
    private Matrix mMatrix;
    private Paint mCirclePaint;
    private Paint mZanPaint;
    private TextPaint mZanTextPaint;

    ValueAnimator mCircleAnimator;
    ValueAnimator mZanBiggerAnimator;
    ValueAnimator mZanSmallerAnimator;
    ValueAnimator mZanTxtAnimator;

    private int mViewWidth;
    private int mViewHeight;
    private float mBitmapWidth;
    private float mBitmapHeight;
    private int mMax;
    private float mBitMapMax;
    private float mZanMax;

    private Float mRadius;
    private int mAlpha;
    private int mCicleColor;

    private String mZanText;
    private float mTextWidth;

    private boolean mDrawZan = false;
    /**
     * Holds up to five released layers. SimplePool.release throws if the same instance is already
     * pooled, and it discards the instance when the pool is full.
     */
    private static Pools.SimplePool<ZanLayer> zanLayerPool = new Pools.SimplePool<>(5);

    public static ZanLayer obtain(Bitmap bitmap) {
        // When PatchProxy reports a replacement for this call, its result is returned instead of
        // the pool lookup; the same check opens the other methods.
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 13501, new Class[]{Bitmap.class}, ZanLayer.class)) {
            return (ZanLayer) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 13501, new Class[]{Bitmap.class}, ZanLayer.class);
        } else {
            // The bitmap is applied only to a newly built layer, so a layer taken from the pool
            // keeps the bitmap it had before.
            ZanLayer zanLayer = zanLayerPool.acquire();
            if (zanLayer == null) {
                zanLayer = new ZanLayer();
                zanLayer.setZanBitmaps(bitmap);
            }
            return zanLayer;
        }
    }

    public void setZanBitmaps(Bitmap bitmap) {
        mZanBitmap = bitmap;
    }

    public Bitmap getZanBitmap() {
        return mZanBitmap;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13502, new Class[0], Void.TYPE);
            return;
        }
        // Only returns the instance to the pool; animators, paints and measured sizes stay as they
        // are for the next obtain.
        zanLayerPool.release(this);
    }

    @Override
    public boolean onClickEvent(MotionEvent e) {
        return false;
    }

    @Override
    public int measureSelf(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // Stores the size used for centring and for the circle's final radius; the return value 0
        // carries no size.
        return 0;
    }

    @Override
    public void layoutSelf(Context context) {

    }

    @Override
    public void drawItSelf(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13503, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13503, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            drawAnimator(canvas);
        }
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13509, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13509, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        doubleClickLayerItem(this);
        // Returning true marks the double tap as handled by this layer.
        return true;
    }

    @Override
    public void setDatas(Collection datas) {

    }

    @Override
    public void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13504, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13504, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.setContext(context);
            // The circle colour is loaded only while it is still 0, so a pooled layer keeps the
            // colour from its first context.
            if (mCicleColor == 0) {
                mCicleColor = context.getResources().getColor(R.color.dcolor_ececec_60);
            }
            mZanText = context.getResources().getString(R.string.delegate_favor_text);
            // 15 is multiplied by display density, so the caption is 15 dp in pixels, e.g. 45 px
            // at density 3.
            mZanTextPaint.setTextSize(15 * context.getResources().getDisplayMetrics().density);
            mZanTextPaint.setColor(Color.WHITE);
            // The width is measured once here and drawAnimator uses it to centre the caption, so
            // setContext must run before the caption is drawn.
            mTextWidth = mZanTextPaint.measureText(mZanText);
            mZanBitmap = getZanBitmap();
        }
    }

    private ZanLayer() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mZanPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mZanTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The circle and bitmap ranges are replaced in showAnimator from the measured sizes; only
        // the caption range 1 to 0 stays as set here.
        mCircleAnimator = ValueAnimator.ofFloat(0f, 200f);
        mZanBiggerAnimator = ValueAnimator.ofFloat(0.1f, 1.0f);
        mZanSmallerAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mZanTxtAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mRadius = 0f;
        mDrawZan = false;
        mMatrix = new Matrix();
        // initAnimator runs last because it attaches listeners to the animators and paints created
        // above.
        initAnimator();
    }

    @Override
    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13510, new Class[0], Void.TYPE);
        } else {
            super.startAnimation();
            showAnimator();
        }
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13511, new Class[0], Void.TYPE);
        } else {
            super.stopAnimation();
            cancelAnim();
        }
    }

    private void showAnimator() {
        // When not patched, the body runs only while none of the circle, growth and shrink
        // animators is running, so a repeat start during the sequence is ignored.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13505, new Class[0], Void.TYPE);
        } else if (!mCircleAnimator.isRunning() && !mZanBiggerAnimator.isRunning() && !mZanSmallerAnimator.isRunning()) {
            // Needs a non-null bitmap and a prior measureSelf; sizes are read again on every
            // start, so a changed bitmap or view size takes effect.
            mBitmapWidth = mZanBitmap.getWidth();
            mBitmapHeight = mZanBitmap.getHeight();

            // mMax is half the smaller view side and becomes the circle's final radius; for a
            // 400x300 view it is 150 (integer division).
            mMax = ((mViewWidth > mViewHeight) ? mViewHeight / 2 : mViewWidth / 2);
            // mBitMapMax takes the smaller bitmap side, e.g. 60 for a 60x80 bitmap.
            mBitMapMax = ((mBitmapHeight > mBitmapWidth) ? mBitmapWidth : mBitmapHeight);
            // The peak scale makes the smaller bitmap side half of mMax: 150 / 60 / 2 = 1.25, so
            // growth runs from 0.625 to 1.25 and the shrink from 1.25 to 0.375.
            mZanMax = mMax / mBitMapMax / 2.0f;

            mCircleAnimator.setFloatValues(0, mMax);
            mZanBiggerAnimator.setFloatValues(mZanMax / 2.0f, mZanMax);
            mZanSmallerAnimator.setFloatValues(mZanMax, mZanMax * 0.3f);

            mCirclePaint.setColor(mCicleColor);
            // Alphas go back to full because the shrink end listener sets the bitmap paint to 0
            // and the caption fade ends at 0.
            mZanPaint.setAlpha(255);
            mZanTextPaint.setAlpha(255);


            // Circle and growth start together and each lasts 300 ms; shrink and caption fade
            // follow from the growth end listener, about 600 ms in all.
            mCircleAnimator.start();
            mZanBiggerAnimator.start();
        }
    }

    private void drawAnimator(final Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13506, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13506, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        // With no bitmap nothing is drawn, not even the circle.
        if (mZanBitmap == null) {
            return;
        }

        if (mCircleAnimator.isRunning()) {
            // The centre uses integer halves of the view size; radius and paint alpha come from
            // the circle update listener.
            canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mRadius, mCirclePaint);
        }
        if (mZanBiggerAnimator.isRunning() || mZanSmallerAnimator.isRunning()) {
            canvas.drawBitmap(mZanBitmap, mMatrix, mZanPaint);
            // The caption is centred horizontally with the width measured in setContext. Its
            // baseline sits half of mBitMapMax below the view centre plus one text line height
            // (descent minus ascent). mBitMapMax is the unscaled side, so this gap does not follow
            // the animated scale.
            canvas.drawText(mZanText, (mViewWidth - mTextWidth) / 2.0f, (mViewHeight + mBitMapMax) / 2.0f + mZanTextPaint.descent() - mZanTextPaint.ascent(), mZanTextPaint);
        }
        // Set by the shrink end listener, this draws the bitmap once more with the paint alpha
        // that listener set to 0, then clears the flag so it applies to a single frame.
        if (mDrawZan) {
            canvas.drawBitmap(mZanBitmap, mMatrix, mZanPaint);
            mDrawZan = false;
        }
    }

    private void initAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13507, new Class[0], Void.TYPE);
            return;
        }

        // At construction mCicleColor is still 0; showAnimator sets the real colour on the paint
        // before each run.
        mCirclePaint.setColor(mCicleColor);
        // Zero alpha keeps the bitmap invisible until showAnimator raises it to 255.
        mZanPaint.setAlpha(0);

        //圆圈渐开的动画
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13512, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13512, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                mRadius = (Float) animation.getAnimatedValue();
                // Alpha falls linearly with radius: at radius 75 of mMax 150, 255 - 127.5
                // truncates to 127; if mMax is 0 the ratio is NaN and the int cast gives 0.
                mAlpha = (int) (255.0f - mRadius / mMax * 255.0f);
                //scale the circle color's own alpha by the fade-out progress
                int alpha = (int)(Color.alpha(mCicleColor) * (mAlpha / 255.0f));
                // For example, a colour alpha of 200 with mAlpha 127 gives 200 * 0.498 = 99 after
                // truncation.
                mCirclePaint.setAlpha(alpha);
                // Calling invalidateRect with null on every frame redraws the layer with the new
                // radius.
                invalidateRect(ZanLayer.this, null);
            }
        });
        mCircleAnimator.setRepeatCount(0);
        mCircleAnimator.setInterpolator(new DecelerateInterpolator());
        // DecelerateInterpolator makes the circle open quickly and slow down as it nears mMax over
        // 300 ms.
        mCircleAnimator.setDuration(300);

        //心形由小到大的动画
        mZanBiggerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13513, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13513, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float scale = (Float) animation.getAnimatedValue();
                mMatrix.setScale(scale, scale);
                // Scale comes first and the translation after, so the scaled bitmap ends up
                // centred. At scale 1.25, a bitmap 60 px wide becomes 75 px wide and sits at x =
                // (400 - 75) / 2 = 162.5.
                mMatrix.postTranslate((mViewWidth - scale * mBitmapWidth) / 2, (mViewHeight - scale * mBitmapHeight) / 2);
                invalidateRect(ZanLayer.this, null);
            }
        });
        mZanBiggerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13514, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13514, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // The shrink and the caption fade start together when growth ends, and each lasts
                // 300 ms.
                mZanSmallerAnimator.start();
                mZanTxtAnimator.start();
            }
        });
        mZanBiggerAnimator.setRepeatCount(0);
        mZanBiggerAnimator.setDuration(300);
        mZanBiggerAnimator.setInterpolator(new DecelerateInterpolator());

        //心形由大到小的动画
        mZanSmallerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13515, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13515, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float scale = (Float) animation.getAnimatedValue();
                mMatrix.setScale(scale, scale);
                // The centring matches the growth listener, so the bitmap shrinks about the view
                // centre.
                mMatrix.postTranslate((mViewWidth - scale * mBitmapWidth) / 2, (mViewHeight - scale * mBitmapHeight) / 2);
                invalidateRect(ZanLayer.this, null);
            }
        });

        mZanSmallerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13516, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13516, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // The flag and the zero alpha make the next drawAnimator call paint the bitmap
                // transparent once, and invalidateRect requests that frame.
                mDrawZan = true;
                mZanPaint.setAlpha(0);
                invalidateRect(ZanLayer.this, null);
            }
        });
        mZanSmallerAnimator.setRepeatCount(0);
        // AccelerateInterpolator makes the shrink start slowly and speed up toward its end.
        mZanSmallerAnimator.setInterpolator(new AccelerateInterpolator());
        mZanSmallerAnimator.setDuration(300);

        //文字渐隐的动画
        mZanTxtAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13517, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13517, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float scale = (Float) animation.getAnimatedValue();
                // Values from 1 to 0 map straight to alpha 255 to 0, e.g. 0.5 gives 127.
                int alpha = (int) (255 * scale);
                mZanTextPaint.setAlpha(alpha);
                invalidateRect(ZanLayer.this, null);
            }
        });
        // The repeat count stays at its default of 0, and this animator starts only from the
        // growth end listener.
        mZanTxtAnimator.setDuration(300);
        mZanTxtAnimator.setInterpolator(new AccelerateInterpolator());
    }

    private void cancelAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13508, new Class[0], Void.TYPE);
        } else {
            // Animator.cancel also delivers onAnimationEnd to listeners. Cancelling the growth
            // therefore starts the shrink and caption fade, the next check then cancels the
            // shrink, and cancelling the shrink sets mDrawZan.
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
    }
}
