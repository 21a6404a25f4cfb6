/*
 * Remembers push keys across restarts so that a repeat can be recognized. A key-to-BeanBasePush
 * map is stored as fastjson JSON in a SpStore preference, together with a timestamp string marking
 * when the current record window began. getInstance lazily builds one shared helper, whose
 * constructor loads or creates the map. checkDuplicate tests a key and addDuplicateDetection
 * records one. The map and the timestamp are cached in fields after the first read.
 */
package com.bellaza.lib.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.common.storage.SpStore;

import java.util.HashMap;
import java.util.Map;

public class PushHelper {

    public static final String PREFERENCE = "com.bellaza.lib.push.PushHelper";
    public static final String KEY_DUPLICATE_DETECTION_EXPIRED = "duplicate_detection_expired";
    public static final String KEY_DUPLICATE_DETECTION = "duplicate_detection";
    public static final String KEY_GETUI_CLIENT_ID = "clientid";
    /**
     * 48 hours in milliseconds: 48*60*60*1000 = 172,800,000. The product is computed in int before
     * widening, so a span above about 596 hours would overflow.
     */
    public static final long INTERVAL = 48 * 60 * 60 * 1000;
    private static PushHelper instance;
    private SpStore spStore;
    private long expiredTime;
    private Map<String, BeanBasePush> duplicateDetections;

    public PushHelper(Context context) {
        spStore = new SpStore(context, PREFERENCE);
        setDuplicateDetection();
    }

    public static PushHelper getInstance(Context context) {
        // The Context of the first call is the one kept; later calls ignore their argument.
        if (instance == null) {
            instance = new PushHelper(context);
        }
        return instance;
    }

    /**
     * 检查是否过期。
     * 判断有没有过去两天
     */
    public boolean checkExpired() {
        boolean ret = false;
        long expiredTime = getExpired();
        // Example: with a stored start T, this becomes true once now exceeds T+172,800,000 ms.
        // With nothing stored, getExpired seeds the start with now, so the result is false.
        if (System.currentTimeMillis() - expiredTime > INTERVAL) {
            ret = true;
        }
        return ret;
    }

    /**
     * 重置过期时间
     */
    public boolean resetExpired() {
        boolean ret = false;
        expiredTime = System.currentTimeMillis();
        String value = String.valueOf(expiredTime);
        spStore.put(KEY_DUPLICATE_DETECTION_EXPIRED, value);
        ret = true;
        return ret;
    }

    /**
     * 获取过期时间
     */
    public long getExpired() {
        // 0 means not yet loaded, so the stored string is parsed once. If it is missing or
        // unparsable, the start becomes now but is not persisted until resetExpired runs.
        if (expiredTime == 0) {
            String value = spStore.get(KEY_DUPLICATE_DETECTION_EXPIRED, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    expiredTime = Long.parseLong(value);
                    return expiredTime;
                } catch (Exception e) {

                }
            }
            expiredTime = System.currentTimeMillis();
        }
        return expiredTime;
    }

    /**
     * 设置缓存对象
     */
    public void setDuplicateDetection() {
        duplicateDetections = getDuplicateDetection();
        if (duplicateDetections == null) {
            duplicateDetections = new HashMap<String, BeanBasePush>();
            saveDuplicateDetections();
        }
    }

    /**
     * 添加缓存对象
     */
    public void addDuplicateDetection(String key, BeanBasePush bid) {
        // Loads the field from storage if needed; the put then works on that cached field.
        getDuplicateDetection();
        if (duplicateDetections != null) {
            duplicateDetections.put(key, bid);
            saveDuplicateDetections();
        }
    }

    /**
     * 检查缓存对象
     */
    public boolean checkDuplicate(String key) {
        boolean ret = false;

        Map<String, BeanBasePush> duplicateDetection = getDuplicateDetection();

        if (duplicateDetection != null) {
            BeanBasePush value = duplicateDetection.get(key);

            // A hit older than INTERVAL clears the records and renews the expiry timestamp, and
            // the id counts as new; a miss leaves the timestamp unchanged.
            if (value != null) {
                ret = true;
                if (checkExpired()) {
                    duplicateDetection.clear();
                    saveDuplicateDetections();
                    resetExpired();
                    ret = false;
                }
            }
        }

        return ret;
    }

    private boolean saveDuplicateDetections() {
        boolean ret = false;
        String value = JSON.toJSONString(duplicateDetections);
        spStore.put(KEY_DUPLICATE_DETECTION, value);
        ret = true;
        return ret;
    }

    public Map<String, BeanBasePush> getDuplicateDetection() {
        if (duplicateDetections == null) {
            String value = spStore.get(KEY_DUPLICATE_DETECTION, "");
            if (!TextUtils.isEmpty(value)) {
                // The anonymous TypeReference keeps the generic value type, so entries come back
                // as BeanBasePush rather than generic JSON objects.
                duplicateDetections = JSON.parseObject(value, new TypeReference<Map<String, BeanBasePush>>() {
                });
            }
        }
        return duplicateDetections;
    }

    public static class BeanHuaweiBid {
        public String belongId;
        public long timestamp;
    }


}
