/*
 * Switches the status bar between dark and light icon modes and detects screen notches on several
 * Android vendors. The two apply methods try their branches in order, and only the first match
 * runs: a MIUI path for newer builds, a MIUI path for older builds, a Meizu path below API 23,
 * then the standard system UI visibility path on API 23 and up. The standard path builds its new
 * visibility mask through changeStatusBarModeRetainFlag, so fullscreen and navigation bits already
 * on the decor view survive the call. Vendor hooks reached by reflection report failure as false
 * instead of throwing. Two padding helpers add or remove status-bar space above the content view.
 */
package com.bellaza.lib.in.delegate.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.comm.util.DeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Every member is static, and the only fields are the two vivo feature constants.
 */
public class StatusBarUtil {

    /**
     * vivo圆角屏特性标志
     */
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;

    /**
     * vivo刘海屏特性标志
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

    /**
     * True on API 23 and above; the final branch of both apply methods uses this as its gate.
     */
    public static boolean applyStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 全面屏适配，保留窗口已有的全屏及导航栏相关标志.
     *
     * @param window    the window
     * @param flagNames the flag names
     * @return the int
     */
    @TargetApi(23)
    public static int changeStatusBarModeRetainFlag(Window window, int flagNames) {
        //处理遗留字段
        flagNames = appendFlagIfSet(window, flagNames, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flagNames = appendFlagIfSet(window, flagNames, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flagNames = appendFlagIfSet(window, flagNames, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flagNames = appendFlagIfSet(window, flagNames, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flagNames = appendFlagIfSet(window, flagNames, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flagNames = appendFlagIfSet(window, flagNames, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // The caller's requested bits are kept, and each listed bit already fully set on the decor
        // view is OR-ed in. For example, a request of SYSTEM_UI_FLAG_LIGHT_STATUS_BAR while the
        // decor shows SYSTEM_UI_FLAG_FULLSCREEN returns both bits. setSystemUiVisibility replaces
        // the whole mask, so without this merge fullscreen and hidden-navigation states would be
        // cleared. Bits outside the list, including a light-status-bar bit set earlier, are not
        // carried over.
        return flagNames;
    }


    /**
     * Reads the decor view's current visibility on each call. It ORs name into flagNames only when
     * all of name's bits are already present there; otherwise flagNames comes back unchanged.
     */
    private static int appendFlagIfSet(Window window, int flagNames, int name) {
        //已有的FLAG只判断是否存在
        if ((window.getDecorView().getSystemUiVisibility() & name) == name) {
            flagNames |= name;
        }
        return flagNames;
    }

    /**
     * 设置MIUI状态栏字体图标颜色
     *
     * @param isDark 是否黑色字体
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean isDark) {
        // Starts true and becomes false when window is null or when any reflective step throws,
        // such as when the MIUI layout-params class or the setExtraFlags method is absent. False
        // therefore means the vendor call did not complete.
        boolean result = true;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is a static field, so the object passed to getInt plays no part in the
                // read.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isDark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 设置Flyme状态栏字体图标为深色
     *
     * @param window  需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Follows the same contract as the MIUI variant: false for a null window, or when either
        // Meizu field is missing from WindowManager.LayoutParams, or when any reflective access
        // throws.
        boolean result = true;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver; the current flag
                // word comes from this window's own attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Only the dark-icon bit changes, and other Meizu flags stay as read. For
                    // example, value 0b0110 with bit 0b0010 becomes 0b0100 here, or stays 0b0110
                    // when dark is true.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the field alone does not update the window; setAttributes is the call
                // that makes the window apply the modified params.
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }


    public static boolean isMeituDevice() {
        boolean result = false;
        try {
            // Compares the manufacturer case-insensitively by lowercasing it; any exception leaves
            // result false.
            result = Build.MANUFACTURER.toLowerCase().equals("meitu");
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isMIUIHighLevel() {
        // Requires an API level above 23. On API 23 itself, MIUI 9 or 10 matches neither this
        // check nor isMIUILowLevel, so the apply methods fall through to their later branches.
        return (QMUIDeviceHelper.isMIUIV9() || QMUIDeviceHelper.isMIUIV10()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    public static boolean isMIUILowLevel() {
        // True for the isMIUIV9 or isMIUIV10 checks below API 23, or for any of the isMIUIV5 to
        // isMIUIV8 checks at any API level. These devices take the reflective MIUI extra-flag
        // path.
        return ((QMUIDeviceHelper.isMIUIV9() || QMUIDeviceHelper.isMIUIV10()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ||
                QMUIDeviceHelper.isMIUIV5() ||
                QMUIDeviceHelper.isMIUIV6() ||
                QMUIDeviceHelper.isMIUIV7() ||
                QMUIDeviceHelper.isMIUIV8();
    }

    public static boolean isMeizuLowLevel() {
        // Meizu below API 23 uses the reflective Flyme path instead of system UI visibility bits.
        return QMUIDeviceHelper.isMeizu() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isFullScreen(Activity activity) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Tests bit 1024 of the window's layout flags. A failure while reading the window,
            // such as a null activity, is printed and reported as false.
            return (params.flags & 1024) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isTranslucent(Activity activity) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Reports whether the translucent-status flag is set; the apply methods here do not
            // consult it and add that flag themselves on their vendor branches.
            return (params.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*判断是否有刘海屏*/
    public static boolean hasNotchInScreen() {
        // Vendor checks run in this order and the first matching vendor decides; any other vendor
        // reports no notch without running a query.
        if (DeviceUtil.isOppo()) {
            return oppoNotch(ContextProvider.get());
        } else if (DeviceUtil.isEmui()) {
            return huaweiNotch(ContextProvider.get());
        } else if (DeviceUtil.isVivo()) {
            return vivoNotch(ContextProvider.get());
        }
        return false;
    }

    /**
     * 判断是否是华为刘海屏
     */
    public static boolean huaweiNotch(Context context) {
        boolean ret = false;
        ClassLoader classLoader = context.getClassLoader();
        try {
            // The class is loaded through the context's class loader, so it is found only where
            // the system provides it; elsewhere ClassNotFoundException yields false.
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the Class object passed as
            // receiver is ignored. The cast unboxes the result, and any Throwable, including one
            // from a null result, yields false.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            ret = false;
        } catch (NoSuchMethodException e) {
            ret = false;
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 判断是否是OPPO刘海屏
     */
    public static boolean oppoNotch(Context context) {
        // Uses no reflection: it is true only when the package manager reports this vendor system
        // feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断是否是Vivo刘海屏
     */
    public static boolean vivoNotch(Context context) {
        boolean ret = false;
        ClassLoader classLoader = context.getClassLoader();
        try {
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Passes the notch constant to the vendor's static feature query, and the
            // rounded-corner constant is not queried. Any failure yields false.
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            ret = false;
        } catch (NoSuchMethodException e) {
            ret = false;
        } catch (Exception e) {
            ret = false;
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 减小顶部空间
     * @param activity
     */
    public static void reduceSpace(Activity activity){
        int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
        View parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Sets only the top padding of the content view to zero and keeps left, right and bottom;
        // reSetSpace restores that padding to the status bar height.
        parent.setPadding(parent.getPaddingLeft(),0, parent.getPaddingRight(), parent.getPaddingBottom());
    }

    /**
     * 如果隐藏状态栏时，需要重新设置padding
     * @param activity
     */
    public static void reSetSpace(Activity activity){
        int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
        View parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Top padding becomes the height from DisplayUtil.getStatusBarHeight. Repeated calls set
        // the same value instead of adding to it.
        parent.setPadding(parent.getPaddingLeft(),statusBarHeight, parent.getPaddingRight(), parent.getPaddingBottom());
    }

    /**
     * 状态栏白底，黑色字体
     * @param activity
     */
    public static void applyStatusBarLightMode(Activity activity){
        // On MIUI above API 23, the window draws system bar backgrounds with a translucent status
        // bar, and the light-status-bar bit is merged with any existing fullscreen and navigation
        // bits.
        if (isMIUIHighLevel()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int vis = StatusBarUtil.changeStatusBarModeRetainFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().getDecorView().setSystemUiVisibility(vis);
        } else if (isMIUILowLevel()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The boolean result is not checked, and on failure no other path is tried.
            StatusBarUtil.MIUISetStatusBarLightMode(activity.getWindow(), true);
        } else if (isMeizuLowLevel()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.FlymeSetStatusBarLightMode(activity.getWindow(), true);
        }else if (applyStatusBar()) {
            //6.0以上，不在全屏状态且非美图
            if(!isFullScreen(activity) && !isMeituDevice()){
                // The light-status-bar bit is combined with any retained fullscreen and navigation
                // bits before it replaces the decor view's visibility.
                int vis = changeStatusBarModeRetainFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                activity.getWindow().getDecorView().setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * 状态栏白色字体
     * @param activity
     */
    public static void applyStatusBarDarkMode(Activity activity){
        if (isMIUIHighLevel()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_STABLE is passed instead of the light-status-bar bit, so that bit is left out
            // of the new mask. Because setSystemUiVisibility replaces the whole mask, dark icons
            // set earlier are cleared.
            int vis = StatusBarUtil.changeStatusBarModeRetainFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().getDecorView().setSystemUiVisibility(vis);
        } else if (isMIUILowLevel()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // false asks the MIUI hook to clear the dark-icon extra flag.
            StatusBarUtil.MIUISetStatusBarLightMode(activity.getWindow(), false);
        } else if (isMeizuLowLevel()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // false clears the Meizu dark-icon bit and leaves other Meizu flags untouched.
            StatusBarUtil.FlymeSetStatusBarLightMode(activity.getWindow(), false);
        } else if (applyStatusBar()) {
            //6.0以上，不在全屏状态且非美图
            if(!isFullScreen(activity) && !isMeituDevice()){
                // Has the same clearing effect as the MIUI-high branch, but adds no window flags.
                int vis = changeStatusBarModeRetainFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                activity.getWindow().getDecorView().setSystemUiVisibility(vis);
            }
        }
    }
}
