/*
 * Measures a FrameLayout through one reused AspectRatioMeasure.Spec. onMeasure copies the incoming
 * width and height specs into it and lets AspectRatioMeasure.updateMeasureSpec rewrite them in
 * place from the stored ratio, the layout params and the padding totals. FrameLayout then measures
 * with whatever specs come back.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellaza.lib.in.delegate.util.AspectRatioMeasure;

/**
 * FrameLayout whose unsized side (wrap_content or 0) follows the aspect ratio width / height. A
 * ratio of 0 or less measures like a plain FrameLayout.
 */
public class AspectRatioViewGroup extends FrameLayout {

    private float mAspectRatio = 0f;
    /**
     * Reused on every measure pass so onMeasure allocates nothing; both fields are overwritten at
     * the start of each pass.
     */
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();

    public AspectRatioViewGroup(Context context) {
        super(context);
    }

    public AspectRatioViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        // An equal value returns early, so no needless layout pass is requested.
        if (aspectRatio == mAspectRatio) {
            return;
        }
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;
        AspectRatioMeasure.updateMeasureSpec(mMeasureSpec, mAspectRatio, getLayoutParams(),
                getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }
}
