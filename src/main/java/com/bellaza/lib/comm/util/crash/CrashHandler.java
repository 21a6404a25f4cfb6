/*
 * Installs itself as the process-wide default uncaught exception handler and turns each crash into
 * a saved text report. On a crash, uncaughtException logs the stack trace. It then builds a report
 * holding the Android release, app version, device model, optional extra lines and the stack
 * trace, and records it through LogRecorder wrapped in an ExceptionLog. Control then passes to the
 * extra processor if one is set, else to the handler that was installed before, else the process
 * is killed. init must run before any crash, because the report reads the application context it
 * stores.
 */
package com.bellaza.lib.comm.util.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Application-level uncaught exception handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    /**
     * Every method first asks PatchProxy.isSupport with this redirect; when it answers true, the
     * result of PatchProxy.accessDispatch is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CrashHandler instance = null;

    /**
     * Set only by init; buildCrashReport and uncaughtException read it.
     */
    private Context appContext;
    private ExtraInfoGetter extraInfoGetter;
    private ExtraProcessor extraProcessor;
    /**
     * The default handler that was present when init ran, never this instance itself.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * When set, it replaces both the previous handler and the process kill, so the implementation
     * decides whether the process ends.
     */
    public interface ExtraProcessor {
        void onGotException();
    }

    /**
     * Lines placed between the version line and the stack trace; a null or empty list adds nothing
     * to the report.
     */
    public interface ExtraInfoGetter {
        List<String> getExtraInfos();
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23577, new Class[0], CrashHandler.class)) {
            return (CrashHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23577, new Class[0], CrashHandler.class);
        } else {
            // Created on the first call; later calls return the same object.
            if (null == instance) {
                instance = new CrashHandler();
            }
            return instance;
        }
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 23578, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 23578, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        appContext = context.getApplicationContext();
        // Replaces the process-wide default handler; the handler installed before is kept and
        // called when no extra processor is set.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this handler as its own predecessor, and
        // uncaughtException would then call itself again.
        if (current != this) {
            previousHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setExtraInfoGetter(ExtraInfoGetter extraInfoGetter) {
        this.extraInfoGetter = extraInfoGetter;
    }

    public void setExtraProcessor(ExtraProcessor extraProcessor) {
        this.extraProcessor = extraProcessor;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{thread, ex}, this, changeQuickRedirect, false, 23579, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thread, ex}, this, changeQuickRedirect, false, 23579, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
            return;
        }
        // With a null throwable nothing reaches logcat, and the report's error section stays
        // empty.
        if (ex != null) {
            Log.e(TAG, AppUtil.getAppName(appContext) + " caught error: \n");
            Log.e(TAG, getErrorInfo(ex));
        }

        //save crash log
        String crashReport = buildCrashReport(ex);
        // The report is saved before any of the branches below runs, since the last branch ends
        // the process.
        saveExceptionLog(crashReport);

        // Only one branch runs, so setting an extra processor means the previous handler is never
        // called.
        if (extraProcessor != null) {
            extraProcessor.onGotException();
        } else if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            // Fallback when no other handler exists: the process is killed and exit(1) follows.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveExceptionLog(String crashReport) {
        if (PatchProxy.isSupport(new Object[]{crashReport}, this, changeQuickRedirect, false, 23580, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashReport}, this, changeQuickRedirect, false, 23580, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // ExceptionLog puts a timestamp line in front of the report before it is recorded.
        LogRecorder.instance().recordSync(new ExceptionLog(crashReport));
    }

    private String buildCrashReport(Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{ex}, this, changeQuickRedirect, false, 23581, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ex}, this, changeQuickRedirect, false, 23581, new Class[]{Throwable.class}, String.class);
        }
        Build.VERSION verSDK = new Build.VERSION();
        String sysVer = verSDK.RELEASE;
        String deviceModel = Build.MODEL;

        // If the package lookup fails, pi stays null and the defaults give the app version "-0".
        PackageInfo pi = null;
        try {
            pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = 0;
        String versionName = "";
        if (pi != null) {
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        }
        // For example, versionName "2.1" and versionCode 21 give "2.1-21".
        String appVersion = versionName + "-" + versionCode;

        String errorInfo = "";
        if (ex != null) {
            errorInfo = getErrorInfo(ex);
        }
        String VERSION = "AndroidVersion: " + sysVer + "  AppVersion: " + appVersion
                + " Device_model: " + deviceModel;

        StringBuilder sb = new StringBuilder();
        if (extraInfoGetter != null) {
            List<String> extraInfos = extraInfoGetter.getExtraInfos();
            // Each entry gets a trailing newline, and the last one is then cut off, so ["a", "b"]
            // becomes "a\nb".
            if (extraInfos != null && extraInfos.size() > 0) {
                for (String extraInfo : extraInfos) {
                    sb.append(extraInfo).append("\n");
                }
                sb.setLength(sb.length() - 1);
            }
        }
        String extra = (sb.length() == 0) ? "" : sb.toString();

        String error = "Error: \n" + errorInfo;

        // Report layout: the version line, then the extra lines if any, then "Error: " followed by
        // the stack trace on the next line.
        StringBuilder report = new StringBuilder();
        report.append(VERSION).append("\n");
        if (!TextUtils.isEmpty(extra)) {
            report.append(extra).append("\n");
        }
        report.append(error);
        return report.toString();
    }

    /**
     * Renders the full printStackTrace output, causes included, into a string; ex must not be
     * null, and both the logcat output and the report use it.
     */
    public static String getErrorInfo(Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{ex}, null, changeQuickRedirect, true, 23582, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ex}, null, changeQuickRedirect, true, 23582, new Class[]{Throwable.class}, String.class);
        }
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        // Closing flushes the PrintWriter so that the StringWriter holds all of the trace text.
        printWriter.close();
        return info.toString();
    }

}
