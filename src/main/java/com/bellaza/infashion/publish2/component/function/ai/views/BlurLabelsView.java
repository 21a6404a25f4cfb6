/*
 * Draws a series of text labels that each fade in sharp and blur out over 1200 ms, starting one
 * every 800 ms and repeating in a cycle until stopped. setLabelText builds one LabelAnimator per
 * label. startAnim then gives each label its start offset and a position from the
 * LabelPosGenerator, and starts a ValueAnimator that serves only as a frame clock. On each frame,
 * draw moves every label into its current cycle, picks a blur filter from the label's age, and
 * draws it only inside its visible window. Labels and the generator must be set before startAnim,
 * because positions are computed once there.
 */
package com.bellaza.infashion.publish2.component.function.ai.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 联网识别Label控件
 */
public class BlurLabelsView extends View {

    /**
     * When PatchProxy.isSupport reports a patch for a method, the method dispatches to it and
     * returns without running its own body; the same guard opens most methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = BlurLabelsView.class.getSimpleName();

    /**
     * One entry per label, in the order given; setLabelText rebuilds the list and configAnimators
     * rewrites the timing and position of each entry.
     */
    private List<LabelAnimator> mLabelAnimators;

    private TextPaint mTextPaint;

    /**
     * Maps a blur index from 0 to 9 to a filter: indices 0 and 1 hold null (no blur), and index i
     * from 2 up gets radius i*i, e.g. index 3 gives radius 9.
     */
    private SparseArray<BlurMaskFilter> mBlurMaskMap;

    private ValueAnimator mAnimator;

    /**
     * Play time in milliseconds of the current animator, set on each frame and reset to 0 by
     * startAnim; all label times are measured on this clock.
     */
    private long mCurrentTimestamp;

    private LabelPosGenerator mPosGenerator;

    /**
     * Reused for every text measurement in configAnimators.
     */
    private Rect mTempRect = new Rect();

    private static final int BLUR_RADIUS_COUNT = 10;

    /**
     * A label is visible for 1200 ms, and each label starts 800 ms after the one before, so two
     * neighbouring labels overlap for 400 ms.
     */
    private static final long sLabelAnimDuration = 1200L;
    private static final long sLabelAnimOffset = 800L;

    /**
     * Gates drawing, so after stopAnim the next draw shows nothing but the base view.
     */
    private boolean isActive = false;

    public BlurLabelsView(Context context) {
        this(context, null);
    }

    public BlurLabelsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurLabelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Null or empty input keeps the current labels. Each label is shown with a leading "·". Timing
     * and positions are not set here; startAnim must run afterwards.
     */
    public void setLabelText(String[] labels) {
        if (PatchProxy.isSupport(new Object[]{labels}, this, changeQuickRedirect, false, 18531, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{labels}, this, changeQuickRedirect, false, 18531, new Class[]{String[].class}, Void.TYPE);
            return;
        }
        if (labels == null || labels.length <= 0) {
            return;
        }
        mLabelAnimators.clear();
        for (String label : labels) {
            LabelAnimator labelAnimator = new LabelAnimator();
            labelAnimator.text = "·" + label;
            mLabelAnimators.add(labelAnimator);
        }
    }

