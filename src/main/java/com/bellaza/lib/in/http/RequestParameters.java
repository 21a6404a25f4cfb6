package com.bellaza.lib.in.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters of one call, kept as text in insertion order. CallOkHttp sends them as the
 * query string of a GET or the form body of a POST.
 */
public class RequestParameters {

    public final Map<String, String> mParams = new LinkedHashMap<String, String>();

    /**
     * A null key is ignored; a null value is sent as an empty string.
     */
    public void putParam(String key, Object value) {
        if (key == null) {
            return;
        }
        mParams.put(key, value == null ? "" : String.valueOf(value));
    }

    public void removeParam(String key) {
        mParams.remove(key);
    }
}
