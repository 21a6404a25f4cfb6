/*
 * Manages AR resource packages on the device. It caches the AR config bean read from a named
 * preference store, and it asks the server for a fresh config, sending the versions it already
 * holds. It downloads, unzips and expires the framework and model archives that config points to.
 * request sends the versions from the stored bean, and savePreference stores a bean. download and
 * unzip take paths from the generate* helpers, and deleteOldResource rebuilds those same paths
 * from a stored bean to remove them. Two in-memory caches sit in front of the store, one for the
 * last bean read and one for the expiry map, and network and file outcomes reach callers only
 * through listener callbacks.
 */
package com.bellaza.camera2.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ZipUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.GPSUtil;
import com.bellaza.lib.location.LocationHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Keeps AR config beans as JSON in the "com.bellaza.infashion.ar" store, requests the config, and
 * downloads, unzips and deletes the resource packages it names. In every method, when the static
 * redirect below supports the call, the patch handles it and the body is skipped.
 */
public class DownloadManager {

    /**
     * Holds the same string that deleteOldResource passes as its literal id, so paths built with
     * this constant match the ones it deletes.
     */
    public static final String ADRIAN = "adrian";
    /**
     * Shared by all instances; each method passes it to PatchProxy.isSupport before running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private SpStore preferenceStore;
    /**
     * Holds the bean parsed for beanCacheKey in a single slot, so asking getPreference for a
     * different key replaces it.
     */
    private BeanAR beanCache;
    private String beanCacheKey;
    /**
     * Holds the expiry map parsed from "ar_usage_scenario_type"; it is loaded once, and neither
     * resetCache nor savePreferenceKey changes it.
     */
    private BeanARResourceKey preferenceKeyCache;

    public DownloadManager(Context context) {
        this.context = context;
        // Every key this instance reads or writes lives in this one store, so scenario beans and
        // the expiry map share a single key space.
        this.preferenceStore = new SpStore(this.context, "com.bellaza.infashion.ar");
    }

