/*
 * Measures and renders text for a paint. The two measure methods copy the given SerializablePaint
 * into a fresh Paint, apply its actual text size, and return the tight bounds of a string or of
 * one char. genTextBmp draws wrapped, centred text into a new bitmap of fixed size, and
 * getDistance gives the span between a touch event's first two pointers. Only genTextBmp is an
 * instance method, and none of the methods keeps state.
 */
package com.bellaza.infashion.publish2.component.holder.trace.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.bellaza.infashion.publish2.component.holder.trace.pojo.SerializablePaint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Util about sticker paint
 */

public class PaintUtil {
    /**
     * The redirect is checked at the start of each method; when it handles a call,
     * PatchProxy.accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Rect measureText(SerializablePaint paint, String text) {
        if (PatchProxy.isSupport(new Object[]{paint, text}, null, PaintUtil.changeQuickRedirect, true, 19689, new Class[]{SerializablePaint.class, String.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{paint, text}, null, PaintUtil.changeQuickRedirect, true, 19689, new Class[]{SerializablePaint.class, String.class}, Rect.class);
        }
        Rect bound = new Rect();
        // Working on a copy leaves the caller's paint text size unchanged. The returned Rect is
        // relative to the baseline origin, so its top is usually negative.
        Paint p = new Paint(paint);
        p.setTextSize(paint.getActualTextSize());
        p.getTextBounds(text, 0, text.length(), bound);
        return bound;
    }

    public static Rect measureChar(SerializablePaint paint, char achar) {
        if (PatchProxy.isSupport(new Object[]{paint, new Character(achar)}, null, PaintUtil.changeQuickRedirect, true, 19690, new Class[]{SerializablePaint.class, Character.TYPE}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{paint, new Character(achar)}, null, PaintUtil.changeQuickRedirect, true, 19690, new Class[]{SerializablePaint.class, Character.TYPE}, Rect.class);
        }
        // The single char is wrapped in an array because getTextBounds takes either a char[] range
        // or a String range.
        char[] achars = new char[1];
        achars[0] = achar;
        Rect bound = new Rect();
        Paint p = new Paint(paint);
        p.setTextSize(paint.getActualTextSize());
        p.getTextBounds(achars, 0, achars.length, bound);
        return bound;
    }

    public Bitmap genTextBmp(String text, SerializablePaint paint, int maxHeight, int maxWidth) {
        if (PatchProxy.isSupport(new Object[]{text, paint, new Integer(maxHeight), new Integer(maxWidth)}, this, changeQuickRedirect, false, 19691, new Class[]{String.class, SerializablePaint.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{text, paint, new Integer(maxHeight), new Integer(maxWidth)}, this, changeQuickRedirect, false, 19691, new Class[]{String.class, SerializablePaint.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        // The bitmap is exactly maxWidth by maxHeight, so any text laid out past maxHeight is cut
        // off. ARGB_4444 uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // The size here comes from getTextSize, not from getActualTextSize as in the measure
        // methods, and only size, typeface and colour are copied from the paint.
        textPaint.setTextSize(paint.getTextSize());
        textPaint.setTypeface(paint.getTypeface());
        textPaint.setColor(paint.getColor());
        // Lines wrap at the bitmap width and each line is centred. A spacing multiplier of 1 with
        // 0 extra keeps the default line height, and includepad false leaves out font padding.
        StaticLayout layout = new StaticLayout(text, textPaint, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        layout.draw(canvas);
        return bitmap;
    }

    public static float getDistance(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 19692, new Class[]{MotionEvent.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 19692, new Class[]{MotionEvent.class}, Float.TYPE)).floatValue();
        }
        // The event must hold at least two pointers; for pointers at (0,0) and (3,4) the result is
        // 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }
}
