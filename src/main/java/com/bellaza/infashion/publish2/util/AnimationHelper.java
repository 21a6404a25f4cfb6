/*
 * Static helpers that play slide, fade and translate animations on views, mostly loaded from
 * animation resources, and keep the app's bars in step by posting HideBottomBarEvent on the
 * default EventBus. The show paths (bottom in, left in) post the event with false before starting;
 * the hide paths (bottom out, right out) post it with true once the animation ends and the hidden
 * parent view is GONE. The out methods take a second view that ends up GONE, and bottom out and
 * translate out also tell an OnAnimationEndListener when they are done. The top and fade helpers
 * only animate, and ViscousFluidInterpolator gives translate out its ease curve.
 */
package com.bellaza.infashion.publish2.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish2.event.HideBottomBarEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class AnimationHelper {

    /**
     * Robust patch hook: each method first asks PatchProxy whether a patch replaces it and, if so,
     * runs that and returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same as the two-argument form with hideTopFlag true.
     */
    public static void playAnimationBottomIn(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 19731, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 19731, new Class[]{View.class}, Void.TYPE);
        } else {
            playAnimationBottomIn(view, true);
        }
    }

    /**
     * Posts the show event (second argument false, third hideTopFlag) before starting
     * slide_bottom_in, so subscribers hear of it as the view starts to move in; a null view does
     * nothing, not even the event.
     */
    public static void playAnimationBottomIn(View view, boolean hideTopFlag) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(hideTopFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19732, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(hideTopFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19732, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (view != null) {
            EventBus.getDefault().post(new HideBottomBarEvent(view.getContext(), false, hideTopFlag));
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_bottom_in);
            view.startAnimation(animation);
        }
    }

    /**
     * Same as the four-argument form with hideTopFlag true.
     */
    public static void playAnimationBottomOut(final View view, final View hideParentView, final OnAnimationEndListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, hideParentView, listener}, null, changeQuickRedirect, true, 19733, new Class[]{View.class, View.class, OnAnimationEndListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, hideParentView, listener}, null, changeQuickRedirect, true, 19733, new Class[]{View.class, View.class, OnAnimationEndListener.class}, Void.TYPE);
            return;
        }
        playAnimationBottomOut(view, hideParentView, listener, true);
    }

    /**
     * Slides view out and fades hideParentView over the same 200 ms, overriding the durations in
     * the resources; the end of the fade, not of the slide, drives the clean-up. If either view is
     * null nothing happens.
     */
    public static void playAnimationBottomOut(final View view, final View hideParentView, final OnAnimationEndListener listener, final boolean hideTopFlag) {
        if (PatchProxy.isSupport(new Object[]{view, hideParentView, listener, new Byte(hideTopFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19734, new Class[]{View.class, View.class, OnAnimationEndListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, hideParentView, listener, new Byte(hideTopFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19734, new Class[]{View.class, View.class, OnAnimationEndListener.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (view != null && hideParentView != null) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_bottom_out);
            animation.setDuration(200);
            view.startAnimation(animation);
            Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
            fadeAnimation.setDuration(200);
            // At the end of the fade, hideParentView goes GONE, the hide event is posted at once
            // and listener.onEnd runs 100 ms later, so the event is always sent before onEnd.
            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19742, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19742, new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    if (hideParentView != null) {
                        hideParentView.setVisibility(View.GONE);
                    }
                    if (hideParentView != null) {
                        // A null listener is skipped; the 100 ms delay is counted from when the
                        // parent is set GONE.
                        hideParentView.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19743, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19743, new Class[0], Void.TYPE);
                                    return;
                                }
                                if (listener != null) {
                                    listener.onEnd();
                                }
                            }
                        }, 100);
                    }

                    // hideTopFlag is passed through as the third argument; the context comes from
                    // hideParentView, which the outer check has already made non-null.
                    EventBus.getDefault().post(new HideBottomBarEvent(hideParentView.getContext(), true, hideTopFlag));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hideParentView.startAnimation(fadeAnimation);


        }
    }

    /**
     * Moves view 50 dp down over 200 ms on the viscous curve while fading view's own parent;
     * hideParentView is only hidden when the move ends. Unlike bottom out, no HideBottomBarEvent
     * is posted.
     */
    public static void playAnimationTranslateOut(final View view, final View hideParentView, final OnAnimationEndListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, hideParentView, listener}, null, changeQuickRedirect, true, 19735, new Class[]{View.class, View.class, OnAnimationEndListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, hideParentView, listener}, null, changeQuickRedirect, true, 19735, new Class[]{View.class, View.class, OnAnimationEndListener.class}, Void.TYPE);
            return;
        }
        if (view != null && hideParentView != null) {
            // Arguments are fromX, toX, fromY, toY in pixels: x stays 0 while y goes from 0 to 50
            // dp converted to pixels for this view's display.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtil.dip2px(view.getContext(), 50));
            translateAnimation.setInterpolator(new ViscousFluidInterpolator());
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19744, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19744, new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    // Runs when the move ends; listener is called without a null check, so it must
                    // be non-null.
                    hideParentView.setVisibility(View.GONE);
                    listener.onEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(translateAnimation);
            // The fade is applied to view.getParent(), not hideParentView, and the cast below
            // fails if that parent is not a View.
            Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
            fadeAnimation.setDuration(200);
            ((View) view.getParent()).startAnimation(fadeAnimation);
        }
    }

    /**
     * Posts the show event with both flags false, then slides the view in from the left.
     */
    public static void playAnimationLeftIn(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 19736, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 19736, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null) {
            EventBus.getDefault().post(new HideBottomBarEvent(view.getContext(), false, false));

            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_left);
            view.startAnimation(animation);
        }
    }

    /**
     * view is used without a null check and must be non-null, while hideParentView may be null.
     * When slide_out_right ends, the parent goes GONE and the hide event (true, false) is posted
     * with view's context.
     */
    public static void playAnimationRightOut(final View view, final View hideParentView) {
        if (PatchProxy.isSupport(new Object[]{view, hideParentView}, null, changeQuickRedirect, true, 19737, new Class[]{View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, hideParentView}, null, changeQuickRedirect, true, 19737, new Class[]{View.class, View.class}, Void.TYPE);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19745, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19745, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                if (hideParentView != null) {
                    hideParentView.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new HideBottomBarEvent(view.getContext(), true, false));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Only animates: it posts no event and ignores a null view.
     */
    public static void playAnimationTopIn(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 19738, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 19738, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_top_in);
            view.startAnimation(animation);
        }
    }


    /**
     * Counterpart of playAnimationTopIn using slide_top_out, with no event and no end callback.
     */
    public static void playAnimationTopOut(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 19739, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 19739, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_top_out);
            view.startAnimation(animation);
        }
    }

    /**
     * Fades in with the resource's own duration, unlike the out helpers above that force 200 ms.
     */
    public static void playAnimationFadeIn(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 19740, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 19740, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
            view.startAnimation(animation);
        }
    }


    /**
     * Plain fade with the resource's duration; the view keeps its visibility afterwards, since
     * nothing here sets it GONE.
     */
    public static void playAnimationFadeOut(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 19741, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 19741, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
            view.startAnimation(animation);
        }
    }


    /**
     * Told when an out animation's clean-up is done; in bottom out this comes 100 ms after the
     * parent is hidden.
     */
    public interface OnAnimationEndListener {
        void onEnd();
    }

    /**
     * Ease curve in two pieces: over the first eighth of the input it starts slowly and speeds up
     * as x - (1 - e^-x) on the scaled value, then slows toward 1 as 1 - e^(1-x), rescaled to start
     * at 1/e so the pieces meet. At input 0.125 the scaled value is 1 and both pieces give e^-1 ≈
     * 0.3679.
     */
    public static class ViscousFluidInterpolator implements Interpolator {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Controls the viscous fluid effect (how much of it).
         */
        private static final float VISCOUS_FLUID_SCALE = 8.0f;

        /**
         * Set once in the static block so that an input of 1 maps to 1.
         */
        private static final float VISCOUS_FLUID_NORMALIZE;
        private static final float VISCOUS_FLUID_OFFSET;

        static {
            // NORMALIZE must be set first because OFFSET uses it. viscousFluid(1) scales to 8 and
            // gives 0.3679 + (1 - e^-7) × 0.6321 ≈ 0.99943, so NORMALIZE ≈ 1.00057 and OFFSET
            // holds only the float rounding that remains.
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            // account for very small floating-point error
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        private static float viscousFluid(float x) {

            if (PatchProxy.isSupport(new Object[]{new Float(x)}, null, changeQuickRedirect, true, 19746, new Class[]{Float.TYPE}, Float.TYPE)) {
                return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(x)}, null, changeQuickRedirect, true, 19746, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
            }

            // Scaling by 8 puts the switch between the two pieces at input 1/8.
            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                // Example: input 0.0625 scales to 0.5, giving 0.5 - (1 - e^-0.5) ≈ 0.5 - 0.3935 =
                // 0.1065.
                x -= (1.0f - (float) Math.exp(-x));
            } else {
                float start = 0.36787944117f;   // 1/e == exp(-1)
                // Slowing tail; at a scaled value of 8 this is 1 - e^-7 ≈ 0.9991 before the
                // rescale below.
                x = 1.0f - (float) Math.exp(1.0f - x);
                x = start + x * (1.0f - start);
            }
            return x;
        }

        @Override
        public float getInterpolation(float input) {

            if (PatchProxy.isSupport(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 19747, new Class[]{Float.TYPE}, Float.TYPE)) {
                return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 19747, new Class[]{Float.TYPE}, Float.TYPE)).floatValue();
            }

            // Normalizing makes input 1 map to 1; at input 0.0625 the value 0.1065 becomes about
            // 0.1066.
            final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            // The offset is added only to positive results, so input 0, where viscousFluid returns
            // exactly 0, still maps to exactly 0.
            if (interpolated > 0) {
                return interpolated + VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }
    }

}
