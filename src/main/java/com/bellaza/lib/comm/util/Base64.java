package com.bellaza.lib.comm.util;

/**
 * Base64 codec for this package. The flags are those of Base64Util (FLAG_DEFAULT, FLAG_NO_PADDING,
 * FLAG_NO_WRAP, FLAG_CRLF), which are the same bits android.util.Base64 takes.
 */
public class Base64 {

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
