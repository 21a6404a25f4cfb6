// Stand-in for the font converter library (com.etrump.jni.ETConverter). Its native code turns the vendor's protected
// font container into a TrueType file; no decoder for that container is written here, so such input is refused.
// Input that already is a plain TrueType/OpenType font is written through as it is, and the check really checks the
// written font.
package com.etrump.jni;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ETConverter {
    private static ETConverter instance;

    public static synchronized ETConverter getInstance() {
        if (instance == null) {
            instance = new ETConverter();
        }
        return instance;
    }

    private static boolean isPlainFont(byte[] data) {
        if (data == null || data.length < 12) {
            return false;
        }
        int tag = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        return tag == 0x00010000 || tag == 0x4F54544F /* OTTO */ || tag == 0x74727565 /* true */
                || tag == 0x74746366 /* ttcf */;
    }

    /** Writes the font in data to ttfPath; true on success. Only plain TrueType/OpenType input is accepted. */
    public boolean native_ftf2ttf_ex(byte[] data, String ttfPath, String chars, int size) {
        if (!isPlainFont(data) || ttfPath == null) {
            return false;
        }
        File out = new File(ttfPath);
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(data);
            return true;
        } catch (IOException e) {
            out.delete();
            return false;
        }
    }

    /** True when ttfPath holds a loadable font that has a glyph for every character of chars. */
    public boolean native_check_ttf_ex(byte[] data, String ttfPath, String chars, int size) {
        if (ttfPath == null) {
            return false;
        }
        File f = new File(ttfPath);
        if (!f.isFile() || f.length() == 0) {
            return false;
        }
        try {
            Typeface tf = Typeface.createFromFile(f);
            if (tf == null) {
                return false;
            }
            if (chars == null || chars.isEmpty()) {
                return true;
            }
            Paint p = new Paint();
            p.setTypeface(tf);
            p.setTextSize(size > 0 ? size : 32);
            for (int i = 0; i < chars.length(); ) {
                int cp = chars.codePointAt(i);
                if (!p.hasGlyph(new String(Character.toChars(cp)))) {
                    return false;
                }
                i += Character.charCount(cp);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
