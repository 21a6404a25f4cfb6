/*
 * Shows a full-screen overlay that plays a staged painting animation: a magic effect, floating
 * blurred labels placed by a LabelPosGenerator, a step panel, and a closing particle burst.
 * Callers reveal it with showText or showMagic, each of which makes it visible and queues the
 * label animation. They end it with hide, which either makes it GONE at once or runs the particle
 * animation for one second before stopping everything. The inParticleAnim flag and the stored
 * delayed Runnable are shared by hide, stopAnimation, cancel and dispatchTouchEvent. As a result,
 * a tap during the particle phase cancels the pending hide, notifies the CancelListener and stops
 * all child animations, while any other touch-down is swallowed.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.publish2.component.function.ai.views.AIMagicAnimView;
import com.bellaza.infashion.publish2.component.function.ai.views.AIParticleAnimView;
import com.bellaza.infashion.publish2.component.function.ai.views.BlurLabelsView;
import com.bellaza.infashion.publish2.component.function.ai.views.LabelPosGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIPaintingAnimView extends FrameLayout {
    /**
     * Read by each PatchProxy.isSupport guard below, including those inside the anonymous
     * Runnables; when a guard reports support, the call goes through accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by startParticleAnim and cleared by startStepAnim and stopAnimation; it decides whether
     * a touch-down or cancel() counts as a cancellation, and it stops nextStepAnim from advancing
     * idx.
     */
    private boolean inParticleAnim = false;
    private CancelListener mCancelListener;

    /**
     * Called from dispatchTouchEvent or cancel() when the particle phase is interrupted, before
     * stopAnimation runs.
     */
    public interface CancelListener {
        void onCancel();
    }

    private AIMagicAnimView mMagicAnimView;
    private BlurLabelsView mLabelsView;
    private AIParticleAnimView mParticleView;
    private View mStepContainer;

    private LabelPosGenerator mLabelPosGenerator;

    public AIPaintingAnimView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * The top margin equals the status bar height, so the overlay starts just below it and fills
     * the rest of the parent; the params are FrameLayout.LayoutParams.
     */
    public static AIPaintingAnimView newView(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18418, new Class[]{Context.class}, AIPaintingAnimView.class)) {
            return (AIPaintingAnimView) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18418, new Class[]{Context.class}, AIPaintingAnimView.class);
        }

        AIPaintingAnimView v = new AIPaintingAnimView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(0, DisplayUtil.getStatusBarHeight(context), 0, 0);
        v.setLayoutParams(lp);
        return v;

    }

    public AIPaintingAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AIPaintingAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Void.TYPE);
            return;
        }

        super.onDetachedFromWindow();
        // Clears the queued particle Runnable and stops the child animations once the view leaves
        // its window, so the delayed hide does not run on a detached view.
        stopAnimation();
    }

    public void setLabels(String[] labels) {
        if (PatchProxy.isSupport(new Object[]{labels}, this, changeQuickRedirect, false, 18420, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{labels}, this, changeQuickRedirect, false, 18420, new Class[]{String[].class}, Void.TYPE);
            return;
        }
        mLabelsView.setLabelText(labels);

    }

    public void startMagicAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18421, new Class[0], Void.TYPE);
            return;
        }
        mMagicAnimView.startAnim();
    }

    /**
     * The work is posted so that mStepContainer has been laid out when its bounds are read.
     * Because posted Runnables run in order, calling this before startLableAnim means
     * startLableAnim finds this generator and skips building its default.
     */
    public void setLabelDisplayRect(final Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, 18422, new Class[]{Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, 18422, new Class[]{Rect.class}, Void.TYPE);
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18434, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18434, new Class[0], Void.TYPE);
                    return;
                }

                mLabelPosGenerator = new LabelPosGenerator(rect);

                // The step panel's bounds, in this view's coordinates, are handed to the generator
                // as the area to exclude.
                Rect excludeRect = new Rect();
                excludeRect.set(mStepContainer.getLeft(), mStepContainer.getTop(), mStepContainer.getRight(), mStepContainer.getBottom());
                mLabelPosGenerator.setExcludeRect(excludeRect);

                mLabelsView.setPosGenerator(mLabelPosGenerator);
            }
        });
    }

    public void startLableAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18423, new Class[0], Void.TYPE);
            return;
        }
        // animate showing labels after labelsview is layouted.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18435, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18435, new Class[0], Void.TYPE);
                    return;
                }

                if(mLabelPosGenerator == null){
                    Rect rect = new Rect();
                    // The default area spans the full width, with its top at 50dp and a height
                    // equal to the screen height minus the status bar and the editor's top and
                    // bottom bar heights. For example, with 50dp = 150px, a 2340px screen, a 90px
                    // status bar, a 300px bottom bar and a 150px top bar, the rect is (0, 150,
                    // width, 1950).
                    rect.set(0,
                            DisplayUtil.dip2px(getContext(), 50),
                            getWidth(),
                            DisplayUtil.dip2px(getContext(), 50) +
                                    DisplayUtil.getScreenHeight(getContext())
                                    - DisplayUtil.getStatusBarHeight(getContext())
                                    - getContext().getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height)
                                    - getContext().getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height));
                    mLabelPosGenerator = new LabelPosGenerator(rect);

                    Rect excludeRect = new Rect();
                    excludeRect.set(mStepContainer.getLeft(), mStepContainer.getTop(), mStepContainer.getRight(), mStepContainer.getBottom());
                    mLabelPosGenerator.setExcludeRect(excludeRect);

                    mLabelsView.setPosGenerator(mLabelPosGenerator);
                }

                // Runs on every call, whether the generator was just built or reused.
                mLabelsView.startAnim();
            }
        });

    }

    public void startStepAnim(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 18424, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 18424, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The particle flag is cleared first so that the nextStepAnim call below advances; idx is
        // therefore 1 after this method.
        inParticleAnim = false;
        idx = 0;
        nextStepAnim(text);
    }

    public void nextStepAnim(String text) {
        // During the particle phase idx stays unchanged; otherwise each call adds one.
        if (!inParticleAnim) {
            idx++;
        }
    }

    private int idx = 0;


    /**
     * Holds the Runnable last scheduled by startParticleAnim, so that stopAnimation can remove it
     * from the queue before it fires.
     */
    private Runnable mRunable;

    public void startParticleAnim(Runnable run) {
        if (PatchProxy.isSupport(new Object[]{run}, this, changeQuickRedirect, false, 18425, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{run}, this, changeQuickRedirect, false, 18425, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }

        // The flag is set before anything else, so from here on a touch-down on a visible particle
        // view is treated as a cancellation.
        inParticleAnim = true;
        mParticleView.setVisibility(VISIBLE);
        mLabelsView.stopAnim();
        mStepContainer.setVisibility(GONE);
        mMagicAnimView.stopAnim();

        mParticleView.startAnim();

        // Only the most recent Runnable is kept. If this method is called twice, stopAnimation can
        // remove only the second one.
        mRunable = run;
        // After 1000 ms the caller's Runnable runs unless stopAnimation removes it first.
        postDelayed(run, 1000);
    }

    // 遵循一个原则, 做好init工作, start只要调start方法即可
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18426, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18426, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // The layout is inflated into this view itself, and the four children are looked up once;
        // the other methods use these fields directly, and only stopAnimation null-checks them.
        inflate(context, R.layout.layout_ai_painting_anim, this);
        mMagicAnimView = (AIMagicAnimView) findViewById(R.id.v_ai_painting_anim_magic);
        mLabelsView = (BlurLabelsView) findViewById(R.id.v_ai_painting_anim_labels);
        mParticleView = (AIParticleAnimView) findViewById(R.id.v_ai_painting_anim_particle);
        mStepContainer = findViewById(R.id.v_ai_painting_anim_step);
    }

    public void showText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 18427, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 18427, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Visibility is set first, then the step counter is reset; the label animation itself
        // starts in a posted frame, not within this call.
        setVisibility(VISIBLE);
        startStepAnim(text);
        startLableAnim();
    }

    public void showMagic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18428, new Class[0], Void.TYPE);
            return;
        }

        // Starts the magic animation immediately, while the label animation follows in a posted
        // frame.
        setVisibility(VISIBLE);
        startMagicAnim();
        startLableAnim();
    }

    public void hide(boolean noAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(noAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18429, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18429, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // With noAnim the view only becomes GONE; the child animations, inParticleAnim and any
        // queued Runnable are left as they are.
        if (noAnim) {
            setVisibility(GONE);
        } else {
            // The Runnable calls stopAnimation, which already makes the view GONE, so the second
            // setVisibility only repeats it.
            startParticleAnim(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18436, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18436, new Class[0], Void.TYPE);
                        return;
                    }

                    stopAnimation();
                    setVisibility(GONE);
                }
            });
        }

    }

    public void setText(String txt) {
        if (PatchProxy.isSupport(new Object[]{txt}, this, changeQuickRedirect, false, 18430, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{txt}, this, changeQuickRedirect, false, 18430, new Class[]{String.class}, Void.TYPE);
            return;
        }

        nextStepAnim(txt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18431, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18431, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        // Only ACTION_DOWN is examined; every other action goes straight to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtil.e(AIPaintingAnimView.class.getSimpleName(), "down");
            // A touch-down while the particle view is visible cancels the closing phase: the
            // listener is notified, everything is stopped, and the event then goes through normal
            // dispatch.
            if (inParticleAnim && mParticleView.getVisibility() == VISIBLE) {
                LogUtil.e(AIPaintingAnimView.class.getSimpleName(), "stopAnimation");
                if (null != mCancelListener) {
                    mCancelListener.onCancel();
                }
                stopAnimation();
                return super.dispatchTouchEvent(event);

            } else {
                LogUtil.e(AIPaintingAnimView.class.getSimpleName(), "dispatch return true");
                // Any other touch-down returns true without reaching the children, so this view
                // consumes the gesture start and views beneath the overlay never receive it.
                return true;
            }
        } else {
            return super.dispatchTouchEvent(event);

        }
    }

    private void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18432, new Class[0], Void.TYPE);
            return;
        }

        // The pending Runnable is removed before anything else, so the delayed hide from
        // startParticleAnim cannot run after a cancellation.
        if (mRunable != null) {
            removeCallbacks(mRunable);
        }
        // The whole overlay becomes GONE and the flag is cleared, then each child animation is
        // stopped in turn.
        setVisibility(GONE);
        inParticleAnim = false;
        if (null != mParticleView) {
            mParticleView.stopAnim();
            mParticleView.setVisibility(GONE);
        }
        if (null != mMagicAnimView) {
            mMagicAnimView.stopAnim();
        }
        if (null != mLabelsView) {
            mLabelsView.stopAnim();
        }
    }

    /**
     * This replaces any previous listener; passing null means cancellations notify no one.
     */
    public void setCancelListener(CancelListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    public boolean isInParticleAnim() {
        return inParticleAnim;
    }

    /**
     * Runs the same cancellation as a touch-down in dispatchTouchEvent, for callers without a
     * touch event; it does nothing unless the particle view is visible during the particle phase.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18433, new Class[0], Void.TYPE);
            return;
        }

        if (inParticleAnim && mParticleView.getVisibility() == VISIBLE) {
            LogUtil.e(AIPaintingAnimView.class.getSimpleName(), "stopAnimation");
            if (null != mCancelListener) {
                mCancelListener.onCancel();
            }
            stopAnimation();

        }
    }
}
