/*
 * Drives Robust hot patching from three sources: a cached patch record in shared preferences, a
 * patch list fetched over HTTP, and a patch list passed in by the caller as a socket push. One
 * instance is built from the application context and reads the APK's Robust hash and the process
 * identity once. Every entry point stops when that hash is empty, and the HTTP and push paths also
 * stop outside the main process. The local path patches synchronously through DirectPatchHelper.
 * The remote paths check the patch data, post a statistics event, and queue a CustomPatchExecutor
 * on one shared worker thread.
 */
package com.bellaza.lib.comm.robust;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.lib.comm.robust.http.RobustHttpClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustApkHashUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An implementation of hotfix engine
 */
public class HotFixManager {

    /**
     * Hook that Robust fills when a loaded patch replaces methods of this class. While it is null,
     * the PatchProxy checks fall through to the code that follows them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The general_id of a patch already applied. The HTTP and push paths skip any patch whose
     * general_id equals it. This class only reads it.
     */
    public static String sCurrentPatchedPatchId;
    private Context context;
    /**
     * One worker thread is shared by both remote paths, so queued patch jobs never overlap and run
     * in the order they were submitted.
     */
    private ExecutorService executor;
    /**
     * The Robust hash read from the installed APK. When it is empty, isHotfixEnable is false and
     * every start method returns early.
     */
    private String apkHash;
    private String processName;
    private boolean mainProcess;
    private static HotFixManager instance = null;

    /**
     * Hash and process identity are read once here and stay fixed for the instance's lifetime.
     * Statistics are initialised before any entry point can post an event.
     */
    private HotFixManager(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        apkHash = RobustApkHashUtils.readRobustApkHash(context);
        processName = HotFixUtils.getCurrentProcessName(context);
        mainProcess = HotFixUtils.isMainProcess(context, processName);
        RobustStatisticsUtil.init();
    }

