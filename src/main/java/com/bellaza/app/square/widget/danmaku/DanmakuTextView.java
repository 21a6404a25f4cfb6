/*
 * Draws a single line of text as a bare label, sized to exactly the text's measured width and
 * bounds height. setText() stores the string and measures it with its own paint. onMeasure()
 * forces those sizes, and onDraw() paints the text on a vertically centred baseline instead of
 * using TextView's own drawing.
 */
package com.bellaza.app.square.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DanmakuTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    private String text;
    private float density;
    private int textWidth;
    private int textHeight;
    private Rect textBounds = new Rect();
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Number of dp that the baseline is raised in onDraw.
     */
    private int dpOffset = 1;

    public DanmakuTextView(Context context) {
        this(context, null);
    }

    public DanmakuTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setColor(Color.parseColor("#5F5F5F"));
        paint.setAntiAlias(true);
        // The size is 14 scaled by density, so it matches 14sp only when the font scale is 1.
        paint.setTextSize(14 * density);
        paint.setStyle(Paint.Style.FILL);
        fontMetrics = paint.getFontMetricsInt();
    }

    /**
     * This is a String overload, separate from TextView's setText(CharSequence); it must run
     * before the view is measured or drawn, because both use the stored text.
     */
    public void setText(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 2222, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 2222, new Class[]{String.class}, void.class);
        } else {
            text = s;
            measureText();
        }
    }

    private void measureText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2223, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2223, new Class[]{}, void.class);
        } else {
            // The width comes from measureText (the advance), but the height comes from the glyph
            // bounds, which can be smaller than the font's full line height.
            textWidth = (int) paint.measureText(text);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            textHeight = textBounds.height();
            // Needed so onMeasure runs again with the new text size.
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2224, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2224, new Class[]{int.class, int.class}, void.class);
        } else {
            // EXACTLY ignores the parent's limits, so the view is always the size of its text.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2225, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2225, new Class[]{Canvas.class}, void.class);
        } else {
            // Centres the font's top-to-bottom box in the view, then raises it by dpOffset dp;
            // density is cast before multiplying, so 2.75 gives 2. With top -40, bottom 10, height
            // 38 and density 3: (38-10-40)/2 = -6, plus 40 = 34, minus 3 = 31.
            int baseline = ((getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top) - (int) density * dpOffset;
            canvas.drawText(text, 0, baseline, paint);
        }
    }
}
