// Stand-in for the Tencent AV SDK (com.tencent.av.opengl.ui.GLView): an element drawn inside the AV root view.
package com.tencent.av.opengl.ui;

import android.view.MotionEvent;

public class GLView {
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }

    private OnTouchListener onTouchListener;
    private int visibility = VISIBLE;
    private int backgroundColor;

    public void setOnTouchListener(OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    /** Passes the event to the touch listener; true if it was consumed. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return onTouchListener != null && onTouchListener.onTouch(this, event);
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