    /**
     * Returns null for an empty key or when nothing is stored under it. Otherwise it parses the
     * stored JSON once and keeps the result in beanCache until resetCache clears it or another
     * key is asked for.
     */
    public BeanAR getPreference(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3727, new Class[]{String.class}, BeanAR.class)) {
            return (BeanAR) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3727, new Class[]{String.class}, BeanAR.class);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The store is read again only on a cache miss. If the stored value is empty, null is
        // returned and the previous cache is left untouched, and a malformed value is not caught
        // here.
        if (beanCache == null || !key.equals(beanCacheKey)) {
            String preference = preferenceStore.get(key, "");
            if (TextUtils.isEmpty(preference)) {
                return null;
            }
            beanCache = JSON.parseObject(preference, BeanAR.class);
            beanCacheKey = key;
        }
        return beanCache;
    }

    /**
     * Serializes the bean with fastjson and writes it under key, returning false only when
     * serialization throws JSONException. beanCache is not touched, so a bean already cached for
     * this key keeps being returned by getPreference until resetCache runs.
     */
    public boolean savePreference(BeanAR preference, String key) {
        if (PatchProxy.isSupport(new Object[]{preference, key}, this, changeQuickRedirect, false, 3728, new Class[]{BeanAR.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{preference, key}, this, changeQuickRedirect, false, 3728, new Class[]{BeanAR.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            preferenceStore.put(key, JSON.toJSONString(preference));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Writes the expiry map under the fixed key "ar_usage_scenario_type". preferenceKeyCache is
     * left as it is, so getPreferenceKey keeps returning a map it loaded earlier.
     */
    public boolean savePreferenceKey(BeanARResourceKey preference) {
        if (PatchProxy.isSupport(new Object[]{preference}, this, changeQuickRedirect, false, 3729, new Class[]{BeanARResourceKey.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{preference}, this, changeQuickRedirect, false, 3729, new Class[]{BeanARResourceKey.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            this.preferenceStore.put("ar_usage_scenario_type", JSON.toJSONString(preference));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns null when nothing is stored; once parsed, the map stays cached for the lifetime of
     * this instance.
     */
    public BeanARResourceKey getPreferenceKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3730, new Class[0], BeanARResourceKey.class)) {
            return (BeanARResourceKey) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3730, new Class[0], BeanARResourceKey.class);
        }
        if (TextUtils.isEmpty("ar_usage_scenario_type")) {
            return null;
        }
        if (this.preferenceKeyCache == null) {
            String preference = this.preferenceStore.get("ar_usage_scenario_type", "");
            if (TextUtils.isEmpty(preference)) {
                return null;
            }
            this.preferenceKeyCache = JSON.parseObject(preference, BeanARResourceKey.class);
        }
        return this.preferenceKeyCache;
    }

    /**
     * Clears only the bean cache, so the next getPreference rereads the store; the expiry map
     * cache survives.
     */
    public void resetCache() {
        this.beanCache = null;
    }

    public void request(String usageScenario, String showAREye, String showSingle, HttpCore.OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{usageScenario, showAREye, showSingle, listener}, this, changeQuickRedirect, false, 3731, new Class[]{String.class, String.class, String.class, HttpCore.OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{usageScenario, showAREye, showSingle, listener}, this, changeQuickRedirect, false, 3731, new Class[]{String.class, String.class, String.class, HttpCore.OnCompleteListener.class}, Void.TYPE);
            return;
        }
        // Without network the listener gets doFailure(0, "-1") synchronously and nothing is sent.
        if (!HttpUtils.isNetworkConnected(this.context)) {
            listener.doFailure(0, "-1");
            return;
        }
        // Called with null before the request is built; nothing below uses its result.
        LocationHelper.requestLocation(null);
        HttpLauncher httpLauncher = new HttpLauncher(this.context, 0, Constants.Link.HOST, "client/ar/initial");
        httpLauncher.putParam("usage_scenario_v", usageScenario);
        // The version params go out only when the stored bean has a full data.res_pkg.framework
        // chain. After the first call, the repeated getPreference calls return the cached bean
        // without rereading the store. With no stored bean the server sees only the scenario and
        // the two flags.
        if (getPreference(usageScenario) != null && getPreference(usageScenario).data != null && getPreference(usageScenario).data.res_pkg != null && getPreference(usageScenario).data.res_pkg.framework != null) {
            httpLauncher.putParam("framework_v", getPreference(usageScenario).data.res_pkg.framework.v);
            httpLauncher.putParam("model_v", getPreference(usageScenario).data.res_pkg.framework.model_v);
        }
        httpLauncher.putParam("usage_scenario_type", usageScenario);
        httpLauncher.putParam("showAREye", showAREye);
        httpLauncher.putParam("showSingle", showSingle);
        // GPS state is sent as "1" when GPSUtil reports it open, otherwise "0".
        httpLauncher.putParam("gps", String.valueOf(GPSUtil.isGPSOpen(this.context) ? 1 : 0));
        httpLauncher.setOnCompleteListener(listener);
        // The response is parsed as BeanAR and handed to the listener, and nothing here writes it
        // to the store.
        httpLauncher.excute(BeanAR.class);
    }

    public void download(final String url, final String savePath, final String newName, final OnDownloadListener listener) {
        if (PatchProxy.isSupport(new Object[]{url, savePath, newName, listener}, this, changeQuickRedirect, false, 3732, new Class[]{String.class, String.class, String.class, OnDownloadListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, savePath, newName, listener}, this, changeQuickRedirect, false, 3732, new Class[]{String.class, String.class, String.class, OnDownloadListener.class}, Void.TYPE);
            return;
        }
        // With no network, failure is reported with the requested url before any downloader is
        // created.
        if (!HttpUtils.isNetworkConnected(this.context)) {
            listener.onFailed(url);
            return;
        }
        SingleFileDownloader downloader = new SingleFileDownloader(this.context);
        // The observer only forwards results; onProgress drops the url and passes the progress
        // value through unchanged.
        downloader.download(url, savePath, newName, new SingleFileDownloader.OnResultObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(String url, float progress) {
                // The anonymous class has its own static redirect, which is checked separately
                // from the outer one.
                if (PatchProxy.isSupport(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 3743, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 3743, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                } else {
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onFailed(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3744, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3744, new Class[]{String.class}, Void.TYPE);
                } else {
                    listener.onFailed(url);
                }
            }

            @Override
            public void onSuccess(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3745, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3745, new Class[]{String.class}, Void.TYPE);
                } else {
                    listener.onSuccess(url);
                }
            }
        });
    }

    public void unzip(String key, String zipPath, String unzipPath, OnUnzipListener listener) {
        if (PatchProxy.isSupport(new Object[]{key, zipPath, unzipPath, listener}, this, changeQuickRedirect, false, 3733, new Class[]{String.class, String.class, String.class, OnUnzipListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, zipPath, unzipPath, listener}, this, changeQuickRedirect, false, 3733, new Class[]{String.class, String.class, String.class, OnUnzipListener.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(unzipPath)) {
            LogRecorder.instance().recordWidthTime("DownloadManager zipPath is null");
            listener.onFailed(key);
        } else {
            try {
                // The elapsed unzip time is logged in milliseconds; for example, s=1000 and e=1350
                // logs 350.
                long s = System.currentTimeMillis();
                ZipUtil.unzip(zipPath, unzipPath);
                long e = System.currentTimeMillis();
                Log.e("TestFuck", "unzip cost: " + (e - s));
                // The callback runs on the caller's thread after ZipUtil.unzip returns. An
                // exception thrown by onSuccess is also caught below, which deletes the files and
                // then calls onFailed for the same key.
                listener.onSuccess(key);
            } catch (Exception e2) {
                // On any failure both the archive and the target folder are deleted, so no partial
                // archive or extracted folder stays at these paths.
                FileUtil.delete(zipPath);
                FileUtil.deleteFolder(unzipPath, true);
                String ex = stackTraceToString(e2);
                LogRecorder.instance().recordWidthTime("DownloadManager unzipSingle Exception\n" + ex);
                listener.onFailed(key);
            }
        }
    }

    public void clearResource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3734, new Class[0], Void.TYPE);
            return;
        }
        try {
            BeanARResourceKey beanKey = getPreferenceKey();
            if (!(beanKey == null || beanKey.keys == null)) {
                // A value that Long.parseLong cannot read throws into the outer catch and ends the
                // loop, so later entries are skipped on this call; map entries themselves are
                // never removed.
                for (Map.Entry<String, String> entry : beanKey.keys.entrySet()) {
                    // values are expiry times in seconds; expired or empty entries are removed
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        // For example, a value "60" becomes 60000 ms, which is far below the
                        // current time, so that scenario's files are deleted.
                        if ((Long.parseLong(entry.getValue()) * 1000) <= System.currentTimeMillis()) {
                            deleteOldResource(entry.getKey());
                        }
                    } else {
                        deleteOldResource(entry.getKey());
                    }
                }
            }
        } catch (Exception e) {
            LogRecorder.instance().recordWidthTime("DownloadManager clearResource Exception\n" + stackTraceToString(e));
        }
        try {
            // Runs in its own try, so the files for the "ar_bean" key are deleted even when the
            // expiry loop failed.
            deleteOldResource("ar_bean");
        } catch (Exception e2) {
            LogRecorder.instance().recordWidthTime("DownloadManager clearResource old Exception\n" + stackTraceToString(e2));
        }
    }

    public void deleteOldResource(String deleteScenario) {
        if (PatchProxy.isSupport(new Object[]{deleteScenario}, this, changeQuickRedirect, false, 3735, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{deleteScenario}, this, changeQuickRedirect, false, 3735, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // Goes through getPreference, so this call also replaces the single bean cache with
            // the deleted scenario's bean; the stored JSON itself is kept.
            BeanAR bean = getPreference(deleteScenario);
            if (bean != null) {
                // A bean missing data, res_pkg or framework throws a NullPointerException, which
                // is caught below, and nothing is deleted. A failure after the framework paths
                // leaves the model files in place.
                String url = bean.data.res_pkg.framework.url;
                String deleteZipPath = generateZipPath("adrian", url);
                String deleteUnzipPath = generateUnzipPath("adrian", url);
                FileUtil.delete(deleteZipPath);
                FileUtil.deleteFolder(deleteUnzipPath, true);
                String url2 = bean.data.res_pkg.framework.model_url;
                // The model paths use the model_ prefixes, so they stay separate from the
                // framework paths even when both urls are equal.
                String deleteZipPath2 = generateModelZipPath("adrian", url2);
                String deleteUnzipPath2 = generateModelUnzipPath("adrian", url2);
                FileUtil.delete(deleteZipPath2);
                FileUtil.deleteFolder(deleteUnzipPath2, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String stackTraceToString(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, 3736, new Class[]{Exception.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, 3736, new Class[]{Exception.class}, String.class);
        }
        // Closing the PrintWriter flushes it, so the writer holds the whole trace when read.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    public static String generateZipPath(String id, String url) {
        if (PatchProxy.isSupport(new Object[]{id, url}, null, changeQuickRedirect, true, 3737, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id, url}, null, changeQuickRedirect, true, 3737, new Class[]{String.class, String.class}, String.class);
        }
        // For example, id "adrian" gives FOLDER_PASTER_LIVE/ar_adrian_<name>.zip, where <name> is
        // what ImageUtils.getPasterMd5NameFromUrl returns for url. deleteOldResource rebuilds this
        // path from the stored url through this same method.
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "ar_" + id + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "") + ".zip";
    }

    public static String generateUnzipPath(String id, String url) {
        if (PatchProxy.isSupport(new Object[]{id, url}, null, changeQuickRedirect, true, 3738, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id, url}, null, changeQuickRedirect, true, 3738, new Class[]{String.class, String.class}, String.class);
        }
        // Gives the extraction folder paired with generateZipPath. The same id and url give
        // FOLDER_PASTER_LIVE/ar_unzip_adrian_<name>, with no extension.
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "ar_unzip_" + id + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "");
    }

    public static String generateModelZipPath(String id, String url) {
        if (PatchProxy.isSupport(new Object[]{id, url}, null, changeQuickRedirect, true, 3739, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id, url}, null, changeQuickRedirect, true, 3739, new Class[]{String.class, String.class}, String.class);
        }
        // Model counterpart of generateZipPath, using the prefix model_ instead of ar_.
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "model_" + id + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "") + ".zip";
    }

    public static String generateModelUnzipPath(String id, String url) {
        if (PatchProxy.isSupport(new Object[]{id, url}, null, changeQuickRedirect, true, 3740, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id, url}, null, changeQuickRedirect, true, 3740, new Class[]{String.class, String.class}, String.class);
        }
        // Gives the folder paired with generateModelZipPath, under the prefix model_unzip_ and
        // with no extension.
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "model_unzip_" + id + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "");
    }

    public static boolean fileIsExists(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3741, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3741, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            // A null path makes the File constructor throw a NullPointerException, which is caught
            // here, so the result is false rather than an exception.
            return new File(filePath).exists();
        } catch (Exception e) {
            return false;
        }
    }

    public void requestRedPacket(String scene, String activeName, String activeNameType, HttpCore.OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{scene, activeName, activeNameType, listener}, this, changeQuickRedirect, false, 3742, new Class[]{String.class, String.class, String.class, HttpCore.OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene, activeName, activeNameType, listener}, this, changeQuickRedirect, false, 3742, new Class[]{String.class, String.class, String.class, HttpCore.OnCompleteListener.class}, Void.TYPE);
            return;
        }
        // Offline, the listener gets doFailure(0, "-1") synchronously and no request is built.
        if (!HttpUtils.isNetworkConnected(this.context)) {
            listener.doFailure(0, "-1");
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(this.context, 0, Constants.Link.HOST, "/client/ar/redpacket/card_page");
        // getLoginData() must return a login record; if it returns null, this line throws before
        // the request is sent.
        httpLauncher.putParam("user_id", LoginPrefs.getInstance(this.context).getLoginData().id);
        httpLauncher.putParam("type", scene);
        httpLauncher.putParam("scene_id", activeName);
        httpLauncher.putParam("partner_id", activeNameType);
        // Sends the static framework version that SceneChangeController holds at call time.
        httpLauncher.putParam("scene_v", SceneChangeController.mSceneFrameworkVer);
        httpLauncher.setOnCompleteListener(listener);
        // The response is parsed as BeanARRedPacket and handed to the listener.
        httpLauncher.excute(BeanARRedPacket.class);
    }

    /**
     * Reports the unzip outcome with the key given to unzip, not with a path.
     */
    public interface OnUnzipListener {
        void onFailed(String key);

        void onSuccess(String key);
    }

    public static class BeanARResourceKey {
        /**
         * Maps a scenario key to an expiry time string in seconds; clearResource treats an empty
         * value as expired.
         */
        public Map<String, String> keys;
    }

    /**
     * Receives download's callbacks. onFailed arrives synchronously when offline, and otherwise
     * whenever SingleFileDownloader reports.
     */
    public interface OnDownloadListener {
        void onFailed(String url);

        void onProgress(float progress);

        void onSuccess(String url);
    }
}
