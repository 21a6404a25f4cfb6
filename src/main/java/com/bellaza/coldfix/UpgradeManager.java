/*
 * Drives bundle upgrades. checkUpgrade asks the hotfix endpoint for an UpgradeInfo. upgradeBundles
 * then picks the bundles whose offered plugin_version is newer than the installed one and runs one
 * BundleDownloadTask for each on a batch helper. The batch callbacks upgrade each patched bundle,
 * post statistics and report to the OnUpgradeListener. One instance is shared through getInstance,
 * and the static upgrading flag with lastPatchId stops the same patch from starting twice while it
 * runs. killProcess ends this app's processes, but only while Smaller reports an upgrade.
 */
package com.bellaza.coldfix;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.download.BaseTaskResult;
import com.bellaza.infashion.lib.download.BatchTaskHelper;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ChannelUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import net.jaltador.small.Bundle;
import net.jaltador.small.Small;
import net.jaltador.small.Smaller;
import net.jaltador.small.util.FormatLog;
import net.jaltador.small.util.MultiprocessPreferences;

/**
 * Description: bundle更新管理类
 */
public class UpgradeManager {
    /**
     * Read by PatchProxy.isSupport at the top of every method here; when it reports a replacement,
     * accessDispatch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call; the context from that call is the one kept, and later
     * contexts are ignored.
     */
    private static UpgradeManager instance;
    private BatchTaskHelper batchTaskHelper;
    /**
     * Installed versionCode. It stays 0 when no context was given. It is sent as app_version and
     * compared with UpgradeInfo.app_version.
     */
    private static int appVersionCode = 0;
    /**
     * Patch id of the last batch started; -1 means no batch has started yet.
     */
    private static long lastPatchId = -1;
    private Context context;
    /**
     * Set when a batch starts, and cleared when the batch succeeds or fails or when there is
     * nothing to download.
     */
    private static boolean upgrading = false;

    /**
     * Keys of the statistics values posted here and by BundleDownloadTask.
     */
    public static String BUNDLE_NAME = "bundle_names";
    public static String BUNDLE_ERROR = "error";
    public static String BUNDLE_PATCH_ID = "patch_id";

