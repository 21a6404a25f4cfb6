/*
 * Runs short fade and scale effects on Android views, using either a view Animation or an
 * ObjectAnimator. The fade-in and fade-out methods only act when visibility actually needs to
 * change. doFadeInAndDelayOut chains them through a delayed post on the view. doFadeAnim keeps its
 * running animator in the view's tag, so a repeated call cancels the earlier one first. Each
 * method first offers the call to a Robust patch through PatchProxy and returns early if a patch
 * handles it.
 */
package com.bellaza.infashion.lib.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.bellaza.infashion.common.base.activity.BaseFrameActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动画特效类
 */
public class AnimationHelper {
    /**
     * Robust hot-patch hook, null unless a patch is loaded; every method below passes it to
     * PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 从透明到不透明的淡入过程动画效果.
     *
     * @param view View
     */
    public static void doFadeIn(View view) {
        // When a loaded patch supports this method, the patch runs in its place and the original
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 11910, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 11910, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Calling again on an already visible view does nothing, so an in-progress fade is not
        // restarted from transparent.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(200);
        view.startAnimation(anim);
    }

    /**
     * 从不透明到透明的淡出过程动画效果.
     *
     * @param view View
     */
    public static void doFadeOut(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 11911, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 11911, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(200);
        view.startAnimation(anim);
        // Visibility drops to GONE as soon as the animation starts; the check above makes repeat
        // calls on a hidden view do nothing.
        view.setVisibility(View.GONE);
    }

    /**
     * 从透明到不透明的淡入过程动画效果，然后延迟固定时长恢复到透明
     *
     * @param view          View
     * @param delayInMillis 延迟时间
     */
    public static void doFadeInAndDelayOut(final View view, long delayInMillis) {
        if (PatchProxy.isSupport(new Object[]{view, new Long(delayInMillis)}, null, changeQuickRedirect, true, 11912, new Class[]{View.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Long(delayInMillis)}, null, changeQuickRedirect, true, 11912, new Class[]{View.class, Long.TYPE}, Void.TYPE);
            return;
        }
        doFadeIn(view);
        view.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11915, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11915, new Class[0], Void.TYPE);
                    return;
                }
                Context context = view.getContext();
                // The fade-out is skipped if the hosting activity was destroyed during the delay;
                // other context types are faded out without this check.
                if (context instanceof BaseFrameActivity && ((BaseFrameActivity) context).isActivityDestroyed()) {
                    return;
                }
                doFadeOut(view);
            }
        }, delayInMillis);
    }

    /**
     * 淡入淡出效果(渐变效果)
     */
    public static void doFadeAnim(final View view, int delayTime, final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(delayTime), runnable}, null, changeQuickRedirect, true, 11913, new Class[]{View.class, Integer.TYPE, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(delayTime), runnable}, null, changeQuickRedirect, true, 11913, new Class[]{View.class, Integer.TYPE, Runnable.class}, Void.TYPE);
            return;
        }
        // Cancelling the previous animator fires its end callback, which hides the view and runs
        // its runnable. The view is therefore made visible again only after the cancel, so the new
        // animation is not hidden at once.
        if (view.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) view.getTag()).cancel();
        }
        view.setVisibility(View.VISIBLE);
        // The five keyframes split the progress into quarters: fade in over the first, hold full
        // opacity over the middle two, fade out over the last. With the interpolator below and
        // delayTime 1000, progress reaches 0.25 near 103 ms, so the fade-in takes about 103 ms,
        // the hold about 794 ms and the fade-out about 103 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f, 0f);
        animator.setDuration(delayTime);
        animator.setInterpolator(new DecelerateAccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 11916, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 11916, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                view.setVisibility(View.GONE);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        animator.start();
        // The tag is overwritten, so any other tag the view held is lost.
        view.setTag(animator);
    }

    public static void doScaleAnim(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 11914, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 11914, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // clearAnimation stops view Animations such as those from doFadeIn; it does not cancel
        // ObjectAnimators.
        view.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view
                , PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1)
                , PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1));
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 三次曲线：开始和结束快，中间慢
     */
    public static class DecelerateAccelerateInterpolator extends AccelerateDecelerateInterpolator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public float getInterpolation(float input) {
            // Maps input 0..1 onto -1..1 and returns (c³ + 1) / 2. Input 0 gives 0, 0.5 gives 0.5
            // and 1 gives 1, while 0.25 gives 0.4375. The slope is 1.5 at both ends and 0 in the
            // middle, so change is fastest at the start and end.
            float centered = 2.0f * input - 1.0f;
            return (centered * (centered * centered) + 1.0f) * 0.5f;
        }
    }
}
