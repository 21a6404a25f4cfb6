/*
 * The constructor swaps a plain colour background inflated from attributes for a GradientDrawable
 * of the same colour. onSizeChanged then sets that drawable's corner radius to half the new height
 * each time the size changes. A background that is already a GradientDrawable is mutated and
 * rounded the same way, while other background types are left unchanged.
 */
package com.bellaza.lib.in.widget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView drawn on a capsule: the colour of its background is kept, and the corners are rounded by
 * half the height.
 */
public class RoundDrawableTextView extends AppCompatTextView {

    /**
     * Used only when the inflated background was a ColorDrawable.
     */
    private final GradientDrawable roundBackground = new GradientDrawable();

    public RoundDrawableTextView(Context context) {
        this(context, null);
    }

    public RoundDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable background = getBackground();
        // Image or state-list backgrounds are neither replaced nor rounded, because onSizeChanged
        // only acts on GradientDrawable.
        if (background instanceof ColorDrawable) {
            roundBackground.setColor(((ColorDrawable) background).getColor());
            setBackgroundDrawable(roundBackground);
        } else if (background instanceof GradientDrawable) {
            // mutate() gives this view its own drawable state, so setting the corner radius does
            // not change other views that share the same resource.
            setBackgroundDrawable(background.mutate());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(h / 2f);
        }
    }
}
