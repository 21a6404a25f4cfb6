/*
 * A plain TextView that reports the style key "bigTitle". Its typeface and spacing setters come
 * straight from TextView, which already has methods matching StyledFontText.
 */
package com.bellaza.styledfont.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellaza.styledfont.StyledFontText;
import com.meituan.robust.ChangeQuickRedirect;

public class BigTitleTextView extends TextView implements StyledFontText {

    public static ChangeQuickRedirect changeQuickRedirect;


    public BigTitleTextView(Context context) {
        super(context);
    }

    public BigTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView's four-argument constructor exists only from API level 21.
     */
    public BigTitleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fixed key, the same one BigTitleTextViewV7 returns.
     */
    @Override
    public String getStype() {
        return "bigTitle";
    }
}
