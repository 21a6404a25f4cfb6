/*
 * Draws the 27 index symbols evenly down the view's height and maps a touch's y position onto the
 * same slots, so the drawn letter and the reported letter line up. mSelectIndex holds the letter
 * under the finger, which is drawn in the lighter grey. It is reset to -1 when the touch ends or
 * is cancelled.
 */
package com.bellaza.infashion.publish.component.tag.brand.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the brand list: the letters A to Z and "#" stacked from top to bottom.
 * Touching or sliding over a letter reports it; lifting the finger reports the end of the touch.
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String str);

        void onTouchAssortUP();
    }

    private static final String[] ASSORT = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint();
    private int mSelectIndex = -1;
    private OnTouchAssortListener mListener;

    public AssortView(Context context) {
        super(context);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each symbol gets one slot of height/27; for example a 540px view gives 20px slots and
        // 14px text.
        float interval = height / (float) ASSORT.length;
        mPaint.setAntiAlias(true);
        // The floor of 1 keeps the text size positive while the view has no height yet.
        mPaint.setTextSize(Math.max(1f, interval * 0.7f));
        for (int i = 0; i < ASSORT.length; i++) {
            mPaint.setColor(i == mSelectIndex ? Color.GRAY : Color.DKGRAY);
            float x = width / 2f - mPaint.measureText(ASSORT[i]) / 2f;
            // y is the text baseline at the bottom of slot i, so each glyph sits inside its own
            // slot.
            float y = interval * (i + 1);
            canvas.drawText(ASSORT[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // Uses the same slots as onDraw; for example y 250 in a 540px view gives 250 / 540 * 27 =
        // 12.5, truncated to 12, which is "M". With no height yet, -1 marks that no slot applies.
        int index = height > 0 ? (int) (event.getY() / height * ASSORT.length) : -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Out-of-range slots, such as a slide below the view, are ignored. The listener
                // fires only when the slot changes, so sliding within one letter reports it once.
                if (index >= 0 && index < ASSORT.length && index != mSelectIndex) {
                    mSelectIndex = index;
                    if (mListener != null) {
                        mListener.onTouchAssortListener(ASSORT[index]);
                    }
                    invalidate();
                }
                // Every event returns true so the view keeps receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelectIndex = -1;
                if (mListener != null) {
                    mListener.onTouchAssortUP();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
