/*
 * Slides a title view out of sight and back by changing its top margin in response to finger-move
 * events. The margin stays between minus the view's measured height (fully hidden) and zero (fully
 * shown). onMove drags the margin, and onUp snaps a half-dragged bar to the nearer end with a 200
 * ms animation. An optional OnStateChangeListener hears when the bar sits at either end and, in
 * between, the sign of the move. setTitleView must come before any event, because every handler
 * reads mTitleView and casts its layout params to MarginLayoutParams.
 */
package com.bellaza.infashion.lib.widget.floatingeffect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TitleBarHideEffect implements OnFingerMoveListener {
	/**
	 * Robust hook shared by all instances; when PatchProxy reports support, each method hands its
	 * call to PatchProxy and returns without running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final String TAG = TitleBarHideEffect.class.getSimpleName();
	private Context mContext;
	private OnStateChangeListener mListener;
	public View mTitleView;
	/**
	 * Cached measured height; it starts at 0 and is refreshed at the top of onDown, onMove and
	 * onUp, and while it is 0 the allowed margin range collapses to exactly 0.
	 */
	private int mTitleHeight;
	
	public TitleBarHideEffect(Context con) {
		mContext = con;
	}
	
	public void setOnStateChangeListener(OnStateChangeListener listener) {
		mListener = listener;
	}
	
	public void setTitleView(View v) {
		mTitleView = v;
	}
	
	/**
	 * Makes the bar fully visible at once, with no animation and no listener callback.
	 */
	public void show() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13250, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13250, new Class[0], Void.TYPE);
			return;
		}
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mTitleView.getLayoutParams();
		lp.topMargin = 0;
		mTitleView.setLayoutParams(lp);
	}
	
	/**
	 * Example with height 100 and margin -90: delta -20 scales to -16, the expected -106 clamps to
	 * -100 and onTouchUpContinue fires; delta +10 scales to 8, giving -82 and onTouchMove(false).
	 */
	@Override
	public void onMove(float deltaY, float absY) {
		if (PatchProxy.isSupport(new Object[]{new Float(deltaY), new Float(absY)}, this, changeQuickRedirect, false, 13251, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(deltaY), new Float(absY)}, this, changeQuickRedirect, false, 13251, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
			return;
		}
		 // The bar moves at 80% of the delta, and the int cast below truncates, so a delta of 1
		 // (0.8) leaves the margin unchanged while still reporting a move.
		 deltaY = deltaY * 0.8f;
		if (mTitleHeight != mTitleView.getMeasuredHeight()) {
			mTitleHeight = mTitleView.getMeasuredHeight();
		}
		
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
		int originalMarginTop = lp.topMargin;
		int expectedMarginTop = originalMarginTop + (int) deltaY;
		// The end callbacks fire on every move that reaches or passes an end, including repeated
		// moves while the bar is already pinned there.
		if (expectedMarginTop < -mTitleHeight ) {
			expectedMarginTop = -mTitleHeight;
			continueUp();
		} else if (expectedMarginTop > 0) {
			expectedMarginTop = 0;
			continueDown();
		} else {
			continueMove(deltaY < 0);
		}
		
		// Unchanged margins skip setLayoutParams, which would otherwise request another layout
		// pass.
		if (originalMarginTop != expectedMarginTop) {
			lp.topMargin = expectedMarginTop;
			mTitleView.setLayoutParams(lp);
		}
	}
	
	@Override
	public void onDown() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13252, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13252, new Class[0], Void.TYPE);
			return;
		}
		if (mTitleHeight != mTitleView.getMeasuredHeight()) {
			mTitleHeight = mTitleView.getMeasuredHeight();
		}
	}
	
	@Override
	public void onUp() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13253, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13253, new Class[0], Void.TYPE);
			return;
		}
		if (mTitleHeight != mTitleView.getMeasuredHeight()) {
			mTitleHeight = mTitleView.getMeasuredHeight();
		}
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
		int topMargin = lp.topMargin;
		// A bar already fully shown or fully hidden needs no settling.
		if (topMargin == 0 || topMargin == -mTitleHeight) {
			return;
		}
		
		// With height 100, -60 animates to -100 and -50 (not below -50) to 0; with height 101,
		// -101 / 2 truncates to -50, so -50 still returns to 0.
		if (topMargin < -mTitleHeight / 2) {
			animate(topMargin, -mTitleHeight, true);
		} else {
			animate(topMargin, 0, false);
		}
	}
	
	/**
	 * Each call builds its own animator. isTowardTop tells the end listener which callback to
	 * send.
	 */
	private void animate(final int src, final int dst, final boolean isTowardTop) {
		if (PatchProxy.isSupport(new Object[]{new Integer(src), new Integer(dst), new Byte(isTowardTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13254, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(src), new Integer(dst), new Byte(isTowardTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13254, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		ValueAnimator valueAnimator = ValueAnimator.ofInt(src, dst);
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.setDuration(200);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 13258, new Class[]{ValueAnimator.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 13258, new Class[]{ValueAnimator.class}, Void.TYPE);
					return;
				}
				float value = valueAnimator.getAnimatedFraction();
				// getAnimatedFraction already includes the interpolator, so the margin eases; with
				// src -60, dst -100 and fraction 0.5, (int)(-40 * 0.5) + -60 = -80.
				int absDiff = dst - src;
				//actual margin top value
				int topMargin = (int) (absDiff * value) + src;
				
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
				int originalValue = lp.topMargin;
				lp.topMargin = topMargin;
				mTitleView.setLayoutParams(lp);
			}
		});
		
		valueAnimator.start();
		
		valueAnimator.addListener(new Animator.AnimatorListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onAnimationStart(Animator animator) {
			
			}
			
			@Override
			public void onAnimationEnd(Animator animator) {
				if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 13259, new Class[]{Animator.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 13259, new Class[]{Animator.class}, Void.TYPE);
					return;
				}
				// The end reached is announced through the same callbacks onMove uses when a drag
				// hits an end.
				if (isTowardTop) {
					if (mListener != null) {
						mListener.onTouchUpContinue();
					}
				} else {
					if (mListener != null) {
						mListener.onTouchDownContinue();
					}
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animator) {
			
			}
			
			@Override
			public void onAnimationRepeat(Animator animator) {
			
			}
		});
	}
	
	private void continueUp() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13255, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13255, new Class[0], Void.TYPE);
			return;
		}
		if (mListener != null) {
			mListener.onTouchUpContinue();
		}
	}
	
	private void continueDown() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13256, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13256, new Class[0], Void.TYPE);
			return;
		}
		if (mListener != null) {
			mListener.onTouchDownContinue();
		}
	}
	
	private void continueMove(boolean isUp) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13257, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13257, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (mListener != null){
			mListener.onTouchMove(isUp);
		}
	}
	
	/**
	 * onTouchUpContinue means fully hidden, onTouchDownContinue means fully shown, and
	 * onTouchMove(isUp) means in between, with isUp true for a negative scaled delta.
	 */
	public interface OnStateChangeListener {
		void onTouchUpContinue();
		
		void onTouchDownContinue();
		
		void onTouchMove(boolean isUp);
	}
	
}
