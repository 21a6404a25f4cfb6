package com.bellaza.lib.in.upload.single.interfaces;

import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;

/**
 * 签名一次上传任务
 */
public interface UploadListener {
	/**
	 * 是否已取消
	 * @return 是否已取消
	 */
	public boolean isCanceled();
	
	/**
	 * 进度
	 * @param localPath 原图地址（本地源文件）
	 * @param process 百分比
	 */
	public void onProgress(String localPath, String cloudKey, double process);
	
	/**
	 * 上传结束处理
	 * @param bean 上传任务对象
	 */
	public void onComplete(BeanUploadInfo bean);
}
