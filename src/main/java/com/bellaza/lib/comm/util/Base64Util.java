/*
 * Converts between raw data and Base64 text by handing the work to the Base64 class of this
 * package: the byte-array methods pass straight through to its encode and decode, and the string
 * methods add UTF-8 conversion on both sides. The one-argument overloads forward to the
 * two-argument ones with flag value 2, the same bit as FLAG_NO_WRAP. Each method first asks
 * PatchProxy whether the shared changeQuickRedirect field supports a redirect for that call and,
 * if so, returns the dispatched result instead of running its own body.
 */
package com.bellaza.lib.comm.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    /**
     * Bit values meant to be OR-ed into the flags argument of the two-argument methods, which pass
     * it on to Base64 unchanged; FLAG_DEFAULT sets no bit.
     */
    public static final int FLAG_DEFAULT = 0x00;
    /**
     * Encoder/decoder flag bit to omit the padding '=' characters at the end
     * of the output (if any).
     */
    public static final int FLAG_NO_PADDING = 0x01;

    /**
     * Encoder/decoder flag bit to omit all line terminators (i.e., the output
     * will be on one long line).
     */
    public static final int FLAG_NO_WRAP = 0x02;

    /**
     * Encoder/decoder flag bit to indicate lines terminated with
     * CRLF pair should be used in the output.  The default is to
     * terminate lines with a single LF.
     */
    public static final int FLAG_CRLF = 0x04;
    /**
     * Static hook read by every method in this class; when PatchProxy reports support for a call,
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only Base64-decodes, with no key or cipher involved; it forwards with flag 2.
     */
    public static byte[] decrypt(byte[] bytes) {
        return PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, 23473, new Class[]{byte[].class}, byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, 23473, new Class[]{byte[].class}, byte[].class) : decrypt(bytes, 2);
    }

    public static byte[] decrypt(byte[] bytes, int flag) {
        return PatchProxy.isSupport(new Object[]{bytes, new Integer(flag)}, null, changeQuickRedirect, true, 23474, new Class[]{byte[].class, Integer.TYPE}, byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[]{bytes, new Integer(flag)}, null, changeQuickRedirect, true, 23474, new Class[]{byte[].class, Integer.TYPE}, byte[].class) : Base64.decode(bytes, flag);
    }

    public static byte[] encrypt(byte[] bytes) {
        return PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, 23475, new Class[]{byte[].class}, byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, 23475, new Class[]{byte[].class}, byte[].class) : encrypt(bytes, 2);
    }

    /**
     * Returns the bytes from Base64.encode as they are, with no conversion to text.
     */
    public static byte[] encrypt(byte[] bytes, int flags) {
        return PatchProxy.isSupport(new Object[]{bytes, new Integer(flags)}, null, changeQuickRedirect, true, 23476, new Class[]{byte[].class, Integer.TYPE}, byte[].class) ? (byte[]) PatchProxy.accessDispatch(new Object[]{bytes, new Integer(flags)}, null, changeQuickRedirect, true, 23476, new Class[]{byte[].class, Integer.TYPE}, byte[].class) : Base64.encode(bytes, flags);
    }

    public static String convertToBase64(String value) {
        return PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 23477, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 23477, new Class[]{String.class}, String.class) : convertToBase64(value, 2);
    }

    public static String convertToBase64(String value, int flag) {
        if (PatchProxy.isSupport(new Object[]{value, new Integer(flag)}, null, changeQuickRedirect, true, 23478, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, new Integer(flag)}, null, changeQuickRedirect, true, 23478, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        // Starts as the empty string, so a null value or a caught encoding failure returns "" and
        // never null.
        String result = "";
        if (value != null) {
            try {
                // The string is turned into UTF-8 bytes, those bytes are encoded, and the Base64
                // output bytes are read back as UTF-8 text.
                result = new String(Base64.encode(value.getBytes("UTF-8"), flag), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String parseFromBase64(String value) {
        return PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 23479, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 23479, new Class[]{String.class}, String.class) : parseFromBase64(value, 2);
    }

    public static String parseFromBase64(String value, int flag) {
        if (PatchProxy.isSupport(new Object[]{value, new Integer(flag)}, null, changeQuickRedirect, true, 23480, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, new Integer(flag)}, null, changeQuickRedirect, true, 23480, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        // As in convertToBase64, a null input or a caught encoding failure gives "" instead of
        // null.
        String result = "";
        if (value != null) {
            try {
                // Uses the String overload of Base64.decode and reads the decoded bytes as UTF-8;
                // bytes that are not valid UTF-8 become replacement characters through the String
                // constructor rather than an exception.
                result = new String(Base64.decode(value, flag), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
