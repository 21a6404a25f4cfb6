/*
 * A FrameLayout with no added behavior; the one- and two-argument constructors chain to the
 * three-argument one, passing null attributes and style 0.
 */
package com.bellaza.infashion.lib.widget.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InCardItemView extends FrameLayout {

    public InCardItemView(Context context) {
        this(context, null);
    }

    public InCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public InCardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