    private UpgradeManager(Context context){
        if (context != null){
            this.context = context.getApplicationContext();
            try {
                // Reads this app's own PackageInfo; a NameNotFoundException is only printed and
                // leaves the value unchanged.
                appVersionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static UpgradeManager getInstance(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4530,
                new Class[]{Context.class}, UpgradeManager.class)) {
            return (UpgradeManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
                    4530, new Class[]{Context.class}, UpgradeManager.class);
        }
        // With a null context the instance never sends requests and never kills processes.
        if (instance == null){
            instance = new UpgradeManager(context);
        }
        return instance;
    }

    /**
     * bundle 升级入口，初始化升级数据
     * @param listener 升级监听
     */
    public void checkUpgrade(final OnUpgradeListener listener){
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4531,
                new Class[]{OnUpgradeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4531,
                    new Class[]{OnUpgradeListener.class}, void.class);
            return;
        }
        FormatLog.w("UpgradeManager", "Check Bundle Upgrade!");
        // Without a context nothing is requested and the listener is never called.
        if (context != null){
            // Sends the installed versionCode, the fixed source Android and the app channel;
            // excute below parses the reply into UpgradeInfo.
            HttpLauncher launcher = new HttpLauncher(context,
                    1, Constants.Link.HOST_HOTFIX, "appplugin/hotfix");
            launcher.putParam("app_version", ""+ appVersionCode, false);
            launcher.putParam("source", "Android", false);
            launcher.putParam("channel", ChannelUtil.getChannelInfo(context), false);

            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object jsonObject) {
                    if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4534,
                            new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 4534,
                                new Class[]{Object.class}, void.class);
                        return;
                    }
                    // A non-null reply is cast to UpgradeInfo, the class given to excute, and
                    // handed to upgradeBundles with the same listener; a null reply reports false.
                    if (jsonObject != null){
                        UpgradeInfo info = (UpgradeInfo)jsonObject;
                        upgradeBundles(info, listener);
                    }else{
                        FormatLog.e("upgrade bundle json object is null!");
                        if (listener != null){
                            listener.onUpgrade(false);
                        }
                    }
                }

                @Override
                public void doFailure(int code, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false,
                            4535, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false,
                                4535, new Class[]{int.class, String.class}, void.class);
                        return;
                    }
                    // An API failure reports false to the listener.
                    FormatLog.e("upgrade bundle failed code="+code+";response="+msg);
                    if (listener != null){
                        listener.onUpgrade(false);
                    }
                    // 统计请求接口失败
                    if (context != null){
                        StatisticsUtil.post(context, R.string.um_upgrade_bundle_api_failed);
                    }
                }
            });
            launcher.excute(UpgradeInfo.class);
        }
    }

    /**
     * bundle 正式升级接口
     * @param bundleInfo 升级数据json对象
     * @param listener 升级监听
     */
    public void upgradeBundles(UpgradeInfo bundleInfo, final OnUpgradeListener listener){
        if (PatchProxy.isSupport(new Object[]{bundleInfo, listener}, this, changeQuickRedirect, false, 4532,
                new Class[]{UpgradeInfo.class, OnUpgradeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundleInfo, listener}, this, changeQuickRedirect, false, 4532,
                    new Class[]{UpgradeInfo.class, OnUpgradeListener.class}, void.class);
            return;
        }
        // Saves the whole UpgradeInfo as JSON under update_bundle in preferences shared across
        // processes, and makes its patch id Small's current one. Both happen before the repeat
        // check below, so a skipped repeat still refreshes them.
        MultiprocessPreferences.getDefaultSharedPreferences(Small.getContext()).edit()
                .putString("update_bundle", JSON.toJSONString(bundleInfo)).apply();
        Small.setPatchId(bundleInfo.patch_id);
        // Example: patch 5 is running, so upgrading is true and lastPatchId is 5. Another reply
        // with patch 5 is skipped and the listener is not called, while a reply with patch 6
        // starts a new batch.
        if (lastPatchId != bundleInfo.patch_id || !upgrading){
            upgrading = true;
            lastPatchId = bundleInfo.patch_id;
            List<BundleDownloadTask> tasks = new ArrayList<>();

            // Bundles are considered only when the server's app_version equals the installed
            // versionCode exactly; any other value, higher or lower, reports false.
            if (appVersionCode == bundleInfo.app_version){
                for (UpdateInfo updateInfo : bundleInfo.updates){
                    Bundle bundle = Small.getBundle(updateInfo.pkg);
                    // Queues a bundle only when the offered version is strictly newer: installed 3
                    // with offered 4 is queued, but offered 3 again is not.
                    if (updateInfo.plugin_version > bundle.getVersionCode()){
                        tasks.add(new BundleDownloadTask(context, updateInfo));
                    }
                }

                if (!tasks.isEmpty()){
                    // Builds the batch over the queued tasks on the NewThread scheduler with
                    // threadNumber 5. Its result listener below applies the downloaded patches to
                    // the bundles and passes the outcome to the caller.
                    batchTaskHelper = new BatchTaskHelper.Builder<>(tasks)
                            .subscribeOnScheduler(BatchTaskHelper.SchedulerEnum.NewThread)
                            .threadNumber(5)
                            .resultListener(new BatchTaskHelper.SimlpeOnResultListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(List<BaseTaskResult> list, Object o) {
                                    if (PatchProxy.isSupport(new Object[]{list, o}, this, changeQuickRedirect, false,
                                            4536, new Class[]{List.class, Object.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{list, o}, this, changeQuickRedirect, false,
                                                4536, new Class[]{List.class, Object.class}, void.class);
                                        return;
                                    }
                                    StringBuilder bundleBuilder = new StringBuilder();
                                    // Calls upgrade() on each non-null result that has a Bundle
                                    // and records it as pkg_version. After the trailing comma is
                                    // removed this gives, for example, com.a_4,com.b_2.
                                    for (BaseTaskResult r: list){
                                        BundleDownloadResult result = (BundleDownloadResult)r;
                                        if (result != null && result.getDataSource() != null){
                                            result.getDataSource().upgrade();
                                            bundleBuilder.append(result.getBundle()).append("_").append(result.getVersion()).append(",");
                                        }
                                    }

                                    if (bundleBuilder.length() > 0)bundleBuilder.deleteCharAt(bundleBuilder.length() - 1);

                                    String bundleNames = bundleBuilder.toString();

                                    ContentValues values = new ContentValues();
                                    // The name list is added only when it is non-empty; the patch
                                    // id is always sent, as text.
                                    if (!TextUtils.isEmpty(bundleNames))values.put(BUNDLE_NAME, bundleNames);
                                    values.put(BUNDLE_PATCH_ID, Long.toString(Small.getPatchId()));

                                    // The same values are posted as both the download success
                                    // event and the merge success event.
                                    StatisticsUtil.post(context, R.string.um_small_bundles_download_success, values);
                                    StatisticsUtil.post(context, R.string.um_small_bundle_merge_success, values);

                                    // Marks that bundles changed, reports true, then releases the
                                    // upgrading guard.
                                    Small.setBundleUpdate(true);
                                    if (listener != null)listener.onUpgrade(true);
                                    upgrading = false;
                                }

                                @Override
                                public void onFailed(Throwable throwable) {
                                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 4537,
                                            new Class[]{Throwable.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 4537,
                                                new Class[]{Throwable.class}, void.class);
                                        return;
                                    }
                                    // On failure the listener gets false and the guard is
                                    // released, so a later reply with the same patch id can start
                                    // again.
                                    FormatLog.e("download bundle failed!"+ throwable.getMessage());
                                    if (listener != null)listener.onUpgrade(false);
                                    upgrading = false;
                                }
                            })
                            .build();
                    batchTaskHelper.doBatchTask();
                }else{
                    // Nothing newer to fetch, so it reports false and releases the guard at once.
                    FormatLog.w("UpgradeManager", "no bundles need to upgraded base on each plugin_version");
                    if (listener != null)listener.onUpgrade(false);
                    upgrading = false;
                }
            }else{
                //不升级
                FormatLog.w("UpgradeManager", "We Don't upgrade bundle because current manifest_version is "
                        + appVersionCode + "&bundle app_version is:" + bundleInfo.app_version);
                if (listener != null)listener.onUpgrade(false);
                upgrading = false;
            }
        }
    }

    public void killProcess(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4533, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4533, new Class[0], void.class);
            return;
        }
        // Acts only while Smaller reports an upgrade and a context exists; otherwise it returns
        // without killing anything.
        if (!Smaller.isUpgrading() || context == null){
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return;
        }
        String thisApp = context.getApplicationContext().getPackageName();
        final List<ActivityManager.RunningAppProcessInfo> currAppProcesses = new ArrayList<>(appProcesses.size());
        ActivityManager.RunningAppProcessInfo mainProcess = null;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A process belongs to this app when its package list contains this app's package
            // name; processes with a null list are skipped.
            if (appProcess.pkgList != null) {
                boolean same = false;
                for (String pkg : appProcess.pkgList) {
                    if (pkg.equals(thisApp)) {
                        same = true;
                        break;
                    }
                }

                if (same) {
                    String process = appProcess.processName;
                    // Processes whose names contain a colon are secondary and are collected first;
                    // the process without one is kept aside as the main process.
                    if (process.contains(":")) {
                        currAppProcesses.add(appProcess);
                    } else {
                        mainProcess = appProcess;
                    }
                }
                
            }
        }
        // The main process is appended last, so that if this code runs in it, the loop reaches
        // every other process before ending its own.
        if (mainProcess != null) {
            currAppProcesses.add(mainProcess);
        }
        if (!currAppProcesses.isEmpty()) {
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4538,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4538,
                                new Class[0], void.class);
                        return;
                    }
                    try {
                        // The kills happen on a separate thread after a 300 ms wait; an interrupt
                        // cuts the wait short, but the kills still run.
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    for (ActivityManager.RunningAppProcessInfo appProcess : currAppProcesses) {
                        Process.killProcess(appProcess.pid);
                    }
                }
            }.start();
        }
    }

    /**
     * Server reply: the app version the patch targets, the patch id, and one UpdateInfo per
     * bundle.
     */
    public static class UpgradeInfo extends BaseBean{
        public int app_version;
        public long patch_id;
        public List<UpdateInfo> updates;
    }

    /**
     * One bundle's offer: patch URL, expected MD5 hex of the patch file, package name and target
     * plugin version.
     */
    public static class UpdateInfo{
        public String url;
        public String md5_checksum;
        public String pkg;
        public int plugin_version;
    }

    /**
     * Receives true only after a batch succeeds. It receives false on request failure, a null
     * reply, a version mismatch, nothing to update, or batch failure.
     */
    public interface OnUpgradeListener{
        void onUpgrade(boolean result);
    }
}
