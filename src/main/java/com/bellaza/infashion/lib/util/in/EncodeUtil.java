/*
 * Computes MD5 digests of strings as hex text.
 */
package com.bellaza.infashion.lib.util.in;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要
 */
public class EncodeUtil {

    /**
     * UTF-8字节的MD5，32位小写十六进制；null按空串算
     */
    public static String md5(String in) {
        if (in == null) {
            in = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(in.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // High nibble first; Character.forDigit gives lowercase letters, so each byte
                // becomes two lowercase hex digits.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the result is the decimal String.hashCode instead, a different format
            // and length.
            return String.valueOf(in.hashCode());
        }
    }
}
