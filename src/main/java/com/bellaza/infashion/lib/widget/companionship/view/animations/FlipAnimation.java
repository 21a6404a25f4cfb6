package com.bellaza.infashion.lib.widget.companionship.view.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlipAnimation extends BaseAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mView;
    private int mImageViewResId;
    private Bitmap mNext;

    private ObjectAnimator mAnimator;
    public static final float DEFAULT_ALPHA = 1.0f;
    public static final int DURATION = 2500;

    /**
     * Each quarter turn lasts DURATION_FLIP/12 = 333 ms after integer division.
     */
    public static final int DURATION_FLIP = 4000;

    public FlipAnimation(View v) {
        mView = v;
    }

    public void setMoreInfo(int id, Bitmap bitmap) {
        mImageViewResId = id;
        mNext = bitmap;
    }

    @Override
    public void animationPartI(Animator.AnimatorListener l) {
        // When PatchProxy reports a replacement for this method, it runs in place of the body, as
        // in every method here.
        if(PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 13184, new Class[]{Animator.AnimatorListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 13184, new Class[]{Animator.AnimatorListener.class}, void.class);
            return;
        }animationPartIDelay(l, 0l);
    }



    @Override
    public void animationPartIDelay(Animator.AnimatorListener l, long delay) {
        float max = 1.0f;
        float min = 1.0f;
        if(PatchProxy.isSupport(new Object[]{l,delay}, this, changeQuickRedirect, false, 13185, new Class[]{Animator.AnimatorListener.class,long.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l,delay}, this, changeQuickRedirect, false, 13185, new Class[]{Animator.AnimatorListener.class,long.class}, void.class);
            return;
        }
        // There is no alpha gate, so this starts on every call whatever the current alpha, and it
        // replaces mAnimator.
        PropertyValuesHolder propertyValue = PropertyValuesHolder.ofFloat("alpha", min, max);
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, propertyValue);
        if (l != null) {
            mAnimator.removeAllListeners();
            mAnimator.addListener(l);
        }
        mAnimator.setStartDelay(delay);
        mAnimator.setDuration(DURATION/2).start();
    }

    @Override
    public void animationPartII(Animator.AnimatorListener l) {
        if(PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 13186, new Class[]{Animator.AnimatorListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 13186, new Class[]{Animator.AnimatorListener.class}, void.class);
            return;
        }
        animationPartIIDelay(l, 0l);
    }

    @Override
    public void animationPartIIDelay(Animator.AnimatorListener l, long delay) {
        float min1 = 1.0f;
        float mAlpha1 = 1.0f;

        if(PatchProxy.isSupport(new Object[]{l,delay}, this, changeQuickRedirect, false, 13187, new Class[]{Animator.AnimatorListener.class,long.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l,delay}, this, changeQuickRedirect, false, 13187, new Class[]{Animator.AnimatorListener.class,long.class}, void.class);
            return;
        }
        PropertyValuesHolder propertyValue = PropertyValuesHolder.ofFloat("alpha", min1, mAlpha1);
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, propertyValue);
        if (l != null) {
            mAnimator.removeAllListeners();
            mAnimator.addListener(l);
        }
        mAnimator.setStartDelay(delay);
        mAnimator.setDuration(DURATION/2).start();
    }

    @Override
    public void animationPartIII(Animator.AnimatorListener l) {
        if(PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 13188, new Class[]{Animator.AnimatorListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 13188, new Class[]{Animator.AnimatorListener.class}, void.class);
            return;
        }
        animationPartIIIIDelay(l, 0l);
    }

    @Override
    public void animationPartIIIIDelay(Animator.AnimatorListener l, long delay) {
        if(PatchProxy.isSupport(new Object[]{l,delay}, this, changeQuickRedirect, false, 13189, new Class[]{Animator.AnimatorListener.class,long.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{l,delay}, this, changeQuickRedirect, false, 13189, new Class[]{Animator.AnimatorListener.class,long.class}, void.class);
            return;
        }
        // 以下为翻转效果
        final float centerX = (float) mView.getWidth() / 2.0f;
        // The pivot is the view's center at call time; a 200 by 100 view gives (100, 50), and a
        // view of size 0 gives (0, 0).
        final float centerY = (float) mView.getHeight() / 2.0f;
        RotateListener listener = new RotateListener(mView, l);
        // This uses the view Animation system, so cancelAnimation, which cancels only mAnimator,
        // does not stop this rotation.
        mView.startAnimation(rotateAnimation(centerX, centerY, listener, delay));
    }

    /**
     * Bridges the first quarter turn's callbacks to an Animator.AnimatorListener and chains the
     * second turn. Callbacks pass a null Animator, so a listener given to part III must not use
     * that argument.
     */
    private class RotateListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View mView;
        private Animator.AnimatorListener mAnimatorListener;

        public RotateListener(View v, Animator.AnimatorListener l) {
            mView = v;
            mAnimatorListener = l;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13192, new Class[]{Animation.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13192, new Class[]{Animation.class}, void.class);
                return;
            }if (mAnimatorListener != null) {
                mAnimatorListener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13193, new Class[]{Animation.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13193, new Class[]{Animation.class}, void.class);
                return;
            }if(mAnimatorListener!=null)mAnimatorListener.onAnimationEnd(null);

            // 后90度的翻转
            final float centerX = (float) mView.getWidth() / 2.0f;
            final float centerY = (float) mView.getHeight() / 2.0f;
            // The caller's end callback has already run while the view is edge-on at 90 degrees.
            // This turn goes from 270 to 360, so the view ends facing forward after another 333
            // ms.
            final Rotate3dAnimation rotation = new Rotate3dAnimation(270.0f, 360.0f, centerX, centerY, 310.0f, false);
            rotation.setDuration(DURATION_FLIP / 12);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            mView.startAnimation(rotation);

            // Animates alpha from its current value to that same value over 100 ms, leaving it
            // unchanged, and stores this animator in the outer mAnimator.
            float alpha = mView.getAlpha();
            PropertyValuesHolder propertyValue = PropertyValuesHolder.ofFloat("alpha", alpha, alpha);
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, propertyValue);
            mAnimator.setDuration(100).start();
        }

        /**
         * Neither rotation sets a repeat count, so this callback does not fire for them.
         */
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void cancelAnimation() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13190, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13190, new Class[0], void.class);
            return;
        }if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * Builds the first quarter turn, from 0 to 90 degrees about (centerX, centerY), lasting 333
     * ms. The delay becomes its start offset, so a delay of 500 runs the turn from 500 to 833 ms.
     */
    private Rotate3dAnimation rotateAnimation(float centerX, float centerY, RotateListener listener, long delay) {
        if(PatchProxy.isSupport(new Object[]{new Float(centerX),new Float(centerY),listener,delay}, this, changeQuickRedirect, false, 13191, new Class[]{float.class,float.class,RotateListener.class,long.class}, Rotate3dAnimation.class)){
            return (Rotate3dAnimation) PatchProxy.accessDispatch(new Object[]{centerX,centerY,listener,delay}, this, changeQuickRedirect, false, 13191, new Class[]{float.class,float.class,RotateListener.class,long.class}, Rotate3dAnimation.class);
        }// 以下为翻转效果
        Rotate3dAnimation rotation = new Rotate3dAnimation(0.0f, 90.0f, centerX, centerY, 310.0f, true);
        rotation.setDuration(DURATION_FLIP / 12);
        // fillAfter keeps the view at 90 degrees once this turn ends instead of letting it reset.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setStartOffset(delay);
        rotation.setAnimationListener(listener);
        return rotation;
    }
}
