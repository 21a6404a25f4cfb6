/*
 * ImageSpan that centers its drawable on the middle of the text's ascent-to-descent box, both when
 * measuring the line and when drawing.
 */
package com.bellaza.infashion.lib.util.in;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的图片span
 */
public class CustomImageSpan extends ImageSpan {

    public CustomImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int center = pfm.ascent + fontHeight / 2;
            // Grows the line metrics to fit the drawable around the text's center; e.g. ascent
            // -40, descent 10 and a 60-pixel drawable give center -15, ascent -45 and descent 15.
            fm.ascent = Math.min(pfm.ascent, center - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, center + drHeight / 2);
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Places the drawable's top so its middle sits at the text's center; with the numbers
        // above, the top lands 45 pixels above the baseline.
        int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
