/*
 * Wraps the SpStore file "friend_prefs" for friend features and caches one instance tied to the
 * logged-in user's id. getInstance reads the current login id on every call and compares it with
 * the id captured when the cached instance was built. When they differ it drops the cache, and
 * getInstanceToken then creates or returns the instance under a class lock. Every instance opens
 * the same file name, so a rebuilt instance for another user reads the keys already stored there.
 * put, putAsync and get pass through to SpStore, and the paster id and href helpers are built on
 * them.
 */
package com.bellaza.infashion.lib.prefs;

import android.content.Context;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.function.GlobalFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 好友相关的SharedPreferences存储，按登录用户区分实例
 *
 */
public final class GlobalFriendPrefs {
    /**
     * When PatchProxy.isSupport accepts a call with this field, each guarded method delegates to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String FRIEND_PREFS_NAME = "friend_prefs";
    private SpStore mHelper;
    private Context mContext;
    private static GlobalFriendPrefs sSelf = null;
    /**
     * This is static and overwritten by every constructor, so it always holds the login id from
     * when the current sSelf was built.
     */
    private static String mToken;

    /** 好友动态引导拍立秀资源Id */
    private static final String KEY_PASTER_ID = "friend_paster_id";

    /** 好友动态引导拍立秀链接 */
    private static final String KEY_PASTER_HREF = "friend_paster_href";

    private GlobalFriendPrefs(Context context) {
        // Both the store and mContext use the application context, so the singleton keeps no
        // Activity alive.
        mHelper = new SpStore(context.getApplicationContext(), FRIEND_PREFS_NAME);
        this.mContext = context.getApplicationContext();
        mToken = LoginPrefs.getInstance(mContext).getLoginData().id;
    }

    public static GlobalFriendPrefs getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10762, new Class[]{Context.class}, GlobalFriendPrefs.class)) {
            return (GlobalFriendPrefs) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10762, new Class[]{Context.class}, GlobalFriendPrefs.class);
        }
        // A null login id never clears the cache. For example, cached for id A: current id B
        // clears sSelf and builds a new instance; current id null returns A's instance.
        String id = LoginPrefs.getInstance(context).getLoginData().id;
        // 登录用户变化时重新创建实例
        if (id != null && !id.equals(mToken)) {
            sSelf = null;
        }
        return GlobalFriendPrefs.getInstanceToken(context);
    }

    private static GlobalFriendPrefs getInstanceToken(Context context) {
        // The lock makes sure that threads which find sSelf null together still create only one
        // instance.
        synchronized (GlobalFriendPrefs.class) {
            if (sSelf == null) {
                sSelf = new GlobalFriendPrefs(context);
            }
            return sSelf;
        }
    }

    /**
     * 直接存储
     *
     * @param key   键
     * @param value 值
     */
    public void put(String key, String value) {
        // Writes synchronously through SpStore.put, while putAsync uses SpStore.putAsync. Both do
        // nothing when mHelper is null.
        if(PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 10763, new Class[]{String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 10763, new Class[]{String.class, String.class}, Void.TYPE);
        }else if (mHelper != null) {
            mHelper.put(key, value);
        }
    }

    /**
     * 异步存储
     *
     * @param key   键
     * @param value 值
     */
    public  void putAsync(String key, String value) {
        if(PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 10764, new Class[]{String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 10764, new Class[]{String.class, String.class}, Void.TYPE);
        }else if (mHelper != null) {
            mHelper.putAsync(key, value);
        }
    }

    /**
     * 获取值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    public String get(String key, String defaultValue) {
        // If mHelper is null this returns null, not defaultValue.
        return PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 10765, new Class[]{String.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 10765, new Class[]{String.class, String.class}, String.class) : mHelper != null ? mHelper.get(key, defaultValue) : null;
    }

    private boolean getDateModTwo() {
        // Integer division by 86400000 ms gives whole days since the epoch in UTC, and the result
        // is true on even days. For example, day 19000 gives true and day 19001 gives false; the
        // value flips at midnight UTC.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], Boolean.TYPE)).booleanValue() : ((int) (System.currentTimeMillis() / 86400000)) % 2 == 0;
    }

    // <---------------------------------可能会认识的人------------------------------->
    // 可能会认识的人
    public void setMaybeKnowRequestType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 10767, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 10767, new Class[]{String.class}, Void.TYPE);
        } else {
            // Stored under the literal key "maybe_know_type" in the same shared file, so every
            // user instance sees it.
            put("maybe_know_type", type);
        }
    }

    public String getPasterId() {
        // Returns "" when no id has been saved.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10768, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10768, new Class[0], String.class) : get(KEY_PASTER_ID, "");
    }

    public void savePasterId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 10769, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 10769, new Class[]{String.class}, Void.TYPE);
        } else if (id == null) {
            // A null id appends "clicked" to the stored value. For example, "123" becomes
            // "123clicked", and an empty value becomes "clicked". Each further null call appends
            // again, giving "123clickedclicked".
            put(KEY_PASTER_ID, get(KEY_PASTER_ID, "") + "clicked");
            // The null branch also sets GlobalFunction.sCameraStatus to 0; saving a real id leaves
            // it unchanged.
            GlobalFunction.sCameraStatus = 0;
        } else {
            put(KEY_PASTER_ID, id);
        }
    }

    public String getPasterHref() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10770, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10770, new Class[0], String.class) : get(KEY_PASTER_HREF, "");
    }

    public void savePasterHref(String href) {
        if (PatchProxy.isSupport(new Object[]{href}, this, changeQuickRedirect, false, 10771, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{href}, this, changeQuickRedirect, false, 10771, new Class[]{String.class}, Void.TYPE);
        } else {
            put(KEY_PASTER_HREF, href);
        }
    }

}
