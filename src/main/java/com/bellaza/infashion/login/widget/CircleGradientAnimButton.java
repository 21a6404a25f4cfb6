/*
 * Draws a filled circle with a text label and, behind it, three image layers that grow and fade in
 * a loop to form a ripple around the circle. Construction builds the four child views and then one
 * scale-and-fade AnimationSet per wave. The public setters pass circle color, text color, text
 * size and radius to the inner AnimView, and setDrawable gives the three wave layers their image.
 * startAnim starts the first wave at once and posts two delayed Handler messages that start the
 * second and third waves; endAnim clears the animations from all three waves.
 */
package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleGradientAnimButton extends RelativeLayout {
    /**
     * Every method below first calls PatchProxy.isSupport with this field and the method's numeric
     * id; when that returns true the call goes to PatchProxy.accessDispatch and the method's own
     * body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MSG_WAVE2_ANIMATION = 2;
    private static final int MSG_WAVE3_ANIMATION = 3;
    /**
     * Delay in milliseconds between the starts of successive waves; with an 1800 ms cycle, 600 ms
     * places the three waves a third of a cycle apart.
     */
    private static final int OFFSET = 600;

    /**
     * mNormal is the circle-and-text view on top; each wave layer is paired with the AnimationSet
     * of the same number.
     */
    private AnimView mNormal;
    private ImageView mWave1, mWave2, mWave3;
    private Drawable mDrawable;
    private AnimationSet mAnimationSet1, mAnimationSet2, mAnimationSet3;
    private float mTextSize = 12f;
    /**
     * Default label; AnimView.onDraw reads this outer field directly, so setText only has to store
     * it and redraw.
     */
    private String mText = "再选一次";

    public CircleGradientAnimButton(Context context) {
        this(context, null);
    }

    public CircleGradientAnimButton(Context context,
                                    AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here; the wave animations are prepared now but only run
     * once startAnim is called.
     */
    public CircleGradientAnimButton(Context context,
                                    AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initMenber();
    }

    private void initMenber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14716, new Class[0], Void.TYPE);
            return;
        }
        // Each wave gets its own AnimationSet instance because an Animation keeps its own start
        // time, and the waves must run out of step.
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14717, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14718, new Class[0], Void.TYPE);
            return;
        }
        mNormal = new AnimView(getContext());
        mWave1 = new ImageView(getContext());
        mWave2 = new ImageView(getContext());
        mWave3 = new ImageView(getContext());

        // None of the children is clickable, so they do not consume a tap and it reaches this
        // layout's own click handling.
        mNormal.setClickable(false);
        mWave1.setClickable(false);
        mWave2.setClickable(false);
        mWave3.setClickable(false);

        // One LayoutParams instance, filling the parent and centred, is passed for all four
        // children, so they stack over the same area.
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mLayoutParams.addRule(CENTER_IN_PARENT);
        // Waves are added before mNormal, so they are drawn first and the circle with its text
        // sits above them.
        addView(mWave1, mLayoutParams);
        addView(mWave2, mLayoutParams);
        addView(mWave3, mLayoutParams);
        addView(mNormal, mLayoutParams);
    }

    /**
     * The same Drawable becomes the background of all three wave layers; mNormal is not touched
     * and keeps its own paint.
     */
    public void setDrawable(Drawable d) {
        if(PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, 14709, new Class[]{Drawable.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, 14709, new Class[]{Drawable.class}, Void.TYPE);
        }else{
            mDrawable = d;
            mWave1.setBackgroundDrawable(mDrawable);
            mWave2.setBackgroundDrawable(mDrawable);
            mWave3.setBackgroundDrawable(mDrawable);
        }
    }

    public void setCircleColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 14710, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 14710, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mNormal.setCircleColor(color);
        }
    }

    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 14711, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 14711, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mNormal.setTextColor(color);
        }
    }

    public void setTextSize(int dpSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dpSize)}, this, changeQuickRedirect, false, 14712, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dpSize)}, this, changeQuickRedirect, false, 14712, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mNormal.setTextSize(dpSize);
        }
    }

    /**
     * Each wave's width and height are set to the diameter so an unscaled wave matches the circle:
     * radius 50 gives 100 x 100 waves, which the 2.3x scale grows to 230 x 230.
     */
    public void setCircleRadius(int mRadius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mRadius)}, this, changeQuickRedirect, false, 14713, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mRadius)}, this, changeQuickRedirect, false, 14713, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mNormal.setCircleRadius(mRadius);
            mWave1.getLayoutParams().height = mRadius * 2;
            mWave1.getLayoutParams().width = mRadius * 2;
            mWave2.getLayoutParams().height = mRadius * 2;
            mWave2.getLayoutParams().width = mRadius * 2;
            mWave3.getLayoutParams().height = mRadius * 2;
            mWave3.getLayoutParams().width = mRadius * 2;
        }
    }

    public void startAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14714, new Class[0], Void.TYPE);
        } else {
            showWaveAnimation();
        }
    }

    /**
     * Clearing the animations returns each wave to its unscaled, fully opaque state.
     */
    public void endAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14715, new Class[0], Void.TYPE);
        } else {
            clearWaveAnimation();
        }
    }

    /**
     * Draws the filled circle and the outer mText: white text on a black circle until the setters
     * below change them.
     */
    public class AnimView extends View {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Paint mCirclePaint, mPaintText;
        /**
         * Radius is in pixels; setPaint never applies mCircleColor, so until setCircleColor is
         * called the circle uses the Paint default color.
         */
        private int mCircleRadius = 100, mTextColor = Color.WHITE, mCircleColor = Color.BLACK;

        private int mTextSize = 12;
        /**
         * Height of the font box, used only to shift the text baseline in onDraw; it stays 1 until
         * setTextSize computes it.
         */
        float fontHeight = 1;

        public AnimView(Context context) {
            super(context);
            setPaint();
        }

        /**
         * Centre alignment makes the x given to drawText the middle of the label rather than its
         * left edge.
         */
        private void setPaint() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14724, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14724, new Class[0], Void.TYPE);
                return;
            }
            mCirclePaint = new Paint();
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setStyle(Paint.Style.FILL);
            mPaintText = new Paint();
            mPaintText.setAntiAlias(true);
            mPaintText.setTextAlign(Paint.Align.CENTER);
            mPaintText.setColor(mTextColor);
        }

        public void setCircleRadius(int mCircleRadius) {
            this.mCircleRadius = mCircleRadius;
        }

        public void setCircleColor(int mCircleColor) {
            if (PatchProxy.isSupport(new Object[]{new Integer(mCircleColor)}, this, changeQuickRedirect, false, 14725, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(mCircleColor)}, this, changeQuickRedirect, false, 14725, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                this.mCircleColor = mCircleColor;
                mCirclePaint.setColor(this.mCircleColor);
                // mNormal is the outer class's reference to this same view, so this schedules a
                // redraw with the new color.
                mNormal.invalidate();
            }
        }

        public void setTextColor(int mTextColor) {
            if (PatchProxy.isSupport(new Object[]{new Integer(mTextColor)}, this, changeQuickRedirect, false, 14726, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(mTextColor)}, this, changeQuickRedirect, false, 14726, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                this.mTextColor = mTextColor;
                mPaintText.setColor(this.mTextColor);
                mNormal.invalidate();
            }
        }

        public void setTextSize(int dpSize) {
            if (PatchProxy.isSupport(new Object[]{new Integer(dpSize)}, this, changeQuickRedirect, false, 14727, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(dpSize)}, this, changeQuickRedirect, false, 14727, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                mTextSize = dpSize;
                mPaintText.setTextSize(mTextSize);
                // invalidate only schedules a later draw on the UI thread, so the fontHeight set
                // below is already in place when onDraw runs.
                mNormal.invalidate();
                //[1]算出基线
                Paint.FontMetrics fm = mPaintText.getFontMetrics();
                // bottom minus top spans the whole font box: top -13 and bottom 4 give 17.
                fontHeight = fm.bottom - fm.top;
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 14728, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 14728, new Class[]{Canvas.class}, Void.TYPE);
                return;
            }
            super.onDraw(canvas);
            int centreX = this.getWidth() / 2;
            // The vertical centre reuses the horizontal one, so circle and text are centred only
            // when the view is square; a 200-pixel-wide view puts the circle at (100, 100).
            int centreY = centreX;
            canvas.drawCircle(centreX, centreY, mCircleRadius, mCirclePaint);
            int x = centreX;
            // The baseline drops a quarter of fontHeight below the centre: with fontHeight 17 and
            // centre 100, y is 104.25.
            float y = centreY + fontHeight / 4;
            canvas.drawText(mText, x, y, mPaintText);
        }
    }

    ;

    /**
     * Builds one wave cycle: over 1800 ms the layer scales from 1x to 2.3x while alpha falls from
     * 1 to 0.1, both repeating forever, with the true flag sharing one interpolator across both
     * parts.
     */
    private AnimationSet initAnimationSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14719, new Class[0], AnimationSet.class)) {
            return (AnimationSet) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14719, new Class[0], AnimationSet.class);
        }
        AnimationSet mAnimationSet = new AnimationSet(true);
        // Pivots at half the view's own width and height, so the wave grows outward from the
        // circle's centre rather than from the top-left corner.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1f, 2.3f, 1f, 2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(1800);
        mScaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0.1f);
        mAlphaAnimation.setDuration(1800);
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mAlphaAnimation);
        return mAnimationSet;
    }

    private void showWaveAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14720, new Class[0], Void.TYPE);
        } else {
            mWave1.startAnimation(mAnimationSet1);
            // Waves 2 and 3 start 600 ms and 1200 ms after wave 1 through mHandler, so the three
            // rings are always at different sizes.
            mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
            mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
        }
    }

    private void clearWaveAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14721, new Class[0], Void.TYPE);
        } else {
            mWave1.clearAnimation();
            mWave2.clearAnimation();
            mWave3.clearAnimation();
        }
    }

    /**
     * The no-argument Handler attaches to the Looper of the thread that constructs this view, so
     * the delayed wave starts run on that thread.
     */
    private Handler mHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(android.os.Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14723, new Class[]{android.os.Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14723, new Class[]{android.os.Message.class}, Void.TYPE);
                return;
            }
            // Only the two wave codes are handled; any other what value is ignored.
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                case MSG_WAVE3_ANIMATION:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
            }
        }

        ;
    };

    /**
     * Stores the label for AnimView.onDraw and redraws mNormal; circle and waves are unchanged.
     */
    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 14722, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 14722, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.mText = text;
        mNormal.invalidate();
    }
}
