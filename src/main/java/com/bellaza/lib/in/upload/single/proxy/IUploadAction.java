package com.bellaza.lib.in.upload.single.proxy;

import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;

/**
 * 上传一张图的动作
 */
public interface IUploadAction {
	/**
	 * 检查是否可以上传
	 * @return true ／ 可以上传
	 */
	public boolean checkStatus();
	/**
	 * 执行上传操作
	 * @param param 上传参数
	 * @return true ／ 开始上传
	 */
	public boolean launch(BeanUploadInfo param);
}
