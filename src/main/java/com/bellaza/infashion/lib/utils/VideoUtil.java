/*
 * Compares a video's aspect ratio with the screen area below the status bar to decide whether the
 * video fills it. Both isFullScreen overloads and getScaleWH take display metrics from the
 * context's resources and subtract getStatusBarHeight. That height comes from the platform
 * status_bar_height dimension, or from a density-scaled estimate when the dimension is missing.
 * The String overload parses its arguments and delegates to the int one.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 视频工具类
 */
public class VideoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isFullScreen(Context context, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 12416, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 12416, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        screenHeight -= getStatusBarHeight(context);
        // The ratio is height over width. A width of 0 gives Infinity, and so true, for a positive
        // height; it gives NaN, and so false, when both are 0.
        float videoRatio = (float) height / (float) width;
        // Example: a 1080x2340 screen with a 72px bar leaves 2268, a ratio of 2.1. A 720x1280
        // video (1.78) is then not full screen, while a 1080x2400 one (2.22) is.
        try {
            // full screen when the video is at least as tall (relative to width) as the usable screen
            if (videoRatio >= (screenHeight * 1.0f) / (screenWidth * 1.0f)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static int[] getScaleWH(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12417, new Class[]{Context.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12417, new Class[]{Context.class}, int[].class);
        }
        int[] wh = new int[2];
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Returns a new two-element array on each call: index 0 is the width and index 1 is the
        // height minus the status bar, both in pixels.
        int screenHeight = dm.heightPixels - getStatusBarHeight(context);
        wh[0] = screenWidth;
        wh[1] = screenHeight;
        return wh;
    }

    public static boolean isFullScreen(Context context, String width, String height) {
        if (PatchProxy.isSupport(new Object[]{context, width, height}, null, changeQuickRedirect, true, 12418, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, width, height}, null, changeQuickRedirect, true, 12418, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        try {
            // A null or non-numeric width or height makes parseInt throw, and the catch turns that
            // into false.
            return isFullScreen(context, Integer.parseInt(width), Integer.parseInt(height));
        } catch (Exception e) {
            return result;
        }
    }

    private static int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12419, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12419, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        Resources resources = context.getResources();
        // Looks up the system dimension by name; a result of 0 means it was not found, so the
        // fallback below is used.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        // The fallback is 24dp on API 23 and later and 25dp before, scaled by density and rounded
        // up; at density 2.75 it gives 66px.
        return (int) Math.ceil((Build.VERSION.SDK_INT >= 23 ? 24 : 25) * resources.getDisplayMetrics().density);
    }

}
