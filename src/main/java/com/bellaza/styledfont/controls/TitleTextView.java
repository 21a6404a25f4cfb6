/*
 * Text view that reports the fixed style name "title" through StyledFontText, so font code can
 * pick the matching font; every constructor passes straight to TextView.
 */
package com.bellaza.styledfont.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellaza.styledfont.StyledFontText;

/**
 * Platform TextView reporting the "title" style. The interface setters are inherited from
 * TextView.
 */
public class TitleTextView extends TextView implements StyledFontText {

    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public String getStype() {
        // The same constant for every instance, whatever the attributes.
        return "title";
    }
}
