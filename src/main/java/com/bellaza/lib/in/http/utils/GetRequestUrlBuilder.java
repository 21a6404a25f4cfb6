/*
 * Appends one URL-encoded query parameter to a URL that is being built up in place.
 */
package com.bellaza.lib.in.http.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetRequestUrlBuilder {
    /**
     * A null or empty value adds nothing, and a null url is left untouched. The key is appended
     * without encoding.
     */
    public static void buildUrl(StringBuilder url, String key, String value) {
        try {
            if(!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, "utf-8");
                if (null != url) {
                    // Uses "&" once a "?" is present, otherwise "?". For example, "/api" with
                    // ("id","a b") gives "/api?id=a+b", and then ("n","1") gives
                    // "/api?id=a+b&n=1".
                    if (!TextUtils.isEmpty(url.toString()) && url.toString().contains("?")) {
                        url.append("&").append(key).append("=").append(value);
                    } else {
                        url.append("?").append(key).append("=").append(value);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
