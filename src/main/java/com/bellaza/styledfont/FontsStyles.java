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
     * The defaults leave text unchanged: no extra line spacing, multiplier 1, no letter spacing.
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
     * f, f2 and f3 become lineSpacingExtra, lineSpacingMultiplier and letterSpacing. When the font
     * cannot load, this returns null and registers nothing. A repeated name replaces the earlier
     * style.
     */
    public RuntimeConfig addStype(Context context, String str, String str2, float f, float f2, float f3) {
        if (PatchProxy.isSupport(new Object[]{context, str, str2, new Float(f), new Float(f2), new Float(f3)}, this, changeQuickRedirect, false, 25632, new Class[]{Context.class, String.class, String.class, Float.TYPE, Float.TYPE, Float.TYPE}, RuntimeConfig.class)) {
            return (RuntimeConfig) PatchProxy.accessDispatch(new Object[]{context, str, str2, new Float(f), new Float(f2), new Float(f3)}, this, changeQuickRedirect, false, 25632, new Class[]{Context.class, String.class, String.class, Float.TYPE, Float.TYPE, Float.TYPE}, RuntimeConfig.class);
        }
        Typeface typeface = FontLoader.load(context, str2);
        if (typeface == null) {
            return null;
        }
        RuntimeConfig runtimeConfig = new RuntimeConfig();
        runtimeConfig.name = str;
        runtimeConfig.typeface = typeface;
        runtimeConfig.lineSpacingExtra = f;
        runtimeConfig.lineSpacingMultiplier = f2;
        runtimeConfig.letterSpacing = f3;
        this.styles.put(str, runtimeConfig);
        return runtimeConfig;
    }

    public RuntimeConfig removeStype(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 25633, new Class[]{String.class}, RuntimeConfig.class)) {
            return (RuntimeConfig) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 25633, new Class[]{String.class}, RuntimeConfig.class);
        }
        return this.styles.remove(str);
    }

    public RuntimeConfig getStype(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 25634, new Class[]{String.class}, RuntimeConfig.class)) {
            return (RuntimeConfig) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 25634, new Class[]{String.class}, RuntimeConfig.class);
        }
        return this.styles.get(str);
    }
}
