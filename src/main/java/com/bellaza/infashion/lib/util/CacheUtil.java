/*
 * Measures and clears two groups of app cache folders. The groups are downloaded resource folders
 * and media or cache folders, whose paths come from InFolder. Each public method does its disk
 * work on a new background thread and then posts the result to the main looper, so listeners are
 * always called on the UI thread. Size results report a formatted total plus whether it exceeds
 * that group's limit. The limits are 250 MB for resources and 140 MB for media. Deletion empties
 * each folder but keeps the folder itself.
 */
package com.bellaza.infashion.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class CacheUtil {
    /**
     * Robust hot-patch hook passed to PatchProxy at the start of every method and anonymous run
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //资源缓存限制
    private static final long res_edge = 250 * 1024 * 1024L;
    //媒体缓存限制
    private static final long media_edge = 140 * 1024 * 1024L;
    /**
     * Resource folders, grouped in listRes, which calculateResource measures and deleteRes clears.
     */
    private static final String PASTER_LIVE = InFolder.FOLDER_PASTER_LIVE;
    private static final String PASTER = InFolder.FOLDER_PASTER;
    private static final String ART_TEXT = InFolder.FOLDER_ART_TEXT;
    private static final String FILTER_SERVER = InFolder.FOLDER_FILTER_HIDE;
    private static final String MV_TEMPLATE = InFolder.FOLDER_MV_TEMPLATE;
    private static final String TRACE_PASTER_TEMPLATE = InFolder.FOLDER_TRACE_PASTER_TEMPLATE;
    private static final String VIDEO_EDIT_CACHE = InFolder.FOLDER_IN_VIDEO_EDIT_CACHE;
    private static final String STORY_TEMPLATE = InFolder.FOLDER_STORY_TEMPLATE;
    private static final String AI_PAINTING_MODEL = InFolder.FOLDER_AI_PAINTER;
    //================================缓存路径==================================
    private static final String GLIDE = InFolder.FOLDER_IN_CACHE_GLIDE;
    private static final String IN_VIDEO = InFolder.FOLDER_IN_CACHE_VIDEO;
    private static final String IN_CAMERA_HIDE = InFolder.FOLDER_CAMERA_HIDE;
    private static final String MID_VIDEO = InFolder.FOLDER_IN_MID_VIDEO;
    //老版本路径
    private static final String COMPAT_PATH = InFolder.FOLDER_IN_ROOT + File.separator + ".inCamera";
    //开屏广告图片路径
    private static final String OPENSCREEN_AD = InFolder.FOLDER_GUIDE_PICTURE;
    //缓存文件夹路径
    private static List<String> listRes = Arrays.asList(PASTER_LIVE, PASTER, ART_TEXT, FILTER_SERVER, MV_TEMPLATE, VIDEO_EDIT_CACHE, STORY_TEMPLATE, TRACE_PASTER_TEMPLATE, AI_PAINTING_MODEL);
    /**
     * Media folders, including a legacy path under the root folder; entries that are empty strings
     * are skipped when measuring and ignored when deleting.
     */
    private static List<String> listMedia = Arrays.asList(GLIDE, IN_VIDEO, IN_CAMERA_HIDE, MID_VIDEO, COMPAT_PATH, OPENSCREEN_AD);

    /**
     * @Description 获取缓存的资源
     */
    public static void calculateResource(final OnCalculateResListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 11965, new Class[]{OnCalculateResListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 11965, new Class[]{OnCalculateResListener.class}, Void.TYPE);
            return;
        }
        // A plain Thread is started per call; concurrent calls each walk the folders
        // independently.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11972, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11972, new Class[0], Void.TYPE);
                    return;
                }
                long size = 0;
                // Folders that do not exist or are empty add 0, because getFolderSize returns 0
                // when listFiles gives null or nothing.
                for (String str : listRes) {
                    size += TextUtils.isEmpty(str) ? 0 : getFolderSize(new File(str));
                }
                final long finalSize = size;
                // The listener is called on the main thread, so it may touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11973, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11973, new Class[0], Void.TYPE);
                        } else if (listener != null) {
                            // The limit is 262,144,000 bytes; a total of exactly that reports
                            // needDelete false, one byte more reports true.
                            listener.getResSize(finalSize > res_edge, getFormatSize(finalSize));//finalSize大于res_edge然后转成对应的字符串显示
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @Description 获取缓存的媒体
     */
    public static void calculateMedia(final OnCalculateMediaListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 11966, new Class[]{OnCalculateMediaListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 11966, new Class[]{OnCalculateMediaListener.class}, Void.TYPE);
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11974, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11974, new Class[0], Void.TYPE);
                    return;
                }
                long size = 0;
                for (String str : listMedia) {
                    size += TextUtils.isEmpty(str) ? 0 : getFolderSize(new File(str));//路径不为空就累加该文件夹大小
                }
                final long finalSize = size;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11975, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11975, new Class[0], Void.TYPE);
                        } else if (listener != null) {
                            // Same flow with the media limit of 146,800,640 bytes.
                            listener.getMediaSize(finalSize > media_edge, getFormatSize(finalSize));
                        }
                    }
                });
            }
        }).start();
    }

    public static void deleteRes(final OnResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 11967, new Class[]{OnResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 11967, new Class[]{OnResultListener.class}, Void.TYPE);
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11976, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11976, new Class[0], Void.TYPE);
                    return;
                }
                // Deletion is best effort; failures inside deleteFolderFile are printed, and the
                // listener is still notified afterwards.
                for (String str : listRes) {
                    deleteFolderFile(str);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11977, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11977, new Class[0], Void.TYPE);
                        } else if (listener != null) {
                            listener.onResult();
                        }
                    }
                });
            }
        }).start();
    }

    public static void deleteMedia(final OnResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 11968, new Class[]{OnResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 11968, new Class[]{OnResultListener.class}, Void.TYPE);
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11978, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11978, new Class[0], Void.TYPE);
                    return;
                }
                for (String str : listMedia) {
                    deleteFolderFile(str);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11979, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11979, new Class[0], Void.TYPE);
                        } else if (listener != null) {
                            listener.onResult();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Recursively removes everything under filePath; an empty path does nothing, and any exception
     * is printed instead of reaching the caller.
     */
    public static void deleteFolderFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 11969, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 11969, new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(filePath)) {
        } else {
            try {
                File file = new File(filePath);
                // The starting directory itself is never deleted, only its contents, so the cache
                // folders stay in place empty.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File listFile : files) {
                        deleteFolderFile(listFile.getAbsolutePath());
                        // Each child is emptied by the recursive call first, because a directory
                        // can only be deleted once it has no entries.
                        if (listFile.exists()) {
                            listFile.delete();
                        }
                    }
                } else {
                    // A plain file is deleted directly; for a missing path, delete simply returns
                    // false.
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description 取得文件夹大小
     */
    private static long getFolderSize(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 11970, new Class[]{File.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 11970, new Class[]{File.class}, Long.TYPE)).longValue();
        }
        // Sums file lengths recursively. A path that is a plain file, or that cannot be listed,
        // contributes 0 at the top level.
        long size = 0;
        try {
            File[] fileList = file.listFiles();//根据路径获取文件列表
            if (!(fileList == null || fileList.length <= 0)) {
                for (File file2 : fileList) {
                    if (file2.isDirectory()) {
                        size += getFolderSize(file2);//如果是一个文件夹就继续递归
                    } else {
                        size += file2.length();//如果不是一个文件夹就取文件长度，累加给size
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * @Description 格式单位 - > 转为成kb,MB,GB,TB
     */
    private static String getFormatSize(double size) {
        if (PatchProxy.isSupport(new Object[]{new Double(size)}, null, changeQuickRedirect, true, 11971, new Class[]{Double.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(size)}, null, changeQuickRedirect, true, 11971, new Class[]{Double.TYPE}, String.class);
        }
        // Divides by 1024 at each step and keeps the first unit under 1. 512,000 bytes gives 500
        // KB and "500.00kb", 1,572,864 bytes gives "1.50MB", and 0 gives "0.00kb".
        double kiloByte = size / 1024;//换成KB
        double megaByte = kiloByte / 1024;//换成MB
        if (megaByte < 1.0d) {
            // Scale 2 with rounding mode 4 (ROUND_HALF_UP) rounds to two decimals. Going through
            // Double.toString makes the rounding start from the shortest decimal form of the
            // double.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, 4).toPlainString() + "kb";
        }
        double gigaByte = megaByte / 1024;//换成GB
        if (gigaByte < 1.0d) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, 4).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;//换成TB
        if (teraBytes < 1.0d) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, 4).toPlainString() + "GB";
        }
        // Sizes of 1 TB and above are printed in TB with no further unit.
        return new BigDecimal(teraBytes).setScale(2, 4).toPlainString() + "TB";
    }

    /**
     * Receives the resource total on the main thread; needDelete is true only when the total is
     * over the resource limit.
     */
    public interface OnCalculateResListener {
        void getResSize(boolean needDelete, String size);
    }

    public interface OnCalculateMediaListener {
        void getMediaSize(boolean needDelete, String size);
    }

    /**
     * Called on the main thread once every folder in the group has been processed.
     */
    public interface OnResultListener {
        void onResult();
    }
}
