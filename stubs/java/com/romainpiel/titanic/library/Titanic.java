// Stand-in for Titanic (com.romainpiel.titanic.library.Titanic): animates a TitanicTextView's wave: it scrolls
// sideways without end while the water level rises and falls.
package com.romainpiel.titanic.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class Titanic {
    private AnimatorSet animatorSet;

    public void start(final TitanicTextView textView) {
        if (textView == null) {
            return;
        }
        cancel();
        final Runnable animate = new Runnable() {
            @Override
            public void run() {
                textView.setSinking(true);
                int w = Math.max(1, textView.getWaveWidth());
                int h = textView.getHeight();
                ObjectAnimator maskX = ObjectAnimator.ofFloat(textView, "maskX", 0, w);
                maskX.setRepeatCount(ValueAnimator.INFINITE);
                maskX.setDuration(1000);
                maskX.setInterpolator(new LinearInterpolator());
                ObjectAnimator maskY = ObjectAnimator.ofFloat(textView, "maskY", h, h / 2f, h * 0.8f, h / 3f, h);
                maskY.setRepeatCount(ValueAnimator.INFINITE);
                maskY.setDuration(10000);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(maskX, maskY);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        textView.setSinking(false);
                        textView.postInvalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        };
        if (textView.getWidth() > 0 && textView.getHeight() > 0) {
            animate.run();
        } else {
            // sizes are known after layout
            textView.post(animate);
        }
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
