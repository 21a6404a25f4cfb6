/*
 * Static helpers: a hex MD5 id built from the logged-in user's id plus the current time, a
 * pixel-to-normalized coordinate mapping, and a close that swallows IOException.
 */
package com.bellaza.infashion.inpet.util;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.prefs.LoginPrefs;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommenUtil {

    public static String generateUniqueId() {
        // The millisecond clock makes repeated calls for the same user differ, unless two calls
        // land in the same millisecond.
        String src = LoginPrefs.getInstance(ContextProvider.get()).getLoginData().id + System.currentTimeMillis();

        String retStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            final byte[] digest = md.digest();
            final StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with 0x100 forces three hex digits, and substring(1) drops the leading 1,
                // so each byte yields exactly two digits: 0x0A becomes "10a", then "0a".
                builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            retStr = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the exception is only printed and the method returns the
            // empty string.
            e.printStackTrace();
        }

        return retStr;
    }

    public static float[] normalizedPosition(float eventX, float eventY, int width, int height) {
        // Maps x into -1..1 and flips y so up is positive; x 50 of width 200 gives -0.5, and y 100
        // of height 400 gives 0.5.
        float nEventX = (eventX / width) * 2 - 1;
        float nEventY = 1 - (eventY / height) * 2;
        return new float[]{nEventX, nEventY};
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
