/*
 * Plays a favor burst inside a FrameLayout: a translucent circle grows from the center, an icon
 * pops in and shrinks away, and a white label fades out. The children are built lazily:
 * onSizeChanged calls initAnimator once the view first has a positive width, and reLayout calls it
 * again for any new size. Each build removes the previous children, recomputes mScale from the
 * stored size and adds fresh centered views. showZanAnimator dereferences those children, so
 * initAnimator must have run before it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InZanAnimatorView2 extends FrameLayout {
	/**
	 * When a PatchProxy.isSupport check on this field reports a redirect, the method's local body
	 * is skipped and the call goes through PatchProxy.accessDispatch.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private ImageView mIvZan;
	private ImageView mCivCircle;
	private TextView mTextView;
	/**
	 * Circle diameter in dp; at density 2.0 the circle is 100 px across.
	 */
	private int mRadiusOfCir = 50;
	private int mResourseZan = R.drawable.bussiness_icon_favor_anim;
	private int mWidth;
	private int mHeight;
	int mCirHeight;
	int mCirWidth;
	private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
	private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

	float mScale; // 外圆扩散放大倍数

	public InZanAnimatorView2(Context context) {
		this(context, null);
	}

	public InZanAnimatorView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * No children are built here; they wait for the first positive size.
	 */
	public InZanAnimatorView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12716, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12716, new Class[0], Void.TYPE);
		} else {
			super.onFinishInflate();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 12717, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 12717, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
		} else {
			super.onSizeChanged(w, h, oldw, oldh);
			// mIvZan == null marks that no children exist yet, so later size changes do not
			// rebuild here; only reLayout rebuilds for a new size.
			if(getWidth() > 0 && mIvZan == null){
				mWidth = getWidth();
				mHeight = getHeight();
				initAnimator();
			}
		}
	}

	private void initAnimator() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12718, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12718, new Class[0], Void.TYPE);
		} else {
			// On a rebuild the old children are removed first so repeated calls do not stack
			// duplicate views.
			if(mIvZan != null){
				removeView(mIvZan);
				removeView(mCivCircle);
				removeView(mTextView);
			}
			// The circle's pixel size depends only on density, not on the view size; only mScale
			// follows the view.
			final DisplayMetrics metrics = getResources().getDisplayMetrics();
			mCirWidth = mCirHeight = (int) (mRadiusOfCir * metrics.density);
			// A 500 x 800 px view with a 100 px circle gives mScale = 500 / 100 = 5.0; a stored
			// size of 0 gives 0.
			mScale = (float) (mWidth > mHeight ? mHeight : mWidth) / (float) mCirHeight;

			mIvZan = new ImageView(getContext());
			mIvZan.setAlpha(0f);
			mIvZan.setImageResource(mResourseZan);

			mCivCircle = new ImageView(getContext());
			// Every build uses the default-color drawable, so a color set by setCircleBackground
			// before a rebuild is not carried over.
			mCivCircle.setImageDrawable(new CircleDrawable());
			mCivCircle.setAlpha(0f);

			// Gravity.CENTER centers each child in the frame; the circle's size comes from
			// CircleDrawable's intrinsic size.
			LayoutParams lp1 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.CENTER;
			LayoutParams lp2 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER;

			// The circle is added first so the icon draws above it.
			addView(mCivCircle, lp1);
			addView(mIvZan, lp2);

			mTextView = new TextView(getContext());
			mTextView.setText(R.string.delegate_favor_text);
			mTextView.setTextSize(15f);
			mTextView.setAlpha(0f);
			mTextView.setTextColor(Color.WHITE);
			mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// The 125 dp top padding places the label text below the centered icon.
			mTextView.setPadding(0, DisplayUtil.dip2px(getContext(), 125f), 0, 0);
			
			LayoutParams lp3 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp3.gravity = Gravity.CENTER;

			addView(mTextView, lp3);
		}
	}

	/**
	 * rebuild the animated views for the given size.
	 * parameter are all in px  unit.
	 */
	public void reLayout(int width, int height) {
		if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 12719, new Class[]{int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 12719, new Class[]{int.class, int.class}, Void.TYPE);
		} else {
			// Only mScale and the children change here; the view's own layout size is not touched.
			if (width != mWidth || height != mHeight) {
				mWidth = width;
				mHeight = height;
				initAnimator();
			}
		}
	}

	public void setCircleBackground(int color) {
		if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 12720, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 12720, new Class[]{int.class}, Void.TYPE);
		} else {
			// Before the first positive size mCivCircle is null and this does nothing, and the
			// later build uses the default color.
			if (mCivCircle != null) {
				mCivCircle.setImageDrawable(new CircleDrawable(color));
			}
		}
	}

	public void setCircleBackground(String color) {
		if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 12721, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 12721, new Class[]{String.class}, Void.TYPE);
		} else {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			setCircleBackground(Color.parseColor(color));
		}
	}

	public void showZanAnimator() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12722, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12722, new Class[0], Void.TYPE);
		} else {
			// Resets each child to its start state so the burst can replay; the circle scale and
			// icon scale presets are overwritten once the animators start.
			mCivCircle.setScaleY(0.1f);
			mCivCircle.setScaleX(0.1f);
			mCivCircle.setAlpha(0.3f);
			mIvZan.setScaleY(0.1f);
			mIvZan.setScaleX(0.1f);
			mIvZan.setAlpha(1f);
			mTextView.setAlpha(1f);

			AnimatorSet animatorSet = new AnimatorSet();

			ObjectAnimator outerCircleScaleYAnimator = ObjectAnimator.ofFloat(mCivCircle, "scaleY", 1f, mScale);
			outerCircleScaleYAnimator.setDuration(300);
			outerCircleScaleYAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);
			ObjectAnimator outerCircleScaleXAnimator = ObjectAnimator.ofFloat(mCivCircle, "scaleX", 1f, mScale);
			outerCircleScaleXAnimator.setDuration(300);
			outerCircleScaleXAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

			// Fades the circle from 0.3 to 0 between 150 ms and 350 ms.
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

			ObjectAnimator heartScaleYOutAnimator = ObjectAnimator.ofFloat(mIvZan, "scaleY", 1.0f, 0);
			heartScaleYOutAnimator.setDuration(300);
			heartScaleYOutAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);
			ObjectAnimator heartScaleXOutAnimator = ObjectAnimator.ofFloat(mIvZan, "scaleX", 1.0f, 0);
			heartScaleXOutAnimator.setDuration(300);
			heartScaleXOutAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);

			final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTextView, "alpha", 1f, 0f);
			objectAnimator.setDuration(300);
			objectAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);

			// First phase: circle growth and fade and the icon pop-in all start at 0 ms.
			animatorSet.playTogether(outerCircleScaleYAnimator, outerCircleScaleXAnimator, outerCircleAlphaAnimator, heartScaleYInAnimator, heartScaleXInAnimator);
			// Second phase: the icon shrink and label fade start when heartScaleYInAnimator ends
			// at 300 ms and end at 600 ms.
			animatorSet.play(heartScaleYOutAnimator).with(heartScaleXOutAnimator).with(objectAnimator).after(heartScaleYInAnimator);
			animatorSet.start();
		}
	}

	/**
	 * Fills a circle the size of the unscaled circle; as an inner class it reads mCirWidth,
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
			if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 12723, new Class[]{Canvas.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 12723, new Class[]{Canvas.class}, Void.TYPE);
			} else {
				// Integer division places a 100 px circle at (50, 50) with radius 50.
				canvas.drawCircle(mCirWidth / 2, mCirHeight / 2, mCirHeight / 2, mPaint);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			if (PatchProxy.isSupport(new Object[]{alpha}, this, changeQuickRedirect, false, 12724, new Class[]{int.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{alpha}, this, changeQuickRedirect, false, 12724, new Class[]{int.class}, Void.TYPE);
			} else {
				mPaint.setAlpha(alpha);
			}
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			if (PatchProxy.isSupport(new Object[]{cf}, this, changeQuickRedirect, false, 12725, new Class[]{ColorFilter.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{cf}, this, changeQuickRedirect, false, 12725, new Class[]{ColorFilter.class}, Void.TYPE);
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
			// Intrinsic size equals the circle's pixel size, which the WRAP_CONTENT ImageView
			// measures to.
			return mCirHeight;
		}

		@Override
		public int getIntrinsicWidth() {
			return mCirWidth;
		}
	}

}