    /**
     * Restarts from time zero: the clock is reset, any running animator is cancelled, then timing
     * and positions are recomputed before a new animator starts.
     */
    public void startAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18532, new Class[0], Void.TYPE);
            return;
        }
        mCurrentTimestamp = 0L;
        isActive = true;
        // Cancelling first stops the old animator's listener from also writing mCurrentTimestamp.
        if (mAnimator != null) mAnimator.cancel();
        configAnimators();
        startNewAnimation();
    }

    public void stopAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18533, new Class[0], Void.TYPE);
            return;
        }
        // Clearing isActive and then invalidating makes the next draw leave out every label.
        isActive = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        invalidate();
    }

    public void setPosGenerator(LabelPosGenerator labelPosGenerator) {
        mPosGenerator = labelPosGenerator;
    }

    /**
     * Per label, update rolls its start forward once its window has passed, then the blur filter
     * for its age is set on the shared paint, and the text is drawn only while time is within
     * [start, start + lifetime).
     */
    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18534, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18534, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.draw(canvas);
        if (!isActive) return;
        for (LabelAnimator labelAnimator : mLabelAnimators) {
            labelAnimator.update(mCurrentTimestamp);
            int blurIndex = labelAnimator.getBlurIndex(mCurrentTimestamp);
            // An index with no entry returns null, meaning no blur. Within the window the index
            // stays in 0..9, e.g. 600 ms into a 1200 ms window gives 0.5*0.5*10 = 2.5, index 2,
            // which has no blur. 900 ms gives 0.75*0.75*10 = 5.625, index 5, radius 25.
            BlurMaskFilter mf = mBlurMaskMap.get(blurIndex);
            mTextPaint.setMaskFilter(mf);
            if (labelAnimator.isAnimate(mCurrentTimestamp)) {
                canvas.drawText(labelAnimator.text, labelAnimator.x, labelAnimator.y, mTextPaint);
            }
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18535, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18535, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(sp2Pixels(18, context));

        mBlurMaskMap = new SparseArray<>(BLUR_RADIUS_COUNT);
        mBlurMaskMap.put(0, null);       //全清晰
        mBlurMaskMap.put(1, null);

        for (int i = 2; i < BLUR_RADIUS_COUNT; i++) {
            BlurMaskFilter mf = new BlurMaskFilter(i * i, BlurMaskFilter.Blur.NORMAL);
            mBlurMaskMap.put(i, mf);
        }

        // Drawing runs on a software layer because BlurMaskFilter is not applied under
        // hardware-accelerated drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mLabelAnimators = new ArrayList<>();
    }

    /**
     * Label k starts at k*800 ms, and every label repeats with a period of 800 ms times the label
     * count. With three labels, the starts are 0, 800 and 1600, and the period is 2400, so label 0
     * shows at 0–1200 ms, then at 2400–3600 ms, and so on.
     */
    private void configAnimators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18536, new Class[0], Void.TYPE);
            return;
        }
        long startOffset = 0;
        long totalTime = sLabelAnimOffset * mLabelAnimators.size();

        for (LabelAnimator labelAnimator : mLabelAnimators) {
            labelAnimator.startTimestamp = startOffset;
            labelAnimator.lifetime = sLabelAnimDuration;
            labelAnimator.totalOffsetTime = totalTime;
            // Without a generator, x and y keep their earlier values, which start at 0.
            if (mPosGenerator != null) {
                // The text bounds go to the generator so that it can keep the whole label inside
                // its display area.
                mTextPaint.getTextBounds(labelAnimator.text, 0, labelAnimator.text.length(), mTempRect);
                Point point = mPosGenerator.getPoint(mTempRect);
                labelAnimator.x = point.x;
                labelAnimator.y = point.y;
            }
            startOffset += sLabelAnimOffset;
        }
    }

    private void startNewAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18537, new Class[0], Void.TYPE);
            return;
        }
        // A single-value animator with an effectively endless duration; its value is never read,
        // and only its play time is used as the clock.
        mAnimator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18539, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18539, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // Play time is in milliseconds from start, the same unit as the offsets set in
                // configAnimators.
                mCurrentTimestamp = animation.getCurrentPlayTime();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Timing state for one label, with all times in milliseconds on the view's clock.
     */
    private static class LabelAnimator {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text;
        public long startTimestamp;
        public long lifetime;
        public long totalOffsetTime;
        public int x;
        public int y;

        /**
         * Squaring the age fraction keeps the blur low early and raises it quickly near the end of
         * the window.
         */
        public int getBlurIndex(long current) {
            float frac = (current - startTimestamp) * 1.0f / lifetime;
            return (int) (frac * frac * BLUR_RADIUS_COUNT);
        }

        /**
         * Moves the start forward by one full cycle at most per call, once the current window has
         * ended.
         */
        public void update(long time) {
            if (time >= startTimestamp + lifetime) {
                startTimestamp += totalOffsetTime;
            }
        }

        public boolean isAnimate(long time) {
            return time >= startTimestamp && time < startTimestamp + lifetime;
        }
    }

    public static int sp2Pixels(float sp, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Float(sp), context}, null, changeQuickRedirect, true, 18538, new Class[]{Float.TYPE, Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(sp), context}, null, changeQuickRedirect, true, 18538, new Class[]{Float.TYPE, Context.class}, Integer.TYPE)).intValue();
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
