/*
 * Plays a burst of four bubble images that rise from the bottom-left of this RelativeLayout, each
 * scaling, fading and drifting before it is removed. toggle calls pop once per drawable index. pop
 * needs the size captured in onLayout, takes a new ImageView from ImageViewPool, adds it and
 * starts an AnimatorSet that is delayed by the bubble's index. That set combines scale and alpha
 * animators with a translation animator whose path depends on the index. When the last bubble
 * passes half its travel, the one-shot OnBubbleEndListener fires and is cleared, and when that
 * bubble's animation ends the whole layout is hidden.
 */
package com.bellaza.infashion.lib.widget.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BubbleLayout extends RelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Layout size in pixels, captured in onLayout only when the bounds change. It stays zero until
	 * the first layout, which makes pop return early.
	 */
	private int cHeight;
	private int cWidth;
	/**
	 * Bubble size, given in dp here and converted to pixels in init, so init must run only once
	 * per instance.
	 */
	private int mHeight = 42;
	private int mWidth = 42;
	/**
	 * Set to null right after it fires, so each registered listener is called at most once.
	 */
	OnBubbleEndListener mListener;
	private RelativeLayout.LayoutParams mParams;
	/**
	 * Duration in milliseconds shared by every bubble's AnimatorSet.
	 */
	private long mPDuration = 2500L;
	/**
	 * Drawable ids for the bubbles; its length sets how many bubbles toggle pops and which index
	 * counts as the last one.
	 */
	private int[] mResource;
	private TimeInterpolator interpolators;
	private ImageViewPool mImageViewPool;

	public void setOnBubbleEndListener(OnBubbleEndListener listener)
	{
		this.mListener = listener;
	}
	  
	public BubbleLayout(Context context)
	{
		this(context, null);
	}

	public BubbleLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BubbleLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Only this constructor calls init; the other two reach it by chaining.
		init();
	}
	private void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13062, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13062, new Class[0], Void.TYPE);
			return;
		}
		// dip2px turns the 42 dp defaults into pixels for the current screen density.
		this.mWidth = DisplayUtil.dip2px(getContext(), this.mWidth);
		this.mHeight = DisplayUtil.dip2px(getContext(), this.mHeight);
		this.mResource = new int[] { R.drawable.publish_bubble_icon_1, R.drawable.publish_bubble_icon_2, R.drawable.publish_bubble_icon_3, R.drawable.publish_bubble_icon_4 };
		// A single LayoutParams object is shared by every bubble, so all start at the same spot,
		// and any later change to it affects every bubble that uses it.
		this.mParams = new RelativeLayout.LayoutParams(this.mWidth, this.mHeight);

		// Bubbles are anchored to the parent's bottom edge, 4 dp up and 33 dp in from the left,
		// before translation moves them.
		this.mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.mParams.bottomMargin = (-this.mHeight);
		this.mParams.bottomMargin = DisplayUtil.dip2px(getContext(), 4.0F);
		this.mParams.leftMargin = DisplayUtil.dip2px(getContext(), 33.0F);

		// Eases the first half of the animation along a cosine curve, linear afterwards
		this.interpolators = new Interpolator() {
			public static ChangeQuickRedirect changeQuickRedirect;
			  public float getInterpolation(float input)
			  {
				  if (PatchProxy.isSupport(new Object[] { new Float(input) }, this, changeQuickRedirect, false, 13068, new Class[] { Float.TYPE }, Float.TYPE)) {
					  return ((Float) PatchProxy.accessDispatch(new Object[] { new Float(input) }, this, changeQuickRedirect, false, 13068, new Class[] { Float.TYPE }, Float.TYPE)).floatValue();
				  }
				  // Input 0 gives (cos π / 2 + 0.5) / 2 = 0, input 0.1 gives about 0.048, 0.25
				  // gives 0.25, and values just below 0.5 approach 0.5, so the curve joins the
				  // linear part without a jump.
				  return input >= .5d ? input : (float) (Math.cos((input * 2.0F + 1.0F) * Math.PI) / 2.0D + 0.5D) / 2.0F;
			  }
		};

		mImageViewPool = new ImageViewPool();
	}
	
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (PatchProxy.isSupport(new Object[] { new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b) }, this, changeQuickRedirect, false, 13063, new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b) }, this, changeQuickRedirect, false, 13063, new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
			return;
		}
		super.onLayout(changed, l, t, r, b);
		// Unchanged bounds keep the previously cached size.
		if (changed)
		{
			this.cWidth = getMeasuredWidth();
			this.cHeight = getMeasuredHeight();
		}
	}

	public void toggle()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13064, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13064, new Class[0], Void.TYPE);
			return;
		}
		// All bubbles are added in the same call; the start delays set in pop space them out in
		// time.
		for (int i = 0; i < this.mResource.length; i++)
			pop(i);
	}

	public void pop(int flag)
	{
		if (PatchProxy.isSupport(new Object[] { new Integer(flag) }, this, changeQuickRedirect, false, 13065, new Class[] { Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(flag) }, this, changeQuickRedirect, false, 13065, new Class[] { Integer.TYPE }, Void.TYPE);
			return;
		}
		// Returns before the first layout, or when the layout is narrower than one bubble; then no
		// bubble is added, the listener never fires and the layout is not hidden.
		if (this.cWidth < this.mWidth) {
			return;
		}
		// flag indexes mResource directly, so it must be 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException.
		Drawable drawable = getResources().getDrawable(this.mResource[flag]);

		// Each call creates a new view, and it is removed from the layout when its own animation
		// ends.
		ImageView ball = this.mImageViewPool.acquire(getContext());
		ball.setImageDrawable(drawable);
		ball.setLayoutParams(this.mParams);

		addView(ball);

		AnimatorSet animatorSet = getAnimatorSet(ball, flag);
		// An interpolator set on the AnimatorSet applies to each child animator, the translation
		// included.
		animatorSet.setInterpolator(this.interpolators);

		// Index 0 starts at once and indices 1, 2 and 3 after 500, 1200 and 1900 ms. With 2500 ms
		// each, the bubbles end at 2500, 3000, 3700 and 4400 ms.
		switch (flag) {
		case 0:
			animatorSet.setStartDelay(0L);
			break;
		case 1:
			animatorSet.setStartDelay(500L);
			break;
		case 2:
			animatorSet.setStartDelay(1200L);
			break;
		case 3:
			animatorSet.setStartDelay(1900L);
			break;
		}

		animatorSet.start();
	}

	private AnimatorSet getAnimatorSet(final ImageView ball, final int type)
	{
		if (PatchProxy.isSupport(new Object[] { ball, new Integer(type) }, this, changeQuickRedirect, false, 13066, new Class[] { ImageView.class, Integer.TYPE }, AnimatorSet.class)) {
			return (AnimatorSet) PatchProxy.accessDispatch(new Object[] { ball, new Integer(type) }, this, changeQuickRedirect, false, 13066, new Class[] { ImageView.class, Integer.TYPE }, AnimatorSet.class);
		}
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleX = new ObjectAnimator();
		ObjectAnimator scaleY = new ObjectAnimator();
		ObjectAnimator alpha = new ObjectAnimator();

		scaleX.setPropertyName("scaleX");
		scaleY.setPropertyName("scaleY");
		alpha.setPropertyName("alpha");

		// Keyframes are spread evenly over interpolated progress: scale runs 0.7, 1.2 at the
		// midpoint, then 0.9; alpha runs 0.7, 1.0, 1.0 and fades to 0.2 over the last third.
		scaleX.setFloatValues(new float[] { 0.7F, 1.2F, 0.9F });
		scaleY.setFloatValues(new float[] { 0.7F, 1.2F, 0.9F });
		alpha.setFloatValues(new float[] { 0.7F, 1.0F, 1.0F, 0.2F });


		animatorSet.playTogether(new Animator[] { scaleX, scaleY, alpha, getTranslationAnimator(ball, type) });

		// The ball becomes the target of each ObjectAnimator child. The translation ValueAnimator
		// has no target and moves the ball from its own update listener.
		animatorSet.setTarget(ball);
		animatorSet.setDuration(this.mPDuration);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onAnimationEnd(Animator animation) {
				if (PatchProxy.isSupport(new Object[] { animation }, this, changeQuickRedirect, false, 13069, new Class[]{ Animator.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{ animation }, this, changeQuickRedirect, false, 13069, new Class[]{ Animator.class }, Void.TYPE);
					return;
				}
				// By the time the last bubble ends, at 4400 ms, the earlier ones have already been
				// removed. Hiding the layout is not undone by toggle, so the layout must be made
				// visible again before the next burst can be seen.
				BubbleLayout.this.removeView(ball);
				super.onAnimationEnd(animation);
				if (type == BubbleLayout.this.mResource.length - 1)
					BubbleLayout.this.setVisibility(GONE);
			}
		});
		return animatorSet;
	}

	private ValueAnimator getTranslationAnimator(final ImageView ball, final int flag)
	{
		if (PatchProxy.isSupport(new Object[] { ball, new Integer(flag) }, this, changeQuickRedirect, false, 13067, new Class[] { ImageView.class, Integer.TYPE }, ValueAnimator.class)) {
			return (ValueAnimator) PatchProxy.accessDispatch(new Object[] { ball, new Integer(flag) }, this, changeQuickRedirect, false, 13067, new Class[] { ImageView.class, Integer.TYPE }, ValueAnimator.class);
		}
		// For example, a layout 300 px tall and 200 px wide with 126 px bubbles (42 dp at 3x
		// density) gives YY = 300 − 252 = 48 and XX = 200 − 126 = 74.
		final float YY = this.cHeight - this.mHeight * 2.0F;
		final float XX = this.cWidth - this.mWidth;
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] { 0, YY });
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			  public void onAnimationUpdate(ValueAnimator valueAnimator)
			  {
				  if (PatchProxy.isSupport(new Object[] { valueAnimator }, this, changeQuickRedirect, false, 13070, new Class[] { ValueAnimator.class }, Void.TYPE)) {
					  PatchProxy.accessDispatch(new Object[] { valueAnimator }, this, changeQuickRedirect, false, 13070, new Class[] { ValueAnimator.class }, Void.TYPE);
					  return;
				  }
				  float scaleY = ((Float)valueAnimator.getAnimatedValue()).floatValue();
				  // The animated value runs from 0 to YY, so the fraction t runs from 0 to 1.
				  float scaleYTemp = scaleY / YY;
				  float scaleX;

				  switch (flag) {
				  case 0:
					  // For t between 0 and 1 the second form applies: 0.25·t·XX + 0.5·t·XX =
					  // 0.75·t·XX, so with XX = 74 the bubble drifts 55.5 px right by the top.
					  scaleX = scaleYTemp < 0.0F ? scaleYTemp * 0.5F * XX : (float)(scaleYTemp * 0.5F * XX * 0.5F + (scaleYTemp - 0.0F) * XX * 0.5D);
					  break;
				  case 1:
				  case 3:
					  // Indices 1 and 3 rise straight up. Raising t to the power 1.2 slows the
					  // start but still ends at YY; t = 0.5 gives about 0.435·YY.
					  scaleX = 0.0F;
					  scaleY = (float)(Math.pow(scaleYTemp, 1.2000000476837158D) * YY);
					  break;
				  case 2:
					  // The drift works out to 0.15·t·XX + 0.3·t·XX = 0.45·t·XX, about 33.3 px at
					  // the top when XX is 74, while the rise follows the same power curve as
					  // indices 1 and 3.
					  scaleX = scaleYTemp < 0.0F ? 0.3F * scaleYTemp * XX : (float)(0.3F * scaleYTemp * XX * 0.5F + (scaleYTemp - 0.0F) * XX * 0.3D);
					  scaleY = (float)(Math.pow(scaleYTemp, 1.2000000476837158D) * YY);
					  break;
				  default:
					  scaleX = 0.0F;
					  break;
				  }


				  // Negative Y moves up from the bottom-anchored start, and positive X moves
				  // right.
				  ball.setTranslationY(-scaleY);
				  ball.setTranslationX(scaleX);

				  // The test uses the linear fraction t, not the eased height. Nulling mListener
				  // stops repeat calls on later frames and on later toggles until a listener is
				  // set again.
				  if ((flag == BubbleLayout.this.mResource.length - 1) && (scaleYTemp >= 0.5F))
				  {
					  if (mListener != null) {
						  mListener.onBubbleEnd();
						  mListener = null;
					  }
				  }
			  }
		});
		return valueAnimator;
	}

	/**
	 * Creates the bubble ImageViews, each with a translucent oval background.
	 */
	public class ImageViewPool {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * A single drawable serves as the background of every view this creates.
		 */
		private ShapeDrawable mLove = new ShapeDrawable(new OvalShape());
		public ImageViewPool() {
			// White with alpha 0xbb, about 73 percent opaque.
			mLove.getPaint().setColor(Color.parseColor("#bbffffff"));
		}

		ImageView acquire(Context context) {
			if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 13071, new Class[]{ Context.class }, ImageView.class)) {
				return (ImageView) PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, false, 13071, new Class[]{ Context.class }, ImageView.class);
			}
			// Each call builds a fresh ImageView; nothing is kept for reuse.
			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(mLove);
			return iv;
		}

	}

	/**
	 * Called from the last bubble's translation update once it is halfway along, before its
	 * animation ends.
	 */
	public abstract interface OnBubbleEndListener {
		public abstract void onBubbleEnd();
	}
}
