/*
 * Registers the app with the Xiaomi push service and routes the SDK's log output to Android
 * logcat. init registers only when it runs in the app's main process. It finds that process by
 * matching the current pid and the package name against the running processes. openLog, by
 * contrast, runs in every process.
 */
package com.bellaza.lib.push.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushUtil {
    /**
     * Sends SDK log lines to Log.d under a fixed tag, and setTag is ignored, so the tag never
     * changes.
     */
    private static LoggerInterface logger = new LoggerInterface() {

        @Override
        public void setTag(String tag) {
            // ignore
        }

        @Override
        public void log(String content, Throwable t) {
            Log.d("MiTuiUtil", content, t);
        }

        @Override
        public void log(String content) {
            Log.d("MiTuiUtil", content);
        }
    };
    public static void init(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        boolean isMainProcess = false;

        // A null process list leaves isMainProcess false, so registration is skipped.
        if (processInfos != null) {
            for(ActivityManager.RunningAppProcessInfo info : processInfos){
                // Both the pid and the process name must match, so a process whose name differs
                // from the package name is not treated as the main one.
                if(info.pid == myPid && mainProcessName.equals(info.processName)){
                    isMainProcess = true;
                    break;
                }
            }
        }

        if (isMainProcess) {
            MiPushClient.registerPush(context.getApplicationContext(), MiPushConstants.APP_ID, MiPushConstants.APP_KEY);
        }
        openLog(context);

    }

    public static void openLog(Context context) {
        if (context != null) {
            Logger.setLogger(context, logger);
        }
    }

    public static void closeLog(Context context) {
        if (context != null) {
            Logger.disablePushFileLog(context);
        }
    }

}
