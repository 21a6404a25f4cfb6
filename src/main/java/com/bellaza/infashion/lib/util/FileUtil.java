/*
 * Deletes folders recursively, copies files by streaming and saves byte arrays to disk, reporting
 * failure by a false or null return instead of throwing. delete wraps the recursive deleteFolder,
 * and both writers close their streams through AOSPUtils.closeSilently.
 */
package com.bellaza.infashion.lib.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件删除、复制、保存
 */
public class FileUtil {

    /**
     * 删除目录下的全部内容；deleteThisPath为true时连目录本身一起删
     */
    public static void deleteFolder(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always deleted together with their own contents, so only the
                    // top folder can be kept; deleteFolder(dir, false) leaves dir empty but
                    // present.
                    deleteFolder(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            // A failed delete, such as a directory left non-empty by a child that could not be
            // deleted, is not reported.
            file.delete();
        }
    }

    /**
     * 删除文件或目录（目录连同内容）
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        deleteFolder(path, true);
        // Success is judged by the path no longer existing, because deleteFolder returns nothing.
        return !file.exists();
    }

    /**
     * 复制文件，目标目录不存在时先创建
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File src = new File(srcPath);
        // isFile rejects both missing paths and directories.
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored; if it fails, the output stream throws an
            // IOException and the method returns false.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // An existing destination file is truncated and overwritten.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            // A copy that fails partway may leave a partial destination file.
            return false;
        } finally {
            AOSPUtils.closeSilently(in);
            AOSPUtils.closeSilently(out);
        }
    }

    /**
     * 把数据写到 folder/fileName，返回文件路径；失败时为null
     */
    public static String saveFileInLocal(byte[] data, String fileName, String folder) {
        if (data == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(folder)) {
            return null;
        }
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            // Overwrites any existing file with that name.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            AOSPUtils.closeSilently(out);
        }
    }
}
