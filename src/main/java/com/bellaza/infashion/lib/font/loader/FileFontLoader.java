/*
 * Its load returns null on every call, so it never provides a Typeface.
 */
package com.bellaza.infashion.lib.font.loader;

import android.graphics.Typeface;

import com.bellaza.infashion.lib.font.IFontLoader;

public class FileFontLoader implements IFontLoader {

    @Override
    public Typeface load() {
        return null;
    }

}
