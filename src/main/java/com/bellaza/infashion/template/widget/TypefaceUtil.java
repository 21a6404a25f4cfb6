package com.bellaza.infashion.template.widget;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the template fonts from their files once and hands out the same Typeface afterwards.
 * A missing or unreadable file gives the default typeface.
 */
public class TypefaceUtil {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    public static Typeface getTypeface(String path) {
        if (TextUtils.isEmpty(path)) {
            return Typeface.DEFAULT;
        }
        synchronized (sCache) {
            Typeface typeface = sCache.get(path);
            if (typeface == null) {
                try {
                    if (new File(path).exists()) {
                        typeface = Typeface.createFromFile(path);
                    }
                } catch (RuntimeException e) {
                    typeface = null;
                }
                if (typeface == null) {
                    return Typeface.DEFAULT;
                }
                sCache.put(path, typeface);
            }
            return typeface;
        }
    }
}
