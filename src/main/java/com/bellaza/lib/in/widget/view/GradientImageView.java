/*
 * ImageView that can paint a scrim over the lower two thirds of itself, on top of the image.
 * setGradientColorImageView parses a colour string and, when the result is nonzero, builds the
 * scrim through ScrimUtil; onDraw then sizes and draws it on every frame. The static helpers parse
 * colour strings leniently and build a LinearGradient with fixed parameters.
 */
package com.bellaza.lib.in.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellaza.lib.in.widget.util.ScrimUtil;

public class GradientImageView extends ImageView {
    private Drawable scrimDrawable;
    private int gradientColor = 0;

    private Paint paint = new Paint();

    public GradientImageView(Context context) {
        super(context);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static int getColorByHexString(String color) {
        return getColorByHexString(color, true);
    }

    /**
     * Accepts "#rrggbb", "0xrrggbb" or a bare "rrggbb". A "0x" prefix becomes "#", and a missing
     * "#" is added before Color.parseColor runs; for example "ff0000" becomes "#ff0000", which is
     * opaque red. Null, empty or strings of two characters or fewer return 0, and any parse
     * exception is swallowed, so the result is also 0. With hasAlpha false the alpha is forced to
     * 255.
     */
    public static int getColorByHexString(String color, boolean hasAlpha) {
        int c = 0;
        try {
            if (!TextUtils.isEmpty(color) && color.length() > 2) {
                if (color.startsWith("0x")) {
                    color = color.replace("0x", "#");
                } else if (color.charAt(0) != '#' && color.length() > 2) {
                    color = "#" + color;
                }
                c = Color.parseColor(color);

                if (!hasAlpha) {
                    c = Color.argb(255, Color.red(c), Color.green(c), Color.blue(c));
                }
            }
        } catch (Exception e) {
        }
        return c;
    }

    public static LinearGradient getLinearGradient(int height, int color, int alpha) {
        return ScrimUtil.getLinearGradient(height, 8, 80, color, alpha);
    }

    public void setGradientColorImageView(String color, int numStops, int gradientDark) {
        int cc = getColorByHexString(color);
        // A zero colour, from an empty or unparseable string, leaves any earlier scrim in place,
        // while gradientColor is still overwritten below.
        if (cc != 0) {
            scrimDrawable = ScrimUtil.makeCubicGradientScrimDrawable(cc, 8, 80);
        }
        setGradientColor(cc);
    }

    private void setGradientColor(int color) {
        gradientColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scrimDrawable != null) {
            // Bounds are recomputed on each draw from the canvas size, running from one third of
            // the height down to the bottom. Drawing after super.onDraw puts the scrim over the
            // image.
            scrimDrawable.setBounds(0, canvas.getHeight() / 3, canvas.getWidth(), canvas.getHeight());
            scrimDrawable.draw(canvas);
        }
    }
}
