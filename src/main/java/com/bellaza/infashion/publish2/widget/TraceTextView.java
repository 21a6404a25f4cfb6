/*
 * Shows a single line of text in an AppCompatEditText that cannot take focus, shows no cursor and
 * ignores long presses. Taps reach its own click listener only when the finger stayed near where
 * it went down. onTouchEvent records the press point and sets hasMove once the finger strays more
 * than mTapDistance in either axis, then leaves normal handling to the superclass. The listener
 * registered with super forwards a click to the one given through setOnClickListener only while
 * hasMove is false.
 */
package com.bellaza.infashion.publish2.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 轨迹编辑文字 single line, not focusable; a click is ignored if the touch moved
 */
public class TraceTextView extends AppCompatEditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float pressX;
    private float pressY;
    /**
     * Tap tolerance in the units of MotionEvent coordinates, that is pixels; set to 20 in the
     * constructor.
     */
    private int mTapDistance;
    private OnClickListener mOnClickListener;
    private boolean hasMove = false;
    
    public TraceTextView(Context context) {
        this(context, null);
    }
    
    public TraceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setFocusable(false);
        setCursorVisible(false);
        setLongClickable(false);
        mTapDistance = 20;
        // Registered through super because the override below only stores a listener; this inner
        // listener is the view's real click listener.
        super.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19920, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19920, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Runs after the gesture's ACTION_UP, so hasMove covers the whole press. A
                    // press down at (100, 50) that moves to (115, 72) gives dy 22 > 20, so the
                    // click is dropped.
                    if (mOnClickListener != null && !judgeMove()) {
                        mOnClickListener.onClick(TraceTextView.this);
                        resetMove();
                    }
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mOnClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19919, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19919, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    pressX = event.getX();
                    pressY = event.getY();
                    // Each new press starts as unmoved, so an earlier drag does not block the next
                    // tap.
                    resetMove();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - pressX) > mTapDistance 
                            || (Math.abs(event.getY() - pressY) > mTapDistance)) {
                        hasMove = true;
                    }
                    break;
            }
            // Always delegates, so the EditText's own handling, including click detection, still
            // runs.
            return super.onTouchEvent(event);
        }
    }

    private boolean judgeMove() {
        return hasMove;
    }

    private void resetMove() {
        hasMove = false;
    }
}
