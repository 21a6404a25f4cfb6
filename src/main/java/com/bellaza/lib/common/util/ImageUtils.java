/*
 * Turns image URLs into cache file names and extracts file suffixes from URLs. A name is a prefix,
 * the MD5 of the URL written in base 36, and .png.
 */
package com.bellaza.lib.common.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片工具类
 */
public class ImageUtils {
    /**
     * hash method name
     */
    private static final String HASH_ALGORITHM = "MD5";
    /**
     * radix
     */
    private static final int RADIX = 10 + 26;

    public static String getPasterMd5NameFromUrl(String url) {
        return getPasterMd5NameFromUrl(url, ".");
    }

    public static String getPasterMd5NameFromUrl(String url, String prefix) {
        if (TextUtils.isEmpty(url)) {

            // Null and empty URLs all map to the same name, .null.png, whatever prefix was passed.
            return ".null.png";
        }else {
            String targetSuffix = ".png";
            String result = prefix + md5(url) + targetSuffix;
            return result;
        }
    }

    public static String md5(String imageUri) {
        byte[] md5 = getMD5(imageUri.getBytes());
        // BigInteger reads the 16 digest bytes as a signed number, so abs drops the sign and the
        // base-36 text never starts with a minus.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(RADIX);
    }

    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
    public static String getFileSuffixFromUrl(String url) {
        String suffix = null;
        // Takes the text after the last dot of the part after the last slash: a/b/c.jpg gives jpg,
        // x/y.png?v=1 gives png?v=1, and pic.png (no slash) or a.b/c (no dot in the name) give
        // null.
        if (url != null && -1 != url.lastIndexOf(".")) {
            int pos = url.lastIndexOf("/");
            if (pos != -1) {
                String fileName = url.substring(pos + 1);
                pos = fileName.lastIndexOf(".");
                if (pos != -1) {
                    suffix = new String(fileName.substring(pos + 1));
                }
            }
        }
        return suffix;
    }
}
