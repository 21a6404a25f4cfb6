/*
 * Names storage paths and preference keys for pet archives under the pet folder, and extracts
 * them. generateUniqueZipPath names the downloaded archive, generateUniqueUnzipPath names the
 * folder it goes into from the archive's first entry name, and unzip reports the outcome to an
 * OnUnzipListener. isUnZipExist checks whether an extraction path stored in PetSpStore, under the
 * generateUniqueUnzipKey key, still exists on disk. Names come from MD5 hashes of the file key,
 * and of the zip path for the key, so the same inputs always map to the same location.
 */
package com.bellaza.infashion.inpet.util;

import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ZipUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PetFileUtil {

    private static final String TAG = "PetFileUtil";
    private static final String FOLDER_IN_PET = InFolder.FOLDER_IN_PET;
    private static final File rootFile = new File(FOLDER_IN_PET);

    /**
     * unzip calls exactly one of these methods per call, passing back its own fileKey.
     */
    public interface OnUnzipListener {
        void onSuccess(String fileKey);

        void onFailed(String fileKey);
    }

    public static boolean isUnZipExist(String fileKey, String zipPath) {
        if (!TextUtils.isEmpty(zipPath)) {
            // A recorded path counts only if it is non-empty and still on disk, so a folder
            // deleted since then makes this false.
            String unzipPath = PetSpStore.getInstance().get(generateUniqueUnzipKey(fileKey, zipPath), "");
            if (!TextUtils.isEmpty(unzipPath)) {
                return new File(unzipPath).exists();
            }
        }
        return false;
    }

    public static String generateUniqueUnzipKey(String fileKey, String zipPath) {
        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(fileKey)) {
            // Hashing both parts gives a fixed-length key whatever the path contains, and the same
            // archive always maps to the same key.
            return "unzip" + ImageUtils.md5(fileKey) + ImageUtils.md5(zipPath);
        } else {
            return "";
        }
    }

    public static String generateUniqueUnzipPath(String fileKey, String zipPath) {
        String unzipPath = "";
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(fileKey)) {
            return unzipPath;
        } else {
            String path = FOLDER_IN_PET + File.separator + "unzip" + ImageUtils.md5(fileKey);
            File file = new File(path);
            if (!file.exists()) {
                // Creates the per-key parent folder as a side effect, so asking for the path also
                // prepares its directory.
                file.mkdirs();
            }
            // If the archive can't be read, the root name is empty and the path stops at the
            // per-key folder.
            unzipPath = path + File.separator + getZipRootFileName(zipPath);
        }
        return unzipPath;
    }

    public static String generateUniqueZipPath(String fileKey) {
        String zipPath = "";
        if (!TextUtils.isEmpty(fileKey)) {
            zipPath = FOLDER_IN_PET + File.separator + "zip" + ImageUtils.md5(fileKey) + ".zip";
        }
        return zipPath;
    }

    public static void unzip(String fileKey, String zipPath, String unzipPath, OnUnzipListener listener) {
        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(unzipPath)) {
            try {
                ZipUtil.unzip(zipPath, unzipPath);
                // Runs synchronously on the caller's thread; onSuccess is called only after
                // ZipUtil.unzip returns without throwing.
                listener.onSuccess(fileKey);
            } catch (Exception e) {
                // Removes any partial output so that a failed extraction leaves no folder to be
                // mistaken for a finished one.
                FileUtil.deleteFolder(unzipPath, true);
                String errMsg = exceptionToString(e);
                LogRecorder.instance().recordWidthTime(TAG + " unzipSingle Exception\n" + errMsg);
                listener.onFailed(fileKey);
            }
        } else {
            LogRecorder.instance().recordWidthTime(TAG + " zipPath is null");
            // The listener must be non-null, since both branches call it.
            listener.onFailed(fileKey);
        }
    }

    public static String getZipRootFileName(String zipPath) {
        String rootFileName = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            if (zipFile.entries().hasMoreElements()) {
                // Each entries() call returns a fresh enumeration, so this reads the first entry,
                // not the second.
                ZipEntry zipEntry = zipFile.entries().nextElement();
                rootFileName = zipEntry.getName();
            }
        } catch (Exception e) {
            // unreadable archive: fall back to an empty name
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rootFileName;
    }

    private static String exceptionToString(Exception exception) {
        StringWriter errWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(errWriter);
        // Captures the full stack trace as text for the log record.
        exception.printStackTrace(writer);
        writer.close();
        return errWriter.toString();
    }

}
