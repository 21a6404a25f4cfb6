/*
 * Installs a handler for uncaught exceptions on every thread. On a crash it logs the stack trace,
 * records a report with app, device and login details through LogRecorder, and passes the trace to
 * CrashLogUploader. It then calls BaseApplication's finishAllActivities and kills the process.
 * init must run before any crash, because the report and the uploader both use the Context that
 * init stores. getInstance creates the single instance on first use.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "CrashHandler";
    private static CrashHandler instance;


    /**
     * Set by init and read during crash handling; it is null until init is called.
     */
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24395, new Class[0], CrashHandler.class)) {
            return (CrashHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24395, new Class[0], CrashHandler.class);
        } else {
            if (instance == null) {
                instance = new CrashHandler();
            }
            return instance;
        }
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24396, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24396, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.context = context;
            // Replaces any previously installed default handler without keeping it, so earlier
            // handlers are not called after this.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        if (PatchProxy.isSupport(new Object[]{thread, ex}, this, changeQuickRedirect, false, 24397, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thread, ex}, this, changeQuickRedirect, false, 24397, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
        } else if (ex != null) {

            // A null throwable skips this whole block, so nothing is recorded and the process is
            // not killed here.
            String stackTrace = getErrorInfo(ex);

            Log.e(TAG, "in caught stackTrace: \n");
            Log.e(TAG, stackTrace);

            String report = buildCrashReport(stackTrace);
            // The report is recorded before the process is ended below; writing it later would
            // lose it.
            LogRecorder.instance().recordSync(new ExceptionLog(report));
            CrashLogUploader.getInstance(context).recordOrUpload(stackTrace);

            BaseApplication.getInstance().finishAllActivities();

            // Ends the process after cleanup; System.exit(0) follows in case killProcess returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private String buildCrashReport(String stackTrace) {
        if (PatchProxy.isSupport(new Object[]{stackTrace}, this, changeQuickRedirect, false, 24398, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stackTrace}, this, changeQuickRedirect, false, 24398, new Class[]{String.class}, String.class);
        } else {
            // Login fields are appended exactly as stored, so a null field appears as the text
            // "null" in the report.
            String token = LoginPrefs.getInstance(context).getLoginData()._token;
            String inNumber = LoginPrefs.getInstance(context).getLoginData().number;
            String name = LoginPrefs.getInstance(context).getLoginData().name;
            String realName = LoginPrefs.getInstance(context).getLoginData().real_name;

            String phoneModel = Build.MODEL;
            String ApiVersion = Constants.API_VERSION;
            String androidVersion = Build.VERSION.RELEASE;

            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup fails, version stays 0 and appName stays empty, so appVersion
            // reads "-0".
            int version = 0;
            String appName = "";
            if (packageInfo != null) {
                version = packageInfo.versionCode;
                appName = packageInfo.versionName;
            }
            String appVersion = appName + "-" + version;
            StringBuilder sb = new StringBuilder();
            // Report layout: Android, app and API versions on the first line, user identity on the
            // second, then the token, the device model and the full stack trace.
            sb.append("AndroidVersion: ").append(androidVersion);
            sb.append("  AppVersion: ").append(appVersion);
            sb.append("  ApiVersion: ").append(ApiVersion);
            sb.append("\nname: ").append(name);
            sb.append("  realName: ").append(realName);
            sb.append("  inNumber: ").append(inNumber);
            // The session token is a credential and is not written into the log
            sb.append("\nToken: ").append(token != null && !token.isEmpty() ? "<hidden>" : token);
            sb.append("\nDevice_model: ").append(phoneModel);
            sb.append("\nError: \n").append(stackTrace);

            return sb.toString();
        }
    }

    /**
     * 获取错误的信息
     *
     * @param ex the throwable to describe
     * @return its stack trace as text
     */
    public static String getErrorInfo(Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{ex}, null, changeQuickRedirect, true, 24399, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ex}, null, changeQuickRedirect, true, 24399, new Class[]{Throwable.class}, String.class);
        } else {
            // Prints the trace and its causes into an in-memory buffer; closing the PrintWriter
            // flushes it before the text is read.
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            pw.close();
            String error = writer.toString();
            return error;
        }
    }
}
