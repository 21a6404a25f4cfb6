/*
 * Rounded-corner image view that can paint a colored scrim over its lower two-thirds.
 * setGradientColorImageView turns a hex string into a color with getColorByHexString and, unless
 * the result is transparent, fetches a bottom-weighted gradient drawable from ScrimUtil. onDraw
 * then lays that drawable over the image after the base drawing. The scrim's corner radius is 6dp,
 * converted to pixels in each constructor.
 */
package com.bellaza.app.square.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;

public class RoundedWithGradientImageView extends ArbitraryRoundCornerImageView {

    private Drawable gradientDrawable;
    private int gradientColor = Color.TRANSPARENT;
    private Paint paint = new Paint();
    private int cornerRadius;

    public RoundedWithGradientImageView(Context context) {
        super(context);
        cornerRadius = DisplayUtil.dip2px(context,6);
    }

    public RoundedWithGradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = DisplayUtil.dip2px(context,6);
    }

    public RoundedWithGradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = DisplayUtil.dip2px(context,6);
    }

    public static int getColorByHexString(String color) {
        return getColorByHexString(color, true);
    }

    public static int getColorByHexString(String color, boolean hasAlpha) {
        int result = Color.TRANSPARENT;
        try {
            // Strings of two characters or fewer, and any parse failure caught below, yield
            // TRANSPARENT. "0xFF8800" becomes "#FF8800", and "FF8800" gets a leading '#'.
            if (!TextUtils.isEmpty(color) && color.length() > 2) {
                if (color.startsWith("0x")) {
                    color = color.replace("0x", "#");
                } else if (color.charAt(0) != '#') {
                    color = "#" + color;
                }
                result = Color.parseColor(color);
                if (!hasAlpha) {
                    // Keeps RGB and forces full opacity, so "#80FF0000" gives 0xFFFF0000.
                    result = Color.argb(0xff, Color.red(result), Color.green(result), Color.blue(result));
                }
            }
        } catch (Exception e) {
            result = Color.TRANSPARENT;
        }
        return result;
    }

    /**
     * 生成渐变色
     */
    public static LinearGradient getLinearGradient(int color, int width, int height) {
        // Eight stops weighted toward the bottom edge, laid out for the given pixel size.
        return ScrimUtil.getLinearGradient(color, 8, Gravity.BOTTOM, width, height);
    }


    public void setGradientColorImageView(String gradientColor, int width, int height) {
        int color = getColorByHexString(gradientColor);
        // A parsed color whose int value is 0 is treated like a failed parse and clears the scrim.
        if (color != Color.TRANSPARENT) {
            gradientDrawable = ScrimUtil.makeCubicGradientScrimDrawable(color, 8, Gravity.BOTTOM);
        } else {
            gradientDrawable = null;
        }
        setGradientColor(color);
    }

    private void setGradientColor(int color) {
        this.gradientColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradientDrawable != null) {
            // Bounds are set before every draw because ScrimUtil hands the same cached drawable to
            // every caller with equal arguments. With a 300px tall canvas, the scrim spans y 100
            // to 300.
            gradientDrawable.setBounds(0, canvas.getHeight() / 3, canvas.getWidth(), canvas.getHeight());
            ((PaintDrawable) gradientDrawable).setCornerRadius(cornerRadius);
            gradientDrawable.draw(canvas);
        }
    }

}
