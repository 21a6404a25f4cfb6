/*
 * Uploads a local file to UpYun through its form API on an AsyncTask and reports the outcome
 * inside the same BeanUpyun that was passed to launch. launch accepts only a BeanUpyun, records
 * the start time and starts UploadTask. The task uploads in the background, then on the main
 * thread fills code, key, hash, channel, info and duration and calls the listener's onComplete.
 * getHash makes the hash stored on success: MD5 of the Base64 text of the file content.
 */
package com.bellaza.infashion.lib.thirdpart.upload.concrete;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.thirdpart.upload.proxy.IUploadAction;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.upyun.block.api.utils.Base64Coder;
import com.upyun.form.api.Uploader;
import com.upyun.form.api.utils.UpYunException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class UploadUpyun implements IUploadAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called once per finished UploadTask, whatever the outcome.
     */
    private UploadListener mUploadListener;
    private BeanUpyun mUpyun;
    /**
     * Start time in milliseconds, set by launch; UploadTask copies it when constructed.
     */
    private long mStartTime;

    public UploadUpyun(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    @Override
    public boolean checkStatus() {
        // Always reports false.
        return false;
    }

    @Override
    public boolean launch(BeanUploadInfo data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11763, new Class[]{BeanUploadInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11763, new Class[]{BeanUploadInfo.class}, Boolean.TYPE);
        } else if (data != null && data instanceof BeanUpyun) {
            mUpyun = (BeanUpyun) data;
            mStartTime = System.currentTimeMillis();
            // mUpyun and mStartTime are assigned before the task is built because the task's field
            // initializers copy them at construction.
            new UploadTask(mUpyun.originPath, mUpyun.bucket, mUpyun.signature, mUpyun.policy).execute();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the milliseconds since launch and resets the start to 0; for example, a start of
     * 1000 and a current time of 1450 give 450.
     */
    private long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11764, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11764, new Class[0], Long.TYPE);
        } else {
            long duration = System.currentTimeMillis() - mStartTime;
            mStartTime = 0;
            return duration;
        }
    }

    private class UploadTask extends AsyncTask<Void, Void, JSONObject> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String localFilePath;
        private String bucket;
        private String signature;
        private String policy;
        private UpYunException upYunException;
        /**
         * Both copies are taken at construction, so a later launch that replaces the outer fields
         * does not change a running task.
         */
        private final BeanUpyun mUpyun = UploadUpyun.this.mUpyun;
        private final long mStartTime = UploadUpyun.this.mStartTime;

        public UploadTask(String localFilePath, String bucket, String signature, String policy) {
            this.localFilePath = localFilePath;
            this.bucket = bucket;
            this.signature = signature;
            this.policy = policy;
        }

        @Override
        public JSONObject doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 11766, new Class[]{Void[].class}, JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 11766, new Class[]{Void[].class}, JSONObject.class);
            } else {
                JSONObject jsonObject = null;
                try {
                    // An empty path skips the upload, so null is returned with no exception and
                    // onPostExecute takes the 404 branch.
                    if (!TextUtils.isEmpty(localFilePath)) {
                        jsonObject = Uploader.upload(policy, signature, bucket, localFilePath);
                    }
                } catch (UpYunException e) {
                    // Kept so that onPostExecute, on the main thread, can tell a failed upload
                    // from no upload.
                    upYunException = e;
                    e.printStackTrace();
                }
                return jsonObject;
            }
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 11767, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 11767, new Class[]{JSONObject.class}, Void.TYPE);
            } else {
                // Outcomes: 200 success, 500 when reading the hash or "url" throws, 400 when UpYun
                // raised an exception, and 404 when there is neither a result nor an exception.
                super.onPostExecute(jsonObject);
                if (jsonObject != null) {
                    String hash = "";
                    String key = "";
                    // Example: a start of 1000 and completion at 3500 give a duration of 2500 ms.
                    mUpyun.duration = System.currentTimeMillis() - mStartTime;
                    try {
                        hash = getHash(localFilePath);
                        // getString throws if "url" is missing. The hash was already computed, so
                        // the 500 branch stores that hash with an empty key.
                        key = jsonObject.getString("url");
                        mUpyun.code = 200;
                        mUpyun.key = key;
                        mUpyun.hash = hash;
                        mUpyun.geekeye = "";
                        mUpyun.channel = "upyun";
                        mUpyun.info = jsonObject.toString();
                    } catch (Exception e) {
                        mUpyun.code = 500;
                        mUpyun.key = key;
                        mUpyun.hash = hash;
                        mUpyun.geekeye = "";
                        mUpyun.channel = "upyun";
                        mUpyun.info = "Exception: " + e.getMessage();
                    }
                } else if (upYunException != null) {
                    mUpyun.code = 400;
                    mUpyun.key = "";
                    mUpyun.hash = "";
                    mUpyun.geekeye = "";
                    mUpyun.channel = "upyun";
                    mUpyun.info = upYunException.message;
                } else {
                    mUpyun.code = 404;
                    mUpyun.key = "";
                    mUpyun.hash = "";
                    mUpyun.geekeye = "";
                    mUpyun.channel = "upyun";
                    mUpyun.info = "unknown info";
                }
                // The listener receives the same bean for every outcome and reads the code to tell
                // them apart.
                mUploadListener.onComplete(mUpyun);
            }
        }
    }

    /**
     * 计算本地文件的哈希：文件内容 Base64 编码后取 MD5
     */
    public static String getHash(String localFilePath) {
        // Static patch check: there is no receiver, so null is passed and the static flag is true.
        if (PatchProxy.isSupport(new Object[]{localFilePath}, null, changeQuickRedirect, true, 11765, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{localFilePath}, null, changeQuickRedirect, true, 11765, new Class[]{String.class}, String.class);
        } else {
            String hashInfo = "";
            // A null or empty path, or a missing file, yields "".
            if (TextUtils.isEmpty(localFilePath)) {
                return hashInfo;
            } else {
                try {
                    StringBuilder cloudkey = new StringBuilder();
                    File file = new File(localFilePath);
                    if (!file.exists()) {
                        return hashInfo;
                    }
                    InputStream input = new FileInputStream(file);
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // At least 1 byte, so read never gets a zero-length buffer; such a read
                    // returns 0, never -1, and the loop would not end.
                    byte[] buffer = new byte[Math.max(input.available(), 1)];
                    int len = 0;
                    while ((len = input.read(buffer)) != (-1)) {
                        output.write(buffer, 0, len);
                        // Each chunk read is Base64-encoded on its own and appended, then the
                        // stream is reset so the next chunk starts empty.
                        cloudkey.append(Base64Coder.encode(output.toByteArray()));
                        output.reset();
                    }
                    input.close();
                    output.flush();
                    output.close();
                    hashInfo = cloudkey.toString();
                    hashInfo = Encrypt.md5(hashInfo);
                } catch (Exception e) {
                    // On an exception the method returns what hashInfo held at that point: ""
                    // unless the Base64 text had already been assigned.
                    e.printStackTrace();
                }
                return hashInfo;
            }
        }
    }

}
