/*
 * Keeps a persisted queue of crash reports and sends each one to the server's upload/errorlog
 * endpoint. recordOrUpload puts a header of device, app and login details in front of the raw text
 * and appends the result to the in-memory list. It then writes the whole list as JSON to the
 * CRASH_SP preferences and calls ensureUpload. ensureUpload posts a task to the main thread that
 * takes a snapshot of the list and sends every entry in it. Only a successful response removes an
 * entry and rewrites the store, so an entry whose request fails is sent again on the next
 * ensureUpload.
 */
package com.bellaza.lib.in.delegate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DateUtils;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.bean.BeanCrashLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * getInstance creates one shared instance on first use, but the constructor is also public. Each
 * instance reads the stored list once, when it is built.
 */
public class CrashLogUploader {
    /**
     * Passed to PatchProxy.isSupport at the top of every method here. When that call returns true,
     * the method's result comes from PatchProxy.accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final String logTag = "CrashUploader";
    final String spName = "CRASH_SP";
    final String spKey = "CRASH_LOG_KEY";
    /**
     * The application context, not the caller's, so a long-lived instance does not keep a
     * shorter-lived context alive.
     */
    Context appContext;
    static CrashLogUploader sInstance;
    /**
     * Pending reports: loaded from the store at construction and written back after each add and
     * each successful upload. After construction it is read or changed only while holding this
     * instance's monitor.
     */
    List<BeanCrashLog> logs;
    private Handler mainHandler;

