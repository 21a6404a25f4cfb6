/*
 * Callback reporting the progress of a cloud operation and whether it ended in success or error.
 */
package com.bellaza.im.hx;

/**
 * 进度回调
 *
 */

public interface CloudOperationCallback {
	public void onSuccess(String resultMsg);

	public void onError(String error);

	public void onProgress(int progress);
}
