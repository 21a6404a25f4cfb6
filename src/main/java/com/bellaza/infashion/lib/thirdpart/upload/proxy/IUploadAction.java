/*
 * Contract that each channel uploader implements; UploadProxy wraps one, and CheckPort launches it
 * with a task's info.
 */
package com.bellaza.infashion.lib.thirdpart.upload.proxy;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;

public interface IUploadAction {
	/**
	 * 开启上传任务 
	 * 上传进度（可选）、上传结果 尽量用接口回调 通知
	 */
	public boolean launch(BeanUploadInfo info);
	/**
	 * 获取任务当前状态 
	 * 1、是否正在运行；2、等待中
	 */
	public boolean checkStatus();
}
