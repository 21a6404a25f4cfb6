/*
 * Sets every instance, whatever constructor is used, to the Lobster font loaded through Typefaces;
 * it draws no stroke itself.
 */
package com.bellaza.livecam.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellaza.livecam.utils.Typefaces;

public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
        applyFont();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() { //修改字体
        // The path is relative to the app's assets, and the font is fetched each time a view is
        // constructed.
        Typeface typefaceRegular = Typefaces.get(this.getContext(), "fonts/Lobster_1.4.otf");
        setTypeface(typefaceRegular);
    }
}
