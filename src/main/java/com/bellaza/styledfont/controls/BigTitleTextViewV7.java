/*
 * AppCompatTextView variant of the "bigTitle" style view, with the same fixed key as
 * BigTitleTextView. StyledFontText's setters are met by the inherited text view methods.
 */
package com.bellaza.styledfont.controls;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bellaza.styledfont.StyledFontText;
import com.meituan.robust.ChangeQuickRedirect;

public class BigTitleTextViewV7 extends AppCompatTextView implements StyledFontText {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BigTitleTextViewV7(Context context) {
        super(context);
    }

    public BigTitleTextViewV7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No four-argument constructor is offered, as AppCompatTextView has none.
     */
    public BigTitleTextViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getStype() {
        return "bigTitle";
    }
}