    public CrashLogUploader(Context context) {
        appContext = context.getApplicationContext();
        // appContext must be assigned first, because loadLogs opens the preferences through it.
        logs = loadLogs();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CrashLogUploader getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24400, new Class[]{Context.class}, CrashLogUploader.class)) {
            return (CrashLogUploader) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24400, new Class[]{Context.class}, CrashLogUploader.class);
        }
        // Lazy creation, so only the first caller's context is used; contexts passed in later
        // calls are ignored.
        if (sInstance == null) {
            sInstance = new CrashLogUploader(context);
        }
        return sInstance;
    }

    public synchronized void recordOrUpload(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 24401, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 24401, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty text is dropped: nothing is stored and no upload starts.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // 先保存到本地再上传
        String time = DateUtils.getCurrentTime();
        BeanCrashLog log = new BeanCrashLog();
        log.time = time;
        // buildLogContent also reads the recorded click point and clears it, so that point appears
        // in this report only.
        log.log = buildLogContent(time, s);

        // contains compares with BeanCrashLog.equals, so what counts as a duplicate is decided
        // there. A report judged already present is neither stored again nor triggers an upload.
        if (!logs.contains(log)) {
            logs.add(log);
            // The list is written to the store before the request is made, so the report is still
            // there if the process ends before the upload finishes.
            saveLogs(logs);
            ensureUpload();
        }
    }

    public synchronized void ensureUpload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24402, new Class[0], Void.TYPE);
            return;
        }
        // The upload runs later on the main looper, so this method returns right away, even when
        // called from a crashing thread.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24407, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24407, new Class[0], Void.TYPE);
                    return;
                }
                List<BeanCrashLog> pending;
                synchronized (CrashLogUploader.this) {
                    // The copy is taken under the same lock that doSuccess uses to remove entries,
                    // so removals during the uploads cannot disturb this loop.
                    pending = new ArrayList<>(logs);
                }
                for (BeanCrashLog log : pending) {
                    uploadLog(log);
                }
            }
        });
    }

    private List<BeanCrashLog> loadLogs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24403, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24403, new Class[0], List.class);
        }
        SpStore store = new SpStore(appContext, spName);
        // An empty default makes a first run, with nothing stored yet, produce an empty list.
        String logsString = store.get(spKey, "");

        List<BeanCrashLog> crashLogs = null;
        if (!TextUtils.isEmpty(logsString)) {
            try {
                // Malformed JSON is printed and treated as no saved reports. The bad string stays
                // in the store until the next saveLogs replaces it.
                crashLogs = JSON.parseArray(logsString, BeanCrashLog.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Both a parse failure and an empty store end here, so logs is never null.
        if (crashLogs == null) {
            crashLogs = new ArrayList<>();
        }
        return crashLogs;
    }

    private void saveLogs(List<BeanCrashLog> logs) {
        if (PatchProxy.isSupport(new Object[]{logs}, this, changeQuickRedirect, false, 24404, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logs}, this, changeQuickRedirect, false, 24404, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The full list is serialized each time, and it replaces whatever was stored under the
        // key.
        String logsString = JSON.toJSONString(logs);
        SpStore store = new SpStore(appContext, spName);
        store.put(spKey, logsString);
    }

    private void uploadLog(final BeanCrashLog crashLog) {
        if (PatchProxy.isSupport(new Object[]{crashLog}, this, changeQuickRedirect, false, 24405, new Class[]{BeanCrashLog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashLog}, this, changeQuickRedirect, false, 24405, new Class[]{BeanCrashLog.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(appContext, 1, Constants.Link.HOST, "upload/errorlog");
        // Only the formatted report text is sent, as the content parameter.
        launcher.putParam("content", crashLog.log, false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 24408, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 24408, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                synchronized (CrashLogUploader.this) {
                    // The entry is removed by equals, and the shorter list is saved at once so
                    // that a restart will not upload it again.
                    logs.remove(crashLog);
                    saveLogs(logs);
                }
            }

            @Override
            public void doFailure(int code, String failureMsg) {
            }
        });
        launcher.excute(BaseBean.class);
    }

    private String buildLogContent(String time, String log) {
        if (PatchProxy.isSupport(new Object[]{time, log}, this, changeQuickRedirect, false, 24406, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{time, log}, this, changeQuickRedirect, false, 24406, new Class[]{String.class, String.class}, String.class);
        }
        StringBuilder builder = new StringBuilder();
        String token = LoginPrefs.getInstance(appContext).getLoginData()._token;
        String payStatus = LoginPrefs.getInstance(appContext).getLoginData().number;
        String userName = LoginPrefs.getInstance(appContext).getLoginData().name;
        String userId = LoginPrefs.getInstance(appContext).getLoginData().id;
        String deviceModel = Build.MODEL;
        String apiVersion = Constants.API_VERSION;
        String osVersion = Build.VERSION.RELEASE;

        PackageInfo pkgInfo = null;
        try {
            PackageManager packageManager = appContext.getPackageManager();
            pkgInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, these defaults give the version string "-0". For example,
        // versionName "3.2" with versionCode 45 gives "3.2-45".
        String appVersionName = "";
        int appVersionCode = 0;
        if (null != pkgInfo) {
            appVersionName = pkgInfo.versionName;
            appVersionCode = pkgInfo.versionCode;
        }
        String appVersion = appVersionName + "-" + appVersionCode;

        String clickXY = "none";
        // Only a positive x counts as a recorded click. For example, x=120 and y=340 give
        // "(120,340)". After that the point is reset to (-1,-1), so the next report shows "none"
        // unless a new click is recorded.
        if (CrashLogEventPoint.getCrashPoint().x > 0) {//防止脏数据干扰
            clickXY = "(" + CrashLogEventPoint.getCrashPoint().x + "," + CrashLogEventPoint.getCrashPoint().y + ")";
            CrashLogEventPoint.setCrashPoint(-1, -1);
        }

        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(appContext);
        String screenResolution = displayMetrics.widthPixels + " x " + displayMetrics.heightPixels;

        // The layout is the time on its own line, then eleven "Label: value" lines, then a blank
        // line, then the raw crash text.
        builder.append(time)
                .append("\n")
                .append("OS Version: android " + osVersion)
                .append("\n")
                .append("App Version: " + appVersion)
                .append("\n")
                .append("Api Version: " + apiVersion)
                .append("\n")
                .append("Token: " + token)
                .append("\n")
                .append("Device Model: " + deviceModel)
                .append("\n")
                .append("IN_NUM: " + payStatus)
                .append("\n")
                .append("User Name: " + userName)
                .append("\n")
                .append("User Id: " + userId)
                .append("\n")
                .append("Page Operation Path:" + PageTracer.instance().getRealTracer())
                .append("\n")
                .append("Page Click Position: " + clickXY)
                .append("\n")
                .append("Screen Resolution: " + screenResolution)
                .append("\n")
                .append("\n")
                .append(log);
        return builder.toString();
    }

}
