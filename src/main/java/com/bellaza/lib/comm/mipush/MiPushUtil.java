/*
 * Starts the Xiaomi push SDK and routes its internal logging into PushLogUtil. init reads the app
 * id and key from application metadata and registers, but only in the package's main process.
 * After that, openLog installs the logger in every process. isMainProcess finds this process in
 * the running process list by pid and compares its name with the package name. closeLog turns off
 * the SDK's file logging, separately from the logger that openLog installs.
 */
package com.bellaza.lib.comm.mipush;

import android.app.ActivityManager;
import android.content.Context;

import com.bellaza.lib.comm.pushcore.utils.MetaDataUtils;
import com.bellaza.lib.comm.pushcore.utils.PushLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushUtil {
    /**
     * Patch slot that PatchProxy checks at the start of each method, including the logger
     * callbacks below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single static adapter handed to the SDK logger; it forwards each line to PushLogUtil.loge
     * under a fixed tag and ignores any tag the SDK sets.
     */
    private static LoggerInterface logger = new LoggerInterface() {
        @Override
        public void setTag(String tag) {
        }

        @Override
        public void log(String content, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{content, t}, this, changeQuickRedirect, false, 23155, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{content, t}, this, changeQuickRedirect, false, 23155, new Class[]{String.class, Throwable.class}, Void.TYPE);
            } else {
                // The throwable's message follows the word throw with no separator, e.g. content x
                // and message y log as xthrowy.
                PushLogUtil.loge("MiTuiUtil", content + "throw" + t.getMessage());
            }
        }

        @Override
        public void log(String content) {
            if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 23156, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 23156, new Class[]{String.class}, Void.TYPE);
            } else {
                PushLogUtil.loge("MiTuiUtil", content);
            }
        }
    };

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23151, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23151, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Registering only from the main process stops the app's other processes from
            // registering again, while the logger is still installed in all of them.
            if (isMainProcess(context)) {
                String appId = MetaDataUtils.getMetaDataFromApplication(context, MiPushConstants.KEY_APP_ID);
                String appKey = MetaDataUtils.getMetaDataFromApplication(context, MiPushConstants.KEY_APP_KEY);
                PushLogUtil.logd("MiTuiUtil", "appId:" + appId + ",appKey:" + appKey);
                MiPushClient.registerPush(context.getApplicationContext(), appId, appKey);
            }
            openLog(context);
        }
    }

    private static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23152, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23152, new Class[]{Context.class}, Boolean.TYPE);
        } else {
            ActivityManager am = ((ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            // A null process list counts as not main, so init then skips registration.
            if (processInfos == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // The pid and the name must both match, and the main process is the one named
                // exactly as the package, e.g. a process pkg:push for package pkg does not match.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static void openLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23153, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23153, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null) {
            Logger.setLogger(context, logger);
        }
    }

    public static void closeLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23154, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23154, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null) {
            Logger.disablePushFileLog(context);
        }
    }


}
