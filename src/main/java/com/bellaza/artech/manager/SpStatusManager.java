/*
 * Reads and writes AR camera status flags, numbers and strings in one preferences store. The store
 * is named by SP_CONFIG_AR_CAMERA and is created lazily from the activity's application context by
 * whichever accessor runs first. The plain getters and setters use the key as given. The ByKey
 * variants first join an id and a key through joinKey, and they skip the store whenever the joined
 * key comes back empty. resetSpStatus and resetSuperARSpStatusByKey set groups of first-launch and
 * H5 flags back to true, while cleanAllSuperSpStatus wipes the whole preferences file; every
 * method first lets PatchProxy hand the call to a registered Robust patch.
 */
package com.bellaza.artech.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.SpStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpStatusManager {
    /**
     * Robust patch hook that PatchProxy consults at the top of every method in this class to
     * decide whether a patch replaces the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Preferences file name used both by the lazily built store and by cleanAllSuperSpStatus. It
     * is not final, and store keeps whatever name this held when store was first built.
     */
    public static String SP_CONFIG_AR_CAMERA = "super_ar_camera";

    public static final String KEY_AR_CAMERA_MUSIC_ON = "ar_camera_music";
    public static final String KEY_AR_CAMERA_SHOW_H5 = "ar_camera_show_h5";
    public static final String KEY_AR_CAMERA_IS_FIRST = "ar_camera_first";
    public static final String KEY_AR_CAMERA_ID = "ar_camera_id";
    public static final String KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE = "ar_camera_guide_first";
    /**
     * The guide keys are built from the base guide key, so this one is "ar_camera_guide_first_sky"
     * and the next three end in "_recorder", "_face" and "_snowman".
     */
    public static final String KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_SKY = KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE + "_sky";
    public static final String KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_RECORDER = KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE + "_recorder";
    public static final String KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_FACE = KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE + "_face";
    public static final String KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_SNOWMAN = KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE + "_snowman";

    public static final String KEY_AR_SUPER_SHOW_H5 = "ar_super_show_h5";
    public static final String KEY_AR_SUPER_CAMERA_ID = "ar_super_camera_id";
    public static final String KEY_AR_SUPER_SCENE_SHOW_H5 = "ar_scene_show_h5";
    public static final String KEY_AR_SUPER_SCENE_SKIN_LEVEL = "ar_scene_cameraBeauty_skincare";
    public static final String KEY_AR_SUPER_SCENE_THIN_RATIO = "ar_scene_cameraBeauty_facethin";
    /**
     * This key and KEY_AR_SUPER_SCENE_SHOW_H5 are joined to a camera id in
     * resetSuperARSpStatusByKey, so they are stored per id rather than globally.
     */
    public static final String KEY_AR_SUPER_SCENE_STRONG_GUIDE = "ar_scene_strong_guide";
    public static final String KEY_AR_SUPER_SCENE_CAMERA_RECORD = "ar_scene_camera_recorder";

    /**
     * Used only for its application context when building store and for getSharedPreferences in
     * cleanAllSuperSpStatus.
     */
    private Activity activity;
    /**
     * Null until the first accessor call creates it; each method repeats the null check, so no
     * separate init call is needed.
     */
    private SpStore store;
    public SpStatusManager(Activity activity){
        this.activity = activity;
    }

    /**
     * 恢复黑科技相机启动状态
     */
    public void resetSuperARSpStatusByKey(String id) {
        // If PatchProxy finds a patch for this method's numeric id, the call is forwarded with the
        // boxed arguments and the local body is skipped; the same pattern opens every method
        // below.
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 2627, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 2627, new Class[]{String.class}, Void.TYPE);
        } else {
            // With id "abc" these write "abc_ar_scene_strong_guide" and "abc_ar_scene_show_h5". An
            // empty or null id writes nothing, because joinKey then returns an empty key.
            setSPStatusBooleanByKey(id, KEY_AR_SUPER_SCENE_STRONG_GUIDE, true);
            setSPStatusBooleanByKey(id, KEY_AR_SUPER_SCENE_SHOW_H5, true);
        }
    }

    /**
     * 清空相机进入状态
     */
    public void cleanAllSuperSpStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2628, new Class[0], Void.TYPE);
        } else {
            // Clears the file through the activity's SharedPreferences rather than through store,
            // so every key goes, global and per-id alike; apply() commits asynchronously.
            activity.getSharedPreferences(SP_CONFIG_AR_CAMERA, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * 恢复相机启动时的状态
     */
    public void resetSpStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2629, new Class[0], Void.TYPE);
        } else {
            if (store == null) {
                store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
            }
            // Only the global, unprefixed keys are reset here; per-id keys written by the ByKey
            // methods keep their values.
            store.putBoolean(KEY_AR_CAMERA_IS_FIRST, true);
            store.putBoolean(KEY_AR_CAMERA_SHOW_H5, true);
            store.putBoolean(KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE, true);
            store.putBoolean(KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_SKY, true);
            store.putBoolean(KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_RECORDER, true);
            store.putBoolean(KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_FACE, true);
            store.putBoolean(KEY_AR_CAMERA_IS_FIRST_FOR_GUIDE_SNOWMAN, true);
        }

    }

    public int getSPStatusInt(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 2630, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 2630, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        // Returns defaultValue when the key has never been written, as with the other plain
        // getters.
        return store.getInt(key, defaultValue);
    }

    public void setSPStatusInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 2631, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 2631, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        store.putInt(key, value);
    }

    public String getSPStatusString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 2632, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 2632, new Class[]{String.class, String.class}, String.class);
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        return store.get(key, defaultValue);
    }

    public void setSPStatusString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 2633, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 2633, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        store.put(key, value);
    }

    public boolean getSPStatusBoolean(String key, boolean defaultValue) {
        // The boolean is passed to the patch boxed as a Byte 1 or 0, while the declared parameter
        // type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2634, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2634, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        return store.getBoolean(key, defaultValue);
    }

    public void setSPStatusBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2635, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2635, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        store.putBoolean(key, value);
    }

    public boolean getSPStatusBooleanByKey(String id, String key, boolean defaultValue) {
        // Starts at false, so an empty joined key yields false even when defaultValue is true; the
        // int variant falls back to defaultValue instead.
        boolean result = false;
        if (PatchProxy.isSupport(new Object[]{id, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2636, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2636, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        // The joined key is empty when id or key is null or empty, and then the store is not read.
        String keyID = joinKey(id, key);
        if (!TextUtils.isEmpty(keyID)) {
            result = store.getBoolean(keyID, defaultValue);
        }
        return result;
    }

    public void setSPStatusBooleanByKey(String id, String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{id, key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2637, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2637, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        String keyID = joinKey(id, key);
        // When the key is empty, nothing is written and no error is raised, so callers cannot tell
        // the write was skipped.
        if (!TextUtils.isEmpty(keyID)) {
            store.putBoolean(keyID, value);
        }
    }

    /**
     * Builds prefix + "_" + suffix, so ("7", "ar_camera_id") gives "7_ar_camera_id". If either
     * part is null or empty it returns "", which every ByKey caller treats as "skip the store".
     */
    private String joinKey(String prefix, String suffix) {
        if (PatchProxy.isSupport(new Object[]{prefix, suffix}, this, changeQuickRedirect, false, 2638, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{prefix, suffix}, this, changeQuickRedirect, false, 2638, new Class[]{String.class, String.class}, String.class);
        } else if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
            return prefix + "_" + suffix;
        } else {
            return "";
        }
    }

    public int getSPStatusIntByKey(String id, String key, int defaultValue) {
        // Preset to defaultValue, so an empty joined key returns the caller's default without
        // touching the store.
        int value = defaultValue;
        if (PatchProxy.isSupport(new Object[]{id, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 2639, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{id, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 2639, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        String keyID = joinKey(id, key);
        if (!TextUtils.isEmpty(keyID)) {
            value = store.getInt(keyID, defaultValue);
        }
        return value;
    }

    public void setSPStatusIntByKey(String id, String key, int value) {
        if (PatchProxy.isSupport(new Object[]{id, key, new Integer(value)}, this, changeQuickRedirect, false, 2640, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, key, new Integer(value)}, this, changeQuickRedirect, false, 2640, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (store == null) {
            store = new SpStore(activity.getApplicationContext(), SP_CONFIG_AR_CAMERA);
        }
        String keyID = joinKey(id, key);
        if (!TextUtils.isEmpty(keyID)) {
            // Stored under the joined key only, so getSPStatusInt with the bare key will not see
            // this value.
            store.putInt(keyID, value);
        }
    }

}
