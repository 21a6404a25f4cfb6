// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.widget.AspectFrameLayout): a frame layout
// that keeps its content at a given aspect ratio (REAL) or fills the space it gets (FULL).
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    public enum SHOW_MODE {
        REAL, FULL
    }

    private SHOW_MODE showMode = SHOW_MODE.REAL;
    private double aspectRatio = -1;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        if (mode != null && mode != showMode) {
            showMode = mode;
            requestLayout();
        }
    }

    public SHOW_MODE getShowMode() {
        return showMode;
    }

    /** width / height; a value of 0 or less lifts the constraint. */
    public void setAspectRatio(double ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showMode == SHOW_MODE.REAL && aspectRatio > 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            if (w > 0 && h > 0) {
                double viewRatio = (double) w / h;
                if (viewRatio > aspectRatio) {
                    w = (int) (h * aspectRatio);
                } else {
                    h = (int) (w / aspectRatio);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
