/*
 * Keeps named text styles, each a RuntimeConfig pairing a Typeface from FontLoader.load with
 * line-spacing extra, line-spacing multiplier and letter spacing. addStype builds and stores one,
 * getStype and removeStype look it up by name, and FontApply reads the fields when styling views.
 * The map belongs to each instance; InFontsStyles supplies the shared one.
 */
package com.bellaza.styledfont;

import android.content.Context;
import android.graphics.Typeface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FontsStyles {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The field defaults, 0 extra, 1 multiplier and 0 letter spacing, leave a TextView's spacing
     * unchanged when applied.
     */
    static class RuntimeConfig {
        String name;
        Typeface typeface;
        float lineSpacingExtra = 0.0f;
        float lineSpacingMultiplier = 1.0f;
        float letterSpacing = 0.0f;

        RuntimeConfig() {
        }
    }

    Map<String, RuntimeConfig> styles = new HashMap<>();

    FontsStyles() {
    }

    /**
     * When the font cannot load, this returns null and registers nothing. A repeated name replaces
     * the earlier style.
     */
    public RuntimeConfig addStype(Context context, String name, String fontName, float lineSpacingExtra, float lineSpacingMultiplier, float letterSpacing) {
        if (PatchProxy.isSupport(new Object[]{context, name, fontName, new Float(lineSpacingExtra), new Float(lineSpacingMultiplier), new Float(letterSpacing)}, this, changeQuickRedirect, false, 25632, new Class[]{Context.class, String.class, String.class, Float.TYPE, Float.TYPE, Float.TYPE}, RuntimeConfig.class)) {
            return (RuntimeConfig) PatchProxy.accessDispatch(new Object[]{context, name, fontName, new Float(lineSpacingExtra), new Float(lineSpacingMultiplier), new Float(letterSpacing)}, this, changeQuickRedirect, false, 25632, new Class[]{Context.class, String.class, String.class, Float.TYPE, Float.TYPE, Float.TYPE}, RuntimeConfig.class);
        }
        // fontName picks the file <filesDir>/fonts/<fontName>.ttf; style name and font name are
        // independent, so several styles may share one font.
        Typeface typeface = FontLoader.load(context, fontName);
        if (typeface == null) {
            return null;
        }
        RuntimeConfig runtimeConfig = new RuntimeConfig();
        runtimeConfig.name = name;
        runtimeConfig.typeface = typeface;
        runtimeConfig.lineSpacingExtra = lineSpacingExtra;
        runtimeConfig.lineSpacingMultiplier = lineSpacingMultiplier;
        runtimeConfig.letterSpacing = letterSpacing;
        this.styles.put(name, runtimeConfig);
        return runtimeConfig;
    }

    public RuntimeConfig removeStype(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 25633, new Class[]{String.class}, RuntimeConfig.class)) {
            return (RuntimeConfig) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 25633, new Class[]{String.class}, RuntimeConfig.class);
        }
        // Returns the removed config, or null when the name was absent; shortcut fields kept by a
        // subclass are not cleared.
        return this.styles.remove(name);
    }

    public RuntimeConfig getStype(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 25634, new Class[]{String.class}, RuntimeConfig.class)) {
            return (RuntimeConfig) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 25634, new Class[]{String.class}, RuntimeConfig.class);
        }
        // Null means the name was never added, was removed, or its font failed to load.
        return this.styles.get(name);
    }
}
