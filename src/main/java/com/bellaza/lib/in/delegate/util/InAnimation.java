/*
 * Fades views in and out over 300 ms with AlphaAnimation, setting the visibility at once.
 * alphaShow leaves a view alone only when it is already visible and not animating.
 */
package com.bellaza.lib.in.delegate.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fade in / fade out of a view. The visibility changes at once, so getVisibility() answers the new
 * state while the fade is still running.
 */
public class InAnimation {

    private static final long DURATION = 300L;

    public static void alphaShow(View view) {
        if (view == null) {
            return;
        }
        // A visible view that is still fading in is restarted from 0. A view hidden by alphaHide
        // passes this check because it is INVISIBLE.
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    public static void alphaHide(final View view) {
        // Views that are GONE or INVISIBLE are left alone.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing at the end makes getAnimation() null again, which alphaShow's early
                // return relies on.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
