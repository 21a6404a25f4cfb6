// Stand-in for the Qiniu Pili player (com.pili.pldroid.player.AVOptions): player options by name.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Options share one map: getInteger returns its default (0 if none is given) for a missing or
 * string-valued key, and getString returns null for a missing or integer-valued one.
 */
public class AVOptions {
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_DELAY_OPTIMIZATION = "delay-optimization";
    public static final String KEY_CACHE_BUFFER_DURATION = "cache-buffer-duration";
    public static final String KEY_MAX_CACHE_BUFFER_DURATION = "max-cache-buffer-duration";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";

    private final Map<String, Object> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    public int getInteger(String key, int def) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }
}
