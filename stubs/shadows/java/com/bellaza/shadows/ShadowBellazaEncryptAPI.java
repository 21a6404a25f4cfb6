/*
 * Robolectric shadow standing in for the native cipher of
 * com.bellaza.infashion.lib.api.BellazaEncryptAPI (libjyapi). It does NOT reproduce the native
 * algorithm. Its "encryption" is plain and documented so the stub server can read it:
 *
 *   do_encrypt(a, k) = the ASCII bytes of standard Base64 (RFC 4648, with padding) of UTF-8(a)
 *   do_decrypt(a, k) = the bytes that Base64-decoding a gives; null when a is null or not Base64
 *
 * The key k is ignored. The app uses this for the "_dcarg" request value ("sign=...&" + the
 * ordered common parameters), for the "_body_crypt" client/initial response body, for "_param"
 * and for its own stored device id (encrypt and decrypt round-trip). Data the app ships already
 * encrypted by the native library is not decoded by this stand-in (it answers null).
 */
package com.bellaza.shadows;

import com.bellaza.infashion.lib.api.BellazaEncryptAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@Implements(value = BellazaEncryptAPI.class)
public class ShadowBellazaEncryptAPI {

    @Implementation
    protected byte[] do_encrypt(String a, String k) {
        if (a == null) {
            return null;
        }
        return Base64.getEncoder().encode(a.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected byte[] do_decrypt(String a, String k) {
        if (a == null) {
            return null;
        }
        try {
            return Base64.getDecoder().decode(a.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
