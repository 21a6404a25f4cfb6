/*
 * Keeps HTTP response bodies in an on-disk cache under external storage, with one subdirectory per
 * API version, behind a double-checked singleton. Callers build a key with generateKey, which is
 * an MD5 of url, token and eid plus an optional "@params" suffix. They then call fetch before a
 * request and generateEntry after it, which wraps the bytes with a ten-minute expiry and stores
 * them. Reads and writes happen only while the public flag mShouldCache is true, but invalidate,
 * clearCache, clearAll and clearFuzzy act regardless of it. In every method, an installed
 * PatchProxy redirect replaces the body.
 */
package com.bellaza.infashion.lib.http.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CacheDispatcherEvo {
    private static final String TAG = "CacheDispatcherEvo";
    /**
     * Lifetime of a generated entry: 10 * 60 * 1000 = 600000 ms, i.e. ten minutes.
     */
    public static final long EXPIREDTIME = 10 * 60 * 1000L;
    /**
     * Starts false, so fetch returns null and put stores nothing until a caller sets it true; the
     * removal methods ignore it.
     */
    public boolean mShouldCache = false;
    private final Cache mCache;
    /**
     * Read only in the constructor to name the cache subdirectory, so setApiVersion afterwards
     * does not move an existing cache.
     */
    private String mApiVersion = Constants.API_VERSION;
    private Context mContext;

    public void setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CacheDispatcherEvo sInstance;

    /**
     * Only the context passed on the first call is kept; contexts from later calls are ignored
     * once the instance exists.
     */
    public static CacheDispatcherEvo getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10449, new Class[]{Context.class}, CacheDispatcherEvo.class)) {
            return (CacheDispatcherEvo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10449, new Class[]{Context.class}, CacheDispatcherEvo.class);
        }
        if (sInstance == null) {
            synchronized (CacheDispatcherEvo.class) {
                if (sInstance == null) {
                    sInstance = new CacheDispatcherEvo(context);
                }
            }
        }
        return sInstance;
    }

    public CacheDispatcherEvo(Context context) {
        mContext = context;
        // Resolves to <external storage>/in/.cache; mkdirs creates any missing parents.
        String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "in" + File.separator + ".cache";
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Entries for different API versions live in separate directories and never see each
        // other's keys.
        String cacheApiPath = cachePath + File.separator + mApiVersion;
        File cacheApiDir = new File(cacheApiPath);
        if (!cacheApiDir.exists()) {
            cacheApiDir.mkdirs();
        }
        mCache = new DiskBasedCache(cacheApiDir);
        // Must run after mCache is assigned, because initialize calls mCache.initialize().
        initialize();
    }

    private void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10450, new Class[0], Void.TYPE);
        } else {
            mCache.initialize();
        }
    }

    public Cache.Entry fetch(String cacheKey) {
        if (PatchProxy.isSupport(new Object[]{cacheKey}, this, changeQuickRedirect, false, 10451, new Class[]{String.class}, Cache.Entry.class)) {
            return (Cache.Entry) PatchProxy.accessDispatch(new Object[]{cacheKey}, this, changeQuickRedirect, false, 10451, new Class[]{String.class}, Cache.Entry.class);
        }
        // With caching off the disk is never touched, and callers always get null.
        if (!mShouldCache) {
            return null;
        }
        Log.e(TAG, "fetch " + cacheKey);
        Cache.Entry entry = mCache.get(cacheKey);
        // A missing or expired entry is discarded only when the device is online; offline, an
        // expired entry is still returned, so stale data can be shown instead of nothing.
        if (entry == null || entry.isExpired()) {
            if (HttpUtils.isNetworkConnected(mContext)) {
                entry = null;
            }
        }
        return entry;
    }

    public void put(String cacheKey, Cache.Entry entry) {
        if (PatchProxy.isSupport(new Object[]{cacheKey, entry}, this, changeQuickRedirect, false, 10452, new Class[]{String.class, Cache.Entry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheKey, entry}, this, changeQuickRedirect, false, 10452, new Class[]{String.class, Cache.Entry.class}, Void.TYPE);
        } else if (mShouldCache) {
            mCache.put(cacheKey, entry);
        }
    }

    public void invalidate(String cacheKey) {
        if (PatchProxy.isSupport(new Object[]{cacheKey}, this, changeQuickRedirect, false, 10453, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheKey}, this, changeQuickRedirect, false, 10453, new Class[]{String.class}, Void.TYPE);
        } else {
            mCache.invalidate(cacheKey, true);
        }
    }

    public void clearCache(String url, String token, String eid, String params) {
        if (PatchProxy.isSupport(new Object[]{url, token, eid, params}, this, changeQuickRedirect, false, 10454, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, token, eid, params}, this, changeQuickRedirect, false, 10454, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            // The key is rebuilt exactly as generateKey builds it, so only the entry stored under
            // those same four values is removed.
            String cacheKey = generateKey(url, token, eid, params);
            mCache.remove(cacheKey);
        }
    }

    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], Void.TYPE);
        } else {
            mCache.clear();
        }
    }

    /**
     * 模糊清除缓存
     *
     * @param blurKey
     */
    public void clearFuzzy(final String blurKey) {
        // The else branch casts mCache to DiskBasedCache, which the constructor always assigns,
        // and calls ergodicDelete with blurKey.
        if (PatchProxy.isSupport(new Object[]{blurKey}, this, changeQuickRedirect, false, 10456, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{blurKey}, this, changeQuickRedirect, false, 10456, new Class[]{String.class}, Void.TYPE);
        } else {
            ((DiskBasedCache) mCache).ergodicDelete(blurKey);
        }
    }

    public Cache.Entry generateEntry(String cacheKey, byte[] responseData) {
        if (PatchProxy.isSupport(new Object[]{cacheKey, responseData}, this, changeQuickRedirect, false, 10457, new Class[]{String.class, byte[].class}, Cache.Entry.class)) {
            return (Cache.Entry) PatchProxy.accessDispatch(new Object[]{cacheKey, responseData}, this, changeQuickRedirect, false, 10457, new Class[]{String.class, byte[].class}, Cache.Entry.class);
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = responseData;
        // ttl is an absolute time, not a duration: a call at 1,000,000 ms gives ttl 1,600,000.
        entry.ttl = System.currentTimeMillis() + EXPIREDTIME;
        // The entry is stored only when mShouldCache is true, but it is returned either way.
        put(cacheKey, entry);
        return entry;
    }

    public static String generateKey(String url, String token, String eid, String params) {
        if (PatchProxy.isSupport(new Object[]{url, token, eid, params}, null, changeQuickRedirect, true, 10458, new Class[]{String.class, String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, token, eid, params}, null, changeQuickRedirect, true, 10458, new Class[]{String.class, String.class, String.class, String.class}, String.class);
        }
        // Example: params "page=2" yields "<md5>@page=2"; a null or empty params leaves the bare
        // hash, shared with generateCommonKey.
        String cacheKey = generateCommonKey(url, token, eid);
        if (!TextUtils.isEmpty(params)) {
            cacheKey += "@" + params;
        }
        return cacheKey;
    }

    public static String generateCommonKey(String url, String token, String eid) {
        if (PatchProxy.isSupport(new Object[]{url, token, eid}, null, changeQuickRedirect, true, 10459, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, token, eid}, null, changeQuickRedirect, true, 10459, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // The three parts are joined with no separator before hashing, and a null part becomes the
        // text "null" under Java string concatenation.
        String cacheKey = Encrypt.md5(url + token + eid);
        return cacheKey;
    }

    /**
     * The static field passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
