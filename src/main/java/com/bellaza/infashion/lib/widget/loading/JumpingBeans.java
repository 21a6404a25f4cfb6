/*
 * Animates "..." appended to a TextView. Builder.build copies the text, appends the dots and
 * attaches one JumpingSpan per dot. It then sets the text and starts each span's looping animator
 * with a staggered delay. On each frame a span updates its baseline shift and invalidates the
 * view. stopJumping cancels the animators and strips the spans from the current text. The TextView
 * is held weakly, so once it is collected the next update stops that span.
 */
package com.bellaza.infashion.lib.widget.loading;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loading dots that jump: appends "..." to a TextView and makes the dots hop one after another
 * until stopJumping is called.
 * <pre>
 * JumpingBeans beans = JumpingBeans.with(textView).appendJumpingDots().build();
 * ...
 * beans.stopJumping();
 * </pre>
 */
public class JumpingBeans {

    private static final String DOTS = "...";
    /**
     * One full cycle lasts 1300 ms, and the hop uses its first half, 650 ms.
     */
    private static final int LOOP_DURATION = 1300;
    /** Each dot starts this much later than the one before it. */
    private static final int DOT_DELAY = 100;

    private final List<JumpingSpan> mSpans;
    /**
     * A weak reference keeps the beans from holding the view alive.
     */
    private final WeakReference<TextView> mTextView;

    private JumpingBeans(List<JumpingSpan> spans, TextView textView) {
        mSpans = spans;
        mTextView = new WeakReference<TextView>(textView);
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /** Stops the dots and takes their jumping off the text; the dots stay in place. */
    public void stopJumping() {
        // Animators stop before the spans come off, so no update invalidates the view afterwards.
        for (JumpingSpan span : mSpans) {
            span.stop();
        }
        TextView textView = mTextView.get();
        if (textView != null) {
            CharSequence text = textView.getText();
            // If the text was since replaced with plain text, there are no spans to strip.
            if (text instanceof Spanned) {
                // The spans are removed from a copy, and the copy is set back on the view.
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                for (JumpingSpan span : sb.getSpans(0, sb.length(), JumpingSpan.class)) {
                    sb.removeSpan(span);
                }
                textView.setText(sb);
            }
        }
    }

    public static class Builder {
        private final TextView mTextView;
        private boolean mAppendDots;

        Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder appendJumpingDots() {
            mAppendDots = true;
            return this;
        }

        public JumpingBeans build() {
            List<JumpingSpan> spans = new ArrayList<JumpingSpan>();
            CharSequence text = mTextView.getText();
            // Null text is treated as empty, so the dots appear on their own.
            SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
            if (mAppendDots) {
                // The dots follow the existing text: "Loading" has length 7, so the dots occupy
                // indices 7, 8 and 9.
                int start = sb.length();
                sb.append(DOTS);
                for (int i = 0; i < DOTS.length(); i++) {
                    // The three dots get start delays of 0, 100 and 200 ms.
                    JumpingSpan span = new JumpingSpan(mTextView, i * DOT_DELAY);
                    // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a dot does not
                    // join its span.
                    sb.setSpan(span, start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spans.add(span);
                }
            }
            // The text is set before the animators start, so their invalidations redraw text that
            // already carries the spans.
            mTextView.setText(sb);
            for (JumpingSpan span : spans) {
                span.start();
            }
            return new JumpingBeans(spans, mTextView);
        }
    }

    /** Moves one character up and down by a part of the text size. */
    private static class JumpingSpan extends MetricAffectingSpan {
        private final WeakReference<TextView> mTextView;
        private final int mDelay;
        private ValueAnimator mAnimator;
        private float mShift;

        JumpingSpan(TextView textView, int delay) {
            mTextView = new WeakReference<TextView>(textView);
            mDelay = delay;
        }

        void start() {
            TextView textView = mTextView.get();
            if (textView == null) {
                return;
            }
            // The hop height is a quarter of the text size; for example, 40 px text hops 10 px.
            final float height = textView.getTextSize() / 4f;
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(LOOP_DURATION);
            mAnimator.setStartDelay(mDelay);
            // Start delay applies only before the first loop and repeats restart immediately, so
            // the 100 ms stagger between dots persists.
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    TextView tv = mTextView.get();
                    if (tv == null) {
                        // Once the view has been collected, the animator is cancelled.
                        stop();
                        return;
                    }
                    float fraction = (Float) animation.getAnimatedValue();
                    // the hop takes the first half of the loop, the dot rests for the second
                    mShift = fraction < 0.5f ? -(float) Math.sin(fraction * 2 * Math.PI) * height : 0f;
                    tv.invalidate();
                }
            });
            mAnimator.start();
        }

        void stop() {
            if (mAnimator != null) {
                // The field is cleared before cancel, so the span holds no animator once stop
                // returns.
                ValueAnimator animator = mAnimator;
                mAnimator = null;
                animator.cancel();
            }
            // A zero shift puts the dot back on the baseline at its next redraw.
            mShift = 0f;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            // The cast truncates toward zero, so −9.7 becomes −9. The shift applies both when
            // measuring and when drawing, so line metrics follow the dot.
            tp.baselineShift += (int) mShift;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += (int) mShift;
        }
    }
}
