/*
 * Uploads one BeanPhoto through UploadSingle and turns the completion result into a BeanFeedback
 * for the photo's own listener. The constructor wires UploadSingle to a TokenFetcher for the
 * getuploadtoken path. launch supplies a listener that ignores progress, never asks to cancel, and
 * on completion reports the channel, path, key, hash and success flag to the task once.
 */
package com.bellaza.infashion.lib.upload.defaults;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.upload.UploadSingle;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.token.TokenFetcher;

public class DefaultEntrance {
    private UploadSingle mUploadSingle;

    /**
     * Each instance owns its own UploadSingle, built around a TokenFetcher for Constants.Link.HOST
     * and the getuploadtoken path.
     */
    public DefaultEntrance(Context context, int count) {
        mUploadSingle = new UploadSingle(new TokenFetcher(context, Constants.Link.HOST, "client/publish/getuploadtoken"));
    }

    public void launch(final BeanPhoto uploadTask) {
        mUploadSingle.launch(uploadTask, new UploadListener() {
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void onComplete(BeanUploadInfo uploadInfo) {
                BeanFeedback feedback = new BeanFeedback();
                feedback.channel = uploadInfo.channel;
                feedback.originPath = uploadInfo.originPath;
                // The channel string chooses the cast, so it must match the concrete type: "qiniu"
                // with BeanQiniu and "upyun" with BeanUpyun. Any other channel leaves key and hash
                // null.
                if ("qiniu".equals(uploadInfo.channel)) {
                    feedback.key = ((BeanQiniu) uploadInfo).key;
                    feedback.hash = ((BeanQiniu) uploadInfo).hash;
                } else if ("upyun".equals(uploadInfo.channel)) {
                    feedback.key = ((BeanUpyun) uploadInfo).key;
                    feedback.hash = ((BeanUpyun) uploadInfo).hash;
                }
                // TextUtils.isEmpty treats both null and "" as empty, so a missing key or hash, or
                // an unknown channel, marks the upload as failed; code and info stay at 0 and
                // null.
                if (TextUtils.isEmpty(feedback.key) || TextUtils.isEmpty(feedback.hash)) {
                    feedback.isOK = false;
                } else {
                    feedback.isOK = true;
                }
                if (uploadTask.mOnTaskCompleteListener != null) {
                    uploadTask.mOnTaskCompleteListener.onTaskComplete(feedback);
                }
                // The listener is cleared after the call, so a later onComplete for the same task
                // notifies no one.
                uploadTask.setOnTaskCompleteListener(null);
            }
        },1);
    }
}
