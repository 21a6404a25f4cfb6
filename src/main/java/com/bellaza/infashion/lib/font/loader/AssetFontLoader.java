/*
 * Builds a Typeface straight from the asset path given by the font name. It returns null when the
 * asset manager or name is missing, or when creation throws.
 */
package com.bellaza.infashion.lib.font.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.bellaza.infashion.lib.font.IFontLoader;

public class AssetFontLoader implements IFontLoader {

    private AssetManager mAm;
    private String mName;

    /**
     * The context parameter is accepted but not stored.
     */
    public AssetFontLoader(Context context, AssetManager am, String name) {
        mAm = am;
        mName = name;
    }

    @Override
    public Typeface load() {
        if (mAm == null || TextUtils.isEmpty(mName)) {
            return null;
        }
        Typeface font = null;
        try {
            font = Typeface.createFromAsset(mAm, mName);
        } catch (Exception e) {
            // use default font
        }
        return font;
    }
}
