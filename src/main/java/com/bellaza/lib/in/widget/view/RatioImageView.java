/*
 * Sets the height from the width on each measure whenever the ratio is positive and the parent
 * gives the width a size. setRatio asks for a new layout only when the value changes.
 */
package com.bellaza.lib.in.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height is its width times the ratio (height / width). A ratio of 0 or less
 * measures like a plain ImageView.
 */
public class RatioImageView extends AppCompatImageView {

    /**
     * The default of 0 leaves measuring unchanged until setRatio is called.
     */
    private float mRatio = 0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        // Setting the same ratio again does not trigger a layout pass.
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    public float getRatio() {
        return mRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width carries no size to scale from, so that case falls back to normal
        // measuring.
        if (mRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates: a width of 300 with ratio 0.75 gives 225, and ratio 0.333 gives
            // 99.
            int height = (int) (width * mRatio);
            // Both specs are passed as EXACTLY, so the image's own size cannot change the measured
            // result.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
