/*
 * Supplies one downloadable patch to the hot-patch framework and decides whether its file is
 * usable. setFetchData must run first. It stores the server response, saves it as JSON under
 * "patch_data", and turns the response's first item into a Patch in the patches list that
 * fetchPatchList returns. ensurePatchExist then checks the local file's MD5 and downloads the file
 * when it does not match. verifyPatch decrypts the file with the bundled RSA public key into a
 * temporary copy. Each outcome is posted as a statistics event, and each success sets md5Ok or
 * verifyOk on the stored first item and saves the response again.
 */
package com.bellaza.lib.comm.robust;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.lib.comm.robust.http.RobustHttpClient;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * 补丁的管理，用于补丁下载，补丁自带的补丁验证失败的策略（比如md5校验失败需要执行的策略），
 * 在一个类里面管理，方便将同个补丁的相关策略放在一个类里面处理
 */

public class PatchManipulateImpl extends PatchManipulate {
    /**
     * Filled only by setFetchData, which appends without clearing, so calling it twice lists two
     * patches.
     */
    public List<Patch> patches = new ArrayList<Patch>();

    private Context context;
    /**
     * Null until setFetchData accepts a non-empty response; while it is null, the cache updates in
     * verifyPatch and ensurePatchExist are skipped.
     */
    private RobustPatchInfo.PatchData patchData;
    private RobustSpHelper spHelper;

    public PatchManipulateImpl(Context context) {
        this.context = context;
        this.spHelper = new RobustSpHelper(context);
    }

    /**
     * 返回由setFetchData填充的补丁列表
     */
    @Override
    public List<Patch> fetchPatchList(Context context) {
        // Returns the field itself, so an empty list means setFetchData has not yet added a patch.
        return patches;
    }


    /**
     * 对补丁进行RSA签名校验，非法补丁返回false, 补丁合法返回true
     */
    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        //验证后的文件存放到临时文件中
        patch.setTempPath(context.getDir("robustTmp", Context.MODE_PRIVATE) + File.separator+patch.getName());
        // The patch counts as valid only if decryption yields a non-empty byte array; any
        // exception also leaves this false.
        boolean rsaCheck = false;
        FileOutputStream fileWriter = null;
        try {
            // The key is read again from the app assets on every call; if the asset is missing,
            // the exception goes to the catch block below.
            RSAPublicKey publicKey = RSAUtil.loadPublicKey(context.getAssets().open("rsa_public_key.pem"));
            byte[] dataFromFile = RSAUtil.getBytes(patch.getLocalPath());
            // decrypt decrypts the whole local file in cipher-sized blocks and then Base64-decodes
            // the joined result, so an empty file gives an empty array and fails the check.
            byte[] decodedData = RSAUtil.decrypt(publicKey, dataFromFile);
            rsaCheck = decodedData != null && decodedData.length != 0;
            if (!rsaCheck) {
                HotfixLog.w("RSAUtil.decrypt failed: "+patch.getName());
            }
            if (rsaCheck) {
                //验证成功后需要将文件还原存放到临时文件中
                File tmpPatchFile = new File(patch.getTempPath());
                // The decoded bytes, not the downloaded file, are written to the temp path,
                // replacing any earlier copy with the same name.
                fileWriter = new FileOutputStream(tmpPatchFile);
                fileWriter.write(decodedData);
                fileWriter.flush();
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
            HotfixLog.w("verify failed: "+patch.getName());
            ContentValues params = new ContentValues();
            params.put("exception", HotFixUtils.formatException(e1));
            params.put("where", "verifyPatch");
            RobustStatisticsUtil.post(context,R.string.um_robust_exception,params);
            rsaCheck = false;
        } finally {
            try {
                // fileWriter stays null unless decryption succeeded, so close runs only after a
                // write was attempted; an error while closing is ignored.
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e2) {
            }
        }

        HotfixLog.i("verify resule: "+rsaCheck+" "+patch.getName());

        //添加缓存
        if (rsaCheck) {
            //保存：验证通过
            if(patchData != null && patchData.patch_list != null && patchData.patch_list.size()>0){
                // Only the first list item is marked, matching setFetchData, which builds a patch
                // from that item alone; the whole response is then serialized again over the
                // previous "patch_data" value.
                patchData.patch_list.get(0).verifyOk = true;
                spHelper.putValue("patch_data", JSON.toJSONString(patchData));
            }

            ContentValues params = new ContentValues();
            params.put("apk_hash", patch.getAppHash());
            params.put("general_id", patch.getGeneralId());
            params.put("patch_name", patch.getName());
            RobustStatisticsUtil.post(context, R.string.um_robust_patch_decode_succ, params);
        } else {
            ContentValues params = new ContentValues();
            params.put("apk_hash", patch.getAppHash());
            params.put("general_id", patch.getGeneralId());
            params.put("patch_name", patch.getName());
            RobustStatisticsUtil.post(context, R.string.um_robust_patch_decode_fail, params);
        }
        return rsaCheck;
    }

