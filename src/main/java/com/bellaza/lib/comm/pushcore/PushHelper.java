/*
 * Keeps one instance that remembers which push target ids were already handled, so that repeats
 * can be detected. The map of id to BeanBasePush is cached in a field and saved as JSON in a
 * SpStore under one key. A second key stores the millisecond start of the current dedup window.
 * checkDuplicate wipes the whole map once that window is older than INTERVAL, and
 * addDuplicateDetection inserts and saves at once.
 */
package com.bellaza.lib.comm.pushcore;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.common.storage.SpStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PushHelper {


    public static final String PREFERENCE = "com.bellaza.lib.push.PushHelper";

    private static PushHelper instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazily creates the single instance. It is synchronized so concurrent first calls build only
     * one, and only the first caller's context is used to build it.
     */
    public static synchronized PushHelper getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23158, new Class[]{Context.class}, PushHelper.class)) {
            return (PushHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23158, new Class[]{Context.class}, PushHelper.class);
        } else {
            if (instance == null) {
                instance = new PushHelper(context);
            }
            return instance;
        }
    }

    private SpStore spStore;

    /**
     * In-memory cache of target id to its push header, filled lazily from JSON and rewritten in
     * full on every save.
     */
    private Map<String, BeanBasePush> duplicateDetections;

    public static final String KEY_GETUI_CLIENT_ID = "clientid";

    public static final String KEY_DUPLICATE_DETECTION = "duplicate_detection";
    public static final String KEY_DUPLICATE_DETECTION_EXPIRED = "duplicate_detection_expired";
    /**
     * Two days in milliseconds: 1000*60*60*24*2 = 172,800,000, which still fits in int arithmetic
     * before widening to long.
     */
    public static final long INTERVAL = 1000 * 60 * 60 * 24 * 2;//2天
    /**
     * Cached start of the dedup window; 0 means it has not yet been read from storage.
     */
    private long expiredTime;

    public PushHelper(Context context) {
        // The store must exist before initDuplicateDetections, which reads through it and may
        // write through it.
        spStore = new SpStore(context, PREFERENCE);
        initDuplicateDetections();
    }

    private boolean isExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23159, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23159, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            long time = getExpired();
            // Strictly greater: with a window starting at 1,000 ms, a check at 172,801,000 is not
            // expired, but one a millisecond later is.
            return System.currentTimeMillis() - time > INTERVAL;
        }
    }

    /**
     * Starts a new window at the current time, in memory and in storage, and always returns true.
     */
    public boolean resetExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23160, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23160, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            expiredTime = System.currentTimeMillis();
            String time = String.valueOf(expiredTime);
            spStore.put(KEY_DUPLICATE_DETECTION_EXPIRED, time);
            return true;
        }
    }

    public long getExpired() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23161, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23161, new Class[0], Long.TYPE)).longValue();
        } else {
            // Storage is read only on first use; once the value is non-zero it is returned without
            // touching the store.
            if (expiredTime == 0) {
                String expired = spStore.get(KEY_DUPLICATE_DETECTION_EXPIRED, "");
                if (!TextUtils.isEmpty(expired)) {
                    try {
                        expiredTime = Long.parseLong(expired);
                    } catch (Exception e) {
                        // An unparsable stored value, like a missing one, falls back to now, so
                        // the window counts from this first read; this fallback is not written to
                        // storage.
                        expiredTime = System.currentTimeMillis();
                    }
                } else {
                    expiredTime = System.currentTimeMillis();
                }
            }
            return expiredTime;
        }
    }

    private void initDuplicateDetections() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23162, new Class[0], Void.TYPE);
        } else {
            duplicateDetections = loadDuplicateDetections();
            // No stored JSON, or a parse that yields null, leaves the field null. An empty map is
            // then created and persisted.
            if (duplicateDetections == null) {
                duplicateDetections = new HashMap<>();
                saveDuplicateDetections();
            }
        }
    }

    public void addDuplicateDetection(String targetId, BeanBasePush beanBasePush) {
        if (PatchProxy.isSupport(new Object[]{targetId, beanBasePush}, this, changeQuickRedirect, false, 23163, new Class[]{String.class, BeanBasePush.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetId, beanBasePush}, this, changeQuickRedirect, false, 23163, new Class[]{String.class, BeanBasePush.class}, Void.TYPE);
        } else {
            // Called for its side effect of filling the field from storage while it is still null;
            // the field is then used directly.
            loadDuplicateDetections();
            if (duplicateDetections != null) {
                // A repeated targetId replaces the earlier header, and the whole map is saved
                // right after.
                duplicateDetections.put(targetId, beanBasePush);
                saveDuplicateDetections();
            }
        }
    }

    /**
     * Returns true only for a known id inside the current window. A known id seen after the window
     * expired clears every entry, saves the empty map, starts a new window and returns false.
     * Unknown ids return false without any expiry check.
     */
    public boolean checkDuplicate(String targetId) {
        if (PatchProxy.isSupport(new Object[]{targetId}, this, changeQuickRedirect, false, 23164, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{targetId}, this, changeQuickRedirect, false, 23164, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            Map<String, BeanBasePush> map = loadDuplicateDetections();
            if (map != null) {
                BeanBasePush beanBasePush = map.get(targetId);
                if (beanBasePush != null) {
                    if (isExpired()) {
                        // map is the same object as duplicateDetections, so this clear is what
                        // saveDuplicateDetections writes out.
                        map.clear();
                        saveDuplicateDetections();
                        resetExpired();
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
    }


    private boolean saveDuplicateDetections() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23165, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23165, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Serializes the entire cached map with fastjson and overwrites the stored string;
            // always returns true.
            String jsonString = JSON.toJSONString(duplicateDetections);
            spStore.put(KEY_DUPLICATE_DETECTION, jsonString);
            return true;
        }
    }

    private Map<String, BeanBasePush> loadDuplicateDetections() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23166, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23166, new Class[0], Map.class);
        } else {
            // Only the first call reads storage; later changes to the stored string are not picked
            // up by this instance.
            if (duplicateDetections == null) {
                String json = spStore.get(KEY_DUPLICATE_DETECTION, "");
                if (!TextUtils.isEmpty(json)) {
                    duplicateDetections = JSON.parseObject(json, new TypeReference<Map<String, BeanBasePush>>() {
                    });
                }
            }
            return duplicateDetections;
        }
    }
}
