/*
 * Single-method contract behind every loader FontHandler can choose.
 */
package com.bellaza.infashion.lib.font;

import android.graphics.Typeface;

public interface IFontLoader {
    Typeface load();
}
