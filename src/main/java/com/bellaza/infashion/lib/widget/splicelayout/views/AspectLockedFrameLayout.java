/*
 * Sizes itself from the available width and the stored width-to-height ratio, then shrinks the
 * width if the resulting height would not fit. Padding is kept outside the ratio, and children are
 * measured with exact specs for the inner size.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 锁定宽高比(宽/高)的FrameLayout：宽度取自父布局，高度随之而定；比例不大于0时按普通FrameLayout测量
 */
public class AspectLockedFrameLayout extends FrameLayout {

    /**
     * Width divided by height; the default 0 means unlocked.
     */
    private double mAspectRatio = 0.0;

    public AspectLockedFrameLayout(Context context) {
        super(context);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width gives no size to derive the height from.
        if (mAspectRatio <= 0.0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        // Rounded to nearest: width 1080 at ratio 1.5 gives height 720.
        int height = (int) (width / mAspectRatio + 0.5);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // With width 1080, ratio 1.5 and 600 px available, the height becomes 600 and the width
        // 900.
        if (heightMode != MeasureSpec.UNSPECIFIED && height > maxHeight && maxHeight > 0) {
            // Not enough room: keep the ratio inside the given height.
            height = maxHeight;
            width = (int) (height * mAspectRatio + 0.5);
        }
        // Padding is added back so the content area keeps the exact ratio.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width + horizontalPadding, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height + verticalPadding, MeasureSpec.EXACTLY));
    }
}
