/*
 * Chooses a loader by font name and forwards load() to it: the DEFAULT name gets a plain asset
 * loader and the FULLTYPE name gets the converting loader. Any other name leaves no loader, so
 * load() returns null.
 */
package com.bellaza.infashion.lib.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.bellaza.infashion.lib.font.loader.AssetFontLoader;
import com.bellaza.infashion.lib.font.loader.AssetFontTransLoader;

final public class FontHandler implements IFontLoader {

    private IFontLoader mLoader;
    
    public FontHandler(Context context, AssetManager am, String name) {
        if (FontType.DEFAULT.name.equals(name)) {
            mLoader = new AssetFontLoader(context, am, name);
        } else if (FontType.FULLTYPE.name.equals(name)) {
            mLoader = new AssetFontTransLoader(context,am, name);
        }
    }
    
    @Override
    public Typeface load() {
        return mLoader != null ? mLoader.load() : null;
    }

}
