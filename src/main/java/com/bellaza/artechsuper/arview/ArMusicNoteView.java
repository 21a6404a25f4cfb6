/*
 * Shows two note views that float up from the bottom of this layout and fade out, restarting each
 * flight as soon as it ends while a shared animating flag stays true. startNoteAnimation sets the
 * flag and enters loopNoteAnimations, which builds one ValueAnimator per note through
 * prepareBezierAnimator on the first pass and, on later passes, redraws the curve of whichever
 * animator is idle. Each animator's end listener calls back into the loop. Each curve is a cubic
 * Bézier from the bottom edge to just above the top edge, with two random control points. reset
 * clears the flag before cancelling, so the end callbacks that cancel fires park the notes instead
 * of restarting them.
 */
package com.bellaza.artechsuper.arview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.SecureRandom;

/**
 * AR探索模块显示音符，并根据自定义计算的贝塞尔曲线路径来完成音符飘动动画
 */

public class ArMusicNoteView extends FrameLayout {

    /**
     * Checked at the top of every method: when PatchProxy.isSupport reports a matching patch,
     * accessDispatch runs it and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    View note1;
    View note2;
    ValueAnimator animator1;
    ValueAnimator animator2;
    private PointF startPoint;
    private PointF endPoint;
    /**
     * Flight time in milliseconds for every Bézier pass; the linear loop draws its own random
     * durations instead.
     */
    private final int baseDuration = 1200;
    /**
     * Loop gate, true from startNoteAnimation until reset; every end callback re-enters a loop
     * that checks it before starting a note again.
     */
    boolean animating = false;
    /**
     * random1 draws all x positions, control-point x values and every start delay; random2 draws
     * control-point y values and note2's linear duration and x.
     */
    SecureRandom random1 = new SecureRandom();
    SecureRandom random2 = new SecureRandom();


