/*
 * Hosts an inflated layout and hands playback of a staged animation to a BaseAnimation picked by a
 * numeric type. init must be called first: it picks the animation through findAnimation and
 * inflates the layout into this frame. Each play method then forwards its listener, and any delay,
 * to the matching stage of that animation. setMoreInfo passes data on only when the animation is a
 * FlipAnimation, and destroy cancels it. Each method with a PatchProxy check runs the redirect
 * when isSupport reports one, and otherwise runs its own body in the else branch.
 */
package com.bellaza.infashion.lib.widget.companionship.view;

import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.widget.companionship.view.animations.BaseAnimation;
import com.bellaza.infashion.lib.widget.companionship.view.animations.FadeAnimation;
import com.bellaza.infashion.lib.widget.companionship.view.animations.FlipAnimation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimView extends FrameLayout {
	/**
	 * Shared by every instance and passed to each PatchProxy check below.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Set only by init and null before it; the play methods use it without a null check, so init
	 * has to come first.
	 */
	private BaseAnimation mAnimation;
	/**
	 * Stored and returned for callers only; nothing in this class reads it for playback.
	 */
	private boolean mAvailable;

	public AnimView(Context context) {
		super(context);
	}

	public AnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(int layoutId, int animationType) {
		// Both isSupport and accessDispatch get the same boxed arguments, method number, parameter
		// types and return type; the else branch is the normal path.
		if (PatchProxy.isSupport(new Object[] { new Integer(layoutId),
				new Integer(animationType) }, this, changeQuickRedirect,
				false, 13127, new Class[] { int.class, int.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(layoutId),
					new Integer(animationType) }, this, changeQuickRedirect,
					false, 13127, new Class[] { int.class, int.class },
					void.class);
		} else {
			// The animation is built with this view before the layout is inflated; inflating with
			// this as root attaches the layout's views as children of this frame.
			mAnimation = findAnimation(animationType);
			inflate(getContext(), layoutId, this);
		}
	}

	public void setMoreInfo(int likeCount, Bitmap bitmap) {
		if (PatchProxy.isSupport(new Object[] { new Integer(likeCount), bitmap },
				this, changeQuickRedirect, false, 13128, new Class[] {
						int.class, Bitmap.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(likeCount),
					bitmap }, this, changeQuickRedirect, false, 13128,
					new Class[] { int.class, Bitmap.class }, void.class);
		} else {
			// Only a FlipAnimation takes the like count and bitmap; for a fade, or before init
			// when the field is null, the instanceof test fails and nothing happens.
			if (mAnimation instanceof FlipAnimation)
				((FlipAnimation) mAnimation).setMoreInfo(likeCount, bitmap);
		}
	}

	public BaseAnimation getCurrentAnimation() {
		return mAnimation;
	}

	/**
	 * do not call it when you want to play next animation
	 */
	public void destroy() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
				false, 13129, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 13129, new Class[] {}, void.class);
		} else {
			// The null guard lets destroy be called before init without effect.
			if (null != mAnimation)
				mAnimation.cancelAnimation();
		}
	}

	public void setAvailable(boolean available) {
		mAvailable = available;
	}

	public boolean getAvailable() {
		return mAvailable;
	}

	public void playAnimationPartUp(AnimatorListener listener) {
		if (PatchProxy.isSupport(new Object[] { listener }, this,
				changeQuickRedirect, false, 13130, new Class[] { AnimatorListener.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { listener }, this,
					changeQuickRedirect, false, 13130, new Class[] { AnimatorListener.class }, void.class);
		} else {
			mAnimation.animationPartI(listener);
		}
	}

	public void playAnimationPartUpDelay(AnimatorListener listener, long delay) {
		if (PatchProxy.isSupport(new Object[] { listener, new Long(delay) }, this,
				changeQuickRedirect, false, 13131, new Class[] {
						AnimatorListener.class, long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { listener, new Long(delay) },
					this, changeQuickRedirect, false, 13131, new Class[] {
							AnimatorListener.class, long.class }, void.class);
		} else {
			// Same stage I, with the delay passed through unchanged.
			mAnimation.animationPartIDelay(listener, delay);
		}
	}

	public void playAnimationPartDown(AnimatorListener listener) {
		if (PatchProxy.isSupport(new Object[] { listener }, this,
				changeQuickRedirect, false, 13132, new Class[] { AnimatorListener.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { listener }, this,
					changeQuickRedirect, false, 13132, new Class[] { AnimatorListener.class }, void.class);
		} else {
			// The "down" part maps to stage II.
			mAnimation.animationPartII(listener);
		}
	}

	public void playAnimationPartDownDelay(AnimatorListener listener, long delay) {
		if (PatchProxy.isSupport(new Object[] { listener, new Long(delay) }, this,
				changeQuickRedirect, false, 13133, new Class[] {
						AnimatorListener.class, long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { listener, new Long(delay) },
					this, changeQuickRedirect, false, 13133, new Class[] {
							AnimatorListener.class, long.class }, void.class);
		} else {
			mAnimation.animationPartIIDelay(listener, delay);
		}
	}

	public void playAnimationPartDark(AnimatorListener listener) {
		if (PatchProxy.isSupport(new Object[] { listener }, this,
				changeQuickRedirect, false, 13134, new Class[] { AnimatorListener.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { listener }, this,
					changeQuickRedirect, false, 13134, new Class[] { AnimatorListener.class }, void.class);
		} else {
			// The "dark" part maps to stage III.
			mAnimation.animationPartIII(listener);
		}
	}

	public void playAnimationPartDarkDelay(AnimatorListener listener,
			long delay) {
		if (PatchProxy.isSupport(new Object[] { listener, new Long(delay) }, this,
				changeQuickRedirect, false, 13135, new Class[] {
						AnimatorListener.class, long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { listener, new Long(delay) },
					this, changeQuickRedirect, false, 13135, new Class[] {
							AnimatorListener.class, long.class }, void.class);
		} else {
			// The delayed dark part goes to animationPartIIIIDelay with the same listener and
			// delay.
			mAnimation.animationPartIIIIDelay(listener, delay);
		}
	}

	public BaseAnimation findAnimation(int animationType) {
		if (PatchProxy.isSupport(new Object[] { new Integer(animationType) },
				this, changeQuickRedirect, false, 13136,
				new Class[] { int.class }, BaseAnimation.class)) {
			return (BaseAnimation) PatchProxy.accessDispatch(
					new Object[] { new Integer(animationType) }, this,
					changeQuickRedirect, false, 13136, new Class[] { int.class },
					BaseAnimation.class);
		} else {
			// Type 1 gives a fade and 2 a flip; any other value, such as 0 or 7, also gives a
			// fade, so this path never returns null.
			switch (animationType) {
			case 1:
				return new FadeAnimation(this);
			case 2:
				return new FlipAnimation(this);
			default:
				return new FadeAnimation(this);
			}
		}
	}

}
