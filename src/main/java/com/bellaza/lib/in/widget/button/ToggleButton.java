/*
 * Draws an on/off switch and keeps its state in one boolean. The view registers itself as its own
 * click listener, so each tap goes through onClick, which flips the state by way of setOn and only
 * then calls the listener. setOn repaints only when the value actually changes. onMeasure asks for
 * 50×30 dp plus padding, and onDraw reads isOn to choose the track colour and the side the thumb
 * sits on.
 */
package com.bellaza.lib.in.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A switch drawn as a rounded track with a round thumb. A click flips it and tells the listener;
 * setOn changes it quietly.
 */
public class ToggleButton extends View implements View.OnClickListener {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    /**
     * Track colours for the two states, written as ARGB with an alpha of FF, so fully opaque.
     */
    private static final int COLOR_ON = 0xFFFF4338;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    /**
     * The Paint and RectF are reused by every onDraw call rather than being created per frame; the
     * paint colour is set again before each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOn;
    private OnSwitchStateChangeListener listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The toggle depends on this registration, so calling setOnClickListener from outside
        // would replace it and taps would no longer flip the switch.
        setOnClickListener(this);
    }

    public void setOn(boolean on) {
        // Passing the current value does nothing, so no redraw is requested.
        if (isOn != on) {
            isOn = on;
            invalidate();
        }
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The flip happens before the listener is called, so calling isOn() inside the callback
        // already returns the new state.
        setOn(!isOn);
        if (listener != null) {
            listener.onSwitchStateChange(isOn);
        }
    }

    private int dp(float value) {
        // The cast truncates: dp(50) at a density of 1.5 gives 75, and at 1.33 gives 66.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this wish under AT_MOST up to the limit, and an EXACTLY spec overrides
        // it.
        int width = resolveSize(dp(50) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(30) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // When padding leaves no room, nothing is drawn.
        if (right <= left || height <= 0) {
            return;
        }
        float radius = height / 2f;
        rect.set(left, top, right, bottom);
        paint.setColor(isOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The gap around the thumb is at least 1 px, for example a height of 45 gives an inset of
        // 3 and a thumb radius of 19.5.
        float inset = Math.max(1f, height / 15f);
        float thumbRadius = radius - inset;
        // The thumb centre sits one track radius in from the chosen end, so it shares a centre
        // with that rounded end.
        float cx = isOn ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
