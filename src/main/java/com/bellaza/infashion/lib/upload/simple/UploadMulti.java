/*
 * Uploads an array of prepared BeanQiniu items and reports to a single list listener. The
 * constructor gives each item a listener that forwards that file's progress and counts
 * completions, then hands the item to UploadHelper. Once every item has completed, the list
 * listener's onComplete receives the whole array. Until then, each completion produces a
 * count-based onProgress.
 */
package com.bellaza.infashion.lib.upload.simple;

import com.bellaza.lib.in.upload.business.UploadHelper;
import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;
import com.bellaza.lib.in.upload.single.interfaces.UploadListener;

public class UploadMulti {
    /**
     * mCurrentSize counts completed items and mTotalSize holds the array length; every item
     * listener shares both.
     */
    private int mCurrentSize;
    private int mTotalSize;

    public OnUploadListListener mOnUploadListListener;

    public UploadMulti(final BeanQiniu[] qinius, OnUploadListListener onUploadListListener) {
        mOnUploadListListener = onUploadListListener;

        // An empty array starts no upload, so onComplete is called at once.
        mTotalSize = qinius.length;
        if (mTotalSize == 0 && mOnUploadListListener != null) {
            mOnUploadListListener.onComplete(qinius);
        }
        for (int i = 0; i < mTotalSize; i++) {
            // The listener is set before upload so that the item already carries it when it
            // reaches UploadHelper; this replaces any listener the item had.
            qinius[i].uploadListener = new UploadListener() {
                @Override
                public void onProgress(String key, String path, double ratio) {
                    if (mOnUploadListListener != null) {
                        mOnUploadListListener.onProgress(key,path,ratio);
                    }
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void onComplete(BeanUploadInfo uploadInfo) {
                    // Every completion counts, whether or not the upload succeeded. With three
                    // items, the first completion gives onProgress(1, 3), the second gives
                    // onProgress(2, 3) and the third gives onComplete with the array;
                    // onProgress(3, 3) is never sent.
                    mCurrentSize++;
                    if (mCurrentSize >= mTotalSize) {
                        if (mOnUploadListListener != null) {
                            mOnUploadListListener.onComplete(qinius);
                        }
                    }else{
                        if (mOnUploadListListener != null) {
                            mOnUploadListListener.onProgress(mCurrentSize,mTotalSize);
                        }
                    }
                }
            };
            UploadHelper.getInstance().upload(qinius[i]);
        }
    }

    /**
     * Listener for a whole batch: a per-file progress ratio, a count of completed files, and the
     * final array of items.
     */
    public interface OnUploadListListener {
        void onProgress(String key, String path, double ratio);

        void onProgress(int currentSize, int totalSize);

        void onComplete(BeanQiniu[] qiniu);

        boolean isCanceled();
    }
}
