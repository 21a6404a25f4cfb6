/*
 * Caches typefaces by font name in a static map shared by the single instance. getFont turns a
 * FontType into its name and returns the cached entry if present. Otherwise it builds a
 * FontHandler for that name and stores the result. Only non-null results are stored, so a font
 * that failed to load is tried again on the next request.
 */
package com.bellaza.infashion.lib.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final public class FontManager {
    private static final Map<String, Typeface> FONT_CACHE = new HashMap<String, Typeface>();
    private static FontManager sInstance;
    private AssetManager mAssetManager = null;
    private Context mContext;

    private FontManager(Context context) {
        mContext = context.getApplicationContext();
        mAssetManager = context.getAssets();
    }

    /**
     * Only the first call's context is used and later contexts are ignored; the application
     * context is kept rather than the one passed in.
     */
    public static final FontManager instance(Context context) {
        if (sInstance == null) {
            synchronized (FontManager.class) {
                if (sInstance == null) {
                    sInstance = new FontManager(context);
                }
            }
        }
        return sInstance;
    }

    public Typeface getFont(FontType fontType) {
        if (fontType == null) {
            return null;
        }
        String name = fontType.name;
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return FONT_CACHE.containsKey(name) ? FONT_CACHE.get(name) : insert(name);
    }

    private Typeface insert(String name) {
        return lookupFontFile(name) ? insert(name, loadTypeFace(name)) : null;
    }

    private Typeface insert(String name, Typeface typeface) {
        if (typeface != null) {
            FONT_CACHE.put(name, typeface);
        }
        return typeface;
    }

    private boolean lookupFontFile(String name) {
        return true;
    }

    private Typeface loadTypeFace(String name) {
        return !lookupFontFile(name) ? null : new FontHandler(mContext, mAssetManager, name).load();
    }

}
