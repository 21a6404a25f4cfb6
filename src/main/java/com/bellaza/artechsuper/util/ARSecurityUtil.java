/*
 * Builds a request signature for AR scene calls from six identifiers and a timestamp. Null or
 * empty arguments become empty strings, and each value goes under a fixed map key. The map and the
 * timestamp go to Generator.generate, whose result is returned.
 */
package com.bellaza.artechsuper.util;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.encrypt.Generator;
import com.bellaza.infashion.lib.http.timestamp.Fetcher;

import java.util.HashMap;
import java.util.Map;

public class ARSecurityUtil {

    /**
     * 生成AR场景相关签名
     */
    public static String makeSignForAR(String scene, String sceneVersion, String partnerId, String videoId, String rpId, String clientId) {
        HashMap<String, String> stringStringMap = new HashMap<>();
        scene = defaultIfEmpty(scene, "");
        sceneVersion = defaultIfEmpty(sceneVersion, "");
        partnerId = defaultIfEmpty(partnerId, "");
        videoId = defaultIfEmpty(videoId, "");
        rpId = defaultIfEmpty(rpId, "");
        clientId = defaultIfEmpty(clientId, "");
        stringStringMap.put("scene", scene);
        stringStringMap.put("scene_v", sceneVersion);
        stringStringMap.put("partner_id", partnerId);
        stringStringMap.put("video_id", videoId);
        stringStringMap.put("rp_id", rpId);
        // The clientId argument is sent under the request_id key.
        stringStringMap.put("request_id", clientId);
        String timestamp = Fetcher.sTimestamp;
        // Without a fetched timestamp the local clock is used, as milliseconds written as a
        // decimal string.
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = System.currentTimeMillis() + "";
        }
        return Generator.generate(stringStringMap, timestamp);
    }

    private static String defaultIfEmpty(String value, String defaultValue) {
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

}