    /**
     * The instance is created on the first call, and later calls ignore their context argument.
     */
    public static HotFixManager getInstance(Context context) {
        // When a loaded Robust patch redirects this method, PatchProxy runs the patched version
        // and its result is returned in place of the code below. The same guard opens the other
        // methods here.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23302, new Class[]{Context.class}, HotFixManager.class)) {
            return (HotFixManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23302, new Class[]{Context.class}, HotFixManager.class);
        }
        if (instance == null) {
            // Any other context is swapped for the application context, so the long-lived
            // singleton holds no shorter-lived context such as an Activity.
            if (!(context instanceof Application)) {
                context = context.getApplicationContext();
            }
            instance = new HotFixManager(context);
        }
        return instance;
    }

    /**
     * Accepts every channel; the argument is not read.
     */
    public boolean isChannelEnable(String channel) {
        return true;
    }

    /**
     * Check if hotfix is started
     *
     * @return a boolean value indicates whether hotfix engine starts or not
     */
    public boolean isHotfixEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23303, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23303, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Hotfix counts as enabled exactly when the build carries a Robust APK hash.
        return !TextUtils.isEmpty(apkHash);
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * Apply patch from a local cached patch file
     */
    public void startFixFromLocal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23304, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23304, new Class[0], Void.TYPE);
            return;
        }
        // Start time for the duration logged at the end.
        long ms = System.currentTimeMillis();
        HotfixLog.i("startFixFromLocal: process name " + processName);
        // This path has no main-process check, unlike the remote paths, so it patches whichever
        // process calls it.
        if (TextUtils.isEmpty(apkHash)) {
            HotfixLog.w("startFixFromLocal: robustApkHash does not exit");
            return;
        }
        // read cached patch info from local
        RobustSpHelper sp = new RobustSpHelper(context);
        // The key "patch_data" holds a JSON PatchData record; null means nothing has been cached
        // yet.
        String json = sp.getValue("patch_data", null);
        if (json == null) {
            HotfixLog.w("startFixFromLocal: no cached patch.");
            return;
        }
        RobustPatchInfo.PatchData patchesInfo = JSON.parseObject(json, RobustPatchInfo.PatchData.class);
        if (patchesInfo == null || patchesInfo.patch_list == null || patchesInfo.patch_list.size() <= 0) {
            HotfixLog.w("startFixFromLocal: patch data parse failed.");
            return;
        }
        // A cached record made for an APK with a different hash is ignored, so a patch is only
        // ever applied to the build it was made for.
        if (!apkHash.equals(patchesInfo.patch_hash)) {
            HotfixLog.w("startFixFromLocal: apk hash is not match!");
            return;
        }
        // Only the first list entry is used. All three flags must already be true, so only a patch
        // that passed checks and was applied before is reapplied.
        RobustPatchInfo.PatchItem patchItem = patchesInfo.patch_list.get(0);
        if (!(patchItem.md5Ok && patchItem.verifyOk && patchItem.isApplied)) {
            HotfixLog.w("startFixFromLocal: md5 or rsa is not valid or patch has not been successfully applied !");
            return;
        }

        Patch patch = new Patch();
        patch.setGeneralId(patchesInfo.general_id);
        String patchName = patchItem.patch_name;
        // The name is the file name without its last extension, for example "fix_1.jar" becomes
        // "fix_1". patch_name must contain a dot, or substring throws
        // StringIndexOutOfBoundsException.
        patch.setName(patchName.substring(0, patchName.lastIndexOf(".")));
        patch.setMd5(patchItem.patch_md5);
        patch.setUrl(patchItem.url);
        patch.setAppHash(apkHash);
        // Both the local path and the temp path are built from the stripped name, inside the
        // app-private "robust" and "robustTmp" directories.
        patch.setLocalPath(context.getDir("robust", 0).getPath() + File.separator + patch.getName());
        patch.setPatchesInfoImplClassFullName(context.getPackageName() + ".PatchesInfoImpl");
        patch.setTempPath(context.getDir("robustTmp", 0) + File.separator + patch.getName());
        File verifiedPatchFile = new File(patch.getTempPath());
        // Nothing is downloaded here, so the already-verified copy in the temp directory must
        // exist and be non-empty.
        if (!verifiedPatchFile.exists() || verifiedPatchFile.length() <= 0) {
            HotfixLog.w("startFixFromLocal: verifiedPatchFile not found.");
            return;
        }
        // Runs on the calling thread. The result is only logged, and RobustReportLocal receives
        // the patch outcome.
        boolean success = DirectPatchHelper.patch(context, patch, new RobustReportLocal());
        HotfixLog.w("startFixFromLocal: patch result: " + success);
        HotfixLog.w("direct patch consume: " + (System.currentTimeMillis() - ms) + " ms");
    }

    /**
     * Pull patch from http-based remote centre
     */
    public void startFixFromHttp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23305, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23305, new Class[0], Void.TYPE);
            return;
        }
        // Other processes return silently, without a log line.
        if (!mainProcess) {
            return;
        }
        HotfixLog.i("startFixFromHttp: process name " + processName);
        if (TextUtils.isEmpty(apkHash)) {
            HotfixLog.w("startFixFromHttp: robustApkHash does not exit");
            return;
        }
        // The server is asked for patches matching this APK's hash.
        ContentValues values = new ContentValues(1);
        values.put("patchHash", apkHash);
        // get patch info
        RobustHttpClient.get(context, RobustHttpClient.getHost(), "appplugin/patchHotfix", values, RobustPatchInfo.class, new RobustHttpClient.OnInternHttpListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 23307, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 23307, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                RobustPatchInfo info = (RobustPatchInfo) result;
                // A false succ flag means the server reported failure; nothing is patched.
                if (!info.succ) {
                    HotfixLog.w("startFixFromHttp server failed");
                    return;
                }
                if (info.data == null || info.data.patch_list == null || info.data.patch_list.size() == 0) {
                    HotfixLog.w("startFixFromHttp: no hotfix patch!");
                    return;
                }
                if (TextUtils.isEmpty(info.data.general_id)) {
                    HotfixLog.w("general_id is empty !");
                    return;
                }
                // Stops a repeat of the patch already applied. For example, a current id "g7" and
                // a response id "g7" return here.
                if (!TextUtils.isEmpty(sCurrentPatchedPatchId) && sCurrentPatchedPatchId.equals(info.data.general_id)) {
                    HotfixLog.w("startFixFromHttp: same patch id: " + sCurrentPatchedPatchId);
                    return;
                }
                //patch request success
                ContentValues values = new ContentValues();
                // The event records the hash, the id and the first patch's name. It is posted
                // before the job is queued, so it counts fetched patches, not successful ones.
                values.put("apk_hash", apkHash);
                values.put("general_id", info.data.general_id);
                values.put("patch_name", info.data.patch_list.get(0).patch_name);
                RobustStatisticsUtil.post(context, R.string.um_robust_patch_request_succ, values);

                // PatchManipulateImpl holds the fetched data for the executor job. The job runs
                // later on the worker thread, not inside this callback.
                PatchManipulateImpl fetchData = new PatchManipulateImpl(context);
                fetchData.setFetchData(context, apkHash, info.data);
                // run the patch executor on the worker thread
                executor.execute(new CustomPatchExecutor(context, fetchData,
                        new RobustReportRemote(context, info.data), info.data.general_id));
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorNo), strMsg}, this, changeQuickRedirect, false, 23308, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorNo), strMsg}, this, changeQuickRedirect, false, 23308, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // A network failure is only logged; no retry is scheduled here.
                    HotfixLog.w("startFixFromHttp network error: " + errorNo);
                }
            }
        });
    }

    /**
     * Apply patch pushed by socket
     */
    public void startFixFromSocket(RobustPatchInfo.PatchData patchesInfo) {
        if (PatchProxy.isSupport(new Object[]{patchesInfo}, this, changeQuickRedirect, false, 23306, new Class[]{RobustPatchInfo.PatchData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{patchesInfo}, this, changeQuickRedirect, false, 23306, new Class[]{RobustPatchInfo.PatchData.class}, Void.TYPE);
            return;
        }
        // Pushes reaching other processes are dropped silently.
        if (!mainProcess) {
            return;
        }
        HotfixLog.i("startFixFromSocket: process name " + processName);
        if (TextUtils.isEmpty(apkHash)) {
            HotfixLog.w("startFixFromSocket: robustApkHash does not exits");
            return;
        }
        // The pushed data goes through the same list and hash checks as the cached record in
        // startFixFromLocal.
        if (patchesInfo == null || patchesInfo.patch_list == null || patchesInfo.patch_list.size() <= 0) {
            HotfixLog.w("startFixFromSocket: patcheData incorrect.");
            return;
        }
        if (!apkHash.equals(patchesInfo.patch_hash)) {
            HotfixLog.w("startFixFromSocket: robustApkHash does not match.");
            return;
        }
        // An empty id would defeat the duplicate check below, so it is rejected.
        if (TextUtils.isEmpty(patchesInfo.general_id)) {
            HotfixLog.w("general_id is empty !");
            return;
        }
        if (!TextUtils.isEmpty(sCurrentPatchedPatchId) && sCurrentPatchedPatchId.equals(patchesInfo.general_id)) {
            HotfixLog.w("startFixFromSocket: same patch id: " + sCurrentPatchedPatchId);
            return;
        }

        ContentValues values = new ContentValues();
        // patch_hash equals apkHash here, because the check above returns otherwise.
        values.put("apk_hash", patchesInfo.patch_hash);
        values.put("general_id", patchesInfo.general_id);
        values.put("patch_name", patchesInfo.patch_list.get(0).patch_name);
        RobustStatisticsUtil.post(context, R.string.um_robust_patch_push_succ, values);

        // From here on the steps match the HTTP path: the same kind of job is queued on the shared
        // worker thread.
        PatchManipulateImpl fetchData = new PatchManipulateImpl(context);
        fetchData.setFetchData(context, apkHash, patchesInfo);
        // run the patch executor on the worker thread
        executor.execute(new CustomPatchExecutor(context, fetchData,
                new RobustReportRemote(context, patchesInfo), patchesInfo.general_id));
    }
}
