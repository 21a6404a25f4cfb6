/*
 * Robolectric shadow standing in for the native request signer of
 * com.bellaza.infashion.lib.api.BellazaSignAPI (libjyapi). It does NOT reproduce the native
 * algorithm; it signs in a plain, documented way that the stub server (stubs/server) checks:
 *
 *   SignCreate(str, time) = hex(SHA-1(UTF-8(str + "&_time=" + time))) + "." + time
 *
 * where str is what Generator.order() built (keys sorted, empty values dropped, values
 * percent-encoded, pairs joined with "&") and time is the server timestamp in seconds.
 * Example: SignCreate("a=1", 1700000000) = sha1hex("a=1&_time=1700000000") + ".1700000000".
 */
package com.bellaza.shadows;

import com.bellaza.infashion.lib.api.BellazaSignAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(value = BellazaSignAPI.class)
public class ShadowBellazaSignAPI {

    @Implementation
    protected String SignCreate(String URI, int paramSum) {
        return sign(URI, paramSum);
    }

    /** The plain signature described at the top of this file. */
    public static String sign(String ordered, long time) {
        String source = (ordered == null ? "" : ordered) + "&_time=" + time;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2 + 12);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.append('.').append(time).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
