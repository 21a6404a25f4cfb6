/*
 * Builds translucent gradients in one base color, either as a reusable PaintDrawable or as a
 * LinearGradient for a fixed pixel size. Both methods compute the same color stops, whose alpha
 * rises from zero to the base alpha along a 1.5-power curve. Both map the gravity's horizontal and
 * vertical parts to start and end points so that the opaque end sits on the gravity side.
 * Drawables are kept in a small LRU cache keyed on the arguments, so callers with equal arguments
 * receive the same instance.
 */
package com.bellaza.app.square.widget;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

/**
 * This class provides a method to generate a scrim drawable for around text or
 * imagery.
 */
public class ScrimUtil {

  /**
   * Holds at most 10 drawables; beyond that, LruCache evicts the least recently used entry.
   */
  private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

  private ScrimUtil() {}


//   =====================     圆角渐变图  ===========================
  /**
   * Make a {@link Drawable} with a gradient that darkens towards the given gravity.
   */

  public static Drawable makeCubicGradientScrimDrawable(
          int baseColor, int numStops, int gravity) {
    // cheap, but you may end up with a few more drawables in memory.
    // the alternative is synchronize the whole method
    int cacheKey = baseColor;
    // The key is (baseColor*31 + numStops)*31 + gravity in wrapping int arithmetic, computed
    // before numStops is raised to 2.
    cacheKey = 31 * cacheKey + numStops;
    cacheKey = 31 * cacheKey + gravity;

    Drawable cached = drawableCache.get(cacheKey);
    if (cached != null) {
      return cached;
    }

    // At least two stops are needed so that the divisor numStops - 1 below is never zero.
    numStops = Math.max(numStops, 2);

    final PaintDrawable paintDrawable = new PaintDrawable();
    paintDrawable.setShape(new RectShape());

    final int[] stopColors = new int[numStops];

    int red = Color.red(baseColor);
    int green = Color.green(baseColor);
    int blue = Color.blue(baseColor);
    int alpha = Color.alpha(baseColor);

    for (int i = 0; i < numStops; i++) {
      // x runs from 0 to 1. With 8 stops and alpha 255, stop 3 has x = 3/7 ≈ 0.43, x^1.5 ≈ 0.28
      // and alpha 71, while stop 0 is clear and stop 7 is full.
      float x = i * 1f / (numStops - 1);
      float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, /*gamma*/ 1.5));
      stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
    }

      //起始点坐标
      final float x0, y0;
      //终止点坐标
      final float x1, y1;
      // Points are fractions of the size. LEFT runs from 1 to 0, so the opaque last stop lands at
      // the left edge; a centered or unset axis gets 0 to 0 and no change along it.
      switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
          case Gravity.LEFT:
              x0 = 1;
              x1 = 0;
              break;
          case Gravity.RIGHT:
              x0 = 0;
              x1 = 1;
              break;
          case Gravity.CENTER_HORIZONTAL:
          default:
              x0 = 0;
              x1 = 0;
              break;
      }

      // BOTTOM runs from 0 to 1, putting full alpha at the bottom edge and clear at the top.
      switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
          case Gravity.TOP:
              y0 = 1;
              y1 = 0;
              break;
          case Gravity.BOTTOM:
              y0 = 0;
              y1 = 1;
              break;
          case Gravity.CENTER_VERTICAL:
          default:
              y0 = 0;
              y1 = 0;
      }

    paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
      @Override
      public Shader resize(int width, int height) {
        // resize receives the drawable's current size, so the gradient is rebuilt to fit whatever
        // bounds the caller sets.
        return new LinearGradient(
                x0 * width,
                y0 * height,
                x1 * width,
                y1 * height,
                stopColors,
                null,
                Shader.TileMode.CLAMP);
      }
    });

    // Every later caller with the same key gets this same object back, so its bounds and corner
    // radius are shared state.
    drawableCache.put(cacheKey, paintDrawable);

    return paintDrawable;
  }


//    ===================  纯色渐变  ==========================
  /**
   * Make a {@link LinearGradient} that darkens towards the given gravity.
   */

  public static LinearGradient getLinearGradient(
          int baseColor, int numStops, int gravity,int width,int height) {
      // Uses the same stop curve as the drawable version, but nothing here is cached; each call
      // allocates a new gradient.
      numStops = Math.max(numStops, 2);

      final int[] stopColors = new int[numStops];

      int red = Color.red(baseColor);
      int green = Color.green(baseColor);
      int blue = Color.blue(baseColor);
      int alpha = Color.alpha(baseColor);

      for (int i = 0; i < numStops; i++) {
          float x = i * 1f / (numStops - 1);
          float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, /*gamma*/ 1.5));
          stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
      }

      //起始点坐标为 (x1, y0), 终止点坐标为 (x0, y1)
      final float x0, y0;
      final float x1, y1;
      // These x values mirror the drawable version, and the constructor below swaps them back, so
      // LEFT still puts the opaque end at x = 0.
      switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
          case Gravity.LEFT:
              x0 = 0;
              x1 = 1;
              break;
          case Gravity.RIGHT:
              x0 = 1;
              x1 = 0;
              break;
          case Gravity.CENTER_HORIZONTAL:
          default:
              x0 = 0;
              x1 = 0;
              break;
      }

      switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
          case Gravity.TOP:
              y0 = 1;
              y1 = 0;
              break;
          case Gravity.BOTTOM:
              y0 = 0;
              y1 = 1;
              break;
          case Gravity.CENTER_VERTICAL:
          default:
              y0 = 0;
              y1 = 0;
      }

      // Coordinates are absolute pixels for the given width and height; CLAMP repeats the edge
      // colors outside that span.
      return new LinearGradient(
              x1 * width,
              y0 * height,
              x0 * width,
              y1 * height,
              stopColors,
              null,
              Shader.TileMode.CLAMP);
  }


}
