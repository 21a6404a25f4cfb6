package com.bellaza.protocol;

import android.net.Uri;

/**
 * Reads query parameters of a protocol uri for the processors.
 */
class ProtocolParams {

    static String get(Uri uri, String key) {
        if (uri == null || key == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            // an opaque uri has no query parameters
            return null;
        }
    }
}
