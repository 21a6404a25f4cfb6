package com.bellaza.infashion.lib.http.encrypt;

import com.bellaza.infashion.lib.api.BellazaEncryptAPI;

import java.security.MessageDigest;

/**
 * md5 digests and the encrypted "_param" value that the chat, notify and print requests send.
 */
public class Encrypt {

    /** Parameter name the encrypted value is sent under; the native API keys it by that name. */
    private static final String ENCRYPT_KEY_EVO = "_param";

    /**
     * Encrypts the whole parameter string (a JSON object) for the single "_param" request value.
     */
    public static String encryptEvo(String source) throws Exception {
        return BellazaEncryptAPI.instance().encrypt(source, ENCRYPT_KEY_EVO);
    }

    /**
     * Lower-case hex md5 of the UTF-8 bytes of the string; "" for null.
     */
    public static String md5(String source) {
        if (source == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int v = b & 0xff;
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
