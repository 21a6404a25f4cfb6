/*
 * Callback an upload reports to: it can be polled for cancellation, receives progress values and
 * is handed the finished info.
 */
package com.bellaza.infashion.lib.thirdpart.upload.impl;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;

public interface UploadListener {
	public boolean isCanceled();
	public void onProgress(double progressValue);
	public void onComplete(BeanUploadInfo uploadResult);
}
