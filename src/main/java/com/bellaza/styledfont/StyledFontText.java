/*
 * Lets a text view report a style key and receive typeface and spacing settings.
 */
package com.bellaza.styledfont;

import android.graphics.Typeface;

public interface StyledFontText {

    //获取样式
    String getStype();

    void setTypeface(Typeface typeface);

    void setLineSpacing(float add, float mult);

    void setLetterSpacing(float spacing);
}
