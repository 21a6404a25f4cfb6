/*
 * Resolves private app directories for base, downloaded and diff bundles through Small's context,
 * creating them when missing, and reports free space on the data partition in megabytes. Both
 * space getters rely on getUsableSpace, which chooses between File and StatFs by platform level.
 */
package net.jaltador.small.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import net.jaltador.small.Small;

/**
 * @Description:文件工具类
 */
public final class FileUtils {
    private static final String INTERNAL_PATH = "small_base";
    private static final String DOWNLOAD_PATH = "small_patch";//升级包下载目录
    private static final String DOWNLOAD_DIFF_PATH = "small_diff_patch";//差异补丁下载目录

    /**
     * 查询Data分区可用容量
     * @return 文件大小/M
     */
    public static String getAvailableDisk(){
        String diskAvailble = "";
        // A failure yields an empty string instead of an exception.
        try {
           long disk= getUsableSpace(Environment.getDataDirectory());
            diskAvailble+=(disk+"M");
        } catch (Exception e) {

        }
        return diskAvailble;
    }

    /**
     * 查询Data分区可用容量 获取可用磁盘大小（单位：MB）
     * @return 文件大小/M
     */
    public static String getDataAvailableSpace() {
        // Returns the bare number without the M suffix, and exceptions are not caught here.
        long size=getUsableSpace(Environment.getDataDirectory());
        return String.valueOf(size);
    }
    /**
     * 获取Bundle存储根目录
     * @return 返回可下载路径
     */
    public static File getDownloadBundlePath() {
       return getInternalFilesPath(DOWNLOAD_PATH);
    }

    /**
     * 获取差异补丁存储根目录
     * @return 返回可下载路径
     */
    public static File getDownloadDiffPatch() {
        return  getInternalFilesPath(DOWNLOAD_DIFF_PATH);

    }
    /**
     * 获取安装内置包存储根目录
     * @return 返回可安装路径
     */
    public static File getInternalBundlePath() {
       return getInternalFilesPath(INTERNAL_PATH);
    }

    /**
     * 获取应用私有目录，不存在则创建
     */
    public static File getInternalFilesPath(String path) {
        // getDir already creates the directory when needed, so the check below is a second guard.
        File root = Small.getContext().getDir(path,Context.MODE_PRIVATE);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    /**
     * 获取目录可用空间（单位：MB）
     */
    public static long getUsableSpace(File path) {
        if (path == null) {
            // A null path gives -1, distinct from the 0 returned for a missing path on older
            // platforms.
            return -1;
        }
        long size = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            long value = path.getUsableSpace();
            // Integer division truncates, so 1,572,863 bytes gives 1 MB.
            size = value / 1024 / 1024;
        } else {
            if (!path.exists()) {
                return 0;
            }
            StatFs stats = new StatFs(path.getPath());
            final long blockSize = stats.getBlockSize();
            final long totalBlocks = stats.getAvailableBlocks();
            // Multiplies available blocks by block size, then truncates to MB the same way.
            size = ( totalBlocks * blockSize )/ 1024 / 1024;
        }
        return size;
    }



}
