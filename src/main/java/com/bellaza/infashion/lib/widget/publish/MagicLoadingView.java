/*
 * Loading indicator of seven views that pulse by scaling in both axes. The views are found once
 * after inflating the layout; their animator sets are built only on the first start() and reused
 * after that. start() shows the widget and launches all seven sets with staggered delays, and
 * stop() cancels every set and hides the widget, so the two calls switch it between running and
 * gone.
 */
package com.bellaza.infashion.lib.widget.publish;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MagicLoadingView extends LinearLayout {
	/**
	 * Duration in milliseconds of one full pulse of each view.
	 */
	private static final int ANIMATION_LENGTH = 1000;
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;

	private View mView1;
	private View mView2;
	private View mView3;
	private View mView4;
	private View mView5;
	private View mView6;
	private View mView7;
	
	
	/**
	 * One set per view, created empty here; initAnimation fills them, and an empty first set tells
	 * start() they are not built yet.
	 */
	private AnimatorSet mAnimatorSet1 = new AnimatorSet();
	private AnimatorSet mAnimatorSet2 = new AnimatorSet();
	private AnimatorSet mAnimatorSet3 = new AnimatorSet();
	private AnimatorSet mAnimatorSet4 = new AnimatorSet();
	private AnimatorSet mAnimatorSet5 = new AnimatorSet();
	private AnimatorSet mAnimatorSet6 = new AnimatorSet();
	private AnimatorSet mAnimatorSet7 = new AnimatorSet();
	public MagicLoadingView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public MagicLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public MagicLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	/**
	 * Inflates the layout into this view itself, then looks up the seven child views that the
	 * animations target.
	 */
	private void initView(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13789, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13789, new Class[]{Context.class}, Void.TYPE);
		} else {
			LayoutInflater.from(context).inflate(R.layout.delegate_magic_loading_layout, this);
			mView1 = findViewById(R.id.view_1);
			mView2 = findViewById(R.id.view_2);
			mView3 = findViewById(R.id.view_3);
			mView4 = findViewById(R.id.view_4);
			mView5 = findViewById(R.id.view_5);
			mView6 = findViewById(R.id.view_6);
			mView7 = findViewById(R.id.view_7);
		}
	}
	
	private void initAnimation(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13790, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13790, new Class[0], Void.TYPE);
		} else {
			// Views 1, 3, 4 and 5 shrink from full size to nothing and back, with the keyframes
			// evenly spaced over the 1000 ms, so each vanishes at 500 ms into its pulse.
			ObjectAnimator view1MoveY1 = ObjectAnimator.ofFloat(mView1, "scaleY", new float[] { 1, 0 ,1});
			ObjectAnimator view1MoveX1 = ObjectAnimator.ofFloat(mView1, "scaleX", new float[] { 1, 0 ,1});
			// play(...).with(...) runs the X and Y scales together, so the view shrinks evenly;
			// setDuration on the set overrides the duration of both children.
			mAnimatorSet1.play(view1MoveY1).with(view1MoveX1);
			mAnimatorSet1.setDuration(ANIMATION_LENGTH);
			
			// Views 2, 6 and 7 run the opposite curve, growing from nothing to full size and back,
			// so view 2, which starts together with view 1, is full size exactly when view 1
			// vanishes.
			ObjectAnimator view2MoveY1 = ObjectAnimator.ofFloat(mView2, "scaleY", new float[] { 0, 1 ,0});
			ObjectAnimator view2MoveX1 = ObjectAnimator.ofFloat(mView2, "scaleX", new float[] { 0, 1 ,0});
			mAnimatorSet2.play(view2MoveY1).with(view2MoveX1);
			mAnimatorSet2.setDuration(ANIMATION_LENGTH);
			
			ObjectAnimator view3MoveY1 = ObjectAnimator.ofFloat(mView3, "scaleY", new float[] { 1, 0 ,1});
			ObjectAnimator view3MoveX1 = ObjectAnimator.ofFloat(mView3, "scaleX", new float[] { 1, 0 ,1});
			mAnimatorSet3.play(view3MoveY1).with(view3MoveX1);
			mAnimatorSet3.setDuration(ANIMATION_LENGTH);
			
			ObjectAnimator view4MoveY1 = ObjectAnimator.ofFloat(mView4, "scaleY", new float[] { 1, 0 ,1});
			ObjectAnimator view4MoveX1 = ObjectAnimator.ofFloat(mView4, "scaleX", new float[] { 1, 0 ,1});
			mAnimatorSet4.play(view4MoveY1).with(view4MoveX1);
			mAnimatorSet4.setDuration(ANIMATION_LENGTH);
			
			ObjectAnimator view5MoveY1 = ObjectAnimator.ofFloat(mView5, "scaleY", new float[] { 1, 0 ,1});
			ObjectAnimator view5MoveX1 = ObjectAnimator.ofFloat(mView5, "scaleX", new float[] { 1, 0 ,1});
			mAnimatorSet5.play(view5MoveY1).with(view5MoveX1);
			mAnimatorSet5.setDuration(ANIMATION_LENGTH);
			
			ObjectAnimator view6MoveY1 = ObjectAnimator.ofFloat(mView6, "scaleY", new float[] { 0, 1 ,0});
			ObjectAnimator view6MoveX1 = ObjectAnimator.ofFloat(mView6, "scaleX", new float[] { 0, 1 ,0});
			mAnimatorSet6.play(view6MoveY1).with(view6MoveX1);
			mAnimatorSet6.setDuration(ANIMATION_LENGTH);
			
			ObjectAnimator view7MoveY1 = ObjectAnimator.ofFloat(mView7, "scaleY", new float[] { 0, 1 ,0});
			ObjectAnimator view7MoveX1 = ObjectAnimator.ofFloat(mView7, "scaleX", new float[] { 0, 1 ,0});
			mAnimatorSet7.play(view7MoveY1).with(view7MoveX1);
			mAnimatorSet7.setDuration(ANIMATION_LENGTH);
		}
	}
	
	public void start(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13791, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13791, new Class[0], Void.TYPE);
		} else {
			// Animators are built on the first start() rather than in initView, and later calls
			// reuse them.
			if (mAnimatorSet1.getChildAnimations().isEmpty()) {
				initAnimation();
			}
			// Made visible before starting, since stop() leaves the widget GONE.
			setVisibility(View.VISIBLE);
			// Views 1 and 2 start at once; the others get delays mirrored around view 5: 200, 150,
			// 100, 150 and 200 ms for views 3 to 7.
			mAnimatorSet1.start();
			mAnimatorSet2.start();
			// With a 200 ms delay and a 1000 ms pulse, view 3 finishes at 1200 ms, the last of the
			// cycle together with view 7.
			mAnimatorSet3.setStartDelay(200);
			mAnimatorSet3.start();
			mAnimatorSet4.setStartDelay(150);
			mAnimatorSet4.start();
			mAnimatorSet5.setStartDelay(100);
			mAnimatorSet5.start();
			mAnimatorSet6.setStartDelay(150);
			mAnimatorSet6.start();
			mAnimatorSet7.setStartDelay(200);
			mAnimatorSet7.start();
		}
	}
	
	public void stop(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13792, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13792, new Class[0], Void.TYPE);
		} else {
			// Cancelling sets that were never built or started does nothing, so stop() may be
			// called before start().
			mAnimatorSet1.cancel();
			mAnimatorSet2.cancel();
			mAnimatorSet3.cancel();
			mAnimatorSet4.cancel();
			mAnimatorSet5.cancel();
			mAnimatorSet6.cancel();
			mAnimatorSet7.cancel();
			// GONE removes the widget from the layout as well as hiding it.
			setVisibility(View.GONE);
		}
	}
}
