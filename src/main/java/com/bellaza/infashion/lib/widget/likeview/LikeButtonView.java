package com.bellaza.infashion.lib.widget.likeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A photo cell that can pop: it holds one center-cropped ImageView filling the cell, and
 * setSelectAnim plays a short grow-and-settle animation on that image (used when a freshly
 * beautified photo is shown).
 */
public class LikeButtonView extends FrameLayout {

    private final ImageView mImageView;
    private AnimatorSet mAnimatorSet;

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /** Plays the pop on the image: it shrinks a little and bounces back past its size. */
    public void setSelectAnim() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImageView, View.SCALE_X, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImageView, View.SCALE_Y, 0.8f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mImageView, View.ALPHA, 0.3f, 1f);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(scaleX, scaleY, alpha);
        mAnimatorSet.setDuration(400);
        mAnimatorSet.setInterpolator(new OvershootInterpolator(3f));
        mAnimatorSet.start();
    }
}
