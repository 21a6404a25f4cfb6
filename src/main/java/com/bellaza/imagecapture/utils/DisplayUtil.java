/*
 * Caches the screen's DisplayMetrics once so static getters can report density, dpi and pixel
 * size, and so dp values can be converted to pixels. init must run before any getter,
 * getStatusbarHeight or dip2px, because they all read the cached metrics. Each method that has a
 * PatchProxy check first lets a registered patch handle the call, and runs its own body only when
 * no patch does.
 */
package com.bellaza.imagecapture.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Package com.bellaza.imagecapture.utils
 * @Description:提供屏幕的基本信息
 */
public class DisplayUtil {
    /**
     * Patch redirect read by every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init stores the metrics from a Context's resources.
     */
    private static DisplayMetrics displayMetrics;

    public static void init(Context context) {
        // The number passed here identifies this method to the patch dispatcher; a patch result
        // replaces the local body.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5871, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5871, new Class[]{Context.class}, Void.TYPE);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * Density is the scale factor from dp to pixels, for example 2.0 on a 320 dpi screen.
     */
    public static float getDensity() {
        return displayMetrics.density;
    }

    public static int getDensityDpi() {
        return displayMetrics.densityDpi;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusbarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5872, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5872, new Class[]{Context.class}, Integer.TYPE);
        } else {
            Class<?> c = null;
            Object obj = null;
            java.lang.reflect.Field field = null;
            int x = 0, sbar = 0;
            try {
                // Looks up the platform's internal status_bar_height dimension id by reflection,
                // then resolves that id to pixels for the current resources.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                x = Integer.parseInt(field.get(obj).toString());
                sbar = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                // Any lookup failure leaves sbar at 0, so the fallback below applies.
                e1.printStackTrace();
            }
            // The fallback follows the current density: with density 2.0 it gives 50 pixels.
            if (sbar == 0) {
                // fall back to 25dp
                sbar = Math.round(25 * getDensity());
            }
            return sbar;
        }

    }

    public static int dip2px(int dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dpValue)}, null, changeQuickRedirect, true, 5873, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dpValue)}, null, changeQuickRedirect, true, 5873, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // The cast truncates toward zero: density 1.5 and 3dp give 4.5, which is returned as
            // 4.
            return (int) (getDensity() * dpValue);
        }
    }
}
