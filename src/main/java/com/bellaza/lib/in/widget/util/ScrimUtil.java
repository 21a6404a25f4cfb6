/*
 * Produces gradient scrims that fade one color from transparent up to its own alpha toward the
 * side named by a Gravity value, with each stop's alpha following position raised to 1.5.
 * makeCubicGradientScrimDrawable wraps the gradient in a rectangular PaintDrawable whose shader
 * factory rescales it to the drawable's bounds. It keeps up to ten results in a shared LRU cache
 * keyed on its arguments. getLinearGradient builds the same gradient for a fixed width and height
 * with no caching, and both methods raise the stop count to at least two.
 */
package com.bellaza.lib.in.widget.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrimUtil {

    /**
     * Holds at most ten drawables; the same instance is returned to every caller whose arguments
     * produce the same key, so those callers share its state.
     */
    private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);

    /**
     * Private constructor prevents instances; all access is through the static methods.
     */
    private ScrimUtil() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, int gravity) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(baseColor), new Integer(numStops), new Integer(gravity)}, null, changeQuickRedirect, true, 24982, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Drawable.class)) {
            // The key uses numStops before it is raised to 2, so requests for 0, 1 and 2 stops are
            // cached separately even though they build equal gradients.
            int cacheKey = (31 * baseColor + numStops) * 31 + gravity;
            Drawable drawable = cache.get(cacheKey);

            if (drawable == null) {
                // At least two stops keep the divisor numStops - 1 nonzero below.
                numStops = Math.max(numStops, 2);
                PaintDrawable paintDrawable = new PaintDrawable();
                paintDrawable.setShape(new RectShape());

                final int[] stopColors = new int[numStops];

                int red = Color.red(baseColor);
                int green = Color.green(baseColor);
                int blue = Color.blue(baseColor);
                int alpha = Color.alpha(baseColor);

                for (int i = 0; i < numStops; i++) {
                    // Stop i sits at position i/(numStops-1) and gets alpha x^1.5 times the base
                    // alpha; with 3 stops and alpha 255 that is 0, about 90 and 255.
                    float x = i * 1.f / (numStops - 1);
                    float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, 1.5));
                    stopColors[i] = Color.argb((int) (opacity * alpha), red, green, blue);
                }

                float x0;
                float y0;
                float x1;
                float y1;

                // Horizontal gravity picks which edge is opaque: LEFT runs the gradient from the
                // right edge (transparent) to the left edge (full color), RIGHT does the reverse,
                // and any other value leaves both x ends at 0.
                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        x0 = 1;
                        x1 = 0;
                        break;
                    case Gravity.RIGHT:
                        x0 = 0;
                        x1 = 1;
                        break;
                    default:
                        x0 = 0;
                        x1 = 0;
                }

                // Vertical gravity works the same way: BOTTOM gives a transparent top and an
                // opaque bottom, TOP the reverse, and other values keep both y ends at 0.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        y0 = 1;
                        y1 = 0;
                        break;
                    case Gravity.BOTTOM:
                        y0 = 0;
                        y1 = 1;
                        break;
                    default:
                        y0 = 0;
                        y1 = 0;
                }

                // Copied into final locals so the anonymous shader factory can capture them.
                final float finalX0 = x0;
                final float finalY0 = y0;
                final float finalX1 = x1;
                final float finalY1 = y1;
                // The drawable calls resize with its current size whenever its bounds change, so
                // the fractional end points are scaled to real pixels at that time; CLAMP extends
                // the end colors beyond the gradient line.
                paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public Shader resize(int width, int height) {
                        if (!PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24984, new Class[]{Integer.TYPE, Integer.TYPE}, Shader.class)) {
                            return new LinearGradient(width * finalX0, height * finalY0,
                                    width * finalX1, height * finalY1, stopColors, null, Shader.TileMode.CLAMP);
                        } else {
                            return (Shader) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24984, new Class[]{Integer.TYPE, Integer.TYPE}, Shader.class);
                        }
                    }
                });

                // Only newly built drawables are stored; a cache hit skips construction entirely.
                cache.put(cacheKey, paintDrawable);
                drawable = paintDrawable;
            }

            return drawable;
        } else {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(baseColor), new Integer(numStops), new Integer(gravity)}, null, changeQuickRedirect, true, 24982, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Drawable.class);
        }
    }

    /**
     * Uses the same gradient math but returns a shader sized to the given width and height in
     * pixels, built anew on each call; endColor is the color reached at the gravity side.
     */
    public static LinearGradient getLinearGradient(int endColor, int numStops, int gravity, int width, int height) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(endColor), new Integer(numStops), new Integer(gravity), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 24983, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, LinearGradient.class)) {
            // Raised to two before building, so the divisor below stays nonzero.
            numStops = Math.max(numStops, 2);
            LinearGradient linearGradient;

                int[] stopColors = new int[numStops];

                int red = Color.red(endColor);
                int green = Color.green(endColor);
                int blue = Color.blue(endColor);
                int alpha = Color.alpha(endColor);

                for (int i = 0; i < numStops; i++) {
                    float x = i * 1.f / (numStops - 1);
                    float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, 1.5));
                    stopColors[i] = Color.argb((int) (opacity * alpha), red, green, blue);
                }

                float x0;
                float y0;
                float x1;
                float y1;

                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        x0 = 1;
                        x1 = 0;
                        break;
                    case Gravity.RIGHT:
                        x0 = 0;
                        x1 = 1;
                        break;
                    default:
                        x0 = 0;
                        x1 = 0;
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
                    default:
                        y0 = 0;
                        y1 = 0;
                }

            // For gravity BOTTOM with height 200, the line runs from (0, 0) to (0, 200):
            // transparent at the top and endColor at the bottom.
            linearGradient = new LinearGradient(width * x0, height * y0,
                    width * x1, height * y1, stopColors, null, Shader.TileMode.CLAMP);
            return linearGradient;
        }else {
            return (LinearGradient) PatchProxy.accessDispatch(new Object[]{new Integer(endColor), new Integer(numStops), new Integer(gravity), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 24983, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, LinearGradient.class);
        }
    }
}