    public ArMusicNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArMusicNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3176, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Cancelling here stops the end listeners from restarting flights on a view that has left
        // its window.
        reset();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3177, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Both notes must be children with these ids, since the start, stop and loop methods use
        // them without a null check.
        note1 = findViewById(R.id.ar_music_note1);
        note2 = findViewById(R.id.ar_music_note2);
    }

    public void startNoteAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3178, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(VISIBLE);
        // Parks both notes at the bottom edge before the first flight; if the layout has not been
        // measured, getHeight is zero and the random bounds in prepareBezierAnimator fail.
        note1.setTranslationY(getHeight());
        note2.setTranslationY(getHeight());

        // The flag must be set before entering the loop, which otherwise cancels and returns at
        // once.
        animating = true;
        loopNoteAnimations();
    }

    public void stopNoteAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(GONE);
        reset();
        // Parks both notes below the visible area again after the cancel, whatever point their
        // flights had reached.
        note1.setTranslationY(getHeight());
        note2.setTranslationY(getHeight());
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3180, new Class[0], Void.TYPE);
            return;
        }
        // Cleared before cancelling: cancel fires onAnimationEnd, and the loop that call re-enters
        // must see false so it parks the notes instead of starting new flights.
        animating = false;
        if (animator1 != null) {
            animator1.cancel();
        }
        if (animator2 != null) {
            animator2.cancel();
        }
    }

    /**
     * 音符直线上升并渐隐的循环动画
     */
    private void loopLinearNoteAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3181, new Class[0], Void.TYPE);
            return;
        }
        // 停止循环动画：所有动画停止，所有音符消失
        if (!animating) {
            if (animator1 != null) {
                animator1.cancel();
            }
            if (animator2 != null) {
                animator2.cancel();
            }
            note1.setTranslationY(getHeight());
            note2.setTranslationY(getHeight());
            return;
        }

        // 开始循环动画：音符1
        if (animator1 == null) {    // 第一次初始化动画
            // Animates translationY, which is relative to the note's layout position, up to 100
            // minus the note's height; a 60 px tall note ends at 40.
            animator1 = ObjectAnimator.ofFloat(note1, "translationY", new float[]{-note1.getHeight() + 100});
            // Duration is 1200, 1500, 1800, 2100 or 2400 ms and the start delay 0, 50 or 100 ms.
            animator1.setDuration(random1.nextInt(5) * 300 + 1200).setStartDelay(random1.nextInt(3) * 50);
            // Random x keeps the note inside the layout's width; nextInt throws if the layout is
            // not wider than the note.
            note1.setTranslationX(random1.nextInt(getWidth() - note1.getWidth()));
            // Each finished or cancelled flight re-enters the loop; there, a note whose animator
            // is still running is left alone.
            animator1.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3185, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3185, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    loopLinearNoteAnimations();
                }
            });
            animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3186, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3186, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    float animatedFraction = animation.getAnimatedFraction();
                    // Opacity falls in step with progress, so the note is fully transparent when
                    // it reaches the target.
                    note1.setAlpha(1.0f - animatedFraction);
                }
            });
            animator1.start();
        } else if (!animator1.isRunning()) {
            animator1.setDuration(random1.nextInt(5) * 300 + 1200).setStartDelay(random1.nextInt(3) * 50);
            note1.setTranslationY(getHeight());
            note1.setTranslationX(random1.nextInt(getWidth() - note1.getWidth()));
            note1.setAlpha(1.0f);
            animator1.setFloatValues(-note1.getHeight() + 100);
            animator1.start();
        }

        // 开始循环动画：音符2
        if (animator2 == null) {    // 第一次初始化动画
            animator2 = ObjectAnimator.ofFloat(note2, "translationY", new float[]{-note2.getHeight() + 100});
            // Note 2 gets 1200, 1600, 2000 or 2400 ms, and a start delay of 0, 80 or 160 ms.
            animator2.setDuration(random2.nextInt(4) * 400 + 1200).setStartDelay(random1.nextInt(3) * 80);
            note2.setTranslationX(random2.nextInt(getWidth() - note2.getWidth()));
            animator2.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3187, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3187, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    loopLinearNoteAnimations();
                }
            });
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3188, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3188, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    float animatedFraction = animation.getAnimatedFraction();
                    note2.setAlpha(1.0f - animatedFraction);
                }
            });
            animator2.start();
        } else if (!animator2.isRunning()) {
            animator2.setDuration(random2.nextInt(4) * 400 + 1200).setStartDelay(random1.nextInt(3) * 80);
            note2.setTranslationY(getHeight());
            note2.setTranslationX(random2.nextInt(getWidth() - note2.getWidth()));
            note2.setAlpha(1.0f);
            animator2.setFloatValues(-note2.getHeight() + 100);
            animator2.start();
        }
    }

    /**
     * 是否循环播放音符飘动动画
     */
    private void loopNoteAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3182, new Class[0], Void.TYPE);
            return;
        }
        // 停止循环动画：所有动画停止，所有音符消失
        if (!animating) {
            if (animator1 != null) {
                animator1.cancel();
            }
            if (animator2 != null) {
                animator2.cancel();
            }
            note1.setTranslationY(getHeight());
            note2.setTranslationY(getHeight());
            return;
        }

        // 开始循环动画：音符1
        if (animator1 == null) {    // 第一次初始化动画
            // Passing null makes prepareBezierAnimator build a new animator; the end listener is
            // added only in this branch, so a reused animator keeps exactly one.
            animator1 = prepareBezierAnimator(animator1, note1);
            animator1.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3189, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3189, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // Re-entering the loop rather than restarting this animator directly lets the
                    // stop check run first.
                    loopNoteAnimations();
                }
            });
            animator1.start();
        } else {  // 根据新的贝塞尔点继续循环动画
            // Only an idle note is restarted; a note still in flight keeps its current curve.
            if (!animator1.isRunning()) {
                note1.setAlpha(1.0f);
                // The same animator comes back with a new evaluator and new control points.
                animator1 = prepareBezierAnimator(animator1, note1);
                animator1.start();
            }
        }

        // 开始循环动画：音符2
        if (animator2 == null) {    // 第一次初始化动画
            animator2 = prepareBezierAnimator(animator2, note2);
            animator2.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3190, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3190, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    loopNoteAnimations();
                }
            });
            animator2.start();
        } else {  // 根据新的贝塞尔点继续循环动画
            if (!animator2.isRunning()) {
                note2.setAlpha(1.0f);
                animator2 = prepareBezierAnimator(animator2, note2);
                animator2.start();
            }
        }
    }

    /**
     * 贝塞尔动画数值初始化
     */
    private ValueAnimator prepareBezierAnimator(ValueAnimator animator, View view) {
        if (PatchProxy.isSupport(new Object[]{animator, view}, this, changeQuickRedirect, false, 3183, new Class[]{ValueAnimator.class, View.class}, ValueAnimator.class)) {
            return (ValueAnimator) PatchProxy.accessDispatch(new Object[]{animator, view}, this, changeQuickRedirect, false, 3183, new Class[]{ValueAnimator.class, View.class}, ValueAnimator.class);
        }
        if (animator == null) {
            // Start lies on the bottom edge and end one note height above the top, so each flight
            // begins and ends outside the visible area in y; x ranges over positions that keep the
            // note within the width, e.g. width 500 and note width 40 give 0 to 459.
            startPoint = new PointF(random1.nextInt(getWidth() - view.getWidth()), getHeight());    // 记录动画起始点
            endPoint = new PointF(random1.nextInt(getWidth() - view.getWidth()), -view.getHeight());    // 记录动画结束点
            // The two control points become the animator's start and end values, which
            // BezierEvaluator uses as the inner curve points; point 2 has its y halved, pulling
            // the curve's second half toward the top.
            animator = ValueAnimator.ofObject(new BezierEvaluator(startPoint, endPoint), randomControlPoint(1), randomControlPoint(2));
            animator.addUpdateListener(new BezierListener(view));
            animator.setInterpolator(new LinearInterpolator());
            animator.setTarget(view);
            animator.setDuration(baseDuration);
        } else {
            // startPoint and endPoint are fields overwritten on each call, so after both notes are
            // prepared they hold note 2's ends; each evaluator keeps its own references to the
            // points it was given.
            startPoint = new PointF(random1.nextInt(getWidth() - view.getWidth()), getHeight());
            endPoint = new PointF(random1.nextInt(getWidth() - view.getWidth()), -view.getHeight());
            // Evaluator and values are swapped on the existing animator, so its update and end
            // listeners, interpolator and duration carry over.
            animator.setEvaluator(new BezierEvaluator(startPoint, endPoint));
            animator.setObjectValues(randomControlPoint(1), randomControlPoint(2));

        }
        return animator;
    }


    /**
     * 随机生成贝塞尔控制点
     */
    private PointF randomControlPoint(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3184, new Class[]{Integer.TYPE}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3184, new Class[]{Integer.TYPE}, PointF.class);
        }
        PointF controlPoint = new PointF();
        // x falls in 0 to width minus 101; y is a draw in 0 to height minus 101, divided by i with
        // integer division, so for height 1100 and a draw of 739 point 1 gets y 739 and point 2
        // gets 369. Width and height must both exceed 100, or nextInt throws.
        controlPoint.x = random1.nextInt(getWidth() - 100);
        controlPoint.y = random2.nextInt(getHeight() - 100) / i;
        return controlPoint;
    }

    /**
     * 贝塞尔动画插值器
     */
    private class BezierEvaluator implements TypeEvaluator<PointF> {

        public static ChangeQuickRedirect changeQuickRedirect;
        private PointF current;
        private PointF start;
        private PointF end;

        public BezierEvaluator(PointF start, PointF end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            if (PatchProxy.isSupport(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 3191, new Class[]{Float.TYPE, PointF.class, PointF.class}, PointF.class)) {
                return (PointF) PatchProxy.accessDispatch(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 3191, new Class[]{Float.TYPE, PointF.class, PointF.class}, PointF.class);
            }
            float timeLeft = 1.0f - fraction;
            // A new point is made on every frame, so a value the listener has already read is
            // never changed by a later frame.
            current = new PointF();
            // Standard cubic form (1-t)^3 P0 + 3(1-t)^2 t P1 + 3(1-t) t^2 P2 + t^3 P3, with P0
            // start, P1 startValue, P2 endValue and P3 end. At fraction 0.5 the weights are 0.125,
            // 0.375, 0.375 and 0.125, so x values 100, 200, 300 and 400 give 250.
            current.x = (timeLeft * timeLeft * timeLeft) * (start.x) + 3 * (timeLeft * timeLeft) * (fraction) * (startValue.x) + 3 * (timeLeft) * (fraction * fraction) * (endValue.x) + (fraction * fraction * fraction) * (end.x);
            current.y = timeLeft * timeLeft * timeLeft * (start.y) + 3 * timeLeft * timeLeft * fraction * (startValue.y) + 3 * timeLeft * fraction * fraction * (endValue.y) + fraction * fraction * fraction * (end.y);
            return current;
        }
    }

    /**
     * 贝塞尔动画插值器中监听器
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private View view;

        public BezierListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3192, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3192, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }
            PointF pointF = (PointF) animation.getAnimatedValue();
            // Point values are written as translations, so they are offsets from the note's layout
            // position rather than absolute coordinates in this layout.
            view.setTranslationX(pointF.x);
            view.setTranslationY(pointF.y);
            // With the LinearInterpolator set in prepareBezierAnimator, the fraction follows
            // elapsed time, so opacity reaches zero as the note reaches the end point.
            view.setAlpha(1.0f - animation.getAnimatedFraction());
        }
    }
}
