/*
 * Works out where media files go on disk and handles them there. createCacheDirs picks a cache
 * root from the Context, creates temp/audio and temp/video under it, and keeps those paths in
 * static fields. The path helpers build names under InFolder folders, either keyed by
 * MD5Util.getMD5Str of a source path or stamped with the time text from DateUtils. copyFile,
 * isFileExist and deleteFileByPath then act on such paths. Every method first asks PatchProxy
 * whether a redirect is registered for its own number and argument types, and if so returns that
 * result instead of running its body.
 */
package com.bellaza.infashion.audio.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class MediaFileUtil {

    /**
     * These four fields stay null until createCacheDirs runs, and only that method sets them. The
     * temp paths nest as root/temp, root/temp/audio and root/temp/video.
     */
    private static String CACHE_ROOT;
    private static String CACHE_TEMP_FILE_PATH;
    private static String CACHE_TEMP_AUDIO_PATH;
    private static String CACHE_TEMP_VIDEO_PATH;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建媒体文件临时的缓存文件夹
     */
    public static void createCacheDirs(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 7366, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 7366, new Class[]{Context.class}, void.class);
        } else {

            // A null result from getCachePath becomes the text "null" when concatenated below,
            // giving paths such as "null/temp/audio".
            CACHE_ROOT = getCachePath(context);

            CACHE_TEMP_FILE_PATH = CACHE_ROOT + "/temp";
            CACHE_TEMP_AUDIO_PATH = CACHE_TEMP_FILE_PATH + "/audio";
            CACHE_TEMP_VIDEO_PATH = CACHE_TEMP_FILE_PATH + "/video";

            // mkdirs also creates any missing parents, so making the video and audio folders
            // creates root/temp as well.
            File videoDir = new File(CACHE_TEMP_VIDEO_PATH);
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }

            File audioDir = new File(CACHE_TEMP_AUDIO_PATH);
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }
        }
    }

    /**
     * Copies all of srcPath into dstPath, creating the destination's parent folders and the empty
     * file first when they are missing. dstPath must have a parent component, because
     * getParentFile returns null for a bare name such as "a.mp4".
     */
    public static void copyFile(String srcPath, String dstPath) throws IOException{

        if (PatchProxy.isSupport(new Object[]{srcPath, dstPath}, null, changeQuickRedirect, true, 7367, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{srcPath, dstPath}, null, changeQuickRedirect, true, 7367, new Class[]{String.class, String.class}, void.class);
        } else {
            FileChannel inputChannel = null;
            FileChannel outputChannel = null;

            File src = new File(srcPath);
            File dst = new File(dstPath);

            if (!dst.getParentFile().exists()) {
                dst.getParentFile().mkdirs();
            }

            if (!dst.exists()) {
                // The destination is created before the source is opened, so a missing source
                // throws FileNotFoundException from FileInputStream only after an empty dst file
                // already exists.
                dst.createNewFile();
            }

            try {
                inputChannel = new FileInputStream(src).getChannel();
                // FileOutputStream truncates an existing destination, so an older and longer file
                // leaves no stale tail after transferFrom writes from position 0.
                outputChannel = new FileOutputStream(dst).getChannel();
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            } finally {
                if (inputChannel != null) {
                    inputChannel.close();
                }

                if (outputChannel != null) {
                    outputChannel.close();
                }
            }
        }

    }


    /**
     * PCM转换mp4缓存路径
     */
    public static String getPcmCachePath(String orignPath) {

        if (PatchProxy.isSupport(new Object[]{orignPath}, null, changeQuickRedirect, true, 7368, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{orignPath}, null, changeQuickRedirect, true, 7368, new Class[]{String.class}, String.class);
        } else {
            // The file name is MD5Util.getMD5Str of the path string exactly as given, with no
            // extension added. Two different spellings of the same file therefore get separate
            // cache entries.
            String cachePath = InFolder.FOLDER_IN_MID_AUDIO_CACHE + File.separator + MD5Util.getMD5Str(orignPath);

            return cachePath;
        }
    }

    /**
     * PCM转换mp4临时路径
     */
    public static String getPcmTmpPath(String orignPath) {

        String tmpPath = null;

        if (PatchProxy.isSupport(new Object[]{orignPath}, null, changeQuickRedirect, true, 7369, new Class[]{String.class}, String.class)) {
            tmpPath = (String) PatchProxy.accessDispatch(new Object[]{orignPath}, null, changeQuickRedirect, true, 7369, new Class[]{String.class}, String.class);
        } else {
            File file = new File(orignPath);
            file.getAbsoluteFile();

            // Uses the same name as getPcmCachePath but under the audio tmp folder. For one
            // source, the tmp file and the cache file differ only in their folder.
            tmpPath = InFolder.FOLDER_IN_MID_AUDIO_TMP + File.separator + MD5Util.getMD5Str(orignPath);

        }

        return tmpPath;
    }

    /**
     * MP4格式化音频路径
     */
    public static String getNormAudioTmpPath(String orignPath) {
        if (PatchProxy.isSupport(new Object[]{orignPath}, null, changeQuickRedirect, true, 7370, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{orignPath}, null, changeQuickRedirect, true, 7370, new Class[]{String.class}, String.class);
        } else {
            // The dot prefix and the .mp4 ending keep this name distinct from the bare PCM tmp
            // name in the same folder. For a key H, the two files are "H" and ".norm_H.mp4".
            String tmpPath = InFolder.FOLDER_IN_MID_AUDIO_TMP + File.separator + ".norm_" + MD5Util.getMD5Str(orignPath) + ".mp4";

            return tmpPath;
        }
    }

    /**
     * PCM混音临时路径
     */
    public static String getPcmMixTmpPath() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 7371, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 7371, new Class[]{}, String.class);
        } else {
            // The name comes from the clock text, not from any input. Two calls that get the same
            // text from DateUtils.getCurrentYearMonthDHMS return the same path.
            String tmpPath = InFolder.FOLDER_IN_MID_AUDIO_TMP + File.separator + ".mix_" + DateUtils.getCurrentYearMonthDHMS();

            return tmpPath;
        }
    }

    /**
     * 混音成功之后的路径
     */
    public static String getMixAudioMp4Path() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 7372, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 7372, new Class[]{}, String.class);
        } else {
            // Unlike getPcmMixTmpPath, this path lives in FOLDER_IN_MID_AUDIO rather than the tmp
            // folder and ends in .mp4. Both paths take their stamp from the same clock text.
            String tmpPath = InFolder.FOLDER_IN_MID_AUDIO + File.separator + ".mix_" + DateUtils.getCurrentYearMonthDHMS() + ".mp4";

            return tmpPath;
        }
    }

    /**
     * 剪裁视频输出路径
     */
    public static String getOutputVideoPath() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 7373, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 7373, new Class[]{}, String.class);
        } else {
            // The final edit output is stamped with the clock text, so calls in different seconds
            // give different files. Its tmp counterpart below sits in the edit cache folder
            // instead.
            String tmpPath = InFolder.FOLDER_IN_MID_VIDEO + File.separator + "eidt_" + DateUtils.getCurrentYearMonthDHMS() + ".mp4";

            return tmpPath;
        }
    }

    /**
     * 剪裁视频tmp输出路径
     */
    public static String getVideoTmpPath() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 7374, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 7374, new Class[]{}, String.class);
        } else {
            // This name shares the clock stamp with getOutputVideoPath. A tmp path and an output
            // path made from the same clock text differ only in folder and prefix.
            String tmpPath = InFolder.FOLDER_IN_VIDEO_EDIT_CACHE + File.separator + ".edit_tmp_" + DateUtils.getCurrentYearMonthDHMS() + ".mp4";

            return tmpPath;
        }
    }

    /**
     * 获取缓存目录
     */
    private static String getCachePath(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 7375, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 7375, new Class[]{Context.class}, String.class);
        } else {
            File cacheDir = null;
            boolean externalStorageAvailable = true;

            // The external cache is tried when external storage is mounted or when it is not
            // removable. Any other state skips it and records the external storage as unavailable.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                cacheDir = context.getExternalCacheDir();
            } else {
                externalStorageAvailable = false;
            }

            // getExternalCacheDir may itself return null, so the internal cache is the fallback in
            // both branches.
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }

            String cachePath = null;
            if (cacheDir != null) {
                cachePath = cacheDir.getPath();
            } else if (externalStorageAvailable) {
                try {
                    cachePath = Environment.getExternalStorageDirectory().getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return cachePath;
        }
    }

    /**
     * Splits url on File.separator, takes the last segment and drops its last four characters. For
     * example, "dir/music/track.mp3" gives "track". Trailing separators are dropped by split, so
     * "a/b/" uses "b". Empty input, or a last segment of four characters or fewer, returns null.
     */
    public static String getDomainName(String url) {
        String fileName = null;

        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 7376, new Class[]{String.class}, String.class)) {
            fileName = (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 7376, new Class[]{String.class}, String.class);
        } else {

            if (!TextUtils.isEmpty(url)) {
                String[] elems = url.split(File.separator);

                if (elems.length > 0) {
                    String elem = elems[elems.length - 1];
                    if (!TextUtils.isEmpty(elem) && elem.length() > 4) {
                        int valid = elem.length() - 4;
                        fileName = elem.substring(0, valid);
                    }
                }
            }
        }

        return fileName;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 7377, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 7377, new Class[]{String.class}, boolean.class);
        } else {
            boolean exist = false;

            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // Only a regular, non-empty file counts. A directory or a zero-length file both
                // give false.
                if (file.exists() && !file.isDirectory() && file.length() > 0) {
                    exist = true;
                }
            }

            return exist;
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFileByPath(String filePath) {

        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 7378, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 7378, new Class[]{String.class}, boolean.class);
        } else {
            boolean success = false;

            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                // Tries delete up to three times and stops at the first success. An exception from
                // delete returns false at once. A file that does not exist simply fails all three
                // tries and returns false.
                for (int i = 3; i > 0; i--) {
                    try {
                        success = file.delete();
                    } catch (Exception e) {
                        return false;
                    }

                    if (success) {
                        break;
                    }
                }
            }

            return success;
        }
    }
}
