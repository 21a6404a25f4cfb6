/*
 * Shows a one-shot favor burst over its content: a translucent circle grows from the center while
 * an icon pops in and shrinks away and a white label fades out. The constructor builds all three
 * centered children once, each fully transparent. Measuring, size changes and reLayout each store
 * mWidth and mHeight and call initSize, which derives mScale, the circle's end scale, from the
 * shorter side. showZanAnimator reads mScale, so a size must be known first; with mScale still 0
 * the circle would shrink instead of grow. The circle image is a CircleDrawable, which reads the
 * circle size from fields of this view.
 */
package com.bellaza.infashion.lib.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InZanAnimatorView extends RelativeLayout {

    /**
     * Read by the PatchProxy.isSupport checks in this class's own methods; when a check reports a
     * redirect, the local body is skipped and the call goes through PatchProxy.accessDispatch
     * instead. CircleDrawable declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvZan;
    private ImageView mCivCircle;
    private TextView mTextView;
    /**
     * Circle diameter in dp; initAnimator multiplies it by the screen density, so 30 at density
     * 3.0 gives a 90 px circle.
     */
    private int mRadiusOfCir = 30;
    private int mResourseZan = R.drawable.bussiness_icon_favor_anim;
    private int mWidth;
    private int mHeight;
    /**
     * Pixel size of the unscaled circle, set once in initAnimator with both sides equal, and read
     * by CircleDrawable for drawing and for its intrinsic size.
     */
    int mCirHeight;
    int mCirWidth;
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * Field initializers run after the RelativeLayout constructor returns but before the
     * constructor body calls initAnimator, so density is available there.
     */
    private final DisplayMetrics metrics = getResources().getDisplayMetrics();

    /**
     * Set by initSize to min(mWidth, mHeight) / mCirHeight, so the fully grown circle spans the
     * shorter side: a 720 x 1080 px view with a 90 px circle gives 8.0.
     */
    float mScale; // 外圆扩散放大倍数

    public InZanAnimatorView(Context context) {
        this(context, null);
    }

    public InZanAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so each instance builds its children exactly once,
     * before any measuring.
     */
    public InZanAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12705, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12705, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Takes the size RelativeLayout just measured so initSize rescales the circle on every
            // measure pass.
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            // initSize writes into getLayoutParams(), so this relies on the view already having
            // layout params from its parent.
            initSize();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 12706, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 12706, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            // Ignores unchanged sizes and a width of zero or less, so such a pass keeps the
            // previous mWidth, mHeight and mScale.
            if (w != oldw || h != oldh) {
                if (w > 0) {
                    mWidth = w;
                    mHeight = h;
                    initSize();
                }
            }
        }
    }

    private void initAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12707, new Class[0], Void.TYPE);
        } else {
            mCirWidth = mCirHeight = (int) (mRadiusOfCir * metrics.density);

            mIvZan = new ImageView(getContext());
            // Children stay invisible until showZanAnimator raises their alpha.
            mIvZan.setAlpha(0f);
            mIvZan.setImageResource(mResourseZan);

            mCivCircle = new ImageView(getContext());
            mCivCircle.setImageDrawable(new CircleDrawable());
            mCivCircle.setAlpha(0f);

            // WRAP_CONTENT lets the circle ImageView take CircleDrawable's intrinsic size,
            // mCirWidth by mCirHeight.
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The circle is added before the icon so the icon draws on top of it.
            addView(mCivCircle, lp1);
            addView(mIvZan, lp2);

            mTextView = new TextView(getContext());
            mTextView.setText(R.string.delegate_favor_text);
            mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            mTextView.setTextSize(15f);
            mTextView.setTextColor(Color.WHITE);
            // The 125 dp top padding pushes the label text below the centered icon while the
            // TextView itself stays centered.
            mTextView.setPadding(0, DisplayUtil.dip2px(getContext(), 125f), 0, 0);
            mTextView.setAlpha(0f);

            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.CENTER_IN_PARENT);

            addView(mTextView, lp3);
        }
    }

    private void initSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12708, new Class[0], Void.TYPE);
        } else {
            // Casting before dividing keeps the fraction: a 600 x 900 view with a 90 px circle
            // gives 600 / 90 = 6.67 rather than 6.
            mScale = (float) (mWidth > mHeight ? mHeight : mWidth) / (float) mCirHeight;
            // Writes the stored size into the layout params so the parent lays the view out at
            // mWidth by mHeight; reLayout depends on this.
            this.getLayoutParams().width = mWidth;
            this.getLayoutParams().height = mHeight;
        }
    }

    /**
     * resize this view according to input parameter. parameter are all in px  unit.
     */
    public void reLayout(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 12709, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 12709, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // An unchanged size skips the rescale and the extra layout pass.
            if (width != mWidth || height != mHeight) {
                mWidth = width;
                mHeight = height;
                initSize();
                // The new layout params take effect only on the next layout pass, which this
                // schedules.
                requestLayout();
            }
        }
    }

    public void setCircleBackground(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 12710, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 12710, new Class[]{int.class}, Void.TYPE);
        } else {
            if (mCivCircle != null) {
                // Replaces the drawable rather than recoloring its paint, so the default color
                // from the no-argument CircleDrawable is dropped.
                mCivCircle.setImageDrawable(new CircleDrawable(color));
            }
        }
    }

    public void setCircleBackground(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 12711, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 12711, new Class[]{String.class}, Void.TYPE);
        } else {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException for a string it cannot parse.
            setCircleBackground(Color.parseColor(color));
        }
    }

    public void showZanAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12712, new Class[0], Void.TYPE);
        } else {
            // Resets every child to its start state so the burst can be replayed: circle at 0.1
            // scale and 0.3 alpha, icon at 0.1 scale and full alpha, label fully visible.
            mCivCircle.setScaleY(0.1f);
            mCivCircle.setScaleX(0.1f);
            mCivCircle.setAlpha(0.3f);
            mIvZan.setScaleY(0.1f);
            mIvZan.setScaleX(0.1f);
            mIvZan.setAlpha(1f);
            mTextView.setAlpha(1f);

            AnimatorSet animatorSet = new AnimatorSet();

            // The circle scales from 1 to mScale over 300 ms, so the preset 0.1 scale is
            // overwritten as soon as the set starts.
            ObjectAnimator outerCircleScaleYAnimator = ObjectAnimator.ofFloat(mCivCircle, "scaleY", 1f, mScale);
            outerCircleScaleYAnimator.setDuration(300);
            outerCircleScaleYAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);
            ObjectAnimator outerCircleScaleXAnimator = ObjectAnimator.ofFloat(mCivCircle, "scaleX", 1f, mScale);
            outerCircleScaleXAnimator.setDuration(300);
            outerCircleScaleXAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

            // Fades the circle from 0.3 to 0 between 150 ms and 350 ms, overlapping the second
            // half of its growth.
            ObjectAnimator outerCircleAlphaAnimator = ObjectAnimator.ofFloat(mCivCircle, "alpha", 0.3f, 0f);
            outerCircleAlphaAnimator.setDuration(200);
            outerCircleAlphaAnimator.setStartDelay(150);
            outerCircleAlphaAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

            ObjectAnimator heartScaleYInAnimator = ObjectAnimator.ofFloat(mIvZan, "scaleY", 0.1f, 1.0f);
            heartScaleYInAnimator.setDuration(300);
            heartScaleYInAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);
            ObjectAnimator heartScaleXInAnimator = ObjectAnimator.ofFloat(mIvZan, "scaleX", 0.1f, 1.0f);
            heartScaleXInAnimator.setDuration(300);
            heartScaleXInAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

            // Shrinks the icon to nothing on an accelerating curve, the mirror of the decelerating
            // pop-in.
            ObjectAnimator heartScaleYOutAnimator = ObjectAnimator.ofFloat(mIvZan, "scaleY", 1.0f, 0);
            heartScaleYOutAnimator.setDuration(300);
            heartScaleYOutAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);
            ObjectAnimator heartScaleXOutAnimator = ObjectAnimator.ofFloat(mIvZan, "scaleX", 1.0f, 0);
            heartScaleXOutAnimator.setDuration(300);
            heartScaleXOutAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);

            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTextView, "alpha", 1f, 0f);
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);

            // First phase: these five animators all start at 0 ms.
            animatorSet.playTogether(outerCircleScaleYAnimator, outerCircleScaleXAnimator, outerCircleAlphaAnimator, heartScaleYInAnimator, heartScaleXInAnimator);
            // Second phase: the icon shrink and label fade begin when heartScaleYInAnimator ends
            // at 300 ms and end at 600 ms, so the whole burst lasts 600 ms.
            animatorSet.play(heartScaleYOutAnimator).with(heartScaleXOutAnimator).with(objectAnimator).after(heartScaleYInAnimator);
            // A fresh AnimatorSet is built per call and not kept, so a call during a running burst
            // starts a second set on the same properties.
            animatorSet.start();
        }
    }

    /**
     * Fills a circle as large as the unscaled circle; as an inner class it reads mCirWidth,
     * mCirHeight and getResources from the enclosing view.
     */
    private class CircleDrawable extends Drawable {

        public static ChangeQuickRedirect changeQuickRedirect;
        Paint mPaint = new Paint();

        public CircleDrawable() {
            mPaint.setColor(getResources().getColor(R.color.dcolor_ececec_60));
        }

        public CircleDrawable(int color) {
            mPaint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12713, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12713, new Class[]{Canvas.class}, Void.TYPE);
            } else {
                // Center and radius use integer division: a 90 px circle is drawn at (45, 45) with
                // radius 45, a 75 px one at (37, 37) with radius 37.
                canvas.drawCircle(mCirWidth / 2, mCirHeight / 2, mCirHeight / 2, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (PatchProxy.isSupport(new Object[]{alpha}, this, changeQuickRedirect, false, 12714, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{alpha}, this, changeQuickRedirect, false, 12714, new Class[]{int.class}, Void.TYPE);
            } else {
                // Alpha is stored on the paint, so it applies to every later draw of this
                // drawable.
                mPaint.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            if (PatchProxy.isSupport(new Object[]{cf}, this, changeQuickRedirect, false, 12715, new Class[]{ColorFilter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cf}, this, changeQuickRedirect, false, 12715, new Class[]{ColorFilter.class}, Void.TYPE);
            } else {
                mPaint.setColorFilter(cf);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public int getIntrinsicHeight() {
            // Intrinsic size equals the circle's pixel size, which a WRAP_CONTENT ImageView
            // measures to.
            return mCirHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            return mCirWidth;
        }
    }

}
