/*
 * Writes a Bitmap to a JPEG file through the native compress library loaded when the class
 * initialises. If the native call does not report success, it falls back to Bitmap.compress into
 * memory and then a plain file write.
 */
package com.priberio.compress;

import android.graphics.Bitmap;

import com.bellaza.infashion.lib.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageCompress {
    static {
        // Both libraries load on first use of the class; if either is missing, class
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("jpeg");
        System.loadLibrary("compress");
    }

    private ImageCompress() {

    }

    /**
     * 将Bitmap压缩为指定质量的jpg图片
     *
     * @param path       压缩路径
     * @param isOptimize 传给native压缩的优化开关
     * @return 是否保存成功
     */
    public static boolean compressBitmap(Bitmap bitmap, int quality, String path, boolean isOptimize) {
        boolean result = true;
        long start = System.currentTimeMillis();
        // Only a native return of exactly 1 counts as success; 0, -1 or any other code switches to
        // the fallback.
        if (nativeCompressBitmap(bitmap, quality, path, isOptimize) != 1) {
            result = false;
        }
        LogUtil.e(ImageCompress.class.getSimpleName(), "ImageCompress jpeg save time : " + (System.currentTimeMillis() - start));

        // native压缩失败时改用Bitmap.compress
        if (!result) {
            result = compressImageToFile(bitmap, new File(path), quality);
        }

        return result;
    }

    public static boolean compressImageToFile(Bitmap bitmap, File file, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The JPEG is fully encoded in memory before the file is opened, so the file is created or
        // truncated only after encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        boolean result = true;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(stream.toByteArray());
                fos.flush();
            } finally {
                // The stream is closed even when write or flush throws; that exception is then
                // caught and reported as false.
                fos.close();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    public static native int nativeCompressBitmap(Bitmap bitmap, int quality, String path, boolean isOptimize);
}
