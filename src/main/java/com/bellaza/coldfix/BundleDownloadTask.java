/*
 * Downloads one bundle's binary diff, verifies it against an MD5 checksum, and applies it to the
 * bundle's built-in file to produce the bundle's update file. The task id is the package name from
 * the UpdateInfo. doTask runs these steps in order: reuse a matching cached patch or fetch it with
 * the shared OkHttp client, check the checksum, run bspatch, then confirm that the output exists.
 * Download and merge failures post a statistics event when a context is held, then throw.
 */
package com.bellaza.coldfix;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import net.jaltador.small.Bundle;
import net.jaltador.small.Small;
import net.jaltador.small.util.BsDiffUtil;
import net.jaltador.small.util.FileUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class BundleDownloadTask extends BaseTask<BundleDownloadResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared static client taken from CallOkHttp rather than built per task.
     */
    private final OkHttpClient httpClient;
    public UpgradeManager.UpdateInfo bundle_info;
    private Context context;

    public BundleDownloadTask(Context context, UpgradeManager.UpdateInfo updateInfo) {
        super(updateInfo.pkg);
        httpClient = CallOkHttp.sOkHttpClient;
        bundle_info = updateInfo;
        // Keeps the application context rather than the caller's; a null context only disables the
        // statistics posts.
        if (context != null) this.context = context.getApplicationContext();
    }

    @Override
    public BundleDownloadResult doTask(Object o) throws Exception {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 4528, new Class[]{Object.class},
                BundleDownloadResult.class)) {
            return (BundleDownloadResult) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect,
                    false, 4528, new Class[]{Object.class}, BundleDownloadResult.class);
        }
        BundleDownloadResult result = new BundleDownloadResult();
        Bundle b = Small.getBundle(bundle_info.pkg);
        File output = b.getPatchUpdateFile();
        // The cache name is unique per package, patch id and target version. For example, package
        // com.a.b with patch id 7 and plugin_version 3 gives libcom_a_b_7_3.patch, so a new patch
        // id or version never reuses an old file.
        String diffFileName = "lib" + b.getPackageName().replaceAll("\\.", "_") + "_"
                + Small.getPatchId() + "_" + bundle_info.plugin_version  + ".patch";
        File diffPatchDir = FileUtils.getDownloadDiffPatch();
        File diffPatch = new File(diffPatchDir, diffFileName);

        boolean download = true;
        // 1、校验md5，如果插件已经下载好，不再重新下载
        if (diffPatch.exists() && !TextUtils.isEmpty(bundle_info.md5_checksum)){
            String localPatchMd5 = computeFileMd5(MessageDigest.getInstance("MD5"), diffPatch);
            if (bundle_info.md5_checksum.equals(localPatchMd5)){
                download = false;
            }
        }

        if (download){
            BufferedSource source = null;
            BufferedSink sink = null;
            ResponseBody body = null;
            try {
                Request request = new Request.Builder()
                        .url(bundle_info.url)
                        .build();

                Response response = httpClient.newCall(request).execute();
                body = response.body();
                // A non-success reply becomes an IOException, so it takes the same catch path as
                // network errors.
                if (!response.isSuccessful()) {
                    throw new IOException("unexpected response code " + response.code());
                }
                source = body.source();

                sink = Okio.buffer(Okio.sink(diffPatch));
                sink.writeAll(source);
                sink.flush();
            }catch (Exception e){
                if (context != null){
                    ContentValues values = new ContentValues();
                    String pluginNameOrigin = b.getPackageName() + "_" + b.getVersionCode();
                    values.put(UpgradeManager.BUNDLE_PATCH_ID, Small.getPatchId());
                    values.put(UpgradeManager.BUNDLE_NAME, pluginNameOrigin);
                    values.put(UpgradeManager.BUNDLE_ERROR, e.getMessage());
                    StatisticsUtil.post(context, R.string.um_small_bundles_download_fail, values);
                }
                throw new RuntimeException("download bundle patch failed:" + b.getPackageName());
            }finally {
                // Closing the sink releases the patch file; closing the body releases the response
                // and its source.
                try {
                    if (sink != null) sink.close();
                    if (body != null) body.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The checksum is verified only after a fresh download. A mismatch deletes the file, so
        // the next run downloads again instead of reusing a bad patch.
        if (download && !TextUtils.isEmpty(bundle_info.md5_checksum)) {
            String downloadedPatchMd5 = computeFileMd5(MessageDigest.getInstance("MD5"), diffPatch);
            if (!bundle_info.md5_checksum.equalsIgnoreCase(downloadedPatchMd5)) {
                diffPatch.delete();
                throw new RuntimeException("check bundle patch md5 failed:" + b.getPackageName());
            }
        }

        // Merges the built-in bundle file with the diff into the file given by getPatchUpdateFile.
        BsDiffUtil.bspatch(b.getBuiltinFile().getAbsolutePath(), output.getAbsolutePath(), diffPatch.getAbsolutePath());

        // Merge success is judged only by the output file existing afterwards.
        if (!output.exists()){
            if (context != null){
                ContentValues values = new ContentValues();
                String pluginNameOrigin = b.getPackageName() + "_" + b.getVersionCode();
                values.put(UpgradeManager.BUNDLE_PATCH_ID, Small.getPatchId());
                values.put(UpgradeManager.BUNDLE_NAME, pluginNameOrigin);
                values.put(UpgradeManager.BUNDLE_ERROR, "bspatch is failed!");
                StatisticsUtil.post(context, R.string.um_small_bundle_merge_failed, values);
            }
            throw new RuntimeException("check bundle:"+b.getPackageName() + "bspatch is failed!");
        }

        result.setDataSource(b);
        result.setBundle(bundle_info.pkg);
        result.setVersion(bundle_info.plugin_version);
        return result;
    }

    /**
     * Streams the file through the digest in 1024-byte chunks and returns the hash as lowercase
     * hex, two characters per byte. Adding 0x100 before formatting keeps the leading zero: byte
     * 0x0a gives 266, hex 10a, trimmed to 0a; byte 0xff gives 511, hex 1ff, trimmed to ff. Each
     * call site passes a newly created MD5 digest.
     */
    private static String computeFileMd5(MessageDigest digest, File file) {
        if (PatchProxy.isSupport(new Object[]{digest, file}, null, changeQuickRedirect, true, 4529,
                new Class[]{MessageDigest.class, File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{digest, file}, null, changeQuickRedirect, true,
                    4529, new Class[]{MessageDigest.class, File.class}, String.class);
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            // Closes the stream on the normal path and nulls it, so the finally block does not
            // close it a second time.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                in = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                in = null;
            }
        }

        byte[] digestBytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digestBytes.length; i++) {
            sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }
}
