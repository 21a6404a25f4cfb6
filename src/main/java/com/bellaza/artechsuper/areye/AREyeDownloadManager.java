/*
 * Decides whether a model archive must be downloaded or unpacked, keeps a version string in an
 * SpStore, and builds the cache paths for the archive and its unpacked folder. download
 * redownloads when the caller's version differs from the stored one or the target file is missing.
 * unzip checks only whether the target exists. Both either hand the work to DownloadManager or
 * report success at once through the listener. Saving a value clears the in-memory cache so that
 * the next read goes back to the store.
 */
package com.bellaza.artechsuper.areye;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class AREyeDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private SpStore spStore;
    private DownloadManager downloadManager;
    /**
     * A single cached string, filled by getPreference and cleared by savePreference.
     */
    private String cachedPreference;

    /**
     * The key that isVersionChanged reads, so a version has to be saved with
     * savePreference(version, VERSION) for later comparisons to see it.
     */
    public static final String VERSION = "model_version";

    public AREyeDownloadManager(Context context) {
        this.context = context;
        downloadManager = new DownloadManager(this.context);
        spStore = new SpStore(this.context, "com.bellaza.infashion.areye");
    }

    public String getPreference(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3072, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3072, new Class[]{String.class}, String.class);
        }

        // The first non-empty value read is kept and returned on later calls until a value is
        // saved. An empty stored
        // value is read again each time.
        if (!TextUtils.isEmpty(cachedPreference)) {
            return cachedPreference;
        }

        cachedPreference = spStore.get(key, "");
        return cachedPreference;
    }

    /**
     * The arguments come value first, then key. A JSONException from the store is swallowed and
     * reported as false, and in that case the cache is left as it was.
     */
    public boolean savePreference(String version, String key) {
        if (PatchProxy.isSupport(new Object[]{version, key}, this, changeQuickRedirect, false, 3073, new Class[]{String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{version, key}, this, changeQuickRedirect, false, 3073, new Class[]{String.class, String.class}, boolean.class);
        }

        try {
            spStore.put(key, version);
            // Clearing the cache makes the next getPreference reread the store and pick up the
            // value just saved.
            cachedPreference = null;
            return true;
        } catch (JSONException e) {
        }
        return false;
    }

    private boolean isVersionChanged(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, false, 3074, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, false, 3074, new Class[]{String.class}, boolean.class);
        }

        String preference = getPreference(VERSION);
        // && binds tighter than ||. A stored "" gives true for any version. Stored "2" with
        // version "3" gives true, with "2" gives false, and with an empty or null version gives
        // false.
        return TextUtils.isEmpty(preference) || !TextUtils.isEmpty(version) && !version.equals(preference);
    }

    public void download(final String version, String downloadUrl, String tempPath,
                         String targetPath, DownloadManager.OnDownloadListener listener) {
        if (PatchProxy.isSupport(new Object[]{version, downloadUrl, tempPath, targetPath, listener}, this, changeQuickRedirect, false, 3075, new Class[]{String.class, String.class, String.class, String.class, DownloadManager.OnDownloadListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{version, downloadUrl, tempPath, targetPath, listener}, this, changeQuickRedirect, false, 3075, new Class[]{String.class, String.class, String.class, String.class, DownloadManager.OnDownloadListener.class}, void.class);
            return;
        }

        // A changed version forces a fresh download even when the target file already exists.
        if (isVersionChanged(version) || !isExist(targetPath)) {
            downloadManager.download(downloadUrl, tempPath, targetPath, listener);
        } else {
            // Success is reported synchronously on the caller's thread, with the URL as the
            // argument.
            listener.onSuccess(downloadUrl);
        }
    }

    public void unzip(String fileName, String tempPath, String targetPath, DownloadManager.OnUnzipListener listener) {
        if (PatchProxy.isSupport(new Object[]{fileName, tempPath, targetPath, listener}, this, changeQuickRedirect, false, 3076, new Class[]{String.class, String.class, String.class, DownloadManager.OnUnzipListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fileName, tempPath, targetPath, listener}, this, changeQuickRedirect, false, 3076, new Class[]{String.class, String.class, String.class, DownloadManager.OnUnzipListener.class}, void.class);
            return;
        }

        // Only the presence of the target is checked here, and the version plays no part.
        if (isExist(targetPath)) {
            listener.onSuccess(fileName);
        } else {
            downloadManager.unzip(fileName, tempPath, targetPath, listener);
        }
    }

    public static String generateZipPath(String id, String downloadUrl) {
        if (PatchProxy.isSupport(new Object[]{id, downloadUrl}, null, changeQuickRedirect, true, 3077, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id, downloadUrl}, null, changeQuickRedirect, true, 3077, new Class[]{String.class, String.class}, String.class);
        }

        // Builds <paster folder>/ar_eye_<id>_<name derived from url>.zip, so each id and URL pair
        // gets its own archive file.
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "ar_eye_" + id + '_' + ImageUtils.getPasterMd5NameFromUrl(downloadUrl, "", "") + ".zip";
    }

    public static String generateUnzipPath(String id, String downloadUrl) {
        if (PatchProxy.isSupport(new Object[]{id, downloadUrl}, null, changeQuickRedirect, true, 3078, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id, downloadUrl}, null, changeQuickRedirect, true, 3078, new Class[]{String.class, String.class}, String.class);
        }

        // Same pattern without an extension and with the ar_eye_unzip_ prefix, so the folder name
        // never equals the archive name.
        return InFolder.FOLDER_PASTER_LIVE + File.separator + "ar_eye_unzip_" + id + '_' + ImageUtils.getPasterMd5NameFromUrl(downloadUrl, "", "");
    }

    public boolean isExist(String targetPath) {
        if (PatchProxy.isSupport(new Object[]{targetPath}, this, changeQuickRedirect, false, 3079, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{targetPath}, this, changeQuickRedirect, false, 3079, new Class[]{String.class}, boolean.class);
        }

        // A null or empty path counts as missing.
        return !TextUtils.isEmpty(targetPath) && (new File(targetPath)).exists();
    }

}
