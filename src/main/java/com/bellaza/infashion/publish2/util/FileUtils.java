/*
 * Static file helpers for the publish flow: existence and deletion checks, recursive folder
 * removal, byte copying, registering a saved image in the system media database, and three ffmpeg
 * commands run on a folder of split frames to produce a palette or a GIF. Each GIF-related method
 * builds a command object, runs it through Shell and reports through GenerateGifListener. It sends
 * fixed progress of 20, 50 and 90 before the command starts. On exit status 0 it then sends
 * progress(100) and onSucc, and any other status goes to onFailed. The helpers keep no state
 * between calls.
 */
package com.bellaza.infashion.publish2.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellaza.imageprocessor.gif.GeneratePalette;
import com.bellaza.imageprocessor.gif.Image2HighQualityGif;
import com.bellaza.imageprocessor.gif.Images2Gif;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.lib.comm.video.shell.Shell;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * When PatchProxy reports a replacement through this field, each helper below dispatches to it
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断对应文件是否存在且非空。
     */
    public static boolean isFileExist(String path) {
        // A zero-length file counts as missing, so a file that was just created and not yet
        // written returns false. A null or empty path returns false without touching the file
        // system.
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 19759, new Class[]{String.class}, Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 19759, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        boolean result = false;

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            result = file.exists() && file.length() > 0;
        }

        return result;
    }

    /**
     * 删除对应文件,最多尝试3次
     */
    public static boolean delete(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 19760, new Class[]{String.class}, Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 19760, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        boolean result = false;

        // An empty path returns false without any attempt; otherwise result starts true and only
        // the retry loop can clear it.
        if (!TextUtils.isEmpty(path)) {
            result = true;
            File file = new File(path);
            // Up to three tries: deleteTime runs 3, 2, 1 and the loop stops at the first success.
            // Only a failure on the last pass (deleteTime == 1) sets result to false, and a path
            // that does not exist fails all three tries because File.delete returns false for it.
            for (int deleteTime = 3; deleteTime > 0; deleteTime--) {
                boolean isDeleteSucceed = false;
                try {
                    isDeleteSucceed = file.delete();
                } catch (Exception e) {
                    // An exception such as a SecurityException from File.delete ends the attempts
                    // at once with false.
                    return false;
                }

                if (isDeleteSucceed) {
                    break;
                }

                if (deleteTime == 1) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 删除文件夹及其内所有文件;isSaveRootFolder 为 true 时,传入的单个文件不删除
     */
    public static void deleteFolderFiles(File file, boolean isSaveRootFolder) {
        if (PatchProxy.isSupport(new Object[]{file, new Byte(isSaveRootFolder ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 19761, new Class[]{File.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file, new Byte(isSaveRootFolder ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 19761, new Class[]{File.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // isSaveRootFolder matters only when the argument itself is a plain file. A directory
        // argument is emptied and removed either way, and nested entries are always passed false,
        // so everything below it is deleted.
        if (file.isFile() && !isSaveRootFolder) {//如果为文件 且非保留文件夹才删除
            file.delete();
        } else if (file.isDirectory()) {//如果为文件夹 则先将文件夹内文件删除
            File files[] = file.listFiles();
            // listFiles gives null when the directory cannot be listed. Such a folder gets a
            // single delete attempt, which File.delete refuses if it still holds entries.
            if (files == null || files.length == 0) {
                file.delete();//如果为空文件夹删除根文件夹
                return;
            }

            for (int i = 0; i < files.length; i++) {
                // Children go first so each directory is empty by the time its own delete runs.
                // Delete results are not checked, so a child that stays behind also leaves its
                // parent in place.
                deleteFolderFiles(files[i], false);//将文件夹内全部文件删除
            }
            file.delete();//删除根文件夹
        }
    }

    /**
     * 生成gif调色文件
     *
     * @param splitFrameFolderPath 拆帧目录
     * @param inputDic             目标路径
     * @param filter               滤镜
     * @param paletteFilePath      色板文件路径
     */
    public static void generatePalette(String splitFrameFolderPath, String inputDic, String filter, String paletteFilePath, final GenerateGifListener listener) {
        if (PatchProxy.isSupport(new Object[]{splitFrameFolderPath, inputDic, filter, paletteFilePath, listener}, null, changeQuickRedirect, true, 19762, new Class[]{String.class, String.class, String.class, String.class, GenerateGifListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splitFrameFolderPath, inputDic, filter, paletteFilePath, listener}, null, changeQuickRedirect, true, 19762, new Class[]{String.class, String.class, String.class, String.class, GenerateGifListener.class}, Void.TYPE);
            return;
        }
        // Only requires the frame folder to be a directory and does not look at its contents. A
        // path that is not a directory returns with no callback at all.
        File splitFrameFolder = new File(splitFrameFolderPath);
        if (splitFrameFolder.isDirectory()) {
            // The 20, 50 and 90 values are fixed steps sent back to back before the command
            // starts; they do not measure work done.
            if (listener != null) {
                listener.progress(20);
            }

            if (listener != null) {
                listener.progress(50);
            }

            Shell shell = new Shell();
            if (listener != null) {
                listener.progress(90);
            }
            LogUtil.e("IlluminateWordProcessor", "start ffmpeg gen palette exec");
            // The outcome reaches the caller only through onExit on this StdGraber, not through a
            // return value.
            shell.exec(new GeneratePalette(inputDic, filter, paletteFilePath), new Shell.StdGraber() {

                @Override
                public void onExit(int arg0) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 19767, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 19767, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onExit(arg0);
                    LogUtil.e("IlluminateWordProcessor", "ffmpeg exec exit");
                    // Exit status 0 means success: progress(100) is sent before onSucc. Any other
                    // status is passed unchanged to onFailed as the error code.
                    if (arg0 == 0) {
                        if (listener != null) {
                            listener.progress(100);
                        }
                        if (listener != null) {
                            listener.onSucc();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(arg0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 生成高清gif
     *
     * @param splitFrameFolderPath 拆帧目录
     * @param inputDic             目标路径
     * @param filter               滤镜
     * @param paletteFilePath      色板文件路径
     * @param fps                  帧率
     * @param scale                gif尺寸
     * @param listener             回调接口
     */
    public static void generateGifHighQuality(String splitFrameFolderPath, String inputDic, String filter, String paletteFilePath, String fps, String scale, final GenerateGifListener listener) {
        if (PatchProxy.isSupport(new Object[]{splitFrameFolderPath, inputDic, filter, paletteFilePath, fps, scale, listener}, null, changeQuickRedirect, true, 19763, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, GenerateGifListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splitFrameFolderPath, inputDic, filter, paletteFilePath, fps, scale, listener}, null, changeQuickRedirect, true, 19763, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, GenerateGifListener.class}, Void.TYPE);
            return;
        }
        File splitFrameFolder = new File(splitFrameFolderPath);
        if (splitFrameFolder.isDirectory()) {
            File[] fs = splitFrameFolder.listFiles();
            // A missing, unreadable or empty frame folder returns before any callback, so the
            // listener gets neither progress nor a result.
            if (fs == null || fs.length == 0) {
                return;
            }

            if (listener != null) {
                listener.progress(20);
            }

            if (listener != null) {
                listener.progress(50);
            }

            Shell shell = new Shell();
            if (listener != null) {
                listener.progress(90);
            }
            LogUtil.e("IlluminateWordProcessor", "start ffmpeg high quality exec");
            // fps and scale go to Image2HighQualityGif unchanged as strings and are not parsed or
            // checked here.
            shell.exec(new Image2HighQualityGif(inputDic, filter, paletteFilePath, fps, scale), new Shell.StdGraber() {

                @Override
                public void onExit(int arg0) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 19768, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 19768, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onExit(arg0);
                    LogUtil.e("IlluminateWordProcessor", "ffmpeg exec exit");

                    // Uses the same result mapping as generatePalette: 0 gives progress(100) then
                    // onSucc, and anything else goes to onFailed with that status.
                    if (arg0 == 0) {
                        if (listener != null) {
                            listener.progress(100);
                        }
                        if (listener != null) {
                            listener.onSucc();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(arg0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 拼图转gif
     *
     * @param splitFrameFolderPath 拆帧后的文件路径
     * @param inputDic             gif输入路径
     * @param filter               滤镜
     * @param paletteFilePath      色板文件路径
     * @param listener             回调接口
     */
    public static void generateGif(String splitFrameFolderPath, String inputDic, String filter, String paletteFilePath, final GenerateGifListener listener) {
        if (PatchProxy.isSupport(new Object[]{splitFrameFolderPath, inputDic, filter, paletteFilePath, listener}, null, changeQuickRedirect, true, 19764, new Class[]{String.class, String.class, String.class, String.class, GenerateGifListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splitFrameFolderPath, inputDic, filter, paletteFilePath, listener}, null, changeQuickRedirect, true, 19764, new Class[]{String.class, String.class, String.class, String.class, GenerateGifListener.class}, Void.TYPE);
            return;
        }
        File splitFrameFolder = new File(splitFrameFolderPath);
        if (splitFrameFolder.isDirectory()) {
            File[] fs = splitFrameFolder.listFiles();
            // As in generateGifHighQuality, an unreadable or empty frame folder ends the call
            // silently.
            if (fs == null || fs.length == 0) {
                return;
            }

            if (listener != null) {
                listener.progress(20);
            }

            if (listener != null) {
                listener.progress(50);
            }

            Shell shell = new Shell();
            if (listener != null) {
                listener.progress(90);
            }
            LogUtil.e("IlluminateWordProcessor", "start ffmpeg exec");
            // Builds Images2Gif from the same input, filter and palette arguments as the
            // high-quality path, without fps and scale.
            shell.exec(new Images2Gif(inputDic, filter, paletteFilePath), new Shell.StdGraber() {

                @Override
                public void onExit(int arg0) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 19769, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 19769, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    super.onExit(arg0);
                    LogUtil.e("IlluminateWordProcessor", "ffmpeg exec exit");
                    if (arg0 == 0) {
                        if (listener != null) {
                            listener.progress(100);
                        }
                        if (listener != null) {
                            listener.onSucc();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(arg0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 复制文件
     */
    public static void copy(File src, File dest) {
        if (PatchProxy.isSupport(new Object[]{src, dest}, null, changeQuickRedirect, true, 19765, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src, dest}, null, changeQuickRedirect, true, 19765, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        // Open failures are only logged. dest is not opened when src could not be opened, and a
        // copy that fails midway deletes dest. Errors are not thrown to the caller, so a failed
        // copy shows only as a missing dest.
        InputStream is = null;
        try {
            is = new FileInputStream(src);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (is == null) {
            return;
        }

        OutputStream os = null;
        try {
            os = new FileOutputStream(dest);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            // When dest could not be opened, os is null, so the method returns here without
            // writing. The finally block still closes is.
            if (is == null || os == null) {
                return;
            }
            // Copies in 1024-byte chunks until read returns -1 at end of file. A 2500-byte file
            // takes reads of 1024, 1024 and 452 bytes.
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                // 写入失败时中止复制
                try {
                    os.write(buff, 0, len);
                } catch (IOException e) {
                    throw e;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            dest.delete();
        } finally {
            // os is closed before is. Each close has its own catch, so a failure closing one still
            // lets the other close.
            try {
                if (os != null) {

                    os.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 插入媒体数据库
     *
     * @param path       不带文件名
     * @param fileName   无后缀的文件名
     * @param fileFormat 文件后缀
     */
    public static void insertMediaDB(Context context, String path, String fileName, String fileFormat) {
        if (PatchProxy.isSupport(new Object[]{context, path, fileName, fileFormat}, null, changeQuickRedirect, true, 19766, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path, fileName, fileFormat}, null, changeQuickRedirect, true, 19766, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // A null context or an empty path or fileName ends the call quietly. fileFormat is not
        // checked and must be non-null, since endsWith is called on it below.
        if (context == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName))
            return;

        // fileFormat is appended as given, so it carries its own dot: path dir, name a and format
        // .gif give dir/a.gif.
        String dataStr = path + "/" + fileName + fileFormat;
        long currentTime = System.currentTimeMillis();
        // datetaken is stored in milliseconds while date_added and date_modified use whole
        // seconds, so 5250 ms becomes 5.
        long seconds = currentTime / 1000L;
        ContentResolver localContentResolver = context.getContentResolver();
        ContentValues localContentValues = new ContentValues(8);
        localContentValues.put("title", fileName);
        localContentValues.put("_display_name", fileName);
        localContentValues.put("description", "IN");
        localContentValues.put("datetaken", Long.valueOf(currentTime));

        // Only a suffix ending in gif is tagged image/gif, and every other suffix is registered as
        // image/jpeg.
        if (fileFormat.endsWith("gif")) {
            localContentValues.put("mime_type", "image/gif");
        } else {
            localContentValues.put("mime_type", "image/jpeg");
        }

        localContentValues.put("orientation", Integer.valueOf(0));
        localContentValues.put("date_added", Long.valueOf(seconds));
        localContentValues.put("date_modified", Long.valueOf(seconds));

        // The bucket id is the String hashCode of the InFolder.FOLDER_IN path and the bucket name
        // is that path's last segment in lower case. Every file inserted here therefore lands in
        // the same bucket whatever path was passed in.
        String bucketId = String.valueOf(InFolder.FOLDER_IN.hashCode());
        String bucketDisName = new File(InFolder.FOLDER_IN).getName().toLowerCase();
        localContentValues.put("bucket_id", bucketId);
        localContentValues.put("bucket_display_name", bucketDisName);

        localContentValues.put("_data", dataStr);

        // An IllegalArgumentException from the insert is swallowed, and the media scan below still
        // runs for the same file path.
        try {
            localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
        } catch (IllegalArgumentException localIllegalArgumentException) {
        }

        SystemDBUtil.insertMediaScan(context, dataStr);
    }

    /**
     * From the helpers above, a listener receives at most one of onSucc or onFailed per call. It
     * receives nothing at all when the frame folder check fails.
     */
    public interface GenerateGifListener {

        public void onSucc();

        /**
         * Values sent by these helpers are 20, 50 and 90, then 100 on success.
         */
        public void progress(int progress);

        /**
         * errorCode is the command's exit status and is never 0 when called from these helpers.
         */
        public void onFailed(int errorCode);

    }
}
