/*
 * Slides header, body and bottom views off screen by animating translationY, or back to where
 * layout placed them, and rotates a view. It uses both the nineoldandroids ViewPropertyAnimator
 * and the framework View.animate(). Each overload that takes a listener attaches it to exactly one
 * animation, the last one started, so the listener follows that move. Heights are read at call
 * time, so a view that is not yet laid out reports 0 and does not move.
 */
package com.bellaza.infashion.publish.util;

import android.app.Activity;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class AnimationHelper {

	public static void translateY(View header, View bottom, boolean moveOut, Animator.AnimatorListener listener) {
		int headerTranslateY = 0;
		int bottomTranslateY = 0;
		// With moveOut false every target stays 0, which returns the views to their laid-out
		// position.
		if (moveOut) {
			int headerHeight = header.getHeight();
			int bodyHeight = bottom.getHeight();
			headerTranslateY = -headerHeight;
			bottomTranslateY = bodyHeight;
		}
		ViewPropertyAnimator.animate(header).translationY(headerTranslateY)
				.setDuration(200L).start();
		// Only the bottom animation carries the listener; both run 200 ms, so its end also marks
		// the header's end.
		ViewPropertyAnimator animate = ViewPropertyAnimator.animate(bottom).translationY(bottomTranslateY)
				.setDuration(200L);
		animate.setListener(listener);
		animate.start();
	}

	public static void translateY(View object,
								  int translateY, Animator.AnimatorListener listener) {
		ViewPropertyAnimator animate = ViewPropertyAnimator.animate(object).translationY(translateY)
				.setDuration(200L);
		animate.setListener(listener);
		animate.start();
	}

	public static void translateY(Activity activity, View header, View body, View component,
										  boolean moveOut, int gap, Animator.AnimatorListener listener) {
		int headerTranslateY = 0;
		int bodyTranslateY = 0;
		int componentTranslateY = 0;
		if (moveOut) {
			int headerHeight = header.getHeight();
			int bodyHeight = body.getHeight();
			int componentHeight = component.getHeight();
			headerTranslateY = -headerHeight;
			// The body stops gap pixels short of its full height, so that much of it stays
			// visible; for example, height 300 and gap 80 move it down 220.
			bodyTranslateY = bodyHeight - gap;
			// The component travels its own height plus the body's; for example, 120 and 300 give
			// 420.
			componentTranslateY = componentHeight + bodyHeight;
		}
		ViewPropertyAnimator.animate(header).translationY(headerTranslateY)
				.setDuration(200L).start();
		ViewPropertyAnimator.animate(component).translationY(componentTranslateY).setDuration(300).start();
		// The listener is on the body's 350 ms move, the longest of the three, so it ends after
		// the header (200 ms) and the component (300 ms).
		ViewPropertyAnimator animate = ViewPropertyAnimator.animate(body).translationY(bodyTranslateY)
				.setDuration(350);
		animate.setListener(listener);
		animate.start();
	}

	/**
	 * The same two moves as translateY(View, View, boolean, Animator.AnimatorListener), for a
	 * framework animator listener.
	 */
	public static void translateY(View header, View bottom, boolean moveOut, android.animation.Animator.AnimatorListener listener) {
		int headerTranslateY = 0;
		int bottomTranslateY = 0;
		if (moveOut) {
			headerTranslateY = -header.getHeight();
			bottomTranslateY = bottom.getHeight();
		}
		header.animate().translationY(headerTranslateY).setDuration(200L).start();
		bottom.animate().translationY(bottomTranslateY).setDuration(200L).setListener(listener).start();
	}

	/**
	 * The same move as translateY(View, int, Animator.AnimatorListener), for a framework animator
	 * listener.
	 */
	public static void translateY(View object, int translateY, android.animation.Animator.AnimatorListener listener) {
		object.animate().translationY(translateY).setDuration(200L).setListener(listener).start();
	}

	/**
	 * rotate is an absolute angle in degrees, not an increment, so repeating the same value shows
	 * no change; alternating 180 and 0 flips the view back and forth.
	 */
	public static void rotate180(View view, int rotate) {
		ViewPropertyAnimator.animate(view).rotation(rotate)
				.setDuration(200L).start();
	}

}
