package com.bellaza.infashion.publish2.component.function.crop.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bellaza.infashion.lib.component.cropper.CropperUtils;
import com.bellaza.infashion.lib.util.AOSPUtils;

import java.io.Closeable;
import java.io.File;

/**
 * Helpers of the crop screen: screen and unit sizes, memory, rotation, the progress dialog and
 * the image file behind a media uri. The work is done by the cropper's CropperUtils and AOSPUtils.
 */
public class CropUtil {

    public static int getScreenWidth(Context context) {
        return CropperUtils.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return CropperUtils.dip2px(context, dpValue);
    }

    /**
     * {total, free} memory in MB, or null when unknown.
     */
    public static long[] getSystemMemory() {
        return CropperUtils.getSystemMemory();
    }

    public static Bitmap rotate(Bitmap b, int degrees) {
        return CropperUtils.rotate(b, degrees);
    }

    public static ProgressDialog getProgressDialog(Context context, String message) {
        return CropperUtils.getProgressDialog(context, message);
    }

    public static String getFilePathBaseDir(String filePath) {
        return CropperUtils.getFilePathBaseDir(filePath);
    }

    public static File getFromMediaUri(ContentResolver resolver, Uri uri) {
        return AOSPUtils.getFromMediaUri(resolver, uri);
    }

    public static int getExifRotation(File imageFile) {
        return AOSPUtils.getExifRotation(imageFile);
    }

    public static void closeSilently(Closeable c) {
        AOSPUtils.closeSilently(c);
    }
}
