package com.bellaza.styledfont;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.etrump.jni.ETConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds Typefaces from .ttf files under filesDir/fonts and fills that directory from the bundled
 * assets.
 */
public class FontLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers and keyed by font name. A failed load is stored as null, so that name
     * is not loaded again while the process lives.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();
    private String fontDir = "fonts";

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final FontLoader instance = new FontLoader();

        private SingletonHolder() {
        }
    }

    public static Typeface load(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, 25627, new Class[]{Context.class, String.class}, Typeface.class)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, 25627, new Class[]{Context.class, String.class}, Typeface.class);
        }
        // Locking makes the check and the put one step, so a font is read from disk at most once.
        // Loads of other fonts wait meanwhile.
        synchronized (typefaceCache) {
            try {
                if (!typefaceCache.containsKey(str)) {
                    Typeface loadFromFile = get().loadFromFile(str, context);
                    typefaceCache.put(str, loadFromFile);
                    return loadFromFile;
                }
            } catch (Exception unused) {
                typefaceCache.put(str, null);
                return null;
            }
            return typefaceCache.get(str);
        }
    }

    public static final FontLoader get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25628, new Class[0], FontLoader.class)) {
            return (FontLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25628, new Class[0], FontLoader.class);
        }
        return SingletonHolder.instance;
    }

    private Typeface loadFromFile(String str, Context context) {
        if (PatchProxy.isSupport(new Object[]{str, context}, this, changeQuickRedirect, false, 25629, new Class[]{String.class, Context.class}, Typeface.class)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{str, context}, this, changeQuickRedirect, false, 25629, new Class[]{String.class, Context.class}, Typeface.class);
        }
        Typeface typeface = null;
        // Example: name "F" resolves to filesDir/fonts/F.ttf, the path unpackTTF writes for asset
        // F.ttf.
        String str2 = context.getFilesDir().getAbsolutePath() + File.separator + this.fontDir + File.separator + str + ".ttf";
        try {
            // A missing or unreadable file throws here. The error is logged and null returned.
            typeface = Typeface.createFromFile(str2);
            return typeface;
        } catch (Exception e) {
            Log.e("Font", e.toString());
            return typeface;
        }
    }

    /**
     * Does file I/O and native conversion for every bundled font. InFontsStyles calls it on its
     * own thread, not the main thread.
     */
    public void unpackTTFs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 25630, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 25630, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String str = context.getFilesDir().getAbsolutePath() + File.separator + this.fontDir + File.separator;
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            String[] list = context.getAssets().list(this.fontDir);
            for (String str2 : list) {
                if (!TextUtils.isEmpty(str2) && str2.endsWith(".ttf") && !"Lobster_1.4.otf".equals(str2)) {
                    unpackTTF(str2, str, context);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean unpackTTF(String str, String str2, Context context) {
        if (PatchProxy.isSupport(new Object[]{str, str2, context}, this, changeQuickRedirect, false, 25631, new Class[]{String.class, String.class, Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2, context}, this, changeQuickRedirect, false, 25631, new Class[]{String.class, String.class, Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        try {
            // An existing target file counts as done, so each font is converted only on the first
            // run.
            if (new File(str2 + str).exists()) {
                return true;
            }
            try {
                InputStream open = context.getAssets().open(this.fontDir + File.separator + str);
                byte[] bArr = new byte[open.available()];
                open.read(bArr);
                open.close();
                // Writes the converted font to the target path. Its result is what this method
                // returns.
                z = ETConverter.getInstance().native_ftf2ttf_ex(bArr, str2 + str, null, 256);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception unused) {
        }
        // Returns false on any read or conversion failure. unpackTTFs does not look at the result.
        return z;
    }
}
