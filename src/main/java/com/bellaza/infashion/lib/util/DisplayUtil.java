/*
 * Converts between pixels, dp and sp, and reads screen size, density and status-bar height for
 * Android UI code. The conversions and the width, height and size getters all read the
 * DisplayMetrics of the given Context's resources through getScreenDensity, getScreeenScaleDensity
 * or getDisplayMetrics, so they share one source. Each of those lookups falls back to
 * ApplicationContextProvider.get() when the context is null. Most methods first ask PatchProxy
 * whether a replacement is registered and, if so, return its result instead of running their own
 * body. getAndSaveScreenHeightConsiderBottomNavitationBarAndFullScreenAboveOrEqualAndroid23 stores
 * a static height on Android M and later, and getScreenHeightAccurately prefers that value, so the
 * saving call must run first for the reads to use it.
 */
package com.bellaza.infashion.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class DisplayUtil {
    /**
     * Log tag used by printDisplayInfo; it holds the class's simple name.
     */
    private static String TAG = DisplayUtil.class.getSimpleName();
    /**
     * Handed to the PatchProxy check in each method of this class except
     * getScreenHeightAccurately, which makes no such check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by
     * getAndSaveScreenHeightConsiderBottomNavitationBarAndFullScreenAboveOrEqualAndroid23 and read
     * by getScreenHeightAccurately. It stays 0 until a save succeeds, and the reader treats 0 as
     * not saved.
     */
    private static int sRealScreenHeightConsiderBottomNavigationBarAboveOrEqualAndroidM;

    /**
     * Divides by density and adds 0.5 before the int cast, so non-negative results round to
     * nearest: 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, so 33. Negative inputs are
     * truncated toward zero instead of rounded.
     */
    public static int px2dip(Context context, float pxValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 11990, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 11990, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        float scale = getScreenDensity(context);
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of px2dip with the same rounding: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 11991, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 11991, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        float scale = getScreenDensity(context);
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Same as px2dip, but it divides by scaledDensity, which also carries the user's font size
     * setting, so text sizes follow that setting.
     */
    public static int px2sp(Context context, float pxValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 11992, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 11992, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        float fontScale = getScreeenScaleDensity(context);
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Inverse of px2sp: 14 sp at a scaledDensity of 3.0 gives 42 + 0.5 = 42.5, which the cast
     * turns into 42 px.
     */
    public static int sp2px(Context context, float spValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 11993, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 11993, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        float fontScale = getScreeenScaleDensity(context);
        return (int) (spValue * fontScale + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11994, new Class[]{Context.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11994, new Class[]{Context.class}, Float.TYPE)).floatValue();
        }
        // A null context is replaced by ApplicationContextProvider.get(). getScreenDpi,
        // getScreeenScaleDensity and getDisplayMetrics use the same fallback, and so do all the
        // helpers built on them.
        if (context == null) {
            context = ApplicationContextProvider.get();
        }

        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenDpi(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11995, new Class[]{Context.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11995, new Class[]{Context.class}, Float.TYPE)).floatValue();
        }
        if (context == null) {
            context = ApplicationContextProvider.get();
        }

        // densityDpi is an int bucket such as 480; it is widened to float to fit this return type.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float getScreeenScaleDensity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11996, new Class[]{Context.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11996, new Class[]{Context.class}, Float.TYPE)).floatValue();
        }
        if (context == null) {
            context = ApplicationContextProvider.get();
        }
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11997, new Class[]{Context.class}, DisplayMetrics.class)) {
            return (DisplayMetrics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11997, new Class[]{Context.class}, DisplayMetrics.class);
        }
        if (context == null) {
            context = ApplicationContextProvider.get();
        }
        return context.getResources().getDisplayMetrics();
    }


    /**
     * Writes one info-level log entry that lists each DisplayMetrics field under TAG. It changes
     * no state.
     */
    public static void printDisplayInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11998, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11998, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        DisplayMetrics metrics = getDisplayMetrics(context);
        StringBuilder builder = new StringBuilder();
        builder.append("显示信息:  ");
        builder.append("\ndensity         :" + metrics.density);
        builder.append("\ndensityDpi      :" + metrics.densityDpi);
        builder.append("\nheightPixels    :" + metrics.heightPixels);
        builder.append("\nwidthPixels     :" + metrics.widthPixels);
        builder.append("\nscaledDensity   :" + metrics.scaledDensity);
        builder.append("\nxdpi            :" + metrics.xdpi);
        builder.append("\nydpi            :" + metrics.ydpi);

        Log.i(TAG, builder.toString());
    }

    public static int getScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11999, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11999, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 优先返回已保存的 Android M 及以上的真实高度，否则按 Activity 或普通 Context 取高度。
     *
     * @param context Activity Context Other Context
     */
    @Deprecated
    public static int getScreenHeightAccurately(Context context) {

        // On M and later, a positive cached height is returned before either lookup below. Below M
        // the cache is never written, so this branch never returns there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (sRealScreenHeightConsiderBottomNavigationBarAboveOrEqualAndroidM > 0) {
                return sRealScreenHeightConsiderBottomNavigationBarAboveOrEqualAndroidM;
            }
        }

        // An Activity yields the height of its window manager's default display. Any other
        // context, null included, falls back to the height in the resource metrics.
        if (context instanceof Activity) {

            return getSrceenHeightConsiderBottomNavigationBar((Activity) context);

        }

        return getDisplayMetrics(context).heightPixels;

    }

    private static int getSrceenHeightConsiderBottomNavigationBar(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 12000, new Class[]{Activity.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 12000, new Class[]{Activity.class}, Integer.TYPE)).intValue();
        }
        // Returns the height that Display.getSize reports, in pixels, which can differ from the
        // resource metrics height used by getScreenHeight.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    public static void getAndSaveScreenHeightConsiderBottomNavitationBarAndFullScreenAboveOrEqualAndroid23(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 12001, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 12001, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // getRootWindowInsets exists only from API 23, so older systems return here without
        // touching the cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Root insets stay null until the decor view is attached to a window. A call made before
        // that returns here and leaves the cache at its old value, often 0.
        if (activity.getWindow().getDecorView() == null) {
            return;
        }
        if (activity.getWindow().getDecorView().getRootWindowInsets() == null) {
            return;
        }
        // getRealMetrics reports the full physical display, system bars included. Subtracting the
        // bottom system-window inset removes a bottom navigation bar: a real height of 2340 px
        // minus a 132 px inset stores 2208.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        sRealScreenHeightConsiderBottomNavigationBarAboveOrEqualAndroidM = metrics.heightPixels - activity.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetBottom();

    }

    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12002, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12002, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return getDisplayMetrics(context).widthPixels;
    }

    public static int[] getScreenSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12003, new Class[]{Context.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12003, new Class[]{Context.class}, int[].class);
        }
        // Index 0 holds the width and index 1 the height, both in pixels and both taken from the
        // same metrics snapshot.
        int[] size = new int[2];
        DisplayMetrics dm = getDisplayMetrics(context);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    public static int getValueByDensity(Context context, int value) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(value)}, null, changeQuickRedirect, true, 12004, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(value)}, null, changeQuickRedirect, true, 12004, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Scales the value by density bucket: from 640 dpi up it doubles, from 480 to 639 it is
        // multiplied by 1.5, from 320 to 479 it is kept, and below 320 it is divided by 1.5. For
        // example, a value of 30 gives 60, 45, 30 and 20. The cast truncates the float results.
        int result = value;
        DisplayMetrics dm = getDisplayMetrics(context);
        if (dm.densityDpi >= 640) {
            result = value * 2;
        } else if (dm.densityDpi >= 480) {
            result = (int) (value * 1.5f);
        } else if (dm.densityDpi < 320) {
            result = (int) (value / 1.5f);
        }

        return result;
    }

    public static int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12005, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12005, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // Any failure in the reflection or in the resource lookup, including a null context, is
        // caught and leaves the result at 0. Callers must therefore read 0 as unknown.
        Class<?> c = null;
        Object dimenInstance = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = 0;
        try {
            // 通过反射读取系统内部的状态栏高度资源 id
            c = Class.forName("com.android.internal.R$dimen");
            dimenInstance = c.newInstance();
            field = c.getField("status_bar_height");
            // The field's value is parsed from its string form into a resource id, which
            // getDimensionPixelSize then resolves to pixels for this context.
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

}
