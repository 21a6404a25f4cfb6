package com.bellaza.infashion.module.brand.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The heart shown over a selected brand. Its alpha says whether the brand is selected (the
 * adapters set 0 or 1); setSelectAnim plays a short pop when the user selects one, and
 * cancelAnim stops a running pop (a recycled row) and puts the heart back to its full size.
 */
public class LikeButtonView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private AnimatorSet mAnimatorSet;

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FF4E6A"));
    }

    /**
     * Pops the heart: it grows from small past its size and settles back.
     */
    public void setSelectAnim() {
        cancelAnim();
        setScaleX(0.2f);
        setScaleY(0.2f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.2f, 1f);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(scaleX, scaleY);
        mAnimatorSet.setDuration(350);
        mAnimatorSet.setInterpolator(new OvershootInterpolator(4f));
        mAnimatorSet.start();
    }

    public void cancelAnim() {
        if (mAnimatorSet != null) {
            Animator set = mAnimatorSet;
            mAnimatorSet = null;
            set.cancel();
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h) * 0.5f;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        mHeart.reset();
        mHeart.moveTo(cx, top + size * 0.3f);
        mHeart.cubicTo(cx, top, cx - size / 2f, top, cx - size / 2f, top + size * 0.3f);
        mHeart.cubicTo(cx - size / 2f, top + size * 0.6f, cx, top + size * 0.8f, cx, top + size);
        mHeart.cubicTo(cx, top + size * 0.8f, cx + size / 2f, top + size * 0.6f, cx + size / 2f, top + size * 0.3f);
        mHeart.cubicTo(cx + size / 2f, top, cx, top, cx, top + size * 0.3f);
        mHeart.close();
        canvas.drawPath(mHeart, mPaint);
    }
}
