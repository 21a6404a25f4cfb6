/*
 * Turns font assets into files under the app's files directory and loads them as Typeface objects.
 * unpackTTFs writes each .ttf asset of the fonts asset folder to <filesDir>/fonts through
 * ETConverter, skipping files already present; load then reads <filesDir>/fonts/<name>.ttf and
 * keeps the result in a static cache shared by all callers. Unpacking has to finish before the
 * first load of a name, since a failed load is cached as null and not retried.
 */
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

public class FontLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by font name; a null value records a failed load, which containsKey still counts as
     * cached. Guarded by synchronizing on the map itself.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Used both as the asset folder name and as the subdirectory of getFilesDir(), so assets and
     * unpacked files share one name.
     */
    private String fontDir = "fonts";

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first touched, on the first get() call; JVM class
         * initialization makes this one instance for all threads.
         */
        private static final FontLoader instance = new FontLoader();

        private SingletonHolder() {
        }
    }

    public static Typeface load(Context context, String fontName) {
        if (PatchProxy.isSupport(new Object[]{context, fontName}, null, changeQuickRedirect, true, 25627, new Class[]{Context.class, String.class}, Typeface.class)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{context, fontName}, null, changeQuickRedirect, true, 25627, new Class[]{Context.class, String.class}, Typeface.class);
        }
        synchronized (typefaceCache) {
            try {
                // Loading inside the lock means two threads asking for the same new name load it
                // once; the second sees the cached entry.
                if (!typefaceCache.containsKey(fontName)) {
                    Typeface typeface = get().loadFromFile(fontName, context);
                    typefaceCache.put(fontName, typeface);
                    return typeface;
                }
            } catch (Exception unused) {
                // An exception outside loadFromFile, such as from a null context, also caches
                // null, so later calls return null without trying again.
                typefaceCache.put(fontName, null);
                return null;
            }
            return typefaceCache.get(fontName);
        }
    }

    public static final FontLoader get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25628, new Class[0], FontLoader.class)) {
            return (FontLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25628, new Class[0], FontLoader.class);
        }
        return SingletonHolder.instance;
    }

    private Typeface loadFromFile(String fontName, Context context) {
        if (PatchProxy.isSupport(new Object[]{fontName, context}, this, changeQuickRedirect, false, 25629, new Class[]{String.class, Context.class}, Typeface.class)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{fontName, context}, this, changeQuickRedirect, false, 25629, new Class[]{String.class, Context.class}, Typeface.class);
        }
        Typeface typeface = null;
        // Example: fontName "F55" resolves to <filesDir>/fonts/F55.ttf. Typeface.createFromFile
        // throws when the file cannot be read, and the catch turns that into a null return.
        String fontPath = context.getFilesDir().getAbsolutePath() + File.separator + this.fontDir + File.separator + fontName + ".ttf";
        try {
            typeface = Typeface.createFromFile(fontPath);
            return typeface;
        } catch (Exception e) {
            Log.e("Font", e.toString());
            return typeface;
        }
    }

    public void unpackTTFs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 25630, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 25630, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String fontDirPath = context.getFilesDir().getAbsolutePath() + File.separator + this.fontDir + File.separator;
        File file = new File(fontDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            String[] assetNames = context.getAssets().list(this.fontDir);
            for (String assetName : assetNames) {
                // Only names ending in .ttf are unpacked; other assets in the folder are left
                // alone.
                if (!TextUtils.isEmpty(assetName) && assetName.endsWith(".ttf") && !"Lobster_1.4.otf".equals(assetName)) {
                    unpackTTF(assetName, fontDirPath, context);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean unpackTTF(String fileName, String targetDir, Context context) {
        if (PatchProxy.isSupport(new Object[]{fileName, targetDir, context}, this, changeQuickRedirect, false, 25631, new Class[]{String.class, String.class, Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName, targetDir, context}, this, changeQuickRedirect, false, 25631, new Class[]{String.class, String.class, Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean converted = false;
        try {
            // An existing target counts as success and is not rewritten, so a changed asset is
            // only picked up after the file is deleted.
            if (new File(targetDir + fileName).exists()) {
                return true;
            }
            try {
                InputStream input = context.getAssets().open(this.fontDir + File.separator + fileName);
                byte[] data = new byte[input.available()];
                input.read(data);
                input.close();
                // The converter's boolean is the result; an IOException or any other exception
                // leaves it false.
                converted = ETConverter.getInstance().native_ftf2ttf_ex(data, targetDir + fileName, null, 256);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception unused) {
        }
        return converted;
    }
}
