/*
 * Static helpers that fade a view in or out over 200 ms with an alpha animation.
 */
package com.bellaza.infashion.ilive.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationHelper {
  public static void doFadeIn(View animView){
    // The view is made visible before the fade starts, so the rise from alpha 0 can be drawn.
    animView.setVisibility(View.VISIBLE);
    AlphaAnimation fadeIn = new AlphaAnimation(0f,1f);
    fadeIn.setDuration(200);
    animView.startAnimation(fadeIn);
  }

  public static void doFadeOut(View animView){
    AlphaAnimation fadeOut = new AlphaAnimation(1f,0f);
    fadeOut.setDuration(200);
    animView.startAnimation(fadeOut);
    // Visibility is set to GONE right after the animation starts, not from an animation-end
    // listener.
    animView.setVisibility(View.GONE);
  }

}
