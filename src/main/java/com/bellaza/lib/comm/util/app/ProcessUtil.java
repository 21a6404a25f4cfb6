/*
 * Determines which process the code is running in, using the running-process list from
 * ActivityManager and, as a fallback, the kernel's /proc/<pid>/cmdline. isProcess first looks up
 * the current pid through getProcessName and reads cmdline only when that lookup yields null or
 * empty. isMainProcess compares the current process name with the package name. Each method first
 * defers to a PatchProxy replacement when one is installed.
 */
package com.bellaza.lib.comm.util.app;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

/**
 * 进程相关工具类
 */
public class ProcessUtil {
    /**
     * Handed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断进程名
     *
     * @param context 上下文
     * @param processName 进程名
     * @return 是否是此进程
     */
    public static boolean isProcess(Context context, String processName) {
        if(PatchProxy.isSupport(new Object[]{context,processName}, null,changeQuickRedirect, true, 23573, new Class[]{Context.class,String.class},boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context,processName}, null,changeQuickRedirect, true, 23573, new Class[]{Context.class,String.class},boolean.class);
        }
        String currentProcName = getProcessName(context, android.os.Process.myPid());
        // A null or empty name from ActivityManager, for example when the process list comes back
        // null, triggers the cmdline fallback.
        if (TextUtils.isEmpty(currentProcName)) {
            currentProcName = getCurrentProcessNameByCommandLine();
        }
        // The comparison ignores case; a null name from both sources yields false rather than an
        // exception.
        return currentProcName != null && currentProcName.equalsIgnoreCase(processName);
    }

    /**
     * 根据pid获取进程名称
     *
     * @param context 上下文
     * @param pid 进程id
     * @return 进程名称
     */
    public static String getProcessName(Context context, int pid) {
        if(PatchProxy.isSupport(new Object[]{context,new Integer(pid)}, null,changeQuickRedirect, true, 23574, new Class[]{Context.class,int.class},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{context,new Integer(pid)}, null,changeQuickRedirect, true, 23574, new Class[]{Context.class,int.class},String.class);
        }
        String processName;

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // The raw list is iterated and each element cast to RunningAppProcessInfo; a null list
        // returns null so that isProcess can try cmdline instead.
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return null;
        }
        for (Object aL : l) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) aL;

            try {
                // The first entry whose pid matches wins; no match returns null.
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception localException) {
            }

        }
        return null;
    }

    /**
     * 获取当前进程的名称
     */
    public static String getCurrentProcessNameByCommandLine() {
        if(PatchProxy.isSupport(new Object[]{}, null,changeQuickRedirect, true, 23575, new Class[]{},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, null,changeQuickRedirect, true, 23575, new Class[]{},String.class);
        }
        try {
            // file的路径是有规定的，不可以修改
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");

            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // readLine stops only at a newline, and cmdline separates arguments with NUL
            // characters; trim removes the trailing NULs because they fall below U+0020. An empty
            // file makes readLine return null, which throws here and leads to the null return in
            // the catch.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断App是否处于主进程
     */
    public static boolean isMainProcess(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null,changeQuickRedirect, true, 23576, new Class[]{Context.class},boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null,changeQuickRedirect, true, 23576, new Class[]{Context.class},boolean.class);
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();

        if (appProcesses != null) {

            Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();

            while (iterator.hasNext()) {

                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();

                // Only the entry for this process is examined; if none matches, false is returned.
                if (appProcess.pid == android.os.Process.myPid()) {

                    if (TextUtils.isEmpty(appProcess.processName)) {
                        Log.e("ContentValues", "appProcess.processName is empty");
                        return false;
                    } else if (appProcess.processName.contains(":")) {  // 包含有冒号更不可能是主进程了
                        return false;
                    } else {
                        // The main process carries the package name itself, compared ignoring
                        // case.
                        return appProcess.processName.equalsIgnoreCase(context.getPackageName());
                    }
                }
            }
        }
        return false;
    }
}