    /**
     * 确保补丁存在：本地文件md5不正确时从线上下载补丁并重新校验md5
     */
    @Override
    public boolean ensurePatchExist(Patch patch) {
        // verifyFileMd5 also returns false for a missing or empty file, so a first run with no
        // local copy always goes to the download branch.
        boolean isPachMd5ok = verifyFileMd5(patch.getLocalPath(), patch.getMd5());
        //md5:false  补丁不存在
        //md5:true   补丁存在
        boolean result = isPachMd5ok;
        if (!isPachMd5ok) {
            //补丁不存在，去线上拉补丁
            result = RobustHttpClient.downloadFile(patch.getUrl(), patch.getLocalPath()); //下载
            if (!result) {
                //下载失败
                HotfixLog.w("download patch "+patch.getUrl() +" : "+patch.getLocalPath()+" failed: ");
                ContentValues params = new ContentValues();
                params.put("apk_hash", patch.getAppHash());
                params.put("general_id", patch.getGeneralId());
                params.put("patch_name", patch.getName());
                RobustStatisticsUtil.post(context,R.string.um_robust_patch_down_fail,params);
            } else {
                //下载成功
                ContentValues params = new ContentValues();
                params.put("apk_hash", patch.getAppHash());
                params.put("general_id", patch.getGeneralId());
                params.put("patch_name", patch.getName());
                RobustStatisticsUtil.post(context,R.string.um_robust_patch_down_succ,params);
            }
            // A downloaded file is accepted only after its MD5 matches again; a failed download
            // skips this check and leaves result false.
            if (result) {
                //校验md5
                result = verifyFileMd5(patch.getLocalPath(), patch.getMd5());
                if(result){
                    //校验通过
                    ContentValues params = new ContentValues();
                    params.put("apk_hash", patch.getAppHash());
                    params.put("general_id", patch.getGeneralId());
                    params.put("patch_name", patch.getName());
                    RobustStatisticsUtil.post(context,R.string.um_robust_patch_check_succ,params);
                }else{
                    //校验不通过
                    ContentValues params = new ContentValues();
                    params.put("apk_hash", patch.getAppHash());
                    params.put("general_id", patch.getGeneralId());
                    params.put("patch_name", patch.getName());
                    RobustStatisticsUtil.post(context,R.string.um_robust_patch_check_fail,params);
                }
            }
        }

        //添加缓存
        if (result) {
            //保存：验证通过
            if(patchData != null && patchData.patch_list != null && patchData.patch_list.size()>0){
                // md5Ok is set whether the MD5 matched the file already on disk or only after a
                // download.
                patchData.patch_list.get(0).md5Ok = true;
                spHelper.putValue("patch_data", JSON.toJSONString(patchData));
            }
        }

        return result;
    }

    /**
     * Returns true only when the file exists, is non-empty, hashes without error and its checksum
     * equals serverMd5 exactly; the comparison is case-sensitive, and a null serverMd5 gives
     * false.
     */
    private boolean verifyFileMd5(String filePath, String serverMd5) {
        boolean md5Right = false;
        if (TextUtils.isEmpty(filePath))
            return md5Right;
        File file = new File(filePath);
        if (!file.exists() || file.length() <= 0) {
            return md5Right;
        }
        String fileMd5;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fileMd5 = HotFixUtils.getFileChecksum(digest, file);
        } catch (Exception e) {
            e.printStackTrace();
            HotfixLog.w("md5 check failed:" + filePath);
            return md5Right;
        }
        if (!fileMd5.equals(serverMd5)) {
            HotfixLog.w("md5 not right:localMd5 is " + fileMd5 + "\n and server return md5 is " + serverMd5);

        } else {
            HotfixLog.i("md5 is correct: " + filePath);
            md5Right = true;
        }
        return md5Right;
    }

    /**
     * Keeps only the first list item; a null or empty response returns without touching the stored
     * data or the patch list.
     */
    public void setFetchData(Context context,String appHash, RobustPatchInfo.PatchData patchData) {
        if (patchData == null || patchData.patch_list == null || patchData.patch_list.size() <= 0)
            return;
        this.patchData = patchData;
        spHelper.putValue("patch_data", JSON.toJSONString(patchData));
        RobustPatchInfo.PatchItem serverPatchItem = patchData.patch_list.get(0);

        Patch patch = new Patch();
        patch.setGeneralId(patchData.general_id);
        // The name drops the last extension, so "p1.dex.jar" becomes "p1.dex"; a patch_name with
        // no dot makes lastIndexOf return -1, and substring then throws.
        patch.setName(serverPatchItem.patch_name.substring(0, serverPatchItem.patch_name.lastIndexOf(".")));
        patch.setMd5(serverPatchItem.patch_md5);
        patch.setUrl(serverPatchItem.url);
        patch.setAppHash(appHash);
        // The local file lives in the app-private "robust" directory, while verifyPatch writes its
        // decoded copy under the same name in "robustTmp".
        patch.setLocalPath(context.getDir("robust", Context.MODE_PRIVATE).getPath()+ File.separator +patch.getName());
        // For the package "com.example.app" this gives "com.example.app.PatchesInfoImpl".
        patch.setPatchesInfoImplClassFullName(context.getPackageName() + ".PatchesInfoImpl");
        patches.add(patch);
    }
}
