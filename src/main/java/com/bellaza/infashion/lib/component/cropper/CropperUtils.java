/*
 * Small static helpers for the crop screen: screen width and dp-to-pixel conversion, bitmap
 * rotation, a blocking progress dialog, the parent directory of a path, system memory read from
 * /proc/meminfo, and the largest size EGL reports. The methods share no state and can be called in
 * any order. The memory and EGL helpers return null or 0 on failure.
 */
package com.bellaza.infashion.lib.component.cropper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 裁剪页用的工具：屏幕宽度、单位换算、旋转、进度框、内存与最大纹理尺寸
 */
public class CropperUtils {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display, from the window manager.
        return dm.widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按角度旋转，角度为0时原样返回；旋转后回收原图
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            // Rotates about the bitmap's centre, so a 90° turn of a 200x100 image gives a 100x200
            // result.
            m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                // createBitmap can return the same bitmap, so the input is recycled only when a
                // new one was made; on OutOfMemoryError the input is returned unrotated.
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
                // keep the original
            }
        }
        return b;
    }

    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // The dialog cannot be dismissed with back, so the caller must show it and later dismiss
        // it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 文件所在目录，没有目录部分时为空串
     */
    public static String getFilePathBaseDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int index = filePath.lastIndexOf(File.separator);
        // An index of 0 means the only separator is the leading one, so "/a.jpg" gives "" while
        // "dir/a.jpg" gives "dir".
        if (index <= 0) {
            return "";
        }
        return filePath.substring(0, index);
    }

    /**
     * 系统内存 {总量, 空闲}，单位MB；读不到时为null
     */
    public static long[] getSystemMemory() {
        BufferedReader reader = null;
        try {
            // Reads the file line by line; lines other than MemTotal and MemFree are skipped.
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
            long total = 0;
            long free = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // /proc/meminfo gives kB, so "MemTotal: 3867124 kB" gives 3867124 / 1024 =
                    // 3776 MB.
                    total = parseKb(line) / 1024;
                } else if (line.startsWith("MemFree:")) {
                    free = parseKb(line) / 1024;
                }
            }
            // If either line is absent its value stays 0, so the array is returned with a 0 in
            // that place.
            return new long[]{total, free};
        } catch (Exception e) {
            return null;
        } finally {
            AOSPUtils.closeSilently(reader);
        }
    }

    private static long parseKb(String line) {
        String[] parts = line.split("\\s+");
        // Splitting on runs of spaces leaves the number as the second token; a line with no token
        // after the label gives 0.
        return parts.length > 1 ? Long.parseLong(parts[1]) : 0;
    }

    /**
     * OpenGL 能用的最大纹理边长，取不到时为0
     */
    public static int getMaxTextureSize() {
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            egl.eglInitialize(display, version);
            int[] totalConfigurations = new int[1];
            // The first call passes no array and only gets the number of configs, which sizes the
            // array for the second call.
            egl.eglGetConfigs(display, null, 0, totalConfigurations);
            EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
            egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
            int[] textureSize = new int[1];
            int maximumTextureSize = 0;
            for (int i = 0; i < totalConfigurations[0]; i++) {
                // For each config reads EGL_MAX_PBUFFER_WIDTH and keeps the largest value seen.
                egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
                if (maximumTextureSize < textureSize[0]) {
                    maximumTextureSize = textureSize[0];
                }
            }
            // The display is terminated before returning; any throwable from EGL gives 0 instead.
            egl.eglTerminate(display);
            return maximumTextureSize;
        } catch (Throwable t) {
            return 0;
        }
    }
}
