/*
 * Image view that can darken itself and draw a centred "+ n" label when it is given a positive
 * number; the image grid uses it for its last slot. setLeverNumber stores the number and picks the
 * tint. onTouchEvent darkens the view while it is pressed and restores the number-based tint on
 * release or cancel. onDraw paints the label over the image.
 */
package com.bellaza.app.square.widget.InGridImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GridImageView extends ImageView {

    /**
     * Values of zero or less mean no tint and no label.
     */
    private int leverNumber = 0;
    private Paint textPaint;

    /**
     * Tint applied while the number is positive.
     */
    private String dimColor = "#4d000000";

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        // The label paint is opaque white.
        textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        textPaint.setTextSize(100.0F);
    }

    public GridImageView(Context context, float textSize) {
        super(context);
        textPaint = new Paint();
        textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        textPaint.setTextSize(textSize);
    }

    public GridImageView(Context context) {
        // Uses the same 100 px default text size as the attribute constructor.
        this(context, 100.0F);
    }

    public void setLeverNumber(int leverNumber) {
        this.leverNumber = leverNumber;
        if (this.leverNumber > 0) {
            // Each call replaces the previous filter; the fully transparent colour removes the
            // darkening.
            setColorFilter(Color.parseColor(dimColor));
        } else {
            setColorFilter(Color.parseColor("#00000000"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing applies a darker tint than the number tint.
                setColorFilter(Color.parseColor("#55000000"));
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (leverNumber > 0) {
                    setColorFilter(Color.parseColor(dimColor));
                } else {
                    setColorFilter(Color.parseColor("#00000000"));
                }
                break;
        }
        // Returns the superclass result, so the view's normal click handling still runs.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leverNumber > 0) {
            Rect bounds = new Rect();
            String text = new StringBuilder().append("+ ").append(leverNumber).toString();
            textPaint.getTextBounds(text, 0, text.length(),
                    bounds);

            // Despite its name, x holds the text baseline: half the canvas height plus half the
            // text height centres the label vertically. For example, a canvas 300 high with text
            // bounds 70 high gives a baseline of 185.
            int x = canvas.getHeight() / 2;
            x += Math.abs(bounds.height()) / 2;

            // Centre alignment makes the x argument of drawText the label's horizontal middle.
            textPaint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(text, canvas.getWidth() / 2, x,
                    textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The image is cleared on detach; a reused slot gets its image back when the grid calls
        // onDisplayImage on its next layout.
        setImageDrawable(null);
    }

}
