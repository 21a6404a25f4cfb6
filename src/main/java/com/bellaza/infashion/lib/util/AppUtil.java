/*
 * Asks system services about app state: whether the keyguard restricts input, whether no
 * foreground process lists this package, and what the app's display label is. Each method falls
 * back to a fixed answer when the context, a service or its data is missing.
 */
package com.bellaza.infashion.lib.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用状态：锁屏、后台、应用名
 */
public class AppUtil {

    /**
     * 是否处于锁屏界面
     */
    public static boolean isScreenLoaked(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    /**
     * 本应用是否不在前台
     */
    public static boolean isAppInBackground(Context context) {
        // A null context, service or process list all count as background.
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process counts only at IMPORTANCE_FOREGROUND and only if this package is in its
            // package list; visible or service importance still reports background.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(packageName)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }
}
