/*
 * AppCompatTextView that reports the style key "title", distinct from the "bigTitle" views. The
 * typeface and spacing setters StyledFontText asks for are inherited unchanged.
 */
package com.bellaza.styledfont.controls;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bellaza.styledfont.StyledFontText;
import com.meituan.robust.ChangeQuickRedirect;

public class TitleTextViewV7 extends AppCompatTextView implements StyledFontText {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TitleTextViewV7(Context context) {
        super(context);
    }

    public TitleTextViewV7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The key is a fixed literal, so every instance reports the same style.
     */
    @Override
    public String getStype() {
        return "title";
    }

}
